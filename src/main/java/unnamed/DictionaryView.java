package unnamed;

/**
 * The flashcard search page ("Search Cards" in the organizer): search criteria (searchHandle, one
 * record per criterion row, edited by SearchPanelController / SearchBooleanListener / ToggleListener)
 * over the card database of dictionaryHandle. Offered only when BelrarenEngineApi.isSessionActive.
 */
public class DictionaryView extends BaseFragment {
    /** Card sort fields by number (OrganizeCardsFragment's sort dialog builds its choices from them). */
    public static final String[] sortOptionLabels = { "", "Headword", "Pronunciation", "Definition", "Date created", "Date modified",
            "Score", "Last reviewed", "Times reviewed", "Times correct", "Priority" };

    public EngineHandle dictionaryHandle;
    public MemberGroup searchHandle;
    public OptionEntry[] searchFieldOptions = new OptionEntry[0];
    public OptionEntry[] valueOptions = new OptionEntry[0];
    public OptionEntry[] priorityOptions = new OptionEntry[0];
    public OptionEntry[] languageOptions = new OptionEntry[0];
    public OptionEntry[] statusOptions = new OptionEntry[0];
    public OptionEntry[] entries = new OptionEntry[0];
    /** Nesting depth of beginSearchUpdate; the search reruns when the last update ends. */
    public int updateDepth;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dictionaryHandle = getBelrarenDroid().getEngine(getActivity());
        searchHandle = new MemberGroup();
    }

    /** Field texts typed in the criterion rows are already in the records; nothing is pending here. */
    public final void syncFieldValues() {
    }

    public final void beginSearchUpdate() {
        updateDepth++;
    }

    public final void endSearchUpdate() {
        if (--updateDepth <= 0) {
            updateDepth = 0;
            refresh();
        }
    }
}
