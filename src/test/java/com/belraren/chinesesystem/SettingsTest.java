/*
 * Tests the settings screens reached from the main activity, opening each page by tapping list
 * rows by their titles and waiting for the fragment that appears. Static helpers build the steps:
 * settings opens the top page, open and page follow rows, choose picks an entry in a list row's
 * dialog, drag moves a row by its handle, and ticked reads a row's checkbox. Values are checked on
 * screen and, through readEngineLong, in the engine under numeric keys. Tests whose steps make the
 * main screen again (reset, restore, night mode) hold an ActivityController and re-read c.get(),
 * since the earlier activity instance is no longer the one shown. Drawing checks render views into
 * bitmaps under native graphics.
 */
package com.belraren.chinesesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubs.ocr.OcrModule;
import stubs.server.AddonServer;
import unnamed.BelrarenSettingsFragment;
import unnamed.DetailsFragment;
import unnamed.DictGroupPreferenceFragment;
import unnamed.DictReorderFragment;
import unnamed.DictionaryManageFragment;
import unnamed.ListReorderFragment;
import unnamed.ManageDictGroupsFragment;
import unnamed.ManageItemFragment;
import unnamed.ManageProfilesFragment;
import unnamed.RegistrationSettingsFragment;

/** Settings, dictionary management, profiles and the registration screen from the main screen (unregistered). */
public class SettingsTest extends ProgramTest {
    static ListView list(Fragment page) {
        // Preference pages keep their rows in the standard android.R.id.list of the fragment's
        // view, which is null until that view exists.
        return page.getView().findViewById(android.R.id.list);
    }

    static BelrarenSettingsFragment settings(BelrarenDroidMainActivity a) throws InterruptedException {
        // Opens the settings section by name, then waits for its fragment to be the one shown.
        a.openSectionByName("settingsSettings");
        return shown(a, BelrarenSettingsFragment.class);
    }

    /** Taps the row of that title on a page and waits for a new page of that type. */
    static <T extends Fragment> T open(BelrarenDroidMainActivity a, Fragment from, String row, Class<T> type) throws InterruptedException {
        // The tapped page and the new page may share a type, so the wait keeps polling while find
        // still returns the page tapped from, or null; only a different instance ends it.
        openRow(list(from), row);
        return await(() -> {
            T t = find(a.getSupportFragmentManager(), type);
            return t != from ? t : null;
        }, row);
    }

    /** Whether the row of that title shows its box ticked (as its preference binds it). */
    static boolean ticked(ListView list, String title) {
        // rowWith gives null when no row has that title, which fails here with the title as the
        // message.
        Integer row = rowWith(list, title);
        assertNotNull(title, row);
        // A fresh row is built with a null convertView and bound to its preference, so the box
        // reflects the current value even for a row that is off the screen.
        return ((Checkable) list.getAdapter().getView(row, null, list).findViewById(android.R.id.checkbox)).isChecked();
    }

    static EditText input(AlertDialog d) {
        // The first EditText found in the dialog's view tree.
        return editText(d.getWindow().getDecorView());
    }

    static long setting(BelrarenDroidMainActivity a, long key) {
        // Reads the value through the application's engine rather than from preferences.
        return ((BelrarenDroid) a.getApplication()).readEngineLong(key);
    }

    @Test
    public void aSettingChangedOnAScreenIsKeptByTheEngineAndShownWhenTheScreenOpensAgain() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        BelrarenSettingsFragment reader = open(a, settings(a), "Reader", BelrarenSettingsFragment.class);
        // Unticked at first.
        assertFalse(ticked(list(reader), "Paginate documents"));

        openRow(list(reader), "Paginate documents");

