/*
 * Starts a file picker or saver for a caller and also implements a built-in folder browser used as
 * the fallback. openFileChooser and openFileSaver work out a legacy flag from the caller's flags,
 * the device and a preference, then try the system ACTION_OPEN_DOCUMENT or ACTION_CREATE_DOCUMENT
 * picker; if that is skipped or fails, they start this activity with extras for night mode, saving
 * mode, default name and MIME type. While running, the activity stacks one FileChooserFragment per
 * folder on the fragment back stack, naming each entry by its absolute path, so currentPath and
 * the title follow the top entry. navigateTo either pushes a folder or returns the chosen file as
 * a file URI. The media-removed receiver is registered only between onResume and onPause.
 */
package com.belraren.chinesesystem.filechooser;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileChooserDialogListener;
import unnamed.MiuiSaveRetryCallback;
import unnamed.FileChooserFragment;
import unnamed.AddonsUpdateReceiver;

public class FileChooserActivity extends FragmentActivity implements FragmentManager.OnBackStackChangedListener
{
	/**
	 * Resolved once when the class loads and used as the first folder shown when there is no saved
	 * state.
	 */
	public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	public FragmentManager fragmentManager;
	public String currentPath;
	public boolean savingMode;
	public String defaultSaveName;
	public String requestedMimeType;
	
	/**
	 * Registered in onResume and unregistered in onPause; the (byte) 3 argument is passed on
	 * unchanged.
	 */
	public final AddonsUpdateReceiver mediaRemovedReceiver = new AddonsUpdateReceiver(this, (byte) 3);
	
