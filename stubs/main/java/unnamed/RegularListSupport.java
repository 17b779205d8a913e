package unnamed;

import java.util.Collections;

/** Stand-in for the Play Billing library's empty list of results. */
public final class RegularListSupport {
    public static final ImmutableListBase EMPTY_LIST = new ImmutableListBase<>(Collections.emptyList());
}
