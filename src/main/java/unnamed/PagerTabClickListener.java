/*
 * Click handler for a PagerTabStrip; the flag byte picks the direction of the step.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

public final class PagerTabClickListener implements View.OnClickListener {

  public final byte _flag_field;
  public final PagerTabStrip instance;

  public PagerTabClickListener(PagerTabStrip instance, byte flag) {
      this._flag_field = flag;
      this.instance = instance;
  }

    @Override
    public final void onClick(View view) {
        PagerTitleStrip strip = this.instance;
        // Flag 0 calls x on the strip's ViewPager with h minus one; any other flag calls it with h
        // plus one.
        switch(this._flag_field) {
            case 0: {
                ViewPager pager = strip.c;
                pager.x(pager.h - 1);
                break;
            }
            default: {
                ViewPager pager = strip.c;
                pager.x(pager.h + 1);
            }
        }
    }
}
