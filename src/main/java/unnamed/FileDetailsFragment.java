/*
 * Shows one catalog add-on, chosen by the fragment arguments, and lets the user act on it.
 * onCreate looks the item up in the shared DownloadManager, and onCreateView binds the views and
 * calls refreshDetails. refreshDetails fills the labels and bundle links, then calls
 * updateButtons, which picks up to four captions and stores a matching action code per button for
 * onClick to dispatch (purchase, delete, download, pause or resume, install control, demos, or
 * audio samples). While resumed, the fragment is the manager's listener, so onItemUpdated and
 * refreshData redraw it; onPause detaches it and releases any sample player. The previous and next
 * menu items step fileIndex through fileList and reload via loadFileAtIndex.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.belraren.chinesesystem.OcrFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BelrarenTextView;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenBrowserView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Fragment showing the details of a single add-on.
 */
public class FileDetailsFragment extends BaseFragment implements View.OnClickListener, LinkListener, ApiCallback {
    /**
     * Item being shown; stays null until onCreate or loadFileAtIndex finds one, and refreshDetails
     * and updateButtons do nothing while it is null.
     */
    public DownloadItem addOnItem;
    /**
     * When true, an item with status 1, 9 or 8 gets no delete, download or purchase buttons; at
     * most a demo or sample button appears, and only for an unpurchased product that has no URL or
     * is queued.
     */
    public boolean infoOnly;
    /**
     * Both menu items are null until onCreateOptionsMenu runs, and updateNavigationIcons skips its
     * work until then.
     */
    public MenuItem previousFileMenuItem;
    public MenuItem nextFileMenuItem;
    /**
     * Raw list of Integer item handles read from the "fileList" argument; fileIndex is the
     * position within it, and loadFileAtIndex unboxes the entry there into a handle.
     */
    public ArrayList fileList;
    public int fileIndex;
    
    /**
     * Action codes kept in the four action fields below and read back by onClick; codes 1 and 4
     * both open the purchase dialog, 2 and 3 both start a download, and 12 and 13 both ask for
     * cancel confirmation.
     */
    private static final byte ACTION_NONE = 0;
	private static final byte ACTION_FILE_BUY = 1;
	private static final byte ACTION_FILE_DOWNLOAD_DEMO = 2;
	private static final byte ACTION_FILE_DOWNLOAD_FULL = 3;
	private static final byte ACTION_FILE_BUY_LINK = 4;
	private static final byte ACTION_FILE_DEMO_LINK = 5;
	private static final byte ACTION_FILE_OFFLINE_DEMO = 6;
	private static final byte ACTION_FILE_UNINSTALL = 7;
	private static final byte ACTION_FILE_RESUME = 8;
	private static final byte ACTION_FILE_PAUSE = 9;
	private static final byte ACTION_FILE_CONTINUE_INSTALL = 10;
	private static final byte ACTION_FILE_PAUSE_INSTALL = 11;
	private static final byte ACTION_FILE_CANCEL = 12;
	private static final byte ACTION_FILE_CANCEL_INSTALL = 13;
	private static final byte ACTION_FILE_ALT_SAMPLE = 14;
    
    /**
     * One action code per button, button1 to button4 in order; updateButtons resets all four to
     * ACTION_NONE before choosing, so a stale code never survives a status change.
     */
    public byte primaryActionType;
    public byte secondaryActionType;
    public byte tertiaryActionType;
    public byte quaternaryActionType;    
    /**
     * Records whether the current player was started from the HQ sample URL, so that switching
     * kinds restarts playback rather than acting as a stop tap.
     */
    public boolean playingAltSample = false;
    
    public TextView titleLabel;
    public TextView authorLabel;
    public TextView infoLabel;
    public TextView moreInfoLabel;
    public TextView notASubscriptionLabel;
    public BelrarenTextView descriptionLabel;
    public BelrarenTextView updateLabel;
    public TextView bundleItemsTitleLabel;
    public TextView bundleListTitleLabel;
    public TextView bundleItemsLabel;
    public TextView screenshotTitleLabel;
    public TextView descriptionTitleLabel;
    public TextView updateTitleLabel;
    public Button button1;
    public Button button2;
    public Button button3;
    public Button button4;
    public ProgressBar progressBar;
    public TextView progressText;
    public ViewPager screenshotPager;
    /**
     * Non-null from the tap that starts a sample until it is stopped, fails or the fragment
     * pauses; onClick treats a non-null player as a request to stop.
     */
    public MediaPlayer audioPlayer;
    /**
     * Shared manager fetched from the application in onCreate; onResume and onPause dereference it
     * directly.
     */
    public DownloadManager fileManager;
    
    @Override
    public final void putValue(String link, int offset, String linkText, boolean fullPopup) {
    	if (link.startsWith("plecoxref:")) {
    		// Ten is the length of the prefix tested above, so the rest of the link is checked for
    		// http and parsed as an id.
    		link = link.substring(10);
    	}
    	
    	if (link.startsWith("http")) {
    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    		return;
    	}
    	
    	/* Anything else is the ID of another add-on. */
    	String idText = (link.startsWith("0-") ? link.substring(2) : link).trim();
    	long externalFileID;
    	
    	try {
    		// An empty or non-numeric id makes Long.valueOf throw, and the catch ignores the link;
    		// an id of 0 is ignored as well.
    		externalFileID = Long.valueOf(idText);
    		if (externalFileID == 0L)
    			return;
    	} catch (Exception ex) {
    		return;
    	}
    	
    	FileDetailsFragment fragment = new FileDetailsFragment();
    	Bundle b = new Bundle();
    	
    	// The id goes under "externalFileID" with no "fileID" entry, so the new fragment's
    	// onCreate reads 0 for the handle and falls back to an id lookup.
    	b.putLong("externalFileID", externalFileID);
    	fragment.setArguments(b);
    	navigator.showPageWhenReady(fragment);
    }
    
