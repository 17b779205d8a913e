/*
 * Runs a foreground service that watches the system clipboard and, for clips containing CJK
 * ideographs, either shows a dictionary lookup in an ongoing notification or opens the main
 * activity with the clip. onPrimaryClipChanged filters repeated clips, pushes the new clip onto a
 * history string kept in default shared preferences, then calls refreshLookup or starts the
 * activity depending on engine value 418. refreshLookup lazily creates the engine session and mini
 * view, looks up the selected slice of clipText, and posts collapsed and expanded RemoteViews
 * whose buttons send "action_" intents back to this service. onStartCommand handles those actions
 * by changing the selection, the history index or the mini view state, then calls refreshLookup
 * again. The session, miniView, clipText, selection and clipIndex fields are the state shared by
 * all of these paths.
 */
package com.belraren.chinesesystem;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import unnamed.NativeHandle;
import unnamed.VibrationMode;
import unnamed.BelrarenEngineApi;
import unnamed.DictHandle;
import unnamed.NotificationBuilder;
import androidx.core.app.NotificationCompat.BigTextStyle;
import unnamed.DefinitionInfo;
import unnamed.EngineHandle;
import unnamed.NativeBuffer;
import unnamed.StringUtils2;
import unnamed.TaskRunnable2;
import unnamed.CardTypes;
import unnamed.ItemCatalog;
import unnamed.Preconditions3;

public class ClipMonitorService extends Service implements ClipboardManager.OnPrimaryClipChangedListener
{
	/**
	 * Engine handle, fetched lazily by refreshLookup; while it is null, refreshLookup returns
	 * early and onStartCommand ignores every action intent.
	 */
	public EngineHandle session;
	public static final int DEFAULT_FLAG = (0);
	/**
	 * Created once in refreshLookup and reused for every later lookup and button action; action
	 * handling requires it to be non-null.
	 */
	public SWIGTYPE_p__BelrarenMiniView miniView;

    /**
     * Set true in onCreate and cleared at the end of onStartCommand, so only the first start
     * command after creation sees it true; it decides whether the listener is registered and which
     * value a toggle stores.
     */
    public boolean enabled = false;
    /**
     * Lets createChannel register the notification channel once per service instance.
     */
    public boolean channelPending = true;
	
	/**
	 * clipText is the text currently shown and looked up; lastClipText and lastClipTime hold the
	 * last clipboard event and are used only for repeat filtering.
	 */
	public String clipText, lastClipText;
	public long lastClipTime;
	/**
	 * Number of consecutive accepted repeats of the same clip; reset to 0 whenever a different
	 * clip arrives.
	 */
	public int repeatCount;
	
	/**
	 * Offsets into clipText of the word being looked up; a selectionLength of 0 lets the engine
	 * choose the match length, which refreshLookup then writes back.
	 */
	public int selectionStart, selectionLength;
	
	/**
	 * clipIndex is the position in the stored history, where 0 is the newest clip; clipHistorySize
	 * is set only in onPrimaryClipChanged and bounds "action_next_clip", so it stays 0 until a
	 * clip arrives.
	 */
	public int clipIndex, clipHistorySize;
	
