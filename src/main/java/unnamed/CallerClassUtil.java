/*
 * Builds one shared BackendFactory when the class loads, and reads a caller class name through the
 * Dalvik VMStack API. The lookup returns null wherever that API is absent or fails.
 */
package unnamed;

import android.os.Build;

import dalvik.system.VMStack;

public final class CallerClassUtil extends PlatformBase
{
    public static final BackendFactory defaultPool;

    public static String getCallerClassName()
    {
        try
        {
            Class stackClass = VMStack.getStackClass2();
            return stackClass.getName();
        }
        catch (Throwable throwable)
        {
            // Any Throwable, such as a missing VMStack class or method, yields null rather than
            // propagating.
            return null;
        }
    }

    static 
    {
        try {
            Class.forName("dalvik.system.VMStack").getMethod("getStackClass2");
            String s = getCallerClassName();
            PlatformLoader.class.getName().equals(s);
        }
        catch (Throwable throwable)
        {
        }
        "robolectric".equals(Build.FINGERPRINT);
        defaultPool = new BackendFactory((byte) 10);
    }
}
