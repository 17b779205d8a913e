package stubs.hwr;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import stubs.engine.DictionaryData;

/**
 * Stand-in for installing the handwriting add-on: copies stubs/data/modules/hwr (belraren_hwr_dual.db) into the
 * modules folder where the app looks for add-on modules when it starts its engine (<external files dir>/modules).
 */
public final class HwrModule {
    private HwrModule() {}

    public static File install(Context context) throws IOException {
        File[] dirs = context.getExternalFilesDirs(null);
        File data = dirs != null && dirs.length > 0 && dirs[0] != null ? dirs[0] : context.getFilesDir();
        File target = new File(data, "modules/hwr");
        target.mkdirs();
        File[] files = new File(DictionaryData.dataFolder(), "modules/hwr").listFiles();
        for (File f : files == null ? new File[0] : files) {
            Files.copy(f.toPath(), new File(target, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return target;
    }
}
