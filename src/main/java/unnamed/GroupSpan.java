package unnamed;

/** Marks a closed group of the rendered markup. */
public final class GroupSpan {
}
