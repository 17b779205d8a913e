/*
 * Registers one ValueType binding around ConsumerWrapper(1) when the class loads; handle always
 * throws an error built from its first argument.
 */
package unnamed;

public final class SimpleTypeRegistrar implements ErrorCallback {
    public static final SimpleTypeRegistrar INSTANCE = new SimpleTypeRegistrar();

    static {
        Registry.register(ClassBinder.bind(ValueType.class, new ConsumerWrapper(1)));
    }

    public final void handle(Object first, Object second) {
        throw ErrorFactory.newError(first);
    }
}
