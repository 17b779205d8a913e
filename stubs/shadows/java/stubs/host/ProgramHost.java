package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubs.ocr.GlyphRecogniser;
import stubs.ocr.OcrModule;
import stubs.server.AddonServer;

/**
 * The host's part of starting the program, in place of an Android device: Robolectric starts the application named in
 * the manifest; this class starts the vendor's servers' stand-in (AddonServer) as the network would have them, launches
 * the launcher activity as Android would (or, given -Dlaunch_section=NAME, the main
 * screen with that section, as a shortcut does), starts each activity the program asks for, lets the main looper run,
 * and writes what shows under target/screens: a PNG of the window with the dialogs and popups over it, and the visible
 * texts (NAME.png, .txt), then taps the toolbar's navigation button as a user would and writes the drawer it opens
 * (NAME-drawer.png, .txt). The window is drawn as a 360x640 dp phone screen at 3x (1080x1920 pixels), one second of
 * frames at a time so that animations end.
 * Run by the README's start command: mvn -q test -Dtest=ProgramHost [-Dlaunch_section=readerClip]
 * Optional steps of a user, each written as NAME-STEP.png/.txt before the drawer, the dialogs that show closed first:
 * -Dsearch=TEXT types TEXT in the search field (NAME-search) and opens the first result (NAME-entry); -Dclip=TEXT is
 * copied by another app before the start, and its first character is tapped where the window shows it (NAME-tap);
 * -Dpicture=TEXT starts from the app's "OCR from Gallery" shortcut with the OCR add-on installed and photo access allowed,
 * picks a picture of TEXT and taps the first of its characters the window shows (NAME-picture).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ProgramHost {

    @Test
    public void start() throws Exception {
        AddonServer server = AddonServer.start(RuntimeEnvironment.getApplication());
        String section = System.getProperty("launch_section", "");
        Intent intent;
        if (section.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            intent.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        } else {
            intent = new Intent(Intent.ACTION_VIEW).setClassName(RuntimeEnvironment.getApplication(),
                    "com.belraren.chinesesystem.BelrarenDroidMainActivity").putExtra("launch_section", section);
        }
        Activity shown = launch(prepare(intent));
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = section.isEmpty() ? "main" : section;
        write(shown, new File(dir, name + ".png"), new File(dir, name + ".txt"));
        steps(shown, dir, name);
        // then, as a user taps the toolbar's navigation button, the drawer it opens
        View navigation = navigationButton(shown.getWindow().getDecorView());
        if (navigation != null) {
            navigation.performClick();
            write(shown, new File(dir, name + "-drawer.png"), new File(dir, name + "-drawer.txt"));
        }
        server.stop();
    }

    /** The toolbar's navigation button (the image button showing its navigation icon), or null. */
    static View navigationButton(View view) {
        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) return child;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = navigationButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the activity and, in turn, each activity it starts; returns the last one. */
    static Activity launch(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        return activity;
    }

    static void write(Activity activity, File png, File txt) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // one second of display frames, so that animations (a drawer sliding in) run to their end
        for (int frame = 0; frame < 60; frame++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // then the activity's other windows over it (dialogs, popups), each where its gravity and offsets put it, dimming
        // what is behind it as its window asks
        List<View> windows = new ArrayList<>();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if (window == root || !window.isShown() || params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) continue;
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawARGB((int) (params.dimAmount * 255), 0, 0, 0);
            Rect at = new Rect();
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, width, height), params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
            windows.add(window);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(txt, "UTF-8")) {
            texts(root, out);
            for (View window : windows) texts(window, out);
        }
    }

    static void texts(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    /** Before the start, what the optional steps need (see the class comment); returns the intent to start with. */
    static Intent prepare(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String clip = System.getProperty("clip", "");
        if (!clip.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // a clip's time is kept in seconds from the boot
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", clip));
        }
        if (System.getProperty("picture", "").isEmpty()) return intent;
        OcrModule.install(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return new Intent(Intent.ACTION_MAIN).setClassName(app, "com.belraren.chinesesystem.BelrarenDroidMainActivity")
                .putExtra("shortcut_id", 149);
    }

    /** The optional steps after the start, as a user takes them (see the class comment). */
    static void steps(Activity activity, File dir, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        String search = System.getProperty("search", ""), clip = System.getProperty("clip", ""), picture = System.getProperty("picture", "");
        EditText field = search.isEmpty() ? null : find(root, EditText.class, v -> true);
        if (field != null) {
            field.requestFocus();
            field.setText(search);
            write(activity, dir, name + "-search");
            ListView results = find(root, ListView.class, v -> true);
            int row = 0;
            while (results != null && row < results.getCount() && !results.getAdapter().isEnabled(row)) row++;
            if (results != null && row < results.getCount()) {
                results.performItemClick(null, row, results.getItemIdAtPosition(row));
                write(activity, dir, name + "-entry");
            }
        }
        TextView text = clip.isEmpty() ? null : find(root, TextView.class, v -> v.getText().toString().contains(clip.substring(0, 1)));
        if (text != null && text.getLayout() != null) {
            int offset = text.getText().toString().indexOf(clip.charAt(0)), line = text.getLayout().getLineForOffset(offset);
            int[] at = new int[2];
            text.getLocationInWindow(at);
            tap(root, at[0] + text.getTotalPaddingLeft() + text.getLayout().getPrimaryHorizontal(offset) + text.getTextSize() / 2,
                    at[1] + text.getTotalPaddingTop() + (text.getLayout().getLineTop(line) + text.getLayout().getLineBottom(line)) / 2f);
            write(activity, dir, name + "-tap");
        }
        ShadowActivity.IntentForResult chooser = picture.isEmpty() ? null : shadowOf(activity).getNextStartedActivityForResult();
        if (chooser != null) {
            // the text in black on white, 96 pixels a character; the middle of its character i at (148 + 96 i, 150)
            BufferedImage img = new BufferedImage(200 + 96 * picture.length(), 300, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.setColor(Color.BLACK);
            g.setFont(GlyphRecogniser.font(96));
            g.drawString(picture, 100, 186);
            File file = new File(activity.getCacheDir(), "picture.png");
            ImageIO.write(img, "png", file);
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            run(15000); // the first recognition also draws the recogniser's character templates
            ImageView shown = find(root, ImageView.class, v -> v.getDrawable() != null && v.getDrawable().getIntrinsicWidth() == img.getWidth());
            for (int i = 0; shown != null && i < picture.length(); i++) {
                float[] point = {148 + 96 * i, 150};   // the first character the window shows
                shown.getImageMatrix().mapPoints(point);
                if (point[0] < 0 || point[0] >= shown.getWidth()) continue;
                int[] at = new int[2];
                shown.getLocationInWindow(at);
                tap(root, at[0] + shown.getPaddingLeft() + point[0], at[1] + shown.getPaddingTop() + point[1]);
                break;
            }
            write(activity, dir, name + "-picture");
        }
    }

    /** A finger's tap at the window's point (x, y), the dialogs that show closed first. */
    static void tap(View root, float x, float y) throws InterruptedException {
        closeDialogs();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** After the program has run two seconds more, the window (the dialogs that show closed) as NAME.png/.txt. */
    static void write(Activity activity, File dir, String name) throws Exception {
        run(2000);
        closeDialogs();
        write(activity, new File(dir, name + ".png"), new File(dir, name + ".txt"));
    }

    /** Closes the dialogs that show (their notes read), as a user does with the Back key. */
    static void closeDialogs() throws InterruptedException {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialog.onBackPressed();
        }
        run(500);
    }

    /** Lets the main looper and the program's worker threads run for about so many milliseconds. */
    static void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first shown view of the type that passes the test, or null. */
    static <T extends View> T find(View view, Class<T> type, Predicate<T> test) {
        if (!view.isShown()) return null;
        if (type.isInstance(view) && test.test(type.cast(view))) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, test);
            if (found != null) return found;
        }
        return null;
    }
}
