/*
 * Forwards each two-argument accept call to one of two static helpers, chosen by the kind byte
 * fixed at construction, passing the stored map and target first and casting all four values to
 * the types that helper takes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import org.apache.commons.compress.harmony.pack200.BandSet;
import org.apache.commons.lang3.concurrent.BackgroundInitializer;
import org.apache.commons.lang3.concurrent.MultiBackgroundInitializer;

public final class BiConsumerAdapter implements BiConsumer {
	  public final byte kind;
	  public final Map map;
	  public final Object target;

	  public BiConsumerAdapter(Map map, Object target, byte kind) {
	    this.kind = kind;
	    this.map = map;
	    this.target = target;
	  }

	  @Override
	  public final void accept(Object p1, Object p2) {
	    byte kind = this.kind;
	    Object target = this.target;
	    Map map = this.map;
	    switch (kind) {
	      case 0:
	        BandSet.a(map, (ArrayList) target, (Integer) p1, (Integer) p2);
	        break;
	      // Every kind other than 0 lands here; the casts throw ClassCastException if the stored
	      // map and target are not HashMaps.
	      default:
	        MultiBackgroundInitializer.c((HashMap) map, (HashMap) target, (String) p1, (BackgroundInitializer) p2);
	    }
	  }
	}
