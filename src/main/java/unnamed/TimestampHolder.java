/*
 * Subclass of TreeNode that adds one mutable, public long timestamp.
 */
package unnamed;

public final class TimestampHolder extends TreeNode {
    public long timestamp;
}
