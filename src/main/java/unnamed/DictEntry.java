package unnamed;

/** One row of the dictionary chooser (DictReorderFragment): a dictionary (type, id), or type -1 for the separator. */
public final class DictEntry {
    public int type;
    public int id;
    /** Already placed among the chosen dictionaries. */
    public boolean used;
}
