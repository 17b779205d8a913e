package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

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
     * rank, pointing to {@code intent}. Returns null if the label is empty or there is no intent.
     */
    public static AppContext createShortcut(Context context, String shortcutId, int shortLabelRes, int iconRes, String
            category, int rank, Intent intent) {
        AppContext localShortcutInfo = new AppContext();
        localShortcutInfo.context = context;
        localShortcutInfo.id = shortcutId;
        localShortcutInfo.shortLabel = context.getString(shortLabelRes);
        localShortcutInfo.longLabel = context.getString(shortLabelRes);
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        Set<String> of = Collections.singleton(category);
        localShortcutInfo.categories = new StringSet();
        localShortcutInfo.categories.addAll(of);
        localShortcutInfo.longLived = true;
        localShortcutInfo.rank = rank;
        localShortcutInfo.intents = new Intent[]{intent};
        localShortcutInfo.icon = IconCompat.createWithResource(resources, packageName, iconRes);
        if (TextUtils.isEmpty(localShortcutInfo.shortLabel)) {
            Preconditions3.illegalArgument("Shortcut must have a non-empty label");
            return null;
        } else if (localShortcutInfo.intents == null || localShortcutInfo.intents.length == 0) {
            Preconditions3.illegalArgument("Shortcut must have an intent");
            return null;
        } else {
            return localShortcutInfo;
        }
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
            final AppContext dictShortcut =
                    createShortcut(context, SHARE_DICTIONARY_ID, R.string.share_shortcut_dictionary, R.mipmap.ic_launcher, "com.belraren.chinesesystem.category.SHARE_DICTIONARY", 100, new Intent(context, BelrarenDroidMainActivity.class)
                            .setAction("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER").addFlags(872415232)
                            .putExtra("skip_clipboard", true).putExtra("shortcut_id", 67));
            final AppContext readerShortcut =
                    createShortcut(context, SHARE_READER_ID, R.string.share_shortcut_reader, R.drawable.readicon, "com.belraren.chinesesystem.category.SHARE_READER", 101, new Intent(context, BelrarenDocumentReaderActivity.class).setAction("android.intent.action.MAIN"));
            final List<AppContext> desiredShortcuts = Arrays.asList(dictShortcut, readerShortcut);

            final List<AppContext> existingShortcuts = ShortcutStore.loadShortcuts(context);
            int count = 0;
            for (final AppContext shortcutInfo : existingShortcuts) {
                count += !isShareShortcutId(shortcutInfo.id) ? 1 : 0;
            }
            final int maxShortcutCountPerActivity = context.getSystemService(ShortcutManager.class).getMaxShortcutCountPerActivity();
            final int maxCountToAdd = maxShortcutCountPerActivity - count;

            final List<AppContext> shortcutsToAdd = maxCountToAdd < desiredShortcuts.size() ? desiredShortcuts.subList(0, Math.max
                    (maxCountToAdd, 0)) : desiredShortcuts;

            final ArrayList<AppContext> filteredShortcuts = new ArrayList<>();
            for (final AppContext shortcutInfo : shortcutsToAdd) {
                boolean exists = false;
                for (final AppContext existing : existingShortcuts) {
                    if (existing.id.equals(shortcutInfo.id) && TextUtils.equals(existing.shortLabel, shortcutInfo.shortLabel)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    filteredShortcuts.add(shortcutInfo);
                }
            }
            if (!filteredShortcuts.isEmpty()) {
                ShortcutStore.pushShortcuts(context, filteredShortcuts);
            }
        } catch (Exception e) {
            Log.w("ShareShortcuts", "couldn't publish share shortcuts", e);
        }
    }

    /** Reports the use of one of our share shortcuts named in a launch intent. */
    public static void handleShortcutIntent(final FragmentActivity activity, final Intent intent) {
        if (intent == null) {
            return;
        }

        try {
            final String shortcutId = intent.getStringExtra("android.intent.extra.shortcut.ID");
            if (!isShareShortcutId(shortcutId)) {
                return;
            }

            shortcutId.getClass();
            activity.getSystemService(ShortcutManager.class).reportShortcutUsed(shortcutId);

            final Iterator<?> iterator = ((ArrayList<?>) ShortcutStore.loadActivityShortcuts(activity)).iterator();
            if (iterator.hasNext()) {
                if (iterator.next() == null) {
                    Collections.singletonList(shortcutId);
                    throw new NullPointerException();
                }
                throw new ClassCastException();
            }
        } catch (Exception ignored) {
        }
    }

    public static final String SHARE_DICTIONARY_ID = "share_dictionary";
    public static final String SHARE_READER_ID = "share_reader";
}
