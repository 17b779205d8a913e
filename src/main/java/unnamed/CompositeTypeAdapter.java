/*
 * Reads a JSON value through a delegate adapter and reshapes it according to kind. Kind 0 turns a
 * Date into a Timestamp, kind 1 turns a number into an AtomicLong, and kind 2 turns an array of
 * numbers into an AtomicLongArray. Kind 3 and any other kind pass the delegate's result through.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

public final class CompositeTypeAdapter extends JsonValueAdapter {

	public static final SqlDateAdapter FACTORY;
	public final byte kind;
	public JsonValueAdapter delegate;

	public CompositeTypeAdapter(JsonValueAdapter delegate, byte kind) {
    this.kind = kind;
		this.delegate = delegate;
	}

	/**
	 * Kind 3 starts without a delegate, which must be assigned before read is called.
	 */
	public CompositeTypeAdapter() {
    kind = 3;
	}

	@Override
	public final Object read(JsonTokenReader jsonReader) {
    switch (kind) {
      case 0:
				Date date = (Date) delegate.read(jsonReader);
        // A null Date gives null instead of a Timestamp.
        if(date != null) {
          return new Timestamp(date.getTime());
        }
        break;
 case 1:
   Number value = (Number) delegate.read(jsonReader);
   return new AtomicLong(value.longValue());
 case 2:
   // Elements are collected in a list because the array length is unknown until endArray. For
   // example, [1,2,3] gives an AtomicLongArray of length 3.
   ArrayList list = new ArrayList();
   jsonReader.beginArray();
   while (jsonReader.hasNext()) {
     Number number = (Number) delegate.read(jsonReader);
     list.add(Long.valueOf(number.longValue()));
   }
   jsonReader.endArray();
   int size = list.size();
   AtomicLongArray array = new AtomicLongArray(size);
   for (int i = 0; i < size; ++i) {
     array.set(i, ((Long) list.get(i)).longValue());
   }
   return array;
      case 3:
        if(delegate != null) {
          return delegate.read(jsonReader);
        }
        // Reading before the delegate is set reports a failure. If that call returns, the result
        // is null.
        Preconditions4.fail("Adapter for type with cyclic dependency has been used before dependency has been resolved");
        break;
      default:
        return delegate.read(jsonReader);
    }
    return null;
	}


	static {
    FACTORY = new SqlDateAdapter((byte) 6);
  }
}
