package unnamed;

/** Tag of one text view of the screen reader overlay: the part [start, end) of the overlay's whole text it shows. */
public final class SegmentTag {
    public int start;
    public int end;
}
