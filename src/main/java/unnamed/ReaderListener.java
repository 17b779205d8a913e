package unnamed;

/** A screen that takes a clip chosen in the clip history (ClipHistoryFragment's target). */
public interface ReaderListener {
}