    /**
     * Fills every view from addOnItem; does nothing until an item is loaded and isAdded() is true.
     */
    public final void refreshDetails() {
    	// Both the item and an attached fragment are required, because the method reads views and
    	// the hosting activity's action bar.
    	if (addOnItem == null || isAdded() == false)
    		return;
    	
    	titleLabel.setText(addOnItem.name);
    	
    	if (addOnItem.checksumText != null) {
    		authorLabel.setVisibility(View.VISIBLE);
    		authorLabel.setText(addOnItem.checksumText);
    	} else {
    		authorLabel.setVisibility(View.GONE);
    	}
    	
    	// Size text comes from the manager rather than the item, computed for the installed file
    	// type.
    	CharSequence sizeText = fileManager.getSizeText(addOnItem, CatalogFileType.CatalogFileTypeInstalled);
    	infoLabel.setText(sizeText);
    	
    	String subscriptionText = null;
    	// The "(regularly ...)" line appears only for an unpurchased product that has a localPath;
    	// its text is the item's extra field.
    	if (addOnItem.hasProduct() && !addOnItem.dependenciesSatisfied() && addOnItem.localPath != null) {
    		subscriptionText = "(regularly " + addOnItem.extra + ")";
    	}
    	
    	if (subscriptionText == null) {
    		moreInfoLabel.setVisibility(View.GONE);
    	} else {
    		moreInfoLabel.setVisibility(View.VISIBLE);
    		moreInfoLabel.setText(subscriptionText);
    	}
    	
    	if (addOnItem.screenshots != null && addOnItem.screenshots.size() > 0) {
    		screenshotTitleLabel.setVisibility(View.VISIBLE);
    		screenshotPager.setVisibility(View.VISIBLE);
    		// A fresh adapter is built on every refresh, so screenshots follow the current item
    		// after previous or next navigation.
    		screenshotPager.setAdapter(new ScreenshotPagerAdapter(this));
    	} else {
    		screenshotTitleLabel.setVisibility(View.GONE);
    		screenshotPager.setVisibility(View.GONE);
    	}
    	
    	if (addOnItem.mimeType != null) {
    		// buildSpannedLines returns an array of which only the first entry is shown; passing
    		// this fragment routes taps on links in the text back to putValue.
    		CharSequence formattedUpdateText = BelrarenDroid.buildSpannedLines(getBelrarenDroid(), addOnItem.mimeType, null, 0, 0, this, null, 16, 0L)[0];
    		updateTitleLabel.setVisibility(View.VISIBLE);
        	updateLabel.setVisibility(View.VISIBLE);
        	updateLabel.setText(formattedUpdateText);    		
    	} else {
    		updateTitleLabel.setVisibility(View.GONE);
        	updateLabel.setVisibility(View.GONE);
    	}
    	
    	if (addOnItem.category != null) {
    		CharSequence formattedDescription = BelrarenDroid.buildSpannedLines(getBelrarenDroid(), addOnItem.category, null, 0, 0, this, null, 16, 0L)[0];
	    	descriptionLabel.setText(formattedDescription);
    	}
    	
    	// Progress is hidden here, and updateButtons at the end shows it again for statuses that
    	// need it.
    	progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        
        androidx.appcompat.app.ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    	if (actionBar != null) {
    		actionBar.setTitle(addOnItem.name);
    	}
    	
    	// Two modes share one label: a bundle lists the add-ons it contains, while any other item
    	// lists the unpurchased bundles that contain it.
    	if (addOnItem.hasDependencies == true && addOnItem.dependencies != null) {
    		bundleItemsTitleLabel.setVisibility(View.VISIBLE);
    		bundleListTitleLabel.setVisibility(View.GONE);
    		bundleItemsLabel.setVisibility(View.VISIBLE);
    		bundleItemsLabel.setMovementMethod(new LinkMovementMethod());
    		
    		SpannableStringBuilder addOnList = new SpannableStringBuilder();
    		Iterator iterator = addOnItem.dependencies.iterator();
    		
    		while (iterator.hasNext()) {
    			if (addOnList.length() > 0)
    				addOnList.append("\n");
    			
    			AddOnBundleEntry entry = (AddOnBundleEntry) iterator.next();
    			// Members are resolved by itemId against the available catalog; a member with no
    			// catalog match is shown as "Unknown Add-on" with no description.
    			DownloadItem item = ItemCatalog.findLatest((ArrayList<DownloadItem>) fileManager.availableCatalog.listState, entry.itemId);
    			String itemName = "Unknown Add-on";
   			    
    			if (item != null) {
    				itemName = item.name;
    			}
    			
    			int startIndex = addOnList.length();
    			addOnList.append(itemName);
    			// Only the name is clickable, and its link text is the member's itemId as digits;
    			// for example, itemId 42 gives link "42", which putValue opens as externalFileID
    			// 42.
    			addOnList.setSpan(new ClickableLinkSpan("" + entry.itemId, null, this, false, 0), startIndex, addOnList.length(), 0);
    			
    			// A second lookup of the same id supplies the optional " - description" suffix
    			// from the item's extra field.
    			DownloadItem item2 = ItemCatalog.findLatest((ArrayList<DownloadItem>) fileManager.availableCatalog.listState, entry.itemId);
    			String description = null;
    			
    			if (item2 != null) {
    				description = item2.extra;
    			}
    			
    			if (description != null) {
    				addOnList.append(" - " + description);
    			}
    		}
    		
    		bundleItemsLabel.setText(addOnList);
    	} else {
	    	// Scans every available catalog item that has dependencies and matches entries on
	    	// productId; only bundles not yet purchased are collected, and a bundle holding two
	    	// entries for this product is added twice.
	    	ArrayList<Integer> bundleList = null;
	    	
			/* Look through all the available add-ons; try to find all the add-on bundles which include this one. */
			for (int i=0;i<((ArrayList) fileManager.availableCatalog.listState).size();i++) {
				DownloadItem item = (DownloadItem) ((ArrayList) fileManager.availableCatalog.listState).get(i);
				
				if (item.hasDependencies == true) {
					for (int j=0;j<item.dependencies.size();j++) {
						AddOnBundleEntry entry = item.dependencies.get(j);
						
						if (entry.productId == addOnItem.productId && item.dependenciesSatisfied() == false) {
							if (bundleList == null) {
								bundleList = new ArrayList<Integer>();
							}
					
							// The bundle's serial is kept and later resolved back to an item with
							// findItemByHandle.
							bundleList.add(item.serial);
						}
					}
				}
			}
			 
			// A null list means no matching bundle was found, and then the whole bundle section is
			// hidden.
			if (bundleList != null) {
				bundleItemsTitleLabel.setVisibility(View.GONE);
				bundleListTitleLabel.setVisibility(View.VISIBLE);
	    		bundleItemsLabel.setVisibility(View.VISIBLE);
	    		bundleItemsLabel.setMovementMethod(new LinkMovementMethod());
	    		
	    		SpannableStringBuilder bundleList2 = new SpannableStringBuilder();
	    		
	    		for (int i=0;i<bundleList.size();i++) {
	    			if (bundleList2.length() > 0)
	    				bundleList2.append("\n");
	    			
	    			Integer handle = bundleList.get(i);
	    			DownloadItem item = fileManager.findItemByHandle(handle);
	    			int startIndex = bundleList2.length();
					bundleList2.append(item.name);
					// As in the bundle branch, the link text is the bundle's itemId, so a tap
					// opens that bundle's details through putValue.
					bundleList2.setSpan(new ClickableLinkSpan("" + item.itemId, null, this, false, 0), startIndex, bundleList2.length(), 0);
					
					if (item.extra != null) {
						bundleList2.append(" - " + item.extra);
					}
				}
				
	    		bundleItemsLabel.setText(bundleList2);
			} else {
				bundleItemsTitleLabel.setVisibility(View.GONE);
	    		bundleListTitleLabel.setVisibility(View.GONE);
	    		bundleItemsLabel.setVisibility(View.GONE);
			}
    	}
    	
    	// The options menu is enabled only once details have been drawn, so the previous and next
    	// items appear together with the content.
    	updateButtons();      
    	setHasOptionsMenu(true);
    }
    
