package unnamed;

/** One row of the e-book popup menu (showOcrFileMenu): the engine's index and its name. */
public final class MenuEntry {
    public String title;
    public int id;
}
