/*
 * Runs the app's main screen: a navigation drawer whose sections each live in a NavigationFragment
 * cached in sectionFragments and put on screen through showFragment. Launch intents, new intents,
 * shortcut ids, API links, shared text and activity results are mostly turned into a section name
 * plus an argument Bundle and routed through openSection. openSection builds a fresh page, reuses
 * a cached one, or acts directly through a popup menu, dialog, service or other app.
 * rebuildDrawerSections asks the native engine which groups to list and fills drawerSections,
 * which the drawer adapter and selectDrawerItem read. Requests that arrive while paused are parked
 * in pendingSection, pendingSectionArgs and the launch flags, and onResume replays and clears
 * them.
 */
package com.belraren.chinesesystem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belraren.chinesesystem.filechooser.FileChooserActivity;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;

import unnamed.ActionCallback;
import unnamed.ActiveTab;
import unnamed.AddOnsFragment;
import unnamed.EngineHandle;
import unnamed.BackupCallback;
import unnamed.BaseFragment;
import unnamed.BottomSheetBackBehavior;
import unnamed.CardInfoFragment;
import unnamed.CardHandle;
import unnamed.Checks;
import unnamed.ClipboardListener;
import unnamed.ConverterByte;
import unnamed.DetailsFragment;
import unnamed.DialogClickListener;
import unnamed.DictionaryCopyTask;
import unnamed.DismissDispatcher;
import unnamed.DispatchTask;
import unnamed.EdgeToEdgeHelper;
import unnamed.ErrorFactory;
import unnamed.DownloadLoadTask;
import unnamed.FileDetailsFragment;
import unnamed.FlashSessionFragment;
import unnamed.FlashSessionTask;
import unnamed.FlashcardSettingsFragment;
import unnamed.Holder;
import unnamed.HistoryFragment;
import unnamed.IconLoader;
import unnamed.InputMode;
import unnamed.InsetsHelper;
import unnamed.ItemSelectListener;
import unnamed.MainActivityDialogListener;
import unnamed.MainMenuClickListener;
import unnamed.MenuEntry;
import unnamed.MixedListAdapter;
import unnamed.NativeBuffer;
import unnamed.OptionalLong;
import unnamed.NavDrawerToggle;
import unnamed.NavigationFragment;
import unnamed.OrganizeCardsFragment;
import unnamed.PermissionContinueListener;
import unnamed.PermissionHelper;
import unnamed.BelrarenEngineApi;
import unnamed.BelrarenSettingsFragment;
import unnamed.ReaderOpenMenuListener;
import unnamed.RegistrationIdConfirmListener;
import unnamed.RegistrationSettingsFragment;
import unnamed.ReminderDismissListener;
import unnamed.ScrollListener;
import unnamed.SearchScrollListener;
import unnamed.ServiceStarter;
import unnamed.SettingToggleListener;
import unnamed.ShareShortcuts;
import unnamed.StatsFragment;
import unnamed.TaskRunnable;
import unnamed.ThemeColor;
import unnamed.TypedHolder;
import unnamed.WeakBroadcastReceiver;
import unnamed.WeakMessageHandler;
import unnamed.ToolbarHost;
import unnamed.MainMenuItemListener;
import unnamed.MainActivityTask;
import unnamed.DrawerItemClickListener;
import unnamed.DialogCloseListener;
import unnamed.DialogClickHandler3;
import unnamed.Preconditions3;

/**
 * Main drawer activity. It keeps one NavigationFragment per drawer section in sectionFragments,
 * keyed by section name ("dictSearch", "readerFile", "ocrStill" and so on), and shows one of them
 * at a time. Engine settings are read and written through BelrarenEngineApi by numeric key. For
 * example, key 360 non-zero selects Theme_Belraren_Dark, and key 404 holds the clipboard-monitor
 * switch.
 */
