package unnamed;

/** A section of the catalog hierarchy: holds subsections. */
public final class SectionNode extends NamedContainer {
    public String subtitle;
}
