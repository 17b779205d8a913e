package unnamed;

/** A node of the add-on catalog's hierarchy. */
public abstract class TreeNode {
}
