/*
 * Gathers one-line static wrappers that call Android and AndroidX APIs directly: back-invoked
 * dispatcher lookup and callback registration, package info lookup with a flags object,
 * accessibility node unique id and text selectability, application locales, shortcut surface
 * exclusion, and the selected-child flag on PopupListView. Several methods take Object and cast
 * inside, so callers can pass these platform types without naming them; a wrong argument type
 * fails with ClassCastException at the cast. The class keeps no state.
 */
package unnamed;

import android.app.LocaleManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.os.LocaleList;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.widget.Toolbar;

public abstract class ApiCompat {

    public static OnBackInvokedDispatcher findOnBackInvokedDispatcher(Toolbar toolbar) {
        return toolbar.findOnBackInvokedDispatcher();
    }

    public static PackageInfo getPackageInfoCompat(PackageManager packageManager, Context context)
            throws PackageManager.NameNotFoundException {
        // Looks up this app's own package with empty flags; NameNotFoundException propagates to
        // the caller rather than being handled here.
        return packageManager.getPackageInfo(context.getPackageName(),
                PackageManager.PackageInfoFlags.of(0));
    }

    public static String getUniqueId(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getUniqueId();
    }

    public static boolean isSelectedChildViewEnabled(PopupListView listView) {
        return listView.isSelectedChildViewEnabled();
    }

    public static boolean isTextSelectable(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.isTextSelectable();
    }

    public static LocaleList getApplicationLocales2(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setApplicationLocales2(Object localeManager, LocaleList localeList) {
        ((LocaleManager) localeManager).setApplicationLocales(localeList);
    }

    public static void setExcludedFromSurfaces(ShortcutInfo.Builder builder) {
        // A mask of 0 excludes the shortcut from no surfaces.
        builder.setExcludedFromSurfaces(0);
    }

    public static void setSelectedChildViewEnabled(PopupListView listView, boolean enabled) {
        listView.setSelectedChildViewEnabled(enabled);
    }

    public static void registerCallback(Object target, Object callback) {
        OnBackInvokedDispatcher dispatcher = (OnBackInvokedDispatcher) target;
        // Both casts must succeed: target must be an OnBackInvokedDispatcher and callback an
        // OnBackInvokedCallback.
        dispatcher.registerOnBackInvokedCallback(1000000, (OnBackInvokedCallback) callback);
    }

    public static void unregisterCallback(Object target, BackInvokedHandler callback) {
        OnBackInvokedDispatcher dispatcher = (OnBackInvokedDispatcher) target;
        // Passing a BackInvokedHandler here compiles only because it is itself an
        // OnBackInvokedCallback; it has to be the same object that was registered for anything to
        // be removed.
        dispatcher.unregisterOnBackInvokedCallback(callback);
    }
}
