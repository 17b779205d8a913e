/*
 * Hosts a document viewer inside a FragmentActivity. It reads the document sources and
 * configuration from the intent, optionally sets up translucent or immersive system bars, inflates
 * the layout and creates a document fragment, or reattaches the saved one after a restore. It
 * builds action bar items for outline, search and thumbnail grid, and keeps at most one of those
 * panels open through the toggle methods. Page taps and event bus messages show or hide the system
 * bars with animation. The host activity must call initialize first, then pair onResume with
 * onPause, and pass its menu, back and save callbacks through.
 */
package com.pspdfkit.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.activity.PSPDFActivityConfiguration;
import com.pspdfkit.configuration.theming.ActionBarIconsThemeConfiguration;
import com.pspdfkit.configuration.theming.DocumentThemeConfiguration;
import com.pspdfkit.document.DataProvider;
import com.pspdfkit.document.PSPDFDocument;
import com.pspdfkit.events.Events;
import com.pspdfkit.exceptions.PSPDFInvalidLayoutException;
import com.pspdfkit.framework.utilities.DeviceUtils;
import com.pspdfkit.framework.utilities.UriListUtils;
import com.pspdfkit.listeners.ActivityListener;
import com.pspdfkit.listeners.DefaultTextSelectionListener;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.listeners.OnVisibilityChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation helper class for the {@link PSPDFActivity}.
 */
public class PSPDFActivityImpl implements View.OnSystemUiVisibilityChangeListener, DocumentListener, OnVisibilityChangedListener {
    /** The URIs of the documents that are requested to be shown. */
    public static final String PARAM_DOCUMENT_PATHS = "PSPDFKit.Document";
    /** The data provider of the document, used when no document paths are given. */
    public static final String PARAM_SOURCE = "PSPDFKit.Source";
    /** The activity configuration (layout, enabled views, etc). */
    public static final String PARAM_CONFIGURATION = "PSPDFKit.Configuration";
    /** The passwords used to unlock the documents associated to this activity. */
    public static final String PARAM_PASSWORDS = "PSPDFKit.P";
    /** The currently active menu option. */
    public static final String PARAM_ACTIVE_MENU_ITEM = "PSPDFKit.ActiveMenuOption";
    /** Optional content signature for each document associated with this activity. */
    public static final String PARAM_CONTENT_SIGNATURES = "PSPDFKit.ContentSignatures";

    // Option ids for menu and view selection.
    static final int thumbnailGridOptionId = R.id.pspdf__menu_option_thumbnail_grid;
    static final int searchOptionId = R.id.pspdf__menu_option_search;
    static final int outlineOptionId = R.id.pspdf__menu_option_outline;

    /**
     * Replaced only through setFragment, which also rebuilds views and re-registers this object as
     * the fragment's listener.
     */
    protected PSPDFFragment fragment;
    /** Will be NULL while not loaded. */
    @Nullable
    PSPDFDocument document;
    /**
     * Rebuilt on every setFragment call, so references taken from an earlier views object point at
     * the previous fragment.
     */
    @NonNull
    PSPDFViews views;

    @NonNull private final FragmentActivity activity;
    @NonNull private final ActivityListener activityListener;
    /**
     * Read from the intent in initialize; every later method depends on it being set there.
     */
    @NonNull private PSPDFActivityConfiguration configuration;
    @NonNull private View contentView;
    private ActionBarIconsThemeConfiguration iconsTheme;
    private DocumentThemeConfiguration documentTheme;
    /**
     * Assigned in onCreateOptionsMenu and stay null until the menu is first built, which is why
     * updateMenuItemIcon accepts a null item.
     */
    @Nullable private MenuItem thumbnailGridMenuItem, outlineMenuItem, searchMenuItem;
    /**
     * Loaded once in initialize and shared across menu rebuilds; setAlpha and setColorFilter
     * change these same instances each time.
     */
    private Drawable thumbnailGridIcon, thumbnailGridIconActivated, outlineIcon, outlineIconActivated, searchIcon, searchIconActivated;
    /**
     * Created only in immersive mode on KitKat before Lollipop; elsewhere it stays null and the
     * bar animations skip it.
     */
    private View statusBarBackground;

