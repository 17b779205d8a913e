package unnamed;

/** Marks the headword in an entry's header text (the reader learns where it ends). */
public final class PrimaryHeadwordSpan {
}
