/*
 * Saved-state provider with two modes set by the constructor. Kind 0 wraps an activity, calls its
 * i hook on save and returns an empty Bundle. Kind 1 owns an insertion-ordered set, registers
 * itself under a fixed key and saves the set as a string list.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class SavedStateRestarter implements StateProvider {
    public final byte kind;
    public final Object target;

    public SavedStateRestarter(AppCompatActivity appCompatActivity) {
        this.kind = 0;
        this.target = appCompatActivity;
    }

    public SavedStateRestarter(StateRegistry registry) {
        this.kind = (byte) 1;
        this.target = new LinkedHashSet();
        // target is assigned before registering, so a save requested by the registry already sees
        // the set.
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle;
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                bundle = new Bundle();
                AppCompatActivity appCompatActivity = (AppCompatActivity) obj;
                appCompatActivity.i();
                return bundle;
            default:
                bundle = new Bundle();
                // Copies the set into the Bundle in its current order.
                bundle.putStringArrayList("classes_to_restore", new ArrayList<>((LinkedHashSet) obj));
                return bundle;
        }
    }
}
