/*
 * Builds and maintains the PDF activity's toolbar menu. The constructor reads icon resource ids
 * and two tint colours from the theme and turns each id into a drawable. onPrepareOptionsMenu
 * rebuilds the items from the activity configuration and the current document, and
 * onOptionsItemSelected forwards taps to the ActivityMenuListener. The active item is kept in
 * lastActiveViewComponent; updateMenuIcons records it and re-tints the items, and every icon and
 * colour setter calls it so changes show at once. hideMenu and showMenu flip showingMenu and
 * invalidate the options menu, so the menu is rebuilt the next time it is prepared.
 */
package com.pspdfkit.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pspdfkit.R;
import com.pspdfkit.configuration.activity.PdfActivityConfiguration;
import com.pspdfkit.document.DocumentPermission;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.printing.DocumentPrintManager;
import com.pspdfkit.framework.a_2;
import com.pspdfkit.framework.eg;
import com.pspdfkit.framework.ev;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;

/**
 * Implements PdfActivityToolbarApi by keeping, for most toolbar items, a normal and an activated
 * icon plus one tint colour for each state.
 */
public class PdfActivityMenuManager implements PdfActivityToolbarApi {
    /**
     * These ids are used both when adding items in onPrepareOptionsMenu and when matching taps in
     * onOptionsItemSelected; MENU_OPTION_SETTINGS is also looked up as a view id to anchor the
     * settings popup.
     */
    @IdRes public static final int MENU_OPTION_THUMBNAIL_GRID = R.id.pspdf__menu_option_thumbnail_grid;
    @IdRes public static final int MENU_OPTION_SEARCH = R.id.pspdf__menu_option_search;
    @IdRes public static final int MENU_OPTION_OUTLINE = R.id.pspdf__menu_option_outline;
    @IdRes public static final int MENU_OPTION_EDIT_ANNOTATIONS = R.id.pspdf__menu_option_edit_annotations;
    @IdRes public static final int MENU_OPTION_SHARE = R.id.pspdf__menu_option_share;
    @IdRes public static final int MENU_OPTION_SETTINGS = R.id.pspdf__menu_option_settings;

    /**
     * Receives the actions triggered from the menu; the overload taking animDurationMs is used
     * only for search, and thumbnail grid and outline use the overload without a duration.
     */
    interface ActivityMenuListener {
        void toggleView(@NonNull PSPDFKitViews.Type viewType);
        void toggleView(@NonNull PSPDFKitViews.Type view, long animDurationMs);
        void showSharingMenu();
        void showSettingsPopupWindow(View view);
        void toggleAnnotationCreationMode();
    }

    /**
     * The view currently shown as active in the toolbar; at most one item is drawn with its
     * activated icon, and NONE draws every item normally. Share has no value here and is never
     * drawn as active.
     */
    enum ActiveViewComponent {
        NONE,
        THUMBNAIL_GRID,
        SEARCH,
        OUTLINE,
        ANNOTATION_CREATION_TOOLBAR,
        SETTINGS
    }

    @NonNull private final Activity owner;
    @NonNull private final ActivityMenuListener listener;
    @NonNull private final PdfActivityConfiguration activityConfiguration;

    /**
     * Normal-state tint and icon ids, read from the theme in the constructor, with library
     * resources used where the theme leaves an attribute unset.
     */
    @ColorInt private int iconsColor;
    @DrawableRes private int thumbnailGridIcon;
    @DrawableRes private int searchIcon;
    @DrawableRes private int outlineIcon;
    @DrawableRes private int editAnnotationsIcon;
    @DrawableRes private int shareIcon;
    @DrawableRes private int printIcon;
    @DrawableRes private int settingsIcon;

    /**
     * Activated-state counterparts; share and print have none, so they are always drawn in their
     * normal state.
     */
    @ColorInt private int iconsColorActivated;
    @DrawableRes private int thumbnailGridIconActivated;
    @DrawableRes private int searchIconActivated;
    @DrawableRes private int outlineIconActivated;
    @DrawableRes private int editAnnotationsIconActivated;
    @DrawableRes private int settingsIconActivated;

