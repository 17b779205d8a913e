package unnamed;

import java.util.HashMap;

/** Stand-in for the Play Billing library's map of response codes by value. */
public final class CodeMap extends HashMap<Integer, ResponseCode> {
}
