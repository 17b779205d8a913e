/*
 * Holds a scale, title, subtitle, two flags and a page size with a bit field, and answers one
 * dispatch method, i, keyed by operation number; the static block registers the default instance
 * through ny1.d.
 */
package unnamed;

public final class SettingsMessage4 extends ny1 {
    private static final SettingsMessage4 DEFAULT_INSTANCE = new SettingsMessage4();
    private int bitField0_;
    private float scale_;
    private String title_ = "";
    private String subtitle_ = "";
    private boolean visible_;
    private boolean enabled_;
    private int pageSize_;

    static {
        ny1.d(
                SettingsMessage4.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object i(int op, ny1 arg) {
        // Op 1 yields byte 1, op 3 an lz1 over the default with seven empty entries, op 4 a new
        // instance, op 5 a qj1 and op 6 the default; every other op returns null instead of
        // throwing.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", "", "", ""};
                SettingsMessage4 message = SettingsMessage4.DEFAULT_INSTANCE;
                return new lz1(message, "", objects);
            case 3:
                return new SettingsMessage4();
            case 4:
                return new qj1(SettingsMessage4.DEFAULT_INSTANCE);
            case 5:
                return SettingsMessage4.DEFAULT_INSTANCE;
            default:
                return null;
        }

    }
}
