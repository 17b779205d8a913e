package unnamed;

import java.io.Serializable;

/** One navPoint / pageTarget of an EPUB's NCX navigation map (NcxParser): its label, order and file. */
public final class Entry implements Serializable {
    public int playOrder;
    public String label;
    /** The file name of the target (directory and fragment dropped, %-escapes decoded). */
    public String src;
}
