/*
 * Math on 2D vectors packed into a long, where x is the float in the high 32 bits and y the float
 * in the low 32 bits. Each operation unpacks both parts, computes each component and repacks the
 * result with PackedOffsets.pack.
 */
package unnamed;

import android.graphics.Matrix;

public abstract class Vector2Kt {
	public static final long divide(long v, float scalar) {
		// A scalar of 0 gives infinite or NaN components under float division instead of an
		// exception.
		return PackedOffsets.pack(getX(v) / scalar, getY(v) / scalar);
	}

	public static final float dot(long v1, long v2) {
		return getX(v1) * getX(v2) + getY(v1) * getY(v2);
	}

	public static final long normalize(long v1) {
		// A zero-length vector has no direction, so failCheck reports it, and 0 is returned if
		// that call returns.
		float mag = (float) Math.sqrt(getX(v1) * getX(v1) + getY(v1) * getY(v1));
		if (mag > 0) {
			return divide(v1, mag);
		}
		Preconditions4.failCheck("Can't get the direction of a 0-length vector");
		return 0;
	}

	public static final float getX(long v) {
		// The shift moves the x bits down before the int cast drops everything else.
		return Float.intBitsToFloat((int)(v >> 32));
	}

	public static final float getY(long v) {
		return Float.intBitsToFloat((int)(v & 4294967295L));
	}

	public static final long minus(long v1, long v2) {
		return PackedOffsets.pack(getX(v1) - getX(v2), getY(v1) - getY(v2));
	}

	public static final long plus(long v1, long v2) {
		return PackedOffsets.pack(getX(v1) + getX(v2), getY(v1) + getY(v2));
	}

	public static final long times(long v, float scalar) {
		return PackedOffsets.pack(getX(v) * scalar, getY(v) * scalar);
	}

	public static final long transform(long v, PopupCallback2 t) {
		float x = getX(v),
				y = getY(v);
		// Writes the point into the buffer held by t and maps it in place with t's matrix, so
		// every call overwrites the buffer's first two entries.
		float[] data = (float[]) t.pointBuffer;
		data[0] = x;
		data[1] = y;
		Matrix m = (Matrix) t.matrix;
		m.mapPoints(data);
		v = PackedOffsets.pack(data[0], data[1]);
		return PackedOffsets.pack(getX(v), getY(v));
	}
}
