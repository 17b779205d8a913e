/*
 * Implements the action-bar operations on a Toolbar through a ToolbarWidgetWrapper, forwarding
 * title, display-option, height and context queries to it. Display options form a bitmask in which
 * bit 4 controls the home-as-up indicator and bit 8 decides whether a title reaches the view. Menu
 * updates are deferred: invalidateOptionsMenu posts menuUpdater to the toolbar's animation queue
 * and onDestroy removes it. Menu callbacks are installed lazily by ensureMenu, which onKeyShortcut
 * relies on.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ToolbarWidgetWrapper;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ToolbarActionBar extends ActionBarDelegate {
    public final ArrayList menuListeners = new ArrayList();
    public final DeferredAction menuUpdater = new DeferredAction(this, (byte) 13);
    public final ToolbarWidgetWrapper toolbarWrapper;
    public final Window.Callback windowCallback;
    public final BillingContext menuCallback;
    public boolean menuVisible = false;
    public boolean lastMenuVisibility = false;
    /**
     * Set by ensureMenu once the callbacks are installed and never reset, so installation happens
     * at most once per instance.
     */
    public boolean menuPrepared = false;

    /**
     * The getClass() calls reject a null toolbar or callback early with NullPointerException. The
     * initial title is applied only while wrapper.g is false, the flag setTitle sets, and it
     * reaches the view only when bit 8 is set.
     */
    public ToolbarActionBar(Toolbar toolbar, CharSequence charSequence, AppWindowCallback appWindowCallback) {
        ActionCallback actionCallback = new ActionCallback(this, (byte) 29);
        toolbar.getClass();
        this.toolbarWrapper = new ToolbarWidgetWrapper(toolbar, false);
        appWindowCallback.getClass();
        this.windowCallback = appWindowCallback;
        this.toolbarWrapper.k = appWindowCallback;
        toolbar.K = actionCallback;
        if (!this.toolbarWrapper.g) {
            this.toolbarWrapper.h = charSequence;
            if ((this.toolbarWrapper.b & 8) != 0) {
                ToolbarWidgetWrapper wrapper = this.toolbarWrapper;
                wrapper.a.C(charSequence);
                if (wrapper.g) {
                    ViewTagStore.setPaneTitle(wrapper.a.getRootView(), charSequence);
                }
            }
        }
        this.menuCallback = new BillingContext(this, (byte) 28);
    }

    /**
     * Returns true only when the toolbar has a menu view with a presenter whose f() reports true;
     * in every other case it returns false.
     */
    @Override // unnamed.ActionBarDelegate
    public final boolean closeOptionsMenu() {
        ActionMenuView actionMenuView = this.toolbarWrapper.a.c;
        if (actionMenuView != null) {
            androidx.appcompat.widget.b presenter = actionMenuView.v;
            if (presenter != null && presenter.f()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the expanded presenter holds a menu item, after asking that item to
     * collapse; with nothing expanded it returns false.
     */
    @Override // unnamed.ActionBarDelegate
    public final boolean collapseActionView() {
        androidx.appcompat.widget.j expandedPresenter = this.toolbarWrapper.a.O;
        if (expandedPresenter != null) {
            ToolbarMenuItem menuItem = expandedPresenter.d;
            if (menuItem != null) {
                if (expandedPresenter == null) {
                    menuItem = null;
                }
                if (menuItem != null) {
                    menuItem.collapseActionView();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only when the visibility differs from the last one recorded, so repeated calls with the
     * same value do nothing.
     */
    @Override // unnamed.ActionBarDelegate
    public final void dispatchMenuVisibilityChanged(boolean z) {
        if (z != this.lastMenuVisibility) {
            this.lastMenuVisibility = z;
            ArrayList arrayList = this.menuListeners;
            if (arrayList.size() > 0) {
                throw StringUtils2.elementError(0, arrayList);
            }
        }
    }

    @Override // unnamed.ActionBarDelegate
    public final int getDisplayOptions() {
        return this.toolbarWrapper.b;
    }

    @Override // unnamed.ActionBarDelegate
    public final int getHeight() {
        return this.toolbarWrapper.a.getHeight();
    }

    @Override // unnamed.ActionBarDelegate
    public final Context getThemedContext() {
        return this.toolbarWrapper.a.getContext();
    }

    /**
     * Removing the callback before posting keeps at most one update queued, so a burst of
     * invalidations runs menuUpdater once on the next animation frame.
     */
    @Override // unnamed.ActionBarDelegate
    public final boolean invalidateOptionsMenu() {
        ToolbarWidgetWrapper wrapper = this.toolbarWrapper;
        Toolbar toolbar = wrapper.a;
        DeferredAction deferredAction = this.menuUpdater;
        toolbar.removeCallbacks(deferredAction);
        Toolbar toolbar2 = wrapper.a;
        WeakHashMap weakHashMap = ViewTagStore.viewMap;
        toolbar2.postOnAnimation(deferredAction);
        return true;
    }

    /**
     * Drops any pending menuUpdater so it cannot run after the bar is destroyed.
     */
    @Override // unnamed.ActionBarDelegate
    public final void onDestroy() {
        this.toolbarWrapper.a.removeCallbacks(this.menuUpdater);
    }

    /**
     * A null menu from ensureMenu means no shortcut is handled; qwerty mode is on for every
     * keyboard type except 1 (KeyCharacterMap.NUMERIC) before the key is matched with flags 0.
     */
    @Override // unnamed.ActionBarDelegate
    public final boolean onKeyShortcut(int i, KeyEvent keyEvent) {
        ToolbarMenu menu = ensureMenu();
        if (menu != null) {
            menu.setQwertyMode(KeyCharacterMap.load(keyEvent.getDeviceId()).getKeyboardType() != 1);
            return menu.performShortcut(i, keyEvent, 0);
        }
        return false;
    }

    /**
     * Opens the menu only on key release (action 1, KeyEvent.ACTION_UP), yet returns true for
     * every event, so key presses are consumed too.
     */
    @Override // unnamed.ActionBarDelegate
    public final boolean onMenuKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == 1) {
            openOptionsMenu();
        }
        return true;
    }

    @Override // unnamed.ActionBarDelegate
    public final boolean openOptionsMenu() {
        return this.toolbarWrapper.a.E();
    }

    @Override // unnamed.ActionBarDelegate
    public final void setDisplayHomeAsUpEnabled(boolean z) {
        // Clears bit 4 and then sets it when z is true, keeping the other bits: options 8 become
        // 12 when enabling, and 12 become 8 when disabling.
        ToolbarWidgetWrapper wrapper = this.toolbarWrapper;
        wrapper.a(wrapper.b & ~4 | (z ? 4 : 0));
    }

    @Override // unnamed.ActionBarDelegate
    public final void setHomeActionContentDescription(int i) {
        this.toolbarWrapper.b(i);
    }

    @Override // unnamed.ActionBarDelegate
    public final void setHomeAsUpIndicator(Drawable drawable) {
        // The drawable is stored even while bit 4 is clear, and the view then gets null; with bit
        // 4 set, a null drawable falls back to wrapper.o.
        ToolbarWidgetWrapper wrapper = this.toolbarWrapper;
        wrapper.f = drawable;
        if ((wrapper.b & 4) == 0) {
            wrapper.a.z(null);
        } else {
            wrapper.a.z(drawable == null ? wrapper.o : drawable);
        }
    }

    @Override // unnamed.ActionBarDelegate
    public final void setTitle(CharSequence charSequence) {
        ToolbarWidgetWrapper wrapper = this.toolbarWrapper;
        // Raising the flag first makes later setWindowTitle calls return early, so an explicit
        // title outlasts window-title updates; the text reaches the view only when bit 8 is set.
        wrapper.g = true;
        wrapper.h = charSequence;
        if ((wrapper.b & 8) != 0) {
            wrapper.a.C(charSequence);
            if (wrapper.g) {
                ViewTagStore.setPaneTitle(wrapper.a.getRootView(), charSequence);
            }
        }
    }

    @Override // unnamed.ActionBarDelegate
    public final void setWindowTitle(CharSequence charSequence) {
        ToolbarWidgetWrapper wrapper = this.toolbarWrapper;
        if (wrapper.g) {
            return;
        }
        wrapper.h = charSequence;
        if ((wrapper.b & 8) != 0) {
            wrapper.a.C(charSequence);
            if (wrapper.g) {
                ViewTagStore.setPaneTitle(wrapper.a.getRootView(), charSequence);
            }
        }
    }

    /**
     * Installs the presenter and menu-builder callbacks on the toolbar, and on its menu view if
     * one already exists, then returns whatever the toolbar's n() yields, which onKeyShortcut
     * null-checks.
     */
    public final ToolbarMenu ensureMenu() {
        if (!this.menuPrepared) {
            EpubLoader presenterCallback = new EpubLoader(this, (byte) 7);
            AcknowledgeCallback menuBuilderCallback = new AcknowledgeCallback(this, (byte) 28);
            Toolbar toolbar = this.toolbarWrapper.a;
            toolbar.P = presenterCallback;
            toolbar.Q = menuBuilderCallback;
            ActionMenuView actionMenuView = toolbar.c;
            if (actionMenuView != null) {
                actionMenuView.w = presenterCallback;
                actionMenuView.x = menuBuilderCallback;
            }
            this.menuPrepared = true;
        }
        return this.toolbarWrapper.a.n();
    }
}