    /**
     * Starts true because the bars are on screen when the activity opens; show and hide return
     * early when the flag already matches.
     */
    boolean systemBarsVisible = true;
    /**
     * True for 500 ms after showSystemBars, and hideSystemBars does nothing while it is set, so a
     * tap cannot hide the bars again right after showing them.
     */
    boolean suppressVisibilityToggle = false;
    /**
     * Set to false while the inline search is open, so onCreateOptionsMenu leaves the menu empty;
     * the inline branch of toggleSearch sets it back to true when closing.
     */
    private boolean menuEnabled = true;
    /**
     * Filled in onResume and unsubscribed in onPause, so onPause must follow an onResume.
     */
    private a.j.b subscriptions;

    public PSPDFActivityImpl(@NonNull FragmentActivity activity) {
        this.activity = activity;

        // The host activity receives the load, title and action bar visibility callbacks, so an
        // activity without ActivityListener is rejected here.
        if (activity instanceof ActivityListener) {
            activityListener = (ActivityListener) activity;
        } else {
            throw new IllegalArgumentException("Activity passed to implementation must implement PSPDFKitActivityListener callback.");
        }
    }

    @SuppressLint("InlinedApi")
    protected final void initialize(Bundle savedInstanceState) {
        /* ====================== INIT ACTIVITY ====================== */
        // Check configuration and initialization.
        final Bundle intentExtras = activity.getIntent().getExtras();
        // Because && binds tighter than ||, this fails when extras are missing, when both
        // PARAM_DOCUMENT_PATHS and PARAM_SOURCE are absent, or when PARAM_CONFIGURATION is absent.
        // Extras with only PARAM_SOURCE and PARAM_CONFIGURATION pass.
        if (intentExtras == null || !intentExtras.containsKey(PARAM_DOCUMENT_PATHS) && !intentExtras.containsKey(PARAM_SOURCE) || !intentExtras.containsKey(PARAM_CONFIGURATION)) {
            throw new IllegalArgumentException("PSPDFKitActivity was not initialized with proper arguments!");
        }

        // Extract the configuration.
        configuration = intentExtras.getParcelable(PARAM_CONFIGURATION);
        if (configuration == null) {
            throw new IllegalArgumentException("PSPDFKit Activity requires a configuration extra!");
        }

        if (configuration.isImmersiveMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int windowFlags = 0;
                // A translucent navigation bar is requested on tablets and on phones not in
                // landscape; a phone opened in landscape keeps an opaque navigation bar.
                if (DeviceUtils.isTablet(activity) || activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    windowFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                }

                // Before Lollipop the status bar also becomes translucent, and a plain view tinted
                // with colorPrimary, or pspdf__color when the theme lacks it, is added at the top
                // of the decor view as its backdrop.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    windowFlags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

                    TypedArray typedArray = activity.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
                    final int statusbarColor = typedArray.getColor(0, activity.getResources().getColor(R.color.pspdf__color));
                    typedArray.recycle();

                    statusBarBackground = new View(activity);
                    statusBarBackground.setBackgroundColor(statusbarColor);
                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    int statusBarHeight = 0;
                    // The height comes from the platform dimen status_bar_height; if that resource
                    // is not found the id is 0 and the backdrop is added with zero height.
                    int resourcesToTry = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourcesToTry != 0) {
                        statusBarHeight = activity.getResources().getDimensionPixelSize(resourcesToTry);
                    }
                    decorView.addView(statusBarBackground, ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                }
                activity.getWindow().addFlags(windowFlags);
            } else {
                // Below KitKat there are no immersive flags, so the window simply goes fullscreen.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            //noinspection ResourceType
            setSystemUiFlags(0);

            // System-driven bar changes, such as a swipe that reveals the bars in immersive mode,
            // come back through onSystemUiVisibilityChange and keep systemBarsVisible in step.
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
        }

        // Inflated without a parent and handed to setContentView; PSPDFViews later looks up its
        // child views in this contentView.
        contentView = LayoutInflater.from(activity).inflate(configuration.getLayout(), null);
        activity.setContentView(contentView);

        // Check required layout fields.
        if (activity.findViewById(R.id.pspdf__activity_fragment_container) == null) {
            throw new PSPDFInvalidLayoutException(
                    "The activity layout is missing the required ViewGroup with id 'R.id.pspdf__activity_fragment_container.");
        }