public class BelrarenDroidMainActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

	public static final int DEFAULT_ZERO = 0;

	/**
	 * Registered with the ClipboardManager in onCreate holding only a weak reference back to this
	 * activity, and unregistered again in onDestroy.
	 */
	public ClipboardListener clipboardListener;
	public DrawerLayout drawerLayout;
	/**
	 * Last isEngineLocked result seen by checkFeatureStateChanges; a change here, or in
	 * savedThemeC, drops the cached ocrLive, ocrSnap and ocrStill pages.
	 */
	public boolean savedThemeB;
	public ListView drawerList;
	/**
	 * Last plecoengineJNI.abc result seen by checkFeatureStateChanges, compared together with
	 * savedThemeB.
	 */
	public boolean savedThemeC;
	public NavDrawerToggle drawerToggle;
	/**
	 * Last isEngineReady result seen by checkFeatureStateChanges; when it flips, the drawer groups
	 * are rebuilt so OCR entries appear or vanish.
	 */
	public boolean savedThemeA;
	public MixedListAdapter drawerAdapter;
	/**
	 * Holds the last isEngineDirty result from checkFeatureStateChanges; a change rebuilds the
	 * drawer and drops the cached readerClip and readerFile pages.
	 */
	public boolean clipboardAvailable;
	/**
	 * Holds the last isEngineActive result from checkFeatureStateChanges; a change rebuilds the
	 * drawer and drops the cached flash pages.
	 */
	public boolean clipboardChangedPending;
	public Drawable cachedBackDrawable;
	public FrameLayout contentContainer;
	public int cachedBackThemeColor;
	/**
	 * Posts fragment swaps and delayed tasks so they run after the current call returns; onResume
	 * schedules message 16803 three seconds out while a flash session exists, and onPause removes
	 * it.
	 */
	public WeakMessageHandler handler;
	public Toolbar toolbar;
	public LinearLayout drawerHeader;
	/**
	 * Both colours come from settings 387 and 346 with the alpha byte forced to 0xFF in onCreate,
	 * or are pure black when the dark theme (setting 360) is on.
	 */
	public int statusBarColor;
	public int headerColor;
	/**
	 * Posted once after the next granted permission result, and cleared whether that request was
	 * granted or denied.
	 */
	public Runnable pendingRunnable;
	/**
	 * Only written below API 29 by setClipMonitoring, where it decides whether ClipMonitorService
	 * is started or stopped.
	 */
	public boolean clipMonitorEnabled;
	public HashMap sectionHistory;
	public Paint scratchPaint;
	public Canvas scratchCanvas;
	public int canvasWidth;
	public int canvasHeight;
	public int textBaseline;
	/**
	 * Only built on API 36 and above; its layer 1 is recoloured whenever darkToolbarMode changes,
	 * to black or statusBarColor.
	 */
	public LayerDrawable statusBarLayers;

	/**
	 * Native engine handle from BelrarenDroid.getEngine; when null, onCreate shows the
	 * corrupted-install dialog and builds no UI, and onResume returns early.
	 */
	public EngineHandle engineHandle;
	/**
	 * Native pointer to the running flashcard test, or null; onPause serializes it into flashprefs
	 * under savedsession, and onCreate can rebuild it from there after a restart.
	 */
	public OptionalLong activeFlashSession;

	/**
	 * Name of the section on screen, restored from the currentsection key of the saved state;
	 * openSection compares it to decide whether ocrStill or readerFile must be rebuilt.
	 */
	public String currentSection;
	public BaseFragment currentFragment;

	/**
	 * sectionTypes holds the group codes the engine returned, and drawerSections the section names
	 * listed under each code; selectDrawerItem counts through drawerSections to find a list
	 * position.
	 */
	public int[] sectionTypes;
	public String[][] drawerSections;

	public ImageButton sctcToggle, dayNightToggle;

	/**
	 * One-shot requests set in onCreate from shortcut ids or the camera result and acted on in
	 * onResume, where only the first one set in its if-else chain runs and all are cleared
	 * afterwards.
	 */
	public boolean launchScreenReaderShortcut, launchOcrStill, launchFilePicker, launchPasteFlash,
		launchLastOcrFile, returnedFromCamera;

	/**
	 * Opened by onBackPressed when no section is current yet, and cleared right after.
	 */
	public String pendingSectionName;
	/**
	 * Entries are dropped by removeSectionFragment on low memory and on feature changes, so a
	 * lookup may return null and openSection then builds the page again.
	 */
	public HashMap sectionFragments;
	/**
	 * Where the camera is told to write its photo; it is saved under pendingstilluri so it
	 * survives the activity being recreated while the camera app is in front.
	 */
	public Uri pendingStillUri;
	public CharSequence toolbarTitle;
	/**
	 * Arguments for pendingSection, stored by onNewIntent while the activity is paused and
	 * consumed by onResume.
	 */
	public Bundle pendingSectionArgs;
	/**
	 * Listens for the add-ons-updated and kill-split-activities broadcasts; registered
	 * not-exported in onCreate and unregistered in onDestroy.
	 */
	public WeakBroadcastReceiver launchReceiver;
	/**
	 * File waiting on a storage permission: request 191 opens it in the reader and request 192 as
	 * an OCR still image once the permission is granted.
	 */
	public Uri pendingPermissionUri;

	/**
	 * True between onPause and onResume; onNewIntent defers section changes while it is set, and
	 * putReaderButtonExtra then sends hide status 0.
	 */
	public boolean
		activityPaused;

	/**
	 * firstResume gates one-time work in the first onResume; launchedFromIntent is true only for a
	 * fresh launch not made from history; darkToolbarMode follows the shown page's overlay
	 * toolbar; showClipMonitorToast asks onResume for a rate-limited toast.
	 */
	public boolean firstResume = false, launchedFromIntent = false, darkToolbarMode = false,
		showClipMonitorToast = false;
	/**
	 * Filled by onNewIntent while paused and consumed, then cleared, by onResume.
	 */
	public String pendingSection = null, pendingSearchText = null;

	/**
	 * skipClipboardCheck makes onResume record the clipboard timestamp instead of opening its
	 * text; directExitOnBack lets the next Back leave instead of returning to dictSearch;
	 * stateInitialized marks that checkFeatureStateChanges has taken its first snapshot.
	 */
	public boolean skipClipboardCheck = false, pendingForceInput = false, directExitOnBack = false,
		stateInitialized = false;
	public int stillImageIndex = 1;

	/**
	 * True for the PROCESS_TEXT and TRANSLATE actions only; a null intent or null action returns
	 * false, so callers can pass getIntent() without checking it.
	 */
	public static boolean isProcessTextIntent(Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return false;
		}
		if (intent.getAction().equals("android.intent.action.PROCESS_TEXT")) {
			return true;
		}
		return intent.getAction().equals("android.intent.action.TRANSLATE");
	}

	/**
	 * Runs getprop for the system property in the command string and returns true only when the
	 * first output line is non-empty; an Exception leaves version null and so returns false, and
	 * any other Throwable returns false directly.
	 */
	public static boolean isMiuiDevice() {
		String version = null;
		BufferedReader reader = null;
		try {
			Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			String result = reader.readLine();
			reader.close();
			try {
				reader.close();
			} catch (Exception ignored) {
			}
			version = result;
		} catch (Exception ignored) {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ignored2) {
				}
			}
		} catch (Throwable th) {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ignored3) {
				}
			}
			return false;
		}
		return !TextUtils.isEmpty(version);
	}

	/**
	 * Builds but does not show the overlay-permission prompt; the feature name in the text follows
	 * the can_use_accessibility resource, and code goes to the Yes listener, with
	 * setScreenReaderEnabled passing 3091, the request code onActivityResult rechecks with
	 * Settings.canDrawOverlays.
	 */
	public static AlertDialog createPermissionDialog(ContextWrapper contextWrapper, int code) {
		AlertDialog.Builder builder = new AlertDialog.Builder(contextWrapper);
		builder.setTitle("Permission Needed");
		boolean canUseAccessibility = contextWrapper.getResources().getBoolean(R.bool.can_use_accessibility);
		builder.setMessage("Belraren needs special permission to draw its " + (canUseAccessibility ? "screen reader" : "screen OCR") + " interface on top of the Android UI - would you like to enable that now?");
		builder.setPositiveButton("Yes", new DialogClickListener((byte) 3, contextWrapper, code));
		builder.setNeutralButton("No", new DialogCloseListener((byte) 25));
		return builder.create();
	}

	public static String stripQuotesAndUrl(String text) {
		try {
			int nlIdx = text.lastIndexOf('\n');
			if (nlIdx >= 0) {
				String last = text.substring(nlIdx + 1).trim();
				if (last.startsWith("http://") || last.startsWith("https://")) {
					text = text.substring(0, nlIdx).trim();
				}
			}

			text = text.trim();
			if (text.length() > 2 && (text.startsWith("\"") && text.endsWith("\""))) {
				text = text.substring(1, text.length() - 1);
			} else if (text.length() > 2 && (text.startsWith("\u201c") && text.endsWith("\u201d"))) {
				text = text.substring(1, text.length() - 1);
			}
		} catch (Exception ignored) {
		}
		return text;
	}

	/**
	 * Does nothing unless the build allows accessibility. When called from a Service, the dialog
	 * window is given the application-overlay type, since a Service context has no activity window
	 * for the dialog to attach to.
	 */
	public static void showScreenReaderServiceDialog(Context context) {
		if (!context.getResources().getBoolean(R.bool.can_use_accessibility)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Service Inactive");
		builder.setMessage("Belraren's Screen Reader service is not running - would you like to activate it now?\n\nOur Screen Reader Service makes use of the Android Accessibility APIs to extract the current text on the screen, in order to let you tap on unknown Chinese words to look up their meanings. We need to use the Accessibility API for this because there is no other way for us to extract the text on the screen in a different app without it.\n\nWhen Screen Reader is active, tapping on the Screen Reader floating button or notification will cause Belraren to collect all of the text currently displayed on the screen, and display it in an overlay in which you can tap on unknown characters to look them up. This data is never sent off your device or stored anywhere unless you manually share it with another app. Data is not collected except when you tap on that button.\n\nYou may need to scroll down to see the option for it - \"Belraren Screen Reader.\" It might also be in a subscreen called \"Installed Services.\"\n\nIf it's already turned on, turn it off and then on again, or reboot your device.");
		builder.setPositiveButton("Yes", new DialogClickHandler3(context, (byte) 1));
		builder.setNeutralButton("No", new DialogCloseListener((byte) 24));
		Dialog dialog = builder.create();
		if (context instanceof Service) {
			Window window = dialog.getWindow();
			EngineHandle session = BelrarenDroid.engineHandle;
			window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}
		dialog.show();
	}

	/**
	 * Returns the first clip item coerced to text, or null when there is no clip, no item or any
	 * failure. Every ASCII ? and * is replaced with its fullwidth form, so a*b? comes back as
	 * a＊b？.
	 */
	public static String getClipboardText(ContextWrapper contextWrapper) {
		ClipboardManager clipboardManager = (ClipboardManager) contextWrapper.getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence text = null;
		try {
			ClipData clipData = clipboardManager.getPrimaryClip();
			ClipData.Item item = clipData.getItemAt(0);
			text = item.coerceToText(contextWrapper);
		} catch (Exception ignored) {
		}
		return text != null ? text.toString().replace('?', '\uff1f').replace('*', '\uff0a') : null;
	}

	/**
	 * Timestamp of the primary clip in whole seconds, the milliseconds divided by 1000, or 0 when
	 * there is no clip or the call throws; callers treat 0 as unknown and never store it.
	 */
	public static long getClipboardTimestamp(ContextWrapper contextWrapper) {
		try {
			ClipboardManager clipboardManager = (ClipboardManager) contextWrapper.getSystemService(Context.CLIPBOARD_SERVICE);
			return clipboardManager.getPrimaryClipDescription().getTimestamp() / 1000L;
		} catch (Exception ignored) {
			return 0L;
		}
	}

	/**
	 * TRANSLATE reads EXTRA_TEXT, while the process-text actions read PROCESS_TEXT and fall back
	 * to PROCESS_TEXT_READONLY. The value is trimmed, and blank text becomes null. The intent's
	 * action must be non-null; both callers check it first through isProcessTextIntent.
	 */
	public static String getSharedText(Intent intent) {
		CharSequence text;
		if (intent.getAction().equals("android.intent.action.TRANSLATE")) {
			text = intent.getCharSequenceExtra("android.intent.extra.TEXT");
		} else {
			text = intent.getCharSequenceExtra("android.intent.extra.PROCESS_TEXT");
			if (text == null) {
				text = intent.getCharSequenceExtra("android.intent.extra.PROCESS_TEXT_READONLY");
			}
		}
		if (text != null && text.toString().trim().length() != 0) {
			return text.toString().trim();
		}
		return null;
	}

	/**
	 * Maps a stored ThemeColor value to a style. The fast path indexes ALL directly when the entry
	 * at that index carries the same value. Otherwise it scans all 21 entries. If the lookup
	 * throws IllegalArgumentException, DEFAULT is used instead. A null result, or any colour not
	 * listed below, falls through to Theme_Belraren_Light.
	 */
	public static int getThemeResource(int colorValue) {
		ThemeColor color;
		try {
			ThemeColor[] all = ThemeColor.ALL;
			// For example a stored value of 5 is taken straight from ALL[5] when that entry's
			// value is 5; 25 or -1 skip the fast path and go to the scan, which finds nothing.
			if (colorValue >= 21 || colorValue < 0 || (color = all[colorValue]).value != colorValue) {
				int index = 0;
				while (true) {
					if (index >= 21) {
						Preconditions3.illegalArgument("No enum " + ThemeColor.class + " with value " + colorValue);
						color = null;
						break;
					}
					color = all[index];
					if (color.value == colorValue) {
						break;
					}
					index++;
				}
			}
		} catch (IllegalArgumentException unused) {
			color = ThemeColor.DEFAULT;
		}
		if (color == ThemeColor.GRAY) {
			return R.style.Theme_Belraren_Gray;
		}
		if (color == ThemeColor.RED) {
			return R.style.Theme_Belraren_Material_Red;
		}
		if (color == ThemeColor.PINK) {
			return R.style.Theme_Belraren_Material_Pink;
		}
		if (color == ThemeColor.PURPLE) {
			return R.style.Theme_Belraren_Material_Purple;
		}
		if (color == ThemeColor.DEEP_PURPLE) {
			return R.style.Theme_Belraren_Material_Deep_Purple;
		}
		if (color == ThemeColor.INDIGO) {
			return R.style.Theme_Belraren_Material_Indigo;
		}
		if (color == ThemeColor.BLUE) {
			return R.style.Theme_Belraren_Material_Blue;
		}
		if (color == ThemeColor.LIGHT_BLUE) {
			return R.style.Theme_Belraren_Material_Light_Blue;
		}
		if (color == ThemeColor.CYAN) {
			return R.style.Theme_Belraren_Material_Cyan;
		}
		if (color == ThemeColor.TEAL) {
			return R.style.Theme_Belraren_Material_Teal;
		}
		if (color == ThemeColor.GREEN) {
			return R.style.Theme_Belraren_Material_Green;
		}
		if (color == ThemeColor.LIGHT_GREEN) {
			return R.style.Theme_Belraren_Material_Light_Green;
		}
		if (color == ThemeColor.LIME) {
			return R.style.Theme_Belraren_Material_Lime;
		}
		if (color == ThemeColor.YELLOW) {
			return R.style.Theme_Belraren_Material_Yellow;
		}
		if (color == ThemeColor.AMBER) {
			return R.style.Theme_Belraren_Material_Amber;
		}
		if (color == ThemeColor.ORANGE) {
			return R.style.Theme_Belraren_Material_Orange;
		}
		if (color == ThemeColor.DEEP_ORANGE) {
			return R.style.Theme_Belraren_Material_Deep_Orange;
		}
		if (color == ThemeColor.BROWN) {
			return R.style.Theme_Belraren_Material_Brown;
		}
		if (color == ThemeColor.GREY) {
			return R.style.Theme_Belraren_Material_Grey;
		}
		return color == ThemeColor.BLUE_GREY ? R.style.Theme_Belraren_Material_Blue_Grey : R.style.Theme_Belraren_Light;
	}

	/**
	 * Copies the PDF into a single fixed cache file, temppdf.pdf, replacing any earlier copy, so
	 * only one PDF is open from the cache at a time. The original URI goes under
	 * belrarenStillBookmarkPath next to the copy. Returns null after showing an error dialog when the
	 * copy fails, and callers must stop in that case.
	 */
	public final Bundle pdfUriToBundle(Uri uri, boolean openedFromReaderList) {
		String tempPath = BelrarenDroid.cachePath.concat("/temppdf.pdf");
		File tempFile = new File(tempPath);
		if (tempFile.exists()) {
			tempFile.delete();
		}
		boolean copied = false;
		try {
			// Any exception from the copy is treated the same as a false result, leading to the
			// error dialog below.
			copied = BelrarenDroid.copyUriContents(this, uri, Uri.fromFile(tempFile));
		} catch (Exception ignored) {
		}
		if (!copied) {
			BelrarenDroid.showCharSequenceDialog(this, "File Not Found", "Sorry, but we were not able to access your selected PDF file.");
			return null;
		}
		Uri tempUri = Uri.fromFile(tempFile);
		Bundle args = new Bundle();
		args.putParcelable("belrarenOCRStillImageFile", tempUri);
		// isPDF marks the file for the OCR still screen; when the same Bundle reaches
		// openSection's readerFile branch, it is sent to OcrFragment with pdfIsText added.
		args.putBoolean("isPDF", true);
		args.putParcelable("belrarenStillBookmarkPath", uri);
		if (openedFromReaderList) {
			args.putBoolean("opened_from_reader", true);
		}
		return args;
	}

	/**
	 * Decodes an API link by its last path segment and returns one of three types that onNewIntent
	 * dispatches on: a String query for s, a Bundle with a looked-up entry for df, or a decoded
	 * Uri for fl. Anything else, or a missing required parameter, returns null. For example a link
	 * whose path ends in s with q=好 yields the String 好.
	 */
	public final Object parseApiIntent(Intent intent) {
		Uri uri = intent.getData();
		SWIGTYPE_p__BelrarenMiniView miniView = null;
		if (uri == null) {
			return null;
		}
		String pathSegment = uri.getLastPathSegment();
		if (pathSegment == null) {
			return null;
		}
		// An s link carrying mode=df is handled exactly like a df link.
		if (pathSegment.equals("s")) {
			String mode = uri.getQueryParameter("mode");
			if (mode != null && mode.equals("df")) {
				pathSegment = "df";
			}
		}
		String query;
		if (pathSegment.equals("s")) {
			query = uri.getQueryParameter("q");
			if (query != null) {
				return query;
			}
		} else if (pathSegment.equals("df")) {
			String entry = uri.getQueryParameter("hw");
			String reading = uri.getQueryParameter("py");
			String mode = uri.getQueryParameter("sec");
			if (entry != null) {
				// hw and py go to the engine lookup; a zero result leaves miniView null, and the
				// Bundle is still returned, carrying a null miniview.
				long entryId = plecoengineJNI.ams(EngineHandle.getCPtr(engineHandle), entry, reading);
				if (entryId != 0L) {
					miniView = new SWIGTYPE_p__BelrarenMiniView(entryId);
				}
				// The found entry is passed to plecoengineJNI.amu together with the active tab,
				// only when both exist.
				ActiveTab session = ((BelrarenDroid) getApplicationContext()).getOrCreateEngineHandle();
				if (session != null && miniView != null) {
					plecoengineJNI.amu(ActiveTab.getCPtr(session), miniView.nativePtr);
				}
				Bundle args = new Bundle();
				args.putParcelable("com.belraren.chinesesystem.parcel.miniview", miniView);
				if (mode != null) {
					args.putString("force_initial_mode", mode);
				}
				// A DetailsFragment with defnBackExit set makes onBackPressed hand Back straight
				// to the system once.
				args.putBoolean("com.belraren.chinesesystem.parcel.defnscreenbackexit", true);
				return args;
			}
		} else if (pathSegment.equals("fl")) {
			// fl carries a percent-encoded target in u; when u is missing the parse throws and
			// null is returned.
			try {
				query = uri.getQueryParameter("u");
				return Uri.parse(Uri.decode(query));
			} catch (Exception exception) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Takes the scheme-specific part of a register link, keeps only ASCII letters, and asks for
	 * confirmation before RegistrationIdConfirmListener acts on the result. For example ab-12cd
	 * becomes abcd. Nothing is shown when no letters remain or the activity is finishing or
	 * destroyed.
	 */
	public final void handleRegisterIntent(Intent intent) {
		String pin = intent.getData().getSchemeSpecificPart();
		pin = pin.replaceAll("[^A-Za-z]", "");
		if (pin.length() == 0 || isFinishing() || isDestroyed()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Register Belraren?");
		builder.setMessage("A link is asking Belraren to register itself with this registration ID:\n\n" + pin + "\n\nOnly continue if you just requested this from vendor.example.");
		builder.setPositiveButton("Register", new RegistrationIdConfirmListener(this, pin, (byte) 7));
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}

	/**
	 * Picks the dark style when setting 360 is non-zero and otherwise the colour style from
	 * setting 391, reloads the theme colours, then recreates the activity so every view is
	 * inflated again under the new theme.
	 */
	public final void reapplyTheme() {
		updateToolbarIcons();
		setTheme(BelrarenEngineApi.getEngineLongValue(engineHandle, 360L) != 0L ? R.style.Theme_Belraren_Dark : getThemeResource((int) BelrarenEngineApi.getEngineLongValue(engineHandle, 391L)));
		BelrarenDroid.loadThemeColors(this);
		recreate();
	}

	/**
	 * file URIs are judged by a .pdf ending on the last path segment, which is case-sensitive;
	 * other schemes by the content resolver's MIME type ending in pdf. A null URI, or a type the
	 * resolver cannot report, gives false.
	 */
	public final boolean isPdfUri(Uri uri) {
		String mimeType;
		if (uri == null) {
			return false;
		}
		if (uri.getScheme() != null && uri.getScheme().equals("file")) {
			return uri.getLastPathSegment().endsWith(".pdf");
		}
		ContentResolver contentResolver = getContentResolver();
		if (contentResolver != null && (mimeType = contentResolver.getType(uri)) != null) {
			return mimeType.endsWith("pdf");
		}
		return false;
	}

	/**
	 * tab 3, 2 and 4 each set one jump flag for AddOnsFragment, and other values open it with no
	 * jump. The Bundle is never null, so openSection always replaces a cached AddOnsFragment with
	 * a fresh one carrying these arguments.
	 */
	public final void openAddonsSection(int tab, int[] downloadsWanted) {
		Bundle args = new Bundle();
		if (tab == 3) {
			args.putBoolean("jump_to_dls", true);
		} else if (tab == 2) {
			args.putBoolean("jump_to_updates", true);
		} else if (tab == 4) {
			args.putBoolean("jump_to_product_details", true);
		}
		if (downloadsWanted != null) {
			args.putIntArray("downloads_wanted", downloadsWanted);
		}
		openSection("addonsAddons", null, args, false);
	}

	/**
	 * Keeps one navigation stack under the key flashSessions for both flashNewSession and
	 * flashActiveSession. A new root page is built when no stack exists or the current top page
	 * does not match: a FlashcardSettingsFragment matches flashNewSession, any other page matches
	 * flashActiveSession. An attached stack is popped back and given the new page; one not
	 * attached yet only stores it in restoredPage.
	 */
	public final void showFlashSessions(String section) {
		NavigationFragment navigationFragment = (NavigationFragment) sectionFragments.get("flashSessions");
		boolean needsNewRoot;
		boolean needsCreate;
		if (navigationFragment == null) {
			needsNewRoot = true;
			needsCreate = true;
		} else {
			ToolbarHost mainFragment = navigationFragment.currentPage(true);
			needsNewRoot = !(mainFragment instanceof FlashcardSettingsFragment ? section.equals("flashNewSession") : section.equals("flashActiveSession"));
			needsCreate = false;
		}
		if (needsNewRoot) {
			if (needsCreate) {
				Bundle args = new Bundle();
				args.putString("section", "flashSessions");
				navigationFragment = new NavigationFragment();
				navigationFragment.setArguments(args);
			}
			BaseFragment flashFragment;
			if (section.equals("flashActiveSession")) {
				flashFragment = new FlashSessionFragment();
			} else {
				Bundle args2 = new Bundle();
				args2.putString(getString(R.string.flashintent_screen_specifier), getString(R.string.flashintent_screen_sessionmain));
				FlashcardSettingsFragment settingsFragment = new FlashcardSettingsFragment();
				settingsFragment.setArguments(args2);
				flashFragment = settingsFragment;
			}
			if (needsCreate) {
				navigationFragment.showPageWhenReady(flashFragment);
			} else if (!navigationFragment.isAdded()) {
				navigationFragment.restoredPage = flashFragment;
			} else {
				navigationFragment.navigatingBack = true;
				// Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named root is
				// popped as well before the new page is shown.
				navigationFragment.getChildFragmentManager().popBackStackImmediate("root", 1);
				navigationFragment.showPageWhenReady(flashFragment);
				if (navigationFragment.currentPage(false) != null) {
					navigationFragment.currentPage(false).setCallback(navigationFragment);
				}
				navigationFragment.navigatingBack = false;
			}
			if (needsCreate) {
				removeSectionFragment("flashSessions");
				sectionFragments.put("flashSessions", navigationFragment);
			}
		}
		// When flashSessions is already on screen only the drawer highlight moves; otherwise the
		// stack is swapped in through showFragment.
		if (currentSection != null && currentSection.equals("flashSessions")) {
			selectDrawerItem("flashSessions");
			return;
		}
		showFragment(navigationFragment, "flashSessions");
	}

	/**
	 * When the dictionary search page is already current, the text goes straight into it: a
	 * visible page with a view searches now, while a hidden one keeps the text in lastSearchText.
	 * Only this direct path passes the text through BelrarenDroid.romanizeIfMatches. Otherwise
	 * query, input request and non-zero flags become arguments for a fresh dictSearch page, and
	 * with no query and no input request the cached page is shown again.
	 */
	public final void searchDictionary(long inputFlags, String query, boolean requestInput) {
		if (currentSection != null && currentSection.equals("dictSearch") && currentFragment instanceof NavigationFragment) {
			ToolbarHost headFragment = ((NavigationFragment) currentFragment).currentPage(false);
			if (headFragment instanceof MainSearchFragment) {
				MainSearchFragment searchFragment = (MainSearchFragment) headFragment;
				String searchText = BelrarenDroid.romanizeIfMatches(query);
				if (searchFragment.searchField != null && !searchFragment.isHidden() && searchFragment.getActivity() != null && searchFragment.hasView) {
					searchFragment.searchField.setText(searchText);
					searchFragment.search(0L);
					searchFragment.setInputOpen(requestInput);
					// Clears showInputOnResume and inputWasOpen so neither can reopen input on
					// this page later.
					if (!requestInput) {
						searchFragment.showInputOnResume = false;
						searchFragment.inputWasOpen = false;
					}
					return;
				}
				searchFragment.lastSearchText = searchText;
				if (requestInput) {
					searchFragment.showInputOnResume = true;
					return;
				}
				searchFragment.inputWasOpen = false;
				return;
			}
		}
		Bundle args;
		if (query == null && !requestInput) {
			args = null;
		} else {
			args = new Bundle();
			if (query != null) {
				args.putString("replacesearchtext", query);
			}
			if (requestInput) {
				args.putBoolean("forceopeninput", true);
			}
			if (inputFlags != 0L) {
				args.putLong("replaceSearchFlags", inputFlags);
			}
		}
		openSection("dictSearch", null, args, false);
	}

	public final void searchDictionaryWithText(String query, boolean requestInput) {
		searchDictionary(0L, query, requestInput);
	}

	public final void openSectionByName(String section) {
		openSection(section, null, null, false);
	}

	/**
	 * Central router for drawer sections. Returns true when something was shown or handled and
	 * false when the section could not open, which onCreate and onResume use to fall back to
	 * dictSearch. A cached page is reused only when args is null and no refresh is needed. Some
	 * names never build a page: they toggle a setting, start a service, pop a menu or launch
	 * another app, and with fragment still null end in false.
	 */
	public final boolean openSection(String section, View anchorView, Bundle args, boolean forceRefresh) {
		Bundle sectionArgs = args;
		int hiddenCount = 0;
		if (section == null || sectionFragments == null) {
			return false;
		}
		// For example choosing readerFile while readerFile is current skips the cache, so the open
		// menu can appear again instead of the same page.
		boolean needsRefresh = currentSection != null && currentSection.equals(section)
			&& (section.equals("ocrStill") || section.equals("readerFile") || forceRefresh);
		// Any reader section records whether the file tab was chosen, committed synchronously,
		// even when the open fails further down.
		if (section.startsWith("reader")) {
			boolean fileTabActive = section.equals("readerFile");
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			prefs.edit().putBoolean("last_reader_tab_was_file", fileTabActive).commit();
		}
		String parentPath = null;
		BaseFragment fragment;
		if (!needsRefresh) {
			fragment = (BaseFragment) sectionFragments.get(section);
			// With new arguments, the cached page is forgotten so that a fresh page can carry
			// them.
			if (fragment != null) {
				if (args == null) {
					showFragment(fragment, section);
					return true;
				}
				removeSectionFragment(section);
			}
		} else {
			fragment = null;
		}
		if (section.equals("dictSearch")) {
			MainSearchFragment msf = new MainSearchFragment();
			fragment = msf;
			if (args != null) {
				msf.setArguments(args);
			}
		} else if (section.equals("dictHistory")) {
			fragment = new HistoryFragment();
		} else if (section.equals("dictForceDefn")) {
			DetailsFragment detailsFragment = new DetailsFragment();
			fragment = detailsFragment;
			if (args != null) {
				detailsFragment.setArguments(args);
			}
		} else if (section.equals("flashForceInfo")) {
			CardInfoFragment cardInfoFragment = new CardInfoFragment();
			fragment = cardInfoFragment;
			if (args != null) {
				cardInfoFragment.setArguments(args);
			}
		} else if (section.equals("dictClipMonitorToggle")) {
			// Flips setting 404 through setClipMonitoring: a stored 0 turns monitoring on. No page
			// is built, so the call returns false.
			boolean wantOn = BelrarenEngineApi.getEngineLongValue(engineHandle, 404L) == 0L;
			setClipMonitoring(wantOn);
			updateToolbarIcons();
			if (wantOn) {
				Toast.makeText(this, "Clipboard Monitoring Enabled", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Clipboard Monitoring Disabled", Toast.LENGTH_SHORT).show();
			}
		} else if (section.equals("ocrLive") || section.equals("ocrStill") || section.equals("ocrSnap")) {
			// All three OCR sections need isEngineReady; without it a dialog explains and false is
			// returned.
			if (!BelrarenEngineApi.isEngineReady(engineHandle)) {
				BelrarenDroid.showCharSequenceDialog(this, "OCR Not Installed", "Sorry, Belraren's OCR add-on is not installed - you can install it via the \"Add-ons\" screen.\n\n(unfortunately, Android doesn't provide a way for us to hide the Belraren OCR \"Share\" option when it's not installed)");
				return false;
			}
			// ocrStill with no file: without an anchor view the last remembered file reopens
			// directly, or false is returned when none is stored; with an anchor a popup offers
			// the ways to pick an image.
			if (section.equals("ocrStill") && args == null) {
				SharedPreferences prefs = getSharedPreferences("ocrprefs", MODE_PRIVATE);
				String raw = prefs.getString("lastfilepathv1", null);
				if (anchorView == null) {
					if (raw == null) {
						return false;
					}
					openOcrStillImage(Uri.parse(raw));
					return true;
				}
				PopupMenu popup = new PopupMenu(this, anchorView);
				popup.setOnMenuItemClickListener(new MainMenuItemListener(this, raw));
				popup.getMenuInflater().inflate(R.menu.ocropen, popup.getMenu());
				Menu menu = popup.getMenu();
				// Open Last File is dropped when refreshing or when nothing is remembered, and
				// Take Picture when the device has no camera.
				if (needsRefresh || raw == null) {
					menu.removeItem(R.id.OCROpenLastFile);
					hiddenCount = 1;
				}
				if (!BelrarenDroid.hasCameraFeature(this)) {
					menu.removeItem(R.id.OCROpenTakePicture);
					hiddenCount++;
				}
				if (hiddenCount >= 3) {
					openGalleryPicker();
					return true;
				}
				popup.show();
				return true;
			}
			// requestCameraPermission returns true when it had to ask; the section then reopens
			// from onRequestPermissionsResult under code 187 for ocrLive or 189 for ocrSnap.
			if (section.equals("ocrLive") && requestCameraPermission(187, false)
				|| section.equals("ocrSnap") && requestCameraPermission(189, false)) {
				return false;
			}
			OcrFragment ocrFragment;
			EngineHandle session;
			// When these engine checks and setting 437 above zero all hold, the fragment gets args
			// unchanged; otherwise ocrSnap adds want_snap and ocrStill a new still_index, each on
			// a copy so the caller's Bundle keeps its own keys.
			if (!section.equals("ocrSnap") && (session = engineHandle) != null && plecoengineJNI.aay(EngineHandle.getCPtr(session))
				&& BelrarenEngineApi.isEngineLocked(engineHandle) && BelrarenEngineApi.getEngineLongValue(engineHandle, 437L) > 0L) {
				ocrFragment = new OcrFragment();
			} else {
				ocrFragment = new OcrFragment();
				if (section.equals("ocrSnap")) {
					if (args != null) {
						sectionArgs = new Bundle(args);
					} else {
						sectionArgs = new Bundle();
					}
					sectionArgs.putBoolean("want_snap", true);
				} else if (section.equals("ocrStill")) {
					if (args != null) {
						sectionArgs = new Bundle(args);
					} else {
						sectionArgs = new Bundle();
					}
					// Pre-increment on a field that starts at 1 makes the first still_index 2, and
					// each later page gets the next number.
					sectionArgs.putInt("still_index", ++stillImageIndex);
				}
			}
			fragment = ocrFragment;
			ocrFragment.setArguments(sectionArgs);
		} else if (section.equals("readerScreen")) {
			// Without a running service, without accessibility support and with bit 0x800 of
			// setting 261 clear, only a notice dialog appears. Otherwise, when OCR is ready or
			// accessibility is allowed, the service is toggled: started when not running, stopped
			// when running.
			boolean canUseAccessibility = getResources().getBoolean(R.bool.can_use_accessibility);
			if (!BelrarenDroid.serviceRunning && !canUseAccessibility
				&& (BelrarenEngineApi.getEngineLongValue(engineHandle, 261L) & 0x800L) == 0L) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Screen Reader");
				builder.setMessage("Due to Google restrictions, our free Screen Reader function is no longer available in versions of Belraren downloaded from Google Play.\n\nVisit our website at vendor.example/screenreader for more information and workarounds, or contact us at support@vendor.example if you have any questions.");
				builder.setPositiveButton("OK", new MainActivityDialogListener(this, (byte) 2));
				builder.create().show();
				return true;
			}
			if (BelrarenEngineApi.isEngineReady(engineHandle) || canUseAccessibility) {
				setScreenReaderEnabled(!BelrarenDroid.serviceRunning);
			}
		} else if (section.equals("readerClip")) {
			// Without arguments the reader is forced to load the clipboard; given arguments are
			// passed through as they are.
			BelrarenDocumentReaderFragment readerFragment = new BelrarenDocumentReaderFragment();
			fragment = readerFragment;
			if (args == null) {
				sectionArgs = new Bundle();
				sectionArgs.putBoolean("documentReaderForceClipboard", true);
			}
			readerFragment.setArguments(sectionArgs);
		} else if (section.equals("readerFile")) {
			// When isEngineDirty is false and there are no args, the only option is
			// showOcrFileMenu, offered when plecoengineJNI.apc is true; otherwise the section
			// fails.
			if (!BelrarenEngineApi.isEngineDirty(engineHandle) && args == null) {
				if (plecoengineJNI.apc(EngineHandle.getCPtr(engineHandle))) {
					showOcrFileMenu(anchorView);
					return true;
				}
				return false;
			}
			if (args != null) {
				// A PDF Bundle from pdfUriToBundle goes to OcrFragment with pdfIsText and a new
				// still_index; any other Bundle goes to the document reader.
				if (args.getParcelable("belrarenOCRStillImageFile") != null) {
					OcrFragment ocrFragment = new OcrFragment();
					fragment = ocrFragment;
					args.putBoolean("pdfIsText", true);
					args.putInt("still_index", ++stillImageIndex);
					ocrFragment.setArguments(args);
				} else {
					BelrarenDocumentReaderFragment readerFragment = new BelrarenDocumentReaderFragment();
					fragment = readerFragment;
					readerFragment.setArguments(args);
				}
			} else {
				SharedPreferences prefs = getSharedPreferences("readerprefs", MODE_PRIVATE);
				String lastUriRaw = prefs.getString("lastfileuriv2", null);
				String lastFilePathRaw = prefs.getString("lastopenfilev1", null);
				if (lastFilePathRaw != null) {
					File f = new File(lastFilePathRaw);
					if (f.exists()) {
						parentPath = f.getParent();
					}
				}
				// With no remembered URI, no refresh and apc false, the file chooser opens at
				// once; without an anchor view the reader reopens its last file; otherwise a popup
				// trimmed to the options that apply.
				if (lastUriRaw == null && !needsRefresh && !plecoengineJNI.apc(EngineHandle.getCPtr(engineHandle))) {
					openLastReaderFile();
				} else if (anchorView == null) {
					BelrarenDocumentReaderFragment readerFragment = new BelrarenDocumentReaderFragment();
					fragment = readerFragment;
					Bundle forwardBundle = new Bundle();
					forwardBundle.putBoolean("force_last_file", true);
					readerFragment.setArguments(forwardBundle);
				} else {
					PopupMenu popup = new PopupMenu(this, anchorView);
					popup.setOnMenuItemClickListener(new ReaderOpenMenuListener(this, lastUriRaw, parentPath, anchorView));
					popup.getMenuInflater().inflate(R.menu.readeropen, popup.getMenu());
					Menu menu = popup.getMenu();
					if (needsRefresh || lastUriRaw == null) {
						menu.removeItem(R.id.ReaderOpenLastFile);
					}
					if (lastUriRaw == null) {
						menu.removeItem(R.id.ReaderShowRecentFiles);
					}
					if (!plecoengineJNI.apc(EngineHandle.getCPtr(engineHandle))) {
						menu.removeItem(R.id.ReaderOpenBelrarenEbook);
					}
					popup.show();
				}
			}
		} else if (section.equals("flashActiveSession")) {
			// Without an in-memory session, FlashSessionTask runs on the thread pool with
			// returnToDictSearch set, and the call returns true at once.
			if (activeFlashSession == null) {
				FlashSessionTask sessionTask = new FlashSessionTask(this);
				sessionTask.returnToDictSearch = true;
				sessionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				return true;
			}
			showFlashSessions(section);
			return true;
		} else if (section.equals("flashNewSession")) {
			// A fresh test starts directly only when there is neither an in-memory nor a saved
			// session; otherwise the user must first confirm cancelling through
			// MainActivityDialogListener type 3.
			if (!hasActiveFlashSession() && !((BelrarenDroid) getApplicationContext()).hasSavedFlashSession()) {
				showFlashSessions("flashNewSession");
				return true;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("New Test");
			builder.setMessage("Cancel your in-progress flashcard test and start a new one? (any card scores already recorded will be preserved)");
			builder.setPositiveButton("Yes", new MainActivityDialogListener(this, (byte) 3));
			builder.setNeutralButton("No", new DialogCloseListener((byte) 26));
			builder.show();
			return true;
		} else if (section.equals("flashAnki")) {
			// Store setup, package lookup and launch all sit in one try, so any failure along the
			// way ends in the same error dialog.
			try {
				BelrarenDroid belrarenDroid = (BelrarenDroid) getApplicationContext();
				belrarenDroid.initAnkiStore();
				String packageName = ActionCallback.getAnkiPackageName(this);
				Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
				startActivity(launchIntent);
			} catch (Exception exception) {
				BelrarenDroid.showCharSequenceDialog(this, "Error", "Sorry, cannot find a copy of AnkiDroid to open right now.");
			}
		} else if (section.equals("flashImpex")) {
			PopupMenu popup = new PopupMenu(this, anchorView);
			popup.setOnMenuItemClickListener(new MainMenuClickListener(this, (byte) 1));
			popup.getMenuInflater().inflate(R.menu.impex, popup.getMenu());
			popup.show();
			return true;
		} else if (section.equals("flashStats")) {
			fragment = new StatsFragment();
		} else if (section.equals("flashOrganize")) {
			fragment = new OrganizeCardsFragment();
		} else if (section.equals("addonsAddons")) {
			AddOnsFragment addOnsFragment = new AddOnsFragment();
			fragment = addOnsFragment;
			if (args != null) {
				addOnsFragment.setArguments(args);
			}
		} else if (section.equals("addonsReg")) {
			fragment = new RegistrationSettingsFragment();
		} else if (section.equals("settingsSettings")) {
			fragment = new BelrarenSettingsFragment();
		} else if (section.equals("supportHelp")) {
			Intent manualIntent = new Intent("android.intent.action.VIEW");
			manualIntent.setData(Uri.parse(getString(R.string.manual_url)));
			try {
				startActivity(manualIntent);
			} catch (Exception exception) {
				BelrarenDroid.showCharSequenceDialog(this, "Error", "Sorry, it seems that your device does not allow apps to open a web browser directly; instead, open up your web browser app and type vendor.example/anmanual into the address bar to access our instruction manual.");
			}
		} else if (section.equals("supportContact")) {
			PopupMenu popup = new PopupMenu(this, anchorView);
			popup.setOnMenuItemClickListener(new MainMenuClickListener(this, (byte) 2));
			popup.getMenuInflater().inflate(R.menu.contact, popup.getMenu());
			Menu menu = popup.getMenu();
			// The review entry stays only when BelrarenDroid.isGooglePlayVersion is set.
			if (!BelrarenDroid.isGooglePlayVersion) {
				menu.removeItem(R.id.ContactLeaveReview);
			}
			popup.show();
			return true;
		}
		// Each built page is wrapped in a new NavigationFragment tagged with its section name,
		// replaces any cached stack under that name, and is shown through showFragment.
		if (fragment != null) {
			removeSectionFragment(section);
			NavigationFragment navigationFragment = new NavigationFragment();
			Bundle navigationBundle = new Bundle();
			navigationBundle.putString("section", section);
			navigationFragment.setArguments(navigationBundle);
			navigationFragment.showPageWhenReady(fragment);
			sectionFragments.put(section, navigationFragment);
			showFragment(navigationFragment, section);
			return true;
		}
		return false;
	}

	/**
	 * Discards the current flashcard test: clears the saved copy, passes the session pointer to
	 * plecoengineJNI.aub and aua and forgets it, then rebuilds the drawer lists. If flashSessions
	 * is on screen it is pointed at a new test; otherwise its cached stack is dropped and an open
	 * OrganizeCardsFragment is refreshed. currentSection must be non-null here.
	 */
	public final void openSectionMenuNoop() {
		BelrarenDroid belrarenDroid = (BelrarenDroid) getApplication();
		belrarenDroid.clearFlashSession();
		if (activeFlashSession != null) {
			plecoengineJNI.aub(activeFlashSession.value, 0L);
			plecoengineJNI.aua(OptionalLong.valueOf(activeFlashSession));
			activeFlashSession = null;
		}
		if (currentSection.equals("flashSessions")) {
			showFlashSessions("flashNewSession");
		} else {
			removeSectionFragment("flashSessions");
			try {
				if (currentSection.equals("flashOrganize") && currentFragment instanceof NavigationFragment) {
					ToolbarHost mainFragment = ((NavigationFragment) currentFragment).currentPage(false);
					if (mainFragment instanceof OrganizeCardsFragment) {
						((OrganizeCardsFragment) mainFragment).refreshAll();
					}
				}
			} catch (Exception ignored) {
			}
		}
		rebuildDrawerSections();
	}

	/**
	 * PDFs go through the single cache copy and are abandoned when that copy fails; other URIs are
	 * passed as they are. The Bundle is never null, so openSection always builds a fresh ocrStill
	 * page.
	 */
	public final void openOcrStillImage(Uri uri) {
		Bundle args;
		if (isPdfUri(uri)) {
			args = pdfUriToBundle(uri, false);
			if (args == null) {
				return;
			}
		} else {
			args = new Bundle();
			args.putParcelable("belrarenOCRStillImageFile", uri);
		}
		openSection("ocrStill", null, args, false);
	}

	/**
	 * Same split as openOcrStillImage, but non-PDF files go under force_load_file and PDFs are
	 * marked as opened from the reader, so openSection's readerFile branch sends them to
	 * OcrFragment.
	 */
	public final void openReaderFile(Uri uri) {
		Bundle args;
		if (isPdfUri(uri)) {
			args = pdfUriToBundle(uri, true);
			if (args == null) {
				return;
			}
		} else {
			args = new Bundle();
			args.putParcelable("force_load_file", uri);
		}
		openSection("readerFile", null, args, false);
	}

	/**
	 * Calls plecoengineJNI.fl, then gets group codes from Dao with a flag of 1 when OCR is not
	 * ready, and maps each code to its section names; an unknown code leaves its row null. Rows
	 * follow current state, for example group 5 lists ocrLive and ocrSnap only when the device has
	 * a camera. Does nothing without an engine and finishes by notifying the drawer adapter.
	 */
	public final void rebuildDrawerSections() {
		if (engineHandle == null) {
			return;
		}
		plecoengineJNI.fl(EngineHandle.getCPtr(engineHandle));
		int withoutOcr = !BelrarenEngineApi.isEngineReady(engineHandle) ? 1 : 0;
		sectionTypes = plecoengineJNI.Dao(EngineHandle.getCPtr(engineHandle), withoutOcr);
		drawerSections = new String[sectionTypes.length][];
		for (int msvc = 0; msvc < sectionTypes.length; ++msvc) {
			switch (sectionTypes[msvc]) {
				case 0: {
					ArrayList<String> keys = new ArrayList<String>();
					keys.add("dictSearch");
					keys.add("dictHistory");
					long hasClipMonitoring = BelrarenEngineApi.getEngineLongValue(engineHandle, 405L);
					if (hasClipMonitoring != 0L) {
						keys.add("dictClipMonitorToggle");
					}
					String array[] = new String[keys.size()];
					keys.toArray(array);
					drawerSections[msvc] = array;
					break;
				}
				case 1: {
					drawerSections[msvc] = new String[]{"settingsSettings"};
					break;
				}
				case 2: {
					// With hasSupportLicense, the flash group holds only flashAnki when setting
					// 187 is exactly 1 and is empty otherwise; without it, flashActiveSession
					// leads the list only while a session is in memory or saved.
					if (BelrarenDroid.hasSupportLicense()) {
						long useNewFlashcardStack = BelrarenEngineApi.getEngineLongValue(engineHandle, 187L);
						if (useNewFlashcardStack == 1L) {
							drawerSections[msvc] = new String[]{"flashAnki"};
						} else {
							drawerSections[msvc] = new String[]{};
						}
					} else {
						boolean wantActive = ((BelrarenDroid) getApplicationContext()).hasSavedFlashSession() || hasActiveFlashSession();
						if (wantActive) {
							drawerSections[msvc] = new String[]{"flashActiveSession", "flashNewSession", "flashOrganize", "flashStats", "flashImpex"};
						} else {
							drawerSections[msvc] = new String[]{"flashNewSession", "flashOrganize", "flashStats", "flashImpex"};
						}
					}
					break;
				}
				case 3: {
					ArrayList<String> keys = new ArrayList<String>();
					keys.add("readerClip");
					// readerFile is listed when isEngineDirty or apc holds; readerScreen needs
					// setting 411 and then OCR ready, accessibility allowed, or bit 0x800 of
					// setting 261 clear.
					if (BelrarenEngineApi.isEngineDirty(engineHandle) || plecoengineJNI.apc(EngineHandle.getCPtr(engineHandle))) {
						keys.add("readerFile");
					}
					boolean hasScreenReader = BelrarenEngineApi.getEngineLongValue(engineHandle, 411L) != 0L;
					if (hasScreenReader) {
						if (BelrarenEngineApi.isEngineReady(engineHandle) || getResources().getBoolean(R.bool.can_use_accessibility)) {
							keys.add("readerScreen");
						} else if ((BelrarenEngineApi.getEngineLongValue(engineHandle, 261L) & 0x800L) == 0L) {
							keys.add("readerScreen");
						}
					}
					String array[] = new String[keys.size()];
					keys.toArray(array);
					drawerSections[msvc] = array;
					break;
				}
				case 4: {
					drawerSections[msvc] = new String[]{"addonsAddons", "addonsReg"};
					break;
				}
				case 5: {
					ArrayList<String> keys = new ArrayList<String>();
					if (BelrarenDroid.hasCameraFeature(this)) {
						keys.add("ocrLive");
						keys.add("ocrSnap");
					}
					keys.add("ocrStill");
					String array[] = new String[keys.size()];
					keys.toArray(array);
					drawerSections[msvc] = array;
					break;
				}
				case 6: {
					drawerSections[msvc] = new String[]{"supportHelp", "supportContact"};
					break;
				}
				default:
					break;
			}
		}
		if (drawerAdapter != null) {
			drawerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Snapshots five engine states on its first call and afterwards compares each with its
	 * snapshot. A changed state rebuilds the drawer where entries differ, moves an affected OCR,
	 * reader or flash section back to dictSearch, and drops those cached pages so they are rebuilt
	 * under the new state. Later calls need currentSection non-null. Last, the screen reader
	 * service is stopped when neither OCR nor accessibility is available.
	 */
	public final void checkFeatureStateChanges() {
		boolean ocrReady = BelrarenEngineApi.isEngineReady(engineHandle);
		boolean ocrLocked = BelrarenEngineApi.isEngineLocked(engineHandle);
		boolean ocrDirty = plecoengineJNI.abc(EngineHandle.getCPtr(engineHandle));
		boolean readerDirty = BelrarenEngineApi.isEngineDirty(engineHandle);
		boolean engineActive = BelrarenEngineApi.isEngineActive(engineHandle);
		if (!stateInitialized) {
			stateInitialized = true;
			savedThemeA = ocrReady;
			savedThemeB = ocrLocked;
			savedThemeC = ocrDirty;
			clipboardAvailable = readerDirty;
			clipboardChangedPending = engineActive;
		} else {
			if (savedThemeA != ocrReady) {
				rebuildDrawerSections();
				savedThemeA = ocrReady;
			}
			if (savedThemeB != ocrLocked || savedThemeC != ocrDirty) {
				if (currentSection.startsWith("ocr")) {
					openSectionByName("dictSearch");
				}
				removeSectionFragment("ocrLive");
				removeSectionFragment("ocrSnap");
				removeSectionFragment("ocrStill");
				savedThemeB = ocrLocked;
				savedThemeC = ocrDirty;
			}
			if (clipboardAvailable != readerDirty) {
				rebuildDrawerSections();
				if (currentSection.startsWith("reader")) {
					openSectionByName("dictSearch");
				}
				removeSectionFragment("readerClip");
				removeSectionFragment("readerFile");
				clipboardAvailable = readerDirty;
			}
			if (clipboardChangedPending != engineActive) {
				rebuildDrawerSections();
				if (currentSection.startsWith("flash")) {
					openSectionByName("dictSearch");
				}
				removeSectionFragment("flashSessions");
				removeSectionFragment("flashOrganize");
				removeSectionFragment("flashStats");
				clipboardChangedPending = engineActive;
			}
		}
		if (!BelrarenEngineApi.isEngineReady(engineHandle) && !getResources().getBoolean(R.bool.can_use_accessibility) && BelrarenDroid.serviceRunning) {
			setScreenReaderEnabled(false);
		}
	}

	/**
	 * Shows the drawer icon when the current page has no back stack and a back arrow otherwise. In
	 * darkToolbarMode the icon is set on the toolbar itself; in the normal mode a tinted back icon
	 * goes through drawerToggle and the toolbar is set again as the action bar.
	 */
	public final void updateDrawerIndicator() {
		boolean wantDrawerIndicator = !(currentFragment instanceof NavigationFragment) || !((NavigationFragment) currentFragment).hasBackStack();
		if (drawerToggle != null) {
			drawerToggle.setDrawerIndicatorEnabled(wantDrawerIndicator);
			if (!wantDrawerIndicator) {
				if (darkToolbarMode) {
					toolbar.setNavigationIcon(IconLoader.load(toolbar.getContext(), R.drawable.material_back));
				} else {
					Drawable drawable = cachedBackDrawable;
					// The tinted back icon is cached and reloaded only when the tint colour
					// (BelrarenDroid.fontScale) changes.
					if (drawable == null || cachedBackThemeColor != BelrarenDroid.fontScale) {
						drawable = BelrarenDroid.createTintedDrawable(this, R.drawable.material_back, BelrarenDroid.fontScale, false, false);
						cachedBackDrawable = drawable;
						cachedBackThemeColor = BelrarenDroid.fontScale;
					}
					drawerToggle.setHomeAsUpIndicator(drawable);
				}
				setSupportActionBar(toolbar);
				return;
			}
			if (darkToolbarMode) {
				toolbar.setNavigationIcon(IconLoader.load(toolbar.getContext(), R.drawable.material_drawer));
				return;
			}
			drawerToggle.syncState();
		}
	}

	/**
	 * Only forgets the cached page in the map; the fragment manager is not touched here.
	 */
	public final void removeSectionFragment(String sectionName) {
		sectionFragments.remove(sectionName);
	}

	/**
	 * Builds a mailto URI by hand, percent-encoding each part; a null recipient or body becomes
	 * empty. For example recipient null, subject Hi there and body null give
	 * mailto:?subject=Hi%20there&body=. When no app takes SENDTO, an error dialog is shown.
	 */
	public final void sendEmail(String recipient, String subject, String body) {
		Intent sendIntent = new Intent("android.intent.action.SENDTO");
		StringBuilder uriBuilder = new StringBuilder();
		uriBuilder.append("mailto:");
		if (recipient != null) {
			recipient = Uri.encode(recipient);
		} else {
			recipient = "";
		}
		uriBuilder.append(recipient);
		uriBuilder.append("?subject=");
		uriBuilder.append(Uri.encode(subject));
		uriBuilder.append("&body=");
		if (body != null) {
			body = Uri.encode(body);
		} else {
			body = "";
		}
		uriBuilder.append(body);
		sendIntent.setData(Uri.parse(uriBuilder.toString()));
		try {
			startActivity(sendIntent);
		} catch (Exception exception) {
			BelrarenDroid.showCharSequenceDialog(this, "Cannot Send", "Sorry, there does not appear to be an email client installed on your device; you can also contact Belraren support through our website at vendor.example.");
		}
	}

	/**
	 * The body opens with blank lines for the user's own words, followed by the selected text and
	 * the entry ID for reference.
	 */
	public final void sendEntryFeedback(String inputEntry, CharSequence selectedText) {
		String body = String.format(Locale.US, "\n\n\nText: %s\nEntry ID: %s\n\nThanks for your feedback!", selectedText, inputEntry);
		sendEmail("entryfeedback@vendor.example", "Feedback On " + inputEntry, body);
	}

	/**
	 * Sent with no recipient, so the user chooses where the formatted registration ID goes.
	 */
	public final void sendRegistrationIdEmail() {
		String body = "Your Belraren Registration ID is:\n\n" + RegistrationSettingsFragment.formatRegistrationId(engineHandle) + "\n\nPlease make a note of it - we can use that ID to help you recover your purchases if you ever lose access to your Google account, decide to switch to a new platform, or encounter any other problems accessing them.\n\nThanks for your business,\n\nBelraren Sales";
		sendEmail(null, "Your Belraren Registration ID", body);
	}

	/**
	 * Walks the index pairs bounded by plecoengineJNI.qt and qv, appending the name from
	 * getEngineStringRange with kind 3 for each pair on its own line, with a leading * wherever
	 * plecoengineJNI.rt returns false.
	 */
	public final void sendMissingEntryReport(String entryId) {
		StringBuilder dictSummary = new StringBuilder();
		for (int di = 0; di < plecoengineJNI.qt(EngineHandle.getCPtr(engineHandle)); di++) {
			int langCount = plecoengineJNI.qv(EngineHandle.getCPtr(engineHandle), di);
			for (int li = 0; li < langCount; li++) {
				String dictName = BelrarenEngineApi.getEngineStringRange(engineHandle, di, li, 3);
				boolean hasEntry = plecoengineJNI.rt(EngineHandle.getCPtr(engineHandle), di, li);
				if (!hasEntry) {
					dictSummary.append("*");
				}
				dictSummary.append(dictName);
				dictSummary.append("\n");
			}
		}
		String subject = "Missing Entry Report On \"" + entryId + "\"";
		String body = "\n\n\n\nQuery: " + entryId + "\nInstalled Dicts: " + dictSummary.toString() + "\n\nThanks for your feedback!";
		sendEmail("entryfeedback@vendor.example", subject, body);
	}

	/**
	 * Runs only while BelrarenDroid.serviceRunning is set. Unless bypassBackgroundCheck is true,
	 * setting 412 must also be non-zero and the engine open. onCreate, onResume and onPause all
	 * call this, and the hide-status extra depends on activityPaused.
	 */
	public final void startReaderService(boolean bypassBackgroundCheck) {
		if (BelrarenDroid.serviceRunning) {
			if (!bypassBackgroundCheck) {
				EngineHandle session = engineHandle;
				if (session == null || BelrarenEngineApi.getEngineLongValue(session, 412L) == 0L) {
					return;
				}
			}
			Intent svc = new Intent(this, BelrarenDroid.getScreenReaderServiceClass());
			// putReaderButtonExtra reads activityPaused, so the call from onPause, made after the
			// flag is set, sends hide status 0, while onResume may send 1.
			putReaderButtonExtra(svc);
			startService(svc);
		}
	}

	/**
	 * Starts the service with no setting check and no hide-status extra; still does nothing while
	 * serviceRunning is false.
	 */
	public final void startReaderServiceForced() {
		if (BelrarenDroid.serviceRunning) {
			Intent svc = new Intent(this, BelrarenDroid.getScreenReaderServiceClass());
			startService(svc);
		}
	}

	/**
	 * Intercepts keys before views see them. MENU presses go to onKeyDown when setting 406 is on
	 * or an OCR section is shown. Setting 769 adds key paging in readerClip, readerFile and
	 * ocrStill through handleVolumeKey, and anything unhandled continues to the default dispatch.
	 */
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			if (BelrarenEngineApi.getEngineLongValue(engineHandle, 406L) != 0L) {
				return onKeyDown(event.getKeyCode(), event);
			}
			boolean inOcr = currentSection != null && currentSection.startsWith("ocr") && currentFragment instanceof NavigationFragment;
			if (inOcr) {
				return onKeyDown(event.getKeyCode(), event);
			}
		}
		// Ctrl+F opens search input, and Ctrl+R searches the clipboard text. Ctrl+D adds a
		// flashcard, and Ctrl+O plays the entry's audio. currentFragment must be a
		// NavigationFragment for D and O.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.isCtrlPressed()) {
			int key = event.getKeyCode();
			if (key == KeyEvent.KEYCODE_F || key == KeyEvent.KEYCODE_R) {
				searchDictionaryWithText(key == KeyEvent.KEYCODE_R ? getClipboardText(this) : null, true);
				return true;
			}
			if (key == KeyEvent.KEYCODE_D || key == KeyEvent.KEYCODE_O) {
				ToolbarHost mainFragment = ((NavigationFragment) currentFragment).currentPage(false);
				if (mainFragment instanceof DetailsFragment) {
					if (key == KeyEvent.KEYCODE_D) {
						((DetailsFragment) mainFragment).addHeadwordToFlash();
						return true;
					}
					DetailsFragment detailsFragment = (DetailsFragment) mainFragment;
					BelrarenDroid belrarenDroid = (BelrarenDroid) detailsFragment.getActivity().getApplicationContext();
					belrarenDroid.startSpeechPlayback(detailsFragment.getActivity(), detailsFragment.miniView, null, null, 65535, -1, 0);
					return true;
				}
				if (mainFragment instanceof MainSearchFragment) {
					if (key == KeyEvent.KEYCODE_D) {
						((MainSearchFragment) mainFragment).addToFlashcards();
						return true;
					}
					((MainSearchFragment) mainFragment).playAudio();
					return true;
				}
				// On a reader page both D and O are consumed even when popupView is null; D shows
				// the add-flashcard popup and O opens the card editor.
				if (mainFragment instanceof BelrarenDocumentReaderFragment) {
					BelrarenPopupReaderView popupView = ((BelrarenDocumentReaderFragment) mainFragment).popupView;
					if (key == KeyEvent.KEYCODE_D) {
						if (popupView != null) {
							popupView.showAddFlashcard(-1);
							return true;
						}
					} else if (popupView != null) {
						popupView.launchCardEditor(false, false);
					}
					return true;
				}
			}
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN && BelrarenEngineApi.getEngineLongValue(engineHandle, 769L) != 0L
			&& currentSection != null
			&& (currentSection.equals("readerClip") || currentSection.equals("readerFile") || currentSection.equals("ocrStill"))) {
			boolean handled = handleVolumeKey(event.getKeyCode());
			if (handled) {
				return handled;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Converts the title to a plain String, dropping any spans, and stores it so updateReaderTheme
	 * can set it again; a missing action bar is ignored.
	 */
	public final void setToolbarTitle(CharSequence title) {
		if (title != null) {
			title = title.toString();
		}
		try {
			getSupportActionBar().setTitle(title);
		} catch (Exception ignored) {
		}

		toolbarTitle = title;
	}

	/**
	 * Only acts below API 29: saves the choice in setting 404 and starts or stops
	 * ClipMonitorService, ignoring an IllegalStateException from either call. From API 29 nothing
	 * is changed.
	 */
	public final void setClipMonitoring(boolean enabled) {
		if (Build.VERSION.SDK_INT < 29) {
			clipMonitorEnabled = enabled;
			BelrarenEngineApi.setEngineLongPair(engineHandle, 404L, enabled ? 1L : 0L);
			try {
				Intent clipIntent = new Intent(this, ClipMonitorService.class);
				if (clipMonitorEnabled) {
					startService(clipIntent);
				} else {
					stopService(clipIntent);
				}
			} catch (IllegalStateException ignored) {
			}
		}
	}

	/**
	 * Enabling does nothing while the service already runs; without overlay permission it shows
	 * the permission dialog, whose result 3091 continues in onActivityResult. Disabling stops a
	 * running service, records it as stopped in preferences, and shows a toast chosen by the
	 * notification-only preference and setting 412.
	 */
	public final void setScreenReaderEnabled(boolean enabled) {
		if (enabled) {
			if (!BelrarenDroid.serviceRunning) {
				if (!Settings.canDrawOverlays(this)) {
					AlertDialog permissionDialog = createPermissionDialog(this, 3091);
					permissionDialog.show();
					return;
				}
				showScreenReaderEnabled();
			}
			return;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (BelrarenDroid.serviceRunning) {
			Intent screenIntent = new Intent(this, BelrarenDroid.getScreenReaderServiceClass());
			stopService(screenIntent);
			prefs.edit().putBoolean(getString(R.string.screen_reader_service_running_pref), false).commit();
		}
		boolean accessibilityAllowed = getResources().getBoolean(R.bool.can_use_accessibility);
		String featureName = accessibilityAllowed ? "Screen Reader" : "Screen OCR";
		boolean notificationOnly = prefs.getBoolean(getString(R.string.screen_reader_use_notification_only_pref), false);
		if (notificationOnly) {
			Toast.makeText(this, featureName.concat(" Notification Disabled"), Toast.LENGTH_SHORT).show();
		} else if (BelrarenEngineApi.getEngineLongValue(engineHandle, 412L) != 0L) {
			Toast.makeText(this, featureName.concat(" Disabled"), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * True only when setting 990 is above zero, the text is longer than setting 224, and it holds
	 * at least one Han code point. For example with 224 at 10, a 10-character string is never
	 * scanned, while an 11-character one with a single Han character returns true. Walking by code
	 * point classifies characters outside the Basic Multilingual Plane whole.
	 */
	public final boolean containsChineseText(String value) {
		BelrarenDroid belrarenDroid = (BelrarenDroid) getApplicationContext();
		long max = belrarenDroid.readEngineLong(224L);
		boolean skip = ((BelrarenDroid) getApplicationContext()).readEngineLong(990L) <= 0L
			|| value.length() <= max;
		if (!skip) {
			int i = 0;
			while (i < value.length()) {
				int codePoint = Character.codePointAt(value, i);
				Character.UnicodeScript script = Character.UnicodeScript.of(codePoint);
				if (script == Character.UnicodeScript.HAN) {
					return true;
				}
				i += Character.charCount(codePoint);
			}
		}
		return false;
	}

	/**
	 * Offers a save dialog under request 10863, which onActivityResult handles. Setting 471
	 * non-zero gives the fixed name flashbackup.pqb; otherwise the name carries a ten-digit
	 * yyMMddHHmm stamp from the current time.
	 */
	public final void launchFlashBackup() {
		boolean backupExists = BelrarenEngineApi.getEngineLongValue(engineHandle, 471L) != 0L;
		if (backupExists) {
			String backupPath = "flashbackup.pqb";
			FileChooserActivity.openFileSaver(this, null, 0, 10863, "application/x-sqlite3", backupPath);
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmm");
			String timestamp = dateFormat.format(Long.valueOf(System.currentTimeMillis()));
			String backupPath = "flashbackup-" + timestamp + ".pqb";
			FileChooserActivity.openFileSaver(this, null, 0, 10863, "application/x-sqlite3", backupPath);
		}
	}

	/**
	 * Sends hide status 1 only while the activity is in front and setting 412 is non-zero, and 0
	 * otherwise.
	 */
	public final void putReaderButtonExtra(Intent svc) {
		boolean shouldHide = activityPaused;
		if (!shouldHide) {
			long readerNeeded = BelrarenEngineApi.getEngineLongValue(engineHandle, 412L);
			if (readerNeeded != 0L) {
				svc.putExtra("reader_button_hide_status", 1);
				return;
			}
		}
		svc.putExtra("reader_button_hide_status", 0);
	}

	/**
	 * Shows a Yes, No, Remind Me dialog unless rememberFlag is already set in the bit field of
	 * setting 261, and returns whether it was shown. No goes to ReminderDismissListener with the
	 * flag; Remind Me has no listener, so nothing is recorded and the prompt can come back.
	 */
	public final boolean showRememberedPrompt(long rememberFlag, String title, String message, long answerFlag) {
		boolean showNeeded = (BelrarenEngineApi.getEngineLongValue(engineHandle, 261L) & rememberFlag) == 0L;
		if (showNeeded) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setPositiveButton("Yes", new DialogClickListener(this, answerFlag));
			builder.setNegativeButton("No", new ReminderDismissListener(this, rememberFlag, (byte) 0));
			builder.setNeutralButton("Remind Me", null);
			builder.show();
			return true;
		}
		return false;
	}

	/**
	 * From API 29, and only while setting 371 is zero, copies the system night mode into setting
	 * 360 and reapplies the theme, but only on a real change, so repeated calls do not recreate
	 * the activity. Mode values other than night yes or no do nothing.
	 */
	public final void handleUiModeChange(int mode) {
		if (Build.VERSION.SDK_INT >= 29) {
			long override = BelrarenEngineApi.getEngineLongValue(engineHandle, 371L);
			if (override == 0L) {
				if (mode == Configuration.UI_MODE_NIGHT_NO) {
					long darkModeActive = BelrarenEngineApi.getEngineLongValue(engineHandle, 360L);
					if (darkModeActive > 0L) {
						BelrarenEngineApi.setEngineLongPair(engineHandle, 360L, 0L);
						reapplyTheme();
					}
				} else if (mode == Configuration.UI_MODE_NIGHT_YES) {
					boolean wantDark = BelrarenEngineApi.getEngineLongValue(engineHandle, 360L) == 0L;
					if (wantDark) {
						BelrarenEngineApi.setEngineLongPair(engineHandle, 360L, 1L);
						reapplyTheme();
					}
				}
			}
		}
	}

	/**
	 * Collects the engine's titles (count from apa, names from apd), skips null or empty ones,
	 * sorts them with ConverterByte type 7, and adds each with its engine index as the item id and
	 * its sorted position as the order. MainMenuClickListener type 0 handles the choice.
	 */
	public final void showOcrFileMenu(View anchorView) {
		PopupMenu popup = new PopupMenu(this, anchorView);
		int count = plecoengineJNI.apa(EngineHandle.getCPtr(engineHandle));
		ArrayList<MenuEntry> entries = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			String name = plecoengineJNI.apd(EngineHandle.getCPtr(engineHandle), i, true);
			if (name == null || name.length() <= 0) {
				continue;
			}
			MenuEntry entry = new MenuEntry();
			entry.title = name;
			entry.id = i;
			entries.add(entry);
		}
		Collections.sort(entries, new ConverterByte((byte) 7));
		for (int i = 0; i < entries.size(); i++) {
			popup.getMenu().add(0, entries.get(i).id, i, entries.get(i).title);
		}
		popup.setOnMenuItemClickListener(new MainMenuClickListener(this, (byte) 0));
		popup.show();
	}

	/**
	 * Returns true when the camera permission is missing, meaning the caller must stop and wait:
	 * the system request is made under permissionCode, or with askFirst an explanation dialog
	 * comes first. false means access is already there.
	 */
	public final boolean requestCameraPermission(int permissionCode, boolean askFirst) {
		if (PermissionHelper.checkPermission(this, "android.permission.CAMERA") != 0) {
			if (!askFirst) {
				PermissionHelper.requestPermissions(this, new String[]{"android.permission.CAMERA"}, permissionCode);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("OCR Permission Needed");
				builder.setMessage("To use our Optical Character Recognizer module, Belraren will have to ask for permission to access your device's camera - would you like to continue?");
				builder.setPositiveButton("Continue", new PermissionContinueListener(this, permissionCode));
				builder.setNegativeButton("Cancel", null);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			return true;
		}
		return false;
	}

	/**
	 * Only http and https links with a host get a confirmation; other schemes are ignored. The
	 * dialog shows just the host, and the import runs only through the Import button.
	 */
	public final void handleWebImportLink(Uri uri) {
		if (uri.getScheme() == null || uri.getHost() == null) {
			return;
		}
		if (isFinishing() || isDestroyed()) {
			return;
		}
		String scheme = uri.getScheme().toLowerCase(Locale.US);
		if (scheme.equals("http") || scheme.equals("https")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Import Flashcards?");
			builder.setMessage("A link is asking Belraren to download flashcards from:\n\n" + uri.getHost() + "\n\nand add them to your flashcard database. Only continue if you trust this site.");
			builder.setPositiveButton("Import", new RegistrationIdConfirmListener(this, uri, (byte) 8));
			builder.setNegativeButton("Cancel", null);
			builder.show();
		}
	}

	/**
	 * Reacts once per new clip: runs only in this exact class, not a subclass, only with setting
	 * 217 on, and only when the clip timestamp differs from setting 84. Text at least as long as
	 * setting 224, when that is 16 or less, opens in the clipboard reader; other text is searched.
	 * For example with 224 at 5, a 7-character clip goes to readerClip and a 3-character one to
	 * search.
	 */
	public final void maybeOpenClipboardReader() {
		if (getClass() != BelrarenDroidMainActivity.class) {
			return;
		}
		boolean monitoring = BelrarenEngineApi.getEngineLongValue(engineHandle, 217L) != 0L;
		if (!monitoring) {
			return;
		}
		long newestTime = getClipboardTimestamp(this);
		long lastTime = BelrarenEngineApi.getEngineLongValue(engineHandle, 84L);
		boolean changed = (newestTime != 0L && newestTime != lastTime);
		if (!changed) {
			return;
		}
		// Stored before the text checks, so a clip rejected below still counts as seen and is not
		// retried on the next resume.
		BelrarenEngineApi.setEngineLongPair(engineHandle, 84L, newestTime);
		String newestText = getClipboardText(this);
		// With setting 319 on, only text that passes BelrarenDroid.containsMarkerChar is used.
		boolean useDoc = (newestText != null) && (BelrarenEngineApi.getEngineLongValue(engineHandle, 319L) == 0L || BelrarenDroid.containsCjkCharacter(newestText));
		if (!useDoc) {
			return;
		}
		pendingSection = null;
		int threshold = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 224L);
		boolean shouldReader = threshold <= 16 && newestText.length() >= threshold;
		if (shouldReader) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("documentReaderForceClipboard", true);
			openSection("readerClip", null, bundle, false);
			return;
		}
		searchDictionaryWithText(newestText, false);
	}

	/**
	 * Needs READ_MEDIA_IMAGES from API 33 and READ_EXTERNAL_STORAGE below; when missing it
	 * requests it under code 194, and onRequestPermissionsResult opens the gallery after a grant.
	 */
	public final void openGalleryPicker() {
		if (Build.VERSION.SDK_INT >= 33) {
			if (PermissionHelper.checkPermission(this, "android.permission.READ_MEDIA_IMAGES") != 0) {
				PermissionHelper.requestPermissions(this, new String[]{"android.permission.READ_MEDIA_IMAGES"}, 194);
				return;
			}
		} else if (PermissionHelper.checkPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
			PermissionHelper.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 194);
			return;
		}
		openImageGallery();
	}

	/**
	 * Dispatches results by request code: 10863 writes a flash backup, 10864 restores one, 10865
	 * and 10866 open a picked file as an OCR still image without checking resultCode, 10867
	 * returns from the camera, 10868 opens a reader file, and 3091 rechecks overlay permission.
	 * Other codes go to the default handling.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10863 && resultCode == RESULT_OK) {
			if (data != null && data.getData() != null) {
				FileChooserActivity.markMiuiAlertShown(this);
				Uri targetUri = data.getData();
				String tempPath = BelrarenDroid.cachePath.concat("/tempflashbackup.pqb");
				File tempFile = new File(tempPath);
				if (tempFile.exists()) {
					tempFile.delete();
				}
				// The cache path goes to plecoengineJNI.pv; a 0 result starts a background copy of
				// that file to the chosen URI, reported through BackupCallback, and any other
				// result goes straight to showBackupResult as a failure.
				int result = plecoengineJNI.pv(EngineHandle.getCPtr(engineHandle), tempPath);
				if (result == 0) {
					DictionaryCopyTask copyTask = new DictionaryCopyTask();
					copyTask.callback = new BackupCallback(this, tempFile, (byte) 22, false);
					copyTask.execute(this, Uri.fromFile(tempFile), targetUri);
					return;
				}
				showBackupResult(tempFile, true);
				return;
			}
		} else if (requestCode == 10864 && resultCode == RESULT_OK) {
			if (data != null && data.getData() != null) {
				FileChooserActivity.markMiuiAlertShown(this);
				Uri selectedUri = data.getData();
				String tempPath = BelrarenDroid.cachePath.concat("/tempflashrestore.pqb");
				File tempFile = new File(tempPath);
				if (tempFile.exists()) {
					tempFile.delete();
				}
				// The chosen backup is first copied into the cache file; TypedHolder type 10
				// receives the path, file and source URI to carry on once the copy ends.
				DictionaryCopyTask dictionaryCopyTask = new DictionaryCopyTask();
				dictionaryCopyTask.callback = new TypedHolder(this, tempPath, tempFile, selectedUri, (byte) 10);
				dictionaryCopyTask.execute(this, selectedUri, Uri.fromFile(tempFile));
				return;
			}
		} else if (requestCode != 10865 && requestCode != 10866) {
			if (requestCode == 10867) {
				if (resultCode == RESULT_OK) {
					returnedFromCamera = true;
					Uri imageUri;
					// A URI in the result data wins; otherwise the one handed to the camera as
					// EXTRA_OUTPUT is used.
					if (data != null && data.getData() != null) {
						imageUri = data.getData();
					} else {
						imageUri = pendingStillUri;
					}
					pendingStillUri = null;
					// A file-scheme photo is also inserted into MediaStore under the BelrarenOCR
					// bucket; any failure there is swallowed and the image still opens.
					if (imageUri != null && imageUri.getScheme() != null && imageUri.getScheme().equals("file")) {
						ContentValues contentValues = new ContentValues();
						contentValues.put(MediaStore.Images.ImageColumns.TITLE, imageUri.getLastPathSegment());
						contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()));
						contentValues.put(MediaStore.Images.ImageColumns.BUCKET_ID, Integer.valueOf(imageUri.hashCode()));
						contentValues.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "BelrarenOCR");
						contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
						contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Belraren OCR Image");
						contentValues.put(MediaStore.Images.ImageColumns.DATA, imageUri.toString());
						try {
							getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
						} catch (Throwable ignored) {
						}
					}
					if (imageUri != null) {
						openOcrStillImage(imageUri);
					}
				}
			} else if (requestCode == 10868) {
				if (data != null && data.getData() != null) {
					FileChooserActivity.markMiuiAlertShown(this);
					try {
						// Taking the persistable read grant keeps the URI readable after this
						// activity ends; a failure to take it is ignored and the file still opens.
						int takeFlags = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
						getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
					} catch (Exception ignored) {
					}
					openReaderFile(data.getData());
				}
			} else {
				if (requestCode != 3091) {
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}
				if (Settings.canDrawOverlays(this)) {
					showScreenReaderEnabled();
					return;
				}
			}
		} else if (data != null && data.getData() != null) {
			if (requestCode == 10866) {
				FileChooserActivity.markMiuiAlertShown(this);
			}
			try {
				int takeFlags = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
				getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
			} catch (Exception ignored) {
			}
			openOcrStillImage(data.getData());
		}
	}

	/**
	 * Applies the keep-screen-on setting once a window exists to carry the flag.
	 */
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateKeepScreenOn();
	}

	/**
	 * Back passes through handlers in order and stops at the first that consumes it: open drawer,
	 * definition back-exit, the page's own onBackPressed, an OCR popup, the stack's confirmExit,
	 * then a pending section. Setting 407 then decides: with DICT_EXIT, Back from any other
	 * section returns to dictSearch with input open, unless directExitOnBack was armed for this
	 * one press. On dictSearch with setting 915 on, Back first opens search input before the
	 * system Back runs.
	 */
	@Override
	public final void onBackPressed() {
		BottomSheetBackBehavior dictExit = BottomSheetBackBehavior.DICT_EXIT;
		if (drawerLayout != null && drawerLayout.isDrawerOpen(3)) {
			drawerLayout.closeDrawer(3);
			return;
		}
		if (sectionFragments == null) {
			try {
				super.onBackPressed();
				return;
			} catch (Exception ignored) {
				finish();
				return;
			}
		}
		BaseFragment current = (BaseFragment) sectionFragments.get(currentSection);
		if (current instanceof NavigationFragment) {
			NavigationFragment nav = (NavigationFragment) current;
			if (nav.currentPage(false) instanceof DetailsFragment && ((DetailsFragment) nav.currentPage(false)).defnBackExit) {
				((DetailsFragment) nav.currentPage(false)).defnBackExit = false;
				try {
					super.onBackPressed();
					return;
				} catch (Exception ignored) {
				}
			}
			if (nav.currentPage(false) instanceof ToolbarHost && nav.currentPage(false).onBackPressed()) {
				return;
			}
			if (nav.currentPage(false) instanceof OcrFragment) {
				OcrCameraView cameraView = (OcrCameraView) ((OcrFragment) nav.currentPage(false)).getView();
				if (cameraView != null && cameraView.dismissPopup()) {
					return;
				}
			}
			if (nav.confirmExit(false)) {
				return;
			}
		}
		if (currentSection == null && pendingSectionName != null) {
			openSectionByName(pendingSectionName);
			pendingSectionName = null;
			return;
		}
		// Setting 407 is matched to BottomSheetBackBehavior by state with the same
		// fast-path-then-scan lookup as getThemeResource; a value whose lookup throws becomes
		// DICT_EXIT.
		int backValue = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 407L);
		BottomSheetBackBehavior sheetBehavior;
		try {
			BottomSheetBackBehavior[] all = BottomSheetBackBehavior.VALUES;
			if (backValue >= 3 || backValue < 0 || (sheetBehavior = all[backValue]).state != backValue) {
				int index = 0;
				while (true) {
					if (index >= 3) {
						Preconditions3.illegalArgument("No enum " + BottomSheetBackBehavior.class + " with value " + backValue);
						sheetBehavior = null;
						break;
					}
					sheetBehavior = all[index];
					if (sheetBehavior.state == backValue) {
						break;
					}
					index++;
				}
			}
		} catch (Exception ex) {
			sheetBehavior = dictExit;
		}
		// BACKTRACK is rewritten to 1 in setting 407 and treated as DICT_EXIT for this press.
		if (sheetBehavior == BottomSheetBackBehavior.BACKTRACK) {
			BelrarenEngineApi.setEngineLongPair(engineHandle, 407L, 1L);
			sheetBehavior = dictExit;
		}
		if (sheetBehavior == dictExit) {
			if (directExitOnBack) {
				directExitOnBack = false;
			} else if (currentSection == null || !currentSection.equals("dictSearch")) {
				searchDictionaryWithText(null, true);
				return;
			}
		}
		if (currentSection != null && currentSection.equals("dictSearch") && BelrarenEngineApi.getEngineLongValue(engineHandle, 915L) != 0L) {
			try {
				ToolbarHost main = ((NavigationFragment) currentFragment).currentPage(false);
				if (main instanceof MainSearchFragment && !((MainSearchFragment) main).inputOpen) {
					MainSearchFragment searchFragment = (MainSearchFragment) main;
					if (!searchFragment.inputOpen) {
						searchFragment.setInputOpen(true);
					}
					return;
				}
			} catch (Throwable ignored) {
			}
		}
		try {
			super.onBackPressed();
		} catch (Exception ignored) {
			finish();
		}
	}

	/**
	 * Defers the work to MainActivityTask type 0 on the handler, so it runs after the fragment
	 * manager finishes the current change.
	 */
	@Override
	public final void onBackStackChanged() {
		handler.post(new MainActivityTask(this, (byte) 0));
	}

	/**
	 * Called for the configuration changes this activity handles itself: the toolbar height is
	 * reset to the new actionBarSize, night mode is followed, padding redone, the drawer toggle
	 * updated, and every cached page refreshed.
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		TypedValue tv = new TypedValue();
		if (toolbar != null && getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
			int actionBarSizePx = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
			ViewGroup.LayoutParams params = toolbar.getLayoutParams();
			params.height = actionBarSizePx;
			toolbar.setLayoutParams(params);
			toolbar.setMinimumHeight(actionBarSizePx);
		}
		handleUiModeChange(newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);
		updateToolbarPadding();
		if (drawerToggle != null) {
			drawerToggle.onConfigurationChanged(newConfig);
		}
		if (sectionFragments != null) {
			Set<String> sectionNames = (Set<String>) sectionFragments.keySet();
			for (String section : sectionNames) {
				((BaseFragment) sectionFragments.get(section)).refresh();
			}
		}
	}

	/**
	 * Sets up in a fixed order: engine and theme colours, then restoring a flash session before
	 * super.onCreate, then theme, content view, toolbar, drawer and listeners, a one-time move of
	 * two legacy preferences, re-registering restored fragments, and finally choosing the first
	 * section. The theme is set before setContentView so the inflated views use it. Without a
	 * BelrarenDroid application or an engine it returns early with no UI.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		if (!(getApplicationContext() instanceof BelrarenDroid)) {
			super.onCreate(savedInstanceState);
			return;
		}
		handler = new WeakMessageHandler(this);
		sectionFragments = new HashMap<>();
		sectionHistory = new HashMap<>();
		activityPaused = false;
		firstResume = true;
		engineHandle = ((BelrarenDroid) getApplicationContext()).getEngine(this);
		BelrarenDroid.loadThemeColors(this);
		// Runs before the engine check, so it is a no-op while BelrarenDroid.serviceRunning is
		// unset.
		startReaderService(false);
		if (engineHandle == null) {
			super.onCreate(savedInstanceState);
			String message = "Sorry, this copy of Belraren is corrupted and cannot run; please delete it and reinstall.\n\nYou can back up your flashcard database first by copying it out of the /Android/data/com.belraren.chinesesystem/files/databases folder in your internal storage or SD card.";
			BelrarenDroid.showAlertDialog(this, "Corrupted Application", message, true);
			return;
		}
		// A test saved by onPause is rebuilt only when the saved state says one was active; after
		// a successful rebuild the stored copy is cleared so it cannot be restored a second time.
		if (savedInstanceState != null && savedInstanceState.getBoolean("had_active_flash_session", false)) {
			CardHandle cursor = BelrarenEngineApi.createCardHandleFromEngine(engineHandle);
			if (cursor != null && ((BelrarenDroid) getApplicationContext()).hasSavedFlashSession()) {
				String base64Session = ((BelrarenDroid) getApplicationContext()).getSharedPreferences("flashprefs", MODE_PRIVATE)
					.getString("savedsession", null);
				// The stored session is Base64 with flag 0, Base64.DEFAULT, matching the encoding
				// onPause writes.
				NativeBuffer buffer = base64Session == null ? null : BelrarenEngineApi.createBufferFromBytes(Base64.decode(base64Session, 0));
				long sessionPtr = plecoengineJNI.aue(CardHandle.getCPtr(cursor), NativeBuffer.getCPtr(buffer));
				OptionalLong session;
				if (sessionPtr == 0L) {
					session = null;
				} else {
					session = new OptionalLong(sessionPtr);
				}
				activeFlashSession = session;
				if (session != null) {
					((BelrarenDroid) getApplicationContext()).clearFlashSession();
				}
			}
		}
		super.onCreate(savedInstanceState);
		// A relaunch from history or a recreation with saved state must not replay the intent's
		// shortcut handling below.
		launchedFromIntent = savedInstanceState == null && getIntent() != null
			&& (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0;
		// Runs before the drawer is built, so this first call only takes the snapshots.
		checkFeatureStateChanges();
		rebuildDrawerSections();
		setTheme(BelrarenEngineApi.getEngineLongValue(engineHandle, 360L) != 0L ? R.style.Theme_Belraren_Dark : getThemeResource((int) BelrarenEngineApi.getEngineLongValue(engineHandle, 391L)));
		// Dark theme forces black header and status bar; otherwise settings 346 and 387 are ORed
		// with 0xFF000000 so a stored colour without alpha still comes out opaque, for example
		// 0x3366CC becomes 0xFF3366CC.
		if (BelrarenEngineApi.getEngineLongValue(engineHandle, 360L) != 0L) {
			headerColor = 0xFF000000;
			statusBarColor = 0xFF000000;
		} else {
			headerColor = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 346L) | 0xFF000000;
			statusBarColor = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 387L) | 0xFF000000;
		}
		BelrarenDroid.loadThemeColors(this);
		getWindow().setStatusBarColor(darkToolbarMode ? 0xFF000000 : statusBarColor);
		if (statusBarLayers != null) {
			((ColorDrawable) statusBarLayers.getDrawable(1)).setColor(darkToolbarMode ? 0xFF000000 : statusBarColor);
		}
		setContentView(R.layout.drawermain);
		// From API 36 the content background becomes a two-layer drawable whose
		// status-bar-coloured second layer starts at height 0; EdgeToEdgeHelper is applied to the
		// window and ActionCallback type 19 receives inset updates.
		if (Build.VERSION.SDK_INT >= 36) {
			View contentView = findViewById(android.R.id.content);
			ColorDrawable top = new ColorDrawable(0xFF000000);
			ColorDrawable bottom = new ColorDrawable(darkToolbarMode ? 0xFF000000 : statusBarColor);
			Drawable[] layers = new Drawable[]{top, bottom};
			statusBarLayers = new LayerDrawable(layers);
			// top | fill_horizontal
			statusBarLayers.setLayerGravity(1, 55);
			statusBarLayers.setLayerHeight(1, 0);
			contentView.setBackground(statusBarLayers);
			EdgeToEdgeHelper.apply(getWindow());
			ActionCallback insetsCallback = new ActionCallback(this, (byte) 19);
			InsetsHelper.setInsetsListener(contentView, insetsCallback);
		}
		toolbar = (Toolbar) findViewById(R.id.MainDrawerToolbar);
		setSupportActionBar(toolbar);
		applyToolbarColors();
		drawerHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.drawerheader, null);
		drawerHeader.setBackgroundColor(headerColor);
		sctcToggle = (ImageButton) drawerHeader.findViewById(R.id.MainSCTCToggle);
		dayNightToggle = (ImageButton) drawerHeader.findViewById(R.id.MainDayNightToggle);
		sctcToggle.setOnClickListener(new SettingToggleListener(this, (byte) 0));
		dayNightToggle.setOnClickListener(new SettingToggleListener(this, (byte) 1));
		updateToolbarIcons();
		drawerLayout = (DrawerLayout) findViewById(R.id.MainDrawer);
		drawerList = (ListView) findViewById(R.id.MainDrawerDrawer);
		// The header is added before setAdapter, the order older ListView versions require.
		drawerList.addHeaderView(drawerHeader);
		drawerAdapter = new MixedListAdapter(this, this);
		drawerList.setAdapter(drawerAdapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
		drawerList.setOnScrollListener(new SearchScrollListener(this, (byte) 2));
		contentContainer = (FrameLayout) findViewById(R.id.MainDrawerContentContainer);
		// The drawer toggle and home button exist only when an action bar was set, which is why
		// later code null-checks drawerToggle.
		if (getSupportActionBar() != null) {
			drawerToggle = new NavDrawerToggle(this, this, drawerLayout, toolbar);
			drawerLayout.setDrawerListener(drawerToggle);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().show();
			updateToolbarPadding();
		}
		drawerLayout.addOnLayoutChangeListener(new Holder(this, (byte) 2));
		Context appContext = getApplicationContext();
		// ServiceStarter type 0 runs on the thread pool with only the application context.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new ServiceStarter(appContext, (byte) 0));
		if (launchedFromIntent) {
			ShareShortcuts.handleShortcutIntent(this, getIntent());
		}
		launchReceiver = new WeakBroadcastReceiver(this);
		String updateIntent = getString(R.string.addons_updated_intent);
		IntentFilter intentFilter = new IntentFilter(updateIntent);
		intentFilter.addAction(getString(R.string.kill_split_activities_intent));
		registerReceiver(launchReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		((BelrarenDroid) getApplicationContext()).getOrCreateDownloadState(this).activity = this;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Two legacy preferences are moved once into engine settings and then removed: the
		// menu-key choice into 406, and the back-button choice into 407 as EXIT or DICT_EXIT.
		if (prefs.contains(getString(R.string.androidpref_legacy_menumenu))) {
			boolean useMenu = prefs.getBoolean(getString(R.string.androidpref_legacy_menumenu), false);
			BelrarenEngineApi.setEngineLongPair(engineHandle, 406L, useMenu ? 1L : 0L);
			prefs.edit().remove(getString(R.string.androidpref_legacy_menumenu)).commit();
		}
		if (prefs.contains(getString(R.string.androidpref_legacy_backbutton))) {
			String backPref = prefs.getString(getString(R.string.androidpref_legacy_backbutton), null);
			BottomSheetBackBehavior backStyle = backPref.equals(getString(R.string.androidpref_backbutton_directexit)) ? BottomSheetBackBehavior.EXIT : BottomSheetBackBehavior.DICT_EXIT;
			BelrarenEngineApi.setEngineLongPair(engineHandle, 407L, backStyle.state);
			prefs.edit().remove(getString(R.string.androidpref_legacy_backbutton)).commit();
		}
		// Restores clipboard monitoring left on in setting 404; below API 29 this starts
		// ClipMonitorService.
		if (BelrarenEngineApi.getEngineLongValue(engineHandle, 404L) != 0L) {
			setClipMonitoring(true);
		}
		// Volume keys adjust stream 3, AudioManager.STREAM_MUSIC, while this activity is in front.
		setVolumeControlStream(3);
		// Navigation fragments restored by the system are registered again under their own section
		// name, so openSection finds and reuses them.
		List existing = getSupportFragmentManager().getFragments();
		if (existing != null) {
			for (int i = 0; i < existing.size(); ++i) {
				Fragment existingFragment = (Fragment) existing.get(i);
				if (existingFragment instanceof NavigationFragment) {
					NavigationFragment navFrag = (NavigationFragment) existingFragment;
					String key = navFrag.section;
					if (key != null) {
						removeSectionFragment(key);
						sectionFragments.put(navFrag.section, navFrag);
					}
				}
			}
		}
		Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.MainDrawerContentContainer);
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipboardListener listener = new ClipboardListener();
		listener.activityRef = new WeakReference<>(this);
		clipboardListener = listener;
		// A NullPointerException while registering is ignored, leaving clipboard changes
		// unobserved for this activity.
		try {
			cm.addPrimaryClipChangedListener(listener);
		} catch (NullPointerException ignored) {
		}
		getSupportFragmentManager().addOnBackStackChangedListener(this);
		getDelegate().setHandleNativeActionModesEnabled(true);
		handleUiModeChange(getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
		directExitOnBack = false;
		Checks.perform(this);
		if (savedInstanceState != null) {
			firstResume = false;
			try {
				// A missing pendingstilluri key makes Uri.parse throw, which is ignored and leaves
				// pendingStillUri null.
				pendingStillUri = Uri.parse(savedInstanceState.getString("pendingstilluri"));
			} catch (Exception ignored) {
			}
		}
		if (getIntent().getBooleanExtra("skip_clipboard", false)) {
			skipClipboardCheck = true;
		}
		// After recreation the existing content page is reattached as current, and TaskRunnable
		// type 15 is posted for a navigation stack; no section is reopened.
		if (savedInstanceState != null && contentFragment != null && contentFragment instanceof BaseFragment) {
			String sectionName = currentSection = savedInstanceState.getString("currentsection");
			BaseFragment restored = (BaseFragment) contentFragment;
			sectionFragments.put(sectionName, restored);
			currentFragment = restored;
			if (contentFragment instanceof NavigationFragment) {
				NavigationFragment navFragment = (NavigationFragment) contentFragment;
				handler.post(new TaskRunnable(this, navFragment, (byte) 15, false));
			}
		} else if (savedInstanceState == null && getIntent().getBooleanExtra("com.belraren.chinesesystem.launchocr", false)
			&& getIntent().getBooleanExtra("com.belraren.chinesesystem.launchocr.forcestill", false)) {
			launchOcrStill = true;
			openSectionByName("dictSearch");
		} else {
			// A leftover content fragment is removed before a fresh section is chosen;
			// commitAllowingStateLoss avoids an exception if state was already saved.
			if (contentFragment != null) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.remove(contentFragment);
				transaction.commitAllowingStateLoss();
			}
			Intent launchIntent = getIntent();
			String initialSection;
			Bundle initialArgs;
			// The first matching case picks the section: saved state, a register or API link, a
			// search action with query, shared text, process-text, a shortcut id, then a
			// launch_section extra, with dictSearch as the default.
			if (savedInstanceState != null) {
				initialSection = savedInstanceState.getString("currentsection");
				initialArgs = null;
			} else if (launchIntent != null && launchIntent.getAction() != null && launchIntent.getData() != null
				&& launchIntent.getData().getScheme() != null
				&& launchIntent.getAction().equals("android.intent.action.VIEW")
				&& (launchIntent.getData().getScheme().equals("plecoregister") || launchIntent.getData().getScheme().equals("plecoapi"))) {
				initialSection = "dictSearch";
				initialArgs = null;
			} else if (launchIntent != null && launchIntent.getAction() != null
				&& (launchIntent.getAction().equals("android.intent.action.SEARCH") || launchIntent.getAction().equals("com.google.android.gms.actions.SEARCH_ACTION"))
				&& launchIntent.getStringExtra("query") != null) {
				initialArgs = new Bundle();
				initialArgs.putString("replacesearchtext", launchIntent.getStringExtra("query"));
				initialSection = "dictSearch";
			} else if (launchIntent != null && launchIntent.getAction() != null && launchIntent.getAction().equals("android.intent.action.SEND")) {
				CharSequence extra = launchIntent.getCharSequenceExtra("android.intent.extra.TEXT");
				if (extra != null) {
					initialArgs = new Bundle();
					initialArgs.putString("replacesearchtext", stripQuotesAndUrl(extra.toString()));
				} else {
					initialArgs = null;
				}
				initialSection = "dictSearch";
			} else if (isProcessTextIntent(launchIntent)) {
				String text = getSharedText(launchIntent);
				if (text != null) {
					// Text that containsChineseText accepts opens in the clipboard reader;
					// anything else is searched in the dictionary.
					if (containsChineseText(text)) {
						initialArgs = new Bundle();
						initialArgs.putString("documentReaderForceText", text.toString());
						initialSection = "readerClip";
					} else {
						initialArgs = new Bundle();
						initialArgs.putString("replacesearchtext", text.toString());
						initialSection = "dictSearch";
					}
				} else {
					initialSection = "dictSearch";
					initialArgs = null;
				}
			} else if (launchIntent != null && launchIntent.hasExtra("shortcut_id")) {
				// Ids 67 to 70 open search input; 68 also fills it from the clipboard, and 69 and
				// 70 preset input mode HWR or KEY in setting 56. Ids 147 to 150 only raise a
				// launch flag for onResume and open dictSearch, and unknown ids open dictSearch
				// plainly.
				int shortcutId = launchIntent.getIntExtra("shortcut_id", -1);
				switch (shortcutId) {
					case 67:
					case 68:
					case 69:
					case 70:
						initialArgs = new Bundle();
						if (shortcutId == 68) {
							initialArgs.putString("replacesearchtext", getClipboardText(this));
						}
						initialArgs.putBoolean("forceopeninput", true);
						if (shortcutId == 69) {
							BelrarenEngineApi.setEngineLongPair(engineHandle, 56L, InputMode.HWR.ordinal);
						} else if (shortcutId == 70) {
							BelrarenEngineApi.setEngineLongPair(engineHandle, 56L, InputMode.KEY.ordinal);
						}
						initialSection = "dictSearch";
						break;
					case 130:
						initialSection = "dictHistory";
						initialArgs = null;
						break;
					case 145:
						initialSection = "ocrLive";
						initialArgs = null;
						break;
					case 161:
						// 161 opens the clipboard reader when isEngineDirty is false, and
						// otherwise sets launchPasteFlash, which onResume turns into the file
						// chooser.
						if (!BelrarenEngineApi.isEngineDirty(engineHandle)) {
							initialArgs = new Bundle();
							initialArgs.putBoolean("documentReaderForceClipboard", true);
							initialSection = "readerClip";
						} else {
							launchPasteFlash = true;
							initialSection = "dictSearch";
							initialArgs = null;
						}
						break;
					case 162:
						initialArgs = new Bundle();
						initialArgs.putBoolean("force_last_file", true);
						initialSection = "readerFile";
						break;
					case 168:
						initialArgs = new Bundle();
						initialArgs.putBoolean("documentReaderForceClipboard", true);
						initialSection = "readerClip";
						break;
					case 177:
						if (!((BelrarenDroid) getApplicationContext()).hasSavedFlashSession() && !hasActiveFlashSession()) {
							initialSection = "flashNewSession";
						} else {
							initialSection = "flashActiveSession";
						}
						initialArgs = null;
						break;
					default:
						switch (shortcutId) {
							case 147:
								launchLastOcrFile = true;
								break;
							case 148:
								launchScreenReaderShortcut = true;
								break;
							case 149:
								launchOcrStill = true;
								break;
							case 150:
								launchFilePicker = true;
								break;
							default:
								break;
						}
						initialSection = "dictSearch";
						initialArgs = null;
						break;
				}
			} else {
				String preset = launchIntent != null ? launchIntent.getStringExtra("launch_section") : null;
				if (preset != null) {
					initialSection = preset;
					initialArgs = null;
					// A still image in a file URI needs the media-read permission; while it is
					// requested, dictSearch opens and request 192 later opens the image from
					// pendingPermissionUri. A non-local URI is fetched by DownloadLoadTask in the
					// background while dictSearch shows.
					if (preset.equals("ocrStill")) {
						Uri uri = (Uri) launchIntent.getParcelableExtra("belrarenOCRStillImageFile");
						if (OcrFragment.isLocalUri(uri)) {
							String permission;
							if (Build.VERSION.SDK_INT >= 33) {
								permission = "android.permission.READ_MEDIA_IMAGES";
							} else {
								permission = "android.permission.READ_EXTERNAL_STORAGE";
							}
							if (uri == null || uri.getScheme() == null || !uri.getScheme().equals("file")
								|| PermissionHelper.checkPermission(this, permission) == 0) {
								initialArgs = new Bundle();
								initialArgs.putParcelable("belrarenOCRStillImageFile", uri);
							} else {
								pendingPermissionUri = uri;
								PermissionHelper.requestPermissions(this, new String[]{permission}, 192);
								initialSection = "dictSearch";
							}
						} else {
							DownloadLoadTask dlt = new DownloadLoadTask();
							dlt.activity = this;
							dlt.isImage = true;
							dlt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[]{uri});
							initialSection = "dictSearch";
						}
					} else if (preset.equals("dictSearch")) {
						String forcedQuery = launchIntent.getStringExtra("replacesearchtext");
						boolean forceInput = launchIntent.getBooleanExtra("forceopeninput", false);
						// skip_clipboard with no query fills the search from the clipboard text.
						if (launchIntent.getBooleanExtra("skip_clipboard", false) && forcedQuery == null) {
							forcedQuery = getClipboardText(this);
						}
						if (forcedQuery != null || forceInput) {
							initialArgs = new Bundle();
							if (forcedQuery != null) {
								initialArgs.putString("replacesearchtext", forcedQuery);
							}
							if (forceInput) {
								initialArgs.putBoolean("forceopeninput", true);
								if (launchIntent.getBooleanExtra("forceopeninputhwr", false)) {
									BelrarenEngineApi.setEngineLongPair(engineHandle, 56L, InputMode.HWR.ordinal);
								} else if (launchIntent.getBooleanExtra("forceopeninputkey", false)) {
									BelrarenEngineApi.setEngineLongPair(engineHandle, 56L, InputMode.KEY.ordinal);
								}
							}
						}
						if (launchIntent.getBooleanExtra("showclipmonitortext", false)) {
							showClipMonitorToast = true;
						}
						initialSection = "dictSearch";
					} else if (preset.equals("dictForceDefn")) {
						// The miniview is accepted only when the internal token matches
						// BelrarenDroid.sessionToken, that is, only from intents built by this process.
						// Otherwise no args are passed.
						if (launchIntent.getLongExtra("com.belraren.chinesesystem.internallaunchtoken", 0L) == BelrarenDroid.sessionToken
							&& launchIntent.getParcelableExtra("com.belraren.chinesesystem.parcel.miniview") != null) {
							initialArgs = new Bundle();
							initialArgs.putParcelable("com.belraren.chinesesystem.parcel.miniview", launchIntent.getParcelableExtra("com.belraren.chinesesystem.parcel.miniview"));
							if (launchIntent.getBooleanExtra("fill_in_on_scroll", false)) {
								initialArgs.putBoolean("fill_in_on_scroll", true);
							}
						}
						// Clipboard auto-open is skipped so it cannot replace the requested page
						// on the first resume.
						skipClipboardCheck = true;
					} else if (preset.equals("flashSessions")) {
						if (!((BelrarenDroid) getApplicationContext()).hasSavedFlashSession() && !hasActiveFlashSession()) {
							initialSection = "flashNewSession";
						} else {
							initialSection = "flashActiveSession";
						}
					} else if (preset.equals("flashForceInfo")) {
						initialArgs = new Bundle();
						initialArgs.putInt("com.belraren.chinesesystem.parcel.cardid", launchIntent.getIntExtra("com.belraren.chinesesystem.parcel.cardid", -1));
						initialArgs.putInt("com.belraren.chinesesystem.parcel.relevantcat", launchIntent.getIntExtra("com.belraren.chinesesystem.parcel.relevantcat", -3));
						skipClipboardCheck = true;
					} else if (preset.equals("readerClip")) {
						String forcedText = launchIntent.getStringExtra("force_text");
						if (forcedText != null) {
							initialArgs = new Bundle();
							initialArgs.putString("documentReaderForceText", forcedText);
						}
						if (launchIntent.getBooleanExtra("showclipmonitortext", false)) {
							showClipMonitorToast = true;
						}
					} else if (preset.equals("readerFile")) {
						Uri readerUri = (Uri) launchIntent.getParcelableExtra("load_uri");
						if (readerUri != null) {
							if (readerUri.getScheme() != null && (readerUri.getScheme().equals("file") || readerUri.getScheme().equals("content"))) {
								// A file URI below API 33 needs WRITE_EXTERNAL_STORAGE; while
								// asking, dictSearch opens and request 191 opens the file later. A
								// failed PDF copy also falls back to dictSearch, and other schemes
								// are downloaded.
								if (!readerUri.getScheme().equals("file") || Build.VERSION.SDK_INT >= 33
									|| PermissionHelper.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
									if (isPdfUri(readerUri)) {
										initialArgs = pdfUriToBundle(readerUri, true);
										if (initialArgs == null) {
											initialSection = "dictSearch";
										}
									} else {
										initialArgs = new Bundle();
										initialArgs.putParcelable("force_load_file", readerUri);
									}
								} else {
									pendingPermissionUri = readerUri;
									PermissionHelper.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 191);
									initialSection = "dictSearch";
								}
							} else {
								DownloadLoadTask dlt = new DownloadLoadTask();
								dlt.activity = this;
								dlt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[]{readerUri});
								initialSection = "dictSearch";
							}
						}
					}
					// A direct launch into a named section arms directExitOnBack, so the first
					// Back leaves the app instead of going to dictSearch, unless launched from
					// history or no_direct_exit is set.
					if ((launchIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0 && !launchIntent.getBooleanExtra("no_direct_exit", false)) {
						directExitOnBack = true;
					}
				} else {
					initialSection = "dictSearch";
					initialArgs = null;
				}
			}
			// If the chosen section fails to open, dictSearch opens instead, unless dictSearch
			// itself was the one that failed.
			if (!openSection(initialSection, null, initialArgs, false) && (initialSection == null || !initialSection.equals("dictSearch"))) {
				openSectionByName("dictSearch");
			}
		}
	}

	/**
	 * Undoes onCreate's registrations: the clipboard listener, the broadcast receiver and the
	 * download state's link to this activity.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			cm.removePrimaryClipChangedListener(clipboardListener);
			clipboardListener = null;
		}
		if (launchReceiver != null) {
			unregisterReceiver(launchReceiver);
		}
		try {
			((BelrarenDroid) getApplicationContext()).getOrCreateDownloadState(this).activity = null;
		} catch (Exception ignored) {
		}
	}

	/**
	 * SEARCH always opens search input. In reader sections volume and arrow keys may page through
	 * handleVolumeKey; elsewhere MENU toggles the left drawer (gravity 3) when setting 406 is on,
	 * or opens the OCR page menu in OCR sections.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			searchDictionaryWithText(null, true);
			return true;
		}
		if (currentSection != null && (currentSection.equals("readerClip") || currentSection.equals("readerFile"))) {
			if (handleVolumeKey(keyCode)) {
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU && BelrarenEngineApi.getEngineLongValue(engineHandle, 406L) != 0L) {
			boolean drawerOpen = drawerLayout.isDrawerOpen(3);
			if (drawerOpen) {
				drawerLayout.closeDrawer(3);
			} else {
				drawerLayout.openDrawer(3);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU && currentSection != null && currentSection.startsWith("ocr")) {
			if (currentFragment instanceof NavigationFragment && ((NavigationFragment) currentFragment).currentPage(false) instanceof OcrFragment) {
				((OcrFragment) ((NavigationFragment) currentFragment).currentPage(false)).showMenu();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Drops every cached page except one whose view is attached, visible and not hidden, so the
	 * shown section survives and dropped ones are rebuilt when next opened. Keys are copied to an
	 * array first because removing while iterating the live keySet would throw
	 * ConcurrentModificationException.
	 */
	@Override
	public final void onLowMemory() {
		super.onLowMemory();
		if (sectionFragments != null) {
			Object[] keys = sectionFragments.keySet().toArray();
			for (Object rawKey : keys) {
				String sectionKey = (String) rawKey;
				Fragment bFragment = ((BaseFragment) sectionFragments.get(sectionKey)).getFragment();
				boolean preserveInstance = bFragment.isAdded() && !bFragment.isHidden() && bFragment.getView() != null && bFragment.getView().getWindowToken() != null && bFragment.getView().getVisibility() == View.VISIBLE;
				if (!preserveInstance) {
					removeSectionFragment(sectionKey);
				}
			}
		}
	}

	/**
	 * Turns a new intent into a section name plus args like onCreate's launch handling, with the
	 * activity already running. Special links come first, then the dontjumpifcurrentsectionrelated
	 * check, shortcut ids, and the launch_section extra. While paused the result is parked in
	 * pendingSection for onResume; otherwise openSection runs at once. A NullPointerException from
	 * a missing action or data ends the link checks, leaving only the extras.
	 */
	@Override
	public final void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		if (newIntent == null) {
			return;
		}
		ShareShortcuts.handleShortcutIntent(this, newIntent);
		directExitOnBack = false;
		// section requested by the intent, query text, section forced by the intent's action or shortcut
		String sectionName = newIntent.getStringExtra("launch_section");
		String queryText = null;
		String overrideSection = null;
		boolean fromSearchAction = false;
		Bundle args = null;
		try {
			if (newIntent.getAction().equals("android.intent.action.VIEW") && newIntent.getData().getScheme().equals("plecoregister")) {
				handleRegisterIntent(newIntent);
				return;
			}
			if (newIntent.getAction().equals("android.intent.action.VIEW") && newIntent.getData().getScheme().equals("plecoapi")) {
				Object result = parseApiIntent(newIntent);
				if (result instanceof String) {
					queryText = (String) result;
					sectionName = "dictSearch";
				} else if (result instanceof Uri) {
					handleWebImportLink((Uri) result);
				} else if (result instanceof Bundle) {
					args = (Bundle) result;
					overrideSection = "dictForceDefn";
				}
			}
			if (newIntent.getAction().equals("android.intent.action.SEARCH") || newIntent.getAction().equals("com.google.android.gms.actions.SEARCH_ACTION")) {
				sectionName = "dictSearch";
				fromSearchAction = true;
			} else if (isProcessTextIntent(newIntent)) {
				String processText = getSharedText(newIntent);
				if (processText != null) {
					if (containsChineseText(processText)) {
						args = new Bundle();
						args.putString("documentReaderForceText", processText.toString());
						overrideSection = "readerClip";
					} else {
						queryText = processText.toString();
						sectionName = "dictSearch";
					}
				} else {
					overrideSection = "dictSearch";
				}
			} else if (newIntent.getAction().equals("android.intent.action.SEND")) {
				overrideSection = "dictSearch";
				CharSequence rawText = newIntent.getCharSequenceExtra("android.intent.extra.TEXT");
				if (rawText != null) {
					queryText = stripQuotesAndUrl(rawText.toString());
					sectionName = "dictSearch";
				}
			}
		} catch (NullPointerException exception) {
		}
		if (newIntent.getBooleanExtra("skip_clipboard", false)) {
			skipClipboardCheck = true;
		}
		// The jump is skipped when the flag is set and old and new sections both start with flash,
		// or both with reader and there is no force_text, or both with ocr. For example readerClip
		// requested while readerFile shows, without force_text, keeps readerFile.
		boolean sectionUnchanged = newIntent.getBooleanExtra("dontjumpifcurrentsectionrelated", false) && sectionName != null && currentSection != null
			&& (sectionName.startsWith("flash") && currentSection.startsWith("flash")
			|| (sectionName.startsWith("reader") && currentSection.startsWith("reader") ? newIntent.getStringExtra("force_text") == null
			: sectionName.startsWith("ocr") && currentSection.startsWith("ocr")));
		if (sectionUnchanged) {
			if ((newIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0 && !newIntent.getBooleanExtra("no_direct_exit", false)) {
				directExitOnBack = true;
			}
			return;
		}
		boolean forceRefresh = false;
		if (newIntent.hasExtra("shortcut_id")) {
			int shortcut = newIntent.getIntExtra("shortcut_id", -1);
			switch (shortcut) {
				case 67:
				case 68:
				case 69:
				case 70: {
					args = new Bundle();
					if (shortcut == 68) {
						args.putString("replacesearchtext", getClipboardText(this));
					}
					args.putBoolean("forceopeninput", true);
					if (shortcut == 69) {
						BelrarenEngineApi.setEngineLongPair(engineHandle, 56L, InputMode.HWR.ordinal);
						forceRefresh = true;
					} else if (shortcut == 70) {
						BelrarenEngineApi.setEngineLongPair(engineHandle, 56L, InputMode.KEY.ordinal);
						forceRefresh = true;
					}
					overrideSection = "dictSearch";
					break;
				}
				case 130: {
					overrideSection = "dictHistory";
					break;
				}
				case 145: {
					overrideSection = "ocrLive";
					break;
				}
				// 147 to 150 act at once when OCR is ready and change no section themselves.
				case 147: {
					if (BelrarenEngineApi.isEngineReady(engineHandle)) {
						String lastStillFilePathRaw = getSharedPreferences("ocrprefs", MODE_PRIVATE).getString("lastfilepathv1", null);
						if (lastStillFilePathRaw != null) {
							openOcrStillImage(Uri.parse(lastStillFilePathRaw));
						}
					}
					break;
				}
				case 148: {
					if (BelrarenEngineApi.isEngineReady(engineHandle)) {
						takePhoto();
					}
					break;
				}
				case 149: {
					if (BelrarenEngineApi.isEngineReady(engineHandle)) {
						openGalleryPicker();
					}
					break;
				}
				case 150: {
					if (BelrarenEngineApi.isEngineReady(engineHandle)) {
						openFilePicker();
					}
					break;
				}
				// 161 opens the file chooser when isEngineDirty holds and the clipboard reader
				// otherwise, the same split as in onCreate.
				case 161: {
					if (BelrarenEngineApi.isEngineDirty(engineHandle)) {
						openLastReaderFile();
					} else {
						args = new Bundle();
						args.putBoolean("documentReaderForceClipboard", true);
						overrideSection = "readerClip";
					}
					break;
				}
				case 162: {
					args = new Bundle();
					args.putBoolean("force_last_file", true);
					overrideSection = "readerFile";
					break;
				}
				case 168: {
					args = new Bundle();
					args.putBoolean("documentReaderForceClipboard", true);
					overrideSection = "readerClip";
					break;
				}
				case 177: {
					if (!((BelrarenDroid) getApplicationContext()).hasSavedFlashSession() && !hasActiveFlashSession()) {
						overrideSection = "flashNewSession";
					} else {
						overrideSection = "flashActiveSession";
					}
					break;
				}
				default:
					break;
			}
		}
		// The OCR still launch opens the gallery only when no ocrStill page is cached, and
		// otherwise keeps whatever overrideSection earlier steps chose; requestedSection feeds the
		// directExitOnBack decision at the end.
		boolean openOcr = newIntent.getBooleanExtra("com.belraren.chinesesystem.launchocr", false) && newIntent.getBooleanExtra("com.belraren.chinesesystem.launchocr.forcestill", false);
		String requestedSection = "ocrStill";
		if (openOcr) {
			if (sectionFragments.get("ocrStill") == null) {
				openGalleryPicker();
				requestedSection = "dictSearch";
			}
			sectionName = overrideSection;
		} else if (sectionName != null) {
			requestedSection = sectionName;
			if (sectionName.equals("ocrStill")) {
				// As in onCreate, a file URI without media-read permission waits on request 192,
				// and a non-local URI is downloaded while dictSearch shows.
				Uri ocrUri = (Uri) newIntent.getParcelableExtra("belrarenOCRStillImageFile");
				if (OcrFragment.isLocalUri(ocrUri)) {
					String permission;
					if (Build.VERSION.SDK_INT >= 33) {
						permission = "android.permission.READ_MEDIA_IMAGES";
					} else {
						permission = "android.permission.READ_EXTERNAL_STORAGE";
					}
					if (ocrUri.getScheme().equals("file") && PermissionHelper.checkPermission(this, permission) != 0) {
						pendingPermissionUri = ocrUri;
						PermissionHelper.requestPermissions(this, new String[]{permission}, 192);
					} else {
						args = new Bundle();
						args.putParcelable("belrarenOCRStillImageFile", ocrUri);
						overrideSection = "ocrStill";
					}
				} else {
					DownloadLoadTask dlt = new DownloadLoadTask();
					dlt.activity = this;
					dlt.isImage = true;
					dlt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[]{ocrUri});
					overrideSection = "dictSearch";
				}
				sectionName = overrideSection;
			} else if (sectionName.equals("dictSearch")) {
				// A search action takes its text from query; otherwise replacesearchtext is used
				// unless an earlier link already set the text.
				if (fromSearchAction) {
					queryText = newIntent.getStringExtra("query");
				} else if (queryText == null) {
					queryText = newIntent.getStringExtra("replacesearchtext");
				}
				if (newIntent.getBooleanExtra("skip_clipboard", false) && queryText == null) {
					queryText = getClipboardText(this);
				}
				boolean forceInput = newIntent.getBooleanExtra("forceopeninput", false);
				// While paused, the text is parked in pendingSearchText, with forced input when
				// asked for or when there is no text; when running it searches at once, and
				// sectionName then takes overrideSection, which can be null so nothing more opens
				// below.
				if (activityPaused) {
					pendingSearchText = queryText;
					if (queryText != null) {
						skipClipboardCheck = true;
					}
					if (forceInput || queryText == null || queryText.length() == 0) {
						args = new Bundle();
						args.putBoolean("forceopeninput", true);
						if (newIntent.getBooleanExtra("forceopeninputhwr", false)) {
							BelrarenEngineApi.setEngineLongPair(engineHandle, 56L, InputMode.HWR.ordinal);
						} else if (newIntent.getBooleanExtra("forceopeninputkey", false)) {
							BelrarenEngineApi.setEngineLongPair(engineHandle, 56L, InputMode.KEY.ordinal);
						}
					}
					overrideSection = "dictSearch";
				} else {
					searchDictionaryWithText(queryText, forceInput);
				}
				if (newIntent.getBooleanExtra("showclipmonitortext", false)) {
					showClipMonitorToast = true;
				}
				sectionName = overrideSection;
			} else if (sectionName.equals("dictForceDefn")) {
				EngineHandle session = BelrarenDroid.engineHandle;
				if (newIntent.getLongExtra("com.belraren.chinesesystem.internallaunchtoken", 0L) == BelrarenDroid.sessionToken
					&& newIntent.getParcelableExtra("com.belraren.chinesesystem.parcel.miniview") != null) {
					args = new Bundle();
					args.putParcelable("com.belraren.chinesesystem.parcel.miniview", newIntent.getParcelableExtra("com.belraren.chinesesystem.parcel.miniview"));
					if (newIntent.getBooleanExtra("fill_in_on_scroll", false)) {
						args.putBoolean("fill_in_on_scroll", true);
					}
					if (newIntent.getBooleanExtra("com.belraren.chinesesystem.parcel.defnscreenbackexit", false)) {
						args.putBoolean("com.belraren.chinesesystem.parcel.defnscreenbackexit", true);
					}
				}
				skipClipboardCheck = true;
			} else if (sectionName.equals("flashSessions")) {
				if (!((BelrarenDroid) getApplicationContext()).hasSavedFlashSession() && !hasActiveFlashSession()) {
					sectionName = "flashNewSession";
				} else {
					sectionName = "flashActiveSession";
				}
			} else if (sectionName.equals("flashForceInfo")) {
				args = new Bundle();
				args.putInt("com.belraren.chinesesystem.parcel.cardid", newIntent.getIntExtra("com.belraren.chinesesystem.parcel.cardid", -1));
				args.putInt("com.belraren.chinesesystem.parcel.relevantcat", newIntent.getIntExtra("com.belraren.chinesesystem.parcel.relevantcat", -3));
				skipClipboardCheck = true;
			} else if (sectionName.equals("readerClip")) {
				String clipForced = newIntent.getStringExtra("force_text");
				if (clipForced != null) {
					args = new Bundle();
					args.putString("documentReaderForceText", clipForced);
				}
				if (newIntent.getBooleanExtra("showclipmonitortext", false)) {
					showClipMonitorToast = true;
				}
			} else if (sectionName.equals("readerFile")) {
				// Same scheme and permission rules as onCreate's readerFile case; while permission
				// is asked, overrideSection keeps its earlier value.
				Uri readerUri = (Uri) newIntent.getParcelableExtra("load_uri");
				if (readerUri != null) {
					if (readerUri.getScheme() == null || !readerUri.getScheme().equals("file") && !readerUri.getScheme().equals("content")) {
						DownloadLoadTask dlt = new DownloadLoadTask();
						dlt.activity = this;
						dlt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[]{readerUri});
						overrideSection = "dictSearch";
					} else if (readerUri.getScheme().equals("file") && Build.VERSION.SDK_INT < 33
						&& PermissionHelper.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
						pendingPermissionUri = readerUri;
						PermissionHelper.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 191);
					} else if (isPdfUri(readerUri)) {
						args = pdfUriToBundle(readerUri, true);
						if (args == null) {
							overrideSection = "dictSearch";
						} else {
							overrideSection = sectionName;
						}
					} else {
						args = new Bundle();
						args.putParcelable("force_load_file", readerUri);
						overrideSection = sectionName;
					}
				} else {
					overrideSection = sectionName;
				}
				sectionName = overrideSection;
			}
		} else {
			requestedSection = null;
			sectionName = overrideSection;
		}
		// forceRefresh travels in pendingForceInput while paused, so onResume reopens with the
		// same refresh flag.
		if (activityPaused) {
			pendingSection = sectionName;
			pendingSectionArgs = args;
			pendingForceInput = forceRefresh;
		} else if (sectionName != null) {
			openSection(sectionName, null, args, forceRefresh);
		}
		// directExitOnBack is armed for any requested section other than dictSearch; the history
		// flag is read from the activity's original intent, not newIntent.
		if (requestedSection != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0
			&& !newIntent.getBooleanExtra("no_direct_exit", false) && !requestedSection.equals("dictSearch")) {
			directExitOnBack = true;
		}
	}

	/**
	 * The drawer toggle gets first chance at the home button; when it declines, Home on a
	 * navigation stack tries confirmExit, ignoring an IllegalStateException from it.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (drawerToggle != null) {
			if (drawerToggle.onOptionsItemSelected(item)) {
				return true;
			}
		}
		if (item.getItemId() == android.R.id.home && currentFragment instanceof NavigationFragment) {
			try {
				if (((NavigationFragment) currentFragment).confirmExit(false)) {
					return true;
				}
			} catch (IllegalStateException ignored) {
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Cancels message 16803, Base64-encodes the buffer from plecoengineJNI.aud into flashprefs
	 * under savedsession when a session is active, and persists engine state. activityPaused is
	 * set before the reader service update so it receives hide status 0.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		if (!(getApplicationContext() instanceof BelrarenDroid)) {
			return;
		}
		if (handler != null) {
			handler.removeMessages(16803);
		}
		if (hasActiveFlashSession()) {
			long handle = plecoengineJNI.aud(OptionalLong.valueOf(activeFlashSession));
			NativeBuffer buffer = handle == 0L ? null : new NativeBuffer(handle);
			SharedPreferences prefs = ((BelrarenDroid) getApplicationContext()).getSharedPreferences("flashprefs", MODE_PRIVATE);
			String s = Base64.encodeToString(BelrarenEngineApi.getBufferBytes(buffer), Base64.DEFAULT);
			prefs.edit().putString("savedsession", s).commit();
		}
		((BelrarenDroid) getApplicationContext()).persistEngineState();
		activityPaused = true;
		startReaderService(false);
	}

	/**
	 * Syncing after restore lets the toggle show the icon for the drawer's restored open or closed
	 * state.
	 */
	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (drawerToggle != null) {
			drawerToggle.syncState();
		}
	}

	/**
	 * On a grant the request code picks the waiting action: 187 and 189 reopen ocrLive or ocrSnap,
	 * 188 and 193 retry the photo, 185 and 186 go to the current page, 191 and 192 open
	 * pendingPermissionUri, 194 opens the gallery. pendingRunnable runs after any grant and is
	 * dropped after a denial, when known codes also get an explanatory dialog.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String strArray[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, strArray, grantResults);
		if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
			if (requestCode == 187) {
				openSectionByName("ocrLive");
			} else if (requestCode == 189) {
				openSectionByName("ocrSnap");
			} else if (requestCode == 188) {
				takePhoto();
			} else if (requestCode == 185 || requestCode == 186) {
				if (currentFragment instanceof NavigationFragment) {
					ToolbarHost mainFragment = ((NavigationFragment) currentFragment).currentPage(false);
					if (requestCode == 185) {
						if (mainFragment instanceof MainSearchFragment) {
							((MainSearchFragment) mainFragment).openOcr();
						}
					} else if (mainFragment instanceof FileDetailsFragment) {
						((FileDetailsFragment) mainFragment).onPermissionGranted();
					}
				}
			} else if (requestCode == 191) {
				Uri uri = pendingPermissionUri;
				if (uri != null) {
					openReaderFile(uri);
					pendingPermissionUri = null;
				}
			} else if (requestCode == 192) {
				Uri uri = pendingPermissionUri;
				if (uri != null) {
					openOcrStillImage(uri);
					pendingPermissionUri = null;
				}
			} else if (requestCode == 193) {
				takePhoto();
			} else if (requestCode == 194) {
				openImageGallery();
			}
			if (pendingRunnable != null) {
				handler.post(pendingRunnable);
				pendingRunnable = null;
			}
			return;
		}
		if (requestCode == 185 || requestCode == 187 || requestCode == 189 || requestCode == 186 || requestCode == 188) {
			BelrarenDroid.showCharSequenceDialog(this, "Permission Denied", "Sorry, the Belraren OCR add-on requires permission to access your device's camera.");
		} else if (requestCode == 191 || requestCode == 192) {
			BelrarenDroid.showCharSequenceDialog(this, "Permission Denied", "Sorry, Belraren cannot open this file until you give it permission to access your device's storage. (if you don't want to do that, try opening the file from within Belraren instead)");
		} else if (requestCode == 193) {
			BelrarenDroid.showCharSequenceDialog(this, "Permission Denied", "Sorry, Belraren cannot take a photo until you give it permission to access your device's storage (in order to save the photo).\n\nIf you aren't willing to do that, you can also take a photo with the regular system camera app and \"Share\" it with Belraren from the photo gallery.");
		} else if (requestCode == 194) {
			BelrarenDroid.showCharSequenceDialog(this, "Permission Denied", "Sorry, Belraren cannot open photos from the photo gallery unless you give it permission to access your device's files.\n\nIf you aren't willing to do that, you can also \"Share\" a photo with Belraren from the photo gallery app.");
		}
		pendingRunnable = null;
	}

	/**
	 * Order matters: activityPaused is cleared before the service update, first-resume work runs
	 * once, message 16803 is scheduled three seconds out when a session exists, then the clipboard
	 * check or timestamp record, then at most one deferred launch action, and finally all one-shot
	 * flags are reset so they cannot fire on a later resume.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		activityPaused = false;
		startReaderService(false);
		if (engineHandle == null || getApplicationContext() == null || !(getApplicationContext() instanceof BelrarenDroid)) {
			return;
		}
		BelrarenDroid pdc = (BelrarenDroid) getApplicationContext();
		pdc.ankiModels = null;
		pdc.resourceCache = null;
		((BelrarenDroid) getApplicationContext()).getOrCreateDownloadState(this).activity = this;
		((BelrarenDroid) getApplicationContext()).getOrCreateDownloadState(this).queryPurchases(this);
		if (firstResume) {
			firstResume = false;
			if (((BelrarenDroid) getApplicationContext()).isMuted && !((BelrarenDroid) getApplicationContext()).hidden) {
				drawerLayout.openDrawer(3);
			}
			updateKeepScreenOn();
			handler.postDelayed(new MainActivityTask(this, (byte) 3), 100L);
		}
		if (((BelrarenDroid) getApplicationContext()).importTask != null && ((BelrarenDroid) getApplicationContext()).importTask.activity != this) {
			((BelrarenDroid) getApplicationContext()).importTask.setActivity(this);
		}
		((BelrarenDroid) getApplicationContext()).attachMainActivity(this);
		if (activeFlashSession != null) {
			handler.sendEmptyMessageDelayed(16803, 3000L);
		}
		if (!skipClipboardCheck) {
			// From API 29 the clipboard check is delayed 200 ms through MainActivityTask type 4;
			// below API 29 it runs now.
			if (Build.VERSION.SDK_INT >= 29) {
				handler.postDelayed(new MainActivityTask(this, (byte) 4), 200L);
			} else {
				maybeOpenClipboardReader();
			}
		} else {
			// With skipClipboardCheck the current clip's timestamp is still stored in setting 84,
			// so maybeOpenClipboardReader treats that clip as seen on a later resume.
			long ts = getClipboardTimestamp(this);
			if (ts != 0L) {
				BelrarenEngineApi.setEngineLongPair(engineHandle, 84L, ts);
			}
		}
		if (launchOcrStill) {
			if (BelrarenEngineApi.isEngineReady(engineHandle)) {
				openGalleryPicker();
			}
		} else if (launchScreenReaderShortcut) {
			if (BelrarenEngineApi.isEngineReady(engineHandle)) {
				takePhoto();
			}
		} else if (launchFilePicker) {
			if (BelrarenEngineApi.isEngineReady(engineHandle)) {
				openFilePicker();
			}
		} else if (launchLastOcrFile) {
			if (BelrarenEngineApi.isEngineReady(engineHandle)) {
				String lastPath = getSharedPreferences("ocrprefs", MODE_PRIVATE).getString("lastfilepathv1", null);
				if (lastPath != null) {
					openOcrStillImage(Uri.parse(lastPath));
				}
			}
		} else if (returnedFromCamera && pendingStillUri != null) {
			openOcrStillImage(pendingStillUri);
		} else if (launchPasteFlash) {
			if (BelrarenEngineApi.isEngineDirty(engineHandle)) {
				openLastReaderFile();
			}
		} else if (pendingSection != null) {
			if (pendingSection.equals("dictSearch") && pendingSearchText != null) {
				searchDictionaryWithText(pendingSearchText, false);
			} else if (!openSection(pendingSection, null, pendingSectionArgs, pendingForceInput) && !pendingSection.equals("dictSearch")) {
				openSectionByName("dictSearch");
			}
		}
		if (showClipMonitorToast) {
			long now = System.currentTimeMillis();
			// The toast appears at most once every 600000 ms, ten minutes, tracked by a preference
			// timestamp; the clip timestamp is then stored so that clip is treated as already
			// seen.
			if (now - PreferenceManager.getDefaultSharedPreferences(this).getLong(getString(R.string.androidpref_clipmonitor_alertlastshown), 0L) > 600000L) {
				if (BelrarenEngineApi.getEngineLongValue(engineHandle, 405L) != 0L) {
					Toast.makeText(this, getString(R.string.clip_monitor_toast_toggle), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, getString(R.string.clip_monitor_toast), Toast.LENGTH_SHORT).show();
				}
				PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(getString(R.string.androidpref_clipmonitor_alertlastshown), now).commit();
			}
			showClipMonitorToast = false;
			long ts = getClipboardTimestamp(this);
			if (ts != 0L) {
				BelrarenEngineApi.setEngineLongPair(engineHandle, 84L, ts);
			}
		}
		pendingForceInput = false;
		launchOcrStill = false;
		launchScreenReaderShortcut = false;
		launchFilePicker = false;
		launchLastOcrFile = false;
		launchPasteFlash = false;
		returnedFromCamera = false;
		pendingSection = null;
		pendingSearchText = null;
		pendingSectionArgs = null;
		skipClipboardCheck = false;
	}

	/**
	 * If the default save throws IllegalStateException the activity finishes instead. When the
	 * saved Bundle exceeds 400000 bytes as a Parcel it is cleared entirely, dropping fragment
	 * state, and only the keys added below remain: currentsection, the flash-session flag and
	 * pendingstilluri.
	 */
	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		try {
			super.onSaveInstanceState(bundle);
		} catch (IllegalStateException exception) {
			finish();
			return;
		}
		Parcel parcel = Parcel.obtain();
		bundle.writeToParcel(parcel, 0);
		int dataSize = parcel.dataSize();
		parcel.recycle();
		if (dataSize > 400000) {
			bundle.clear();
		}
		bundle.putString("currentsection", currentSection);
		if (hasActiveFlashSession()) {
			bundle.putBoolean("had_active_flash_session", true);
		}
		if (pendingStillUri != null) {
			bundle.putString("pendingstilluri", pendingStillUri.toString());
		}
	}

	/**
	 * Paging keys for the shown reader or OCR page: volume keys act when setting 765 is on and
	 * arrow keys 19 to 22 when setting 769 is on. Volume up, 21 and 19 call with true; volume
	 * down, 22 and 20 with false; 24 and 25 are the same volume keys. Returns false for other
	 * pages or keys. currentFragment is cast to NavigationFragment, so it must be one.
	 */
	public final boolean handleVolumeKey(int keyCode) {
		boolean volumeHandled = false;
		ToolbarHost fragment = ((NavigationFragment) currentFragment).currentPage(false);
		if (fragment instanceof BelrarenDocumentReaderFragment) {
			BelrarenDocumentReaderFragment readerFragment = (BelrarenDocumentReaderFragment) fragment;
			boolean volumeKey = keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
			if (volumeKey && BelrarenEngineApi.getEngineLongValue(engineHandle, 765L) != 0L) {
				if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					readerFragment.scrollByPage(false);
				} else {
					readerFragment.scrollByPage(true);
				}
				return true;
			}
			boolean arrowKey = keyCode == 21 || keyCode == 22 || keyCode == 19 || keyCode == 20;
			if (arrowKey && BelrarenEngineApi.getEngineLongValue(engineHandle, 769L) != 0L) {
				if (keyCode == 21 || keyCode == 19) {
					readerFragment.scrollByPage(true);
				} else {
					readerFragment.scrollByPage(false);
				}
				return true;
			}
			return volumeHandled;
		}
		if (fragment instanceof OcrFragment) {
			OcrFragment ocrFragment = (OcrFragment) fragment;
			boolean volumeKey = keyCode == 24 || keyCode == 25;
			if (volumeKey && BelrarenEngineApi.getEngineLongValue(engineHandle, 765L) != 0L) {
				if (keyCode == 24) {
					ocrFragment.turnPage(true);
				} else {
					ocrFragment.turnPage(false);
				}
				return true;
			}
			boolean arrowKey = keyCode == 21 || keyCode == 22 || keyCode == 19 || keyCode == 20;
			if (arrowKey && BelrarenEngineApi.getEngineLongValue(engineHandle, 769L) != 0L) {
				if (keyCode == 21 || keyCode == 19) {
					ocrFragment.turnPage(true);
				} else {
					ocrFragment.turnPage(false);
				}
				return true;
			}
			return volumeHandled;
		}
		return volumeHandled;
	}

	/**
	 * Opens FileChooserActivity under request 10868, starting in the folder of the last opened
	 * file when that file still exists, and at the chooser's default otherwise.
	 */
	public final void openLastReaderFile() {
		SharedPreferences prefs = getSharedPreferences("readerprefs", MODE_PRIVATE);
		String lastFilePathRaw = prefs.getString("lastopenfilev1", null);
		String parentPath = null;
		if (lastFilePathRaw != null) {
			File f = new File(lastFilePathRaw);
			if (f.exists()) {
				parentPath = f.getParent();
			}
		}
		FileChooserActivity.openFileChooser(this, null, 0, 10868, parentPath);
	}

	/**
	 * Starts the reader service with the current hide status, shows a toast chosen by the
	 * notification-only preference and setting 412, and records the service as running in
	 * preferences.
	 */
	public final void showScreenReaderEnabled() {
		Intent intent = new Intent(this, BelrarenDroid.getScreenReaderServiceClass());
		putReaderButtonExtra(intent);
		startService(intent);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean canUseAccessibility = getResources().getBoolean(R.bool.can_use_accessibility);
		String label = canUseAccessibility ? "Screen Reader" : "Screen OCR";
		boolean readerOnly = prefs.getBoolean(getString(R.string.screen_reader_use_notification_only_pref), false);
		if (readerOnly) {
			Toast.makeText(this, label.concat(" Notification Enabled"), Toast.LENGTH_SHORT).show();
		} else if (BelrarenEngineApi.getEngineLongValue(engineHandle, 412L) != 0L) {
			Toast.makeText(this, label.concat(" Enabled"), Toast.LENGTH_SHORT).show();
		}
		prefs.edit().putBoolean(getString(R.string.screen_reader_service_running_pref), true).commit();
	}

	/**
	 * Uses the system document picker for any type under request 10865, and falls back to
	 * FileChooserActivity under 10866 when no app handles it; onActivityResult opens either result
	 * as an OCR still image.
	 */
	public final void openFilePicker() {
		Intent filePickerIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
		filePickerIntent.addCategory("android.intent.category.OPENABLE");
		filePickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		filePickerIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		filePickerIntent.setType("*/*");
		try {
			startActivityForResult(filePickerIntent, 10865);
		} catch (ActivityNotFoundException exception) {
			FileChooserActivity.openFileChooser(this, null, 0, 10866, null);
		}
	}

	/**
	 * Deletes the temp file first in every case. On success the longer message is chosen when
	 * plecoengineJNI.qd returns true, the value of plecoengineJNI.dj() is stored in setting 522,
	 * and engine state is persisted.
	 */
	public final void showBackupResult(File backupFile, boolean failed) {
		if (backupFile.exists()) {
			backupFile.delete();
		}
		if (!failed) {
			boolean hasUserDictionaries = plecoengineJNI.qd(EngineHandle.getCPtr(engineHandle), 65535L);
			String message;
			if (hasUserDictionaries) {
				message = "Your flashcards have been backed up successfully.\n\nPlease note that this backup does not include your user dictionary data; to back up your user dictionaries, go into Settings / Manage Dictionaries and tap on the \"Backup Database\" command on each dictionary's detail screen.";
			} else {
				message = "Your flashcards have been backed up successfully.";
			}
			BelrarenDroid.showCharSequenceDialog(this, "Backup Successful", message);
			BelrarenEngineApi.setEngineLongPair(engineHandle, 522L, plecoengineJNI.dj());
			((BelrarenDroid) getApplicationContext()).persistEngineState();
			return;
		}
		BelrarenDroid.showCharSequenceDialog(this, "Backup Failed", "Sorry, your flashcards could not be backed up.");
	}

	/**
	 * Posts the actual swap as DispatchTask type 3 instead of running it now, so it never happens
	 * in the middle of the current call; if the drawer is open, MainActivityTask type 1 follows 50
	 * ms later.
	 */
	public final void showFragment(BaseFragment fragment, String tag) {
		Runnable transaction = new DispatchTask(this, fragment, tag, (byte) 3, false);
		handler.post(transaction);
		boolean drawerOpen = drawerLayout.isDrawerOpen(3);
		if (drawerOpen) {
			handler.postDelayed(new MainActivityTask(this, (byte) 1), 50L);
		}
	}

	/**
	 * Shares request code 10865 with openFilePicker, so a picked image follows the same OCR still
	 * path in onActivityResult.
	 */
	public final void openImageGallery() {
		Intent imageIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
		imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		imageIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		imageIntent.setType("image/*");
		startActivityForResult(imageIntent, 10865);
	}

	/**
	 * Acts only when the shown page's usesOverlayToolbar differs from darkToolbarMode: redoes
	 * padding, title, colours, status bar and drawer icon, then unlocks both drawers (lock mode 0
	 * on gravities 3 and 5).
	 */
	public final void updateReaderTheme() {
		if (!(currentFragment instanceof NavigationFragment)) {
			return;
		}
		boolean currentDark = ((NavigationFragment) currentFragment).usesOverlayToolbar();
		if (darkToolbarMode != currentDark) {
			darkToolbarMode = currentDark;
			updateToolbarPadding();
			setToolbarTitle(toolbarTitle);
			applyToolbarColors();
			Window window = getWindow();
			window.setStatusBarColor(darkToolbarMode ? 0xFF000000 : statusBarColor);
			if (statusBarLayers != null) {
				((ColorDrawable) statusBarLayers.getDrawable(1)).setColor(!darkToolbarMode ? statusBarColor : 0xFF000000);
			}
			updateDrawerIndicator();
			drawerLayout.setDrawerLockMode(0, 3);
			drawerLayout.setDrawerLockMode(0, 5);
		}
	}

	/**
	 * Asks for storage below API 29 (request 193) and then camera (188), each retry coming back
	 * through onRequestPermissionsResult. It then creates the target: from API 29 a temp JPEG in
	 * the app's Pictures folder exposed through the FileProvider authority, below that a new
	 * MediaStore row. The camera writes there, and onActivityResult 10867 opens the result.
	 */
	public final void takePhoto() {
		pendingStillUri = null;
		if (Build.VERSION.SDK_INT < 29) {
			if (PermissionHelper.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
				PermissionHelper.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 193);
				return;
			}
		}
		if (requestCameraPermission(188, false)) {
			return;
		}
		String fileName = "belraren-ocr-" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		if (pendingStillUri == null) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
			try {
				if (Build.VERSION.SDK_INT >= 29) {
					File imageFile = File.createTempFile("belraren-ocr-", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
					pendingStillUri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), imageFile);
				} else {
					pendingStillUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
			} catch (IllegalStateException exception) {
				BelrarenDroid.showCharSequenceDialog(this, "No SD Card", "Sorry, it's not possible to take photos on a device without an SD card.");
				return;
			} catch (UnsupportedOperationException exception) {
				BelrarenDroid.showCharSequenceDialog(this, "No Access", "Sorry, we can't seem to start up your device's image capture system right now. (you can also \"share\" a photo with Belraren OCR from a photo gallery app)");
				return;
			} catch (Exception exception) {
				BelrarenDroid.showCharSequenceDialog(this, "Error", "Sorry, an unknown error occurred attempting to take a photo. (you can also \"share\" a photo with Belraren OCR from a photo gallery app)");
				return;
			}
		}
		Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingStillUri);
		if (Build.VERSION.SDK_INT < 29) {
			ClipData clip = ClipData.newRawUri(null, pendingStillUri);
			cameraIntent.setClipData(clip);
		}
		try {
			startActivityForResult(cameraIntent, 10867);
		} catch (ActivityNotFoundException exception) {
			BelrarenDroid.showCharSequenceDialog(this, "No Access", "Sorry, we can't seem to start up your device's image capture system right now. (you can also \"share\" a photo with Belraren OCR from a photo gallery app)");
		} catch (SecurityException securityException) {
			BelrarenDroid.showCharSequenceDialog(this, "No Access", "Sorry, we can't seem to start up your device's image capture system right now. (you can also \"share\" a photo with Belraren OCR from a photo gallery app)");
		}
	}

	/**
	 * Setting 770 non-zero keeps the screen on while this window is shown; the flag is cleared
	 * otherwise.
	 */
	public final void updateKeepScreenOn() {
		if (engineHandle == null) {
			return;
		}
		long keepAwake = BelrarenEngineApi.getEngineLongValue(engineHandle, 770L);
		if (keepAwake != 0L) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public final boolean hasActiveFlashSession() {
		return activeFlashSession != null;
	}

	/**
	 * Overlay toolbar mode removes top padding so content runs under the half-transparent toolbar;
	 * otherwise the top padding equals the toolbar height, and layout is requested only when it
	 * changed. Before the toolbar is laid out its height is 0.
	 */
	public final void updateToolbarPadding() {
		if (darkToolbarMode) {
			if (contentContainer == null) {
				return;
			}
			contentContainer.setPadding(0, 0, 0, 0);
		} else {
			int height = toolbar.getHeight();
			if (contentContainer == null || contentContainer.getPaddingTop() == height) {
				return;
			}
			contentContainer.setPadding(0, height, 0, 0);
			contentContainer.requestLayout();
		}
	}

	/**
	 * Maps a section name to a list position by counting one row per group and one per item before
	 * the match, then adding 2. For example with groups {dictSearch, dictHistory} and
	 * {settingsSettings}, settingsSettings gives req 3 and checks position 5. flashSessions is
	 * first translated to flashNewSession or flashActiveSession.
	 */
	public final void selectDrawerItem(String section) {
		if (section != null && section.equals("flashSessions")) {
			if (!hasActiveFlashSession() && !((BelrarenDroid) getApplicationContext()).hasSavedFlashSession()) {
				section = "flashNewSession";
			} else {
				section = "flashActiveSession";
			}
		}
		int req = -1;
		boolean reqOn = false;
		for (int i = 0; i < drawerSections.length && !reqOn; i++) {
			++req;
			for (int j = 0; j < drawerSections[i].length; j++) {
				if (!drawerSections[i][j].equals(section)) {
					++req;
					continue;
				}
				reqOn = true;
				break;
			}
		}
		if (req < drawerAdapter.getCount()) {
			if (req >= 0) {
				drawerList.setItemChecked(req + 2, true);
			}
			drawerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Overlay mode paints the toolbar black at alpha 0x7F with a white title; normal mode uses
	 * headerColor with the title coloured by BelrarenDroid.fontScale, the value
	 * updateDrawerIndicator tints the back icon with.
	 */
	public final void applyToolbarColors() {
		if (darkToolbarMode) {
			toolbar.setBackgroundColor(0x7F000000);
			toolbar.setTitleTextColor(ColorStateList.valueOf(0xFFFFFFFF));
		} else {
			toolbar.setBackgroundColor(headerColor);
			toolbar.setTitleTextColor(ColorStateList.valueOf(BelrarenDroid.fontScale));
		}
	}

	/**
	 * Resolves icons from theme attributes, so they follow the current theme: setting 50 chooses
	 * fanIcon or jianIcon and setting 360 nightIcon or dayIcon.
	 */
	public final void updateToolbarIcons() {
		boolean nightMode = BelrarenEngineApi.getEngineLongValue(engineHandle, 360L) != 0L;
		boolean traditional = BelrarenEngineApi.getEngineLongValue(engineHandle, 50L) != 0L;
		TypedValue tv = new TypedValue();
		getTheme().resolveAttribute(traditional ? R.attr.fanIcon : R.attr.jianIcon, tv, true);
		sctcToggle.setImageResource(tv.resourceId);
		getTheme().resolveAttribute(nightMode ? R.attr.nightIcon : R.attr.dayIcon, tv, true);
		dayNightToggle.setImageResource(tv.resourceId);
	}

	/**
	 * Serves both the OCR open menu and its Extra variants, and returns false for unknown ids so
	 * the caller can pass them on. lastStillFilePathRaw is used only by Open Last File, which
	 * openSection removes when nothing is remembered.
	 */
	public final boolean handleOcrMenuItem(MenuItem item, String lastStillFilePathRaw) {
		if (item.getItemId() == R.id.OCROpenLastFile) {
			openOcrStillImage(Uri.parse(lastStillFilePathRaw));
			return true;
		}
		if (item.getItemId() == R.id.OCROpenFromGallery || item.getItemId() == R.id.OCRStillExtraFromGallery) {
			openGalleryPicker();
			return true;
		}
		if (item.getItemId() == R.id.OCROpenFromFile || item.getItemId() == R.id.OCRStillExtraFromFile) {
			openFilePicker();
			return true;
		}
		if (item.getItemId() != R.id.OCROpenTakePicture && item.getItemId() != R.id.OCRStillExtraTakePicture) {
			return false;
		}
		takePhoto();
		return true;
	}
}
