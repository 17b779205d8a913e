package com.belraren.chinesesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.HistoryFragment;
import unnamed.NavigationFragment;

/** The program's start: the launcher opens the main screen, its drawer lists the engine's sections, sections open by name, intents. */
public class MainScreenTest extends ProgramTest {

    static BelrarenDroidMainActivity fromLauncher(Intent intent) {
        BelrarenDictLauncherActivity launcher = Robolectric.buildActivity(BelrarenDictLauncherActivity.class, intent).setup().get();
        assertTrue(launcher.isFinishing());
        BelrarenDroidMainActivity main = Robolectric.buildActivity(BelrarenDroidMainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        return main;
    }

    static MainSearchFragment searchPage(BelrarenDroidMainActivity main) {
        return (MainSearchFragment) ((NavigationFragment) main.currentFragment).currentPage(false);
    }

    @Test
    public void launcherOpensTheMainScreenWithTheDrawerSections() {
        BelrarenDroidMainActivity main = fromLauncher(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        assertEquals("dictSearch", main.currentSection);
        assertTrue(searchPage(main) != null && main.getSupportActionBar().isShowing());
        // the engine's groups, each under its header; without the OCR add-on its group comes below the flashcards
        ListView drawer = main.findViewById(R.id.MainDrawerDrawer);
        assertEquals("\nDICTIONARY \nDictionary \nHistory \nClip Monitor \nREADER \nClip Reader \nScreen Reader \nFLASHCARDS \n"
                + "New Test \nOrganize Cards \nStatistics \nImport / Export \nOCR \nStill OCR \nSETTINGS \nSettings \nADD-ONS \n"
                + "Add-ons \nRegistration \nSUPPORT \nHelp \nContact Us \n", rows(drawer));

        // a tap on a section's row opens it
        openRow(drawer, "History");
        assertEquals("dictHistory", main.currentSection);
    }

    @Test
    public void openSectionShowsTheNamedSectionAndBringsBackAnOpenedOne() {
        BelrarenDroidMainActivity main = mainScreen();

        assertTrue(main.openSection("dictHistory", null, null, false));
        idle();
        NavigationFragment history = (NavigationFragment) main.currentFragment;
        assertEquals("dictHistory", main.currentSection);
        assertTrue(history.currentPage(false) instanceof HistoryFragment);

        // the search section opened at the start comes back, shown again; History is put aside
        main.openSectionByName("dictSearch");
        idle();
        assertEquals("dictSearch", main.currentSection);
        assertTrue(main.currentFragment.getView().isShown());
        assertTrue(history.isDetached());
    }

    /** Text shared to the dictionary as a browser shares it (quoted, then the page's address) is searched without them; the reader's row has its own name. */
    @Test
    public void sharedTextIsSearchedWithoutItsQuotesAndAddress() throws Exception {
        Intent next = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "\"银行\"\nhttps://example.com/bank");
        java.util.Set<CharSequence> rowLabels = new java.util.TreeSet<>();
        for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(next, 0)) {
            rowLabels.add(r.loadLabel(RuntimeEnvironment.getApplication().getPackageManager()).toString());
            if (!r.activityInfo.name.equals(BelrarenDocumentReaderActivity.class.getName())) next.setClassName(r.activityInfo.packageName, r.activityInfo.name); // the dictionary, not the reader
        }
        assertEquals("[Belraren Chinese, Belraren Reader]", rowLabels.toString());  // the share sheet's two rows tell dictionary and reader apart
        Activity shown = null;
        for (; next != null; next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            idle();
        }
        BelrarenDroidMainActivity main = (BelrarenDroidMainActivity) shown;
        assertEquals("dictSearch", main.currentSection);
        MainSearchFragment search = searchPage(main);
        assertEquals("银行", search.searchField.getText().toString());
        await(() -> search.resultList.getAdapter() != null ? rowWith(search.resultList, "bank") : null, "银行 found");
    }

    @Test
    public void searchLinkOpensTheSearchWithItsQuery() {
        BelrarenDroidMainActivity main = mainScreen();
        main.openSectionByName("dictHistory");
        idle();

        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("plecoapi://x-callback-url/s?q=da")));
        idle();

        assertEquals("dictSearch", main.currentSection);
        assertEquals("da", searchPage(main).searchField.getText().toString());
    }
}
