package unnamed;

/** A subsection of the catalog hierarchy: holds items and nested sections. mode: 1 inline, 2 bury, 3 hide owned items. */
public final class SubsectionNode extends NamedContainer {
    public int mode;
    public int maxItems;
    public String[] requiredFeatures;
}