    public final void loadFileAtIndex() {    	
    	// Out-of-range indexes or a missing list leave the current item unchanged.
    	if (fileIndex < 0 || fileList == null || fileIndex >= fileList.size())
    		return;
    	
    	int fileHandle = (Integer) fileList.get(fileIndex);
    	// Runs before the refresh calls so that both the labels and the buttons describe the new
    	// item.
    	this.addOnItem = fileManager.findItemByHandle(fileHandle);
    	
    	updateNavigationIcons();
    	refreshDetails();
    	updateButtons();    	
    }
    
	public final boolean handleQuery(String query) {
		return false;
	}
	
	/**
	 * Dims an arrow when there is no item in its direction: alpha 255 is full, 85 is dimmed. With
	 * three files, index 0 dims previous only and index 2 dims next only.
	 */
	public final void updateNavigationIcons() {
		if (previousFileMenuItem == null || nextFileMenuItem == null || this.fileList == null)
    		return;
		
		previousFileMenuItem.getIcon().setAlpha(fileIndex > 0 ? 255 : 85);
		nextFileMenuItem.getIcon().setAlpha(fileIndex < this.fileList.size() - 1 ? 255 : 85);
	}
    
    /**
     * Chooses the captions and action codes from the item's status: 1, 9 and 8 go through purchase
     * and install state; 7 gives resume and cancel; 2, 4, 5 and 6 give pause and cancel; 12 and 13
     * give pause and cancel install; 14 gives resume and cancel install; any other value gives a
     * single retry button with progress shown.
     */
    public final void updateButtons() {
    	if (addOnItem == null)
    		return;
    	
    	boolean progressVisible = false;
    	String primaryButtonText = null;
    	String secondaryButtonText = null;
    	String tertiaryButtonText = null;
    	String quaternaryButtonText = null;    	
    	
    	this.primaryActionType = ACTION_NONE;
		this.secondaryActionType = ACTION_NONE;
		this.tertiaryActionType = ACTION_NONE;
		this.quaternaryActionType = ACTION_NONE;
    	
		// The label follows purchase state only, independent of status, and shows for any product
		// not yet purchased.
		if (addOnItem.hasProduct() == true && addOnItem.dependenciesSatisfied() == false) {
			notASubscriptionLabel.setVisibility(View.VISIBLE);
		} else {
			notASubscriptionLabel.setVisibility(View.GONE);
		}
		
    	int downloadStatus = addOnItem.status;
    	
    	if (downloadStatus == 1 || downloadStatus == 9 || downloadStatus == 8) {    		
    		
    		if (infoOnly == false) {
    			if (addOnItem.subtitle != null) {
    				/* Already on the device: offer deletion, plus purchase and demo if not bought yet. */
	    			primaryActionType = ACTION_FILE_UNINSTALL;
	    			primaryButtonText = "Delete";
	    			
	    			// Buy and demo buttons are added beside Delete only while the product is
	    			// unpurchased; a purchased or free item on the device offers just Delete.
	    			if (addOnItem.hasProduct() == true && addOnItem.dependenciesSatisfied() == false) {
		    			secondaryActionType = ACTION_FILE_BUY_LINK;
		    			secondaryButtonText = "Buy Now";
		    			
	    				// Info-only demo types get an offline demo information button; every other
	    				// type shares ACTION_FILE_DEMO_LINK, set after the caption chain, with a
	    				// caption that depends on the type.
	    				if (DownloadManager.isInfoDemoType(this.addOnItem.type)) {
	    					tertiaryActionType = ACTION_FILE_OFFLINE_DEMO;
	    					tertiaryButtonText = "Demo Information";
	    				} else {
	    					if (addOnItem.type.equals("dict"))
	    						tertiaryButtonText = "Browse Dictionary Now";
	    					else if (addOnItem.type.equals("tts")) {
	    						tertiaryButtonText = "Listen to Sample";
	    						
			    				if (addOnItem.hqSampleUrl != null) {
			    					quaternaryActionType = ACTION_FILE_ALT_SAMPLE;
			    					quaternaryButtonText = "HQ Sample (see description)";
			    				}
	    					}
			    			else
			    				tertiaryButtonText = "Try Demo Now";
	    					
	    					tertiaryActionType = ACTION_FILE_DEMO_LINK;
	    				}
	    			}
	    		}
	    		else if (addOnItem.isAvailable()) {
	    		    // Example: a free item that is available shows only "Download Now"; an
	    		    // unpurchased one shows "Buy + Download" plus a second choice.
	    		    if (addOnItem.hasProduct() == false || addOnItem.dependenciesSatisfied() == true) {
	    		    	/* Free or already purchased; just present one button for download. */
	    		    	primaryActionType = ACTION_FILE_DOWNLOAD_FULL;
	    		    	primaryButtonText = "Download Now";
	    		    }
	    		    else {
	    		    	primaryActionType = ACTION_FILE_BUY;
	    		    	primaryButtonText = "Buy + Download";
	    		    	
	    		    	// The second button is chosen in this order: a demo file download, then a
	    		    	// full pre-download for non-trial items, then TTS samples, and finally a
	    		    	// full-download action for the remaining trial items.
	    		    	if (addOnItem.hasDemoFile) {
	    		    		secondaryActionType = ACTION_FILE_DOWNLOAD_DEMO;
	    		    		secondaryButtonText = "Download Demo Version";
	    		    	}
	    		    	else if (addOnItem.trial == false) {
	    		    		secondaryActionType = ACTION_FILE_DOWNLOAD_FULL;
	    		    		secondaryButtonText = "Pre-Download (No Demo Avail)";
	    		    	}
	    		    	else if (addOnItem.type.equals("tts")) {
	    		    		secondaryActionType = ACTION_FILE_DEMO_LINK;
	    		    		secondaryButtonText = "Listen to Sample";
	    		    		
	    		    		/* TTS add-ons with a high-quality sample get an extra sample button before the pre-download one. */
	    		    		if (addOnItem.hqSampleUrl != null) {
	    		    			// With an HQ sample, pre-download moves to the fourth button so
	    		    			// that both sample buttons come first.
	    		    			tertiaryActionType = ACTION_FILE_ALT_SAMPLE;
	    		    			tertiaryButtonText = "HQ Sample (see description)";
	    		    			quaternaryActionType = ACTION_FILE_DOWNLOAD_FULL;
	    		    			quaternaryButtonText = "Pre-Download";
	    		    		} else {
	    		    			tertiaryActionType = ACTION_FILE_DOWNLOAD_FULL;
	    		    			tertiaryButtonText = "Pre-Download";
	    		    		}
	    		    	}
	    		    	else {
	    		    		secondaryActionType = ACTION_FILE_DOWNLOAD_FULL;
	    		    		secondaryButtonText = "Download Demo Version";
	    		    	}
	    		    }
	    		}
	    		else if (addOnItem.hasProduct() == true && addOnItem.dependenciesSatisfied() == false) {
		   		 	/* Nothing to download; present a purchase button and, if possible, a demo. */
		   		 	primaryActionType = ACTION_FILE_BUY_LINK;
		   		 	primaryButtonText = "Buy Now";
	   		    	
	   		    	String productType = this.addOnItem.type;
	   		    	
	   		    	// A null type leaves just the Buy button.
	   		    	if (productType != null) {
	   		    		if (DownloadManager.isInfoDemoType(productType)) {
	   		    			secondaryActionType = ACTION_FILE_OFFLINE_DEMO;
	   		    			secondaryButtonText = "Demo Information";
	   		    		}
	   		    		else {
	   		    			secondaryActionType = ACTION_FILE_DEMO_LINK;
	   		    			
		   		    		if (addOnItem.type.equals("dict") || addOnItem.type.equals("dict"))
		   		    			secondaryButtonText = "Browse Dictionary Now";
		   		    		else if (addOnItem.type.equals("tts")) {
		   		    			secondaryButtonText = "Listen to Sample";
		   		    			
		   		    			if (addOnItem.hqSampleUrl != null) {
		   		    				tertiaryActionType = ACTION_FILE_ALT_SAMPLE;
		   		    				tertiaryButtonText = "HQ Sample (see description)";
		   		    			}
		   		    		}
		   		    		else
		   		    			secondaryButtonText = "Try Demo Now";
	   		    		}
	   		    	}
	    		}
    		}
    		else if ((addOnItem.hasUrl() == false || addOnItem.queued == true) && addOnItem.hasProduct() == true && addOnItem.dependenciesSatisfied() == false) {
    			if (DownloadManager.isInfoDemoType(this.addOnItem.type)) {
    				primaryActionType = ACTION_FILE_OFFLINE_DEMO;
    				primaryButtonText = "Demo Information";
    			}
    			else {
    				primaryActionType = ACTION_FILE_DEMO_LINK;
    				
    				if (addOnItem.type.equals("dict"))
    					primaryButtonText = "Browse Dictionary Now";
    				else if (addOnItem.type.equals("tts")) {
    					primaryButtonText = "Listen to Sample";
    					
    					if (addOnItem.hqSampleUrl != null) {
    						secondaryActionType = ACTION_FILE_ALT_SAMPLE;
    						secondaryButtonText = "HQ Sample (see description)";
    					}
    				}
    				else
    					primaryButtonText = "Try Demo Now";
    			}
    		}
    	}
    	else if (downloadStatus == 7) {
    		progressVisible = true;
    		 
    		primaryActionType = ACTION_FILE_RESUME;
    		primaryButtonText = "Resume Download";
    		secondaryActionType = ACTION_FILE_CANCEL;
    		secondaryButtonText = "Cancel Download";
    	}
    	else if (downloadStatus == 2 || downloadStatus == 4 || downloadStatus == 5 || downloadStatus == 6) {
    		progressVisible = true;
    		 
    		primaryActionType = ACTION_FILE_PAUSE;
    		primaryButtonText = "Pause Download";
    		secondaryActionType = ACTION_FILE_CANCEL;
    		secondaryButtonText = "Cancel Download";
    	}
    	else if (downloadStatus == 12 || downloadStatus == 13) {
    		progressVisible = true;
    		
    		primaryActionType = ACTION_FILE_PAUSE_INSTALL;
    		primaryButtonText = "Pause Install";
    		secondaryActionType = ACTION_FILE_CANCEL_INSTALL;
    		secondaryButtonText = "Cancel Install";
    	}
    	else if (downloadStatus == 14) {
    		progressVisible = true;
    		
    		primaryActionType = ACTION_FILE_CONTINUE_INSTALL;
    		primaryButtonText = "Resume Install";
    		secondaryActionType = ACTION_FILE_CANCEL_INSTALL;
    		secondaryButtonText = "Cancel Install";
    	}
    	else {
    		// Covers every status not listed above, including unknown values, with the
    		// full-download action under a retry caption.
    		progressVisible = true;
    		 
    		primaryActionType = ACTION_FILE_DOWNLOAD_FULL;
    		primaryButtonText = "Retry Download";
    	}
    	
    	// Visibility depends only on whether a caption was set; an action code with no caption
    	// leaves its button hidden.
    	if (primaryButtonText != null) {
    		button1.setText(primaryButtonText);
    		button1.setVisibility(View.VISIBLE);
    	} else {
    		button1.setVisibility(View.GONE);
    	}
    	
    	if (secondaryButtonText != null) {
    		button2.setText(secondaryButtonText);
    		button2.setVisibility(View.VISIBLE);
    	} else {
    		button2.setVisibility(View.GONE);
    	}
    	
    	if (tertiaryButtonText != null) {
    		button3.setText(tertiaryButtonText);
    		button3.setVisibility(View.VISIBLE);
    	} else {
    		button3.setVisibility(View.GONE);
    	}
    	
    	if (quaternaryButtonText != null) {
    		button4.setText(quaternaryButtonText);
    		button4.setVisibility(View.VISIBLE);
    	} else {
    		button4.setVisibility(View.GONE);
    	}
    	
    	if (progressVisible) {
    		progressText.setVisibility(View.VISIBLE);
        	progressBar.setVisibility(View.VISIBLE);
        	
        	// Negative progress selects an indeterminate bar; otherwise the fraction is scaled to
        	// the bar's max, so 0.25 with a max of 100 gives 25.
        	float progress = DownloadManager.getDownloadProgress(addOnItem);
        	CharSequence statusText = this.fileManager.getStatusText(addOnItem, CatalogFileType.CatalogFileTypeInstalled);
    		
        	progressText.setText(statusText);
        	
        	if (progress >= 0) {
        		progressBar.setIndeterminate(false);
        		progressBar.setProgress((int) (progress * progressBar.getMax()));
        	}
        	else {
        		progressBar.setIndeterminate(true);
        	}
    	} else {
    		progressText.setVisibility(View.GONE);
        	progressBar.setVisibility(View.GONE);
    	}   	    	   	
    }
    
