package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Loader kinds the program creates: 5 opens an EPUB for the document reader (container = the EpubContainer).
 */
public final class EpubLoader {
    public final byte kind;
    public Object container;

    /** Kind 4: the AnkiDroid dialog (target) whose tag spinner this belongs to; initializing while it makes a new note. */
    public Object target;
    public boolean initializing;

    public EpubLoader(byte kind) {
        this.kind = kind;
    }

    public EpubLoader(byte kind, Object target, boolean initializing) {
        this.kind = kind;
        this.target = target;
        this.initializing = initializing;
    }

    public final void open(String path) throws IOException, LightweightException {
        container = new EpubContainer(new File(path));
    }

    /** The cover image the package file names, or null. */
    public final byte[] getCoverBytes() {
        return container == null ? null : ((EpubContainer) container).readCover();
    }
}
