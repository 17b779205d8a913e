/*
 * Applies one of three helper calls chosen by kind to the stored argument and the input: kinds 0
 * and 1 cast the input to String, and any other kind casts it to ThreadGroup, so an input of the
 * wrong type throws ClassCastException.
 */
package unnamed;

import java.util.function.Function;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.ThreadUtils;

public final class ArgFunction implements Function {
    public final byte kind;
    public final String argument;

    public ArgFunction(String str, byte b) {
        this.kind = b;
        this.argument = str;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        byte b = this.kind;
        String str = this.argument;
        if (b == 0) {
            return LocaleUtils.d(str, (String) obj);
        }
        if (b == 1) {
            return LocaleUtils.a(str, (String) obj);
        }
        return ThreadUtils.c(str, (ThreadGroup) obj);
    }
}
