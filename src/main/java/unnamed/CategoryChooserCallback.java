package unnamed;

/**
 * The target of a CategoryPickerFragment: gets the request key ("cat_choose_key"), the chosen
 * category ids and their text.
 */
public interface CategoryChooserCallback {
    void onCategoriesChosen(String key, int[] categoryIds, String names);
}
