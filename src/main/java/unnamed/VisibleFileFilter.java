/*
 * FileFilter that keeps only entries whose name does not start with a dot; selector 0 accepts
 * regular files and any other selector accepts directories.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class VisibleFileFilter implements FileFilter {
    public final byte switching_field;

    public VisibleFileFilter(byte b) {
        this.switching_field = b;
    }

    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        switch (this.switching_field) {
            case 0:
                String name = file.getName();
                // A path that does not exist is neither a file nor a directory, so it is rejected
                // in both modes.
                if (!file.isFile() || name.startsWith(".")) {
                    return false;
                }
                return true;
            default:
                String name2 = file.getName();
                if (!file.isDirectory() || name2.startsWith(".")) {
                    return false;
                }
                return true;
        }
    }
}
