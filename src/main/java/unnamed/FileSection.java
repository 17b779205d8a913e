package unnamed;

import java.util.ArrayList;

/** One titled section of an add-on list: its entries are ResolvedEntry rows. */
public final class FileSection {
    public final String title;
    public ArrayList entries = new ArrayList();

    public FileSection(String title) {
        this.title = title;
    }
}