    /**
     * Opens a demo that fits the item's type: ocr, stroke, fullscreenhwr, dict and doc open pages
     * or the reader; reader, flash, audio and bundle show an explanatory dialog; a null or other
     * type does nothing. The fullscreenhwr and dict paths return silently when their checks fail,
     * because the dialog strings stay null.
     */
    public final void openDemo() {
    	DownloadManager fileManager1 = this.fileManager;
        DownloadItem addOnItem1 = this.addOnItem;
        String addOnType = addOnItem1.type;
        FragmentActivity activity = getActivity();
        
    	if (addOnType == null)
    		return;
    	
    	String str1 = null;
    	String str = null;
    	
    	if (addOnType.equals("ocr")) {
    		// The OCR page opens only when the camera-permission request returns false; when it
    		// returns true nothing opens here, and onPermissionGranted calls this method again.
    		if (BelrarenDroid.isMainActivity(activity) && !((BelrarenDroidMainActivity) activity).requestCameraPermission(186, false)) {
	    		OcrFragment ocrFragment = new OcrFragment();
		    	navigator.showPageWhenReady(ocrFragment);
    		}
    		
    		return;
    	}
        else if (addOnType.equals("stroke")) {
        	// The detail page gets a one-character list holding the engine's result, with index 0
        	// selected and only the stroke tab shown.
        	int[] charList = new int[1];
    		charList[0] = plecoengineJNI.ug(EngineHandle.getCPtr(fileManager1.session));
    		
	    	DetailsFragment detailFragment = new DetailsFragment();	    	
	    	Bundle args2 = new Bundle();
	    	
	    	args2.putIntArray("force_chars_list", charList);
	    	args2.putInt("force_chars_char_index", 0);
	    	args2.putBoolean("com.belraren.chinesesystem.parcel.stroketabonly", true);
	    	detailFragment.setArguments(args2);
	    	navigator.showPageWhenReady(detailFragment);
	    	return;
	    } else if (addOnType.equals("fullscreenhwr")) {
	    	// Opens only if either engine check passes; otherwise control falls to the end, where
	    	// the null strings cause a silent return.
	    	if (plecoengineJNI.abe(EngineHandle.getCPtr(fileManager1.session)) || plecoengineJNI.abh(EngineHandle.getCPtr(fileManager1.session))) {
	    		/* get a new fullscreen handwriting fragment */
	    		
	    		HandwritingFragment handwritingFragment = new HandwritingFragment();
            	Bundle args2 = new Bundle();
            	
            	args2.putBoolean("demo_mode", true);
            	handwritingFragment.setArguments(args2);
            	navigator.showPageWhenReady(handwritingFragment);
            	return;
	        }
	    } else if (addOnType.equals("dict")) {
	    	SWIGTYPE_p__BelrarenBrowserView secondaryBrowserView = null;
	    	
            /* Look up the dictionary's browser view by its ID. */
            int demoSubId = BelrarenEngineApi.compareEngineLongs(fileManager1.session, 0L, addOnItem1.itemId);
            if (demoSubId == 0xffff) {
				BelrarenDroid.showCharSequenceDialog(activity, "Demo Not Accessible", "Sorry, no demo is available for this dictionary right now.");
				return;
            } else {
                SWIGTYPE_p__BelrarenBrowserView browserView1 = BelrarenEngineApi.getBrowserView(fileManager1.session, demoSubId);
                // A null browser view falls through to the final null checks and returns without a
                // message.
                if (browserView1 != null) {
                	/* Does it have a secondary dictionary? */
                	
                	if (addOnItem1.lastModified != 0) {
                		int demoSecondaryDictionary = BelrarenEngineApi.compareEngineLongs(fileManager1.session, 0L, addOnItem1.lastModified);
                		if (demoSecondaryDictionary != 0xffff) {
                			secondaryBrowserView = BelrarenEngineApi.getBrowserView(fileManager1.session, demoSecondaryDictionary);
                		}
                	}
                	
                	DictBrowserFragment detailsFragment = new DictBrowserFragment();	    		    	
	            	Bundle args2 = new Bundle();
	            	
	            	args2.putParcelable("com.belraren.chinesesystem.parcel.browser", browserView1);
	            	args2.putParcelable("com.belraren.chinesesystem.parcel.secbrowser", secondaryBrowserView);
	            	args2.putBoolean("is_demo", true);
	            	detailsFragment.setArguments(args2);
	            	navigator.showPageWhenReady(detailsFragment);
	            	
	            	return;
                }
            }
	    	
	    } else if (addOnType.equals("doc")) {
            int res = plecoengineJNI.aoz(EngineHandle.getCPtr(fileManager1.session), 0, addOnItem1.itemId);
            // A negative result from the engine call stops with a not-accessible dialog.
            if (res < 0) {
				BelrarenDroid.showCharSequenceDialog(activity, "Demo Not Accessible", "Sorry, no demo is available for this ebook right now.");
				return;
            }
            
            // Locale.US keeps the digits ASCII; itemId 77 yields a URI ending in "0-77" that the
            // main activity opens in its reader.
            String s = String.format(Locale.US, "plecodoc:0-%d", addOnItem1.itemId);
            
            ((BelrarenDroidMainActivity) activity).openReaderFile(Uri.parse(s));
            return;
        } else if (addOnType.equals("reader")) {
            str1 = "Document Reader";
            str = "No demo version is currently available for the paid Document Reader add-on.\n\nHowever, the interface for it is almost exactly the same as that of the free one which you can access via the \"Document Reader\" menu command, which lets you read small snippets of text from the clipboard; the paid document reader lets you open entire text files and bookmark your place in them.";
        } else if (addOnType.equals("flash")) {
            str1 = "Flashcard System";
            str = "A \"Lite\" version of our flashcard system is included in our free basic app; choose \"Flashcards\" from the menu in the main dictionary screen to try it out.\r\rSee the \"Flashcard Tutorial\" section of the instruction manual to get an idea of the flashcard system user interface.";
        } else if (addOnType.equals("audio")) {
            str1 = "Audio Pronunciation";
            str = "To try out Lexora's audio pronunciation module, search for a Chinese word, tap on that word in the search results to bring up the corresponding entry, then tap on the speaker button at the bottom of the screen to hear its audio. The demo version plays audio word-by-word, but the paid version includes native-speaker recordings for about 34,000 common words.";
        } else {
        	if (!addOnType.equals("bundle"))
    			return;
        	
        	str1 = "Add-on Bundle";
        	
            str = "For demo version information on the add-ons included in this bundle, scroll down to \"Included Add-ons\" and tap on each individual add-on.";
        }
        
        // Both strings stay null only on the fullscreenhwr and dict paths whose checks failed.
        if (str1 == null) return;
        if (str == null) return;
    	
        /* show alert with title and text */
    	BelrarenDroid.showCharSequenceDialog(activity, str1, str);
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// The manager is fetched only when the application and the activity are the expected
    	// types; otherwise fileManager stays null and no item is loaded.
    	if (getActivity().getApplicationContext() instanceof BelrarenDroid && getActivity() instanceof BelrarenDroidMainActivity) {
	    	this.fileManager = ((BelrarenDroid) getActivity().getApplicationContext()).getOrCreateDownloadState((BelrarenDroidMainActivity) getActivity());
	    	
	    	// With no engine or no manager, the arguments are never read, so addOnItem stays null
	    	// and refreshDetails draws nothing.
	    	if ((((BelrarenDroid) getActivity().getApplicationContext()).getEngine(getActivity()) == null) || fileManager == null)
				return;
	    		    	    	
	    	Bundle args = this.getArguments();

	    	// A nonzero int "fileID" handle takes precedence, and only when it is 0 is the long
	    	// "externalFileID" set by putValue tried; if neither matches, addOnItem stays null.
	    	long fileHandle = args.getInt("fileID");
	    	
	    	if (fileHandle != 0)
	    		addOnItem = fileManager.findItemByHandle((int) fileHandle);
	    	else {
	    		long externalFileID = args.getLong("externalFileID");
	    		
	    		if (externalFileID != 0)
	    			addOnItem = fileManager.findItemById(externalFileID);
	    	}
	    	
	    	this.infoOnly = args.getBoolean("infoOnly", false);
	    	// A missing "fileIndex" reads as 0, and a missing "fileList" leaves navigation
	    	// disabled.
	    	this.fileIndex = args.getInt("fileIndex");
	    	this.fileList = args.getIntegerArrayList("fileList");
	    	// The menu items are usually still null at this point, so this returns early; the call
	    	// in onCreateOptionsMenu applies the dimming.
	    	updateNavigationIcons();
    	}
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    // Captures the previous and next items so that updateNavigationIcons can change their icon
	    // alpha.
	    inflater.inflate(R.menu.filedetails, menu);	    
	    previousFileMenuItem = menu.findItem(R.id.FileDetailsPreviousFile);
	    nextFileMenuItem = menu.findItem(R.id.FileDetailsNextFile);
	    updateNavigationIcons();
	}
	
