/*
 * Drives the screen reader service end to end under Robolectric. Each test starts it through the
 * toggle activity with startFromToggle, which reads back the intent the toggle issued and builds
 * the service from it, then works its floating button by dispatching touches. Reading text also
 * needs connectCaptureService, which wires a fake accessibility connection and one application
 * window whose TextView children carry the given strings, so that readScreen can tap the button's
 * upper half and await the overlay. OCR tests either write a PNG screenshot and broadcast its
 * name, or put an activity in front and tap the button's lower half. Both controllers live in
 * fields so that stopServices destroys whatever a test started.
 */
package com.belraren.chinesesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.accessibilityservice.IAccessibilityServiceConnection;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.quicksettings.Tile;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityInteractionClient;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.widget.TextView;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import stubs.ocr.GlyphRecogniser;
import unnamed.ItemCatalog;
import unnamed.OcrNewPopupLayout;
import unnamed.ScreenReaderOverlay;

/**
 * The screen reader: started as its toggle starts it, its floating button, the screen's text read through the
 * accessibility service into the overlay with the popup dictionary, and screen OCR of a screenshot (demo form: no licence).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenReaderTest extends ProgramTest {
    /**
     * The Robolectric application cast to the app's class, so that its static service class,
     * strings and files folder can be reached.
     */
    private BelrarenDroid app;
    /**
     * Set only by startFromToggle and null until then; a test that destroys the service itself
     * must null it, or stopServices would destroy it a second time.
     */
    private ServiceController<? extends ScreenReaderServiceShared> controller;
    /**
     * Set only by connectCaptureService, so tests that never connect the capture service leave it
     * null.
     */
    private ServiceController<ScreenContentCaptureService> captureController;

    @Before
    public void overlaysAllowed() {
        app = (BelrarenDroid) RuntimeEnvironment.getApplication();
        // Overlay permission is granted before each test so the toggle can start the service;
        // tests of the permission path turn it off themselves.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void stopServices() {
        // Both checks are needed because most tests start only one service, or none.
        if (controller != null) controller.destroy();
        if (captureController != null) captureController.destroy();
    }

    /** The real size of the screen, which the captured texts and the screenshot match. */
    private Rect screen() {
        // getRealMetrics counts the system bars, so the Rect covers the whole display, the same
        // area the fake nodes and the drawn screenshot use.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /** The toggle activity starts the service; the system then creates it and hands it the start. */
    @SuppressWarnings("unchecked")
    private ScreenReaderServiceShared startFromToggle() {
        // setup runs the toggle activity's lifecycle, which is when it asks for the service; the
        // request is then read back, so the test also proves the toggle targets the class the
        // application picks.
        Robolectric.buildActivity(ToggleScreenReaderActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BelrarenDroid.getScreenReaderServiceClass().getName(), started.getComponent().getClassName());
        // The cast is unchecked because getScreenReaderServiceClass returns a plain Class;
        // building with the started intent hands the service the same extras the toggle set.
        controller = Robolectric.buildService((Class<? extends ScreenReaderServiceShared>) BelrarenDroid.getScreenReaderServiceClass(), started);
        // Flags 0 and start id 1, as for a first start; the idle that follows lets posted work
        // such as attaching the button run before any assertion.
        ScreenReaderServiceShared service = controller.create().startCommand(0, 1).get();
        idle();
        return service;
    }

    /** The accessibility capture service as the system binds it, showing one app window whose root holds these texts. */
    private ScreenContentCaptureService connectCaptureService(String... texts) {
        // Only create is run here; onServiceConnected is called by hand further down, once the
        // connection and windows are in place.
        captureController = Robolectric.buildService(ScreenContentCaptureService.class);
        ScreenContentCaptureService capture = captureController.create().get();
        Rect screen = screen();
        final AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // A connection is registered under id 42 and the same id is written into the service's
        // private mConnectionId, so getServiceInfo on the service reaches this connection and
        // returns the info object made above, whose eventTypes the monitoring test reads.
        AccessibilityInteractionClient.addConnection(42, new IAccessibilityServiceConnection.Default() {
            @Override
            public AccessibilityServiceInfo getServiceInfo() {
                return info;
            }
        }, false);
        ReflectionHelpers.setField(capture, "mConnectionId", 42);
        // The root spans the whole screen, so each child's bounds lie inside it.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setPackageName("com.example.chat");
        root.setBoundsInScreen(screen);
        root.setVisibleToUser(true);
        for (int i = 0; i < texts.length; i++) {
            AccessibilityNodeInfo child = AccessibilityNodeInfo.obtain();
            child.setClassName("android.widget.TextView");
            child.setPackageName("com.example.chat");
            child.setText(texts[i]);
            // Child i starts a quarter of the height lower than the one before, beginning at a
            // quarter: with a height of 1600, texts 0 and 1 get tops 400 and 800 and a height of
            // 266, from a tenth to nine tenths of the width. Up to three texts fit; a fourth would
            // start at the bottom edge.
            int top = screen.height() / 4 + i * screen.height() / 4;
            child.setBoundsInScreen(new Rect(screen.width() / 10, top, screen.width() * 9 / 10, top + screen.height() / 6));
            child.setVisibleToUser(true);
            shadowOf(root).addChild(child);
        }
        AccessibilityWindowInfo window = AccessibilityWindowInfo.obtain();
        // The window is typed as an application window, so it stands for the app in front rather
        // than a system window.
        shadowOf(window).setType(AccessibilityWindowInfo.TYPE_APPLICATION);
        shadowOf(window).setRoot(root);
        shadowOf(capture).setWindows(Collections.singletonList(window));
        // Called only after the windows are set, so whatever the service reads on connection
        // already finds them.
        capture.onServiceConnected();
        idle();
        return capture;
    }

    private static void touch(View view, int action, float x, float y) {
        // Each touch gets a fresh uptime as both its down time and its event time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // The idle after the UP lets click handlers posted by the button run.
        idle();
    }

    /** Taps the floating button's reader half; the overlay comes once the capture service has answered. */
    private ScreenReaderOverlay readScreen(ScreenReaderServiceShared service) throws InterruptedException {
        View button = service.buttonContainer;
        // A quarter of the height hits the button's upper half; the OCR test taps at three
        // quarters for the other half.
        tap(button, button.getWidth() / 2f, button.getHeight() / 4f);
        // await polls until overlayView is non-null, since the overlay only appears after the
        // capture service answers.
        return await(() -> service.overlayView, "the screen text overlay");
    }

    private static List<String> items(AlertDialog menu) {
        // The shadow returns the dialog's list entries as CharSequences, which are turned into
        // strings for plain list comparison.
        return Arrays.stream(shadowOf(menu).getItems()).map(CharSequence::toString).collect(Collectors.toList());
    }

    @Test
    public void theToggleStartsTheServiceWithItsFloatingButtonAndStopsIt() {
        ScreenReaderServiceShared service = startFromToggle();

        assertTrue(service.buttonContainer.isAttachedToWindow());
        assertEquals(service.layersIcon, service.buttonContainer.getChildAt(0));
        // The running service must have posted a notification under id 20612.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(20612));
        // Setting the toggle activity up a second time, with the service running, must stop the
        // service rather than start it again.
        Robolectric.buildActivity(ToggleScreenReaderActivity.class).setup();
        assertEquals(BelrarenDroid.getScreenReaderServiceClass().getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theScreensTextShowsInTheOverlayAndTappingAWordShowsItsDefinition() throws Exception {
        ScreenReaderServiceShared service = startFromToggle();
        connectCaptureService("我们说你好", "Chinese: 中国");
        ScreenReaderOverlay overlay = readScreen(service);

        // While the overlay shows, the floating button is hidden.
        assertEquals(View.GONE, service.buttonContainer.getVisibility());
        // The overlay's text joins the captured texts, so it starts with the first text followed
        // by a full stop.
        assertTrue(overlay.text, overlay.text.startsWith("我们说你好."));
        BelrarenAutoResizingTextView first = overlay.textViews[0];
        Layout layout = first.getLayout();
        int offset = 3; // 你
        int line = layout.getLineForOffset(offset);
        // Layout positions are relative to the text area, so the padding is added: x is halfway
        // between the left edges of offsets 3 and 4, the centre of that character, and y is the
        // middle of its line.
        float x = (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2 + first.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + first.getTotalPaddingTop();
        tap(first, x, y);
        // The tapped word's entry shows in the overlay's reader view.
        String shown = overlay.readerView.textView.getText().toString();
        assertTrue(shown, shown.contains("hello"));
    }

    @Test
    public void longPressingTheTextOffersItsMenuAndSendsTheTextToTheDictionary() throws Exception {
        ScreenReaderServiceShared service = startFromToggle();
        connectCaptureService("我们说你好", "中国");
        // A long press on the first captured text opens its menu as the latest dialog.
        readScreen(service).textViews[0].performLongClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        // two texts on the screen: the "All" entries are offered too; no translator app is installed
        assertEquals(Arrays.asList("Copy to Clipboard", "Send to Belraren Dict", "Send to Belraren Reader", "Share",
                "Copy All to Clipboard", "Send All to Belraren Dict", "Send All to Belraren Reader", "Share All"), items(menu));
        // Entry 1 is the single-text "Send to ... Dict" entry, so only the first text is sent.
        shadowOf(menu).clickOnItem(1);
        idle();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(BelrarenDroidMainActivity.class.getName(), search.getComponent().getClassName());
        // The main activity is asked to open its dictionary search section with the text as the
        // search.
        assertEquals("dictSearch", search.getStringExtra("launch_section"));
        assertEquals("我们说你好", search.getStringExtra("replacesearchtext"));
        // Within 600 ms of main-looper time after the send, the overlay must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(service.overlayView);
    }

    @Test
    public void screenOcrOfAScreenshotShowsItsTextInTheDemoForm() throws Exception {
        // Written with commit, so the value is stored before startFromToggle creates the service.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lastOCRInstalled", true).commit();
        ScreenReaderServiceShared service = startFromToggle();
        // the screenshot as the enabler hands it over: a file in the app's files folder
        Rect screen = screen();
        // The image has the screen's size, so positions in the shot match the screen. With a font
        // size of an eighth of the width, the four characters drawn from a quarter of the width
        // span about half of it, from one quarter to three quarters, with the baseline at
        // mid-height.
        BufferedImage shot = new BufferedImage(screen.width(), screen.height(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = shot.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, screen.width(), screen.height());
        g.setColor(Color.BLACK);
        g.setFont(GlyphRecogniser.font(screen.width() / 8f));
        g.drawString("你好谢谢", screen.width() / 4, screen.height() / 2);
        // Only the file name goes into the broadcast below, so the file has to be in the app's
        // files folder.
        ImageIO.write(shot, "png", new File(app.getFilesDir(), "screen.png"));
        Intent reply = new Intent(app.getString(R.string.return_current_screenshot_intent));
        reply.putExtra(app.getString(R.string.current_media_data), "screen.png");
        // Sent through ItemCatalog's instance, the same route the activation broadcast takes in
        // the monitoring test.
        ItemCatalog.getInstance(app).sendBroadcast(reply);
        // The wait needs both the OCR view and its recognised text, since the view may exist
        // before recognition has finished.
        OcrNewPopupLayout ocr = await(() -> service.newOcrView != null && service.newOcrView.ocrText != null ? service.newOcrView : null, "screen OCR");

        assertEquals("Screen OCR Demo", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        assertTrue(ocr.ocrText, ocr.ocrText.contains("你好谢谢"));
        // onCharTapped takes a character offset into ocrText, here that of the first character.
        ocr.onCharTapped(ocr.ocrText.indexOf('你'));
        idle();
        // The popup's text carries the demo notice rather than a definition.
        assertTrue(ocr.popupReader.textView.getText().toString().contains("DEMO"));
    }

    /** Screen OCR from the floating button: the accessibility service's screenshot of the app in front, read and looked up. */
    @Test
    public void screenOcrFromTheButtonReadsTheScreenshotAndTheDemoShowsTheReading() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lastOCRInstalled", true).commit();
        ScreenReaderServiceShared service = startFromToggle();
        // Connected with no texts: this test needs the accessibility service present, not any
        // captured text.
        connectCaptureService();
        // another app comes to the front, showing the text
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        TextView words = new TextView(other);
        words.setText("你好谢谢");
        // The same scale as the drawn screenshot: a pixel size of an eighth of the screen width.
        words.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen().width() / 8f);
        // These are java.awt colours; getRGB gives an ARGB int with full alpha, which Android's
        // colour setters take as the same colour.
        words.setTextColor(Color.BLACK.getRGB());
        words.setBackgroundColor(Color.WHITE.getRGB());
        words.setGravity(Gravity.CENTER);
        other.setContentView(words);
        // Idling lets the activity lay out and draw its text before the screenshot is taken.
        idle();
        View button = service.buttonContainer;
        // Three quarters of the height hits the lower half of the button, the OCR half.
        tap(button, button.getWidth() / 2f, button.getHeight() * 3 / 4f);
        OcrNewPopupLayout ocr = await(() -> service.newOcrView != null && service.newOcrView.ocrText != null ? service.newOcrView : null, "screen OCR");

        // trim drops whitespace around the recognised text, which must otherwise be exactly the
        // four characters.
        assertEquals("你好谢谢", ocr.ocrText.trim());
        // The tap on the third character looks up the two-character word that starts there.
        ocr.onCharTapped(ocr.ocrText.indexOf('谢'));
        idle();
        // the demo: the word's Pinyin reading, the notice in place of its definition
        assertEquals("谢谢[謝謝] xie4 xie5\nDEMO VERSION - in the paid version the definition will appear here.",
                ocr.popupReader.textView.getText().toString());
    }

    @Test
    public void withoutTheAccessibilityServiceTheButtonAsksToTurnItOn() {
        ScreenReaderServiceShared service = startFromToggle();
        View button = service.buttonContainer;
        // No capture service is connected in this test, so the reader half has nothing to read
        // from.
        tap(button, button.getWidth() / 2f, button.getHeight() / 4f);

        assertEquals("Service Inactive", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        // Without the capture service no overlay is made.
        assertNull(service.overlayView);
    }

    @Test
    public void aDraggedButtonMovesAndItsSavedCentreStaysOnTheScreen() {
        View button = startFromToggle().buttonContainer;
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) button.getLayoutParams();
        int x0 = lp.x, y0 = lp.y;
        // Worked example: DOWN at (x0+5, y0+5), then MOVE to (x0-60, y0+40), a move of -65 across
        // and +35 down; the window position moves by the same amounts, to x0-65 and y0+35.
        touch(button, MotionEvent.ACTION_DOWN, x0 + 5, y0 + 5);
        touch(button, MotionEvent.ACTION_MOVE, x0 - 60, y0 + 40);
        assertEquals(x0 - 65, lp.x);
        assertEquals(y0 + 35, lp.y);
        // dropped past the left edge: the saved centre stays half a button inside the screen
        touch(button, MotionEvent.ACTION_UP, -500, y0 + 40);
        idle();
        // The saved value is the button's centre as a fraction of the screen width, kept at least
        // half a button from the edge: with a 150 px wide button on a 1080 px screen, 75 / 1080 ≈
        // 0.069. The halving is integer division, done before the float division.
        assertEquals(lp.width / 2 / (float) screen().width(), PreferenceManager.getDefaultSharedPreferences(app).getFloat("last_button_x_pct", -1), 0.001f);
    }

    @Test
    public void theButtonsMenuLocksItInPlaceAndExitsTheService() {
        ScreenReaderServiceShared service = startFromToggle();
        View button = service.buttonContainer;
        // A long press on the button opens its menu as the latest dialog.
        button.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Lock button location", items(menu).get(0));
        // Entry 0 locks the button.
        shadowOf(menu).clickOnItem(0);
        idle();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) button.getLayoutParams();
        int x0 = lp.x;
        touch(button, MotionEvent.ACTION_DOWN, x0 + 5, lp.y + 5);
        touch(button, MotionEvent.ACTION_MOVE, x0 - 100, lp.y + 5);
        // The gesture ends with CANCEL, so no UP reaches the button; the locked window must not
        // have followed the MOVE.
        touch(button, MotionEvent.ACTION_CANCEL, x0 - 100, lp.y + 5);
        assertEquals(x0, lp.x);

        button.performLongClick();
        menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<String> items = items(menu);
        assertEquals("Unlock button location", items.get(0));
        assertEquals("Exit Screen Reader service", items.get(items.size() - 1));
        // The last entry exits the service, which shows up as a start request with the
        // do_kill_service action.
        shadowOf(menu).clickOnItem(items.size() - 1);
        idle();
        Intent exit = shadowOf(app).getNextStartedService();
        assertEquals("do_kill_service", exit.getAction());
        // The exit intent is delivered back to the same service with start id 2, as the system
        // would deliver it.
        controller.withIntent(exit).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // The default is true, so reading false proves the service wrote the running flag as
        // false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.screen_reader_service_running_pref), true));
    }

    @Test
    public void monitoringEndsAfterTwoMinutesAndStartingTheReaderSwitchesItBackOn() {
        startFromToggle();
        // The info registered in connectCaptureService, so its eventTypes reflect what the service
        // sets.
        AccessibilityServiceInfo info = connectCaptureService("你好").getServiceInfo();
        // the screen reader was running when the accessibility service connected
        assertEquals(-1, info.eventTypes);
        // Two minutes of main-looper time pass with no activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(0, info.eventTypes);
        // The activation broadcast must turn monitoring back on, with every event type again.
        ItemCatalog.getInstance(app).sendBroadcast(new Intent(app.getString(R.string.accessibility_service_activate_intent)));
        idle();
        assertEquals(-1, info.eventTypes);
    }

    @Test
    public void theMainScreensScreenReaderAsksForTheOverlayPermissionAndStartsOnceItIsGranted() throws Exception {
        // Permission is denied first, so opening the reader section has to ask for it.
        ShadowSettings.setCanDrawOverlays(false);
        BelrarenDroidMainActivity main = mainScreen();
        main.openSection("readerScreen", null, null, false);
        // The positive button of the permission dialog sends the user to the system's overlay
        // permission screen.
        dialog("Permission Needed").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", request.intent.getAction());
        // Nothing starts while permission is still missing.
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // The result comes back as cancelled, yet the service starts, because the permission is
        // now granted.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(BelrarenDroid.getScreenReaderServiceClass().getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theTileAsksForOverlayPermissionAndFollowsTheService() {
        // onStartListening is called first so the tile holds a state before it is read.
        ToggleScreenReaderTileService tile = Robolectric.buildService(ToggleScreenReaderTileService.class).create().get();
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        ShadowSettings.setCanDrawOverlays(false);
        // Clicking the tile without permission starts nothing.
        tile.onClick();
        assertNull(shadowOf(app).getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        startFromToggle();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        // The test destroys the service itself and nulls the field, so stopServices does not
        // destroy it again.
        controller.destroy();
        controller = null;
        // The idle lets the tile learn that the service stopped.
        idle();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void theScreenOcrLauncherAsksForScreenCaptureAndHandsTheGrantToTheService() {
        Activity launcher = Robolectric.buildActivity(ScreenOCRLauncherActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        // The launcher asks for screen capture with request code 1001.
        assertEquals(1001, request.requestCode);
        Intent grant = new Intent("screen capture granted");
        // The granted result is delivered as RESULT_OK, with its data intent standing for the
        // grant.
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, grant);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(BelrarenDroid.getScreenReaderServiceClass().getName(), start.getComponent().getClassName());
        // The service start must carry that grant under media_projection_result_data and ask for
        // OCR to run at once.
        assertEquals(grant, start.getParcelableExtra("media_projection_result_data"));
        assertTrue(start.getBooleanExtra("run_ocr_immediately", false));
    }
}
