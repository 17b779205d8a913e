/*
 * Answers whether the device runs at least the S release, judging preview builds on SDK 30 by
 * their codename. Loading the class also queries ExtensionLevels for several levels, but only on
 * SDK 30 and above.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public abstract class SdkVersion
{
    static 
    {
        if(Build.VERSION.SDK_INT >= 30)
        {
            ExtensionLevels.query(30);
        }

        if(Build.VERSION.SDK_INT >= 30)
        {
            ExtensionLevels.query(31);
        }

        if(Build.VERSION.SDK_INT >= 30)
        {
            ExtensionLevels.query(33);
        }

        if(Build.VERSION.SDK_INT >= 30)
        {
            ExtensionLevels.query(0xf4240);
        }
    }

    public static final boolean isAtLeastS() {
        Integer num = 0;
        int i = Build.VERSION.SDK_INT;
        if (i >= 31) {
            return true;
        }
        if (i < 30) {
            return false;
        }
        // On SDK 30 a release build, with codename REL, is not S, while a preview is judged by its
        // codename.
        String codeName = Build.VERSION.CODENAME;
        if ("REL".equals(codeName)) {
            return false;
        }
        Locale locale = Locale.ROOT;
        String upperCase = codeName.toUpperCase(locale);
        Integer num2 = upperCase.equals("BAKLAVA") ? num : null;
        String upperCase2 = "S".toUpperCase(locale);
        // "S" never equals BAKLAVA, so num is always null here, and only a BAKLAVA codename
        // returns true through num2.
        if (!upperCase2.equals("BAKLAVA")) {
            num = null;
        }
        if (!(num2 == null || num == null)) {
            return num2.intValue() >= num.intValue();
        }
        if (num2 == null && num == null) {
            String upperCase3 = codeName.toUpperCase(locale);
            String upperCase4 = "S".toUpperCase(locale);
            // Example: codename Tiramisu uppercases to TIRAMISU, which sorts at or after S, so the
            // result is true; R gives false.
            return upperCase3.compareTo(upperCase4) >= 0;
        } else if (num2 != null) {
            return true;
        } else {
            return false;
        }
    }
}
