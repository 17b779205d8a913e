package unnamed;

/** Marks the headword's other character form in an entry's header text. */
public final class SecondaryHeadwordSpan {
}
