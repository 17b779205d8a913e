package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.text.TextUtils;

import java.util.Set;

/**
 * The AnkiDroid tag preferences: kind 0 the default tags (summary = the chosen tags), kind 1 the tag list (summary =
 * the text). Once the preference has stored the new value, the default-tag choices are rebuilt from the tag list.
 */
public final class AnkiPrefChangeListener implements Preference.OnPreferenceChangeListener {
    public final BelrarenSettingsFragment host;
    public final MultiSelectListPreference defaultTags;
    public final EditTextPreference tagList;
    public final byte kind;

    public AnkiPrefChangeListener(BelrarenSettingsFragment host, MultiSelectListPreference defaultTags, EditTextPreference tagList, byte kind) {
        this.host = host;
        this.defaultTags = defaultTags;
        this.tagList = tagList;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (kind == 0) {
            defaultTags.setSummary(TextUtils.join(", ", (Set<?>) newValue));
            handler.post(new TaskRunnable(defaultTags, tagList, (byte) 17));
        } else {
            tagList.setSummary((String) newValue);
            handler.post(new SequentialExecutorWorker(this, defaultTags, tagList));
        }
        return true;
    }
}
