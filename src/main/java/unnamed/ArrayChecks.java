/*
 * Checks that the first count slots of arr are non-null and throws NullPointerException naming the
 * first null slot, e.g. "at index 3".
 */
package unnamed;

public abstract class ArrayChecks {
    public static void checkNotNullElements(Object[] arr, int count) {
        for (int i = 0; i < count; i++) {
            if (arr[i] != null) {
                continue;
            }
            throw new NullPointerException(new StringBuilder(String.valueOf(i).length() + 9)
                    .append("at index ").append(i).toString());
        }
    }
}
