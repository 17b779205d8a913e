/*
 * Store that creates a text recognizer for each RecognizerOptions key. It builds a recognizer
 * context from the settings, reads the installed Play services version code, picks a backend, and
 * wraps all three in TextRecognizerImpl.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class PlayServicesCheckTask extends MapBackedStore {
    public final ContextProvider context;

    public PlayServicesCheckTask(ContextProvider context) {
        super((byte) 1);
        this.context = context;
    }

    @Override
    public final Object createValue(Object obj) {
        RecognizerOptions options = (RecognizerOptions) obj;
        RecognizerContext recognizerContext = RecognizerContexts.create(options.getSettings());
        boolean loggingEnabled = TextRecognizerImpl.loggingEnabled;
        Context appContext = this.context.getContext();
        int playServicesVersion = PlayServicesInfo.versionCode;
        // Stays 0 when the package lookup fails, so with unbundled options a missing Play services
        // install always gets the fallback backend.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("GooglePlayServicesUtil", "Google Play services is missing.");
        }
        // Older Play services builds get the fallback backend unless the options say otherwise
        RecognizerBackend backend = versionCode < 204700000 && !options.isBundled()
                ? new FallbackRecognizerBackend(appContext)
                : new PlayServicesRecognizerBackend(appContext, options, recognizerContext);
        return new TextRecognizerImpl(recognizerContext, backend, options);
    }
}