        // Init themes.
        iconsTheme = configuration.getActionBarIconsThemeConfiguration();
        // A configuration without themes falls back to builder defaults, so the icon and
        // background code below never sees null themes.
        if (iconsTheme == null) {
            iconsTheme = new ActionBarIconsThemeConfiguration.Builder(activity).build();
        }
        documentTheme = configuration.getDocumentThemeConfiguration();
        if (documentTheme == null) {
            documentTheme = new DocumentThemeConfiguration.Builder(activity).build();
        }

        // Init icon artwork.
        Resources resources = activity.getResources();
        thumbnailGridIcon = resources.getDrawable(iconsTheme.getThumbnailGridIcon());
        thumbnailGridIconActivated = resources.getDrawable(iconsTheme.getThumbnailGridIconActivated());
        outlineIcon = resources.getDrawable(iconsTheme.getOutlineIcon());
        outlineIconActivated = resources.getDrawable(iconsTheme.getOutlineIconActivated());
        searchIcon = resources.getDrawable(iconsTheme.getSearchIcon());
        searchIconActivated = resources.getDrawable(iconsTheme.getSearchIconActivated());


        // Show initial document if this is the first launch, otherwise reuse the existing fragment.
        if (savedInstanceState == null) {
            // If an extras bundle containing paths and passwords exist use them, otherwise
            // fall back to PARAM_SOURCE.
            List<Uri> documentPaths = intentExtras.getParcelableArrayList(PARAM_DOCUMENT_PATHS);
            List<String> passwords = intentExtras.getStringArrayList(PARAM_PASSWORDS);
            List<String> contentSignatures = intentExtras.getStringArrayList(PARAM_CONTENT_SIGNATURES);
            DataProvider dataProvider = intentExtras.getParcelable(PARAM_SOURCE);
            // Document paths take precedence over the data provider; with a data provider only the
            // first password and the first content signature are used.
            if (documentPaths != null) {
                setDocument(documentPaths, passwords, contentSignatures);
            } else {
                setDocument(dataProvider, UriListUtils.firstOrNull(passwords), UriListUtils.firstOrNull(contentSignatures));
            }
        } else {
            // The tag matches the one setFragment uses in its replace transaction. Since fragment
            // is assigned first, setFragment skips the transaction and only rebuilds views and
            // listeners.
            fragment = (PSPDFFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("PSPDFKit.Fragment");
            setFragment(fragment);
        }

        if (savedInstanceState != null) {
            // getInt returns 0 when the key is missing, which matches no option. Each panel is
            // closed right after a restore, so its toggle reopens it.
            int lastActiveMenuItem = savedInstanceState.getInt(PARAM_ACTIVE_MENU_ITEM);
            if (lastActiveMenuItem == outlineOptionId) {
                toggleOutline();
            } else if (lastActiveMenuItem == searchOptionId) {
                toggleSearch();
            } else if (lastActiveMenuItem == thumbnailGridOptionId) {
                toggleThumbnailGrid();
            }
        }

        // On first load set the given page.
        if (savedInstanceState == null) {
            // Only the first launch jumps to the configured page; after a restore the fragment is
            // left where it is.
            fragment.setPage(configuration.page());
        }
    }

    protected final void saveState(Bundle outState) {
        // Stores 0 when no panel is open, which initialize then ignores.
        outState.putInt(PARAM_ACTIVE_MENU_ITEM, getActiveMenuItem());
    }

    public void onResume() {
        // A new holder is built on every resume, because onPause unsubscribes the previous one.
        subscriptions = new a.j.b();
        // Track toggle systemBar events.
        subscriptions.a(fragment.getEventBus().eventsWithType(Events.ToggleSystemBars.class).b(new a.c.b<Events.ToggleSystemBars>() {
            @Override public void call(Events.ToggleSystemBars event) {
                // While a panel is open, tap-driven bar toggles are ignored so the bars stay as
                // they are behind the panel.
                if (getActiveMenuItem() != 0) {
                    return;
                }

                switch (event.action) {
                    case 0: // Toggle.
                        toggleSystemBars();
                        break;
                    case 1: // Show.
                        if (!systemBarsVisible) {
                            showSystemBars();
                        }
                        break;
                    case 2: // Hide.
                        if (systemBarsVisible) {
                            hideSystemBars();
                        }
                        break;
                }
            }
        }));

        // Close the thumbnail grid on any event.
        subscriptions.a(fragment.getEventBus().eventsMainThread()
            .b(new a.c.b<Events.Event>() {
                @Override
                public void call(Events.Event event) {
                    if (getActiveMenuItem() == thumbnailGridOptionId) {
                        toggleThumbnailGrid();
                    }
                }
            }));
    }

