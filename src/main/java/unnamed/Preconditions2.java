package unnamed;

public abstract class Preconditions2 {
    public static void checkArgument(String str, boolean z) {
        if (z) {
            return;
        }
        Preconditions4.reportIllegalArgument(str);
    }

    public static void checkNonNegative(int i) {
        if (i >= 0) {
            return;
        }
        IconLogger.reportNegative();
    }

    public static void checkNotNull(Object obj, String str) {
        if (obj != null) {
            return;
        }
        Logger3.reportNull(str);
    }
}
