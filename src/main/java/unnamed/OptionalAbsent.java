/*
 * Singleton absent case of the optional base type, printed as Optional.absent().
 */
package unnamed;

public final class OptionalAbsent extends OptionalBase {
    public static final OptionalAbsent ABSENT = new OptionalAbsent();

    @Override
    public final String toString() {
        return "Optional.absent()";
    }

}
