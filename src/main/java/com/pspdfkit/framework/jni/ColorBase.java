package com.pspdfkit.framework.jni;

/**
 * Simple struct holding a color as 32 bit ARGB value with alpha channel.
 */
public class ColorBase {
    /**
     * Alpha sits in the top byte, so opaque colors are negative ints. For example, 0xFF000000 is
     * -16777216.
     */
    final int mAarrggbbValue;

    public ColorBase(int AarrggbbValue) {
        mAarrggbbValue = AarrggbbValue;
    }

    public int getAarrggbbValue() {
        return mAarrggbbValue;
    }

    @Override
    public String toString() {
        return "ColorBase{" +
                "mAarrggbbValue=" + mAarrggbbValue +
                "}";
    }
}
