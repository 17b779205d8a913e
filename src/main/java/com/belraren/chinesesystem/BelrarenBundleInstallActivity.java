/*
 * Downloads and installs the app's data bundles on a small dialog-style screen that has a message,
 * a progress bar and two buttons. onCreate picks an install mode from the intent extras. It then
 * either asks about re-downloading, when storage is shared or its location changed, or moves on to
 * chooseInstallLocation. That method may let the user pick a storage volume before initDownloader
 * creates the BundleInstaller and runs InstallerInitTask. The installer reports back through the
 * BundleListener callbacks, which confirm the download size, update the view, retry failures, or
 * show completion and post to the handler. The installer, both BundleInfo records and the flags
 * are shared by the click handler, the callbacks and the helper tasks and listeners.
 */
package com.belraren.chinesesystem;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Acts both as the click listener for its two buttons and as the installer's listener, and
 * onDestroy unhooks it from the installer.
 */
public class BelrarenBundleInstallActivity extends Activity implements View.OnClickListener,BundleListener
{
	Button primaryButton;
	Button secondaryButton;
	ProgressBar progressBar;
	TextView messageView;
	
	/**
	 * Created only in initDownloader, so it is null until then; onDestroy checks for that.
	 */
	BundleInstaller installer;
	/**
	 * Filled from the installer in onBundleInfo; onClick treats a null primaryBundle as nothing
	 * running.
	 */
	BundleInfo primaryBundle;
	BundleInfo secondaryBundle;
	ActivityHandler handler;
	/**
	 * Set by isCurrentBundle: bundlePath for a file with the expected header but another version,
	 * staleBundlePath for a file whose header doesn't match.
	 */
	String bundlePath;
	String staleBundlePath;
	/**
	 * Fixed in onCreate as one of FIRST_INSTALL, MANDATORY or OPTIONAL.
	 */
	private int installMode;
	/**
	 * Set when a bundle reaches COMPLETE while downloads are still pending; from then on, clicks
	 * act on secondaryBundle when it exists.
	 */
	boolean bundleReady = false;
	boolean lacksStoragePermission = false;
	/**
	 * True when the installer package is Google Play's; beginDownload then looks for an existing
	 * obb before downloading.
	 */
	private boolean fromPlayStore = false;
	/**
	 * Makes beginDownload skip the obb search; set on failure type 1, or when the bundle directory
	 * or package name is unknown.
	 */
	boolean forceDownload = false;
	/**
	 * Returned from onProgress, so the installer learns that finishDownload has run.
	 */
	private boolean cancelled = false;
	
	/**
	 * The mandatory extra is checked first, so an intent that sets both counts as mandatory.
	 */
	public static String OPTIONAL_UPDATE_EXTRA = "is_optional_update";
	public static String MANDATORY_UPDATE_EXTRA = "is_mandatory_update";
	static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// When the task is resumed from recents, this screen is skipped and the main activity
		// comes forward; CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of stacking
		// a new one.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)!=0)
		{ 	// launched from history - go straight to the main activity
			Intent launchIntent = new Intent(this,BelrarenDroidMainActivity.class);
	        launchIntent.setAction(Intent.ACTION_MAIN);
	        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        startActivity(launchIntent);
	        finish();
	        return;
		}
		
