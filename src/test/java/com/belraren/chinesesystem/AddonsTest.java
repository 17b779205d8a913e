/*
 * Drives the add-ons store and the app update check through the main screen, while an AddonServer
 * records the requests it receives in server.requests. A fresh server starts before each test and
 * is stopped after it. The static isGooglePlayVersion and ttsReady flags are then reset, so the
 * next test's process starts from the website-version state. Tests poll with await until the
 * Available tab, which availableTab finds, holds what they check, then compare its list rows and
 * the request log. The nested InstalledFromGooglePlay application, chosen with @Config, makes the
 * store offer billing rows.
 */
package com.belraren.chinesesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.server.AddonServer;
import unnamed.AddOnsFragment;
import unnamed.BelrarenSettingsFragment;
import unnamed.CatalogFileType;
import unnamed.EngineHandle;
import unnamed.NamedContainer;
import unnamed.SectionNode;

/** Add-ons from the main screen against the local server stand-in (no licence, no purchases). */
public class AddonsTest extends ProgramTest {
    /**
     * Reassigned inside a test when the server is restarted, so stopServer always stops the
     * instance that is current at the end.
     */
    AddonServer server;

    /** The app as installed from Google Play: the store offers in-app purchases and their restore. */
    public static class InstalledFromGooglePlay extends BelrarenDroid {
        /**
         * Sets the installer package after super.attachBaseContext, because getPackageManager
         * delegates to the base context and has none before it is attached; the app then reads its
         * installer as the store's package.
         */
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            getPackageManager().setInstallerPackageName(getPackageName(), "com.android.vending");
        }
    }

    @Before
    public void startServer() throws Exception {
        server = AddonServer.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
        // a new process starts as the website version
        BelrarenDroid.isGooglePlayVersion = false;
        BelrarenDroid.ttsReady = false;
    }

    /**
     * Null when no list fragment is found or the one found shows another mode, so a caller polling
     * through await keeps waiting instead of reading the wrong tab.
     */
    static AddOnsFragment.AddOnListFragment availableTab(BelrarenDroidMainActivity main) {
        AddOnsFragment.AddOnListFragment f = find(main.getSupportFragmentManager(), AddOnsFragment.AddOnListFragment.class);
        return f != null && f.mode == CatalogFileType.CatalogFileTypeAvailable ? f : null;
    }

    @Test
    public void theStoreFetchesTheCatalogAndListsItsSections() throws Exception {
        BelrarenDroidMainActivity main = mainScreen();
        main.openSectionByName("addonsAddons");
        // Waits for the catalog's secondary tree as well as the tab: the tab can exist before the
        // response is parsed, and reading it earlier would find no sections.
        AddOnsFragment.AddOnListFragment available = await(() -> {
            AddOnsFragment.AddOnListFragment f = availableTab(main);
            return f != null && f.downloadManager.availableCatalog.secondary != null ? f : null;
        }, "the parsed catalog");

        assertTrue(server.requests.contains("POST /catalog"));
        List<String> sections = new ArrayList<>();
        // Each child of the section tree's root is read as a NamedContainer, and its title is
        // collected in order, so the assertion checks both the names and their order.
        for (Object child : ((SectionNode) available.downloadManager.availableCatalog.secondary).children) sections.add(((NamedContainer) child).title);
        assertEquals(List.of("Dictionaries", "Free Add-ons"), sections);
        // their add-ons' ids are under attribute names the parser leaves blank: no section has an item to show
        assertEquals("No add-ons available  No new add-ons are available right now \n", rows(available.getListView()));
    }

    @Test
    public void withoutTheServerTheStoreSaysItCouldNotLoadTheCatalogAndATapLoadsItAgain() throws Exception {
        // The server is down before the screen opens, so the first catalog request fails; the
        // dialog's neutral button dismisses it and leaves the error row in the list.
        server.stop();
        BelrarenDroidMainActivity main = mainScreen();
        main.openSectionByName("addonsAddons");
        dialog("Connection Failure").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        AddOnsFragment.AddOnListFragment available = availableTab(main);
        assertTrue(rows(available.getListView()).startsWith("Could not load add-on catalog"));

        // The new instance goes into the field so that stopServer stops it; tapping the error row
        // sends the catalog request again, and await polls until the list changes.
        server = AddonServer.start(RuntimeEnvironment.getApplication());
        openRow(available.getListView(), "Could not load");
        await(() -> rows(available.getListView()).startsWith("No add-ons available") ? true : null, "the loaded catalog");
        assertTrue(server.requests.contains("POST /catalog"));
    }

    @Test
    @Config(application = InstalledFromGooglePlay.class)
    public void billingOwnsNothingAndRestoringGooglePurchasesIsRefusedByTheRegistrationServer() throws Exception {
        BelrarenDroidMainActivity main = mainScreen();
        main.openSectionByName("addonsAddons");
        // The billing rows appear only once billing has connected and the list has been rebuilt,
        // so the poll also waits for the first row to read Support.
        AddOnsFragment.AddOnListFragment available = await(() -> {
            AddOnsFragment.AddOnListFragment f = availableTab(main);
            return f != null && f.downloadManager.billingConnected && rows(f.getListView()).startsWith("Support") ? f : null;
        }, "the store, billing connected");
        assertTrue(available.downloadManager.iabSupported);
        // the store's purchases: none, so nothing is "Purchased but not downloaded" and nothing was restored
        assertEquals("Support \nRestore Google Purchases Restore in-app purchases made from your current Google account  \n", rows(available.getListView()));
        // Until the restore row is tapped, nothing has contacted the registration server.
        assertFalse(server.requests.contains("POST /register"));

        openRow(available.getListView(), "Restore Google Purchases");
        dialog("Registration Failed");
        assertTrue(server.requests.contains("POST /register"));
        // After the refused registration, the engine call aau on the catalog handle's native
        // pointer still returns false.
        assertFalse(plecoengineJNI.aau(EngineHandle.getCPtr(available.catalogHandle)));
    }

    @Test
    public void theAppUpdateCheckFindsNoUpdateThenDownloadsOnePublished() throws Exception {
        // The path runs through Settings, then the Miscellaneous jump preference; await polls
        // until the fragment found holds the check preference, because right after the jump the
        // fragment found may still be the first screen.
        BelrarenDroidMainActivity main = mainScreen();
        main.openSectionByName("settingsSettings");
        BelrarenSettingsFragment settings = shown(main, BelrarenSettingsFragment.class);
        click(settings, jumpTo(settings.getPreferenceScreen(), main.getString(R.string.prefintent_screen_miscellaneous)));
        String check = main.getString(R.string.appupdatecheck_pref);
        BelrarenSettingsFragment misc = await(() -> {
            BelrarenSettingsFragment f = find(main.getSupportFragmentManager(), BelrarenSettingsFragment.class);
            return f != null && f.findPreference(check) != null ? f : null;
        }, "miscellaneous settings");
        click(misc, misc.findPreference(check));

        // With no update set on the server, the first check reports that there is none after one
        // appupdate request.
        dialog("No Updates Available");
        assertTrue(server.requests.contains("POST /appupdate"));

        // The published update is the configured file server URL with "catalog" replaced by
        // "files/app.apk", so a URL ending in /catalog becomes one ending in /files/app.apk; the
        // download manager's first request must carry exactly this URI.
        server.update = main.getString(R.string.file_server_url).replace("catalog", "files/app.apk");
        click(misc, misc.findPreference(check));
        dialog("App Updated").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.update, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    /**
     * Clicks the preference against the fragment's screen, then idles so the main looper runs
     * whatever the click posted before the caller checks the result.
     */
    static void click(BelrarenSettingsFragment f, Preference p) {
        p.performClick(f.getPreferenceScreen());
        idle();
    }

    /**
     * Searches the preference tree depth first for a BelrarenJumpPreference whose screenSpecifier
     * equals screen, entering each nested group before its later siblings; returns null only when
     * no group at any depth holds one. screen must not be null, since equals is called on it.
     */
    static Preference jumpTo(PreferenceGroup group, String screen) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (p instanceof BelrarenJumpPreference && screen.equals(((BelrarenJumpPreference) p).screenSpecifier)) return p;
            Preference inner = p instanceof PreferenceGroup ? jumpTo((PreferenceGroup) p, screen) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
