package unnamed;

/** Stand-in for the Play Billing library's empty immutable list. */
public final class ImmutableListSupport {
    public static final ImmutableListBase EMPTY = RegularListSupport.EMPTY_LIST;
}
