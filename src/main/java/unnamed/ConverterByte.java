package unnamed;

import java.util.Comparator;

/** Comparators chosen by kind. Kind 7: e-book menu entries by name (main screen). */
public final class ConverterByte implements Comparator<Object> {
    public final byte kind;

    public ConverterByte(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            default:
                return ((MenuEntry) a).title.compareToIgnoreCase(((MenuEntry) b).title);
        }
    }
}
