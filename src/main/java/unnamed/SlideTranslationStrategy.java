/*
 * Gives the off-screen position a child slides to: kind 0 moves it up by the parent's height and
 * any other kind moves it down, e.g. translationY 10 and height 500 give -490 or 510; X never
 * changes.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class SlideTranslationStrategy
implements SlideCalculator {
    public final byte kind;

    public SlideTranslationStrategy(byte kind) {
        this.kind = kind;
    }

    @Override
    public final float getGoneY(ViewGroup viewGroup, View view) {
        switch (this.kind) {
            case 0: {
                return view.getTranslationY() - (float)viewGroup.getHeight();
            }
            default: {
                return view.getTranslationY() + (float)viewGroup.getHeight();
            }
        }
    }

    @Override
    public float getGoneX(ViewGroup viewGroup, View view) {
        return view.getTranslationX();
    }
}
