package unnamed;

/** The pinned shortcuts the settings screen offers, in BelrarenSettingsFragment.createShortcut's order (1..4). */
public final class ShortcutOptions {
    public static final String[] ITEMS = {"Clipboard Monitor Toggle", "Screen Reader Toggle", "Screen Reader", "Screen OCR"};

    private ShortcutOptions() {
    }
}
