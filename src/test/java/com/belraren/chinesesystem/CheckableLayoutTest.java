package com.belraren.chinesesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** List rows that show their checked state through their background selector. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckableLayoutTest {

    @Test
    public void checkingARowSwitchesItsBackgroundSelector() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Belraren_Light);
        assertEquals("Belraren Chinese", context.getString(R.string.app_name));
        StateListDrawable selector = new StateListDrawable();
        ColorDrawable checkedColor = new ColorDrawable(0xff3366cc);
        ColorDrawable plainColor = new ColorDrawable(0xffffffff);
        selector.addState(new int[] {android.R.attr.state_checked}, checkedColor);
        selector.addState(new int[0], plainColor);

        CheckableLinearLayout row = new CheckableLinearLayout(context, null);
        row.setBackgroundDrawable(selector);
        assertFalse(row.isChecked());
        assertEquals(plainColor, selector.getCurrent());

        row.toggle();
        assertTrue(row.isChecked());
        assertEquals(checkedColor, selector.getCurrent());

        row.setChecked(false);
        assertEquals(plainColor, selector.getCurrent());
    }
}
