/*
 * A callback contract with one method, which receives an EmojiLoadCallback as its result.
 */
package unnamed;

public interface ResultCallback {
    void onResult(EmojiLoadCallback result);
}
