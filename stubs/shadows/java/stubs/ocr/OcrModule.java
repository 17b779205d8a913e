package stubs.ocr;

import android.content.Context;
import java.io.File;
import java.io.IOException;

/**
 * Stand-in for installing the OCR add-on: its folder in the modules folder where the app looks for add-on modules when
 * it starts its engine (<external files dir>/modules/50001, the add-on's id): the "ocrocr" marker the app finds it by
 * and the recogniser database folder for the device's word size (64), which the OCR library's stand-in opens.
 */
public final class OcrModule {
    private OcrModule() {}

    public static File install(Context context) throws IOException {
        File[] dirs = context.getExternalFilesDirs(null);
        File data = dirs != null && dirs.length > 0 && dirs[0] != null ? dirs[0] : context.getFilesDir();
        File target = new File(data, "modules/50001");
        new File(target, "64").mkdirs();
        new File(target, "ocrocr").createNewFile();
        return target;
    }
}
