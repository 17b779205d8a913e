/*
 * Implements a slide-in search panel that runs a text search over a bound document, lists the
 * results and reports them on an event bus. Typing into the input field drives the flow. Each
 * change cancels the running search and posts a clear event. Once the text reaches the configured
 * minimum length, it starts a new search whose batches are appended, sorted and posted as they
 * arrive. Tapping a result posts a page event, hides the panel and later marks that result
 * selected. setDocument must be called before a search can start, and show and hide share the
 * displayed flag with their animation callbacks.
 */
package com.pspdfkit.ui;

import a.Subscriber;
import a.Subscription;
import a.a.a.AndroidSchedulers;
import a.c.Action0;
import a.c.Func1;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pspdfkit.R;
import com.pspdfkit.configuration.theming.ModularSearchThemeConfiguration;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.events.EventBus;
import com.pspdfkit.events.Events;
import com.pspdfkit.framework.FrameworkCache;
import com.pspdfkit.framework.text.SearchResult;
import com.pspdfkit.framework.text.SearchResultsAdapter;
import com.pspdfkit.framework.text.TextSearch;
import com.pspdfkit.framework.utilities.ViewUtils;
import com.pspdfkit.listeners.OnVisibilityChangedListener;
import com.pspdfkit.listeners.OnVisibilityChangedListenerManager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** This is the modular search view that queries the {@link com.pspdfkit.document.PSPDFDocument PSPDFDocument} and displays the result in a {@link android.widget.ListView ListView}. */
public class PSPDFSearchViewModular extends FrameLayout implements TextWatcher, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /** The {@link SearchResultsAdapter SearchResultsAdapter} instance that is responsible for providing {@link com.pspdfkit.framework.text.SearchResult SearchResult} content to the actual {@link android.widget.ListView ListView}. */
    public SearchResultsAdapter adapter;

    /** The inputfield where the search term can be entered. */
    EditText inputField;

    /** The {@link android.widget.ListView ListView} where the {@link com.pspdfkit.framework.text.SearchResult SearchResult}s are being displayed. */
    public ListView resultList;

    /** The ProgressBar that is displayed while loading the {@link com.pspdfkit.framework.text.SearchResult SearchResult}s. */
    ProgressBar progressBar;

    /** The text that is displayed at the bottom of the {@link #resultList ListView}. */
    TextView footerView;

    /** The {@link a.Subscription a.Subscription} while a search is in progress. */
    @Nullable
    Subscription searchSubscription;

    /** The gradient that is displayed to the left of the {@link com.pspdfkit.ui.PSPDFSearchViewModular PSPDFSearchViewModular}. */
    private static final GradientDrawable horizontalShadow = ViewUtils.createShadowGradient(GradientDrawable.Orientation.RIGHT_LEFT);

    /** The gradient that is displayed on the bottom of the {@link com.pspdfkit.ui.PSPDFSearchViewModular PSPDFSearchViewModular}. */
    private static final GradientDrawable verticalShadow =
            ViewUtils.createShadowGradient(GradientDrawable.Orientation.BOTTOM_TOP);

    /** The {@link PSPDFDocument PSPDFDocument} that is currently bound to the the search view. */
    @Nullable
    private PSPDFDocument document;

    /** The root {@link View View} that accomodates the search view. */
    View rootView;

    /** Whether the  search view is currently visible. */
    boolean displayed;

    /** The {@link OnVisibilityChangedListener OnVisibilityChangedListener}s that are informed when the search view is shown or hidden. */
    @NonNull
    private final OnVisibilityChangedListenerManager visibilityListeners = new OnVisibilityChangedListenerManager();

    /** The currently {@link EventBus EventBus} that is used to post events to. */
    @Nullable
    EventBus eventBus;

    /** The theme configuration for the search view. */
    ModularSearchThemeConfiguration themeConfiguration;

    /** The list style configuration. */
    SearchResultsAdapter.ListStyle listStyle;

    /** Stores the position of the previously selected search result. */
    int selectedPosition = -1;

    /**
     * Inflates the layout, wires the list, starts the view hidden and above its own top edge,
     * narrows the panel on wide screens and applies the theme. The theme is a default one unless a
     * configuration was already set. The other two constructors chain here with the modular search
     * style attribute.
     */
    @SuppressLint("RtlHardcoded")
    public PSPDFSearchViewModular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(View.INVISIBLE);

        // Inflating with this view as root attaches the layout, so getChildAt(0) is the first
        // inflated child. The theme, touch and shadow code all treat that child as the visible
        // panel.
        rootView = inflate(context, R.layout.pspdf__search_view_modular, this);
        inputField = (EditText) rootView.findViewById(R.id.pspdf__search_edittext);
        resultList = (ListView) rootView.findViewById(R.id.pspdf__search_resultlist);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pspdf__search_progress);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the list for its layout params but not attached; addFooterView below
        // adds it.
        footerView = (TextView) inflater.inflate(R.layout.pspdf__search_footer, resultList, false);

        // Once laid out, move the view up by its own height so it starts out hidden.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call so the offset is applied only once. Later layout
                // passes would otherwise push the view back up after show() moved it to 0.
                ViewUtils.removeOnGlobalLayoutListener(getViewTreeObserver(), this);
                // Moving up by the full height hides the panel above its top edge; show() animates
                // it back to 0.
                setTranslationY(-getHeight());
            }
        });

        resultList.setOnItemClickListener(this);
        resultList.setOnScrollListener(this);
        // Added as non-selectable, so the footer cannot be clicked. It still counts as an item in
        // the adapter the list wraps, which show() accounts for.
        resultList.addFooterView(footerView, null, false);

        searchSubscription = null;

        // On API 21 and above onDraw is skipped, so the hand-drawn shadows appear only on older
        // versions.
        setWillNotDraw(Build.VERSION.SDK_INT >= 21);
        // Screens wider than 480dp get a 480dp panel pinned to the end edge. For example, at
        // density 2 a 1200px screen exceeds 960px, so the panel is 960px wide and leaves 240px to
        // its left in a left-to-right layout. That space enables the left shadow and the
        // tap-to-hide area.
        if (getResources().getDisplayMetrics().widthPixels > 480 * getResources().getDisplayMetrics().density) {
            View actualSearchView = getChildAt(0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(480 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.END;
            actualSearchView.setLayoutParams(params);
        }

        applyThemeConfiguration(context);
    }

    public PSPDFSearchViewModular(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.pspdf__modularSearchStyle);
    }

    public PSPDFSearchViewModular(Context context) {
        this(context, null);
    }

    /**
     * Applies the new window insets as padding.
     *
     * @param insets The new {@link Rect Rect} describing the window insets.
     */
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The top and right insets pad the whole view, while the bottom inset pads only the list
        // so its last rows can scroll clear of it. Returning false leaves the insets unconsumed.
        setPadding(0, insets.top, insets.right, 0);
        resultList.setPadding(0, 0, 0, insets.bottom);
        return false;
    }

    /**
     * Updates the view to the current theme configuration.
     *
     * @param context The context that is used to inflate the styled attributes information.
     */
    private void applyThemeConfiguration(Context context) {
        View separator = rootView.findViewById(R.id.pspdf__separator);
        // The field is null on first construction or after a restore that carried no
        // configuration; in that case a default built from the context is used.
        if (themeConfiguration == null) {
            themeConfiguration = new ModularSearchThemeConfiguration.Builder(context).build();
        }

        // This is a fresh style object, and only adapters created by later startSearch calls pick
        // it up. Results already shown keep the old colors.
        listStyle = new SearchResultsAdapter.ListStyle();
        listStyle.highlightBackgroundColor = themeConfiguration.getHighlightBackgroundColor();
        listStyle.highlightTextColor = themeConfiguration.getHighlightTextColor();
        listStyle.backgroundColor = themeConfiguration.getListItemBackgroundColor();
        listStyle.titleColor = themeConfiguration.getListItemTitleColor();
        listStyle.subtitleColor = themeConfiguration.getListItemSubtitleColor();

        getChildAt(0).setBackgroundColor(themeConfiguration.getBackgroundColor());
        separator.setBackgroundColor(themeConfiguration.getSeparatorColor());
        inputField.setBackgroundColor(themeConfiguration.getInputFieldBackgroundColor());
        inputField.setTextColor(themeConfiguration.getInputFieldTextColor());
        inputField.setHintTextColor(themeConfiguration.getInputFieldHintColor());
        inputField.addTextChangedListener(this);
        inputField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter only closes the soft keyboard and is consumed; the search itself is driven
                // by onTextChanged.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        int listSelector = themeConfiguration.getListSelector();
        // A value of 0 means no selector is configured, so the list keeps its default selector.
        if (listSelector != 0) {
            resultList.setSelector(themeConfiguration.getListSelector());
        }
        footerView.setBackgroundColor(themeConfiguration.getListItemBackgroundColor());
        footerView.setTextColor(themeConfiguration.getListItemTitleColor());
    }

    /**
     * Must be called before startSearch, which throws while document is null. The bus receives
     * every result batch, selection and clear event.
     */
    public void setDocument(@Nullable PSPDFDocument document, @NonNull EventBus eventBus) {
        this.document = document;
        this.eventBus = eventBus;
    }

    /**
     * Sets the ThemeConfiguration.
     *
     * @param themeConfiguration The theme configuration that should be applied.
     * @see com.pspdfkit.configuration.theming.ModularSearchThemeConfiguration
     */
    public void setThemeConfiguration(ModularSearchThemeConfiguration themeConfiguration) {
        this.themeConfiguration = themeConfiguration;
        // Applied right away, but list colors take effect only with the next search because they
        // live in a new ListStyle.
        applyThemeConfiguration(getContext());
    }

    public void addOnVisibilityChangedListener(@NonNull OnVisibilityChangedListener listener) {
        visibilityListeners.addOnVisibilityChangedListener(listener);
    }

    public void removeOnVisibilityChangedListener(@NonNull OnVisibilityChangedListener listener) {
        visibilityListeners.removeOnVisibilityChangedListener(listener);
    }

    /** @return Returns true, if the view is showing. False otherwise. */
    public boolean isDisplayed() {
        return displayed;
    }

    /**
     * Starts the asynchronous search over the bound document.
     *
     * @param argumentString The search term.
     */
    public void startSearch(String argumentString) {
        if (document == null) {
            throw new IllegalArgumentException("setDocument() has to be called on Search view before using it!");
        }

        // Each search gets a new adapter, which replaces the old results wholesale. The stored
        // selection index is reset because it pointed into the previous list.
        adapter = new SearchResultsAdapter(this, listStyle, R.layout.pspdf__search_item);
        resultList.setAdapter(adapter);
        selectedPosition = -1;

        assert footerView != null;
        assert progressBar != null;
        // The footer stays hidden until onCompleted fills it with the summary, and the spinner
        // shows until completion or error.
        footerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Each result gets the theme's highlight colors before the 300 ms and 150 ms stages, and
        // the subscriber then receives lists of results. The subscription is kept so that
        // cancelSearch can stop it.
        searchSubscription = TextSearch.search(getContext(), document, argumentString, themeConfiguration.getSnippetLength())
                .c(new Func1<SearchResult, SearchResult>() {
                    @Override
                    public SearchResult call(SearchResult searchResult) {
                        searchResult.highlightColor = themeConfiguration.getHighlightBackgroundColor();
                        searchResult.highlightBorderColor = themeConfiguration.getHighlightBorderColor();
                        return searchResult;
                    }
                })
                .a(300, TimeUnit.MILLISECONDS).b()
                .b(150, TimeUnit.MILLISECONDS).a(AndroidSchedulers.mainThread()).b(new Subscriber<List<SearchResult>>() {
                                                        @Override
                                                        public void onCompleted() {
                                                            // Builds a two-line summary whose first line is
                                                            // bold. The count is the adapter's total number of
                                                            // results; for example, 3 selects the plural text
                                                            // for three results.
                                                            final String completedString = getResources().getString(R.string.pspdf__search_complete);
                                                            final String resultFoundString = getResources().getQuantityString(R.plurals.pspdf__search_results_found, adapter.getCount(), adapter.getCount());
                                                            SpannableString summary = new SpannableString(completedString + "\n" + resultFoundString);
                                                            summary.setSpan(new StyleSpan(Typeface.BOLD), 0, completedString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                                            footerView.setText(summary);
                                                            footerView.setVisibility(View.VISIBLE);
                                                            progressBar.setVisibility(View.INVISIBLE);
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            e.printStackTrace();
                                                            // Only the spinner is cleared and the footer stays
                                                            // hidden, so a failed search shows no summary.
                                                            progressBar.setVisibility(View.INVISIBLE);
                                                        }

                                                        @Override
                                                        public void onNext(List<SearchResult> searchResults) {
                                                            // Each batch is merged and the whole list re-sorted
                                                            // by the results' natural order, so earlier rows may
                                                            // move as later batches arrive. Only the new batch
                                                            // is posted on the bus.
                                                            adapter.results.addAll(searchResults);
                                                            Collections.sort(adapter.results);
                                                            adapter.notifyDataSetChanged();
                                                            if (eventBus != null) {
                                                                eventBus.post(new Events.NewSearchResults(searchResults));
                                                            }
                                                        }
                                                    }
                );
    }

    /** Stops any running search activity. */
    private void cancelSearch() {
        // The field is nulled after unsubscribing. The spinner and footer are hidden even when no
        // search was running.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        assert progressBar != null;
        assert footerView != null;
        progressBar.setVisibility(View.INVISIBLE);
        footerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Every text change cancels the running search and tells listeners to drop old results
        // before deciding whether to search again.
        cancelSearch();
        if (eventBus != null) {
            eventBus.post(new Events.ClearSearchResults());
        }
        // Text that is too short clears the list instead of searching. For example, with a
        // threshold of 3, typing "ab" empties the list and "abc" starts a search. The adapter
        // field still references the last adapter.
        if (charSequence.length() < themeConfiguration.getStartSearchChars()) {
            resultList.setAdapter(null);
            return;
        }
        String argumentString = charSequence.toString();
        startSearch(argumentString);
    }

    /** Shows the search view and informs the registered {@link OnVisibilityChangedListener OnVisibilityChangedListener}s. */
    public void show() {
        // Calls made while the view is shown do nothing, and listeners are told before the
        // slide-in animation starts.
        if (!displayed) {
            displayed = true;
            visibilityListeners.onShow(this);
            setVisibility(View.VISIBLE);
            animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // hide() may have run during the animation; in that case the callback does
                    // nothing, so it neither focuses the field nor reposts results.
                    if (!displayed) {
                        return;
                    }
                    super.onAnimationEnd(animation);
                    // Clears this callback from the view's animator so that it does not run again
                    // on later animations.
                    animate().setListener(null);
                    // If there is nothing in the search field we focus it.
                    if (inputField.getText().length() == 0) {
                        // With an empty field, the field is focused and the keyboard opened so
                        // typing can start at once.
                        inputField.requestFocus();
                        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputField, 0);
                    } else {
                        // The list's adapter includes the footer, so a count above the footer
                        // count means at least one result is listed. For example, 1 result plus 1
                        // footer gives 2, which is greater than 1.
                        if (resultList.getAdapter() != null && resultList.getAdapter().getCount() > resultList.getFooterViewsCount() && adapter != null) {
                            // If we had a selected item previously, unselect it so it is not selected when the view is shown again.
                            if (selectedPosition != -1) {
                                // Clears the mark set by onItemClick so the reposted results show
                                // no selection.
                                SearchResult previouslySelected = ((SearchResult)adapter.getItem(selectedPosition));
                                previouslySelected.selected = false;
                            }
                            FrameworkCache.ensureInitialized();
                            // Reposts the full result list through the worker from a.h.i.a(),
                            // after FrameworkCache.ensureInitialized(), so listeners receive the
                            // results again.
                            a.h.i.a().createWorker().schedule(new Action0() {
                                @Override
                                public void call() {
                                    if (eventBus != null) {
                                        eventBus.post(new Events.NewSearchResults(adapter.results));
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /** Hides the search view and informs the registered {@link OnVisibilityChangedListener OnVisibilityChangedListener}s. */
    public void hide() {
        // Calls made while hidden do nothing. The keyboard is closed before the panel slides up by
        // its own height.
        if (displayed) {
            displayed = false;
            visibilityListeners.onHide(this);
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
            animate().translationY(-getHeight()).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // show() may have run during the animation; in that case the view must stay
                    // visible.
                    if (displayed) {
                        return;
                    }
                    super.onAnimationEnd(animation);
                    setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The adapter is null when the text is below the start threshold, and then taps do
        // nothing.
        if (resultList.getAdapter() != null) {
            // Remembered so that show() can later clear the selection mark on this result.
            selectedPosition = i;
            final SearchResult result = (SearchResult) resultList.getAdapter().getItem(i);
            if (eventBus != null) {
                // The page event is posted at once, while the selection mark and the result repost
                // follow 500 ms later through the scheduled worker.
                eventBus.post(new Events.ShowPage(result.pageIndex));
            }
            // The adapter is only created once a search has been started.
            if (adapter != null) {
                FrameworkCache.ensureInitialized();
                a.h.i.a().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        result.selected = true;
                        if (eventBus != null) {
                            eventBus.post(new Events.NewSearchResults(adapter.results));
                        }
                    }
                }, 500, TimeUnit.MILLISECONDS);
            }
            // Hides right away, before the delayed selection update runs.
            hide();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // A tap that ends left of the panel closes the search; this area exists only when the
            // panel is narrowed on wide screens.
            if (event.getX() < getChildAt(0).getLeft()) {
                hide();
            }
        }
        // Always returns true, so touches on this view, including the empty area beside the panel,
        // do not reach views beneath it.
        return true;
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        super.onMeasure(wSpec, hSpec);

        // Adds 100dp to the measured height beyond what the children need; for example, density 2
        // adds 200px.
        int shadowSize = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + shadowSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shadows are 5dp thick and are drawn only when the panel does not start at the left edge,
        // which happens on wide screens.
        int shadowSize = (int) (5 * getResources().getDisplayMetrics().density);

        int viewLeft = getChildAt(0).getLeft();
        if (viewLeft > 0) {
            int viewRight = getChildAt(0).getRight();
            int viewBottom = getChildAt(0).getBottom();

            // One strip sits just left of the panel and covers the full canvas height plus
            // shadowSize. The other sits under the panel's bottom edge and runs from that strip's
            // left edge to the panel's right edge.
            horizontalShadow.setBounds(viewLeft - shadowSize, 0, viewLeft, canvas.getHeight() + shadowSize);
            verticalShadow.setBounds(viewLeft - shadowSize, viewBottom, viewRight, viewBottom + shadowSize);

            horizontalShadow.draw(canvas);
            verticalShadow.draw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the search and clears the spinner and footer once the view leaves the window.
        cancelSearch();
    }

    public void clearDocument() {
        // Unsubscribes and hides the panel. With document cleared, startSearch throws until
        // setDocument is called again, and with eventBus cleared, no events are posted.
        if (searchSubscription != null) searchSubscription.unsubscribe();
        hide();
        document = null;
        eventBus = null;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the theme configuration is added on top of the superclass state.
        final Parcelable superState = super.onSaveInstanceState();
        final PSPDFSearchViewModular$SavedState savedState = new PSPDFSearchViewModular$SavedState(superState);
        savedState.themeConfiguration = themeConfiguration;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any other state type goes straight to the superclass.
        if (!(state instanceof PSPDFSearchViewModular$SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        PSPDFSearchViewModular$SavedState savedState = (PSPDFSearchViewModular$SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only the field is restored, and the colors already applied to the views are not
        // reapplied here. Later reads, such as the start threshold and the highlight colors, use
        // the restored value.
        themeConfiguration = savedState.themeConfiguration;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Any drag or fling takes focus from the field and closes the keyboard.
        if (scrollState != SCROLL_STATE_IDLE) {
            inputField.clearFocus();
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

}
