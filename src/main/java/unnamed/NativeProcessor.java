/*
 * Declares calls built on opaque long handles. The initialize methods return longs, and the other
 * methods take longs as contexts or callbacks. These come with graph bytes, packet buffers,
 * bitmaps or YUV planes, and the calls mostly return byte arrays or nothing.
 */
package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface NativeProcessor {

    void waitUntilIdle(long calculatorContext);

    void dispose();

    long initialize(byte[] graphData, long callback, long isolater, long errorListener, long finish, long renderer);

    long initializeResultsCallback();

    long initializeFrameManager();

    long initializeIsolationCallback();

    long initializeFrameBufferReleaseCallback(long callback);

    void start(long calculatorContext);

    boolean stop(long context);

    void close(long context, long callback, long callback2, long callback3, long callback4);

    byte[] process(long n, long n2, long context, byte[] buffer, int startPos, int packetCount, int flags, int status);

    byte[] processBitmap(long calculatorContext, long frameBufferRef, Bitmap image, int width, int height, int origOrientation, int rotateOrientation);

    /**
     * The three planes arrive as separate buffers, with one row stride shared by u and v.
     */
    byte[] processYuvFrame(long calculatorContext, long frameBufferRef, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int yRowStride, int uvRowStride, int origOrientation, int rotateOrientation);
}
