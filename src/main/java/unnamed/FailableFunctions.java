/*
 * Implements many commons-lang3 failable functional interfaces and the commons-io IOFunction and
 * IOTriFunction in one class. The primitive-typed methods forward directly to static members of
 * the interface they implement. The two Object-taking apply methods do real file work, and the
 * kind byte chooses which. Checked exceptions from that file work are rethrown unchanged through
 * sneakyThrow, so callers see the original IOException even though the overrides declare none. The
 * static throw helpers build their message by plain string concatenation and always throw.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOTriFunction;
import org.apache.commons.lang3.function.FailableDoubleFunction;
import org.apache.commons.lang3.function.FailableDoubleToIntFunction;
import org.apache.commons.lang3.function.FailableDoubleToLongFunction;
import org.apache.commons.lang3.function.FailableIntFunction;
import org.apache.commons.lang3.function.FailableIntToDoubleFunction;
import org.apache.commons.lang3.function.FailableIntToFloatFunction;
import org.apache.commons.lang3.function.FailableIntToLongFunction;
import org.apache.commons.lang3.function.FailableLongFunction;
import org.apache.commons.lang3.function.FailableLongToDoubleFunction;
import org.apache.commons.lang3.function.FailableLongToIntFunction;
import org.apache.commons.lang3.function.FailableObjDoubleConsumer;
import org.apache.commons.lang3.function.FailableObjIntConsumer;
import org.apache.commons.lang3.function.FailableObjLongConsumer;
import org.apache.commons.lang3.function.FailableToBooleanFunction;
import org.apache.commons.lang3.function.FailableToDoubleBiFunction;
import org.apache.commons.lang3.function.FailableToDoubleFunction;
import org.apache.commons.lang3.function.FailableToIntBiFunction;
import org.apache.commons.lang3.function.FailableToIntFunction;
import org.apache.commons.lang3.function.FailableToLongBiFunction;
import org.apache.commons.lang3.function.FailableToLongFunction;

public final class FailableFunctions implements FailableDoubleFunction, FailableDoubleToIntFunction, FailableDoubleToLongFunction, FailableIntFunction, FailableIntToDoubleFunction, FailableIntToFloatFunction, FailableIntToLongFunction, FailableLongFunction, FailableLongToDoubleFunction, FailableLongToIntFunction, FailableObjDoubleConsumer, FailableObjIntConsumer, FailableObjLongConsumer, FailableToBooleanFunction, FailableToDoubleBiFunction, FailableToDoubleFunction, FailableToIntBiFunction, FailableToIntFunction, FailableToLongBiFunction, FailableToLongFunction, IOFunction, IOTriFunction {

    /**
     * The message comes first despite the parameter order: throwFileNotFound("a.txt", "Not found:
     * ") throws with "Not found: a.txt".
     */
    public static void throwFileNotFound(Object param, String message) throws FileNotFoundException {
        throw new FileNotFoundException(message + param);
    }

    public static void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Joins the pieces without separators, so ("Bad: ", 1, 2) yields "Bad: 12".
     */
    public static void throwFileNotFoundWithArgs(String message, Object param1, Object param2) throws FileNotFoundException {
        throw new FileNotFoundException(message + param1 + param2);
    }

    /**
     * Same concatenation with three values appended, none quoted or separated.
     */
    public static void throwIllegalArgument(String message, Object param1, Object param2, Object param3) {
        throw new IllegalArgumentException(message + param1 + param2 + param3);
    }

    /**
     * Only 26 and 27 are tested, each in a different method; any other value takes the default
     * branch of both apply methods, so an instance of kind 26 still walks files in the
     * three-argument apply.
     */
    public final byte kind;

    public FailableFunctions(byte kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object object, int value) {
        FailableObjIntConsumer.b(value, object);
    }

    @Override
    public void accept(Object object, double value) {
        FailableObjDoubleConsumer.u(object, value);
    }

    @Override
    public void accept(Object object, long value) {
        FailableObjLongConsumer.i(value, object);
    }

    @Override
    public double applyAsDouble(long value) {
        return FailableLongToDoubleFunction.p(value);
    }

    @Override
    public int applyAsInt(long value) {
        return FailableLongToIntFunction.d(value);
    }

    @Override
    public long applyAsLong(int value) {
        return FailableIntToLongFunction.w(value);
    }

    @Override
    public double applyAsDouble(Object value) {
        return FailableToDoubleFunction.E(value);
    }

    @Override
    public int applyAsInt(Object value) {
        return FailableToIntFunction.y(value);
    }

    @Override
    public long applyAsLong(Object value) {
        return FailableToLongFunction.r(value);
    }

    @Override
    public double applyAsDouble(Object first, Object second) {
        return FailableToDoubleBiFunction.e(first, second);
    }

    @Override
    public int applyAsInt(Object first, Object second) {
        return FailableToIntBiFunction.t(first, second);
    }

    @Override
    public long applyAsLong(Object first, Object second) {
        return FailableToLongBiFunction.j(first, second);
    }

    @Override
    public Object apply(int value) {
        return FailableIntFunction.n(value);
    }

    @Override
    public Object apply(long value) {
        return FailableLongFunction.D(value);
    }

    @Override
    public Object apply(Object input) {
        try {
            return switch (kind) {
                // Kind 26 returns the file's modification time as a boxed long; any other kind
                // lists the Path's directory entries as a lazily filled Stream, which holds an
                // open directory handle until closed.
                case 26 -> FileUtils.lastModified((File) input);
                default -> Files.list((Path) input);
            };
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object apply(Object first, Object second, Object third) {
        try {
            byte kind_ = kind;
            Path path = (Path) first;
            return switch (kind_) {
                // Kind 27 writes the bytes with the given open options and returns the path;
                // otherwise the second argument is unboxed as the maximum walk depth, so a null
                // Integer throws NullPointerException and depth 0 yields only the start path.
                case 27 -> Files.write(path, (byte[]) second, (OpenOption[]) third);
                default -> Files.walk(path, (Integer) second, (FileVisitOption[]) third);
            };
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    @Override
    public Object apply(double value) {
        return FailableDoubleFunction.k(value);
    }

    @Override
    public boolean applyAsBoolean(Object value) {
        return FailableToBooleanFunction.v(value);
    }

    @Override
    public double applyAsDouble(int value) {
        return FailableIntToDoubleFunction.c(value);
    }

    @Override
    public float applyAsFloat(int value) {
        return FailableIntToFloatFunction.a(value);
    }

    @Override
    public int applyAsInt(double value) {
        return FailableDoubleToIntFunction.A(value);
    }

    @Override
    public long applyAsLong(double value) {
        return FailableDoubleToLongFunction.B(value);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
