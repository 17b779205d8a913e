package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.AddonServer;

/**
 * The host's part of starting the program, in place of an Android device: Robolectric starts the application named in
 * the manifest; this class starts the vendor's servers' stand-in (AddonServer) as the network would have them, launches
 * the launcher activity as Android would (or, given -Dlaunch_section=NAME, the main
 * screen with that section, as a shortcut does), starts each activity the program asks for, lets the main looper run,
 * and writes what shows under target/screens: a PNG of the window and the visible texts (NAME.png, .txt), then taps the
 * toolbar's navigation button as a user would and writes the drawer it opens (NAME-drawer.png, .txt). The window is drawn
 * as a 360x640 dp phone screen at 3x (1080x1920 pixels), one second of frames at a time so that animations end.
 * Run by the README's start command: mvn -q test -Dtest=ProgramHost [-Dlaunch_section=readerClip]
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
        Activity shown = launch(intent);
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = section.isEmpty() ? "main" : section;
        write(shown, new File(dir, name + ".png"), new File(dir, name + ".txt"));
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
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(txt, "UTF-8")) {
            texts(root, out);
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
}