    public void onPause() {
        subscriptions.unsubscribe();
    }

    @SuppressLint("AlwaysShowAction")
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first, so each invalidation rebuilds it without duplicate items and
        // a disabled menu ends up empty.
        menu.clear();

        if (!menuEnabled) {
            // Returning false makes the activity show no options menu while the inline search owns
            // the action bar.
            return false;
        }

        boolean showOptionsMenu = false;
        if (configuration.isOutlineEnabled()) {
            outlineMenuItem = menu.add(Menu.NONE, outlineOptionId, 0, activity.getString(R.string.pspdf__activity_menu_outline));
            showOptionsMenu = true;
            boolean documentLacksOutline = false;
            // The outline item is greyed out when there is no document yet or it has no outline
            // entries. Alpha 128 of 255 gives the half-transparent icon, and the title changes to
            // the no-outline string.
            if (document == null || document.getInternal().outlineElements.size() == 0) {
                documentLacksOutline = true;
            }

            if (outlineIcon != null) {
                outlineIcon.setAlpha(documentLacksOutline ? 128 : 255);
            }
            if (outlineMenuItem != null) {
                if (documentLacksOutline) {
                    outlineMenuItem.setTitle(R.string.pspdf__activity_menu_no_outline);
                }
                outlineMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                outlineMenuItem.setEnabled(!documentLacksOutline);
            }
        }

        if (configuration.isSearchEnabled()) {
            searchMenuItem = menu.add(Menu.NONE, searchOptionId, 0, activity.getString(R.string.pspdf__activity_menu_search));
            showOptionsMenu = true;
            if (searchIcon != null) {
                // Search and thumbnail grid stay disabled and dimmed until onDocumentLoaded sets
                // the document and invalidates the menu.
                searchIcon.setAlpha(document != null ? 255 : 128);
            }
            if (searchMenuItem != null) {
                searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                searchMenuItem.setEnabled(document != null);
            }
        }

        if (configuration.isThumbnailGridEnabled()) {
            thumbnailGridMenuItem = menu.add(Menu.NONE, thumbnailGridOptionId, 0,
                    activity.getString(R.string.pspdf__activity_menu_pagegrid));
            showOptionsMenu = true;
            if (thumbnailGridIcon != null) {
                thumbnailGridIcon.setAlpha(document != null ? 255 : 128);
            }
            if (thumbnailGridMenuItem != null) {
                thumbnailGridMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                thumbnailGridMenuItem.setEnabled(document != null);
            }
        }


        // If the inline search (search type 1) is shown, disable the options menu.
        if (configuration.getSearchType() == 1 && views.getSearchViewInline() != null && views.getSearchViewInline().isShown()) {
            disableOptionsMenu();
        }

        updateMenuIcons();

