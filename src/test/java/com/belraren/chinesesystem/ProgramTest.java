package com.belraren.chinesesystem;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What the tests of the program's screens share: a fresh start of the app, the main screen, waiting, finding. */
@RunWith(RobolectricTestRunner.class)
public abstract class ProgramTest {
    /** Each test is a fresh start of the app, as a new process would be: the engine and the reader's bookmark store are process-wide. */
    @Before
    public void newProcess() {
        BelrarenDroid.engineHandle = null;
        BelrarenDroid.mediaSession = null;
        BelrarenDroid.hwrDbPath = null;      // the handwriting module found by the last start, and its recogniser
        BelrarenDroid.dataStore = null;
        BelrarenDroid.currentPath = null;    // the OCR add-on's folder found by the last start
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks (AsyncTask on real threads) finish until the condition holds. */
    static <T> T await(Supplier<T> found, String what) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            T t = found.get();
            if (t != null) return t;
            Thread.sleep(25);
        }
        fail("never showed: " + what);
        return null;
    }

    static AlertDialog dialog(String title) throws InterruptedException {
        return await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))
                    ? (AlertDialog) d : null;
        }, title);
    }

    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    static <T extends Fragment> T shown(BelrarenDroidMainActivity a, Class<T> type) throws InterruptedException {
        return await(() -> find(a.getSupportFragmentManager(), type), type.getSimpleName());
    }

    /** The texts a view shows (all of them: also those of views not laid out, as a list row fresh from its adapter). */
    static String texts(View v, boolean shownOnly) {
        if (v instanceof TextView) return shownOnly && !v.isShown() ? "" : ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i), shownOnly));
        return b.toString();
    }

    static String texts(View v) {
        return texts(v, true);
    }

    /** The smallest size the text under v is drawn at: a text view's, or a size span's in its text (0: drawn blank). */
    static float drawnSize(View v) {
        float size = Float.MAX_VALUE;
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : "";
        if (t.length() > 0) size = ((TextView) v).getTextSize();
        if (t instanceof Spanned) for (AbsoluteSizeSpan s : ((Spanned) t).getSpans(0, t.length(), AbsoluteSizeSpan.class)) size = Math.min(size, s.getSize());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) size = Math.min(size, drawnSize(((ViewGroup) v).getChildAt(i)));
        return size;
    }

    static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(texts(list.getAdapter().getView(i, null, list), false)).append('\n');
        return b.toString();
    }

    static Integer rowWith(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list), false).contains(text)) return i;
        }
        return null;
    }

    static void openRow(ListView list, String text) {
        Integer row = rowWith(list, text);
        assertNotNull("no row " + text + " in\n" + rows(list), row);
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        idle();
    }

    /** A long-press menu's item for a list row. */
    static MenuItem contextItem(int itemId, ListView list, int row) {
        long id = list.getAdapter().getItemId(row);
        return new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, row, id);
            }
        };
    }

    static BelrarenDroidMainActivity mainScreen() {
        return mainScreenController().get();
    }

    static ActivityController<BelrarenDroidMainActivity> mainScreenController() {
        ActivityController<BelrarenDroidMainActivity> c = Robolectric.buildActivity(BelrarenDroidMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        idle();
        return c;
    }

    /** Answers the file chooser the app started with the file. */
    static void choose(BelrarenDroidMainActivity a, File file) {
        choose(a, Uri.fromFile(file));
    }

    static void choose(BelrarenDroidMainActivity a, Uri uri) {
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("no file chooser", request);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    static File file(String name, String text) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Copies text as another app would; the clock moves on first, as the clipboard keeps its time in seconds. */
    static void setClip(String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", text));
    }

    /** Taps the middle of a character of a laid-out text view (give the test class native graphics for real widths). */
    static void tapChar(TextView v, int offset) {
        Layout layout = v.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2 + v.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + v.getTotalPaddingTop();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
