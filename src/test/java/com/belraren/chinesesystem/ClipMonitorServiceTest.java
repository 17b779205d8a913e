/*
 * Runs ClipMonitorService as the system would: toggle opens ToggleClipMonitorActivity, takes the
 * service intent it started and starts the service with it through one ServiceController, creating
 * the service only on first use. Clips copied with setClip reach the service, which posts
 * notification 10861. big inflates that notification's expanded view, so its text views and button
 * icons can be read. press clicks one of its buttons, and deliver hands the resulting intent back
 * to the same controller with a rising start id. Most tests store engine settings with
 * storeEnginePair before toggling. tearDown destroys any running service and drains the looper.
 */
package com.belraren.chinesesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.service.quicksettings.Tile;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The clipboard monitor: a copied word's definition in its notification, its buttons, and switching it on and off. */
public class ClipMonitorServiceTest extends ProgramTest {
    private BelrarenDroid app;
    private ServiceController<ClipMonitorService> controller;
    /**
     * Rises with each startCommand, so every delivery carries a new start id, as it would from the
     * system.
     */
    private int startId;

    @Before
    public void setUp() {
        // The engine must exist before any test stores settings through storeEnginePair or reads
        // them back.
        app = (BelrarenDroid) RuntimeEnvironment.getApplication();
        assertNotNull(app.getEngine(app));
    }

    @After
    public void tearDown() {
        // Null when a test never toggled, or when the switch-off test has already destroyed and
        // cleared the controller itself.
        if (controller != null) controller.destroy();
        idle();
    }

