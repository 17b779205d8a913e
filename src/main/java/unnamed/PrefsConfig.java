/*
 * Copies the settings carried by a Holder into typed fields, casting each one; a holder value of
 * the wrong type fails construction with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;

public final class PrefsConfig {
    public final Context context;
    public final Executor executor;
    public final String name;
    public final PrefsSource source;
    /**
     * The only non-final field; the constructor leaves it null.
     */
    public SharedPreferences preferences;
    public final DelegatingTask task;

    public PrefsConfig(Holder holder) {
        this.context = (Context)holder.context;
        this.executor = (Executor)holder.executor;
        this.name = (String)holder.name;
        this.task = (DelegatingTask)holder.task;
        this.source = (PrefsSource)holder.source;
    }
}