        // The tap writes 1 under engine key 548 at once.
        assertEquals(1L, setting(a, 548L));
        a.onBackPressed();
        idle();
        // Back, then the Reader page opens again as a new instance, so the tick comes from the
        // stored value.
        reader = open(a, shown(a, BelrarenSettingsFragment.class), "Reader", BelrarenSettingsFragment.class);
        assertTrue(ticked(list(reader), "Paginate documents"));
    }

    /** Opens the pages one after another from the page shown, each row title a tap. */
    static BelrarenSettingsFragment page(BelrarenDroidMainActivity a, String... rows) throws InterruptedException {
        // The walk starts from the settings page currently shown, so the caller must have opened
        // one.
        BelrarenSettingsFragment page = shown(a, BelrarenSettingsFragment.class);
        for (String row : rows) page = open(a, page, row, BelrarenSettingsFragment.class);
        return page;
    }

    /** The page shows rows, the first one laid out with its title drawn. */
    static void assertRowsDrawn(BelrarenSettingsFragment page, String what) {
        ListView list = list(page);
        // Idling first lets the list lay out; before that the first child may be missing or have
        // no height.
        idle();
        View row = list.getChildAt(0);
        assertTrue(what, list.getAdapter().getCount() > 0 && row != null && row.getHeight() > 0);
        TextView title = row.findViewById(android.R.id.title);
        // A positive text size and width show that the title was laid out, not only bound.
        assertTrue(what, title.getText().length() > 0 && title.getTextSize() > 0 && title.getWidth() > 0);
    }

    @Test
    public void everySettingsPageOpensWithItsRowsDrawn() throws Exception {
        OcrModule.install(RuntimeEnvironment.getApplication());   // the OCR add-on, which the live OCR settings are for
        BelrarenDroidMainActivity a = mainScreen();
        settings(a);
        // Each path is a list of row titles followed from the top settings page.
        String[][] paths = {{"Definition Screen"}, {"Popup Definitions"}, {"Search Engine"},
                {"Search Interface", "Toolbar Buttons"}, {"Search Interface", "List (Portrait)"},
                {"Search Interface", "List (Landscape)"}, {"Input Methods", "Radicals"}, {"Language", "Ruby Text"},
                {"Language", "Tone Colors"}, {"OCR", "Motion"}, {"OCR", "Still OCR settings"}};
        for (String[] path : paths) {
            assertRowsDrawn(page(a, path), String.join(" > ", path));
            // One back per page opened returns to the top settings page before the next path.
            for (String back : path) a.onBackPressed();
            idle();
        }
        // the OCR page offers the live page with the legacy OCR interface, which it offers with the add-on installed
        BelrarenSettingsFragment ocr = page(a, "OCR");
        // Legacy OCR interface is toggled first, since it is what makes the Live OCR settings row
        // open.
        openRow(list(ocr), "Legacy OCR interface");
        assertRowsDrawn(open(a, ocr, "Live OCR settings", BelrarenSettingsFragment.class), "OCR > Live OCR settings");
        a.onBackPressed();
        // Two backs: the live OCR page, then the OCR page.
        a.onBackPressed();
        ((BelrarenDroid) a.getApplication()).storeEnginePair(1014L, 1L); // tone colours of Cantonese
        // Index 5 is the sixth preference of the Tone Colors page; with that pair stored, it must
        // be titled Tone 6.
        assertEquals("Tone 6", String.valueOf(page(a, "Language", "Tone Colors").getPreferenceScreen().getPreference(5).getTitle()));
    }

    /** Picks an entry of a list row's dialog. */
    static void choose(BelrarenSettingsFragment page, String row, String entry) throws InterruptedException {
        choose(list(page), row, entry);
    }

    static void choose(ListView list, String row, String entry) throws InterruptedException {
        openRow(list, row);
        // The list dialog is titled like the row that opened it.
        AlertDialog d = dialog(row);
        // The entry is clicked by its index in the dialog's list, found by its text.
        shadowOf(d).clickOnItem(rowWith(d.getListView(), entry));
        idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aToneColourChosenInSettingsColoursThePinyinOfAnEntry() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        settings(a);
        choose(page(a, "Definition Screen"), "Text size", "20"); // the size the entry's header is drawn at
        a.onBackPressed();
        choose(page(a, "Language", "Tone Colors"), "Tone 3", "Blue");
        // The stored colour 0x3060E0 has blue 224 and red 48, which meets assertBlueIn's rule: 224
        // is over 150 and over 48 + 80 = 128.
        assertEquals(0x3060E0L, setting(a, 1224L));
        assertBlueIn(a, "ni hao", "hello", "ni3 hao3");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withCantoneseOnACantoneseToneColourColoursTheCantoneseReadingOfAnEntry() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        settings(a);
        choose(page(a, "Definition Screen"), "Text size", "20");
        a.onBackPressed();
        BelrarenSettingsFragment language = page(a, "Language");
        // The Cantonese row is ticked before its tone-colour row is ticked, and the Tone Colors
        // page below is then opened from this Language page.
        openRow(list(language), "Cantonese");
        openRow(list(language), "Cantonese tone colors");
        choose(page(a, "Tone Colors"), "Tone 6", "Blue"); // the Cantonese page: Mandarin has 5 tones
        assertBlueIn(a, "xie xie", "to thank", "ze6 ze6");
    }

    /** The entry opened from a search's row shows the reading in its header, and more than a few of its pixels blue. */
    static void assertBlueIn(BelrarenDroidMainActivity a, String query, String row, String reading) throws InterruptedException {
        a.openSectionByName("dictSearch");
        // Runs the query and opens the result row with that text, which shows the entry's details.
        openRow(SpeechTest.results(shown(a, MainSearchFragment.class), query, row), row);
        TextView header = shown(a, DetailsFragment.class).headerText;
        // Idling lets the header lay out, since the bitmap below takes the header's current width
        // and height.
        idle();
        assertTrue(header.getText().toString(), header.getText().toString().contains(reading));
        Bitmap drawn = Bitmap.createBitmap(header.getWidth(), header.getHeight(), Bitmap.Config.ARGB_8888);
        header.draw(new Canvas(drawn));
        int blue = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                int c = drawn.getPixel(x, y);
                // A pixel counts as blue when its blue channel is over 150 and more than 80 above
                // its red; green is not checked. Pure blue (0, 0, 255) counts, light grey (200,
                // 200, 200) does not.
                if (Color.blue(c) > 150 && Color.blue(c) > Color.red(c) + 80) blue++;
            }
        }
        // More than 20 such pixels are needed.
        assertTrue("blue pixels: " + blue, blue > 20);
    }

    @Test
    public void aSettingsBackupRestoresAfterEverySettingWasReset() throws Exception {
        // An ActivityController is held because the reset and the restore make the main screen
        // again; a is re-read after each.
        ActivityController<BelrarenDroidMainActivity> c = mainScreenController();
        BelrarenDroidMainActivity a = c.get();
        BelrarenSettingsFragment settings = settings(a);
        ((BelrarenDroid) a.getApplication()).storeEnginePair(548L, 1L);
        // The backup is written to a file in the activity's cache folder.
        File file = new File(a.getCacheDir(), "backup.txt");

        openRow(list(settings), "Backup Settings / History");
        shadowOf(dialog("Backup Settings / History")).clickOnItem(2); // Backup Settings Only
        choose(a, file);
        dialog("Backup Successful");
        // The file must be non-empty after the success dialog.
        assertTrue(file.length() > 0);

        openRow(list(settings), "Reset All Settings");
        // The positive button confirms the reset, which brings key 548 back to 0.
        dialog("Reset All").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0L, setting(a, 548L));
        a = c.get(); // the main screen was made again in the new theme
        settings = shown(a, BelrarenSettingsFragment.class);

        openRow(list(settings), "Restore Settings / History");
        choose(a, file);
        // the restore makes the main screen again (new theme) right after showing its dialog on the old one
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && "Restore Successful".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) ? true : null, "Restore Successful");
        // The restore brings key 548 back to 1.
        assertEquals(1L, setting(a, 548L));
    }

    /** A backup saved over a longer old one that the app's documents provider offers keeps none of the old bytes. */
    @Test
    public void aBackupOverALongerDocumentLeavesNoOldBytes() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        File file = new File(Environment.getExternalStorageDirectory(), "backup.txt");
        file.getParentFile().mkdirs();
        // 5,000 lines of "OLD" make 20,000 bytes, so any tail left over by a shorter write would
        // still contain "OLD".
        Files.write(file.toPath(), "OLD\n".repeat(5000).getBytes(StandardCharsets.UTF_8));
        openRow(list(settings(a)), "Backup Settings / History");
        shadowOf(dialog("Backup Settings / History")).clickOnItem(2); // Backup Settings Only
        // The backup goes to a document URI on ReaderTest.AUTHORITY whose id is the file's
        // canonical path, so it is written through the documents provider rather than to the file
        // directly.
        choose(a, DocumentsContract.buildDocumentUri(ReaderTest.AUTHORITY, file.getCanonicalPath()));
        dialog("Backup Successful");
        String written = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file's whole text is the failure message.
        assertFalse(written, written.contains("OLD"));
    }

    /** Ticking Night mode makes the main screen again in the dark theme: the page's text is drawn light on dark. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nightModeRedrawsThePageLightOnDark() throws Exception {
        ActivityController<BelrarenDroidMainActivity> c = mainScreenController();
        BelrarenDroidMainActivity a = c.get();
        // The tick makes the main screen again, so the activity is read once more from the
        // controller.
        openRow(list(open(a, settings(a), "Colors", BelrarenSettingsFragment.class)), "Night mode");
        a = c.get();
        ListView page = list(shown(a, BelrarenSettingsFragment.class));
        // Key 360 holds 1 once Night mode is ticked.
        assertEquals(1L, setting(a, 360L));

        View root = a.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        // getChildAt counts only visible rows, so the adapter position is offset by the first
        // visible position.
        View row = page.getChildAt(rowWith(page, "Night mode") - page.getFirstVisiblePosition());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        TextView title = row.findViewById(android.R.id.title);
        // beside the title, inside its row: the page's background
        int background = drawn.getPixel(at[0] + row.getWidth() / 2, at[1] + row.getHeight() / 2);
        // Luminance runs from 0 to 1; the text must be more than 0.5 brighter than the background,
        // while dark text on light would give a negative difference.
        assertTrue(Color.luminance(title.getCurrentTextColor()) - Color.luminance(background) > 0.5);
    }

    @Test
    public void aFileThatIsNoBackupIsNotRestored() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        openRow(list(settings(a)), "Restore Settings / History");
        // A file holding a line in key-value form that is not a backup must be refused.
        choose(a, file("notes.txt", "548 1\n"));

        assertEquals("Sorry, that file could not be restored.", String.valueOf(shadowOf(dialog("Error")).getMessage()));
        // Key 548 keeps its default of 0.
        assertEquals(0L, setting(a, 548L));
    }

    static DictionaryManageFragment dictionaries(BelrarenDroidMainActivity a) throws InterruptedException {
        return open(a, settings(a), "Manage Dictionaries", DictionaryManageFragment.class);
    }

    @Test
    public void aUserDictionaryCannotBeCreatedOrOpenedWithoutTheFlashcardAddOn() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        DictionaryManageFragment dicts = dictionaries(a);
        // Without the add-on, the button for a new dictionary is hidden.
        assertEquals(View.GONE, dicts.addNewButton.getVisibility());

        openRow(dicts.listView, "My Entries");

        assertTrue(texts(dialog("Not Purchased").getWindow().getDecorView()).contains("requires the purchase of our flashcard add-on"));
        // No dictionary page opens behind the dialog.
        assertNull(find(a.getSupportFragmentManager(), unnamed.ManageDictFragment.class));
    }

    @Test
    public void deletingADictionaryAsksFirstAndNoKeepsIt() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        DictionaryManageFragment dicts = dictionaries(a);
        openRow(dicts.listView, "My Entries");
        // Declining the purchase leads to the delete question for that dictionary.
        dialog("Not Purchased").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        Button no = dialog("Delete Dictionary").getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, no.getVisibility());
        assertEquals("No", no.getText().toString());
        no.performClick();
        idle();
        // After No the dictionary's row is still listed.
        assertNotNull(rowWith(dicts.listView, "My Entries"));
    }

    @Test
    public void dictionariesReorderByDraggingARowByItsHandle() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        ListView list = dictionaries(a).listView;
        // The basic dictionary starts in row 0.
        assertEquals(0, (int) rowWith(list, "Belraren Basic"));
        // Row 0 is dropped onto row 1, which swaps the two.
        drag(list, 0, 1);
        idle();

        assertEquals(0, (int) rowWith(list, "My Entries"));
        assertEquals(1, (int) rowWith(list, "Belraren Basic"));
    }

    /** Drags a row by its move handle (drawn as one) onto another row. */
    static void drag(ListView list, int from, int to) {
        // Rows are taken by child index, so both positions must be on the screen; the drag starts
        // on row a's move handle.
        View a = list.getChildAt(from), b = list.getChildAt(to), handle = a.findViewById(R.id.BelrarenMoveHandle);
        // The handle must be drawn from the movehandle resource.
        assertEquals(R.drawable.movehandle, shadowOf(((ImageView) handle).getDrawable()).getCreatedFromResId());
        float x = handle.getLeft() + handle.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, a.getTop() + a.getHeight() / 2f, 0));
        // DOWN at the middle of row a, then UP 300 ms later at the middle of row b, with no MOVE
        // between them.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, b.getTop() + b.getHeight() / 2f, 0));
    }

    @Test
    public void aSectionDraggedToTheTopOfTheSidebarOrderHeadsTheDrawerOnBack() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        ListView drawer = a.findViewById(R.id.MainDrawerDrawer);
        ListView order = open(a, settings(a), "Sidebar Order", ListReorderFragment.class).getView().findViewById(R.id.ChooseDictsList);
        idle();
        // The drawer's text loses every line that has a lowercase letter, and all spaces, leaving
        // its headers; the order list is upper-cased, stripped of spaces and given a leading
        // newline. For example "\nFLASHCARDS \nNew Test \n" becomes "\nFLASHCARDS\n", matching
        // "\n" plus "FLASHCARDS\n".
        assertEquals(rows(drawer).replaceAll("\n[^\n]*[a-z][^\n]*| ", ""), "\n" + rows(order).toUpperCase().replace(" ", "")); // the drawer's headers

        // Flashcards is dragged to the top; going back rebuilds the drawer in the new order.
        drag(order, rowWith(order, "Flashcards"), 0);
        a.onBackPressed();
        idle();

        // The drawer now starts with the FLASHCARDS header and its item.
        assertTrue(rows(drawer), rows(drawer).startsWith("\nFLASHCARDS \nNew Test \n"));
    }

    @Test
    public void definitionSectionsFollowTheOrderDraggedTo() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        ListView order = open(a, settings(a), "Definition Sections Order", ListReorderFragment.class).getView().findViewById(R.id.ChooseDictsList);
        idle();
        // WORDS is dragged to the top of the section order.
        drag(order, rowWith(order, "WORDS"), 0);
        a.openSectionByName("dictSearch");

        openRow(SpeechTest.results(shown(a, MainSearchFragment.class), "ni hao", "hello"), "hello");
        DetailsFragment d = shown(a, DetailsFragment.class);
        idle();

        // The entry opens on the words tab, and its tab button comes first.
        assertEquals("words", d.currentTab);
        assertEquals(R.id.BelrarenDetailsWordsTabButton, d.dictTabs.getChildAt(0).getId());
    }

    @Test
    public void aNewDictionaryGroupHoldsTheDictionariesLeftAboveTheLine() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        ManageDictGroupsFragment groups = open(a, settings(a), "Dictionary Groups", ManageDictGroupsFragment.class);
        groups.newGroupButton.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.NewDictGroupNameText)).setText("Study");
        // After the group is named, the dictionary picker opens for it.
        d.findViewById(R.id.NewDictGroupOKButton).performClick();
        DictReorderFragment pick = shown(a, DictReorderFragment.class);
        drag(pick.dictListView, 1, 2); // My Entries below the line

        // Saving from the menu returns to the group list.
        shadowOf(a).clickMenuItem(R.id.DictReorderSave);

        groups = shown(a, ManageDictGroupsFragment.class);
        // The new group is listed under the row text "STU Study".
        openRow(groups.dictList, "STU Study");
        DictGroupPreferenceFragment group = shown(a, DictGroupPreferenceFragment.class);
        pick = open(a, group, "Dictionaries", DictReorderFragment.class);
        // The basic dictionary lies above the "Not included" line and My Entries below it.
        assertTrue(rows(pick.dictListView), rows(pick.dictListView).matches("\\s*Belraren Basic Chinese-English\\s*\nNot included.*\n\\s*My Entries\\s*\n"));
    }

    @Test
    public void aProfileIsDuplicatedAndTheCopyRenamed() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        BelrarenSettingsFragment flash = open(a, settings(a), "Flashcards", BelrarenSettingsFragment.class);
        ManageProfilesFragment profiles = open(a, flash, "Profiles", ManageProfilesFragment.class);
        // A single profile exists at first.
        assertEquals(1, profiles.listView.getAdapter().getCount());

        openRow(profiles.listView, "Default Profile");
        ManageItemFragment item = shown(a, ManageItemFragment.class);
        openRow(list(item), "Duplicate");
        AlertDialog duplicate = dialog("Duplicate Profile");
        input(duplicate).setText("Evening");
        // its OK button's label is one of the code's hidden strings (blank): pressed directly
        duplicate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        profiles = shown(a, ManageProfilesFragment.class);
        assertEquals(2, profiles.listView.getAdapter().getCount());
        openRow(profiles.listView, "Evening");
        item = shown(a, ManageItemFragment.class);
        openRow(list(item), "Rename");
        EditText name = input(dialog("Rename Profile"));
        name.setText("Weekend");
        // Done on the keyboard confirms the rename; no button is pressed.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        a.onBackPressed();

        profiles = shown(a, ManageProfilesFragment.class);
        // The rows are trimmed and joined with "|", so the list holds exactly these two profiles,
        // in this order.
        assertEquals("Default Profile|Weekend", rows(profiles.listView).trim().replaceAll("\\s*\n\\s*", "|"));
    }

    @Test
    public void theOnlyProfileCannotBeDeletedNorCopiedUnderATakenName() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        BelrarenSettingsFragment flash = open(a, settings(a), "Flashcards", BelrarenSettingsFragment.class);
        ManageProfilesFragment profiles = open(a, flash, "Profiles", ManageProfilesFragment.class);
        openRow(profiles.listView, "Default Profile");
        ManageItemFragment item = shown(a, ManageItemFragment.class);

        openRow(list(item), "Delete");
        // Deleting the only profile shows the Last Profile dialog instead.
        dialog("Last Profile");
        openRow(list(item), "Duplicate");
        AlertDialog duplicate = dialog("Duplicate Profile");
        input(duplicate).setText("Default Profile");
        duplicate.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // blank (hidden) label

        // A copy under a name already taken is refused with a Duplicate Name dialog, and the count
        // stays at 1.
        dialog("Duplicate Name");
        a.onBackPressed();
        assertEquals(1, shown(a, ManageProfilesFragment.class).listView.getAdapter().getCount());
    }

    @Test
    public void theRegistrationScreenShowsTheUnregisteredPanelAndAnEnteredIdIsRefused() throws Exception {
        // The add-on server is started before the screen opens; finally stops it even when an
        // assertion fails.
        AddonServer server = AddonServer.start(RuntimeEnvironment.getApplication());
        try {
            BelrarenDroidMainActivity a = mainScreen();
            a.openSectionByName("addonsReg");
            RegistrationSettingsFragment reg = shown(a, RegistrationSettingsFragment.class);
            assertEquals("Not Registered", String.valueOf(reg.getPreferenceScreen().getPreference(0).getTitle()));
            // While unregistered, the registration-ID preference is absent.
            assertNull(reg.findPreference(a.getString(R.string.regid_pref)));

            openRow(list(reg), "Enter Registration ID");
            EditText id = input(dialog("Enter Registration ID"));
            id.setText("ABCD EFGH IJKL");
            // Done submits the ID, spaces and all.
            id.onEditorAction(EditorInfo.IME_ACTION_DONE);

            dialog("Registration Failed");
            // At least one request reached the server; its list is printed on failure.
            assertTrue(server.requests.toString(), server.requests.size() > 0);
            // The refusal leaves the panel unchanged.
            assertEquals("Not Registered", String.valueOf(reg.getPreferenceScreen().getPreference(0).getTitle()));
        } finally {
            server.stop();
        }
    }
}
