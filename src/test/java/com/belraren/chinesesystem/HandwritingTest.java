package com.belraren.chinesesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import stubs.hwr.HwrModule;

/** Handwriting input of the search screen: drawn strokes are recognised, entered in the search field and searched. */
public class HandwritingTest extends ProgramTest {
    /** 大 as the engine stand-in draws it (stubs/data/strokes.txt, 0-100 grid): three strokes. */
    static final int[][] BIG = {{14, 38, 86, 38}, {50, 10, 48, 50, 16, 90}, {52, 52, 88, 90}};

    ActivityController<BelrarenDroidMainActivity> c;
    BelrarenDroidMainActivity a;

    @Before
    public void openThePaneFromTheSearchScreen() throws Exception {
        HwrModule.install(RuntimeEnvironment.getApplication());
        a = (c = mainScreenController()).get();
        shown(a, MainSearchFragment.class);
        a.findViewById(R.id.BelrarenSearchBarHWRButton).performClick();
        idle();
    }

    /** Draws one stroke on the box (screen points = grid * 3 + 10) as a finger would: down, moves, up. */
    static void stroke(View box, int[] xy) {
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0] * 3 + 10, xy[1] * 3 + 10, 0));
        for (int i = 2; i < xy.length; i += 2) {
            for (int k = 1; k <= 5; k++) {
                float x = xy[i - 2] + (xy[i] - xy[i - 2]) * k / 5f, y = xy[i - 1] + (xy[i + 1] - xy[i - 1]) * k / 5f;
                box.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10 + k, MotionEvent.ACTION_MOVE, x * 3 + 10, y * 3 + 10, 0));
            }
        }
        int n = xy.length;
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xy[n - 2] * 3 + 10, xy[n - 1] * 3 + 10, 0));
    }

    /** The pane's candidates once they start with the character (recognition runs on a worker). */
    String candidates(char expected) throws InterruptedException {
        TextView results = a.findViewById(R.id.BelrarenHWRResultsText);
        return await(() -> results.getText().toString().startsWith(String.valueOf(expected)) ? results.getText().toString() : null,
                "candidates starting with " + expected);
    }

    @Test
    public void drawnCharacterIsEnteredInTheSearchFieldAndSearched() throws Exception {
        View box = a.findViewById(R.id.BelrarenHWRCaptureBox);
        for (int[] s : BIG) stroke(box, s);

        candidates('大');
        EditText field = a.findViewById(R.id.BelrarenMenuSearchBarInputField);
        assertEquals("大", await(() -> field.getText().length() > 0 ? field.getText().toString() : null, "search text"));
        ListView list = a.findViewById(R.id.BelrarenMainList);
        assertNotNull(await(() -> rowWith(list, "big; large; great"), "the entry of 大"));
    }

    @Test
    public void liftingOnTheUndoArrowDropsTheLastStroke() throws Exception {
        View box = a.findViewById(R.id.BelrarenHWRCaptureBox);
        View undo = a.findViewById(R.id.BelrarenHWRUndoButton);
        stroke(box, BIG[0]);
        stroke(box, new int[] {50, 10, 50, 92});   // 十's second stroke
        candidates('十');
        // a touch that starts and ends on the undo arrow removes the last finished stroke: 一 is left
        long t = SystemClock.uptimeMillis();
        float x = undo.getLeft() + 4, y = undo.getTop() + 4;
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        candidates('一');
    }

    /** A tapped candidate replaces the character entered, and the next character starts on clean ink. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedCandidateReplacesTheCharacterAndClearsTheInk() throws Exception {
        View box = a.findViewById(R.id.BelrarenHWRCaptureBox);
        for (int[] s : new int[][] {{22, 24, 22, 80}, {22, 24, 78, 24, 78, 80}, {22, 76, 78, 76}}) stroke(box, s);  // 口
        String list = candidates('口');
        tapChar(a.findViewById(R.id.BelrarenHWRResultsText), list.indexOf('中'));
        EditText field = a.findViewById(R.id.BelrarenMenuSearchBarInputField);
        assertEquals("中", field.getText().toString());
        stroke(box, BIG[0]);
        candidates('一');
    }

    /** Back from another app, the box shows again and a character drawn there is recognised. */
    @Test
    public void theBoxShowsAgainWhenTheUserComesBack() throws Exception {
        c.pause().stop().restart().start().resume();
        idle();
        View box = a.findViewById(R.id.BelrarenHWRCaptureBox);
        assertEquals(View.VISIBLE, box.getVisibility());
        for (int[] s : BIG) stroke(box, s);
        candidates('大');
    }
}
