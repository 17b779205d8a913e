/*
 * Static pass-throughs to newer Android APIs: SHA-256 blob handles, committing a blob session,
 * setting one inset type on a WindowInsets.Builder, and switching the light status or navigation
 * bar appearance.
 */
package unnamed;

import android.app.blob.BlobHandle;
import android.app.blob.BlobStoreManager;
import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import java.io.IOException;

public abstract class PlatformCompat {
    public static BlobHandle createSha256BlobHandle(byte[] bArr) {
        // Expiry 0 means the blob handle never expires. The label and tag are fixed strings.
        return BlobHandle.createWithSha256(bArr, "The file is shared to provide a better user experience", 0L, "File downloaded through MDDLib");
    }

    public static void commitBlob(BlobStoreManager.Session session, BlobCommitListener blobCommitListener) throws IOException {
        // The first argument fills commit's executor slot, and the listener receives the result
        // code.
        session.commit(NoOpBlobCommitListener.INSTANCE, blobCommitListener);
    }

    public static void setInsets(WindowInsets.Builder builder, int i, Insets insets) {
        builder.setInsets(i, insets);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        // Mask 8 is the light status bar bit: value 8 sets it, value 0 clears it, and other
        // appearance bits stay as they are.
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }

    public static BlobHandle createDownloadBlobHandle(byte[] bArr) {
        return BlobHandle.createWithSha256(bArr, "The file is shared to provide a better user experience", 0L, "File downloaded through MDDLib");
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    /**
     * Same scheme with bit 16, the light navigation bar flag.
     */
    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }
}
