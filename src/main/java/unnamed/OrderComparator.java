/*
 * Comparator with two modes chosen by kind: kind 0 compares two Integer values through BandSet.c
 * with the target Map, and any other kind orders MaterialButtons of the target
 * MaterialButtonGroup.
 */
package unnamed;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonGroup;

import java.util.Comparator;
import java.util.Map;

import org.apache.commons.compress.harmony.pack200.BandSet;

public final class OrderComparator implements Comparator {
    public final byte kind;
    public final Object target;

    public OrderComparator(final Object target, final byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        int n;
        switch (this.kind) {
            case 0: {
                n = BandSet.c((Map)this.target, (Integer)o, (Integer)o2);
                break;
            }
            default: {
                final ViewGroup materialButtonGroup = (MaterialButtonGroup)this.target;
                final MaterialButton materialButton = (MaterialButton)o;
                final MaterialButton materialButton2 = (MaterialButton)o2;
                Object v = MaterialButtonGroup.v;
                // Buttons are compared on field x first and then on pressed state, with false
                // before true under Boolean.compareTo; ties fall back to child index, so two
                // unpressed buttons at indices 1 and 4 compare as negative.
                int compareTo = Boolean.valueOf(materialButton.x).compareTo(Boolean.valueOf(materialButton2.x));
                if ((n = compareTo) == 0) {
                    n = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
                    if ((compareTo = n) == 0) {
                        return Integer.compare(materialButtonGroup.indexOfChild(materialButton), materialButtonGroup.indexOfChild(materialButton2));
                    }
                }
                // A non-zero result from either boolean comparison is returned through n without
                // looking at child order.
                break;
            }
        }
        return n;
    }
}