		// make sure the app is initialized before we start
		((BelrarenDroid)getApplicationContext()).initialize();
		
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.bundle_download_dialog);
		// The NullPointerException is swallowed so the screen still opens without the icon.
		try
		{
			getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,R.drawable.icon);
		}
		catch(NullPointerException exc)
		{
		}
		
		// on extra-large screens, don't take up the entire width of the screen
		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				==Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{
			Display display = getWindowManager().getDefaultDisplay();
			Point displaySize = new Point();
			display.getSize(displaySize);
			// For example, a display 2560 pixels wide gives a window 1280 pixels wide.
			int width = displaySize.x;
			getWindow().setLayout(width/2,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		else getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// keep the screen on during the download
		findViewById(R.id.BundleDownloadBody).setKeepScreenOn(true);
		
		fromPlayStore = false;
		// getInstallerPackageName returns null when no store installed the app, hence the null
		// check.
		String installer = getPackageManager().getInstallerPackageName(getPackageName());
		if(installer!=null&& installer.equals("com.android.vending")) // com.android.vending = Google Play
			fromPlayStore = true;
		
		progressBar = (ProgressBar)findViewById(R.id.BundleDownloadProgress);
		messageView = (TextView)findViewById(R.id.BundleDownloadMessage);
		primaryButton = (Button)findViewById(R.id.BundleDownloadButton);
		secondaryButton = (Button)findViewById(R.id.BundleRetryButton);
		
		primaryButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		
		// The handler holds only a weak reference, so pending messages don't keep a destroyed
		// activity reachable.
		handler = new ActivityHandler(new WeakReference<BelrarenBundleInstallActivity>(this));
		
		// intent extras tell us whether this is a mandatory or an optional update;
		// without them, this is a first install
		if(getIntent().getBooleanExtra(MANDATORY_UPDATE_EXTRA, false)) // this means a mandatory update
			installMode = InstallMode.MANDATORY;
		else if(getIntent().getBooleanExtra(OPTIONAL_UPDATE_EXTRA, false)) // this means this an optional update, that user can skip
			installMode = InstallMode.OPTIONAL;
		else
			installMode = InstallMode.FIRST_INSTALL;
		
		// if storage is shared (e.g. over USB) or the file location changed, ask whether to re-download
		File externalStorage = Environment.getExternalStorageDirectory();
		String state = Environment.getExternalStorageState();
		boolean fileLocChanged = getIntent().getBooleanExtra("file_loc_changed", false);
		// Only a first install can get this dialog; both kinds of update go straight to
		// chooseInstallLocation.
		if(installMode == InstallMode.FIRST_INSTALL
				&&((externalStorage!=null
					&&state.equals(Environment.MEDIA_SHARED))||fileLocChanged))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if(fileLocChanged)
			{
				builder.setTitle("Storage Location Changed");
				builder.setMessage("Belraren cannot access any data files in its previous file storage location on your device; this might be because you've connected it to a computer as a USB drive.\n\nWould you like to re-download "+
				"Belraren's data files from scratch, or exit?");
			}
			else
			{
				builder.setTitle("Storage Not Accessible");
				builder.setMessage("Belraren cannot access any data files in your device's storage memory right now; this might be because you've connected it to a computer as a USB drive.\n\nWould you like to re-download "+
					"Belraren's data files from scratch to your device's internal memory, or exit?");
			}
			// Both choices are handed to listeners that hold this activity; on this path
			// chooseInstallLocation is not called from here.
			builder.setPositiveButton("Re-download", new RedownloadListener(this));
			builder.setNegativeButton("Exit", new ExitListener(this));
			builder.create().show();			
		}
		else chooseInstallLocation();
	}

	
	/**
	 * Looks for an already downloaded main obb in the bundle directory. A match is checked by
	 * ObbCheckTask; otherwise BundleSearchTask runs. With no directory or package name, it forces
	 * a download and posts message 4662 to the handler.
	 */
	private void checkExistingObb()
	{
		String dir = ((BelrarenDroid)getApplicationContext()).getBundleDir();
		String packageName = getApplicationContext().getPackageName();
		
		if(dir!=null&&packageName!=null)
		{
			// Escapes the dots so they match literally, e.g. "main.12.com.belraren.chinesesystem.obb"
			// matches but "mainX12..." does not.
			packageName = packageName.replaceAll("\\.","\\\\.");
			
			File obbDirFile = new File(dir);
			if(obbDirFile.exists()&&obbDirFile.isDirectory())
			{
				// request the storage permission before listing the files
				int checkVal = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if(checkVal!=PackageManager.PERMISSION_GRANTED)
				{
					// Returns after asking; onRequestPermissionsResult calls this method again
					// once access is granted, so the listing runs on that second pass.
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
					return;
				}
				
				// look for an existing main .obb file for this package
				File[] files = obbDirFile.listFiles();
				if(files!=null)
				{
					// Only the first matching file is checked. listFiles gives no defined order,
					// so when several files match, any one of them may be picked.
					for(int x=0;x<files.length;x++)
					{
						File file = files[x];
						if(file!=null&&file.getName().matches("main\\.[0-9]+\\."+packageName+"\\.obb"))
						{
							new ObbCheckTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,file);
							return;
						}
					}
				}
			}
			
			// Reached when the directory is missing, can't be listed or holds no matching file.
			new BundleSearchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			forceDownload = true;
			handler.sendEmptyMessage(4662);
		}
	}
	
	
	// true if the file holds bundles of the current version; otherwise remembers its path
	boolean isCurrentBundle(File file)
	{
		// Needs installer to be set. header[0] must equal 4097 and header[1] the
		// bundle_packages_version resource. A header that matches the first but not the second
		// records bundlePath, any other header records staleBundlePath, and a missing file changes
		// neither.
		if(file.exists())
		{
			long[] header = installer.readBundleHeader(file);
			if(header!=null&&header.length>=2&&header[0]==4097L)
			{
				if(header[1]==Integer.parseInt(getString(R.string.bundle_packages_version)))
					return true;
				bundlePath = file.getAbsolutePath();
			}
			else staleBundlePath = file.getAbsolutePath();
		}
		return false;
	}
	
	
	/**
	 * Also runs again after every failure reported through onBundleFailed.
	 */
	final void beginDownload()
	{
		if(fromPlayStore&&!forceDownload)
			checkExistingObb();
		else
			installer.startInstall();
	}
	
	
	final void chooseInstallLocation()
	{
		// remember whether we lack the storage write permission
		int checkVal = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Only recorded here; the permission is requested later, in checkExistingObb.
		if(checkVal!=PackageManager.PERMISSION_GRANTED)
		{
			lacksStoragePermission = true;
		}

		// with more than one external storage location, let the user choose where to install the bundles
		if(Build.VERSION.SDK_INT>=19)
		{
			// getExternalFilesDirs returns one entry per storage volume; fewer than two leaves
			// nothing to choose, so the default location is used.
			File[] dirs = getExternalFilesDirs(null);
			if(dirs==null||dirs.length<2)
				initDownloader();
			else
			{
				// A stored install directory skips the dialog.
				if(((BelrarenDroid)getApplicationContext()).getInstallDir()!=null)
				{
					((BelrarenDroid)getApplicationContext()).setInstallDir(((BelrarenDroid)getApplicationContext()).getInstallDir());
					initDownloader();
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Choose Install Location:");
				// For example, minimum_install_mb of 100 gives 1024*1024*5*100 = 524,288,000
				// bytes; the long casts keep larger values from overflowing int arithmetic.
				long neededAvailable = (long)1024*(long)1024*(long)5*Long.parseLong(getResources().getString(R.string.minimum_install_mb));
				CharSequence[] items = new CharSequence[dirs.length];
				int[] lowSpace = new int[dirs.length];
				File[] dirFiles = new File[dirs.length];

				// setPos packs the usable volumes at the front of items, lowSpace and dirFiles,
				// while each label keeps its original index, so skipping the second volume lists
				// "Card 1" and "Card 3".
				int setPos = 0;
				for(int x=0;x<items.length;x++)
				{
					// skip entries without a usable path
					if(dirs[x]!=null&&dirs[x].getAbsolutePath()!=null)
					{
						try
						{
							// StatFs throws IllegalArgumentException for a path it can't read, and
							// that volume is skipped.
							StatFs stats = new StatFs(dirs[x].getAbsolutePath());
							long available = stats.getAvailableBytes();
							// For example, 3,221,225,472 available bytes shows as 3072.0 MB.
							items[setPos] = String.format("Card %d (%.1f MB available)",x+1,(float)available/1048576f);
							
							if(available<neededAvailable)
								lowSpace[setPos] = 1;
							else
								lowSpace[setPos] = 0;
							dirFiles[setPos] = dirs[x];
							setPos++;
						}
						catch (IllegalArgumentException exc) {}
					}
				}
	
				// With no usable volume the default is kept; with exactly one it is stored without
				// asking.
				if(setPos==0)
					initDownloader();
				else if(setPos==1)
				{
					if(dirFiles[0]!=null&&dirFiles[0].getAbsolutePath()!=null)
						((BelrarenDroid)getApplicationContext()).setInstallDir(dirFiles[0]);
					initDownloader();
				}
				else
				{
					// Only the first setPos slots are filled, so the list is trimmed before the
					// dialog sees it; item n then matches dirFiles[n] in CardSelectListener.
					CharSequence[] finalizedItems = new CharSequence[setPos];
					System.arraycopy(items,0,finalizedItems,0,setPos);
					builder.setItems(finalizedItems, new CardSelectListener(this,dirFiles));
					builder.setOnCancelListener(new CardCancelListener(this));
					builder.create().show();
				}
			}
		}
		else initDownloader();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// The only request issued in this file is code 0 in checkExistingObb, so the code is not
		// checked. An empty grantResults counts as a denial.
		if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED)
		{
			checkExistingObb();
		}
		else
		{
			BelrarenDroid.showAlert(this, "Permission Denied","Sorry, we need access to your device's files in order to access our app's data - please run Belraren again and enable file storage access when prompted.");
		}
	}


	final void initDownloader()
	{	
		// Each call builds a new installer bound to this activity as both context and listener,
		// then starts InstallerInitTask on the thread pool.
		installer = new BundleInstaller(this,true);
		installer.setContext(this);
		installer.setListener(this);
		
		new InstallerInitTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	
	@Override
	public final void onBundleFailed(int failureType)
	{
		// RETRYING hides the progress bar, so the -1 only matters if the state changes. Failure
		// type 1 sets forceDownload, so the retry skips the obb search.
		updateView(-1.0f,"Failed, re-downloading...",BundleState.RETRYING);
		if(failureType == 1)
			forceDownload = true;
		beginDownload();
	}
	

	@Override
	final public void onBundleComplete()
	{
		showCompleted();
	}
	

	@Override
	public void onDestroy()
	{
		if(installer!=null)
		{
			// The installer is given the application context and no listener, so it no longer
			// refers to this activity.
			installer.setContext(getApplicationContext());
			installer.setListener(null);
		}
		super.onDestroy();
	}
	

	@Override
	public void onClick(View v)
	{
		boolean retry = false;
		if(v==primaryButton)
		{
			// Exits without asking when nothing is running: no bundle info yet, or the primary
			// bundle stopped or failed. Once bundleReady is set, the secondary bundle's state
			// decides.
			if(primaryBundle==null||primaryBundle.state==BundleState.STOPPED||primaryBundle.state==BundleState.FAILED)
				finishDownload(false);
			else
			{
				if(bundleReady&&secondaryBundle!=null&&(secondaryBundle.state==BundleState.STOPPED
						||secondaryBundle.state==BundleState.FAILED))
					finishDownload(false);
				else // not done, give the user a confirmation dialog
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Cancel");
					builder.setMessage("Are you sure you want to cancel downloading Belraren's required data files?");
					builder.setPositiveButton("Yes", new CancelYesListener(this));
					builder.setNegativeButton("No", new CancelNoListener(this));
					builder.create().show();
				}
			}
		}
		else if(v==secondaryButton)
		{
			// The retry goes to the secondary bundle once bundleReady is set, and to the primary
			// bundle otherwise.
			if(bundleReady&&secondaryBundle!=null)
				retry = installer.retryBundle(secondaryBundle);
			else if(primaryBundle!=null)
				retry = installer.retryBundle(primaryBundle);
			if(!retry) // for synchronous errors, we don't send out a message
				updateView(0.0f,"Failed",BundleState.FAILED);
		}
	}

	
	final void finishDownload(boolean networkDone)
	{
		// Set first so the next onProgress returns true.
		cancelled = true;
		// An optional update can be skipped, so the app is marked as having its bundles and is
		// launched; the other modes just close this screen.
		if(installMode==InstallMode.OPTIONAL)
		{
			if(networkDone)
			{
				String ver = getString(R.string.bundle_packages_version);
				int version = Integer.parseInt(ver);
				SharedPreferences prefs = getSharedPreferences("bundleprefs", 0);
				// Stores the bundle_packages_version resource as an int; commit writes
				// synchronously.
				prefs.edit().putInt("lastapprovedbundle", version).commit();
			}
			((BelrarenDroid)getApplicationContext()).bundleInstalled = true;
			AppLauncher.launch(this);
		}
		else finish();
	}
	
	
	@Override
	final public void onConnectionFailed()
	{
		// An optional update falls back to launching the app; a first install or a mandatory
		// update shows an error dialog whose OK goes to FailConnectOkListener.
		if(installMode==InstallMode.OPTIONAL)
		{
			finishDownload(false);
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.bundledl_failconnect_title));
			builder.setIcon(R.drawable.icon);
			builder.setMessage(getString(R.string.bundledl_failconnect_message));
			builder.setPositiveButton("OK", new FailConnectOkListener(this));
			builder.show();
		}
	}


	@Override
	final public void onBundleInfo(boolean isCND)
	{
		primaryBundle = installer.getPrimaryBundle();
		// Asks for confirmation only when the primary bundle is out of date and the activity isn't
		// finishing; in every other case nothing is shown here.
		if(primaryBundle!=null&&!primaryBundle.upToDate&&!isFinishing())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon);
			
			long bundleSize = primaryBundle.size;
			secondaryBundle = installer.getSecondaryBundle();
			if(secondaryBundle!=null)
				bundleSize += secondaryBundle.size;
			// For example, 52,428,800 + 10,485,760 bytes = 62,914,560, shown as "60.0 MB".
			String sizeString = String.format(Locale.getDefault(),"%.1f MB",(double)bundleSize/(double)(1024*1024));
			String serverString;
			if(primaryBundle.fromGooglePlay)
				serverString = "Google Play";
			else
				serverString = "our web server";
			
			if(installMode==InstallMode.FIRST_INSTALL)
			{
				builder.setTitle(R.string.bundledl_welcome_title);
				builder.setMessage(String.format(getString(R.string.bundledl_welcome_message),sizeString,serverString));
			}
			else if(installMode==InstallMode.MANDATORY)
			{
				builder.setTitle(R.string.bundledl_mandatoryupdate_title);
				builder.setMessage(String.format(getString(R.string.bundledl_mandatoryupdate_message),sizeString,serverString));
			}
			else if(installMode==InstallMode.OPTIONAL)
			{
				builder.setTitle(R.string.bundledl_optionalupdate_title);
				builder.setMessage(String.format(getString(R.string.bundledl_optionalupdate_message),sizeString,serverString));
			}
			builder.setPositiveButton("Yes",new ConfirmYesListener(this));

			// for optional, we use a neutral button and negative button
			if(installMode==InstallMode.OPTIONAL)
			{
				builder.setNeutralButton("No", new OptionalNoListener(this));
				builder.setNegativeButton("Don't Ask Again", new DontAskAgainListener(this));
			}
			else
			{
				builder.setNegativeButton("No",new MandatoryNoListener(this));
			}
			// Cancelling the dialog, for example with Back, goes to DismissListener rather than to
			// either button.
			builder.setOnCancelListener(new DismissListener(this));
			builder.create().show();
		}
	}
	
	
	@Override
	final public boolean onProgress(float progress,String description)
	{
		updateView(progress,description,BundleState.DOWNLOADING);
		// Stays false until finishDownload runs.
		return cancelled;
	}


	@Override
	final public void onStatusIdle()
	{
	}

	
	@Override
	final public void onBundleStatus(BundleInfo bundleInfo)
	{
		// Completion is shown only once no downloads are pending; an earlier COMPLETE only sets
		// bundleReady, which points the buttons at the secondary bundle.
		if(bundleInfo.state==BundleState.COMPLETE&&!installer.hasPendingDownloads())
		{
			if(secondaryBundle!=null) // record the current app version code
			{
				BelrarenDroid app = (BelrarenDroid)getApplicationContext();
				try
				{
					// Any failure to read the package info or to write the preference is
					// swallowed, so completion still shows.
					PackageInfo pInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
					prefs.edit().putInt("lastOpenAppVersion",pInfo.versionCode).commit();
				}
				catch(Exception exc){}
			}
			showCompleted();
		}
		else if(bundleInfo.state==BundleState.COMPLETE)
		{
			bundleReady = true;
		}
		else updateView(BundleInstaller.getProgress(bundleInfo),installer.getStatusText(bundleInfo,null),bundleInfo.state);
	}
	

	/**
	 * Every state shows the primary button; only DOWNLOADING and UNZIPPING show the bar. STOPPED,
	 * FAILED and any unknown state show Exit plus Retry, while COMPLETE keeps the button's current
	 * text.
	 */
	private void updateView(float progress, CharSequence description, int bundleState)
	{
		messageView.setText(description);
		
		boolean primaryShown = false;
		boolean progressShown = false;
		boolean secondaryShown = false;
		
		switch(bundleState)
		{
		case BundleState.COMPLETE:
		{
			primaryShown = true;
			break;
		}
		case BundleState.UNZIPPING:
		case BundleState.AWAITING_RETRY:
		case BundleState.AWAITING_DL:
		case BundleState.AWAITING_CONFIRM:
		{
			primaryShown = true;
			primaryButton.setText("Cancel");
			if(bundleState==BundleState.UNZIPPING)
				progressShown = true;
			break;
		}
		case BundleState.WIFI_ONLY:
		case BundleState.RETRYING:
		case BundleState.DOWNLOADING:
		{
			primaryShown = true;
			primaryButton.setText("Cancel");
			if(bundleState==BundleState.DOWNLOADING)
				progressShown = true;
			break;
		}
		case BundleState.STOPPED:
		case BundleState.FAILED:
		default:
		{
			primaryButton.setText("Exit");
			secondaryButton.setText("Retry");
			secondaryShown = true;
			primaryShown = true;
			break;
		}
		}
		
		// GONE drops the retry button from the layout, while INVISIBLE keeps the space of the
		// primary button and the bar.
		secondaryButton.setVisibility(secondaryShown?View.VISIBLE:View.GONE);
		primaryButton.setVisibility(primaryShown?View.VISIBLE:View.INVISIBLE);
		progressBar.setVisibility(progressShown?View.VISIBLE:View.INVISIBLE);
		if(progressShown)
		{
			// Negative progress, such as the -1 from onBundleFailed, makes the bar indeterminate.
			// Otherwise progress is a fraction, so 0.25 with a max of 100 sets 25.
			if(progress<0f)
				progressBar.setIndeterminate(true);
			else
			{
				progressBar.setIndeterminate(false);
				progressBar.setProgress((int)(progressBar.getMax()*progress));
			}
		}
	}
	
	
	private void showCompleted()
	{
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.VISIBLE);
		primaryButton.setVisibility(View.INVISIBLE);
		secondaryButton.setVisibility(View.GONE);
		messageView.setText("Completed, launching app...");
		// The next step is posted to handler as message 4660 instead of running here.
		handler.sendEmptyMessage(4660);
	}
}
