package unnamed;

/** One package of an add-on bundle: its item id, its purchase id and whether it is left out of automatic downloads. */
public final class AddOnBundleEntry {
    public long itemId;
    public long productId;
    public boolean optional;
}