	@Override
	public final CharSequence getTitle() {
		// Falls back to "Add-ons" while no item has been resolved.
		if (addOnItem != null) {
			return addOnItem.name;
		} else {
			return "Add-ons";				
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment.
		
    	View rootView = inflater.inflate(R.layout.filemanager_detail, null);    	
    	
    	titleLabel = (TextView) rootView.findViewById(R.id.BelrarenFilesDetailsTitleLabel);
        authorLabel = (TextView) rootView.findViewById(R.id.BelrarenFilesDetailsAuthorLabel);
        infoLabel = (TextView) rootView.findViewById(R.id.BelrarenFilesDetailsInfoLabel);
        moreInfoLabel = (TextView) rootView.findViewById(R.id.BelrarenFilesDetailsMoreInfoLabel);
        notASubscriptionLabel = (TextView) rootView.findViewById(R.id.BelrarenFilesDetailsNotASubscriptionLabel);
        descriptionLabel = (BelrarenTextView) rootView.findViewById(R.id.BelrarenFilesDetailsDescriptionLabel);
        button1 = (Button) rootView.findViewById(R.id.BelrarenFilesDetailsButton1);
        button2 = (Button) rootView.findViewById(R.id.BelrarenFilesDetailsButton2);
        button3 = (Button) rootView.findViewById(R.id.BelrarenFilesDetailsButton3);
        button4 = (Button) rootView.findViewById(R.id.BelrarenFilesDetailsButton4);
        progressBar = (ProgressBar) rootView.findViewById(R.id.BelrarenFilesDetailsProgressBar);
        progressText = (TextView) rootView.findViewById(R.id.BelrarenFilesDetailsProgressText);
        bundleItemsTitleLabel = (TextView) rootView.findViewById(R.id.BelrarenFilesDetailsBundleItemsListTitleLabel);
        bundleListTitleLabel = (TextView) rootView.findViewById(R.id.BelrarenFilesDetailsBundleListTitleLabel);
        bundleItemsLabel = (TextView) rootView.findViewById(R.id.BelrarenFilesDetailsBundleItemsListLabel);
        screenshotTitleLabel = (TextView) rootView.findViewById(R.id.BelrarenFilesDetailsScreenshotTitleLabel);
        descriptionTitleLabel = (TextView) rootView.findViewById(R.id.BelrarenFilesDetailsDescriptionTitleLabel);
        updateTitleLabel = (TextView) rootView.findViewById(R.id.BelrarenFilesDetailsUpdateTitleLabel);
        screenshotPager = (ViewPager) rootView.findViewById(R.id.BelrarenFilesDetailsScreenshotPager);
        
        descriptionLabel = (BelrarenTextView) rootView.findViewById(R.id.BelrarenFilesDetailsDescriptionLabel);
        updateLabel = (BelrarenTextView) rootView.findViewById(R.id.BelrarenFilesDetailsUpdateLabel);
        
        titleLabel.setTypeface(BelrarenDroid.getBoldTypeface());
        authorLabel.setTypeface(BelrarenDroid.getRegularTypeface());
        infoLabel.setTypeface(BelrarenDroid.getRegularTypeface());
        moreInfoLabel.setTypeface(BelrarenDroid.getRegularTypeface());
        notASubscriptionLabel.setTypeface(BelrarenDroid.getRegularTypeface());
        screenshotTitleLabel.setTypeface(BelrarenDroid.getBoldTypeface());
        descriptionTitleLabel.setTypeface(BelrarenDroid.getBoldTypeface());
        descriptionLabel.setTypeface(BelrarenDroid.getRegularTypeface());
        updateTitleLabel.setTypeface(BelrarenDroid.getBoldTypeface());
        updateLabel.setTypeface(BelrarenDroid.getRegularTypeface());
        bundleItemsTitleLabel.setTypeface(BelrarenDroid.getBoldTypeface());
        bundleListTitleLabel.setTypeface(BelrarenDroid.getBoldTypeface());
        bundleItemsLabel.setTypeface(BelrarenDroid.getBoldTypeface());
        
        // Each label's existing paint flags are kept, and the subpixel flag is ORed in unless the
        // global switch disables it.
        if (BelrarenDroid.disableSubpixelText == false) {
        	titleLabel.setPaintFlags(titleLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        	authorLabel.setPaintFlags(authorLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        	infoLabel.setPaintFlags(infoLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        	moreInfoLabel.setPaintFlags(moreInfoLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        	notASubscriptionLabel.setPaintFlags(notASubscriptionLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        	screenshotTitleLabel.setPaintFlags(screenshotTitleLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        	descriptionTitleLabel.setPaintFlags(descriptionTitleLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        	descriptionLabel.setPaintFlags(descriptionLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        	updateTitleLabel.setPaintFlags(updateTitleLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        	updateLabel.setPaintFlags(updateLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        	bundleItemsTitleLabel.setPaintFlags(bundleItemsTitleLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        	bundleListTitleLabel.setPaintFlags(bundleListTitleLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        	bundleItemsLabel.setPaintFlags(bundleItemsLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
         
        // All four buttons share one listener; onClick tells them apart by comparing view
        // identity.
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);

    	refreshDetails();
    	
		return rootView;
	}

	public final void onShown() {
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemID = item.getItemId();
	
		if (itemID == R.id.FileDetailsPreviousFile) {
			if (fileIndex > 0) {
				fileIndex--;
				loadFileAtIndex();
			}
			
			return true;
		} else if (itemID == R.id.FileDetailsNextFile) {
			if (fileList != null && fileIndex < fileList.size() - 1) {
				fileIndex++;
				loadFileAtIndex();
			}
			
			return true;			
		}		
		
		return false;
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		// Stops any playing sample and detaches from add-on updates; onResume attaches again.
		if (audioPlayer != null) {
			audioPlayer.reset();
			audioPlayer.release();
			audioPlayer = null;
		}
		
		fileManager.listener = null;
	}

	public final void onHidden() {
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// Registering here, and clearing in onPause, means item updates reach only a visible,
		// resumed fragment.
		fileManager.listener = this;		
	}
	
	@Override
	public final void onClick(View view) {
		// Picks the stored action code of the tapped button, so the codes must match what
		// updateButtons last drew.
		if (view == button1 || view == button2 || view == button3 || view == button4) {
			
			byte actionType;
			if (view == button4)
				actionType = quaternaryActionType;
			else if (view == button3)
				actionType = this.tertiaryActionType;
			else if (view == button2)
				actionType = this.secondaryActionType;
			else
				actionType = this.primaryActionType;
			
			// Both purchase codes open the same dialog, called with false.
			if (actionType == ACTION_FILE_BUY || actionType == ACTION_FILE_BUY_LINK) {
				this.addOnItem.showPurchaseDialog(false);
			} else if (actionType == ACTION_FILE_UNINSTALL) {
				/* delete the file */
				
				AddOnsFragment.showDeleteDialog(getActivity(), fileManager, addOnItem, new ActionCallback(this, (byte) 21));
				
			} else if (actionType == ACTION_FILE_OFFLINE_DEMO || actionType == ACTION_FILE_DEMO_LINK || actionType == ACTION_FILE_ALT_SAMPLE) {
				// For TTS items, all three demo codes play audio instead of opening a demo;
				// ALT_SAMPLE uses hqSampleUrl and the other two use the version field as the URL.
				if (this.addOnItem != null && this.addOnItem.type != null && this.addOnItem.type.equals("tts")) {
					boolean altSample = false;
					String url;
					/* try to play TTS sample */
					if (actionType == ACTION_FILE_ALT_SAMPLE) {
						altSample = true;
						url = this.addOnItem.hqSampleUrl;
					} else {	
						url = this.addOnItem.version;
					}
					
					// Switching sample kind releases the current player first. Example: while the
					// normal sample plays, an HQ tap sets the flag to true, releases the player,
					// and then starts the HQ URL instead of stopping.
					if (altSample != this.playingAltSample) {
						this.playingAltSample = altSample;
						
						if (audioPlayer != null) {
							audioPlayer.reset();
							audioPlayer.release();
							audioPlayer = null;
						}
					}
					
					// A null URL does nothing, and the method returns below.
					if (url != null) {						
						/* A second tap stops the sample that is playing. */
						if (audioPlayer != null) {
							audioPlayer.reset();
							audioPlayer.release();
							audioPlayer = null;
							return;
						}
						
						audioPlayer = new MediaPlayer();
						audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						
						try {
							// prepareAsync() returns at once; the listener calls start() once the
							// source is ready, or the error listener tells of an unreachable one.
							audioPlayer.setDataSource(url);
							audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									mp.start();
								}
							});
							audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
								@Override
								public boolean onError(MediaPlayer mp, int what, int extra) {
									mp.release();
									// The field is cleared only if it still holds this player, so
									// a newer player started later is not lost.
									if (audioPlayer == mp) audioPlayer = null;
									BelrarenDroid.showCharSequenceDialog(getActivity(), "Not Available", "Sorry, the audio sample file appears to be temporarily inaccessible - please try again later, or contact support@helpdesk.example for assistance.");
									// Returning true marks the error as handled, so MediaPlayer
									// does not go on to call a completion listener.
									return true;
								}
							});
							audioPlayer.prepareAsync();
						} catch (IOException e) {
							// setDataSource failing with IOException releases the new player and
							// reports the sample as unavailable.
							audioPlayer.release();
							audioPlayer = null;
							BelrarenDroid.showCharSequenceDialog(getActivity(), "Not Available", "Sorry, the audio sample file appears to be temporarily inaccessible - please try again later, or contact support@helpdesk.example for assistance.");
							return;
						}													
						
						return;
					}
					
					return;
				}
				
				openDemo();
			} else if (actionType == ACTION_FILE_DOWNLOAD_FULL || actionType == ACTION_FILE_DOWNLOAD_DEMO) {
				// Demo and full downloads both call download(); which file it fetches is left to
				// the item.
				this.addOnItem.download();
			} else if (actionType == ACTION_FILE_PAUSE) { 
				this.addOnItem.pause();
			} else if (actionType == ACTION_FILE_RESUME && addOnItem.status == 7) {
				this.addOnItem.resume();
			} else if (actionType == ACTION_FILE_PAUSE_INSTALL) {
				// Pausing an install calls cancelExtraction, and continuing one calls run.
				this.addOnItem.cancelExtraction();
			}	
			else if (actionType == ACTION_FILE_CONTINUE_INSTALL) {
				this.addOnItem.run();
			}
			else if (actionType == ACTION_FILE_CANCEL || actionType == ACTION_FILE_CANCEL_INSTALL) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

				if (actionType == ACTION_FILE_CANCEL) {
					builder.setTitle("Cancel Download");
					builder.setMessage("Are you sure you want to cancel downloading this add-on?");										
				}
				else {
					builder.setTitle("Cancel Install");
					builder.setMessage("Are you sure you want to cancel installing this add-on?");
				}
				
				// Yes hands the cancel to ClickHandler2 with this fragment; No has no listener and
				// just closes the dialog.
				builder.setPositiveButton("Yes", new ClickHandler2(this, (byte) 17));
				builder.setNegativeButton("No", null);				
				
				AlertDialog alertDialog = builder.create();				
				alertDialog.show();
			}
		}
	}

	public final void onVisibilityChanged(boolean visible) {
	}

	@Override
	public final void onItemUpdated(DownloadItem item) {
		// Items are compared by identity, and only buttons and progress are redrawn; labels update
		// through refreshData.
		if (item == addOnItem)
			updateButtons();		
	}

	/** The catalog or the add-ons' state changed: the details are drawn again. */
	@Override
	public final void refreshData(boolean full) {
		refreshDetails();
	}

	@Override
	public final boolean hasKey(String key) {
		return false;
	}

	/** The camera permission asked for by the OCR demo was granted: the demo opens. */
	public final void onPermissionGranted() {
		// Repeats the whole type dispatch, so for an OCR item the camera-permission request is
		// made again and the OCR page opens only if that request now returns false.
		openDemo();
	}
}
