/*
 * Runs one deferred piece of main-activity work chosen by taskCode, reading and writing fields of
 * the owning activity. Code 0 matches the fragment in the drawer content container to its section
 * key and refreshes the toolbar, theme and drawer selection. Code 1 closes a drawer, and code 2
 * opens a new flash session page. Code 3 handles the launching intent, then works through a ladder
 * of startup checks that may each show a dialog, and ends with a flashcard provider check. Any
 * other code asks the activity to maybe open the clipboard reader.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

// Runs one of several deferred tasks on the main activity, selected by taskCode.
public final class MainActivityTask implements Runnable {

    /**
     * Owning activity whose fields every branch reads or updates.
     */
    public final BelrarenDroidMainActivity activity;

    /**
     * Selects the branch in run: 0 to 3 have their own cases, and every other value falls to
     * default.
     */
    public final byte taskCode;

    public MainActivityTask(final BelrarenDroidMainActivity owner, final byte code) {
        taskCode = code;
        activity = owner;
    }

    @Override
    public final void run() {
        switch (taskCode) {
            case (byte)0:
                {
                    // the fragment currently shown in the main drawer content pane
                    final androidx.fragment.app.Fragment visibleFragment =
                            activity.getSupportFragmentManager().findFragmentById(
                                    R.id.MainDrawerContentContainer);

                    // reverse-lookup the section key of the visible fragment
                    if (visibleFragment instanceof ToolbarHost) {
                        // Navigation fragments refresh their toolbar before the section lookup.
                        if (visibleFragment instanceof NavigationFragment) {
                            ((NavigationFragment) visibleFragment).updateToolbar();
                        }
                        // Keys are copied to an array first and matched by identity, so only the
                        // exact fragment instance stored for a section counts. The loop stops at
                        // the first match; with no match, currentSection, currentFragment and the
                        // drawer selection keep their previous values.
                        final Object[] sectionKeys = activity.sectionFragments.keySet().toArray();
                        for (int i = 0, n = sectionKeys.length; i < n; ++i) {
                            final String sectionKey = (String) sectionKeys[i];
                            if (activity.sectionFragments.get(sectionKey) == visibleFragment) {
                                activity.currentSection = sectionKey;
                                activity.currentFragment = (BaseFragment) visibleFragment;
                                activity.updateReaderTheme();
                                activity.selectDrawerItem(activity.currentSection);
                                break;
                            }
                        }
                    }

                    // Runs on every pass, even when the container is empty, because a null from
                    // findFragmentById fails the instanceof test and skips the lookup.
                    activity.updateDrawerIndicator();
                    break;
                }

            case (byte)1:
                {
                    // 3 is Gravity.LEFT, so the drawer on that edge is closed.
                    activity.drawerLayout.closeDrawer(3);
                    break;
                }

            case (byte)2:
                {
                    // A finishing or destroyed activity gets no fragment changes.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        break;
                    }
                    // Without an active session, the drawer sections are rebuilt before the flash
                    // sessions section opens with the flashNewSession key, and nothing below runs.
                    if (activity.activeFlashSession == null) {
                        activity.rebuildDrawerSections();
                        activity.showFlashSessions("flashNewSession");
                        break;
                    }

                    // otherwise show a new session page in the flash sessions section
                    final NavigationFragment navFragment =
                            (NavigationFragment) activity.sectionFragments.get("flashSessions");
                    // With an active session but no flashSessions entry, nothing happens.
                    if (navFragment != null) {
                        // A fresh page is built on every run, whether it is shown now or kept in
                        // restoredPage.
                        final FlashSessionFragment sessionHost = new FlashSessionFragment();
                        if (navFragment.isAdded()) {
                            // navigatingBack is true only around the pop and the page swap, and is
                            // reset right after.
                            navFragment.navigatingBack = true;
                            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the root
                            // entry itself is popped along with everything above it.
                            navFragment.getChildFragmentManager()
                                    .popBackStackImmediate("root", 1);
                            navFragment.showPageWhenReady(sessionHost);
                            // If a current page exists after the swap, it gets the navigation
                            // fragment as its callback.
                            if (navFragment.currentPage(false) != null) {
                                navFragment.currentPage(false).setCallback(navFragment);
                            }
                            navFragment.navigatingBack = false;
                        } else {
                            // not ready yet, so keep the page to show later
                            navFragment.restoredPage = sessionHost;
                        }
                    }
                    break;
                }

            case (byte)3:
                {
                    final BelrarenDroidMainActivity step1Activity = activity;
                    try {
                        // Only an activity launched from an intent checks the action and data
                        // scheme.
                        if (step1Activity.launchedFromIntent) {
                            // equals is called on the intent's own values, so a null action, data
                            // or scheme throws into the catch below instead of being tested.
                            if (step1Activity.getIntent().getAction().equals(Intent.ACTION_VIEW)
                                    && step1Activity.getIntent().getData().getScheme().equals("plecoregister")) {
                                // A registration link returns right away, so none of the startup
                                // checks below run on that pass.
                                step1Activity.handleRegisterIntent(step1Activity.getIntent());
                                return;
                            } else if (step1Activity.getIntent().getAction().equals(Intent.ACTION_VIEW)
                                    && step1Activity.getIntent().getData().getScheme().equals("plecoapi")) {
                                // The type of the parsed result picks the action. A String
                                // searches the dictionary, with true as the second argument when
                                // it is empty. A Uri goes to the web import handler, and a Bundle
                                // opens the dictForceDefn section. Any other result does nothing.
                                final Object link = step1Activity.parseApiIntent(step1Activity.getIntent());
                                if (link instanceof String) {
                                    final String input = (String) link;
                                    step1Activity.searchDictionaryWithText(input,
                                            input.length() == 0);
                                } else if (link instanceof Uri) {
                                    step1Activity.handleWebImportLink((Uri) link);
                                } else if (link instanceof Bundle) {
                                    final Bundle defn = (Bundle) link;
                                    step1Activity.openSection(
                                            "dictForceDefn",
                                            null,
                                            defn,
                                            false);
                                }
                            }
                        }
                    } catch (final NullPointerException npe) {
                        // intent without action or data
                    }

                    // Any NullPointerException inside the try, including one thrown by the
                    // handlers it calls, is swallowed, and flow continues here.
                    final BelrarenDroid app = (BelrarenDroid) step1Activity.getApplicationContext();
                    // Only one branch of this if-else ladder runs: the import path dialog, then
                    // welcome, then outdated format, then everything in the final else.
                    if (app.importPath != null) {
                        // Yes goes to AppDialogClickHandler code 0 and the other button to
                        // DialogClickHandler2 code 0, both given the application object.
                        final AlertDialog.Builder alert
                                = new AlertDialog.Builder(step1Activity);

                        alert.setTitle("Registration Invalid");

                        alert.setMessage(
                                        "Your device's hardware ID appears to have changed; you will not be able to access your previous purchases "
                                                + "until you reactivate it from our server. Would you like to do that now?");

                        alert.setPositiveButton(
                                "Yes",
                                new AppDialogClickHandler(
                                        app,
                                        step1Activity,
                                        (byte) 0));

                        alert.setNegativeButton(
                                "",
                                new DialogClickHandler2(
                                        app,
                                        (byte) 0));

                        alert.show();
                    } else if (((BelrarenDroid) step1Activity.getApplicationContext()).isMuted
                            && !((BelrarenDroid) step1Activity.getApplicationContext()).hidden) {
                        // Shown when isMuted is set and hidden is not. hidden is set right after,
                        // so later runs skip this branch, and persistEngineState is called.
                        BelrarenDroid.showCharSequenceDialog(
                                step1Activity,
                                step1Activity.getString(
                                        R.string.welcome_title),
                                step1Activity.getString(
                                        R.string.welcome_message));
                        ((BelrarenDroid) step1Activity.getApplicationContext()).hidden = true;
                        ((BelrarenDroid) step1Activity.getApplicationContext()).persistEngineState();
                    } else if (plecoengineJNI.qx(EngineHandle.getCPtr(step1Activity.engineHandle))
                            && (BelrarenEngineApi.getEngineLongValue(step1Activity.engineHandle, 259L) & 8L) == 0L) {
                        // Needs qx true and the 8 bit of engine value 259 clear. With value 13 (8
                        // + 4 + 1) the check fails; with 5 it passes.
                        final AlertDialog.Builder alert
                                = new AlertDialog.Builder(step1Activity);

                        alert.setTitle("Outdated Dictionaries");

                        alert.setMessage("Some of your user dictionaries are using an oudated format and cannot be searched - "
                                + "you can update them in Settings / Dictionary / Manage Dicts.");

                        // The positive button uses DialogCloseListener code 27, the negative one
                        // MainActivityDialogListener code 4.
                        alert.setPositiveButton(
                                "",
                                new DialogCloseListener((byte)27));

                        alert.setNegativeButton(
                                "Don't warn again",
                                new MainActivityDialogListener(step1Activity,
                                (byte)4));

                        alert.show();
                    } else {
                        BelrarenEngineApi.getEngineLongValue(step1Activity.engineHandle, 259L);
                        // All four tests must hold: aau and em true, the 0x200000 bit of engine
                        // value 261 clear, and isEngineLoaded false.
                        if (plecoengineJNI.aau(EngineHandle.getCPtr(step1Activity.engineHandle))
                                && plecoengineJNI.em(EngineHandle.getCPtr(step1Activity.engineHandle))
                                && (BelrarenEngineApi.getEngineLongValue(step1Activity.engineHandle, 261L) & 0x200000L) == 0L
                                && !BelrarenEngineApi.isEngineLoaded(step1Activity.engineHandle)) {
                            // The formatted registration ID is the only styled text in the
                            // message.
                            final String regCode = RegistrationSettingsFragment.formatRegistrationId(
                                    step1Activity.engineHandle);

                            final AlertDialog.Builder alert
                                    = new AlertDialog.Builder(step1Activity);

                            alert.setTitle("Registration ID");
                            final SpannableStringBuilder text = new SpannableStringBuilder("Please take a moment to write down your Registration ID:\n\n");
                            // spanStart is taken before the ID is appended. With the 58-character
                            // prefix, both spans run from 58 to 58 plus the ID length, covering
                            // exactly the ID at the time they are set.
                            final int spanStart = text.length();
                            text.append(regCode);
                            text.setSpan(new TypefaceSpan("monospace"),
                                    spanStart,
                                    text.length(),
                                    0);
                            text.setSpan(new RelativeSizeSpan((float) 1.2),
                                    spanStart,
                                    text.length(),
                                    0);
                            text.append(
                                            "\n\n"
                                                    + "You can use this to reactivate your purchases later if you run into trouble reactivating them with other methods.\n\n"
                                                    + "You can retrieve this ID at any time through the \"Registration\" command in the sidebar menu. We can also email it to you "
                                                    + "right now; would you like us to do that?");

                            alert.setMessage(text);

                            // Email maps to listener code 5, the negative button to code 6.
                            alert.setPositiveButton(
                                    "Email",
                                    new MainActivityDialogListener(step1Activity,
                                    (byte)5));

                            alert.setNegativeButton(
                                    "",
                                    new MainActivityDialogListener(step1Activity,
                                    (byte)6));

                            // With no listener, Remind Me only closes the dialog.
                            alert.setNeutralButton("Remind Me",
                                    null);

                            alert.show();
                        } else if ((BelrarenEngineApi.compareEngineLongs(step1Activity.engineHandle, 0L, 1346585924L) != 65535
                                || !step1Activity.showRememberedPrompt(
                                        536870912L,
                                        "CC-CEDICT Missing",
                                        "The free CC-CEDICT Chinese-English dictionary seems to be missing - would you like to download it now? "
                                                + "(it adds a lot of words that aren't covered by the built-in PLC dictionary)",
                                        1346585924L))
                                && (BelrarenEngineApi.getEngineLongValue(step1Activity.engineHandle, 429L) == 0L
                                || BelrarenEngineApi.compareEngineLongs(step1Activity.engineHandle, 0L, 1346585411L) != 65535
                                || !step1Activity.showRememberedPrompt(
                                        -2147483648L,
                                        "CC-Canto",
                                        "Would you like to download our new free open-source Cantonese-English dictionary CC-Canto? "
                                                + "(it adds about 20,000 Cantonese-specific words to Belraren)",
                                        1346585411L))) {
                            // Short-circuiting decides which prompts run. When compareEngineLongs
                            // for the first code returns 65535, showRememberedPrompt is called,
                            // and a true return makes the whole condition false, skipping this
                            // block. Otherwise the second prompt is tried the same way, but only
                            // when engine value 429 is nonzero.
                            backupPrompt: {
                                // A muted app skips both the backup and update prompts but still
                                // reaches the provider check below.
                                if (!((BelrarenDroid) step1Activity.getApplicationContext()).isMuted) {
                                    // offer a flashcard backup if the last one is more than a week old
                                    final BelrarenDroid app2 = (BelrarenDroid) step1Activity.getApplicationContext();
                                    // The backup offer needs engine value 523 to be 0 and a card
                                    // handle from the engine.
                                    if (BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 523L) == 0L) {
                                        // A null card handle skips the backup offer and falls
                                        // through to the update-setting check.
                                        final CardHandle flashcardDb = BelrarenEngineApi.createCardHandleFromEngine(BelrarenDroid.engineHandle);
                                        if (flashcardDb != null) {
                                            final long lastBackupTime = BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 522L);
                                            final boolean hasUserDicts = plecoengineJNI.qd(
                                                    EngineHandle.getCPtr(BelrarenDroid.engineHandle), 65535L);
                                            final int recentCount = plecoengineJNI.avt(flashcardDb.swigCPtr, -2, 0L, 0L);
                                            final int cardCount = plecoengineJNI.app(flashcardDb.swigCPtr);
                                            // Example with lastBackupTime 1,000,000: dj() must
                                            // exceed 1,604,800, flashcardDbModified / 1000 must
                                            // exceed 1,000,000, and recentCount above 0, cardCount
                                            // above 32 or hasUserDicts must hold. With 20 cards
                                            // and nothing else, no prompt appears.
                                            if (604800L + lastBackupTime < plecoengineJNI.dj()
                                                    && BelrarenDroid.flashcardDbModified / 1000L > lastBackupTime
                                                    && (recentCount > 0 || cardCount > 32 || hasUserDicts)) {
                                                final AlertDialog.Builder alert
                                                        = new AlertDialog.Builder(step1Activity);

                                                alert.setTitle("Backup Flashcards");

                                                // The user-dictionary note is included only when
                                                // hasUserDicts is true.
                                                alert.setMessage(hasUserDicts
                                                        ? "It's been at least a week since you last backed up your flashcard database - would you like to back it up now?\n\nPLEASE NOTE: this system does not back up your user dictionaries; those can currently only be backed up manually in Settings / Manage Dictionaries."
                                                        : "It's been at least a week since you last backed up your flashcard database - would you like to back it up now?");

                                                // Yes goes to MainActivityDialogListener code 1; the
                                                // neutral and negative buttons go to the
                                                // application-level handlers with code 1.
                                                alert.setPositiveButton(
                                                        "Yes",
                                                        new MainActivityDialogListener(step1Activity,
                                                        (byte)1));

                                                alert.setNeutralButton(
                                                        "",
                                                        new AppDialogClickHandler(
                                                                app2,
                                                                step1Activity,
                                                                (byte) 1));

                                                alert.setNegativeButton(
                                                        "",
                                                        new DialogClickHandler2(
                                                                app2,
                                                                (byte) 1));

                                                alert.show();
                                                // Pending handler messages with code 16803 are
                                                // dropped once the backup dialog is up.
                                                final Handler handler = step1Activity.handler;
                                                if (handler != null) {
                                                    handler.removeMessages(16803);
                                                }
                                                // Leaving the label skips only the update-setting
                                                // prompt; the provider check after the block still
                                                // runs.
                                                break backupPrompt;
                                            }
                                        }
                                    }

                                    final BelrarenDroid app3 = (BelrarenDroid) step1Activity.getApplicationContext();
                                    DBUpdateCheckSetting updateSetting = DBUpdateCheckSetting.UNKNOWN;
                                    try {
                                        // Engine value 930 is cast to int. If fromValue throws,
                                        // the flow reaches the question dialog just as a stored
                                        // UNKNOWN does.
                                        updateSetting = DBUpdateCheckSetting.fromValue((int)
                                                BelrarenEngineApi.getEngineLongValue(
                                                        BelrarenDroid.engineHandle,
                                                        930L));
                                    } catch (final IllegalArgumentException expt) {
                                        // keep UNKNOWN
                                    }
                                    // ask the user when no choice has been stored yet
                                    if (updateSetting == DBUpdateCheckSetting.UNKNOWN) {
                                        final AlertDialog.Builder alert
                                                = new AlertDialog.Builder(step1Activity);

                                        alert.setTitle("Automatic Database Updates");

                                        alert.setMessage("Would you like Belraren to automatically check for updates to add-on databases (like dictionaries)?");

                                        alert.setPositiveButton(
                                                "Yes",
                                                new AppDialogClickHandler(
                                                        app3,
                                                        step1Activity,
                                                        (byte) 2));

                                        alert.setNegativeButton(
                                                "",
                                                new DialogClickHandler2(
                                                        app3,
                                                        (byte) 2));

                                        // Cancelling the dialog, for example with the back key,
                                        // goes to CancelListener code 1 rather than to either
                                        // button handler.
                                        alert.setOnCancelListener(new CancelListener(app3, (byte) 1));

                                        alert.show();
                                    } else {
                                        // With a choice already stored, the catalog update is
                                        // scheduled without asking.
                                        app3.scheduleCatalogUpdate(step1Activity);
                                    }
                                }
                            }

                            // when flashcards are shared with AnkiDroid, make sure it is present and accessible
                            if (BelrarenEngineApi.getEngineLongValue(step1Activity.engineHandle, 187L) == 1L) {
                                // A missing provider only shows an information dialog, and no
                                // permission is requested.
                                if (ActionCallback.findProvider(step1Activity)
                                        == null) {
                                    BelrarenDroid.showCharSequenceDialog(step1Activity,
                                            "AnkiDroid Missing",
                                            "Could not find a copy of AnkiDroid to connect to; please check that it's still installed and up-to-date. If "
                                                    + "you no longer wish to use AnkiDroid for flashcards, switch back to our built-in flashcard system in Settings / Flashcards.");
                                } else if (androidx.core.content.ContextCompat.checkSelfPermission(step1Activity,
                                        "com.ichi2.anki.permission.READ_WRITE_DATABASE")
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // pendingRunnable is cleared before the request, and the grant
                                    // result returns to the activity's permission callback with
                                    // request code 201.
                                    step1Activity.pendingRunnable = null;
                                    androidx.core.app.ActivityCompat.requestPermissions(step1Activity,
                                            new String[]{"com.ichi2.anki.permission.READ_WRITE_DATABASE"},
                                            201);
                                }
                            }
                        }
                    }

                    break;
                }
            default: {
                final int defaultValue = BelrarenDroidMainActivity.DEFAULT_ZERO;
                // Every taskCode outside 0 to 3, negative ones included, ends here.
                activity.maybeOpenClipboardReader();
                break;
            }
        }
    }
}