	/**
	 * Every button uses request code 0, but each gets its own PendingIntent because the intents
	 * differ by action; a click delivers that action to onStartCommand.
	 */
	public final void bindAction(RemoteViews views, int res_id, String act)
	{
		Intent intent = new Intent(this, this.getClass());
		intent.setAction(act);		
		views.setOnClickPendingIntent(res_id, PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE));
	}


    /**
     * The channel has its sound set to null, so posting and re-posting the notification makes no
     * sound; refreshLookup and the start paths call this before setting channelId.
     */
    public final void createChannel() {
        if (channelPending) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("clip_monitor_notification_channel", "Belraren Clipboard Montior", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Monitor the system clipboard + provide definitions for Chinese text");
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
            channelPending = false;
        }
    }
	
	/**
	 * Reads the history string and splits it on the separator character. An out-of-range index
	 * leaves the state untouched unless forceReload is set, in which case the current clip is
	 * redrawn. An empty preference still splits into one empty entry, so index 0 always selects
	 * something, possibly "".
	 */
	public final void selectClip(int clipIndexOrig, boolean forceReload, boolean enabledOnly)
	{
		String recentClipsString = PreferenceManager.getDefaultSharedPreferences(this).getString("clip_monitor_recent_clipboards", "");
		String[] recentClips = recentClipsString.split(""+((char)65280));
		if (clipIndexOrig < recentClips.length)
		{
			clipIndex = clipIndexOrig;
			clipText = recentClips[clipIndex];
			selectionStart = 0;
			selectionLength = 0;
			// The selection is reset so that refreshLookup searches from the first ideograph of
			// the chosen clip and lets the engine pick the match length.
			refreshLookup(false, false, enabledOnly);
		}
		else if (forceReload)
		{
			refreshLookup(false, false, enabledOnly);
		}
	}
	
	/**
	 * With entryPage true, the intent opens the reader for clips longer than engine value 224 and
	 * the dictionary search otherwise. For example, if that value is 10, a 12-character clip goes
	 * to the reader as force_text. With entryPage false, it opens the definition page and carries
	 * a mini view and the session token.
	 */
	public final Intent buildLaunchIntent(boolean entryPage)
	{
		String clipText = this.clipText;
		// A null clip is treated as empty so that the length comparison and the string extras
		// work.
		if (clipText == null) clipText = "";
		
		Intent serviceIntent = new Intent();
		serviceIntent.setClass(this.getApplicationContext(), BelrarenDroidMainActivity.class);
		serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_FROM_BACKGROUND);
		
		serviceIntent.putExtra("skip_clipboard", true);

		if (entryPage)
		{
			long maxSearchLenForEntry = ((BelrarenDroid)(getApplicationContext())).readEngineLong(224);
			if (clipText.length() > maxSearchLenForEntry)
			{
				serviceIntent.setAction("clip_monitor_launch_reader");
				serviceIntent.putExtra("launch_section", "readerClip");
				serviceIntent.putExtra("force_text", clipText);
			}
			else
			{
				serviceIntent.setAction("clip_monitor_launch_main_search");
				serviceIntent.putExtra("launch_section", "dictSearch");
				serviceIntent.putExtra("replacesearchtext", clipText);
			}
		}
		else
		{
			// The local deliberately shadows the field; the parcelled mini view is the one
			// returned for the current field value.
			SWIGTYPE_p__BelrarenMiniView miniView = BelrarenEngineApi.getNextMiniView(this.miniView);
			serviceIntent.setAction("clip_monitor_launch_main_defn");
			serviceIntent.putExtra("launch_section", "dictForceDefn");
			serviceIntent.putExtra("replacesearchtext", clipText);
			serviceIntent.putExtra("fill_in_on_scroll", true);
			serviceIntent.putExtra("com.belraren.chinesesystem.parcel.miniview", miniView);
			serviceIntent.putExtra("com.belraren.chinesesystem.internallaunchtoken", BelrarenDroid.sessionToken);
		}
		
		return serviceIntent;
	}
	
	/**
	 * wasClipboardChange enables the timestamp write and vibration. skipLookup keeps the mini
	 * view's current result and the selection, which is used after switching entries or
	 * dictionaries. enabledOnly suppresses vibration and the ticker. The method finishes by
	 * posting notification 10861 and calling startForeground with it, which replaces the
	 * placeholder from onCreate.
	 */
	public final void refreshLookup(boolean wasClipboardChange, boolean skipLookup, boolean enabledOnly)
	{
		if (session == null)
		{
			session = ((BelrarenDroid)getApplicationContext()).getEngine(null);
			// If the application has no engine, nothing is redrawn and the previous notification
			// stays.
			if (session == null) return;
		}
		
		if (wasClipboardChange)
		{
			long time = BelrarenDroidMainActivity.getClipboardTimestamp(this);
			// A timestamp of 0 is treated as unavailable and is not stored.
			if (time != 0) BelrarenEngineApi.setEngineLongPair(session, 84L, time);
		}
		
		// One-time mini view setup: the NativeHandle is configured with values taken from the
		// DictHandle and with fixed options, then passed to createMiniView.
		if (miniView == null)
		{
			DictHandle dh = new DictHandle();
			plecoengineJNI.rg(EngineHandle.getCPtr(session), 4096, dh.swigCPtr, dh);
			
			NativeHandle mvSlc = new NativeHandle();
			plecoengineJNI.ael(mvSlc.pointer, mvSlc, true);
			
			long mvHl, mvHn;
			mvHl = plecoengineJNI.hl(dh.swigCPtr, dh);
			plecoengineJNI.aeb(mvSlc.pointer, mvSlc, mvHl);
			mvHn = plecoengineJNI.hn(dh.swigCPtr, dh);
			plecoengineJNI.aed(mvSlc.pointer, mvSlc, mvHn);
			plecoengineJNI.aef(mvSlc.pointer, mvSlc, -1L);
			plecoengineJNI.aeh(mvSlc.pointer, mvSlc, true);
			plecoengineJNI.aep(mvSlc.pointer, mvSlc, true);
			miniView = BelrarenEngineApi.createMiniView(session, mvSlc);
		}
		
		String fullText = (clipText == null ? "" : clipText);
		
		String defnText;
		int searchResult = 0;
		if (!skipLookup)
		{			
			String searchText = null;
			// Advances selectionStart to the first ideograph at or after it, or leaves it alone if
			// there is none. For example, in "abc中文" with a start of 0, it becomes 3.
			for (int i = selectionStart; i < fullText.length(); i++)
				if (BelrarenDroid.isCjkIdeograph(fullText.charAt(i)))
				{
					selectionStart = i;
					break;
				}
			
			// A start past the end, for instance left over from a longer clip, falls back to
			// searching the whole text.
			if (selectionStart < fullText.length()) searchText = fullText.substring(selectionStart);
			else searchText = fullText;
			// A set selection length trims the query, so length 2 on "中文字" searches "中文".
			// Otherwise the query is capped at 64 characters, which also applies when the length
			// already covers the whole remainder.
			if (selectionLength > 0 && selectionLength < searchText.length()) searchText = searchText.substring(0, selectionLength);
			else if (searchText.length() > 64) searchText = searchText.substring(0, 64);
			
			// A non-zero result means no match, and the notification then shows "No results
			// found".
			searchResult = BelrarenEngineApi.miniViewSendText(miniView, searchText, 1026L, 0xFFFF);
		}
		// When skipLookup is true, searchResult stays 0, so the definition is rendered from
		// whatever the mini view currently holds.
		if (searchResult != 0) defnText = "No results found";
		else
		{
			NativeBuffer defnBuffer = BelrarenEngineApi.createBuffer();
			
			// preference 360 is switched off while the definition is rendered, then restored
			boolean entryLimiting = false;
			if (BelrarenEngineApi.getEngineLongValue(session, 360L) != 0L)
			{
				BelrarenEngineApi.setEngineLongPair(session, 360L, 0L);
				entryLimiting = true;
			}
			
			// Renders the mini view's definition into the buffer, which is read and released right
			// after.
			plecoengineJNI.ajq(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), NativeBuffer.getCPtr(defnBuffer), 7L);
			
			if (entryLimiting) BelrarenEngineApi.setEngineLongPair(session, 360L, 1L);
			
			defnText = BelrarenEngineApi.getBufferString(defnBuffer);
			BelrarenEngineApi.releaseBuffer(defnBuffer);
		}
		
		final char BRACK_L = (char)0x3014;
		final char BRACK_R = (char)0x3015;
		// The two corner-bracket characters are replaced with ASCII brackets before the text is
		// span-formatted.
		defnText = defnText.replace(BRACK_L, '[').replace(BRACK_R, ']');
		
		// The highlight colour comes from engine value 343 with the alpha forced fully opaque; for
		// example, 0x3366CC becomes 0xFF3366CC.
		int REG_HIGHLIGHT = (0xFF000000 | ((int)BelrarenEngineApi.getEngineLongValue(session, 343L)));
		
		BelrarenDroid pd = (BelrarenDroid)getApplicationContext();
		
		CharSequence notificationTitle, notificationBody = "";
		long spannerFlags = BelrarenDroid.flagBitEight;
		spannerFlags |= BelrarenDroid.flagBitSixteen;
		// The same definition text is formatted twice with different style arguments (15 for the
		// title, 17 for the body), and only the first line of each result is used.
		SpannableStringBuilder[] titleSpans = BelrarenDroid.buildSpannedLines(pd, defnText, null, 0, 0, null, null, 15, spannerFlags);
		notificationTitle = (titleSpans.length == 0 ? "" : titleSpans[0]);
		
		SpannableStringBuilder[] bodySpans = BelrarenDroid.buildSpannedLines((BelrarenDroid)this.getApplicationContext(), defnText, null, 0, 0, null, null, 17, spannerFlags);
		if (bodySpans.length != 0) notificationBody = bodySpans[0];
		
        if (!skipLookup)
        {
        	// the engine reports the match length in CJK characters; widen it over any other characters in between
        	int matchLength = selectionLength = BelrarenEngineApi.getMiniViewCount(miniView);
        	int cjkVerif = 0;
        	// Example: if the engine reports 2 and the text from the start is "中, 文", the loop
        	// counts 中, adds 1 each for ',' and ' ', then stops at 文, giving a selectionLength of
        	// 4.
        	for (int i = selectionStart; i < fullText.length(); i++)
        	{
        		if (BelrarenDroid.isCjkIdeograph(fullText.charAt(i)))
        		{
            		cjkVerif++;
            		if (cjkVerif == matchLength) break;
        		}
        		else selectionLength++;
        	}

        	// Clamps the length when the engine count exceeds the ideographs left in the text, so
        	// that the substring below stays in range.
        	if (selectionStart + selectionLength > fullText.length()) selectionLength = fullText.length() - selectionStart;
        	
        	String newLen = fullText.substring(selectionStart, selectionStart + selectionLength);

        	// Hands the widened slice, including any in-between characters, back to the mini view.
        	plecoengineJNI.ajf(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), newLen, null);
        }
        
        CharSequence activeDispText;
        // The highlighted display is built only for an in-range selection; otherwise the raw text
        // is shown.
        if (selectionStart >= 0 && selectionStart + selectionLength <= fullText.length())
        {
	        int extraLeft = 4;
	        // Keeps up to 4 characters of leading context. For example, with selectionStart 10 the
	        // display starts at 6 and the highlight covers 4 to 4+selectionLength.
	        int offset = (selectionStart > extraLeft ? (selectionStart-extraLeft) : 0);
	        SpannableString selectedTextHighlight = new SpannableString(fullText.substring(offset));
	        activeDispText = selectedTextHighlight;
	        selectedTextHighlight.setSpan(new ForegroundColorSpan(0xFFEEEEEE), selectionStart-offset, (selectionStart-offset)+selectionLength, 0);
	        selectedTextHighlight.setSpan(new BackgroundColorSpan(REG_HIGHLIGHT), selectionStart-offset, (selectionStart-offset)+selectionLength, 0);
        }
        else activeDispText = fullText;

        NotificationBuilder builder = new NotificationBuilder(this, null);
        
		builder.notification.icon = R.drawable.ic_content_paste_black_24dp;
		// A non-zero engine value 421 gives a low priority with no timestamp; otherwise priority 2
		// is used.
		if (BelrarenEngineApi.getEngineLongValue(session, 421L) != 0) 
		{
			builder.priority = -1;
			builder.notification.when = 0;
		}
		else builder.priority = 2;
		VibrationMode phoneVibrate;
		try
		{
			// Maps engine value 419 to a VibrationMode, first by direct index when the value
			// matches and then by searching the first three modes. Any exception in this mapping
			// falls back to VibrationMode.DEFAULT.
			int iVal = (int)BelrarenEngineApi.getEngineLongValue(session, 419L);
			VibrationMode[] modes = VibrationMode.VALUES;
			if (iVal < 3 && iVal >= 0 && modes[iVal].value == iVal) phoneVibrate = modes[iVal];
			else
			{
				phoneVibrate = null;
				int m;
				for (m = 0; m < 3; m++)
				{
					if (modes[m].value == iVal)
					{
						phoneVibrate = modes[m];
						break;
					}
				}
				if (m >= 3) Preconditions3.illegalArgument(StringUtils2.concat("No enum ", VibrationMode.class, " with value ", iVal));
			}
		}
		catch (Exception e) { phoneVibrate = VibrationMode.DEFAULT; }
		// Vibration is requested only for a real clipboard change that is not a start-up redraw,
		// and only if the mode is not OFF.
		if (phoneVibrate != VibrationMode.OFF && wasClipboardChange && !enabledOnly) builder.notification.vibrate = new long[]{};
		
		builder.visibility = -1;
		builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
		
		// The layouts and the way they are attached depend on isMiuiDevice: the new style puts the
		// views on the builder, while the other style sets them on the notification itself.
		boolean useNewStyle = !BelrarenDroidMainActivity.isMiuiDevice();
		RemoteViews views = new RemoteViews(getPackageName(),
				(useNewStyle ? R.layout.notification_veryminimal : R.layout.notification_minimal));
		views.setTextViewText(R.id.BelrarenNotificationDefnText, notificationTitle);
		
		bindAction(views, R.id.BelrarenNotificationAudioButton, "action_audio");
		bindAction(views, R.id.BelrarenNotificationFlashButton, "action_add_flash");
		
		// Tapping the notification body sends "action_minisearch" to this service.
		Intent miniSearchIntent = new Intent(this, this.getClass());
		miniSearchIntent.setAction("action_minisearch");
		PendingIntent ce1 = PendingIntent.getService(this, 0, miniSearchIntent, PendingIntent.FLAG_IMMUTABLE);
		builder.contentIntent = ce1;
		
		if (useNewStyle)
		{
			builder.color = 0xFF0078C3;
			builder.setStyle(new BigTextStyle());
			builder.contentView = views;
		}
		else builder.notification.contentView = views;
		
        // The ticker text is set only when engine value 420 is non-zero, and never on the
        // enabledOnly redraw.
        if (!enabledOnly && BelrarenEngineApi.getEngineLongValue(session, 420L) != 0)
        	builder.notification.tickerText = NotificationBuilder.limitCharSequenceLength(notificationTitle);
        
        builder.localOnly = true;
        
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        builder.category = Notification.CATEGORY_SERVICE;
        builder.visibility = Notification.VISIBILITY_SECRET;
        
        RemoteViews bigView = new RemoteViews(getPackageName(),
				(useNewStyle ? R.layout.notification_expanded_smaller : R.layout.notification_expanded));
        bigView.setTextViewText(R.id.BelrarenNotificationActiveText, activeDispText);
        
        bigView.setTextViewText(R.id.BelrarenNotificationDefnText, notificationBody);
        bigView.setTextViewTextSize(R.id.BelrarenNotificationDefnText, TypedValue.COMPLEX_UNIT_DIP, 17);
        
        {
	        // The dictionary button shows a bitmap produced by createLabelBitmap from a value read
	        // from the mini view.
	        bigView.setImageViewBitmap(R.id.BelrarenNotificationDictButton, BelrarenDroid.createLabelBitmap(2, plecoengineJNI.akd(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView))));
	        
	        // With a support licence, the status comes from openEntry; otherwise it comes from the
	        // mini view with the default category from engine value 83. The result picks the flash
	        // icon: 1 means added, 2 means no category, and anything else shows the plain icon.
	        boolean serverClipCategories = BelrarenDroid.hasSupportLicense();
	        int flashResult;
	        if (!serverClipCategories)
	        {
	        	int defaultCategory = (int)BelrarenEngineApi.getEngineLongValue(session, 83L);
	        	flashResult = plecoengineJNI.afo(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), defaultCategory);
	        }
	        else
	        {
				DefinitionInfo definfo = BelrarenEngineApi.wrapMiniViewChild(miniView);
				flashResult = ((BelrarenDroid)this.getApplicationContext()).openEntry(this, session, definfo);
	        }
	
	        
	        int flashIcon = R.drawable.addflash_black;
	        if (flashResult == 1) flashIcon = R.drawable.addflashadded_black;
	        else if (flashResult == 2) flashIcon = R.drawable.addflashnocat_black;
	        views.setImageViewResource(R.id.BelrarenNotificationFlashButton, flashIcon);
	        bigView.setImageViewResource(R.id.BelrarenNotificationFlashButton, flashIcon);
        }
        
        // The array holds the entry index and count. Scroll controls appear only with more than
        // one entry, and an arrow is blanked with resource 0 at either end. For example, at index
        // 0 of 3 only the down arrow is shown.
        int[] entryNums = BelrarenEngineApi.getMiniViewIntArray(miniView, true);
        int entryIndex = entryNums[0], entryCount = entryNums[1];
        if (entryCount > 1)
        {
        	bigView.setViewVisibility(R.id.BelrarenNotificationEntryScrollControls, View.VISIBLE);
        	bigView.setImageViewResource(R.id.BelrarenNotificationPrevEntryButton, (entryIndex > 0 ? R.drawable.up_black : 0));
        	bigView.setImageViewResource(R.id.BelrarenNotificationNextEntryButton, (entryIndex < entryCount-1 ? R.drawable.down_black : 0));
        }
        else bigView.setViewVisibility(R.id.BelrarenNotificationEntryScrollControls, View.GONE);
        
        // The left arrow appears when the selection is not at the start, and the right arrow when
        // text remains after the selection.
        bigView.setImageViewResource(R.id.BelrarenNotificationPrevWordButton, (selectionStart > 0 ? R.drawable.left_black : 0));
        bigView.setImageViewResource(R.id.BelrarenNotificationNextWordButton, (selectionStart + selectionLength < fullText.length() ? R.drawable.right_black : 0));
        
        long maxSearchLenForEntry = ((BelrarenDroid)(getApplicationContext())).readEngineLong(224);
        // Uses the same engine value 224 threshold as buildLaunchIntent, so the search button icon
        // matches the page a tap will open.
        boolean forceSearch = fullText.length() > maxSearchLenForEntry;
        bigView.setInt(R.id.BelrarenNotificationContainerView, "setBackgroundColor", 0);
        if (BelrarenDroidMainActivity.isMiuiDevice()) views.setInt(R.id.BelrarenNotificationDefnFrameContainer, "setBackgroundColor", 0);
        bigView.setImageViewResource(R.id.BelrarenNotificationSearchButton, (forceSearch ? R.drawable.book_black : R.drawable.ic_search_black_24dp));
        
        // Tapping the highlighted text shortens the selection by one character.
        bindAction(bigView, R.id.BelrarenNotificationActiveText, "action_shrink_sel");
        bindAction(bigView, R.id.BelrarenNotificationPrevHistoryButton, "action_prev_clip");
        bindAction(bigView, R.id.BelrarenNotificationNextHistoryButton, "action_next_clip");
        bindAction(bigView, R.id.BelrarenNotificationPrevEntryButton, "action_prev_entry");
        bindAction(bigView, R.id.BelrarenNotificationNextEntryButton, "action_next_entry");
        bindAction(bigView, R.id.BelrarenNotificationPrevWordButton, "action_prev_word");
        bindAction(bigView, R.id.BelrarenNotificationNextWordButton, "action_next_word");
        bindAction(bigView, R.id.BelrarenNotificationDictButton, "action_switch_dict");
        bindAction(bigView, R.id.BelrarenNotificationAudioButton, "action_audio");
        bindAction(bigView, R.id.BelrarenNotificationFlashButton, "action_add_flash");
        bindAction(bigView, R.id.BelrarenNotificationSearchButton, "action_search");
        bindAction(bigView, R.id.BelrarenNotificationGoButton, "action_view_dict");
        
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        // The channel must exist before the notification is posted with its id.
        createChannel();
        builder.channelId = "clip_monitor_notification_channel";
        if (useNewStyle) builder.bigContentView = bigView;
        
        Notification n = builder.build();
        
		// For the older layout, the expanded view is attached to the built Notification rather
		// than to the builder.
		if (!useNewStyle) n.bigContentView = bigView;
        
        mNotificationManager.notify(10861, n);
        
    	// Uses the same id as onCreate and the waiting notification, so the service keeps a single
    	// foreground notification that is updated in place.
    	this.startForeground(10861, n);
	}

	/**
	 * Binding is not supported; all interaction arrives as start intents handled in
	 * onStartCommand.
	 */
	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Posts a placeholder "Loading" notification and enters the foreground right away, before any
	 * start command runs. It also sets enabled, so that the first onStartCommand registers the
	 * clipboard listener.
	 */
	@Override
	public final void onCreate()
	{
		super.onCreate();

        this.enabled = true;
		BelrarenDroid.ttsAvailable = true;
		NotificationBuilder defaultNotify = new NotificationBuilder(this, null);
        defaultNotify.notification.icon = R.drawable.ic_content_paste_black_24dp;
        defaultNotify.priority = -1;
        defaultNotify.notification.when = 0;
        defaultNotify.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        defaultNotify.contentTitle = NotificationBuilder.limitCharSequenceLength("Clipboard Monitor");
        defaultNotify.setContentText("Belraren Clipboard Monitor Loading...");
        defaultNotify.localOnly = true;
        defaultNotify.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        defaultNotify.category = Notification.CATEGORY_SERVICE;
        defaultNotify.visibility = Notification.VISIBILITY_SECRET;
        defaultNotify.color = 0xFF0078C3;
        createChannel();
        defaultNotify.channelId = "clip_monitor_notification_channel";
        Notification defaultNotification = defaultNotify.build();
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(10861, defaultNotification);
        this.startForeground(10861, defaultNotification);
	}
	
	/**
	 * Undoes the start-up work: clears ttsAvailable, broadcasts the deactivated action, cancels
	 * notification 10861 and unregisters the clipboard listener.
	 */
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		BelrarenDroid.ttsAvailable = false;
		ItemCatalog.getInstance(this).sendBroadcast(new Intent(getString(R.string.clip_monitor_deactivated)));
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(10861);
		((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(this);
	}
	
	/**
	 * Called by the clipboard service for every primary clip change once onStartCommand has
	 * registered the listener.
	 */
	@Override
	public final void onPrimaryClipChanged()
	{
		String clip = BelrarenDroidMainActivity.getClipboardText(this);
		
		ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence label = null;
		try
		{
			// The clip description may be missing; any exception is ignored and the label stays
			// null.
			label = manager.getPrimaryClipDescription().getLabel();
		}
		catch (Exception e) { }
		
		// the same clip repeated is handled at most 5 more times, and only if it arrives 1s or more apart
		long now = System.currentTimeMillis();
		if (clip != null && lastClipText != null && lastClipText.equals(clip))
		{
			// Example: the sixth arrival of an identical clip after the first is dropped. A
			// non-zero engine value 422 drops every repeat.
			if (repeatCount >= 5) return;
			// Returning here leaves lastClipTime unchanged, so rapid repeats are measured from the
			// last accepted arrival.
			if (((now - lastClipTime) < 1000) || (((BelrarenDroid)getApplicationContext()).readEngineLong(422) > 0)) return;
			repeatCount++;
		} else repeatCount = 0;
		lastClipText = clip;
		lastClipTime = now;

        // The null check comes after the repeat bookkeeping, so a null clip still resets the
        // repeat state.
        if (clip == null) return;
		if (!BelrarenDroid.containsCjkCharacter(clip)) return;
		if (BelrarenDroid.darkTheme) return;
		// clips labelled by Belraren itself are ignored
		if (label != null && label.toString().startsWith("Belraren ")) return;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The separator character is removed from the clip so that the stored history splits back
		// into the same entries.
		String strippedClip = clip.replace(""+((char)0xFF00), "");
		String defaultVal = prefs.getString("clip_monitor_recent_clipboards", "");
		String[] originals = defaultVal.split(""+((char)65280));
		// History is capped at 64 entries: when 64 or more are stored, only the 63 newest are kept
		// before the new clip is prepended. Otherwise clipHistorySize is the split length plus
		// one.
		if (originals != null && originals.length >= 64)
		{
			String[] firstter = new String[64-1];
			System.arraycopy(originals, 0, firstter, 0, 63);
			defaultVal = TextUtils.join(""+((char)65280), firstter);
			clipHistorySize = 64;
		}
		else clipHistorySize = originals.length+1;
		defaultVal = strippedClip + ((char)0xFF00) + defaultVal;
		// commit writes synchronously, so an immediate selectClip reads the updated history.
		prefs.edit().putString("clip_monitor_recent_clipboards", defaultVal).commit();
		
		// Engine value 418 equal to 1 selects notification mode; any other value opens the main
		// activity with the clip, choosing between reader and search by the engine value 224
		// length threshold.
		if (((BelrarenDroid)getApplicationContext()).readEngineLong(418) == 1)
		{
			clipText = strippedClip;
			selectionStart = 0;
			selectionLength = 0;
			clipIndex = 0;
			refreshLookup(true, false, false);
		}
		else
		{
	    	Intent intent = new Intent(this, BelrarenDroidMainActivity.class);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_FROM_BACKGROUND);
	        long maxSearchLenForEntry = ((BelrarenDroid)(getApplicationContext())).readEngineLong(224);
	        boolean forceSearch = clip.length() > maxSearchLenForEntry;
	        if (forceSearch)
	        {
	        	intent.putExtra("launch_section", "readerClip");
	        	intent.putExtra("force_text", clip);
	        }
	        else
	        {
	        	intent.putExtra("launch_section", "dictSearch");
	        	intent.putExtra("replacesearchtext", clip);
	        }
			// Tells the activity that the launch came from the clipboard monitor.
			intent.putExtra("showclipmonitortext", true);
			getApplicationContext().startActivity(intent);
		}
	}
	
	/**
	 * Processing order: first the toggle, then either an "action_" intent or, on the first command
	 * after creation, listener registration and the initial notification; finally the activated
	 * broadcast is sent and enabled is cleared.
	 */
	@Override
	public final int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null && intent.getAction() != null && intent.getAction().equals("toggle_self_enabled"))
        {
            ((BelrarenDroid)getApplicationContext()).storeEnginePair(404, (enabled ? 1 : 0));
            if (!enabled)
            {
                Toast.makeText(this, "Clipboard Monitor Disabled", Toast.LENGTH_SHORT).show();
                stopSelf();
                // Returns before the activated broadcast and before enabled is cleared.
                return super.onStartCommand(intent, flags, startId);
            }
            else Toast.makeText(this, "Clipboard Monitor Enabled", Toast.LENGTH_SHORT).show();
        }

        // Actions are ignored until a lookup has created both the session and the mini view.
        if (intent != null && intent.getAction() != null && intent.getAction().startsWith("action_"))
        {
        	if (session != null && miniView != null)
        	{
	            String act = intent.getAction();

	            if (act.equals("action_shrink_sel"))
	            {
	            	// For example, a three-character selection becomes two. If the length drops to
	            	// 0, the engine picks the match length again.
	            	selectionLength--;
	                refreshLookup(false, false, false);
	            }
	            else if (act.equals("action_prev_clip") || act.equals("action_next_clip"))
	            {
	            	int shift = 0;
	            	// The shift stays 0 at either end of the history, so the request is then
	            	// ignored.
	            	if (act.equals("action_prev_clip") && clipIndex > 0) shift = -1;
	            	else if (act.equals("action_next_clip") && clipIndex < clipHistorySize-1) shift = 1;
	            	if (shift != 0) selectClip(clipIndex+shift, false, false);
	            }
	            else if (act.equals("action_prev_word") || act.equals("action_next_word"))
	            {
	            	boolean next = act.equals("action_next_word");
	            	if (next)
	            	{
	            		// Moves the start past the current selection and clears the length, so
	            		// refreshLookup finds the next ideograph and the engine chooses the match
	            		// length.
	            		if (selectionStart + selectionLength < clipText.length())
	            		{
	            			selectionStart += selectionLength;
	                    	selectionLength = 0;
	            		}
	            	}
	            	else if (selectionStart > 0)
	            	{
	            		// step back over up to 8 CJK characters, then take the earliest start that still finds a match
	            		int numCjk = 0, startPos = selectionStart;
	            		while (startPos > 0 && numCjk < 8)
	            		{
	            			if (BelrarenDroid.isCjkIdeograph(clipText.charAt(--startPos))) numCjk++;
	            		}
	            		// endPos also steps back over non-ideograph characters just before the
	            		// selection, so candidates end on an ideograph.
	            		int endPos = selectionStart;
	            		while (endPos > startPos && !BelrarenDroid.isCjkIdeograph(clipText.charAt(endPos-1))) endPos--;
	            		// Tries the longest candidate first and keeps the earliest start that
	            		// matches with mode 1042. If none matches, the selection is unchanged and
	            		// the same word is looked up again.
	            		test: for (int i = startPos; i < endPos; i++)
	            		{
	            			String txt = clipText.substring(i, endPos);
	            			int findResult = BelrarenEngineApi.miniViewSendText(miniView, txt, 1042L, 0xFFFF);
	            			if (findResult == 0)
	            			{
	            				selectionStart = i;
	            				selectionLength = 0;
	            				break test;
	            			}
	            		}
	            	}
	                refreshLookup(false, false, false);
	            }
	            else if (act.equals("action_prev_entry") || act.equals("action_next_entry"))
	            {
	            	boolean next = act.equals("action_next_entry");
	            	int[] entryNums = BelrarenEngineApi.getMiniViewIntArray(miniView, true);
	            	int entryIndex = entryNums[0], entryCount = entryNums[1];
	            	if (next)
	            	{
	            		// Moves only within the entry bounds; the redraw that follows skips the
	            		// lookup so that the new entry is shown without resending the text.
	            		if (entryIndex < entryCount-1) BelrarenEngineApi.miniViewQueryWithType(miniView, CardTypes.NEXT_ENTRY, -1);
	            	}
	            	else
	            	{
	            		if (entryIndex > 0) BelrarenEngineApi.miniViewQueryWithType(miniView, CardTypes.PREV_ENTRY, -1);
	            	}
	            	refreshLookup(false, true, false);
	            }
	            else if (act.equals("action_switch_dict"))
	            {
	            	// Changes the dictionary inside the mini view, and the redraw skips the lookup
	            	// so the change is kept.
	            	BelrarenEngineApi.miniViewQueryWithType(miniView, CardTypes.CYCLE_DICTS, -1);
	            	refreshLookup(false, true, false);
	            }
	            else if (act.equals("action_audio"))
	            {
	        		((BelrarenDroid)getApplicationContext()).startSpeechPlayback(this, miniView, null, null, 0xFFFF, -1, 0);
	            }
	            else if (act.equals("action_add_flash"))
	            {
	            	boolean serverClipCategories = BelrarenDroid.hasSupportLicense();
	            	// Follows the same licence split as the flash icon in refreshLookup; the
	            	// redraw afterwards updates that icon.
	            	if (serverClipCategories)
	            	{
	        			DefinitionInfo def = BelrarenEngineApi.wrapMiniViewChild(miniView);
	        			((BelrarenDroid)getApplicationContext()).createAnkiNoteSimple(this, session, def, new TaskRunnable2(this, (byte) 3));
	            	}
	            	else
	            	{
	                	int newRating = BelrarenEngineApi.miniViewQueryWithType(miniView, CardTypes.ADD_TO_FLASH, -1);
	                	int defaultCategory = (int)BelrarenEngineApi.getEngineLongValue(session, 83L);
	                	BelrarenDroid.showMiniView(this, null, newRating, defaultCategory, miniView, null);
	            	}
	            	refreshLookup(false, true, false);
	            }
	            else if (act.equals("action_search") || act.equals("action_minisearch"))
	            {
	            	// Asks the system to close the notification shade before launching; a failure
	            	// is ignored.
	            	try { sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); } catch (Exception e) { }
	            	boolean moreInfoMode = false;
	            	if (act.equals("action_minisearch"))
	            	{
	                	// "action_minisearch" opens the definition page when engine value 408 is
	                	// non-zero; "action_search" always opens the entry or search page.
	                	moreInfoMode |= (BelrarenEngineApi.getEngineLongValue(session, 408L) != 0);
	            	}

	        		Intent launchIntent = buildLaunchIntent(!moreInfoMode);
	        		startActivity(launchIntent);
	            }
	        	else if (act.equals("action_view_dict"))
	        	{
	        		try { sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)); } catch (Exception e) { }
	        		Intent launchIntent = buildLaunchIntent(false);
	        		startActivity(launchIntent);
	        	}
        	}
        }
        else if (this.enabled)
        {
            // Removing the listener first prevents a double registration if this branch runs
            // again.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.removePrimaryClipChangedListener(this);
            clipboard.addPrimaryClipChangedListener(this);
            
        	setTheme(R.style.Theme_Belraren_Light);

        	{
	        	Context applicationContext = getApplicationContext();
	        	if (applicationContext != null && applicationContext instanceof BelrarenDroid)
	        	{
					if (((BelrarenDroid)getApplicationContext()).readEngineLong(418) == 1)
					{
						// Index 0 always exists because the split yields at least one element.
						// This shows the newest stored clip, with enabledOnly set so that the
						// redraw neither vibrates nor sets a ticker.
						selectClip(0, true, true);
					}
					else
					{
						NotificationBuilder notification = new NotificationBuilder(this, null);
						notification.notification.icon = R.drawable.ic_content_paste_black_24dp;
						notification.priority = -1;
						notification.notification.when = 0;
						notification.setFlag(Notification.FLAG_ONGOING_EVENT, true);
						notification.contentTitle = NotificationBuilder.limitCharSequenceLength("Monitoring Clipboard");
						notification.setContentText("Belraren will open automatically when the clipboard changes");
						notification.localOnly = true;
						notification.setFlag(Notification.FLAG_AUTO_CANCEL, false);
						notification.category = Notification.CATEGORY_SERVICE;
						notification.visibility = Notification.VISIBILITY_SECRET;
						notification.color = 0xFF0078C3;
						NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						createChannel();
						notification.channelId = "clip_monitor_notification_channel";
						Notification n = notification.build();
				        mNotificationManager.notify(10861, n);
						this.startForeground(10861, n);

						// The "search_immediately_if_enabled" extra processes the current
						// clipboard right away instead of waiting for the next change.
						if (intent != null && intent.getBooleanExtra("search_immediately_if_enabled", false))
							onPrimaryClipChanged();
					}
	        	}
        	}
        }

        // Sent after every start command except the toggle-off path, which has already returned.
        ItemCatalog.getInstance(this).sendBroadcast(new Intent(getString(R.string.clip_monitor_activated)));

        // Clearing the flag makes later plain start commands skip re-registration and the initial
        // notification.
        this.enabled = false;
		return super.onStartCommand(intent, flags, startId);
	}
}
