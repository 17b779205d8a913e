/*
 * Shared handler whose accept ignores its second argument and throws the error built from the
 * first. Loading the class also runs a chain of binder calls on ValueType.
 */
package unnamed;

// Fallback handler that always throws for the value it is given
public final class ThrowingHandler4 implements ThrowingBiConsumerBase {
    public static final ThrowingHandler4 INSTANCE = new ThrowingHandler4();

    @Override
    public final void accept(final Object value, final Object obj) {
        throw ErrorFactory.create(value);
    }

    static {
        // Each step feeds the previous result forward: bind, then withIndex with 2, 4, 5 and 6 in
        // turn, each followed by another bind. The last result is passed to retain.
        final ClassBinder backedBuilder =
        ClassBinder.bind(ValueType.class, new ConsumerWrapper(1));
        final ClassBinder secondBuilder =
        ClassBinder.withIndex(backedBuilder, 2);
        final ClassBinder threeBuilder =
        ClassBinder.bind(ValueType.class, secondBuilder);
        final ClassBinder fourBuilder =
        ClassBinder.withIndex(threeBuilder, 4);
        final ClassBinder fiveBuilder =
        ClassBinder.bind(ValueType.class, fourBuilder);
        final ClassBinder sixBuilder =
        ClassBinder.withIndex(fiveBuilder, 5);
        final ClassBinder sevenBuilder =
        ClassBinder.bind(ValueType.class, sixBuilder);
        final ClassBinder eightBuilder =
        ClassBinder.withIndex(sevenBuilder, 6);
        final ClassBinder validationBuilder =
        ClassBinder.bind(ValueType.class, eightBuilder);
        StringUtils2.retain(validationBuilder);
    }
}
