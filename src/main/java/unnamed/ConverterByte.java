package unnamed;

import java.util.Comparator;

/** Comparators chosen by kind. Kind 7: e-book menu entries by name (main screen). Kind 9: EPUB navigation entries by playOrder (reader). */
public final class ConverterByte implements Comparator<Object> {
    public final byte kind;

    public ConverterByte(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 9:
                return Integer.compare(((Entry) a).playOrder, ((Entry) b).playOrder);
            default:
                return ((MenuEntry) a).title.compareToIgnoreCase(((MenuEntry) b).title);
        }
    }
}
