/*
 * Plain mutable holder for visibility, alpha, scale (default 1.0), translation, rotation, gravity
 * and flags.
 */
package unnamed;

public final class ViewTransform2 {
    public boolean visible;

    public float alpha;

    public float scale = 1.0f;

    public float translateX;

    public float translateY;

    public float rotation;

    public int gravity;

    public int flags;
}
