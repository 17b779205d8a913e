/*
 * An empty span type whose only trait is the UpdateAppearance marker interface.
 */
package unnamed;

import android.text.style.UpdateAppearance;

public final class EmptySpanMarker implements UpdateAppearance {
}
