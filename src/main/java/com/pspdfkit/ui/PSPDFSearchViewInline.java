/*
 * Provides an inline search bar that searches a document's text as the user types and lets them
 * step through the matches. Each edit cancels any running search and clears the shown results, and
 * once the query is long enough it starts a new search. Matches arrive in batches and are added to
 * the shared searchResults list, which is posted on the event bus each time. When the search
 * completes, one result is selected, and prev/next clicks move currentResultIndex through the
 * list. setDocument must be called before any search, and show/hide place the view in the
 * activity's action bar.
 */
package com.pspdfkit.ui;

import a.c.a_2;
import a.c.f;
import a.h.i;
import a.p;
import a.q;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pspdfkit.R;
import com.pspdfkit.configuration.theming.InlineSearchThemeConfiguration;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.events.EventBus;
import com.pspdfkit.events.Events;
import com.pspdfkit.framework.FrameworkCache;
import com.pspdfkit.framework.text.SearchResult;
import com.pspdfkit.framework.text.TextSearch;
import com.pspdfkit.listeners.OnVisibilityChangedListener;
import com.pspdfkit.listeners.OnVisibilityChangedListenerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Search field for the inline search bar inside the Action Bar.
 * This class is also responsible for the actual text search.
 */
public class PSPDFSearchViewInline extends FrameLayout implements TextWatcher, View.OnClickListener {

    /**
     * Delay in milliseconds used in two places: it is passed into the search chain, and showResult
     * waits this long before re-posting the results.
     */
    public static final int SEARCH_DELAY = 150;
    /**
     * Document that startSearch searches. It is null until setDocument is called and becomes null
     * again after clearDocument; startSearch throws while it is null.
     */
    @Nullable private PSPDFDocument document;
    /**
     * Receives NewSearchResults, ShowPage and ClearSearchResults events. Every post checks it for
     * null because clearDocument sets it to null.
     */
    @Nullable EventBus eventBus;
    private EditText searchEditText;
    private View rootView;
    private ProgressBar progressBar;
    private ImageButton prevButton, nextButton;
    private TextView resultCountText;
    /**
     * Results of the running or last search. startSearch replaces it with a fresh list, onNext
     * fills it batch by batch, and it is set to null when the query is too short.
     */
    List<SearchResult> searchResults;
    /**
     * Zero-based index of the selected result, or -1 when none is selected. It is kept in saved
     * instance state and shown to the user as index plus one.
     */
    int currentResultIndex = -1;
    /**
     * Set by onRestoreInstanceState so that the next completed search reselects the saved index
     * instead of the first result. It is cleared once used.
     */
    boolean pendingRestore = false;

    /**
     * Lets show and hide ignore repeated calls.
     */
    private boolean displayed;

    @NonNull private final OnVisibilityChangedListenerManager visibilityListeners = new OnVisibilityChangedListenerManager();
    InlineSearchThemeConfiguration themeConfiguration;
    /**
     * Handle of the running search. It is unsubscribed in onTextChanged before a new search
     * starts, and in clearDocument.
     */
    q searchSubscription;

    private Drawable prevIcon, nextIcon;

    public PSPDFSearchViewInline(Context context) {
        this(context, null);
    }

