/*
 * Pairs a view with a name-keyed map of its property values and a list of listeners, and compares
 * objects by the view and the map.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class TransitionValues
{
	public final ArrayList listeners = new ArrayList();

	/**
	 * Property values of the view, keyed by name.
	 */
	public final HashMap values = new HashMap();

	/**
	 * The view whose property values are held in {@link #values}.
	 */
	public final View view;

	@Override
	public boolean equals(final Object o)
	{
		// Equality needs the same view instance and equal value maps. Listeners are ignored here
		// and in hashCode, so objects that differ only in listeners are equal.
		if (!(o instanceof TransitionValues))
		{
			return false;
		}
		final TransitionValues transitionValues = (TransitionValues) o;
		return this.view == transitionValues.view && this.values.equals(transitionValues.values);
	}

	@Override
	public int hashCode()
	{
		return this.view.hashCode() * 31 + this.values.hashCode();
	}

	@Override
	public String toString()
	{
		String str = "TransitionValues@" + Integer.toHexString(this.hashCode()) + ":\n";
		final StringBuilder sb = new StringBuilder(str);
		sb.append("    view = ").append(this.view);
		sb.append("\n");
		str = sb.toString().concat("    values:");
		final HashMap hashMap = this.values;
		final Iterator iterator = hashMap.keySet().iterator();
		while (iterator.hasNext())
		{
			final Object next = iterator.next();
			final StringBuilder sb2 = new StringBuilder(str);
			// Keys are cast to String, so a non-string key makes toString throw
			// ClassCastException. Each pair is appended after the values label in map iteration
			// order.
			sb2.append("    ").append((String) next).append(": ")
					.append(hashMap.get(next)).append("\n");
			str = sb2.toString();
		}
		return str;
	}

	public TransitionValues(final View view)
	{
		this.view = view;
	}
}
