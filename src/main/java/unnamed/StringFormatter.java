/*
 * Formats a template leniently. Each argument is first turned into a string. Each match of the
 * search string in the template is then replaced by the next argument in order, and any arguments
 * left over are appended in square brackets. A throwing toString never fails the call: it is
 * logged at WARNING and replaced by a marker naming the class, identity hash and exception type.
 * The args array passed in is overwritten with these strings.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class StringFormatter {
    public static String format(String template, Object... args) {
        int cursor;
        int i;
        StringBuilder builder;
        String replacement;
        for (i = 0; i < args.length; ++i) {
            Object arg = args[i];
            // A null argument becomes the text null.
            if (arg == null) replacement = "null";
            else try {
                replacement = arg.toString();
            } catch (Exception e) {
                // Built like the default Object.toString: class name, '@', and the identity hash
                // in hex, so the failing toString is not called again.
                String identity = arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
                Logger logger = Logger.getLogger("com.google.common.base.Strings");
                Level level = Level.WARNING;
                String detail = "Exception during lenientFormat for " + identity;
                logger.logp(level, "com.google.common.base.Strings", "lenientToString", detail, e);
                replacement = new StringBuilder(StringUtils2.concat("<", identity, " threw ")).append(e.getClass().getName()).append(">").toString();
            }
            args[i] = replacement;
        }

        // Initial capacity is the template length plus 16 characters per argument.
        builder = new StringBuilder(template.length() + (args.length * 16));
        for (i = 0, cursor = 0; i < args.length; ++i) {
            int placeholder = template.indexOf("", cursor);
            if (placeholder == -1) {
                break;
            }
            builder.append(template, cursor, placeholder);
            builder.append(args[i]);
            // After each match the cursor moves two characters past it before the next search.
            cursor = placeholder + 2;
        }
        // Template text after the last substituted match is always copied.
        builder.append(template, cursor, template.length());

        // Example: three arguments with only one substituted leave the second and third to be
        // appended as " [b, c]".
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }
}
