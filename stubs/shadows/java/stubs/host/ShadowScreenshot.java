package stubs.host;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.hardware.HardwareBuffer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowNativeBitmap;

/**
 * Stand-in for the device's screenshot that an accessibility service takes (AccessibilityService.takeScreenshot, then
 * Bitmap.wrapHardwareBuffer on the buffer it hands over): Robolectric's hands over a 1x1 buffer no bitmap can wrap.
 * Here the screenshot is what is on screen: the windows shown (each window's views, drawn where the window is, in the
 * order the windows were added) on a bitmap of the display's real size, handed over in a buffer of that size that
 * Bitmap.wrapHardwareBuffer wraps (ScreenBitmap, Robolectric's native-graphics Bitmap with that one answer).
 */
@Implements(AccessibilityService.class)
public class ShadowScreenshot extends ShadowAccessibilityService {
    /** The screen drawn for each buffer handed over. */
    private static final Map<HardwareBuffer, Bitmap> SHOTS = Collections.synchronizedMap(new WeakHashMap<>());

    @RealObject
    private AccessibilityService service;

    @Implementation
    @Override
    protected void takeScreenshot(int displayId, Executor executor, AccessibilityService.TakeScreenshotCallback callback) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        Bitmap screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.getVisibility() != View.VISIBLE || !window.isAttachedToWindow()) continue;
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        HardwareBuffer buffer = HardwareBuffer.create(screen.getWidth(), screen.getHeight(), HardwareBuffer.RGBA_8888, 1,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_CPU_READ_OFTEN);
        SHOTS.put(buffer, screen);
        AccessibilityService.ScreenshotResult result =
                new AccessibilityService.ScreenshotResult(buffer, ColorSpace.get(ColorSpace.Named.SRGB), System.nanoTime());
        executor.execute(() -> callback.onSuccess(result));
    }

    /** Robolectric's Bitmap in native graphics, which also wraps a screenshot's buffer: the screen drawn for it. */
    @Implements(value = Bitmap.class, minSdk = 26, isInAndroidSdk = false, callNativeMethodsByDefault = true,
            shadowPicker = ScreenBitmap.Picker.class)
    public static class ScreenBitmap extends ShadowNativeBitmap {
        @Implementation
        protected static Bitmap nativeWrapHardwareBufferBitmap(HardwareBuffer buffer, long colorSpace) {
            Bitmap screen = SHOTS.remove(buffer);
            return screen != null ? screen : ShadowNativeBitmap.nativeWrapHardwareBufferBitmap(buffer, colorSpace);
        }

        public static final class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                super(ShadowLegacyBitmap.class, ScreenBitmap.class);
            }
        }
    }
}
