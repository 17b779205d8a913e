/*
 * Base for holders of one view's attributes. Subclasses create fresh instances and parse from a
 * Context and AttributeSet. The base stores flags, two indexes defaulting to -1, a label and an
 * attribute map; collectKeys and applyStyle do nothing unless overridden.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.HashSet;

public abstract class ViewAttributeHolder {

	public byte flags;
	public int primaryIndex = -1, secondaryIndex = -1;
	public String label = null;
	public HashMap attributes;

	public static float toFloat( final Number n ) {
		// A Float is returned as is. Other Numbers are parsed from their text, so Integer 3 gives
		// "3" and then 3.0f.
		return (n instanceof Float) ? (Float)n : Float.parseFloat(n.toString());
	}

	public abstract ViewAttributeHolder newInstance();

	public abstract void parseAttributes( final Context ctx, final AttributeSet attrs );

	public void collectKeys( final HashSet set ) {}

	public void applyStyle( final HashMap styles ) {}

	public void applyAttributes( final HashMap styles ) {
		throw null;
	}

	public ViewAttributeHolder copyFrom( final ViewAttributeHolder src ) {
		this.primaryIndex = src.primaryIndex;
		this.secondaryIndex = src.secondaryIndex;
		this.label = src.label;
		this.flags = src.flags;
		// Only the reference is assigned, so both holders share one map. The method returns this
		// for chaining.
		this.attributes = src.attributes;
		return this;
	}

}
