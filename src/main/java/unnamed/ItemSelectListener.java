package unnamed;

/** The target of a dictionary list picker (DictReorderFragment): gets the ids as engine text and as an array. */
public interface ItemSelectListener {
    void onItemsSelected(String idsText, int[] ids);
}
