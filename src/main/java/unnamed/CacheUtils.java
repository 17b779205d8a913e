/*
 * Picks a disk-cache byte size from the size of the volume that holds a directory, and reads a
 * bitmap's byte count, refusing a negative one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.StatFs;

import java.io.File;

public abstract class CacheUtils {
    public static final StringBuilder sharedBuilder = new StringBuilder();
    
    /**
     * Starts from the size of the whole volume, which is block count times block size. The block
     * count is cast to long first so the product cannot overflow int. For example, a 16 GiB volume
     * gives about 327 MiB and returns 50 MiB, while a 100 MiB volume gives 2 MiB and returns 5
     * MiB.
     */
    public static long getDiskCacheSize(File cacheDir) {
        // Kept when StatFs rejects the path; it already equals the lower clamp.
        long diskCacheSize = 5 * 1024 * 1024;
        
        try {
            StatFs stats = new StatFs(cacheDir.getAbsolutePath());
            // a fiftieth of the total disk size
            diskCacheSize = (long) stats.getBlockCount() * stats.getBlockSize() / 50;
        } catch (IllegalArgumentException e) {
            // swallow the exception
        }
        
        // clamp to 5 MiB .. 50 MiB
        return Math.max(Math.min(diskCacheSize, 50 * 1024 * 1024), 5 * 1024 * 1024);
    }
    
    public static int getBitmapByteSize(Bitmap object) {
        int byteCount = object.getByteCount();
        
        if (byteCount >= 0) {
            return byteCount;
        }
        
        // A negative count is passed to the helper along with the bitmap; if the helper returns, 0
        // is used.
        Preconditions3.illegalArgument(StringUtils2.concat("Negative size: ", object));
        return 0;
    }
}