    /**
     * Remembered so that updateMenuIcons() without arguments can re-apply the active state after
     * the menu is rebuilt or an icon or colour changes.
     */
    @NonNull private ActiveViewComponent lastActiveViewComponent = ActiveViewComponent.NONE;
    /**
     * Filled only when onPrepareOptionsMenu adds the item and null before that;
     * updateMenuIconState skips a null item, so icon updates made earlier only store state.
     */
    @Nullable private MenuItem miThumbnailGrid;
    @Nullable private MenuItem miSearch;
    @Nullable private MenuItem miOutline;
    @Nullable private MenuItem miEditAnnotations;
    @Nullable private MenuItem miShare;
    @Nullable private MenuItem miSettings;
    /**
     * When false, onPrepareOptionsMenu leaves the menu empty and returns false.
     */
    private boolean showingMenu = true;

    /**
     * Drawables resolved from the resource ids. onPrepareOptionsMenu sets their alpha to 255 for
     * usable items or 128 for disabled ones, and updateMenuIconState sets their tint before
     * handing them to the menu items.
     */
    @Nullable private Drawable thumbnailGridIconDrawable;
    @Nullable private Drawable thumbnailGridIconActivatedDrawable;
    @Nullable private Drawable outlineIconDrawable;
    @Nullable private Drawable outlineIconActivatedDrawable;
    @Nullable private Drawable searchIconDrawable;
    @Nullable private Drawable searchIconActivatedDrawable;
    @Nullable private Drawable editAnnotationsIconDrawable;
    @Nullable private Drawable editAnnotationsIconActivatedDrawable;
    @Nullable private Drawable shareIconDrawable;
    @Nullable private Drawable printIconDrawable;
    @Nullable private Drawable settingsIconDrawable;
    @Nullable private Drawable settingsIconActivatedDrawable;

