/*
 * A Predicate that holds one string and a kind code and, in test, checks the string against the
 * tested element by a rule picked with kind. The rule is plain or case-insensitive equality, or a
 * static helper from commons lang, io or compress taking the string and a typed element. That
 * element is a Pair, gzip subfield, file system provider, IOCase, Locale, Method or String. Each
 * instance thus expects one element type, and any other type fails with ClassCastException.
 */
package unnamed;

import java.lang.reflect.Method;
import java.nio.file.spi.FileSystemProvider;
import java.util.Locale;
import java.util.function.Predicate;

import org.apache.commons.compress.compressors.gzip.ExtraField;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.file.spi.FileSystemProviders;
import org.apache.commons.io.filefilter.WildcardFilter;
import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.RuntimeEnvironment;
import org.apache.commons.lang3.exception.DefaultExceptionContext;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.commons.lang3.tuple.Pair;

public final class PredicateSwitch implements Predicate {
    // Selects which captured check test performs.
    public final byte kind;
    public final String value;

    public PredicateSwitch(String str, byte b) {
        this.kind = b;
        this.value = str;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return DefaultExceptionContext.a(this.value, (Pair) obj);
            case 1:
                return DefaultExceptionContext.b(this.value, (Pair) obj);
            case 2:
                return DefaultExceptionContext.c(this.value, (Pair) obj);
            case 3:
                return ExtraField.c(this.value, (ExtraField.SubField) obj);
            case 4:
                return FileSystemProviders.a(this.value, (FileSystemProvider) obj);
            case 5:
                // A null element yields false here, since String.equals returns false for null,
                // while a null value throws NullPointerException.
                return this.value.equals((String) obj);
            case 6:
                return IOCase.a(this.value, (IOCase) obj);
            case 7:
                return LocaleUtils.b(this.value, (Locale) obj);
            case 8:
                return LocaleUtils.c(this.value, (Locale) obj);
            case 9:
                return MethodUtils.e(this.value, (Method) obj);
            case 10:
                return MethodUtils.g(this.value, (Method) obj);
            case 11:
                return RuntimeEnvironment.a(this.value, (String) obj);
            case 12:
                return WildcardFilter.b(this.value, (String) obj);
            // Every kind from 13 up, and every negative kind, ends here: with value "abc", "ABC"
            // passes and "abd" fails.
            default:
                return this.value.equalsIgnoreCase((String) obj);
        }
    }
}