        return showOptionsMenu;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == thumbnailGridOptionId) {
            toggleThumbnailGrid();
        } else if (id == searchOptionId) {
            // With inline search the toggle runs 300 ms later on a new Handler instead of inside
            // the menu callback.
            if (configuration.getSearchType() == 1) {
                // Toggle the inline search after a short delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleSearch();
                    }
                }, 300);
            } else {
                toggleSearch();
            }
        } else if (id == outlineOptionId) {
            toggleOutline();
        } else {
            // Unknown ids return false so the host activity can handle its own items.
            return false;
        }
        return true;
    }

    public int getActiveMenuItem() {
        // Return the active option.
        if (views.getOutlineView() != null && views.getOutlineView().isDisplayed()) {
            return outlineOptionId;
        }

        if (views.getSearchViewInline() != null && views.getSearchViewInline().isDisplayed()) {
            return searchOptionId;
        }

        if (views.getSearchViewModular() != null && views.getSearchViewModular().isDisplayed()) {
            return searchOptionId;
        }

        if (views.getThumbnailGridView() != null && views.getThumbnailGridView().isDisplayed()) {
            return thumbnailGridOptionId;
        }

        return 0;
    }

    public void toggleSearch() {
        // Make sure only one view is visible.
        if (views.getThumbnailGridView() != null) {
            views.getThumbnailGridView().hide();
        }
        if (views.getOutlineView() != null) {
            views.getOutlineView().hide();
        }

        // Toggle search state.
        boolean isInlineSearch = configuration.getSearchType() == 1;
        // The view for the configured search type must exist, because it is used here without a
        // null check.
        if (isInlineSearch) {
            if (views.getSearchViewInline().isDisplayed()) {
                views.getSearchViewInline().hide();
                // Reenable options menu.
                menuEnabled = true;
                activity.invalidateOptionsMenu();
            } else {
                views.getSearchViewInline().show();
                disableOptionsMenu();
            }
        } else {
            if (views.getSearchViewModular().isDisplayed()) {
                views.getSearchViewModular().hide();
            } else {
                views.getSearchViewModular().show();
            }
        }
    }

    public void toggleOutline() {
        // Make sure only one view is visible.
        if (views.getThumbnailGridView() != null) {
            views.getThumbnailGridView().hide();
        }
        hideSearch();

        // Unlike thumbnail grid and search, the outline view is used here without a null check, so
        // this needs an outline view in the layout.
        if (views.getOutlineView().isDisplayed()) {
            views.getOutlineView().hide();
        } else {
            views.getOutlineView().show();
        }

        updateMenuIcons();
    }

    public void toggleThumbnailGrid() {
        // Make sure only one view is visible.
        hideSearch();
        if (views.getOutlineView() != null) {
            views.getOutlineView().hide();
        }

        if (views.getThumbnailGridView().isDisplayed()) {
            views.getThumbnailGridView().hide();
        } else {
            views.getThumbnailGridView().show();
        }

        updateMenuIcons();
    }

    /**
     * Hides only the search view for the configured search type; the other type's view is left as
     * it is.
     */
    public void hideSearch() {
        if (configuration.getSearchType() == 1) {
            views.getSearchViewInline().hide();
        } else {
            views.getSearchViewModular().hide();
        }
    }

    private void updateMenuIcons() {
        // Update icon activates based on the visible menu option.
        final @ColorInt int iconsColor = iconsTheme.getIconsColor();
        final @ColorInt int iconsColorActivated = iconsTheme.getIconsColorActivated();

        int activeMenuOption = getActiveMenuItem();

        PSPDFActivityImpl.updateMenuItemIcon(outlineMenuItem, activeMenuOption, outlineOptionId, iconsColor, iconsColorActivated, outlineIcon, outlineIconActivated);
        PSPDFActivityImpl.updateMenuItemIcon(searchMenuItem, activeMenuOption, searchOptionId, iconsColor, iconsColorActivated, searchIcon, searchIconActivated);
        PSPDFActivityImpl.updateMenuItemIcon(thumbnailGridMenuItem, activeMenuOption, thumbnailGridOptionId, iconsColor, iconsColorActivated, thumbnailGridIcon, thumbnailGridIconActivated);
    }

    /**
     * Updates a menu item icon.
     * @param item the item to set the icon of.
     * @param activeMenuItem The menu item that is currently open, see {@code PARAM_ACTIVE_MENU_ITEM}.
     * @param menuId the menuid to check for.
     * @param iconsColor The color for the icons of the ActionBar.
     * @param iconsColorActivated The color for the icons of the ActionBar if activated.
     * @param icon The icon to set, as denoted by the theme.
     * @param activatedIcon The activated version of the icon.
     */
    private static void updateMenuItemIcon(@Nullable MenuItem item, int activeMenuItem, int menuId, @ColorInt int iconsColor, @ColorInt int iconsColorActivated, @NonNull Drawable icon, @NonNull Drawable activatedIcon) {
        if (item != null) {
            if (activeMenuItem == menuId) {
                // SRC_ATOP keeps the drawable's alpha, including the dimming from
                // onCreateOptionsMenu, and replaces its color with the tint.
                activatedIcon.setColorFilter(iconsColorActivated, PorterDuff.Mode.SRC_ATOP);
                item.setIcon(activatedIcon);
            } else {
                icon.setColorFilter(iconsColor, PorterDuff.Mode.SRC_ATOP);
                item.setIcon(icon);
            }
        }
    }


    @Override
    public void onDocumentLoaded(@NonNull PSPDFDocument document) {
        // Setting the document here enables search, grid and outline items once the menu
        // invalidation at the end of this method rebuilds them.
        this.document = document;

        activityListener.onDocumentLoaded(document);
        activityListener.onSetActivityTitle(configuration, document);

        views.getFragment().getEventBus().eventsMainThread()
            .a(new a.c.b<Events.Event>() {
                @Override
                public void call(Events.Event event) {
                    if (getActiveMenuItem() == thumbnailGridOptionId) {
                        toggleThumbnailGrid();
                    }
                }
            });

        // Each view in the layout gets the document and the fragment's event bus. The panels also
        // report show and hide back to onShow and onHide, which keeps the menu icons in sync.
        if (views.getThumbnailBarView() != null) {
            views.getThumbnailBarView().setDocument(document, configuration.getConfiguration(),
                    fragment.getEventBus());
        }
        if (views.getThumbnailGridView() != null) {
            views.getThumbnailGridView().setDocument(document, configuration.getConfiguration(),
                    fragment.getEventBus());
            views.getThumbnailGridView().addOnVisibilityChangedListener(this);
        }
        if (views.getSearchViewInline() != null) {
            views.getSearchViewInline().setDocument(document, fragment.getEventBus());
            views.getSearchViewInline().addOnVisibilityChangedListener(this);
        }
        if (views.getSearchViewModular() != null) {
            views.getSearchViewModular().setDocument(document, fragment.getEventBus());
            views.getSearchViewModular().addOnVisibilityChangedListener(this);
        }
        if (views.getOutlineView() != null) {
            views.getOutlineView().setDocument(document, fragment.getEventBus());
            views.getOutlineView().addOnVisibilityChangedListener(this);
        }

        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDocumentLoadFailed(Throwable throwable) {
        if (getViews().getThumbnailBarView() != null) {
            // INVISIBLE hides the thumbnail bar but keeps its space in the layout.
            getViews().getThumbnailBarView().setVisibility(View.INVISIBLE);
        }

        activityListener.onDocumentLoadFailed(throwable);
        // The menu is rebuilt with document still null, so its items stay disabled.
        activity.supportInvalidateOptionsMenu();
    }

    public void toggleSystemBars() {
        // With a panel open a tap only dismisses the keyboard, and the bars keep their state.
        if (getActiveMenuItem() != 0) {
            hideKeyboard();
            return;
        }

        if (systemBarsVisible) {
            hideSystemBars();
        } else {
            showSystemBars();
        }
    }

    /**
     * Hides the keyboard.
     */
    private void hideKeyboard() {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Hides the system bars and animates them.
     */
    protected final void hideSystemBars() {
        // Always hide keyboard before toggle bars.
        hideKeyboard();

        if (!systemBarsVisible) {
            return;
        }

        // The bars stay up while the show grace period runs or while the inline search is on
        // screen.
        boolean suppressEventForInlineSearch = views.getSearchViewInline() != null && views.getSearchViewInline().isShown();
        boolean hasVisibleElements = suppressVisibilityToggle || suppressEventForInlineSearch;

        if (hasVisibleElements) {
            return;
        }

        // The flag and the listener callback change before the animation starts, so a quick second
        // call sees the new state.
        systemBarsVisible = false;
        activityListener.onToggleActionbarVisibility(false);

        List<Animator> animationStates = new ArrayList<Animator>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && configuration.isImmersiveMode()) {
            //noinspection ResourceType
            setSystemUiFlags(View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        if (statusBarBackground != null) {
            // The status bar backdrop slides up by its own height, while the thumbnail bar and
            // page overlay slide down by the thumbnail bar's height. For a 48 px bar both move
            // from 0 to 48.
            animationStates.add(ObjectAnimator.ofFloat(statusBarBackground, "translationY", 0, -statusBarBackground.getHeight()));
        }
        if (configuration.isThumbnailBarEnabled() && views.getThumbnailBarView() != null) {
            animationStates
                    .add(ObjectAnimator.ofFloat(views.getThumbnailBarView(), "translationY", 0, views.getThumbnailBarView().getHeight()));
            if (configuration.isShowPageNumberOverlay() && views.getPageNumberOverlayView() != null) {
                animationStates
                        .add(ObjectAnimator.ofFloat(views.getPageNumberOverlayView(), "translationY", 0, views.getThumbnailBarView().getHeight()));
            }
        }

        if (!animationStates.isEmpty()) {
            AnimatorSet set = new AnimatorSet();
            // The hide animation runs 250 ms with an accelerating curve and starts after 100 ms.
            set.setDuration(250).setInterpolator(new AccelerateInterpolator(1.5f));
            set.setStartDelay(100);
            set.playTogether(animationStates);
            set.start();
        }
    }

    /**
     * Shows the system bars and animates them.
     */
    protected final void showSystemBars() {
        if (systemBarsVisible) {
            return;
        }

        systemBarsVisible = true;
        // Opens the 500 ms window in which hideSystemBars returns without acting, so a touch that
        // ends just after the show cannot hide the bars again at once.
        suppressVisibilityToggle = true;
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                suppressVisibilityToggle = false;
            }
        }, 500);
        activityListener.onToggleActionbarVisibility(true);

        List<Animator> animationStates = new ArrayList<Animator>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && configuration.isImmersiveMode()) {
            //noinspection ResourceType
            setSystemUiFlags(0);
        }
        if (statusBarBackground != null) {
            animationStates.add(ObjectAnimator.ofFloat(statusBarBackground, "translationY", -statusBarBackground.getHeight(), 0));
        }
        if (configuration.isThumbnailBarEnabled() && views.getThumbnailBarView() != null) {
            // Animates from the current translationY rather than from the full height, so a show
            // that interrupts a hide moves smoothly from wherever the bar is.
            animationStates.add(
                    ObjectAnimator.ofFloat(views.getThumbnailBarView(), "translationY", views.getThumbnailBarView().getTranslationY(), 0));
            if (configuration.isShowPageNumberOverlay() && views.getPageNumberOverlayView() != null) {
                animationStates
                        .add(ObjectAnimator.ofFloat(views.getPageNumberOverlayView(), "translationY", views.getPageNumberOverlayView().getTranslationY(), 0));
            }
        }
        if (!animationStates.isEmpty()) {
            AnimatorSet set = new AnimatorSet();
            set.setDuration(250).setInterpolator(new DecelerateInterpolator(1.5f));
            set.playTogether(animationStates);
            set.start();
        }
    }

    /**
     * On KitKat and later the three layout flags are always added. For example, hiding passes
     * IMMERSIVE, HIDE_NAVIGATION and FULLSCREEN, and the decor view receives those plus
     * LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION and LAYOUT_FULLSCREEN.
     */
    private void setSystemUiFlags(int flags) {
        int additionalFlags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            additionalFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags | additionalFlags);
    }


    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Only the HIDE_NAVIGATION bit decides the direction; the early returns in show and hide
        // stop the flags this class sets itself from acting twice.
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
            hideSystemBars();
        } else {
            showSystemBars();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public boolean onBackPressed() {
        // Back first closes whichever panel is open and returns true. Only with no panel open does
        // it return false, so the activity's own back handling runs.
        int activeMenuItem = getActiveMenuItem();
        if (activeMenuItem == thumbnailGridOptionId) {
            toggleThumbnailGrid();
        } else if (activeMenuItem == outlineOptionId) {
            toggleOutline();
        } else if (activeMenuItem == searchOptionId) {
            toggleSearch();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns the currently visible page.
     */
    protected final int getPage() {
        return fragment.getPage();
    }

    /**
     * Sets the given page to visible.
     */
    protected final void setPage(int page) {
        fragment.setPage(page);
    }

    private void disableOptionsMenu() {
        menuEnabled = false;
        activity.invalidateOptionsMenu();
    }

    public void onDestroy() {
        // Removes the text selection listener that setFragment installed, because that listener
        // holds the activity.
        fragment.setTextSelectionListener(null);
    }

    @Override
    public boolean onPageClick(@NonNull PSPDFDocument document, int pageIndex, @Nullable MotionEvent e, @Nullable PointF viewCoordinates,
                               @Nullable Annotation clickedAnnotation) {
        // A tap on empty page area toggles the bars and is consumed; a tap on an annotation
        // returns false and leaves the bars alone.
        if (clickedAnnotation == null) {
            toggleSystemBars();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onDocumentClick() {
        // Taps on the document outside a page always toggle the bars and are consumed.
        toggleSystemBars();
        return true;
    }

    @Override
    public void onPageChanged(@NonNull PSPDFDocument document, int page) {
        if (configuration.isShowPageNumberOverlay() && views.getPageNumberOverlayView() != null) {
            // Page labels are compared with the 1-based page number. For index 4 with label "5"
            // the plain overlay shows 5 of the page count; for index 4 with label "iv" the labeled
            // variant shows both "iv" and 5.
            String label = document.getPageLabel(page, false);
            if (label == null) {
                views.getPageNumberOverlayView()
                        .setText(activity.getString(R.string.pspdf__page_overlay, page + 1, document.getPageCount()));
            } else {
                if (String.valueOf(page + 1).equals(label)) {
                    views.getPageNumberOverlayView()
                            .setText(activity.getString(R.string.pspdf__page_overlay, page + 1, document.getPageCount()));
                } else {
                    views.getPageNumberOverlayView().setText(
                            activity.getString(R.string.pspdf__page_overlay_with_label, label, page + 1, document.getPageCount()));
                }
            }
            // The running fade is cancelled first, so quick page changes restart the display.
            views.getPageNumberOverlayView().animate().cancel();
            views.getPageNumberOverlayView()
                    .animate().alpha(1.f).setStartDelay(0).setListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    views.getPageNumberOverlayView().animate().alpha(0.f).setStartDelay(1500).setListener(null);
                }
            });
        }

        // Keeps the thumbnail bar's highlighted page in sync, whether or not the page overlay is
        // enabled.
        if (views.getThumbnailBarView() != null) {
            views.getThumbnailBarView().setCurrentPage(page);
        }
    }

    @NonNull
    public PSPDFViews getViews() {
        return views;
    }

    @Override
    public void onShow(View v) {
        // Called by the panels registered in onDocumentLoaded, so the tint follows panel changes
        // made by any toggle method.
        updateMenuIcons();
    }

    @Override
    public void onHide(View v) {
        updateMenuIcons();
    }

    public void setDocument(@NonNull List<Uri> uriList, @Nullable List<String> passwordList, @Nullable List<String> contentSignatureList) {
        // The document is cleared so the menu treats the viewer as unloaded until onDocumentLoaded
        // fires for the new fragment.
        document = null;
        setFragment(PSPDFFragment.newInstance(uriList, passwordList, contentSignatureList, configuration.getConfiguration()));
    }
    
    public void setDocument(@NonNull DataProvider dataProvider, @Nullable String password, @Nullable String contentSignature) {
        document = null;
        // Same as the list variant, for a single document read through a data provider.
        setFragment(PSPDFFragment.newInstance(dataProvider, password, contentSignature, configuration.getConfiguration()));
    }

    private void setFragment(PSPDFFragment newFragment) {
        // Only a different fragment is committed to the container under the restore tag. The old
        // views are reset before the fragment is swapped.
        if (fragment != newFragment) {
            if (views != null) {
                views.resetDocument();
            }
            fragment = newFragment;
            activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.pspdf__activity_fragment_container, fragment, "PSPDFKit.Fragment")
                .commit();
        }

        // These steps run even when the fragment is unchanged, which is how a restored fragment is
        // wired up again. The title is reset with no document until loading completes.
        views = new PSPDFViews(contentView, fragment, configuration);
        activityListener.onSetActivityTitle(configuration, null);
        fragment.registerDocumentListener(this);
        fragment.setTextSelectionListener(
            new DefaultTextSelectionListener(activity, fragment, iconsTheme.getIconsColor()));
        fragment.setBackgroundColor(documentTheme.getBackgroundColor());
    }
}
