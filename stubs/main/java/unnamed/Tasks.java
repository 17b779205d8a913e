package unnamed;

import java.util.List;

/** Stand-in for the Play Billing library's immutable copy of a list. */
public final class Tasks {
    public static <E> ImmutableListBase<E> unmodifiableList(List<E> items) {
        return new ImmutableListBase<>(items);
    }
}
