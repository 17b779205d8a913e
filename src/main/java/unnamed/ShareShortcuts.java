/*
 * Builds two share-target dynamic shortcuts, one opening the main activity and one the reader, and
 * publishes them when needed. publishShareShortcuts builds both through createShortcut. It trims
 * them to the room left by the platform's per-activity limit, counting only other shortcuts, and
 * drops any already present with the same ID and label. handleShortcutIntent reads the platform's
 * shortcut-ID extra from a launch intent and reports use only for the two IDs that
 * isShareShortcutId accepts. Failures in either path are swallowed, so callers never see an
 * exception.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.BelrarenDocumentReaderActivity;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Utility methods for the share shortcuts: dynamic shortcuts that let share sheets target the
 * dictionary or the reader directly, plus reporting their use when a launch comes through one.
 */
public abstract class ShareShortcuts {
    /**
     * Creates one of our shortcuts with the given resource-based label and icon, category and
     * rank, pointing to {@code intent}. Throws IllegalArgumentException if the label is empty or there is no intent.
     */
    public static ShortcutInfoCompat createShortcut(Context context, String shortcutId, int shortLabelRes, int iconRes, String
            category, int rank, Intent intent) {
        ShortcutInfoCompat.Builder localShortcutInfo = new ShortcutInfoCompat.Builder(context, shortcutId);
        // Both labels come from the same string resource.
        localShortcutInfo.setShortLabel(context.getString(shortLabelRes));
        localShortcutInfo.setLongLabel(context.getString(shortLabelRes));
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // Each shortcut carries exactly one category, which a share target filter can match.
        Set<String> of = Collections.singleton(category);
        localShortcutInfo.setCategories(of);
        // Long-lived shortcuts may stay available to the system's share UI after they are removed
        // from the dynamic list.
        localShortcutInfo.setLongLived(true);
        localShortcutInfo.setRank(rank);
        localShortcutInfo.setIntents(new Intent[]{intent});
        // The icon resource is resolved within this app's own package.
        localShortcutInfo.setIcon(IconCompat.createWithResource(resources, packageName, iconRes));
        return localShortcutInfo.build();
    }

    /** Recognizes the IDs of our own share shortcuts. */
    public static boolean isShareShortcutId(final String str) {
        return SHARE_DICTIONARY_ID.equals(str) || SHARE_READER_ID.equals(str);
    }

    /**
     * Adds those of our two share shortcuts that are not published yet, within the per-activity
     * shortcut limit. Errors are logged rather than thrown.
     */
    public static void publishShareShortcuts(final Context context) {
        try {
            // Rank 100 places the dictionary shortcut ahead of the reader's 101. Its launch intent
            // opens the main activity with MAIN and LAUNCHER, the extra skip_clipboard set to true
            // and an extra shortcut_id.
            final ShortcutInfoCompat dictShortcut =
                    createShortcut(context, SHARE_DICTIONARY_ID, R.string.share_shortcut_dictionary, R.mipmap.ic_launcher, "com.belraren.chinesesystem.category.SHARE_DICTIONARY", 100, new Intent(context, BelrarenDroidMainActivity.class)
                            .setAction("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER").addFlags(872415232)
                            .putExtra("skip_clipboard", true).putExtra("shortcut_id", 67));
            final ShortcutInfoCompat readerShortcut =
                    createShortcut(context, SHARE_READER_ID, R.string.share_shortcut_reader, R.drawable.readicon, "com.belraren.chinesesystem.category.SHARE_READER", 101, new Intent(context, BelrarenDocumentReaderActivity.class).setAction("android.intent.action.MAIN"));
            final List<ShortcutInfoCompat> desiredShortcuts = Arrays.asList(dictShortcut, readerShortcut);

            final List<ShortcutInfoCompat> existingShortcuts = ShortcutManagerCompat.getDynamicShortcuts(context);
            // Only shortcuts that are not ours are counted, since ours are republished here and
            // should not eat into their own room.
            int count = 0;
            for (final ShortcutInfoCompat shortcutInfo : existingShortcuts) {
                count += !isShareShortcutId(shortcutInfo.getId()) ? 1 : 0;
            }
            final int maxShortcutCountPerActivity = context.getSystemService(ShortcutManager.class).getMaxShortcutCountPerActivity();
            // Example: with a limit of 4 and 3 other shortcuts, maxCountToAdd is 1, so only the
            // dictionary shortcut is kept.
            final int maxCountToAdd = maxShortcutCountPerActivity - count;

            // Math.max guards the case where other shortcuts already exceed the limit: a negative
            // count becomes an empty sublist instead of making subList throw.
            final List<ShortcutInfoCompat> shortcutsToAdd = maxCountToAdd < desiredShortcuts.size() ? desiredShortcuts.subList(0, Math.max
                    (maxCountToAdd, 0)) : desiredShortcuts;

            final ArrayList<ShortcutInfoCompat> filteredShortcuts = new ArrayList<>();
            for (final ShortcutInfoCompat shortcutInfo : shortcutsToAdd) {
                boolean exists = false;
                for (final ShortcutInfoCompat existing : existingShortcuts) {
                    // Matching on the label as well as the ID means a shortcut whose label text
                    // changed is added again and so updated.
                    if (existing.getId().equals(shortcutInfo.getId()) && TextUtils.equals(existing.getShortLabel(), shortcutInfo.getShortLabel())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    filteredShortcuts.add(shortcutInfo);
                }
            }
            // The platform call is skipped when nothing is new.
            if (!filteredShortcuts.isEmpty()) {
                ShortcutManagerCompat.addDynamicShortcuts(context, filteredShortcuts);
            }
        } catch (Exception e) {
            Log.w("ShareShortcuts", "couldn't publish share shortcuts", e);
        }
    }

    /** Reports the use of one of our share shortcuts named in a launch intent. */
    public static void handleShortcutIntent(final FragmentActivity activity, final Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }

        try {
            final String shortcutId = intent.getStringExtra("android.intent.extra.shortcut.ID");
            // A missing extra gives null, and isShareShortcutId(null) is false, so only our two
            // IDs get past here.
            if (!isShareShortcutId(shortcutId)) {
                return;
            }

            shortcutId.getClass();
            // Reporting runs inside the try, so any failure to get the service or report usage is
            // silently dropped.
            activity.getSystemService(ShortcutManager.class).reportShortcutUsed(shortcutId);
        } catch (Exception ignored) {
        }
    }

    /**
     * These IDs are shared by publishing and recognition, so changing one must keep both paths in
     * step.
     */
    public static final String SHARE_DICTIONARY_ID = "share_dictionary";
    public static final String SHARE_READER_ID = "share_reader";
}
