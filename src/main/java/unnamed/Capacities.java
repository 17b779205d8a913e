package unnamed;

public abstract class Capacities {
    // grows the capacity by about half, at least to the requested size
    public static int growCapacity(int i, int i2) {
        if (i2 >= 0) {
            if (i2 <= i) {
                return i;
            }
            int i3 = i + (i >> 1) + 1;
            if (i3 < i2) {
                i3 = Integer.highestOneBit(i2 - 1);
                i3 += i3;
            }
            if (i3 < 0) {
                return Integer.MAX_VALUE;
            }
            return i3;
        }
        Preconditions3.illegalArgument("cannot store more than Integer.MAX_VALUE elements");
        return 0;
    }
}
