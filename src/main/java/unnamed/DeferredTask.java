/*
 * Runnable that holds one of two calls so they can run later. With taskType 0 it reports a failed
 * file open to a document reader fragment. With taskType 1 it applies a selection set to a
 * PackageImportTask. Each constructor sets taskType and stores its arguments in the shared
 * payload, target and flag fields, and run() casts them back according to taskType.
 */
package unnamed;

import android.net.Uri;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;

import java.util.HashSet;

public final class DeferredTask implements Runnable {
    public final byte taskType;
    public final Object payload;
    public final Object target;
    public boolean flag;

    /**
     * taskType 1: target holds the import task, payload holds the selection set, and flag becomes
     * applySelection's second argument.
     */
    public DeferredTask(PackageImportTask packageImportTask, HashSet set, boolean bl) {
        this.taskType = 1;
        this.target = packageImportTask;
        this.payload = set;
        this.flag = bl;
    }

    /**
     * taskType 0: target holds the message string, payload holds the fragment, and flag becomes
     * onFileOpenFailed's second argument.
     */
    public DeferredTask(BelrarenDocumentReaderFragment belrarenDocumentReaderFragment, Uri uri, boolean bl, String string) {
        this.taskType = 0;
        this.flag = bl;
        this.target = string;
        this.payload = belrarenDocumentReaderFragment;
    }

    @Override
    public final void run() {
        // The casts below rely on each constructor pairing its taskType with matching payload and
        // target types.
        byte by = this.taskType;
        Object obj = this.payload;
        Object object = this.target;
        switch (by) {
            case 0: {
                BelrarenDocumentReaderFragment belrarenDocumentReaderFragment = (BelrarenDocumentReaderFragment)obj;
                boolean bl = this.flag;
                String string = (String)object;
                belrarenDocumentReaderFragment.onFileOpenFailed(string, bl);
                return;
            }
            case 1: {
                ((PackageImportTask)object).applySelection((HashSet)obj, this.flag);
                return;
            }
        }
    }
}
