package unnamed;

import com.belraren.chinesesystem.MainSearchFragment;

/**
 * Posted work of the search screen: kinds 0 and 3 run after an entry went to the flashcard store
 * and refresh the result rows; kind 2 opens the input that was open before the screen resumed.
 */
public final class SearchRunnable implements Runnable {
    public final MainSearchFragment fragment;
    public final byte kind;

    public SearchRunnable(MainSearchFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            fragment.setInputOpen(true);
        } else {
            fragment.refreshList(false);
        }
    }
}
