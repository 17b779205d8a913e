/*
 * Wraps an android.os.LocaleList inside a LocaleListSource and delegates index access, size,
 * hashing and string form to that inner list. forLanguageTags builds an instance from a
 * comma-separated list of BCP 47 language tags and returns the shared EMPTY instance for null or
 * empty input.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper {
    public static final LocaleListWrapper EMPTY;
    public final LocaleListSource mLocaleList;

    static {
        final Locale[] array = new Locale[0];
        final LocaleList localeList = new LocaleList(array);
        EMPTY = new LocaleListWrapper(new LocaleListSource(localeList));
    }

    public LocaleListWrapper(final LocaleListSource mLocaleList) {
        this.mLocaleList = mLocaleList;
    }

    public static LocaleListWrapper forLanguageTags(final String s) {
        LocaleListWrapper localeListWrapper;
        if (s == null || s.isEmpty()) {
            localeListWrapper = LocaleListWrapper.EMPTY;
        }
        else {
            // The limit -1 keeps trailing empty segments, so the array has one more entry than
            // there are commas; "en-US,fr" gives two tags in that order.
            final String[] split = s.split(",", -1);
            final int length = split.length;
            final Locale[] array = new Locale[length];
            for (int i = 0; i < length; ++i) {
                final String tag = split[i];
                final int n = LocaleConstants.VALUE;
                // Each tag is parsed on its own, and the array order becomes the list order.
                array[i] = Locale.forLanguageTag(tag);
            }
            localeListWrapper = new LocaleListWrapper(new LocaleListSource(new LocaleList(array)));
        }
        return localeListWrapper;
    }

    public final Locale get(final int n) {
        // n must lie between 0 and size() - 1 of the inner list.
        return mLocaleList.localeList.get(n);
    }

    public final int size() {
        return mLocaleList.localeList.size();
    }

    @Override
    public final boolean equals(final Object o) {
        // Equality goes through LocaleListSource.equals, while hashCode reads the inner list
        // directly.
        return o instanceof LocaleListWrapper && mLocaleList.equals(((LocaleListWrapper)o).mLocaleList);
    }

    @Override
    public final int hashCode() {
        return mLocaleList.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return mLocaleList.localeList.toString();
    }
}
