/*
 * Packs many unrelated one-argument conversions into one Function class, chosen by the kind byte
 * fixed at construction. apply casts its input to the type that kind expects and returns the
 * result of a single call on it, so a mismatched input fails with ClassCastException. Some kinds
 * chain: kind 14 turns a Class into its declared Method array and kind 15 turns that array into a
 * Stream.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.apache.commons.codec.language.bm.Rule;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.harmony.unpack200.IcBands;
import org.apache.commons.compress.harmony.unpack200.SegmentConstantPoolArrayCache;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.file.PathUtils;
import org.apache.commons.io.serialization.ObjectStreamClassPredicate;
import org.apache.commons.lang3.RuntimeEnvironment;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.jsoup.internal.Functions;
import org.jsoup.nodes.Node;

public final class DispatchFunction implements Function {
    /**
     * Kinds 0 to 28 have their own case; every other value, including negative bytes, takes the
     * default branch.
     */
    public final byte kind;

    public DispatchFunction(byte kind) {
        this.kind = kind;
    }

    public final Object apply(Object input) {
        switch (this.kind) {
            case 0:
                return FileUtils.l((String) input);
            case 1:
                return ((Path) input).toFile();
            case 2:
                return Functions.a(input);
            case 3:
                return Functions.c(input);
            case 4:
                return Functions.d(input);
            case 5:
                return Functions.b(input);
            case 6:
                // Returns only the simple field name, without the declaring class.
                return ((Field) input).getName();
            case 7:
                return IcBands.n((String) input);
            case 8:
                return ((StringBuilder) input).toString();
            case 9:
                return ((StringJoiner) input).toString();
            case 10:
                return ((Locale) input).toString();
            case 11:
                // String.valueOf gives "null" for a null class instead of throwing.
                return String.valueOf((Class) input);
            case 12:
                return ((Method) input).toString();
            case 13:
                return MethodUtils.j((Integer) input);
            case 14:
                return ((Class) input).getDeclaredMethods();
            case 15:
                return Stream.of((Method[]) input);
            case 16:
                return ((Node) input).outerHtml();
            case 17:
                return ObjectStreamClassPredicate.b((Class) input);
            case 18:
                return ObjectStreamClassPredicate.a((Class) input);
            case 19:
                // Calls the supplier on every apply, so its result is not cached.
                return ((Supplier) input).get();
            case 20:
                return ((Path) input).toString();
            case 21:
                return PathUtils.a((Path) input);
            case 22:
                return ((Rule.Phoneme) input).getPhonemeText();
            case 23:
                // Objects.toString returns "null" for null input; kind 24 does the same but first
                // requires a Path.
                return Objects.toString(input);
            case 24:
                return Objects.toString((Path) input);
            case 25:
                return Rule.h((String) input);
            case 26:
                return RuntimeEnvironment.b((String) input);
            case 27:
                return RuntimeEnvironment.c((String[]) input);
            case 28:
                return SegmentConstantPoolArrayCache.CachedArray.a((String) input);
            default:
                // Expects an Integer input.
                return SevenZFile.l((Integer) input);
        }
    }
}
