/*
 * Loading the class registers a ValueType binding with SimpleTypeHandler(1) once. write always
 * throws the error ErrorFactory builds from arg1.
 */
package unnamed;

public final class TypeRegistrationHook implements ThrowingBiConsumerBase {
    public static final TypeRegistrationHook INSTANCE = new TypeRegistrationHook();

    static {
        StringUtils2.registerBinding(ClassBinder.bind(ValueType.class, new SimpleTypeHandler(1)));
    }

    @Override
    public final void write(Object arg1, Object arg2) {
        throw ErrorFactory.create(arg1);
    }
}
