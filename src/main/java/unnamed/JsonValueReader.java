/*
 * Turns a JSON token stream into plain Java values: arrays become ArrayLists, objects
 * JsonObjectMaps, and scalars strings, numbers, booleans or null. read walks nested containers
 * without recursion, keeping parents on a deque and attaching each child before descending into
 * it. Any nonzero constructor argument sets lenient, which picks how numbers come back.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class JsonValueReader extends TypeAdapter {
    public static final ReaderFactory TYPE_FACTORY = new ReaderFactory(1);
    public final boolean lenient;

    public JsonValueReader(int i) {
        this.lenient = i != 0;
    }

    // Reads nested arrays and objects iteratively, keeping the open containers on a stack
    @Override
    public final Object read(JsonTokenReader reader) {
        Object current;
        int nextToken = reader.peek();
        // Token codes are shifted down by one: 1 opens an array, 3 an object, and anything else is
        // read as a single scalar.
        int i = nextToken - 1;
        if (i == 0) {
            reader.beginArray();
            current = new ArrayList();
        } else if (i != 2) {
            current = null;
        } else {
            reader.beginObject();
            current = new JsonObjectMap(true);
        }
        if (current == null) {
            return readScalar(reader, nextToken);
        }
        ArrayDeque stack = new ArrayDeque();
        while (true) {
            if (reader.hasNext()) {
                // Inside an object the member name must be read before its value; list entries
                // have none.
                String name = current instanceof Map ? reader.nextName() : null;
                int nextToken2 = reader.peek();
                int i2 = nextToken2 - 1;
                Object container;
                if (i2 == 0) {
                    reader.beginArray();
                    container = new ArrayList<>();
                } else if (i2 != 2) {
                    container = null;
                } else {
                    reader.beginObject();
                    container = new JsonObjectMap(true);
                }
                Object obj;
                if (container == null) {
                    obj = readScalar(reader, nextToken2);
                } else {
                    obj = container;
                }
                // The child joins its parent before being filled, so the root returned at the end
                // already holds every nested value.
                if (current instanceof List) {
                    ((List) current).add(obj);
                } else {
                    ((Map) current).put(name, obj);
                }
                // Only a new container is descended into, with its parent pushed; for [1,[2]] the
                // outer list waits on the stack while [2] is read.
                if (container != null) {
                    stack.addLast(current);
                    current = obj;
                }
            } else {
                // An exhausted container is closed with the matching end call and its parent
                // resumes; once the stack is empty that container is the root.
                if (current instanceof List) {
                    reader.endArray();
                } else {
                    reader.endObject();
                }
                if (stack.isEmpty()) {
                    return current;
                }
                current = stack.removeLast();
            }
        }
    }

    public final Serializable readScalar(JsonTokenReader jsonReader, int i) {
        int i2 = i - 1;
        if (i2 != 5) {
            if (i2 != 6) {
                if (i2 != 7) {
                    if (i2 == 8) {
                        jsonReader.nextNull();
                        return null;
                    }
                    // Any other token goes to Preconditions4.fail, and null is returned if that
                    // call comes back.
                    Preconditions4.fail("Unexpected token: ".concat(TokenNames.describe(i)));
                    return null;
                }
                return jsonReader.nextBoolean();
            }
            // With lenient false the number is kept as its text in a LazyNumber; with it true it
            // is read as a Double, so 1.50 becomes 1.5.
            return (lenient ? 1 : 0) - 1 != 0 ? new LazyNumber(jsonReader.nextString()) : Double.valueOf(jsonReader.nextDouble());
        }
        return jsonReader.nextString();
    }
}
