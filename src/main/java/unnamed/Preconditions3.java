package unnamed;

public abstract class Preconditions3 {

    public static void checkArgument(boolean condition, String format, Object... args) {

        if (!condition) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }
}