    /**
     * The activity is kept for theme lookup, drawable loading, findViewById and
     * invalidateOptionsMenu.
     */
    public PdfActivityMenuManager(@NonNull final Activity owner, @NonNull ActivityMenuListener listener,
                                  @NonNull final PdfActivityConfiguration activityConfiguration) {
        this.owner = owner;
        this.listener = listener;
        this.activityConfiguration = activityConfiguration;

        //noinspection ConstantConditions
        TypedArray theme = owner.getTheme().obtainStyledAttributes(null, R.styleable.pspdf__ActionBarIcons,
                R.attr.pspdf__actionBarIconsStyle, R.style.pspdf__ActionBarIcons);

        //noinspection ConstantConditions
        iconsColor = theme.getColor(R.styleable.pspdf__ActionBarIcons_pspdf__iconsColor, ContextCompat.getColor(owner, R.color.pspdf__color_white));
        // Each getResourceId falls back to a bundled drawable when the theme leaves the attribute
        // unset. Most activated variants fall back to the same drawable as the normal one; only
        // the thumbnail grid has a separate active default.
        outlineIcon = theme.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__outlineIcon, R.drawable.pspdf__ic_outline);
        searchIcon = theme.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__searchIcon, R.drawable.pspdf__ic_search);
        thumbnailGridIcon = theme.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__gridIcon, R.drawable.pspdf__ic_thumbnails);
        editAnnotationsIcon = theme.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__editAnnotationsIcon, R.drawable.pspdf__ic_edit_annotations);
        shareIcon = theme.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__shareIcon, R.drawable.pspdf__ic_share);
        printIcon = theme.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__printIcon, R.drawable.pspdf__ic_print);
        settingsIcon = theme.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__settingsIcon, R.drawable.pspdf__ic_settings);
        iconsColorActivated = theme.getColor(R.styleable.pspdf__ActionBarIcons_pspdf__iconsColorActivated, ContextCompat.getColor(owner, R.color.pspdf__color_white));
        outlineIconActivated = theme.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__outlineIconActivated, R.drawable.pspdf__ic_outline);
        searchIconActivated = theme.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__searchIconActivated, R.drawable.pspdf__ic_search);
        thumbnailGridIconActivated = theme.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__gridIconActivated, R.drawable.pspdf__ic_thumbnails_active);
        editAnnotationsIconActivated = theme.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__editAnnotationsIconActivated, R.drawable.pspdf__ic_edit_annotations);
        settingsIconActivated = theme.getResourceId(R.styleable.pspdf__ActionBarIcons_pspdf__settingsIconActivated, R.drawable.pspdf__ic_settings);
        // Recycling hands the TypedArray back to the framework, so every attribute read must come
        // before this call.
        theme.recycle();

        // Converted once here from the theme ids; the set*Icon methods later replace these
        // drawables.
        thumbnailGridIconDrawable = ev.b(this.owner, thumbnailGridIcon);
        thumbnailGridIconActivatedDrawable = ev.b(this.owner, thumbnailGridIconActivated);
        outlineIconDrawable = ev.b(this.owner, outlineIcon);
        outlineIconActivatedDrawable = ev.b(this.owner, outlineIconActivated);
        searchIconDrawable = ev.b(this.owner, searchIcon);
        searchIconActivatedDrawable = ev.b(this.owner, searchIconActivated);
        editAnnotationsIconDrawable = ev.b(this.owner, editAnnotationsIcon);
        editAnnotationsIconActivatedDrawable = ev.b(this.owner, editAnnotationsIconActivated);
        shareIconDrawable = ev.b(this.owner, shareIcon);
        printIconDrawable = ev.b(this.owner, printIcon);
        settingsIconDrawable = ev.b(this.owner, settingsIcon);
        settingsIconActivatedDrawable = ev.b(this.owner, settingsIconActivated);

        // Every menu item field is still null at this point, so this only records NONE as the
        // active component and tints nothing.
        updateMenuIcons(lastActiveViewComponent);
    }

    /**
     * Uses the activated drawable only when the item is active and such a drawable exists;
     * otherwise it uses the normal drawable with the normal colour. For example, active=true with
     * a null activatedIcon takes the else branch and tints icon with iconsColor. Drawable.setTint
     * exists only from Lollipop on, so older versions show icons untinted.
     */
    private void updateMenuIconState(@Nullable MenuItem menuItem, boolean active, @ColorInt final int iconsColor, @ColorInt final int iconsColorActivated,
                                     @Nullable Drawable icon, @Nullable Drawable activatedIcon) {
        if (menuItem == null) {
            return;
        }

        if (active && activatedIcon != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activatedIcon.setTint(iconsColorActivated);
            }
            menuItem.setIcon(activatedIcon);
        } else {
            if (icon != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon.setTint(iconsColor);
            }
            menuItem.setIcon(icon);
        }
    }

    /**
     * Re-applies the remembered active component. Used after a menu rebuild or any icon or colour
     * change.
     */
    private void updateMenuIcons() {
        updateMenuIcons(lastActiveViewComponent);
    }

    /**
     * The icon getters return the resource ids resolved from the theme in the constructor.
     */
    @Override
    public int getEditAnnotationsIcon() {
        return editAnnotationsIcon;
    }

    @Override
    public int getEditAnnotationsIconActivated() {
        return editAnnotationsIconActivated;
    }

    @Override
    public int getOutlineIcon() {
        return outlineIcon;
    }

    @Override
    public int getOutlineIconActivated() {
        return outlineIconActivated;
    }

    @Override
    public int getPrintIcon() {
        return printIcon;
    }

    @Override
    public int getSearchIcon() {
        return searchIcon;
    }

    @Override
    public int getSearchIconActivated() {
        return searchIconActivated;
    }

    @Override
    public int getSettingsIcon() {
        return settingsIcon;
    }

    @Override
    public int getSettingsIconActivated() {
        return settingsIconActivated;
    }

    @Override
    public int getShareIcon() {
        return shareIcon;
    }

    @Override
    public int getThumbnailGridIcon() {
        return thumbnailGridIcon;
    }

    @Override
    public int getThumbnailGridIconActivated() {
        return thumbnailGridIconActivated;
    }

    /**
     * Starts as the theme colour, white by default, and afterwards follows setToolbarIconsColor.
     */
    @Override
    public int getToolbarIconsColor() {
        return iconsColor;
    }

    @Override
    public int getToolbarIconsColorActivated() {
        return iconsColorActivated;
    }

    /**
     * Invalidation makes the activity prepare its options menu again, and that pass leaves it
     * empty because showingMenu is now false.
     */
    void hideMenu() {
        showingMenu = false;
        owner.invalidateOptionsMenu();
    }

    /**
     * Returns true only for thumbnail grid, search and outline. Annotations, settings and share
     * still reach the listener but return false, as do ids this class does not know.
     */
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == MENU_OPTION_THUMBNAIL_GRID) {
            listener.toggleView(PSPDFKitViews.Type.VIEW_THUMBNAIL_GRID);
            return true;
        } else if (id == MENU_OPTION_SEARCH) {
            // Search type 1 gets an animated toggle.
            listener.toggleView(PSPDFKitViews.Type.VIEW_SEARCH, activityConfiguration.getSearchType() == 1 ? 300L : 0L);
            return true;
        } else if (id == MENU_OPTION_OUTLINE) {
            listener.toggleView(PSPDFKitViews.Type.VIEW_OUTLINE);
            return true;
        } else if (id == MENU_OPTION_EDIT_ANNOTATIONS) {
            listener.toggleAnnotationCreationMode();
        } else if (id == MENU_OPTION_SETTINGS) {
            // Fall back to the last toolbar child when the settings item has no view of its own.
            View view = owner.findViewById(MENU_OPTION_SETTINGS);
            if (view == null) {
                // Expects the coordinator layout to be in the activity's layout. With no children
                // the index is -1, getChildAt yields null, and that null is passed on to the
                // listener.
                ToolbarCoordinatorLayout coordinator = (ToolbarCoordinatorLayout) owner.findViewById(R.id.pspdf__toolbar_coordinator);
                view = coordinator.getChildAt(coordinator.getChildCount() - 1);
            }

            listener.showSettingsPopupWindow(view);
        } else if (id == MENU_OPTION_SHARE) {
            listener.showSharingMenu();
        }

        return false;
    }

    /**
     * Rebuilds the whole menu on each call. Items are added in a fixed order: annotations,
     * outline, search, settings, share, thumbnail grid. Each item appears only when its feature is
     * on. It is disabled, with its icon dimmed to alpha 128, when there is no document or the
     * feature cannot be used. Returns whether at least one item was added.
     */
    @SuppressLint("AlwaysShowAction")
    @SuppressWarnings("ConstantConditions")
    public boolean onPrepareOptionsMenu(@NonNull Menu menu, @Nullable PdfDocument document) {
        // Clearing first means repeated calls do not add a second item with the same id.
        menu.clear();

        if (!showingMenu) {
            return false;
        }

        boolean menuItemAdded = false;

        // The result of a_2.d() for this configuration decides whether the annotations item is
        // added; whether it is enabled depends on the document granting ANNOTATIONS_AND_FORMS.
        if (a_2.d().a(activityConfiguration.getConfiguration())) {
            miEditAnnotations = menu.add(Menu.NONE, MENU_OPTION_EDIT_ANNOTATIONS, Menu.NONE, eg.a(owner, R.string.pspdf__annotations, null));
            final boolean enabled = document != null && document.hasPermission(DocumentPermission.ANNOTATIONS_AND_FORMS);
            if (editAnnotationsIconDrawable != null) {
                editAnnotationsIconDrawable.setAlpha(enabled ? 255 : 128);
            }
            if (miEditAnnotations != null) {
                miEditAnnotations.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                miEditAnnotations.setEnabled(enabled);
            }
            menuItemAdded = true;
        }

        if (activityConfiguration.isOutlineEnabled() || activityConfiguration.isAnnotationListEnabled() || activityConfiguration.isBookmarkListEnabled()) {
            miOutline = menu.add(Menu.NONE, MENU_OPTION_OUTLINE, Menu.NONE, eg.a(owner, R.string.pspdf__activity_menu_outline, null));
            boolean emptyOutline = document == null || document.getInternal().j.isEmpty();
            // With a document, the item is enabled when the outline is not empty or either list
            // view is enabled. For example, emptyOutline true with both lists off gives false,
            // which swaps in the no-outline title and dims the icon. Without a document it is
            // always disabled.
            final boolean enabled = document != null && (!emptyOutline || activityConfiguration.isAnnotationListEnabled() || activityConfiguration.isBookmarkListEnabled());
            if (outlineIconDrawable != null) {
                outlineIconDrawable.setAlpha(enabled ? 255 : 128);
            }
            if (miOutline != null) {
                if (!enabled) {
                    miOutline.setTitle(R.string.pspdf__activity_menu_no_outline);
                }
                miOutline.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                miOutline.setEnabled(enabled);
            }
            menuItemAdded = true;
        }

        if (activityConfiguration.isSearchEnabled()) {
            miSearch = menu.add(Menu.NONE, MENU_OPTION_SEARCH, Menu.NONE, eg.a(owner, R.string.pspdf__activity_menu_search, null));
            // Search, settings and thumbnail grid need only a loaded document to be enabled.
            if (searchIconDrawable != null) {
                searchIconDrawable.setAlpha(document != null ? 255 : 128);
            }
            if (miSearch != null) {
                miSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                miSearch.setEnabled(document != null);
            }
            menuItemAdded = true;
        }

        if (activityConfiguration.isSettingsItemEnabled()) {
            miSettings = menu.add(Menu.NONE, MENU_OPTION_SETTINGS, Menu.NONE, eg.a(owner, R.string.pspdf__activity_menu_settings, null));
            if (settingsIconDrawable != null) {
                settingsIconDrawable.setAlpha(document != null ? 255 : 128);
            }
            if (miSettings != null) {
                miSettings.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                miSettings.setEnabled(document != null);
            }
            menuItemAdded = true;
        }

        // One item serves both sharing and printing, and it is added when either is available.
        // Both the share and print drawables get the same alpha, because updateMenuIcons shows one
        // or the other on this item.
        if (activityConfiguration.isShareEnabled() || DocumentPrintManager.get().isPrintingAvailable(activityConfiguration)) {
            miShare = menu.add(Menu.NONE, MENU_OPTION_SHARE, Menu.NONE, eg.a(owner, R.string.pspdf__share, null));
            if (miShare != null) {
                boolean enabled = document != null;
                // Example: with sharing off, printing available and a document loaded, enabled
                // becomes the result of isPrintingEnabled. With sharing on, the print check is
                // skipped and a loaded document is enough.
                if (enabled && !activityConfiguration.isShareEnabled() && DocumentPrintManager.get().isPrintingAvailable(activityConfiguration))
                    enabled = DocumentPrintManager.get().isPrintingEnabled(activityConfiguration, document);
                miShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                miShare.setEnabled(enabled);
                if (shareIconDrawable != null) {
                    shareIconDrawable.setAlpha(enabled ? 255 : 128);
                }
                if (printIconDrawable != null) {
                    printIconDrawable.setAlpha(enabled ? 255 : 128);
                }
            }
            menuItemAdded = true;
        }

        if (activityConfiguration.isThumbnailGridEnabled()) {
            miThumbnailGrid = menu.add(Menu.NONE, MENU_OPTION_THUMBNAIL_GRID, Menu.NONE, eg.a(owner, R.string.pspdf__activity_menu_pagegrid, null));
            if (thumbnailGridIconDrawable != null) {
                thumbnailGridIconDrawable.setAlpha(document != null ? 255 : 128);
            }
            if (miThumbnailGrid != null) {
                miThumbnailGrid.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                miThumbnailGrid.setEnabled(document != null);
            }
            menuItemAdded = true;
        }

        // Puts tinted icons on the freshly created items and keeps the remembered active component
        // highlighted.
        updateMenuIcons();

        return menuItemAdded;
    }

    /**
     * Each icon setter replaces only the drawable and re-applies icons at once, so current items
     * update immediately. The enabled or disabled alpha is applied to the new drawable only on the
     * next onPrepareOptionsMenu.
     */
    @Override
    public void setEditAnnotationsIcon(@DrawableRes int editAnnotationsIcon) {
        this.editAnnotationsIconDrawable = ev.b(owner, editAnnotationsIcon);
        updateMenuIcons();
    }

    @Override
    public void setEditAnnotationsIconActivated(@DrawableRes int editAnnotationsIconActivated) {
        this.editAnnotationsIconActivatedDrawable = ev.b(owner, editAnnotationsIconActivated);
        updateMenuIcons();
    }

    @Override
    public void setOutlineIcon(@DrawableRes int outlineIcon) {
        this.outlineIconDrawable = ev.b(owner, outlineIcon);
        updateMenuIcons();
    }

    @Override
    public void setOutlineIconActivated(@DrawableRes int outlineIconActivated) {
        this.outlineIconActivatedDrawable = ev.b(owner, outlineIconActivated);
        updateMenuIcons();
    }

    /**
     * The print drawable is shown on the share item only when sharing is disabled in the
     * configuration.
     */
    @Override
    public void setPrintIcon(@DrawableRes int printIcon) {
        this.printIconDrawable = ev.b(owner, printIcon);
        updateMenuIcons();
    }

    @Override
    public void setSearchIcon(@DrawableRes int searchIcon) {
        this.searchIconDrawable = ev.b(owner, searchIcon);
        updateMenuIcons();
    }

    @Override
    public void setSearchIconActivated(@DrawableRes int searchIconActivated) {
        this.searchIconActivatedDrawable = ev.b(owner, searchIconActivated);
        updateMenuIcons();
    }

    @Override
    public void setSettingsIcon(@DrawableRes int settingsIcon) {
        this.settingsIconDrawable = ev.b(owner, settingsIcon);
        updateMenuIcons();
    }

    @Override
    public void setSettingsIconActivated(@DrawableRes int settingsIconActivated) {
        this.settingsIconActivatedDrawable = ev.b(owner, settingsIconActivated);
        updateMenuIcons();
    }

    @Override
    public void setShareIcon(@DrawableRes int shareIcon) {
        this.shareIconDrawable = ev.b(owner, shareIcon);
        updateMenuIcons();
    }

    @Override
    public void setThumbnailGridIcon(@DrawableRes int thumbnailGridIcon) {
        this.thumbnailGridIconDrawable = ev.b(owner, thumbnailGridIcon);
        updateMenuIcons();
    }

    @Override
    public void setThumbnailGridIconActivated(@DrawableRes int thumbnailGridIconActivated) {
        this.thumbnailGridIconActivatedDrawable = ev.b(owner, thumbnailGridIconActivated);
        updateMenuIcons();
    }

    /**
     * Colour changes take effect by re-tinting the current items through updateMenuIcons; before
     * Lollipop no tint is applied.
     */
    @Override
    public void setToolbarIconsColor(@ColorInt int color) {
        this.iconsColor = color;
        updateMenuIcons();
    }

    @Override
    public void setToolbarIconsColorActivated(@ColorInt int color) {
        this.iconsColorActivated = color;
        updateMenuIcons();
    }

    /**
     * Invalidation makes the activity prepare the menu again, and with showingMenu true the items
     * are added back.
     */
    void showMenu() {
        showingMenu = true;
        owner.invalidateOptionsMenu();
    }

    /**
     * Records the new active component and re-tints every created item so that only the matching
     * one can use its activated drawable and colour. For example, SEARCH draws search with
     * searchIconActivatedDrawable tinted iconsColorActivated, while outline, grid, annotations and
     * settings use their normal drawables.
     */
    void updateMenuIcons(@NonNull ActiveViewComponent fragmentType) {
        lastActiveViewComponent = fragmentType;

        updateMenuIconState(miOutline, fragmentType == ActiveViewComponent.OUTLINE,
                iconsColor, iconsColorActivated, outlineIconDrawable, outlineIconActivatedDrawable);
        updateMenuIconState(miSearch, fragmentType == ActiveViewComponent.SEARCH,
                iconsColor, iconsColorActivated, searchIconDrawable, searchIconActivatedDrawable);
        updateMenuIconState(miThumbnailGrid, fragmentType == ActiveViewComponent.THUMBNAIL_GRID,
                iconsColor, iconsColorActivated, thumbnailGridIconDrawable, thumbnailGridIconActivatedDrawable);
        updateMenuIconState(miEditAnnotations, fragmentType == ActiveViewComponent.ANNOTATION_CREATION_TOOLBAR,
                iconsColor, iconsColorActivated, editAnnotationsIconDrawable, editAnnotationsIconActivatedDrawable);
        updateMenuIconState(miSettings, fragmentType == ActiveViewComponent.SETTINGS,
                iconsColor, iconsColorActivated, settingsIconDrawable, settingsIconActivatedDrawable);
        // Share is never active and has no activated drawable. It shows the share drawable when
        // sharing is enabled and the print drawable otherwise, matching the reason the item was
        // added.
        updateMenuIconState(miShare, false, iconsColor, iconsColorActivated,
                activityConfiguration.isShareEnabled() ? shareIconDrawable : printIconDrawable, null);
    }
}
