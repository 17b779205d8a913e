/*
 * Static color-math helpers: conversion matrices and a D65 white point, sRGB channel linearization
 * onto a 0..100 scale, lightness-to-gray conversion through ArgbUtils.fromXyz, a null-tolerant
 * equality test and a throw helper that trims the stack trace.
 */
package unnamed;

import java.util.Arrays;

public abstract class ColorUtils {
    public static final float[][] cat02Forward = {{0.401288F, 0.650173F, -0.051461F}, {-0.250268F, 1.204414F, 0.045854F},
            {-0.002079F, 0.048952F, 0.953127F}};
    public static final float[][] cat02Inverse = {{1.8620678F, -1.0112547F, 0.14918678F}, {0.38752654F, 0.62144744F, -0.00897398F},
            {-0.0158415F, -0.03412294F, 1.0499644F}};
    public static final float[] whitePointD65 = {95.047F, 100.0F, 108.883F};
    public static final float[][] rgbToXyz = {{0.41233894F, 0.35762063F, 0.18051042F}, {0.2126F, 0.7152F, 0.0722F},
            {0.01932141F, 0.11916382F, 0.9503448F}};

    public static boolean equalsNullSafe(Object a, Object b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    // Converts an L* value to the gray ARGB color of that lightness.
    public static int labToArgb(float lstar) {
        // Out-of-range lightness returns early: below 1 gives opaque black (0xFF000000), and above
        // 99 gives -1, all bits set, which is opaque white.
        if (lstar < 1.0F) {
            return -16777216;
        }
        if (lstar > 99.0F) {
            return -1;
        }
        float fy = (lstar + 16.0F) / 116.0F;
        // Z is computed exactly like X, and both follow Y's curve, so the color is the white point
        // scaled down. Example: L* 50 gives fy = 66/116 = 0.569 and a cube near 0.184, so Y is
        // about 18.4.
        float y = lstar > 8.0F ? fy * fy * fy : lstar / 903.2963F;
        float cube = fy * fy * fy;
        boolean aboveEpsilon = cube > 0.008856452F;
        float x = aboveEpsilon ? cube : (fy * 116.0F - 16.0F) / 903.2963F;
        float z = !aboveEpsilon ? (fy * 116.0F - 16.0F) / 903.2963F : cube;
        float[] whitePoint = whitePointD65;
        return ArgbUtils.fromXyz(x * whitePoint[0], y * whitePoint[1], z * whitePoint[2]);
    }

    public static float linearizeChannel(int a) {
        float f = a / 255.0F;
        // Channels 0 to 10 stay on the linear segment, since 10/255 is 0.039. A channel of 255
        // gives 1.0 to the power 2.4, times 100, so 100.
        return (f <= 0.04045F ? f / 12.92F : (float) Math.pow((f + 0.055F) / 1.055F, 2.4000000953674316)) * 100.0F;
    }

    // Throws with the frames up to the last call from this class removed from the stack trace.
    public static void throwTrimmed() {
        Throwable error = new StackTrimmedException();
        String cls = ColorUtils.class.getName();
        StackTraceElement[] stackTrace = error.getStackTrace();
        int length = stackTrace.length;
        int lastIndex = -1;
        for (int i = 0; i < length; i++) {
            if (cls.equals(stackTrace[i].getClassName())) {
                lastIndex = i;
            }
        }
        // With no matching frame, lastIndex goes from -1 to 0 and the full trace is kept.
        lastIndex++;
        error.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex, length));
        // sneakyThrow never returns. Its unchecked cast lets a checked exception escape without a
        // throws clause, and the throw keyword satisfies the compiler.
        throw sneakyThrow(error);
    }

    public static float middleGrayY() {
        // 0.5689655... is 66/116, the fy that labToArgb computes for L* 50, so this gives about
        // 18.42.
        return (float) Math.pow(0.5689655172413793, 3.0) * 100.0F;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
