/*
 * Static helpers that get font data onto disk or into memory. copyToFile writes a stream to a
 * file, createTempFile reserves a new file in the cache directory, and mapFile memory-maps the
 * content behind a Uri. Each reports failure by returning false or null rather than throwing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public abstract class FontFileUtil {
   public static boolean copyToFile(InputStream is, File file) {
      // Disk writes are allowed on this thread only for the copy. The finally block restores the
      // saved policy on every path, including failure.
      StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
      FileOutputStream outputStream = null;
      try {
         // Append is false, so any existing content is replaced. The input stream is left open for
         // the caller to close.
         outputStream = new FileOutputStream(file, false);
         byte[] buffer = new byte[1024];

         while(true) {
            int bytesRead = is.read(buffer);
            if (bytesRead == -1) {
               break;
            }

            outputStream.write(buffer, 0, bytesRead);
         }

         return true;
      } catch (IOException e) {
         Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
         return false;
      } finally {
         if (outputStream != null) {
            try {
               outputStream.close();
            } catch (IOException e) {
               // ignored
            }
         }

         StrictMode.setThreadPolicy(policy);
      }
   }

   public static File createTempFile(Context context) {
      File cacheDir = context.getCacheDir();
      if (cacheDir == null) {
         return null;
      } else {
         String template = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";

         // Up to 100 names are tried. createNewFile returns false when a name already exists, so
         // the loop moves on, and it returns null if every name is taken or fails.
         for(int i = 0; i < 100; ++i) {
            File file = new File(cacheDir, StringUtils2.appendIndex(i, template));
            try {
               if (file.createNewFile()) {
                  return file;
               }
            } catch (IOException e) {
               // try the next name
            }
         }

         return null;
      }
   }

   public static MappedByteBuffer mapFile(Context context, Uri uri) {
      ContentResolver resolver = context.getContentResolver();
      try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "", null)) {
         if (pfd == null) {
            return null;
         }

         try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
            FileChannel channel = fis.getChannel();
            long size = channel.size();
            // Maps the whole file read-only. The mapping stays usable after the try blocks close
            // the channel and the descriptor.
            return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
         }
      } catch (IOException e) {
         return null;
      }
   }
}