    public PSPDFSearchViewInline(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.pspdf__inlineSearchStyle);
    }

    public PSPDFSearchViewInline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout with this view as parent and attaches it, so the findViewById
        // lookups below find the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.pspdf__search_view_inline, this, true);
        searchEditText = (EditText)rootView.findViewById(R.id.pspdf__search_edittext);
        progressBar = (ProgressBar)rootView.findViewById(R.id.pspdf__search_progress);
        prevButton = (ImageButton)rootView.findViewById(R.id.pspdf__search_btn_prev);
        nextButton = (ImageButton)rootView.findViewById(R.id.pspdf__search_btn_next);
        resultCountText = (TextView)rootView.findViewById(R.id.pspdf__search_tv_current_result);
        searchEditText.addTextChangedListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // themeConfiguration is still null at this point, so applyTheme builds a default
        // configuration from the context.
        applyTheme(context);
    }

    /**
     * Colors the background, text and navigation icons from themeConfiguration, building a default
     * configuration first if none is set. The layout background is cast to GradientDrawable, so it
     * must be one. Both icons are reloaded on every call and tinted with MULTIPLY, which
     * multiplies the icon's pixels by the filter color.
     */
    private void applyTheme(Context context) {
        LinearLayout searchLayout = (LinearLayout)rootView.findViewById(R.id.pspdf__search_inline_layout);
        if (themeConfiguration == null) {
            themeConfiguration = new InlineSearchThemeConfiguration.Builder(context).build();
        }
        GradientDrawable gd = (GradientDrawable) searchLayout.getBackground();
        gd.setStroke(themeConfiguration.getBorderWidth(), themeConfiguration.getBorderColor());
        gd.setColor(themeConfiguration.getBackgroundColor());
        searchEditText.setTextColor(themeConfiguration.getTextColor());
        searchEditText.setHintTextColor(themeConfiguration.getHintTextColor());
        resultCountText.setTextColor(themeConfiguration.getNavigationTextColor());

        prevIcon = context.getResources().getDrawable(themeConfiguration.getPrevIcon());
        if (prevIcon != null) {
            prevIcon.setColorFilter(themeConfiguration.getPrevIconColorFilter(), PorterDuff.Mode.MULTIPLY);
        }
        prevButton.setImageDrawable(prevIcon);

        nextIcon = context.getResources().getDrawable(themeConfiguration.getNextIcon());
        if (nextIcon != null) {
            nextIcon.setColorFilter(themeConfiguration.getNextIconColorFilter(), PorterDuff.Mode.MULTIPLY);
        }
        nextButton.setImageDrawable(nextIcon);
    }

    /**
     * Must be called before startSearch. A later call replaces both the document and the bus.
     */
    public void setDocument(@Nullable PSPDFDocument document, @NonNull EventBus eventBus) {
        this.document = document;
        this.eventBus = eventBus;
    }

    /**
     * Applies the theme configuration.
     */
    public void setThemeConfiguration(InlineSearchThemeConfiguration themeConfiguration) {
        this.themeConfiguration = themeConfiguration;
        // Applies the new theme at once, so a theme set after construction or restored from saved
        // state takes effect. Later searches read the snippet length, highlight colors and minimum
        // query length from it.
        applyTheme(getContext());
    }

    /**
     * Adds an {@link com.pspdfkit.listeners.OnVisibilityChangedListener} to this search overlay.
     * @param listener The listener to add.
     */
    public void addOnVisibilityChangedListener(@NonNull OnVisibilityChangedListener listener) {
        visibilityListeners.addOnVisibilityChangedListener(listener);
    }

    /**
     * Removes an added {@link com.pspdfkit.listeners.OnVisibilityChangedListener} from this search overlay.
     * @param listener The listener to be removed.
     */
    public void removeOnVisibilityChangedListener(@NonNull OnVisibilityChangedListener listener) {
        visibilityListeners.removeOnVisibilityChangedListener(listener);
    }

    /**
     * @return True if the control is displayed.
     */
    public boolean isDisplayed() {
        return displayed;
    }

    /**
     * Starts the actual search for a query in the document.
     * @param query The query to search for.
     */
    public void startSearch(String query) {
        // Fails before any work is done. Because onTextChanged calls here on any long enough edit,
        // typing before setDocument is called throws.
        if (document == null) {
            throw new IllegalArgumentException("setDocument() has to be called on Search view before using it!");
        }

        // Hides the navigation and count and shows the spinner until updateResultCount reports the
        // outcome.
        hideNavigation();
        progressBar.setVisibility(VISIBLE);
        // Uses a fresh list for each search so an earlier query's matches never mix with this one;
        // onNext appends to it.
        searchResults = new ArrayList<>();

        // create observable and apply some delays:
        searchSubscription = TextSearch.searchDocument(getContext(), document, query, themeConfiguration.getSnippetLength()).c(
            new f<SearchResult, SearchResult>() {
                @Override
                public SearchResult call(SearchResult searchResult) {
                    // Stamps each result with the theme's highlight colors before it reaches the
                    // list.
                    searchResult.highlightBackgroundColor = themeConfiguration.getHighlightBackgroundColor();
                    searchResult.highlightBorderColor = themeConfiguration.getHighlightBorderColor();
                    return searchResult;
                }
            }).a(300, TimeUnit.MILLISECONDS).b().b(SEARCH_DELAY, TimeUnit.MILLISECONDS).a(a.a.a.a_2.a()).b(new p<List<SearchResult>>() {
            @Override
            public void onCompleted() {
                // Chooses the result to select. It takes the saved index if a restore is pending
                // and the index falls inside the new list, otherwise the first result. For
                // example, a saved index of 4 with 3 results falls back to result 0, and
                // pendingRestore stays true for the next search. Passing true skips unselecting
                // the old index, which points into the previous list.
                if (searchResults.size() > 0) {
                    if (pendingRestore && currentResultIndex != -1 && currentResultIndex < searchResults.size()) {
                        showResult(currentResultIndex, true);
                        pendingRestore = false;
                    } else {
                        showResult(0, true);
                    }
                } else {
                    updateResultCount(0, 0);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Treats a failed search like one with no matches: the spinner is hidden and the
                // no-matches text is shown.
                e.printStackTrace();
                updateResultCount(0, 0);
            }

            @Override
            public void onNext(List<SearchResult> searchResultsList) {
                // Each batch arrives as a list and is appended. The whole list gathered so far is
                // posted every time, so listeners redraw all matches found up to now.
                searchResults.addAll(searchResultsList);
                if (eventBus != null) {
                    eventBus.post(new Events.NewSearchResults(searchResults));
                }
            }
        });
    }

    /**
     * Scrolls to the n-th search result and highlights it.
     */
    private void showResult(int number, boolean scrollInEvent) {
        // The valid range is 0 to size - 1; a null list also throws.
        if (searchResults == null || number < 0 || number > searchResults.size() - 1) {
            throw new IllegalArgumentException("Search result number " + number + " doesn't exist");
        }

        // unselect previous search result
        if (currentResultIndex >= 0 && !scrollInEvent) {
            searchResults.get(currentResultIndex).selected = false;
        }

        // auto scrolls to page if required.
        SearchResult res = searchResults.get(number);
        res.selected = true;
        if (eventBus != null) {
            // Posts the result's page index in a ShowPage event so listeners can bring that page
            // into view.
            eventBus.post(new Events.ShowPage(res.pageIndex, true));
        }

        // Re-post the search results after a delay to refresh the highlighting.
        FrameworkCache.getInstance();
        i.a().createWorker().schedule(new a_2() {
            @Override
            public void call() {
                if (eventBus != null) {
                    eventBus.post(new Events.NewSearchResults(searchResults));
                }
            }
        }, SEARCH_DELAY, TimeUnit.MILLISECONDS);

        // The index is stored after the events are posted. The count text shows it one-based:
        // index 2 of 5 results reads as 3 of 5.
        currentResultIndex = number;
        updateResultCount(number + 1, searchResults.size());
    }

    /**
     * Activate the search view and add it to the ActionBar.
     */
    public void show() {
        // Only the first call after a hide does anything. Listeners hear onShow before the view is
        // placed in the action bar.
        if (!displayed) {
            displayed = true;
            setVisibility(VISIBLE);
            // inform listeners:
            visibilityListeners.onShow(this);

            FragmentActivity context = ((FragmentActivity)getContext());
            if (context == null) {
                return;
            }

            // Set action bar placement.
            if (context instanceof PSPDFActivity) {
                // A PSPDFActivity uses the framework ActionBar and a PSPDFAppCompatActivity uses
                // the support ActionBar. For any other activity the view is only made visible.
                ActionBar actionBar = ((PSPDFActivity)getContext()).getActionBar();
                if (actionBar != null) {
                    actionBar.setCustomView(PSPDFSearchViewInline.this);
                    actionBar.setDisplayShowCustomEnabled(true);
                }
            }

            if (context instanceof PSPDFAppCompatActivity) {
                android.support.v7.app.ActionBar actionBar = ((PSPDFAppCompatActivity) getContext()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setCustomView(PSPDFSearchViewInline.this);
                    actionBar.setDisplayShowCustomEnabled(true);
                }
            }

            // Focuses the edit field and then opens the soft keyboard so the user can type at
            // once.
            searchEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEditText, 0);
        }
    }

    /**
     * Hide the search overlay.
     */
    public void hide() {
        // Reverses show: the keyboard is hidden, the view becomes invisible, listeners are told,
        // and the custom action bar view is switched off. The view stays set as the action bar's
        // custom view.
        if (displayed) {
            displayed = false;
            hideKeyboard();
            setVisibility(INVISIBLE);
            visibilityListeners.onHide(this);

            FragmentActivity context = ((FragmentActivity)getContext());
            if (context == null) {
                return;
            }

            if (context instanceof PSPDFActivity) {
                ActionBar actionBar = ((PSPDFActivity)getContext()).getActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowCustomEnabled(false);
                }
            }

            if (context instanceof PSPDFAppCompatActivity) {
                android.support.v7.app.ActionBar actionBar = ((PSPDFAppCompatActivity) getContext()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowCustomEnabled(false);
                }
            }
        }
    }

    /**
     * Returning true consumes every touch that reaches this view. Only an ACTION_UP whose y is
     * greater than getBottom closes the bar.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // hide on touches below the view.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() > getBottom()) {
            hide();
        }
        return true;
    }

    /**
     * Always hides the spinner. When both values are zero there are no matches, so only the count
     * text appears, with the no-matches message, and the buttons stay hidden. Otherwise, for
     * example (1, 7) formats the result-of string with 1 and 7 and fades in both buttons and the
     * text.
     */
    private void updateResultCount(int num, int outOf) {
        progressBar.setVisibility(INVISIBLE);

        if (num == 0 && outOf == 0) {
            resultCountText.setText(getContext().getResources().getString(R.string.pspdf__search_no_matches));
            fadeIn(resultCountText);
            return;
        }

        String resultText = getContext().getResources().getString(R.string.pspdf__search_result_of, num, outOf);
        resultCountText.setText(resultText);

        fadeIn(nextButton);
        fadeIn(prevButton);
        fadeIn(resultCountText);
    }

    /**
     * Runs before a new search and on every edit so stale counts and buttons are not shown while
     * results are pending.
     */
    private void hideNavigation() {
        nextButton.setVisibility(INVISIBLE);
        prevButton.setVisibility(INVISIBLE);
        resultCountText.setVisibility(INVISIBLE);
    }

    /**
     * Animates only views that are not already visible, so repeated count updates do not restart
     * the fade. The animator's listener is set to null.
     */
    private void fadeIn(View view) {
        if (view.getVisibility() != VISIBLE) {
            view.setVisibility(VISIBLE);
            view.setAlpha(0f);
            view.animate().alpha(1).setDuration(getContext().getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(null);
        }
    }

    /**
     * Clears focus first, then hides the keyboard using the edit field's window token.
     */
    private void hideKeyboard() {
        searchEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * Left empty; only onTextChanged reacts to edits.
     */
    @Override
    public void beforeTextChanged(CharSequence seq, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence seq, int from, int to, int delta) {
        // Every edit first cancels the running search, hides the spinner and navigation, and tells
        // listeners to clear the results they show.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }

        progressBar.setVisibility(INVISIBLE);
        hideNavigation();
        if (eventBus != null) {
            eventBus.post(new Events.ClearSearchResults());
        }
        // Queries shorter than getStartSearchChars do not start a search. With a minimum of 3,
        // typing "ab" clears the results and "abc" starts a search.
        if (seq.length() < themeConfiguration.getStartSearchChars()) {
            searchResults = null;
            hideNavigation();
        } else {
            startSearch(seq.toString());
        }
    }

    @Override
    public void onClick(View view) {
        // Starts from the selected index and moves one step. Steps outside the list are ignored,
        // so prev on result 0 or next on the last result does nothing. With no selection (-1),
        // next moves to result 0. Passing false unselects the previously selected result.
        int newResultIndex = currentResultIndex;

        if (view.getId() == R.id.pspdf__search_btn_prev) {
            newResultIndex--;
        }
        if (view.getId() == R.id.pspdf__search_btn_next) {
            newResultIndex++;
        }
        if (newResultIndex >= 0 && newResultIndex < searchResults.size()) {
            showResult(newResultIndex, false);
            hideKeyboard();
        }
    }

    /**
     * Cancels the search, hides the bar and drops the document and bus. setDocument must be called
     * again before the next search.
     */
    public void clearDocument() {
        if (null != searchSubscription) {
            searchSubscription.unsubscribe();
        }
        this.hide();
        document = null;
        eventBus = null;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.themeConfiguration = themeConfiguration;
        ss.currentResultIndex = currentResultIndex;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that is not a SavedState goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Goes through setThemeConfiguration, so the restored colors are also applied.
        setThemeConfiguration(ss.themeConfiguration);

        // Restore selected search result.
        if (ss.currentResultIndex != -1) {
            // The index is only marked for restore; onCompleted applies it if the next search
            // returns enough results.
            currentResultIndex = ss.currentResultIndex;
            pendingRestore = true;
        }
    }

    /**
     * The parcel holds the super state, then the theme configuration, then the index. The Parcel
     * constructor must read in the same order that writeToParcel writes.
     */
    static class SavedState extends BaseSavedState {
        InlineSearchThemeConfiguration themeConfiguration;
        int currentResultIndex;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            themeConfiguration = in.readParcelable(InlineSearchThemeConfiguration.class.getClassLoader());
            currentResultIndex = in.readInt();
        }

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(themeConfiguration, 0);
            out.writeInt(currentResultIndex);
        }

        /**
         * Rebuilds SavedState from a parcel through the Parcel constructor and creates arrays of
         * it.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
