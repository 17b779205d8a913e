/*
 * Shows the add-on catalog as a pager of lists: available, updated, installed and pending
 * downloads. When arguments carry a category hierarchy, it shows one list with no tab bar. While
 * resumed, the fragment is the download manager's listener. refreshData decides whether the
 * updates tab exists, refreshes the pager and resumed child lists, and handles a
 * "downloads_wanted" argument until it succeeds. Each child AddOnListFragment builds its sections
 * from the shared download manager for its mode and hierarchy. It binds rows with status-based
 * command icons and routes taps to downloads, detail pages or nested category pages. Tab indexes
 * depend on updatesTabHidden, so catalogTypeForTab and selectCatalogType must be changed together.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.filechooser.FileChooserActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AddOnsFragment extends BaseFragment implements LinkListener, View.OnClickListener
{
	/**
	 * Engine handle taken in onCreate. When it is null, onCreate skips restoring state and the
	 * options menu; refreshData later passes it to the JNI registration check.
	 */
	public EngineHandle catalogHandle;

	// If we're looking at a specific category hierarchy, this is the hierarchy; otherwise it's null
	public int[] hierarchy;
	/**
	 * Comes from the "name" argument; getTitle returns "Add-ons" while it is null.
	 */
	public String title;

	public ViewPager pager;
	public CatalogPagerAdapter pagerAdapter;

	public DownloadManager downloadManager;
	
	/**
	 * updatesTabHidden is set by refreshData when the latest update time is 0; it shifts every tab
	 * after Available down one index. firstFileFetch picks the lighter refresh on the first
	 * onResume only.
	 */
	public boolean updatesTabHidden, firstFileFetch = true;
	/**
	 * Guards "downloads_wanted" handling. onSaveInstanceState always stores true, so a recreated
	 * top-level fragment does not repeat it.
	 */
	public boolean downloadsWantedProcessed = false;
	
	public Button availableTabButton, updatedTabButton, installedTabButton, downloadsTabButton, reloadButton;
	/**
	 * Read in onCreateView from the selectedTabTextColor theme attribute, with a default of 0.
	 * Child rows use it as their details text color.
	 */
	public static int tabTextColor;

	/**
	 * Static flags shared with the child lists. paused is set by onCatalogLoadFailed and cleared
	 * by refreshData; while it is set, tapping an empty Available or Updated list retries a forced
	 * refresh. visible is only ever set to true here, by refreshData, and gates the engine write
	 * in reloadList for Updated mode.
	 */
	public static boolean visible, paused;

	/**
	 * Scans the installed catalog of op's own manager, not the manager argument, for items whose
	 * prerequisiteIds contain op.itemId. It collects their names one per line and adds them to the
	 * warning. The name list, or null, goes with op, the manager argument and releasable to
	 * DeleteConfirmListener, which acts on "Yes". "No" only dismisses the dialog.
	 */
	public static void showDeleteDialog(FragmentActivity activity, DownloadManager manager, DownloadItem op, Releasable releasable)
	{
		StringBuilder stringBuilder = new StringBuilder();
		for (DownloadItem item : ((ArrayList<DownloadItem>) op.manager.installedCatalog.listState))
		{
			ArrayList<Integer> arrayList = item.prerequisiteIds;
			if (arrayList != null)
			{
				for (Integer num : arrayList)
				{
					if (num.intValue() == op.itemId)
					{
						if (stringBuilder.length() > 0)
							stringBuilder.append("\n");
						stringBuilder.append(item.name);
						// Stops at the first match, so an item lists once even if its prerequisite
						// list repeats the id.
						break;
					}
				}
			}
		}
		// Null rather than an empty string, so the extra warning is skipped and the confirm
		// listener receives null.
		String str = stringBuilder.length() > 0 ? stringBuilder.toString() : null;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Delete");
		String str2 = StringUtils2.append(new StringBuilder("Are you sure you want to delete the add-on database \""), op.name, "\"?");
		if (str != null)
			str2 = StringUtils2.concat(str2, "\n\nThe following add-ons require that add-on database to function, so if you delete it, they will be deleted as well:\n\n", str, "\n\nProceed with deletion?");
		builder.setMessage(str2);
		builder.setPositiveButton("Yes", new DeleteConfirmListener(str, op, manager, releasable));
		builder.setNegativeButton("No", null);
		builder.show();
	}

	/**
	 * With a hierarchy, every index maps to Available because there is a single list. Without one,
	 * tabs are 0 Available, 1 Updated, 2 Installed, 3 Pending when updates are shown, and 0
	 * Available, 1 Installed, 2 Pending when hidden. Example: updatesTabHidden true and i = 2
	 * gives PendingDLs. Any index outside these falls back to Available.
	 */
	public final CatalogFileType catalogTypeForTab(int i)
	{
		if (i == 0 || this.hierarchy != null)
			return CatalogFileType.CatalogFileTypeAvailable;
		return (i == 1 && !this.updatesTabHidden) ? CatalogFileType.CatalogFileTypeUpdated : ((i == 1 && this.updatesTabHidden) || (i == 2 && !this.updatesTabHidden)) ? CatalogFileType.CatalogFileTypeInstalled : ((i == 2 && this.updatesTabHidden) || (i == 3 && !this.updatesTabHidden)) ? CatalogFileType.CatalogFileTypePendingDLs : CatalogFileType.CatalogFileTypeAvailable;
	}

	@Override
	public void showPendingDownloads()
	{
		// Does nothing in hierarchy mode, because selectCatalogType returns early there.
		selectCatalogType(CatalogFileType.CatalogFileTypePendingDLs);
	}

	/**
	 * Inverse of catalogTypeForTab; both mappings must agree. Updated is ignored while its tab is
	 * hidden, but the tab highlight is still refreshed.
	 */
	public final void selectCatalogType(CatalogFileType catalogType)
	{
		if (this.hierarchy != null)
			return;
		if (catalogType == CatalogFileType.CatalogFileTypeAvailable)
		{
			this.pager.setCurrentItem(0);
		}
		else if (catalogType == CatalogFileType.CatalogFileTypeUpdated)
		{
			if (!this.updatesTabHidden)
				this.pager.setCurrentItem(1);
		}
		else if (catalogType == CatalogFileType.CatalogFileTypeInstalled)
		{
			if (this.updatesTabHidden)
				this.pager.setCurrentItem(1);
			else
				this.pager.setCurrentItem(2);
		}
		else if (catalogType == CatalogFileType.CatalogFileTypePendingDLs)
		{
			if (this.updatesTabHidden)
				this.pager.setCurrentItem(2);
			else
				this.pager.setCurrentItem(3);
		}
		// setCurrentItem alone does not highlight a button, so the selection is re-derived from
		// the page now shown.
		updateTabSelection();
	}

	/**
	 * Reloads only child list fragments whose isResumed() is true. An exception ends the loop silently
	 * and leaves the remaining lists as they were.
	 */
	public final void refreshChildFragments()
	{
		try
		{
			List<androidx.fragment.app.Fragment> q = this.getChildFragmentManager().getFragments();
			if (q != null)
			{
				for (int i = 0; i < q.size(); ++i)
				{
					androidx.fragment.app.Fragment f = q.get(i);
					if (!(f instanceof AddOnListFragment))
						continue;
					if (!f.isResumed())
						continue;
					((AddOnListFragment)f).reloadList();
				}
			}
		}
		catch (Exception e)  { }
	}

	/**
	 * Exactly one button ends up selected, the one whose type matches the current page. Returns
	 * early in hierarchy mode because the buttons are never looked up and stay null.
	 */
	public final void updateTabSelection()
	{
		if (this.hierarchy != null)
			return;
		CatalogFileType a = catalogTypeForTab(this.pager.getCurrentItem());
		this.availableTabButton.setSelected(a == CatalogFileType.CatalogFileTypeAvailable);
		this.updatedTabButton.setSelected(a == CatalogFileType.CatalogFileTypeUpdated);
		this.installedTabButton.setSelected(a == CatalogFileType.CatalogFileTypeInstalled);
		this.downloadsTabButton.setSelected(a == CatalogFileType.CatalogFileTypePendingDLs);
	}

	@Override
	public void onActivityResult(int i, int i2, Intent intent)
	{
		// 30871 is the request code passed to openFileChooser from the Install menu item, and -1
		// is Activity.RESULT_OK. Any other result skips straight to super.
		if (i == 30871 && i2 == -1)
		{
			if (intent == null || intent.getData() == null)
				return;
			Uri data = intent.getData();
			FileChooserActivity.markMiuiAlertShown(this.getActivity());
			// The chosen file is first copied to one fixed cache path, and any earlier copy there
			// is deleted. DictionaryCopyTask copies the Uri into it and then hands off to the
			// PackageImportTask callback.
			String path = BelrarenDroid.cachePath.concat("/temppackage.zip");
			File file = new File(path);
			if (file.exists())
				file.delete();
			DictionaryCopyTask task = new DictionaryCopyTask();
			task.callback = new PackageImportTask(this, file, data, (byte)18, false);
			task.execute(this.getActivity(), data, Uri.fromFile(file));
		}
		// Runs for every request code, including the handled one.
		super.onActivityResult(i, i2, intent);
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		// Without an engine handle, first_file_fetch is not restored and setHasOptionsMenu(true) is skipped.
		// super still runs on both paths.
		this.catalogHandle = this.getBelrarenDroid().getEngine(this.getActivity());
		if (this.catalogHandle == null)
		{
			super.onCreate(bundle);
			return;
		}
		super.onCreate(bundle);
		if (bundle != null)
			this.firstFileFetch = bundle.getBoolean("first_file_fetch");
		this.setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
	{
		menuInflater.inflate(R.menu.files, menu);
	}

	@Override
	public CharSequence getTitle()
	{
		String str = this.title;
		if (str != null)
			return str;
		return "Add-ons";
	}

	/**
	 * Reads hierarchy and title from the arguments, then builds the pager and its adapter on the
	 * child fragment manager. It themes the tab and option bars and caches the tab text color. Tab
	 * buttons are wired only at top level; the reload button is wired in both modes. Finally it
	 * picks the first page from the jump_to_* arguments.
	 */
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
	{
		ViewGroup viewGroup2 = (ViewGroup)layoutInflater.inflate(R.layout.filemanager, null);
		Bundle backup = this.getArguments();
		if (backup != null)
		{
			this.hierarchy = backup.getIntArray("hierarchy");
			this.title = backup.getString("name");
		}
		this.downloadManager = this.getBelrarenDroid().getOrCreateDownloadState((BelrarenDroidMainActivity)this.getActivity());
		this.pager = (ViewPager)viewGroup2.findViewById(R.id.BelrarenFilesPager);
		CatalogPagerAdapter pagerAdapter = new CatalogPagerAdapter(this, this.getChildFragmentManager());
		this.pagerAdapter = pagerAdapter;
		this.pager.setAdapter(pagerAdapter);
		this.pager.setOnPageChangeListener(new PageChangeListener(this, (byte)5));
		View view = viewGroup2.findViewById(R.id.BelrarenFilesTabs);
		this.applyTheme(view);
		View view2 = viewGroup2.findViewById(R.id.BelrarenFilesOptions);
		this.applyTheme(view2);
		// Only index 0 (selectedTabTextColor) is read; the second attribute is requested but
		// unused.
		TypedArray obtainStyledAttributes = this.getActivity().obtainStyledAttributes(new int[] { R.attr.selectedTabTextColor, R.attr.belrarenUITextColor });
		tabTextColor = obtainStyledAttributes.getColor(0, 0);
		obtainStyledAttributes.recycle();
		if (this.hierarchy != null)
		{
			// The tab bar is hidden and the four tab fields stay null. updateTabSelection,
			// selectCatalogType and refreshData all check for this.
			view.setVisibility(View.GONE);
		}
		else
		{
			this.availableTabButton = (Button)viewGroup2.findViewById(R.id.BelrarenFilesAvailableTabButton);
			this.updatedTabButton = (Button)viewGroup2.findViewById(R.id.BelrarenFilesUpdatedTabButton);
			this.installedTabButton = (Button)viewGroup2.findViewById(R.id.BelrarenFilesInstalledTabButton);
			this.downloadsTabButton = (Button)viewGroup2.findViewById(R.id.BelrarenFilesDLsTabButton);
			this.availableTabButton.setOnClickListener(this);
			this.updatedTabButton.setOnClickListener(this);
			this.installedTabButton.setOnClickListener(this);
			this.downloadsTabButton.setOnClickListener(this);
		}
		this.reloadButton = (Button)viewGroup2.findViewById(R.id.BelrarenFilesReloadButton);
		this.reloadButton.setOnClickListener(this);
		// Restored only at top level. A value read here is always true, because that is what
		// onSaveInstanceState writes.
		if (bundle != null && this.hierarchy == null)
			this.downloadsWantedProcessed = bundle.getBoolean("downloads_wanted_processed");
		// Order of precedence: updates, then downloads, then product details. On a fresh instance
		// refreshData has not run yet, so updatesTabHidden is false and Updated maps to page 1.
		if (backup == null || this.hierarchy != null)
		{
			this.updateTabSelection();
		}
		else if (backup.getBoolean("jump_to_updates"))
		{
			this.selectCatalogType(CatalogFileType.CatalogFileTypeUpdated);
		}
		else if (backup.getBoolean("jump_to_dls"))
		{
			this.selectCatalogType(CatalogFileType.CatalogFileTypePendingDLs);
		}
		else if (backup.getBoolean("jump_to_product_details"))
		{
			this.selectCatalogType(CatalogFileType.CatalogFileTypeAvailable);
		}
		else
		{
			this.updateTabSelection();
		}
		return viewGroup2;
	}

	/**
	 * Marks the catalog as failed so empty Available or Updated lists retry on tap. Resumed lists
	 * are reloaded to show the failed state.
	 */
	@Override
	public void onCatalogLoadFailed()
	{
		paused = true;
		refreshChildFragments();
	}

	/**
	 * Reload forces a catalog refresh, and Pause All and Resume All walk the pending queue. Cancel
	 * All asks for confirmation first, and Install opens the file chooser whose result
	 * onActivityResult handles. Unknown items return false so other handlers can take them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		int itemId = menuItem.getItemId();
		if (itemId == R.id.FileManagerReload)
		{
			// Same forced refresh as the reload button and the paused empty-list tap.
			this.downloadManager.refreshCatalog(true, true, false, false);
			return true;
		}
		else
		{
			if (itemId != R.id.FileManagerPauseAll)
			{
				if (itemId != R.id.FileManagerResumeAll)
				{
					if (itemId == R.id.FileManagerCancelAll)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
						builder.setTitle("Cancel All");
						builder.setMessage("Are you sure you want to cancel all downloads?");
						builder.setPositiveButton("Yes", new ClickHandler2(this, (byte)18));
						builder.setNegativeButton("No", null);
						builder.show();
						return true;
					}
					else if (itemId == R.id.FileManagerInstall)
					{
						FileChooserActivity.openFileChooser(this.getActivity(), this, 0, 30871, null);
						return true;
					}
				}
				else
				{
					DownloadManager manager = this.downloadManager;
					// Resume All, done while holding the pendingDownloads lock: items with status
					// 7 are resumed, items with status 14 are run, and all others are left alone.
					synchronized (manager.pendingDownloads)
					{
						for (DownloadItem op : (LinkedList<DownloadItem>) manager.pendingDownloads)
						{
							int status = op.status;
							if (status == 7)
							{
								op.resume();
								continue;
							}
							if (status == 14)
								op.run();
						}
						// notify must be called while holding this monitor, or it throws
						// IllegalMonitorStateException. It wakes one thread waiting on the queue.
						manager.pendingDownloads.notify();
					}
					return true;
				}
				return false;
			}
			else
			{
				DownloadManager manager = this.downloadManager;
				// Pause All: statuses 2, 4, 5 and 6 are paused, 12 and 13 have their extraction
				// cancelled, and the rest are untouched.
				synchronized (manager.pendingDownloads)
				{
					for (DownloadItem op : (LinkedList<DownloadItem>) manager.pendingDownloads)
					{
						int status = op.status;
						if (status != 4 && status != 5 && status != 6 && status != 2)
						{
							if (status != 12 && status != 13)
								continue;
							op.cancelExtraction();
							continue;
						}
						op.pause();
					}
					manager.pendingDownloads.notify();
				}
				return true;
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Stops manager callbacks from reaching this fragment while it is not in the foreground;
		// onResume installs it again.
		this.downloadManager.listener = null;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The listener is set before any refresh below, so callbacks those refreshes trigger reach
		// this fragment.
		this.downloadManager.listener = this;
		DownloadManager manager = this.downloadManager;
		// A forced refresh runs when the manager is busy and its last update is more than 3600000
		// ms (one hour) old. A second refresh below still follows.
		if (manager.busy && System.currentTimeMillis() - manager.lastUpdateTime > 3600000L)
			manager.refreshCatalog(true, false, true, true);
		// Only the first resume after creation uses the all-false refresh. firstFileFetch is saved
		// in onSaveInstanceState, so recreation does not count as a first fetch.
		if (this.firstFileFetch)
		{
			this.downloadManager.refreshCatalog(false, false, false, false);
			this.firstFileFetch = false;
			return;
		}
		// Every later resume uses this refresh instead of the all-false one.
		this.downloadManager.refreshCatalog(false, false, true, true);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle)
	{
		// Stored as true whatever the field holds, so a recreated fragment never repeats the
		// wanted-downloads handling.
		bundle.putBoolean("downloads_wanted_processed", true);
		bundle.putBoolean("first_file_fetch", this.firstFileFetch);
	}

	/**
	 * Tab fields are null in hierarchy mode, so only the reload button can match there.
	 */
	@Override
	public void onClick(View view)
	{
		if (view == this.availableTabButton)
		{
			this.selectCatalogType(CatalogFileType.CatalogFileTypeAvailable);
			return;
		}
		if (view == this.updatedTabButton)
		{
			this.selectCatalogType(CatalogFileType.CatalogFileTypeUpdated);
			return;
		}
		if (view == this.installedTabButton)
		{
			this.selectCatalogType(CatalogFileType.CatalogFileTypeInstalled);
			return;
		}
		if (view == this.downloadsTabButton)
		{
			this.selectCatalogType(CatalogFileType.CatalogFileTypePendingDLs);
			return;
		}
		if (view == this.reloadButton)
			this.downloadManager.refreshCatalog(true, true, false, false);
	}

	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
	}

	/**
	 * Clears paused, sets visible, and shows or hides the Updated tab from the latest update time.
	 * It then refreshes pages, lists and highlight. With activeScan and a true engine check, it
	 * runs a registration check. Last, it processes "downloads_wanted" until that handling is
	 * marked done.
	 */
	@Override
	public void refreshData(boolean activeScan)
	{
		paused = false;
		visible = true;		
		boolean shouldStopRefresh = false;
		// shouldStopRefresh only mirrors updatesTabHidden, for the button visibility below.
		if (this.downloadManager.getLatestUpdateTime() == 0)
		{
			this.updatesTabHidden = true;
			shouldStopRefresh = true;
		}
		else
			this.updatesTabHidden = false;
		// The button is null in hierarchy mode.
		if (this.updatedTabButton != null)
			this.updatedTabButton.setVisibility(!shouldStopRefresh ? View.VISIBLE : View.GONE);
		// The pager is notified before updateTabSelection, so the page set and the index mapping
		// agree with the new updatesTabHidden.
		this.pagerAdapter.notifyDataSetChanged();
		this.refreshChildFragments();
		this.updateTabSelection();
		
		if (activeScan && plecoengineJNI.aau(EngineHandle.getCPtr(catalogHandle)))
			RegistrationSettingsFragment.checkRegistration((BelrarenDroidMainActivity)this.getActivity(), false);

		if (this.downloadsWantedProcessed)
			return;
		Bundle backup = this.getArguments();
		if (backup == null)
			return;
		else
		{
			int downloadsToInstall[] = backup.getIntArray("downloads_wanted");
			// Only the first wanted id is opened, by passing its serial as "fileID" to a details
			// page. The handling is marked done even if that id is not found.
			if (backup.getBoolean("jump_to_product_details"))
			{
				if (downloadsToInstall != null && downloadsToInstall.length > 0)
				{
					FileDetailsFragment fileDetailsFragment = new FileDetailsFragment();
					Bundle bundle2 = new Bundle();
					DownloadItem op = this.downloadManager.findItemById(downloadsToInstall[0]);
					if (op != null)
					{
						bundle2.putInt("fileID", op.serial);
						fileDetailsFragment.setArguments(bundle2);
						this.navigator.showPageWhenReady(fileDetailsFragment);
					}
				}
				this.downloadsWantedProcessed = true;
				return;
			}
			else if (downloadsToInstall != null)
			{
				boolean download = false;
				DownloadManager downloadManager2 = this.downloadManager;
				// With no available catalog, download stays false and the whole list is tried
				// again on the next refreshData.
				if (downloadManager2.availableCatalog != null)
				{
					// Stays true only if every wanted file was found and its download started
					boolean allStarted = true;
					// Example: wanted [5, 9]. Item 5 has a URL and is not queued, so it starts;
					// item 9 is missing, so allStarted becomes false. On the next call item 5 is
					// checked again and starts again only if it still has a URL and is not queued.
					for (int i = 0; i < downloadsToInstall.length; i++)
					{
						boolean started = false;
						for (DownloadItem downloadItem : (ArrayList<DownloadItem>) downloadManager2.availableCatalog.listState)
						{
							if (downloadItem.itemId != downloadsToInstall[i])
								continue;
							if (downloadItem.hasUrl() && !downloadItem.queued)
							{
								downloadItem.tryStartDownload();
								started = true;
							}
							// Stops at the first item with a matching itemId. A match that has no
							// URL or is already queued counts as not started.
							break;
						}
						if (!started)
							allStarted = false;
					}
					// Posted after 500 ms whenever the catalog exists, even if nothing started.
					downloadManager2.billingStore.sendEmptyMessageDelayed(125, 500L);
					download = allStarted;
				}
				this.downloadsWantedProcessed = download;
				this.refreshChildFragments();
			}
		}
	}

	/**
	 * Passes each item change to every child list; refreshItemView itself ignores lists that are
	 * not resumed. Exceptions are swallowed, so a failure leaves the remaining lists unrefreshed.
	 */
	@Override
	public void onItemUpdated(DownloadItem item)
	{
		try
		{
			List<androidx.fragment.app.Fragment> q = this.getChildFragmentManager().getFragments();
			if (q != null)
			{
				for (int i = 0; i < q.size(); ++i)
				{
					androidx.fragment.app.Fragment f = q.get(i);
					if (!(f instanceof AddOnListFragment))
						continue;
					((AddOnListFragment)f).refreshItemView(item);
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	

	/**
	 * One catalog list. mode and hierarchy come from the "mode" and "hierarchy" arguments.
	 * sections is rebuilt by reloadList and read by the adapter and the click handlers.
	 */
	public static class AddOnListFragment extends androidx.fragment.app.ListFragment implements View.OnClickListener
	{
		/**
		 * Always replaced as a whole array by reloadList, so volatile lets readers see the newest
		 * reference.
		 */
		public volatile FileSection[] sections;

		public CatalogFileType mode;
		public int[] hierarchy;

		public EngineHandle catalogHandle;
		public DownloadManager downloadManager;
		
		/**
		 * For kind 3 action rows, index 4 resumes every Updated section, 3 resumes the
		 * download-all section, 2 restores purchases and 1 opens the download-all page. Kind 2
		 * opens a nested category page. Any other entry is a file: its details open if its
		 * requirements pass, otherwise a failure dialog is shown. An empty list retries a forced
		 * refresh only while paused in Available or Updated mode.
		 */
		@Override
		public void onListItemClick(ListView listView, View v, int i, long id)
		{
			CatalogFileType catalogFileTypeUpdated = CatalogFileType.CatalogFileTypeUpdated;
			if (this.downloadManager == null)
				return;
			if (this.sections != null && this.sections.length != 0)
			{
				Object item = getListAdapter().getItem(i);
				if (!(item instanceof ResolvedEntry))
					return;
				ResolvedEntry resolvedEntry = (ResolvedEntry)item;
				if (resolvedEntry.kind == 3)
				{
					if (resolvedEntry.index == 4)
					{
						DownloadManager downloadManager = this.downloadManager;
						FileSection[] fileSections = downloadManager.buildCatalogSections(catalogFileTypeUpdated, null);
						if (fileSections == null || fileSections.length <= 0)
							return;
						downloadManager.resumeAll(fileSections);
						return;
					}
					else if (resolvedEntry.index == 3)
					{
						FileSection[] fileSections2 = new FileSection[1];
						DownloadManager downloadManager2 = this.downloadManager;
						fileSections2[0] = downloadManager2.buildDownloadAllSection();
						if (fileSections2[0] != null)
							downloadManager2.resumeAll(fileSections2);
						return;
					}
					else if (resolvedEntry.index == 2)
					{
						this.downloadManager.restorePurchases(false);
						return;
					}
					else if (resolvedEntry.index == 1)
					{
						AddOnsFragment fragment = new AddOnsFragment();
						Bundle bundle = new Bundle();
						// A leading -1 makes reloadList build the single download-all section
						// instead of catalog sections.
						bundle.putIntArray("hierarchy", new int[]{-1});
						bundle.putString("name", resolvedEntry.primaryText);
						fragment.setArguments(bundle);
						((ToolbarHost)getParentFragment()).getNavigator().showPageWhenReady(fragment);
					}
					return;
				}
				else
				{
					if (resolvedEntry.kind == 2)
					{
						AddOnsFragment fragment2 = new AddOnsFragment();
						Bundle bundle2 = new Bundle();
						bundle2.putIntArray("hierarchy", resolvedEntry.offsets);
						bundle2.putString("name", resolvedEntry.primaryText);
						fragment2.setArguments(bundle2);
						((ToolbarHost)getParentFragment()).getNavigator().showPageWhenReady(fragment2);
						return;
					}
					DownloadItem op = this.downloadManager.findItemByHandle(resolvedEntry.code);
					if (op != null)
					{
						// A null failure means every requirement is met.
						if (op.findRequirementFailure(op.requirements, false) == null)
						{
							openFileViewer(resolvedEntry.code);
							return;
						}
						BelrarenDroid.showCharSequenceDialog(this.getActivity(), this.getString(R.string.hardware_invalid_title), op.getFailureMessage(false));
					}
					return;
				}
			}
			else if (AddOnsFragment.paused && (this.mode == CatalogFileType.CatalogFileTypeAvailable || this.mode == catalogFileTypeUpdated))
			{
				this.downloadManager.refreshCatalog(true, true, false, false);
			}
		}

		/**
		 * Fills one row from the item. Queued Available items are dimmed to half opacity, except
		 * products whose dependencies are unmet. The command icon comes from
		 * ErrorFactory.ordinal(status), with white variants when engine value 360 is non-zero.
		 * Items that fail their requirements get details colored -2293760 and a hidden button.
		 */
		public final void bindRow(FileRowHolder fileRowHolder, DownloadItem item)
		{
			if (item == null)
				return;
			float downloadProgress = DownloadManager.getDownloadProgress(item);
			CharSequence statusText = this.downloadManager.getStatusText(item, this.mode);
			if (this.mode == CatalogFileType.CatalogFileTypeAvailable && item.queued && (!item.hasProduct() || (item.hasProduct() && item.dependenciesSatisfied())))
			{
				fileRowHolder.title.setAlpha(0.5f);
				fileRowHolder.subtitle.setAlpha(0.5f);
				fileRowHolder.details.setAlpha(0.5f);
			}
			else
			{
				fileRowHolder.title.setAlpha(1.0f);
				fileRowHolder.subtitle.setAlpha(1.0f);
				fileRowHolder.details.setAlpha(1.0f);
			}
			fileRowHolder.details.setVisibility(View.VISIBLE);
			fileRowHolder.details.setText(statusText);
			fileRowHolder.details.setTextColor(AddOnsFragment.tabTextColor);
			fileRowHolder.commandButton.setTag(item);
			fileRowHolder.commandButton.setOnClickListener(this);
			fileRowHolder.commandButton.setFocusable(false);
			fileRowHolder.commandButton.setFocusableInTouchMode(false);
			boolean darkMode = BelrarenEngineApi.getEngineLongValue(this.catalogHandle, 360L) != 0L;
			boolean canShowAction = false;
			boolean showProgress = false;
			if (item.findRequirementFailure(item.requirements, false) == null)
			{
				// Cases follow the ordinal from ErrorFactory, while showProgress below compares
				// the raw status (6, 13). Both must be kept in mind when changing either.
				switch (ErrorFactory.ordinal(item.status))
				{
					case 0:
					case 7:
					case 8:
						if (this.mode != CatalogFileType.CatalogFileTypeInstalled)
						{
							if (item.hasProduct() && !item.dependenciesSatisfied() && this.mode != CatalogFileType.CatalogFileTypeUpdated)
							{
								fileRowHolder.commandButton.setImageResource(darkMode ? R.drawable.buy_white : R.drawable.buy);
								canShowAction = true;
							}
							else if (item.isAvailable() || this.mode == CatalogFileType.CatalogFileTypeUpdated)
							{
								fileRowHolder.commandButton.setImageResource(darkMode ? R.drawable.downarrow_white : R.drawable.downarrow);
								canShowAction = true;
							}
						}
						// In these states the button stays, but failing fallback requirements
						// color the details -2293760.
						if (item.findRequirementFailure(item.fallbackRequirements, false) == null)
							break;
						fileRowHolder.details.setTextColor(-2293760);
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						fileRowHolder.commandButton.setImageResource(darkMode ? R.drawable.pause_white : R.drawable.pause);
						canShowAction = true;
						showProgress = item.status == 6;
						break;
					case 6:
						fileRowHolder.commandButton.setImageResource(darkMode ? R.drawable.downarrow_white : R.drawable.downarrow);
						canShowAction = true;
						break;
					case 11:
					case 12:
						fileRowHolder.commandButton.setImageResource(darkMode ? R.drawable.clear_white : R.drawable.clear);
						canShowAction = true;
						showProgress = item.status == 13;
						break;
					case 13:
						fileRowHolder.commandButton.setImageResource(darkMode ? R.drawable.play_white : R.drawable.play);
						canShowAction = true;
						break;
					default:
						fileRowHolder.commandButton.setImageResource(darkMode ? R.drawable.refresh_white : R.drawable.refresh);
						canShowAction = true;
						break;
				}
			}
			else
				fileRowHolder.details.setTextColor(-2293760);
			// INVISIBLE rather than GONE keeps the button's space, so rows line up.
			fileRowHolder.commandButton.setVisibility(canShowAction ? View.VISIBLE : View.INVISIBLE);
			fileRowHolder.subtitle.setVisibility(showProgress ? View.GONE : View.VISIBLE);
			fileRowHolder.progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
			// The progress value is treated as a fraction: 0.25 with a max of 100 gives 25. A
			// negative value shows an indeterminate bar.
			if (showProgress)
			{
				float f = downloadProgress;
				if (f >= 0.0f)
				{
					fileRowHolder.progress.setIndeterminate(false);
					ProgressBar progressBar = fileRowHolder.progress;
					progressBar.setProgress((int)(f * progressBar.getMax()));
					return;
				}
				fileRowHolder.progress.setIndeterminate(true);
			}
		}

		@Override
		public void onActivityCreated(Bundle bundle)
		{
			super.onActivityCreated(bundle);
			CatalogFileType catalogFileTypeInstalled = CatalogFileType.CatalogFileTypeInstalled;
			CatalogFileType catalogFileType = mode;
			// The context menu is registered only for the Installed list, which is the only mode
			// onContextItemSelected handles.
			if (catalogFileTypeInstalled == catalogFileType)
			{
				getListView().setOnCreateContextMenuListener(this);
			}
		}

		/**
		 * The row id from the menu info is used as the adapter position; negative ids are ignored.
		 * "View" opens the details page. "Delete" looks up the item by its code and shows the
		 * delete dialog, with AddOnDeleteListener as the releasable.
		 */
		@Override
		public boolean onContextItemSelected(MenuItem menuItem)
		{
			CatalogFileType catalogFileType = mode;
			if (catalogFileType == CatalogFileType.CatalogFileTypeInstalled)
			{
				long j = ((AdapterView.AdapterContextMenuInfo)menuItem.getMenuInfo()).id;
				if (j >= 0)
				{
					Object item = getListAdapter().getItem((int)j);
					if (!(item instanceof ResolvedEntry))
						return false;
					int i = ((ResolvedEntry)item).code;
					int itemId = menuItem.getItemId();
					if (itemId == R.id.FilesInstalledView)
					{
						openFileViewer(i);
						return true;
					}
					else if (itemId == R.id.FilesInstalledDelete)
					{
						DownloadItem op = this.downloadManager.findItemByHandle(i);
						if (op != null)
							AddOnsFragment.showDeleteDialog(this.getActivity(), this.downloadManager, op, new AddOnDeleteListener(this));
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * Does nothing unless the parent is a ToolbarHost. It collects the codes of all kind-1
		 * entries across sections in order. Example: codes [10, 20, 30] and j = 20 give fileIndex
		 * 1 and fileList [10, 20, 30]. When j is absent, only "fileID" is passed.
		 */
		public final void openFileViewer(long j)
		{
			if (getParentFragment() instanceof ToolbarHost)
			{
				FileDetailsFragment fileDetailsFragment = new FileDetailsFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("fileID", (int)j);
				ArrayList<Integer> arrayList = new ArrayList<Integer>();
				int i = -1;
				for (int i2 = 0; i2 < this.sections.length; i2++)
				{
					for (int i3 = 0; i3 < this.sections[i2].entries.size(); i3++)
					{
						ResolvedEntry resolvedEntry = (ResolvedEntry)this.sections[i2].entries.get(i3);
						if (resolvedEntry.kind == 1)
						{
							if (resolvedEntry.code == j)
								i = arrayList.size();
							arrayList.add(resolvedEntry.code);
						}
					}
				}
				if (i >= 0)
				{
					bundle.putInt("fileIndex", i);
					bundle.putIntegerArrayList("fileList", arrayList);
				}
				fileDetailsFragment.setArguments(bundle);
				((ToolbarHost)getParentFragment()).getNavigator().showPageWhenReady(fileDetailsFragment);
			}
		}

		@Override
		public void onResume()
		{
			super.onResume();
			// Sections are rebuilt on every resume, so the list reflects changes made while it was
			// hidden.
			reloadList();
		}

		/**
		 * The button's tag is the DownloadItem set in bindRow. A product with unmet dependencies,
		 * outside Updated mode, opens the purchase dialog when its status is 1, 8 or 9 or it has
		 * no URL. Otherwise unavailable items are ignored and items with dependencies resume
		 * those. For the rest, status 14 becomes 12, statuses 1, 7, 9, 10 and 11 start, 12 and 13
		 * cancel extraction, and 2, 4, 5 and 6 pause.
		 */
		@Override
		public void onClick(View view)
		{
			if (view.getId() == R.id.FilesItemCommandButton)
			{
				DownloadItem downloadItem = (DownloadItem)view.getTag();
				if (downloadItem != null)
				{
					DownloadManager manager = this.downloadManager;
					CatalogFileType catalogFileType = this.mode;
					if (downloadItem.hasProduct() && !downloadItem.dependenciesSatisfied() && catalogFileType != CatalogFileType.CatalogFileTypeUpdated)
					{
						int status = downloadItem.status;
						if (status == 1 || status == 8 || status == 9 || !downloadItem.hasUrl())
						{
							downloadItem.showPurchaseDialog(true);
							return;
						}
					}
					if (!downloadItem.isAvailable())
					{
						return;
					}
					else if (downloadItem.hasDependencies)
					{
						manager.resumeDependencies(downloadItem);
					}
					else if (downloadItem.status == 14)
					{
						downloadItem.setStatus(12);
					}
					else
					{
						int i = downloadItem.status;
						if (i == 1 || i == 7 || i == 9 || i == 10 || i == 11)
						{
							downloadItem.tryStartDownload();
						}
						else if (i == 12 || i == 13)
						{
							downloadItem.cancelExtraction();
						}
						else
						{
							if (i != 2 && i != 4 && i != 5 && i != 6)
								return;
							downloadItem.pause();
						}
					}
				}
			}
		}

		@Override
		public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo)
		{
			super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
			this.getActivity().getMenuInflater().inflate(R.menu.files_installed, contextMenu);
			contextMenu.setHeaderTitle("Belraren");
		}

		/**
		 * Without an engine handle, mode, adapter and downloadManager stay null; reloadList and
		 * onListItemClick check downloadManager for this. With a handle, the arguments must be
		 * present, since they are read without a null check.
		 */
		@Override
		public void onCreate(Bundle bundle)
		{
			super.onCreate(bundle);
			this.catalogHandle = ((BelrarenDroid) getActivity().getApplicationContext()).getEngine(getActivity());
			if(this.catalogHandle == null)
				return;
			this.hierarchy = this.getArguments().getIntArray("hierarchy");
			this.mode = (CatalogFileType) this.getArguments().getSerializable("mode");
			setListAdapter(new CatalogAdapter(this, getActivity()));
			this.downloadManager = ((BelrarenDroid) this.getActivity().getApplicationContext()).getOrCreateDownloadState((BelrarenDroidMainActivity) this.getActivity());
		}

		/**
		 * Finds the adapter position of the kind-1 entry whose code equals op.serial. It converts
		 * that to a child index relative to the first visible row and rebinds only that row if it
		 * is on screen. Example: position 12 with first visible 10 rebinds child 2 if there are at
		 * least 3 children.
		 */
		public final void refreshItemView(DownloadItem op)
		{
			if (this.isResumed())
			{
				int count = getListAdapter().getCount();
				int i = 0;
				boolean found = false;
				for (; i < count; ++i)
				{
					Object item = getListAdapter().getItem(i);
					if (item instanceof ResolvedEntry)
					{
						ResolvedEntry resolvedEntry = (ResolvedEntry)item;
						if (resolvedEntry.kind == 1 && resolvedEntry.code == op.serial)
						{
							found = true;
							break;
						}
					}
				}
				if (found)
				{
					int v = i - getListView().getFirstVisiblePosition();
					if (v >= 0)
					{
						if (v < getListView().getChildCount())
						{
							Object tag = getListView().getChildAt(v).getTag();
							if (tag instanceof FileRowHolder)
								bindRow((FileRowHolder) tag, op);
						}
					}
				}
				// In the pending list, status 9 triggers a full reload instead of a single-row
				// rebind.
				if (mode == CatalogFileType.CatalogFileTypePendingDLs && op.status == 9)
					reloadList();
			}
		}

		/**
		 * A leading -1 in the hierarchy yields only the download-all section; otherwise sections
		 * are built for this mode and hierarchy. The adapter is notified after the swap, so it
		 * reads the new array.
		 */
		public final void reloadList()
		{
			if (this.downloadManager == null)
				return;
			// Writes engine key 931 with the JNI value dj(), only for the Updated list once
			// refreshData has set visible.
			if (this.mode == CatalogFileType.CatalogFileTypeUpdated && visible)
				BelrarenEngineApi.setEngineLongPair(this.catalogHandle, 931L, plecoengineJNI.dj());
			int[] hierarchy;
			if ((hierarchy = this.hierarchy) != null && hierarchy.length > 0 && hierarchy[0] == -1)
			{
				this.sections = new FileSection[]{this.downloadManager.buildDownloadAllSection()};
			}
			else
			{
				this.sections = this.downloadManager.buildCatalogSections(this.mode, this.hierarchy);
			}
			((CatalogAdapter)getListAdapter()).notifyDataSetChanged();
		}
	}
}
