/*
 * Keeps a stack of pages, child fragments implementing ToolbarHost, in one container of the child
 * fragment manager: replacePage pushes a page and confirmExit pops one, and each change keeps the
 * main activity's toolbar title, theme, drawer indicator and soft-input mode in step with the page
 * on top. A page requested before the view exists waits in pendingPage until onCreateView, and a
 * restoredPage or a reload asked for while not resumed is applied in onResume. Pages get this
 * fragment as their callback when pushed, when attached, when found at view creation and after a
 * pop. The section string comes from the arguments and is kept across recreation in saved state.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;


public class NavigationFragment extends BaseFragment implements FragmentManager.OnBackStackChangedListener {
    /**
     * Null until onCreateView; showPageWhenReady checks it to know whether a transaction can run
     * yet.
     */
    public View containerView;
    /**
     * Held only while no view exists; onCreateView pushes it without animation and clears it.
     */
    public ToolbarHost pendingPage;
    /**
     * When set, onResume discards the whole stack and shows this page as the new root, then clears
     * it.
     */
    public ToolbarHost restoredPage;
    /**
     * Stays false until a page has been pushed or found in the container, and onBackPressed
     * reports back as unhandled until then.
     */
    public boolean pageShown = false;
    public String section;
    /**
     * Set by refresh when not resumed, so onResume rebuilds the top page once.
     */
    public boolean pendingReload = false;
    /**
     * True only while onResume rebuilds the stack around restoredPage.
     */
    public boolean navigatingBack;

    public final boolean hasBackStack() {
        // More than one entry is needed because the first entry is the root page, which
        // confirmExit leaves in place.
        return this.isAdded() && this.getActivity() != null && !this.getActivity().isFinishing() && this.getChildFragmentManager().getBackStackEntryCount() > 1;
    }

    public final ToolbarHost currentPage(boolean includeDetached) {
        // includeDetached lets back handling reach the page even while this fragment is detached;
        // null comes back without an activity or when the container's fragment is not a
        // ToolbarHost.
        if (this.getActivity() != null && (!this.isDetached() || includeDetached)) {
            Fragment fragment = this.getChildFragmentManager().findFragmentById(R.id.BelrarenFragmentContainer);
            if (fragment instanceof ToolbarHost) {
                return (ToolbarHost) fragment;
            }
        }
        return null;
    }

    public final boolean confirmExit(boolean forceExit) {
        // Returns false with one entry or fewer, or when the fragment or its activity is not
        // usable, leaving back to the caller.
        if (!this.hasBackStack()) {
            return false;
        } else {
            // Ask before leaving an editor whose fields differ from their saved contents
            if (!forceExit && this.currentPage(false) instanceof EditEntryFragment) {
                EditEntryFragment editor = (EditEntryFragment) this.currentPage(false);
                boolean hasUnsavedChanges = false;

                for (int i = 0; i < editor.fieldViews.length; ++i) {
                    try {
                        // A field counts as changed when it has text but no saved value, or its
                        // text differs from a saved value: saved "abc" with "abd" typed asks,
                        // while an empty field with nothing saved does not.
                        if ((editor.fieldContents == null || editor.fieldContents[i] == null) && editor.fieldViews[i].getText().length() > 0 || editor.fieldContents != null && editor.fieldContents[i] != null && !editor.fieldViews[i].getText().toString().equals(editor.fieldContents[i])) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(editor.getActivity());
                            builder.setTitle("Exit without saving?");
                            builder.setMessage("Are you sure you want to exit without saving changes?");
                            // The method returns true after showing the dialog without popping;
                            // leaving is then up to ExitConfirmListener when Yes is tapped.
                            builder.setPositiveButton("Yes", new ExitConfirmListener(editor, (byte) 2));
                            builder.setNegativeButton("", null);
                            builder.create().show();
                            hasUnsavedChanges = true;
                        }
                    } catch (ArrayIndexOutOfBoundsException ignored) {
                        // fieldContents shorter than fieldViews ends the check at the first
                        // missing index, and the page is popped without asking.
                        break;
                    }

                    if (hasUnsavedChanges) {
                        return true;
                    }
                }
            }

            // Exceptions from the pop are ignored, and the toolbar is still updated for whatever
            // page is on top.
            try {
                this.getChildFragmentManager().popBackStackImmediate();
            } catch (Exception ignored) {

            }

            if (this.currentPage(false) != null) {
                // The page now on top gets this fragment as its callback again before the toolbar
                // is refreshed from it.
                this.currentPage(false).setCallback(this);
            }

            this.updateToolbar();
            return true;
        }
    }

    public final void showPageWhenReady(ToolbarHost navigable) {
        if (this.isAdded() && this.containerView != null) {
            // The first page appears without animation (style 2); later pages get the push
            // animations (style 1).
            this.replacePage(navigable, this.getChildFragmentManager().getBackStackEntryCount() > 0 ? 1 : 2);
        } else {
            this.pendingPage = navigable;
        }
    }

    public final void restoreCurrentPage() {
        // Rebuilds the top page as a fresh instance of its own class carrying its arguments and
        // saved state, then pops the old one and pushes the copy without animation.
        Fragment raw = this.getChildFragmentManager().findFragmentById(R.id.BelrarenFragmentContainer);
        if (raw instanceof ToolbarHost) {
            Bundle args = raw.getArguments();
            Fragment.SavedState savedState = this.getChildFragmentManager().saveFragmentInstanceState(raw);

            try {
                // Needs a public no-argument constructor; any exception here or in the swap is
                // swallowed without a report.
                Fragment replacement = (Fragment) raw.getClass().newInstance();
                replacement.setArguments(args);
                if (savedState != null) {
                    replacement.setInitialSavedState(savedState);
                }

                this.getChildFragmentManager().popBackStackImmediate();
                this.replacePage((ToolbarHost) replacement, 2);
            } catch (Exception ignored) {
            }
        }
    }

    public final void replacePage(ToolbarHost navigable, int animStyle) {
        navigable.setCallback(this);
        Fragment topFragment = navigable.getFragment().getTargetFragment();
        // A target fragment held by a different manager is cleared, so the page enters the child
        // manager without a link to a fragment outside it.
        if (topFragment != null && topFragment.getFragmentManager() != this.getChildFragmentManager()) {
            navigable.getFragment().setTargetFragment(null, 0);
        }

        // Only the first entry is tagged root, which onResume pops to when replacing the whole
        // stack.
        String tag = this.getChildFragmentManager().getBackStackEntryCount() == 0 ? "root" : null;
        FragmentManager fm = this.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (animStyle == 1) {
            ft.setCustomAnimations(R.anim.push_enter, R.anim.push_exit, R.anim.pop_enter, R.anim.pop_exit);
        }

        ft.addToBackStack(tag);
        this.currentPage(false);
        ft.replace(R.id.BelrarenFragmentContainer, navigable.getFragment(), null);
        // Allowed even after state has been saved, at the cost that such a transaction can be lost
        // if state is later restored.
        ft.commitAllowingStateLoss();
        this.pageShown = true;
    }

    public final void updateToolbar() {
        ToolbarHost page = this.currentPage(false);
        if (page != null) {
            CharSequence pageTitle = page.getTitle();
            // A page without a title gets a fixed default title.
            String title = pageTitle == null ? "Belraren" : pageTitle.toString();
            ((BelrarenDroidMainActivity) this.getActivity()).setToolbarTitle(title);
        }

        if (this.getActivity() instanceof BelrarenDroidMainActivity) {
            ((BelrarenDroidMainActivity) this.getActivity()).updateReaderTheme();
        }

        ToolbarHost shownPage = this.currentPage(false);
        if (shownPage != null) {
            // The page's hidesSoftInput chooses between two window soft-input modes each time the
            // toolbar is updated.
            if (shownPage.hidesSoftInput()) {
                this.getActivity().getWindow().setSoftInputMode(19);
            } else {
                this.getActivity().getWindow().setSoftInputMode(20);
            }
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Until a page exists, back is reported as unhandled; otherwise the top page decides, even
        // if this fragment is detached.
        if (!this.pageShown) {
            return false;
        } else {
            ToolbarHost page = this.currentPage(true);
            return page != null ? page.onBackPressed() : false;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ToolbarHost page = this.currentPage(false);
        if (page != null) {
            // Results delivered to this container are forwarded to the page on top.
            page.getFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so it is in place when the child manager restores and
        // attaches saved pages.
        this.getChildFragmentManager().addFragmentOnAttachListener((fm, fragment) -> {
            if (fragment instanceof ToolbarHost) {
                ((ToolbarHost) fragment).setCallback(this);
            }
        });
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        if (this.getArguments() != null) {
            this.section = this.getArguments().getString("section");
        }

        if (savedInstanceState != null) {
            // A section saved in state overrides the one from the arguments.
            String restoredSection = savedInstanceState.getString("nav_fragment_section");
            if (restoredSection != null) {
                this.section = restoredSection;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.containerView = inflater.inflate(R.layout.fragmentcontainer, null);
        // Removing first keeps a single registration when the view is created again.
        this.getChildFragmentManager().removeOnBackStackChangedListener(this);
        this.getChildFragmentManager().addOnBackStackChangedListener(this);
        if (this.pendingPage != null) {
            this.replacePage(this.pendingPage, 2);
            this.pendingPage = null;
        }

        Fragment fragment = this.getChildFragmentManager().findFragmentById(R.id.BelrarenFragmentContainer);
        // A page already in the container, as after recreation, gets its callback and counts as
        // shown.
        if (fragment != null && fragment instanceof ToolbarHost) {
            ((ToolbarHost) fragment).setCallback(this);
            this.pageShown = true;
            if (this.getActivity() instanceof BelrarenDroidMainActivity) {
                ((BelrarenDroidMainActivity) this.getActivity()).updateReaderTheme();
            }
        }

        if (this.getActivity() instanceof BelrarenDroidMainActivity) {
            ((BelrarenDroidMainActivity) this.getActivity()).updateDrawerIndicator();
        }

        return this.containerView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.restoredPage != null) {
            this.navigatingBack = true;
            // Flag 1 pops inclusively, removing the root entry too, so the stack is empty and
            // showPageWhenReady pushes restoredPage as the new root without animation.
            this.getChildFragmentManager().popBackStackImmediate("root", 1);
            this.showPageWhenReady(this.restoredPage);
            if (this.currentPage(false) != null) {
                this.currentPage(false).setCallback(this);
            }

            this.navigatingBack = false;
        } else if (this.pendingReload) {
            // A reload asked for by refresh while not resumed happens here.
            this.restoreCurrentPage();
        }

        // Both requests are cleared so each applies once.
        this.restoredPage = null;
        this.pendingReload = false;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (this.section != null) {
            // Read back in onCreate ahead of the argument value.
            outState.putString("nav_fragment_section", this.section);
        }
    }

    @Override
    public final void refresh() {
        // Rebuilding needs a resumed fragment; otherwise it waits for onResume.
        if (this.isResumed()) {
            this.restoreCurrentPage();
        } else {
            this.pendingReload = true;
        }

    }

    @Override
    public final void onBackStackChanged() {
        // Only the main activity is told; other hosts get neither the indicator nor the toolbar
        // update.
        if (this.getActivity() instanceof BelrarenDroidMainActivity) {
            ((BelrarenDroidMainActivity) this.getActivity()).updateDrawerIndicator();
            this.updateToolbar();
        }

    }

    public final boolean usesOverlayToolbar() {
        ToolbarHost page = this.currentPage(false);
        // True only for an OcrFragment whose root view is an OcrCameraView with stillLoaded false.
        return page instanceof com.belraren.chinesesystem.OcrFragment
                && ((com.belraren.chinesesystem.OcrFragment) page).getView() instanceof com.belraren.chinesesystem.OcrCameraView
                && !((com.belraren.chinesesystem.OcrCameraView) ((com.belraren.chinesesystem.OcrFragment) page).getView()).stillLoaded;
    }

    /** True while the main screen's drawer of sections is open over this section. */
    public final boolean isInDrawer() {
        DrawerLayout drawer = this.getActivity() == null ? null : (DrawerLayout) this.getActivity().findViewById(R.id.MainDrawer);
        return drawer != null && drawer.isDrawerOpen(GravityCompat.START);
    }

    public final void setDrawerOpen(boolean open) {
        // Does nothing without an activity or without the drawer view.
        DrawerLayout drawer = this.getActivity() == null ? null : (DrawerLayout) this.getActivity().findViewById(R.id.MainDrawer);
        if (drawer != null) {
            if (open) {
                drawer.openDrawer(GravityCompat.START);
            } else {
                drawer.closeDrawer(GravityCompat.START);
            }
        }
    }
}
