/*
 * A predicate whose test depends on which constructor built it. The (String, Function) form sets
 * mode 0 and casts each tested object to Enum. The (Function, String) form sets mode 1 and passes
 * the object unchanged, with the function first.
 */
package unnamed;

import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.ThreadUtils;

public final class NameOrFunctionMatcher
implements Predicate {
    public final byte mode;
    public final String name;
    public final Function function;

    public NameOrFunctionMatcher(Function function, String string) {
        this.mode = 1;
        this.function = function;
        this.name = string;
    }

    public NameOrFunctionMatcher(String string, Function function) {
        this.mode = 0;
        this.name = string;
        this.function = function;
    }

    @Override
    public final boolean test(Object object) {
        switch (this.mode) {
            default: {
                return ThreadUtils.b(this.function, this.name, object);
            }
            case 0: 
        }
        // In mode 0 every tested object must be an Enum, or the cast throws ClassCastException.
        return EnumUtils.c(this.name, this.function, (Enum)object);
    }
}