    /** The settings shortcut (ToggleClipMonitorActivity) asks for the service; it starts as the system starts it. */
    private ClipMonitorService toggle() {
        Robolectric.buildActivity(ToggleClipMonitorActivity.class).setup();
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals("toggle_self_enabled", request.getAction());
        // Built and created only once; later toggles reuse the controller, so a second toggle
        // reaches the same running service and switches it off.
        if (controller == null) controller = Robolectric.buildService(ClipMonitorService.class, request).create();
        controller.withIntent(request).startCommand(0, ++startId);
        idle();
        return controller.get();
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10861);
    }

    /** The expanded notification as the system draws it. */
    private View big() {
        // bigContentView is a RemoteViews, and apply inflates a new view tree from it each time,
        // so each read reflects the latest notification the service posted.
        return notification().bigContentView.apply(app, new FrameLayout(app));
    }

    private String text(int id) {
        return ((TextView) big().findViewById(id)).getText().toString();
    }

    private String defn() {
        return text(R.id.BelrarenNotificationDefnText);
    }

    /** A tap on a notification button: its pending intent reaches the running service. */
    private void press(int id) {
        // A click on a view inflated from RemoteViews sends its PendingIntent, which Robolectric
        // records as a started service instead of running it; deliver then passes that intent on.
        big().findViewById(id).performClick();
        deliver();
    }

    private void deliver() {
        Intent sent = shadowOf(app).getNextStartedService();
        assertNotNull("nothing sent to the service", sent);
        // Goes through the same controller, so the running instance handles the intent; idle runs
        // what it posts, so the next read of the notification shows the result.
        controller.withIntent(sent).startCommand(0, ++startId);
        idle();
    }

    private int flashIcon() {
        // Identifies the icon by the drawable resource it was created from: addflash_black before
        // the card is added, addflashadded_black after.
        return shadowOf(((ImageView) big().findViewById(R.id.BelrarenNotificationFlashButton)).getDrawable()).getCreatedFromResId();
    }

    private String history() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("clip_monitor_recent_clipboards", "");
    }

    @Test
    public void aCopiedWordsDefinitionShowsAndTheStepButtonsMoveThroughItsEntries() {
        // Setting 418 is stored as 1 in every test that reads definitions from the notification;
        // the test that leaves it unset finds no big content view.
        app.storeEnginePair(418L, 1L);
        toggle();

        // "我好": the first word 我 (wo3) is defined and the active text is the whole clip. Next word
        // moves to 好, and next entry moves from its hao3 entry to its hao4 one. A further next
        // entry stays on hao4 rather than wrapping, and the previous buttons step back the same
        // way.
        setClip("我好");
        assertTrue(defn().contains("wo3"));
        assertEquals("我好", text(R.id.BelrarenNotificationActiveText));

        press(R.id.BelrarenNotificationNextWordButton);
        String first = defn();
        assertTrue(first, first.contains("hao3") && first.contains("good"));
        press(R.id.BelrarenNotificationNextEntryButton);
        String second = defn();
        assertTrue(second, second.contains("hao4") && second.contains("to be fond of"));
        press(R.id.BelrarenNotificationNextEntryButton);
        assertEquals(second, defn());
        press(R.id.BelrarenNotificationPrevEntryButton);
        assertEquals(first, defn());
        press(R.id.BelrarenNotificationPrevWordButton);
        assertTrue(defn().contains("wo3"));
    }

    @Test
    public void tappingTheCopiedTextShrinksTheSelectionUntilNoneIsLeftThenTheWholeWordIsBack() {
        app.storeEnginePair(418L, 1L);
        toggle();
        // "中国人" first defines 中国 (China). One tap on the active text narrows the selection to 中
        // (middle), and the next tap finds nothing shorter left, so the whole word 中国 is back.
        setClip("中国人");
        assertTrue(defn().contains("China"));
        press(R.id.BelrarenNotificationActiveText);
        assertTrue(defn().contains("middle"));
        press(R.id.BelrarenNotificationActiveText);
        assertTrue(defn().contains("China"));
    }

    @Test
    public void theDictionaryButtonShowsTheWordInTheNextDictionaryThatHasIt() throws Exception {
        PopupReaderTest.myThanks();
        app.getEngine(app);
        app.storeEnginePair(418L, 1L);
        toggle();
        // The dictionary button moves from the entry "to thank" to the other dictionary's "my own
        // thanks", then wraps back to the first once no further dictionary has the word.
        setClip("谢谢");
        assertTrue(defn().contains("to thank"));
        press(R.id.BelrarenNotificationDictButton);
        assertTrue(defn().contains("my own thanks"));
        press(R.id.BelrarenNotificationDictButton);
        assertTrue(defn().contains("to thank"));
    }

    @Test
    public void clipsAreKeptNewestFirstAtMost64AndTheClipButtonsStepThroughThem() {
        // Seeds 64 clips, "一" then "一1" to "一63", joined by U+FF00 with no trailing separator.
        // After one new clip, 64 are kept: "你好" first, "一" second and "一62" last, so the oldest,
        // "一63", is dropped.
        StringBuilder old = new StringBuilder("一");
        for (int i = 1; i < 64; i++) old.append('\uff00').append("一").append(i);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("clip_monitor_recent_clipboards", old.toString()).commit();
        app.storeEnginePair(418L, 1L);
        toggle();
        setClip("你好");

        // split drops trailing empty strings, so the separator after the last kept clip does not
        // add a 65th element.
        String[] kept = history().split("\uff00");
        assertEquals(64, kept.length);
        assertEquals("你好", kept[0]);
        assertEquals("一", kept[1]);
        assertEquals("一62", kept[63]);
        assertTrue(defn().contains("hello"));
        // Next history moves to the older clip "一", defined as one; previous history returns to
        // the newest clip.
        press(R.id.BelrarenNotificationNextHistoryButton);
        assertTrue(defn().contains("one"));
        press(R.id.BelrarenNotificationPrevHistoryButton);
        assertTrue(defn().contains("hello"));
    }

    @Test
    public void clipsWithoutChineseFromTheAppOrRepeatedWithinASecondAreSkipped() throws InterruptedException {
        app.storeEnginePair(418L, 1L);
        toggle();
        // A clip with no Chinese is skipped, and so is the next one: set directly with the label
        // "Belraren Text", it is taken as the app's own copy. History stays empty.
        setClip("no Chinese here");
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Belraren Text", "谢谢"));
        assertEquals("", history());

        // The same text copied twice within a second is stored once; after a full second has
        // passed, it is stored again.
        setClip("你好");
        setClip("你好");
        assertEquals("你好\uff00", history());
        Thread.sleep(1000); // the rule reads the wall clock
        setClip("你好");
        assertEquals("你好\uff00你好\uff00", history());
    }

    @Test
    public void copyingInTheAppsOwnTextFieldIsIgnored() {
        app.storeEnginePair(418L, 1L);
        toggle();
        setClip("你好");
        // Copying through ClipMonitorAvoidingEditText still fills the clipboard, but the
        // notification keeps the previous clip's definition; the next ordinary clip is handled
        // again.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClipMonitorAvoidingEditText field = new ClipMonitorAvoidingEditText(activity, null);
        activity.setContentView(field);
        field.setText("谢谢");
        field.selectAll();

        field.onTextContextMenuItem(android.R.id.copy);
        assertEquals("谢谢", BelrarenDroidMainActivity.getClipboardText(app));
        assertTrue(defn().contains("hello"));
        setClip("中国");
        assertTrue(defn().contains("China"));
    }

    @Test
    public void withoutNotificationDefinitionsACopyOpensTheMainScreenOnTheWordOrInTheReader() {
        // With setting 418 unset, the notification has no expanded view, and a copy opens the main
        // screen instead. With setting 224 at 4, the two-character clip opens a dictSearch with
        // replacesearchtext, and the seven-character clip opens readerClip with force_text.
        toggle();
        assertNull(notification().bigContentView);
        app.storeEnginePair(224L, 4L);

        setClip("中国");
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(BelrarenDroidMainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("dictSearch", search.getStringExtra("launch_section"));
        assertEquals("中国", search.getStringExtra("replacesearchtext"));

        setClip("我喜欢学习中文");
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals("readerClip", reader.getStringExtra("launch_section"));
        assertEquals("我喜欢学习中文", reader.getStringExtra("force_text"));
    }

    @Test
    public void theSearchAndViewButtonsOpenTheMainScreenOnTheClipOrItsEntry() throws Exception {
        // With both settings stored, the search button and a tap on the notification text open
        // dictSearch. Once setting 408 is 1, the text tap opens dictForceDefn instead. The Go
        // button opens dictForceDefn carrying the miniview parcel.
        app.storeEnginePair(418L, 1L);
        app.storeEnginePair(224L, 4L);
        toggle();
        setClip("中国");

        press(R.id.BelrarenNotificationSearchButton);
        assertEquals("dictSearch", shadowOf(app).getNextStartedActivity().getStringExtra("launch_section"));
        // The content intent also goes through the service rather than straight to an activity, so
        // it needs deliver like a button press.
        notification().contentIntent.send(); // a tap on the notification's text
        deliver();
        assertEquals("dictSearch", shadowOf(app).getNextStartedActivity().getStringExtra("launch_section"));
        app.storeEnginePair(408L, 1L);
        notification().contentIntent.send();
        deliver();
        assertEquals("dictForceDefn", shadowOf(app).getNextStartedActivity().getStringExtra("launch_section"));
        press(R.id.BelrarenNotificationGoButton);
        Intent entry = shadowOf(app).getNextStartedActivity();
        assertEquals("dictForceDefn", entry.getStringExtra("launch_section"));
        assertNotNull(entry.getParcelableExtra("com.belraren.chinesesystem.parcel.miniview"));

        setClip("我喜欢学习中文"); // longer than setting 224: the search button reads it in the reader
        press(R.id.BelrarenNotificationSearchButton);
        assertEquals("我喜欢学习中文", shadowOf(app).getNextStartedActivity().getStringExtra("force_text"));
    }

    @Test
    public void theFlashcardButtonAddsTheShownEntryOnce() {
        app.storeEnginePair(418L, 1L);
        toggle();
        setClip("学生");

        assertEquals(R.drawable.addflash_black, flashIcon());
        // The first press creates the card and switches the icon; a second press on the same entry
        // raises the Duplicate Card dialog instead of adding it again.
        press(R.id.BelrarenNotificationFlashButton);
        // a new flashcard file has no categories: the card is made in none, "Uncategorized", the current category
        assertEquals("Card created", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.addflashadded_black, flashIcon());
        press(R.id.BelrarenNotificationFlashButton);
        assertEquals("Duplicate Card", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void theShortcutSwitchesTheMonitorOnThenOffAndTheTileShowsIt() {
        // The tile is created and listening before the first toggle, so its state can follow the
        // monitor: inactive, then active, then inactive again.
        ToggleClipMonitorTileService tile = Robolectric.buildService(ToggleClipMonitorTileService.class).create().get();
        tile.onStartListening();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        setClip("中国");

        ClipMonitorService service = toggle();
        // Switching on writes 1 under engine setting 404. Without setting 418, the clip already on
        // the clipboard, 中国, is opened as a search at once.
        assertEquals(1L, app.readEngineLong(404L));
        assertEquals("Clipboard Monitor Enabled", ShadowToast.getTextOfLatestToast());
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        assertEquals("中国", shadowOf(app).getNextStartedActivity().getStringExtra("replacesearchtext"));

        // The second toggle writes 0 and the service stops itself, but the tile turns inactive
        // only once the controller destroys the service. The controller is cleared so that
        // tearDown does not destroy it twice.
        toggle();
        assertEquals(0L, app.readEngineLong(404L));
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        controller = null;
        idle();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        tile.onStopListening();
    }
}
