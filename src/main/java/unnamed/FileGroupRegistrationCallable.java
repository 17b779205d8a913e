package unnamed;

import android.util.Log;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.HashMap;
import java.util.concurrent.Callable;

// Callable whose work is selected by the mode passed to the constructor
public final class FileGroupRegistrationCallable implements Callable {
    public static final FileGroupRegistrationCallable INSTANCE0 = new FileGroupRegistrationCallable((byte)0);

    public final byte mode;

    public FileGroupRegistrationCallable(byte mode) {
        this.mode = mode;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0: {
                // Reads the static field only so that its class gets initialized
                VisionComponent fileRegistrationGroup = MobileVisionBase.g;
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                HashMap map = ModelRegistry.groups;
                Log.i("MddModelManager", "registerFileGroups(): Done.");
                return Boolean.TRUE;
            }
            default: {
                break;
            }
        }
        return null;
    }
}
