package unnamed;

/** Marks the part of a group from its start to a marker inside it. */
public final class GroupMarkerSpan {
}
