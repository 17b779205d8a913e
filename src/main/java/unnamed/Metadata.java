package unnamed;

import java.io.Serializable;

/** The head of an NCX file: each <meta name="dtb:x" content="..."> is copied into the field x (NcxParser2). */
public final class Metadata implements Serializable {
    public String uid;
    public String depth;
    public String totalPageCount;
    public String maxPageNumber;

    public Metadata(byte kind) {
    }
}
