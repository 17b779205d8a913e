/*
 * Memory accessor that reads and writes doubles, floats and booleans at raw offsets through
 * sun.misc.Unsafe. Doubles and floats are stored as their bit patterns through the long and int
 * accessors. Booleans go through UnsafeMemory helpers chosen by IS_BIG_ENDIAN. Each method
 * switches on mode, and in each one both branches run identical code. Getters take (offset,
 * object) while setters take (object, offset, value), so callers must mind the argument order.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeDoubleFloatAccessor extends UnsafeMemoryAccessor {
    public final byte mode;

    /**
     * The Unsafe instance is handed to the superclass, which exposes it as the unsafe field used
     * below.
     */
    public UnsafeDoubleFloatAccessor(Unsafe value, byte mode) {
        super(value);
        this.mode = mode;
    }

    @Override
    public final double getDouble(long offset, Object object) {
        byte mode = this.mode;
        Unsafe instance = this.unsafe;
        switch (mode) {
            case 0:
                // Reads eight bytes as a long and reinterprets the bits. With a null object,
                // Unsafe treats offset as an absolute address.
                return Double.longBitsToDouble(instance.getLong(object, offset));
            default:
                return Double.longBitsToDouble(instance.getLong(object, offset));
        }
    }

    @Override
    public final float getFloat(long offset, Object object) {
        byte mode = this.mode;
        Unsafe instance = this.unsafe;
        switch (mode) {
            case 0:
                // Reads four bytes as an int and reinterprets them as a float, mirroring putFloat.
                return Float.intBitsToFloat(instance.getInt(object, offset));
            default:
                return Float.intBitsToFloat(instance.getInt(object, offset));
        }
    }

    @Override
    public final void putBoolean(Object object, long offset, boolean value) {
        // Boolean writes delegate to the UnsafeMemory variant matching the platform byte order in
        // IS_BIG_ENDIAN.
        switch (mode) {
            case 0:
                if (UnsafeMemory.IS_BIG_ENDIAN) {
                    UnsafeMemory.putBooleanBigEndian(object, offset, value);
                    return;
                } else {
                    UnsafeMemory.putBooleanLittleEndian(object, offset, value);
                    return;
                }
            default:
                if (UnsafeMemory.IS_BIG_ENDIAN) {
                    UnsafeMemory.putBooleanBigEndian(object, offset, value);
                    return;
                } else {
                    UnsafeMemory.putBooleanLittleEndian(object, offset, value);
                    return;
                }
        }
    }

    @Override
    public final void putDouble(Object object, long offset, double value) {
        switch (this.mode) {
            case 0:
                // doubleToLongBits maps every NaN to one canonical bit pattern, so a stored NaN
                // reads back as that pattern; -0.0 and infinities keep their bits.
                long l = Double.doubleToLongBits(value);
                unsafe.putLong(object, offset, l);
                return;
            default:
                l = Double.doubleToLongBits(value);
                unsafe.putLong(object, offset, l);
                return;
        }
    }

    @Override
    public final void putFloat(Object object, long offset, float value) {
        byte mode = this.mode;
        Unsafe instance = this.unsafe;
        switch (mode) {
            case 0:
                instance.putInt(object, offset, Float.floatToIntBits(value));
                return;
            default:
                instance.putInt(object, offset, Float.floatToIntBits(value));
                return;
        }
    }

    /**
     * Reads use the same byte-order choice as putBoolean, so a value written by one is read back
     * by the other.
     */
    @Override
    public final boolean getBoolean(long offset, Object object) {
        switch (mode) {
            case 0:
                if (UnsafeMemory.IS_BIG_ENDIAN) {
                    return UnsafeMemory.getBooleanBigEndian(offset, object);
                }
                return UnsafeMemory.getBooleanLittleEndian(offset, object);
            default:
                if (UnsafeMemory.IS_BIG_ENDIAN) {
                    return UnsafeMemory.getBooleanBigEndian(offset, object);
                }
                return UnsafeMemory.getBooleanLittleEndian(offset, object);
        }
    }
}