	/**
	 * Reads the boolean nightMode attribute from the caller's theme and, when it is true, sets the
	 * "nightmode" extra that onCreate uses to switch to the dark Holo theme. A theme without the
	 * attribute yields the default false, and a NotFoundException leaves the intent unchanged.
	 */
	public static void putNightMode(Activity activity, Intent i)
	{
		try
		{
			TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {R.attr.nightMode});
			if (a.getBoolean(0, false)) i.putExtra("nightmode", true);
			a.recycle();
		}
		catch (Resources.NotFoundException e) { }
	}

	/**
	 * Bit 2 of the caller's flags suppresses the one-time MIUI alert.
	 */
	public static final byte miuiBypassFlag = 2;
	/**
	 * Because this is true, bit 1 of flags is the caller's request for the built-in chooser; for
	 * example flags 3 requests it and also bypasses the MIUI alert.
	 */
	public static final boolean defaultOpenFlag = true;

	/**
	 * The order of checks decides the result: API 29+ returns false before any vendor test, Meizu
	 * returns true, ChromeOS ARC or desktop returns the saving argument so only saving uses the
	 * built-in chooser there, and MIUI and Huawei builds return true. For example, an API 28
	 * Chromebook opening a file gets false.
	 */
	public static boolean useLegacyChooser(boolean saving)
	{
		if (Build.VERSION.SDK_INT >= 29)
			return false;
		if (Build.FINGERPRINT.contains("Flyme_OS") || Build.PRODUCT.contains("meizu"))
			return true;
		if ((Build.MANUFACTURER.equals("chromium") && Build.HARDWARE.equals("arc")) || BelrarenDroid.isDesktopDevice)
			return saving;
		if (BelrarenDroidMainActivity.isMiuiDevice())
			return true;
		try { if (Build.FINGERPRINT.contains("Huawei")) return true; }
		catch (Throwable t) { }
		return false;
	}

	/**
	 * Once this preference is stored, openFileChooser and openFileSaver no longer show the alert.
	 * It does nothing on non-MIUI devices, writes synchronously with commit, and ignores any
	 * failure.
	 */
	public static void markMiuiAlertShown(FragmentActivity a)
	{
		if (!BelrarenDroidMainActivity.isMiuiDevice()) return;
		try
		{
			PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean(a.getString(R.string.miui_file_picker_alert_shown_pref), true).commit();
		}
		catch (Exception e) { }
	}

	public static void openFileChooser(Activity activity, Fragment fragment, int flags, int requestCode, String startingPath)
	{
		// With defaultOpenFlag true, the mask is 1, so legacy starts as whether the caller set bit
		// 1.
		boolean legacy = (flags & (defaultOpenFlag ? 1 : 0)) != 0;
		if (BelrarenDroidMainActivity.isMiuiDevice())
		{
			boolean alertShown = false;
			try { alertShown = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.miui_file_picker_alert_shown_pref), false); }
			catch (Exception e) { }
			// The alert appears only on MIUI when it has not been shown and the caller asked for
			// neither the built-in chooser nor the bypass. The listener gets the same arguments,
			// and this call returns without starting any picker.
			if (!alertShown && !legacy && (flags & miuiBypassFlag) == 0)
			{
				BelrarenDroid.showMessageDialog(activity, "MIUI Issue", activity.getString(R.string.miui_file_chooser_alert), new FileChooserDialogListener(activity, fragment, flags, requestCode, startingPath));
				return;
			}
		}

		//check force legacy pref
		if (Build.VERSION.SDK_INT < 33 && !legacy)
		{
			boolean forceLegacyChooser = false;
			// The preference is consulted only below API 29. On API 29 to 32 useLegacyChooser also
			// returns false, so a caller without bit 1 always gets the system picker there.
			if (Build.VERSION.SDK_INT < 29)
			{
				try { forceLegacyChooser = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.force_legacy_file_chooser_pref), false); }
				catch (Exception e) { }
			}
			// This runs only when the caller did not request legacy, so an explicit request is
			// never overridden here.
			legacy = forceLegacyChooser || useLegacyChooser(false);
		}

		// Storage Access Framework, always used on API 33+
		if (!legacy || Build.VERSION.SDK_INT >= 33)
		{
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			// The persistable grant lets the caller keep access to the returned URI by taking a
			// persistable permission on it.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
			// If starting the system picker throws, for example because no activity handles the
			// intent, the exception is swallowed and control falls through to the built-in
			// chooser, even on API 33+.
			try
			{
				if (fragment != null) fragment.startActivityForResult(intent, requestCode);
				else activity.startActivityForResult(intent, requestCode);
				return;
			}
			catch (Exception e) { }
		}

		//legacy chooser
		Intent i = new Intent(activity, FileChooserActivity.class);
		if (startingPath != null) i.putExtra("path", startingPath);
		putNightMode(activity, i);
		// The result is delivered to the fragment when one is given, otherwise to the activity.
		if (fragment != null) fragment.startActivityForResult(i, requestCode);
		else activity.startActivityForResult(i, requestCode);
	}
	/**
	 * Follows the same decision path as openFileChooser, but passes true to useLegacyChooser and
	 * creates a document instead of opening one. defExt is used as the suggested file name.
	 */
	public static void openFileSaver(Activity activity, Fragment fragment, int flags, int requestCode, String mimeType, String defExt)
	{
		boolean legacy = (flags & (defaultOpenFlag ? 1 : 0)) != 0;
		if (BelrarenDroidMainActivity.isMiuiDevice())
		{
			boolean alertShown = false;
			try { alertShown = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.miui_file_picker_alert_shown_pref), false); }
			catch (Exception e) { }
			if (!alertShown && !legacy && (flags & miuiBypassFlag) == 0)
			{
				// The MIUI retry callback receives the save arguments, so a later retry can repeat
				// this same save request.
				BelrarenDroid.showMessageDialog(activity, "MIUI Issue", activity.getString(R.string.miui_file_chooser_alert), new MiuiSaveRetryCallback(activity, fragment, flags, requestCode, mimeType, defExt));
				return;
			}
		}

		if (Build.VERSION.SDK_INT < 33 && !legacy)
		{
			boolean forceLegacyChooser = false;
			if (Build.VERSION.SDK_INT < 29)
			{
				try { forceLegacyChooser = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.force_legacy_file_chooser_pref), false); }
				catch (Exception e) { }
			}
			legacy = forceLegacyChooser || useLegacyChooser(true);
		}
		// Storage Access Framework, always used on API 33+
		if (!legacy || Build.VERSION.SDK_INT >= 33)
		{
			Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
			intent.setType(mimeType);
			// Shown by the system picker as the suggested name for the new document.
			intent.putExtra(Intent.EXTRA_TITLE, defExt);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			try
			{
				if (fragment != null) fragment.startActivityForResult(intent, requestCode);
				else activity.startActivityForResult(intent, requestCode);
				return;
			}
			catch (Exception e) { }
		}

		//legacy Chooser
		Intent i = new Intent(activity, FileChooserActivity.class);
		// The MIME type travels as the intent type; onCreate reads it back with getType only in
		// saving mode.
		i.setType(mimeType);
		i.putExtra("saving", true);
		i.putExtra("defaultsavename", defExt);
		putNightMode(activity, i);
		if (fragment != null) fragment.startActivityForResult(i, requestCode);
		else activity.startActivityForResult(i, requestCode);
	}

	/**
	 * Each back stack entry's name is the absolute path passed to addToBackStack, so the top entry
	 * is the folder on screen. With an empty stack the path becomes "/", which matches the
	 * unstacked first fragment whenever showPathFragments reached the filesystem root.
	 */
	@Override
	public void onBackStackChanged()
	{
		if (fragmentManager.getBackStackEntryCount() > 0)
		{
			FragmentManager.BackStackEntry bsre = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount()-1);
			currentPath = bsre.getName();
		}
		else currentPath = "/";

		setTitle(currentPath);
		// Invalidating the menu makes onCreateOptionsMenu re-evaluate whether the up button is
		// shown for the new depth.
		if (showHomeUp) invalidateOptionsMenu();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		fragmentManager = getSupportFragmentManager();
		// The listener is attached before any fragment is committed, so every push and pop updates
		// currentPath and the title.
		fragmentManager.addOnBackStackChangedListener(this);

		if (getIntent().getBooleanExtra("nightmode", false))
		{
			setTheme(android.R.style.Theme_Holo);
			getActionBar().setLogo(R.drawable.logo_night);
		}

		// These fields are set before any fragment is built because showPathFragments and
		// navigateTo pass them to every FileChooserFragment. In open mode they stay null.
		savingMode = getIntent().getBooleanExtra("saving", false);
		if (savingMode)
		{
			defaultSaveName = getIntent().getStringExtra("defaultsavename");
			requestedMimeType = getIntent().getType();
		}

		// On recreation the FragmentManager restores the fragments and back stack itself, so only
		// the path is read back from the bundle.
		if (savedInstanceState == null)
		{
			// Fragments are built only once WRITE_EXTERNAL_STORAGE is granted; otherwise
			// onRequestPermissionsResult builds them after the user answers.
			currentPath = externalStorageRoot;

			// Check storage permission.
			if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				androidx.core.app.ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE} , 0);
			else showPathFragments();
		}
		else currentPath = savedInstanceState.getString("path");

		setTitle(currentPath);
	}

	/**
	 * Builds the ancestor chain outermost first and shows it as stacked fragments, so each up
	 * press climbs one level. For /storage/emulated/0 the list is /, /storage, /storage/emulated,
	 * /storage/emulated/0: "/" is added without a back stack entry, and the other three are
	 * pushed.
	 */
	public void showPathFragments()
	{
		boolean first = true;
		File current = new File(currentPath);

		List<File> pathContents = new ArrayList<File>();

		pathContents.add(0, current);
		current = current.getParentFile();
		// The list holds at most 10 folders, so a deeper path keeps only its 10 innermost levels.
		while (current != null && pathContents.size() < 10)
		{
			pathContents.add(0, current);
			File next = current.getParentFile();
			// Stops at the root, whose parent is null, or if a parent resolves to the same path.
			if (next == null || next.getAbsolutePath().equals(current.getAbsolutePath())) break;
			current = next;
		}

		for (File f : pathContents)
		{
			FileChooserFragment fragment = FileChooserFragment.newInstance(f.getAbsolutePath(), requestedMimeType, defaultSaveName, savingMode);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (first)
			{
				transaction.add(android.R.id.content, fragment, null);
				transaction.commitAllowingStateLoss();
				first = false;
			}
			else
			{
				transaction.replace(android.R.id.content, fragment, null);
				transaction.setTransition(4097); // TRANSIT_FRAGMENT_OPEN
				// The entry name is the folder path that onBackStackChanged reads back as
				// currentPath.
				transaction.addToBackStack(f.getAbsolutePath());
				transaction.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Only one permission is requested, so only the first result is checked. On denial no
		// fragments are created and an alert is shown instead.
		if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) showPathFragments();
		else BelrarenDroid.showAlertDialog(this, "Permission Needed", "Sorry, but Lexiview needs permission to access your device's storage in order to open or save files.", true);
	}

	public static final boolean showHomeUp = true;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (showHomeUp)
		{
			// Up is enabled only when a back stack entry exists, meaning the outermost folder is
			// not the one on screen.
			boolean haveParentFragment = fragmentManager.getBackStackEntryCount() > 0;
			final ActionBar actionBar = getActionBar();
			if (haveParentFragment)
			{
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeButtonEnabled(true);
			}
			else
			{
				actionBar.setDisplayHomeAsUpEnabled(false);
				actionBar.setHomeButtonEnabled(false);
			}
		}
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// Back closes the picker without setting a result, so the caller gets RESULT_CANCELED;
		// only the up button moves to the parent folder.
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// action bar up button pops the back stack
		case android.R.id.home:
			// Popping the stack fires onBackStackChanged, which updates currentPath, the title and
			// the up button.
			fragmentManager.popBackStack();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Must stay paired with registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(mediaRemovedReceiver);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		IntentFilter oldFilter = new IntentFilter();
		oldFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// 2 = RECEIVER_EXPORTED
		registerReceiver(mediaRemovedReceiver, oldFilter, 2);
	}

	// save current browsed folder
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		// onCreate reads this value back when the activity is recreated.
		savedInstanceState.putString("path", currentPath);
	}

	public void navigateTo(File file)
	{
		if (file == null) Toast.makeText(this, R.string.error_selecting_file, Toast.LENGTH_SHORT).show();
		else if (file.isDirectory())
		{
			// Set right away; onBackStackChanged sets the same value again when the transaction
			// runs.
			currentPath = file.getAbsolutePath();

			FileChooserFragment fragment = FileChooserFragment.newInstance(currentPath, requestedMimeType, defaultSaveName, savingMode);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(android.R.id.content, fragment, null);
			transaction.setTransition(4097); // TRANSIT_FRAGMENT_OPEN
			transaction.addToBackStack(currentPath);
			transaction.commitAllowingStateLoss();
		}
		else
		{
			Uri uri = Uri.fromFile(file);
			setResult(RESULT_OK, new Intent().setData(uri));
			FileChooserActivity.this.finish();
		}
	}
}
