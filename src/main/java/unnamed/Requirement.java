/*
 * Holds one add-on requirement as set once in the constructor: its type, its constraint text, and
 * a long and a short message.
 */
package unnamed;

/** A hardware requirement or recommendation of an add-on. */
public final class Requirement {
    public final String type;
    public final String constraint;
    public final String message;
    public final String shortMessage;

    public Requirement(String type, String constraint, String message, String shortMessage) {
        this.type = type;
        this.constraint = constraint;
        this.message = message;
        this.shortMessage = shortMessage;
    }
}
