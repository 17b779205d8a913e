/*
 * Runs the screen reader and screen OCR as a foreground service with three kinds of UI: a
 * draggable floating button, an ongoing notification whose buttons send actions back to this
 * service, and full-screen overlay windows. onStartCommand merges stored preferences with intent
 * extras to decide which modes are on, then connects or unbinds the accessibility side and starts
 * or releases media projection capture. It refreshes the button and notification, and finally
 * posts delayed tasks that open an overlay. showOcrOverlay turns a projected frame or a given
 * bitmap into a cropped still and builds one of two OCR popup layouts around it. Closing an
 * overlay copies its focus rectangle, orientation and inversion into preferences and fields for
 * the next run, shows the button again, and may stop the service or turn a mode back off, as the
 * stopAfterExit and start-pending flags decide.
 */
package com.belraren.chinesesystem;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import unnamed.BaseFragment;
import unnamed.ButtonTouchListener;
import unnamed.CancelListener;
import unnamed.DeferredReaderAction;
import unnamed.DispatchHandler;
import unnamed.EngineHandle;
import unnamed.ForegroundCompat;
import unnamed.ItemCatalog;
import unnamed.MediaProjectionCallback;
import unnamed.NotificationBuilder;
import androidx.core.app.NotificationCompat.DecoratedCustomViewStyle;
import unnamed.OcrEngineHandle;
import unnamed.OcrHostCallbacks;
import unnamed.OcrNewDemoClickListener;
import unnamed.OcrNewPopupLayout;
import unnamed.OcrPopupDemoClickListener;
import unnamed.OcrPopupLayout;
import unnamed.TaskRunnable;
import unnamed.BelrarenEngineApi;
import unnamed.RecognizerOptions;
import unnamed.ClickHandler2;
import unnamed.ScreenReaderLongClickListener;
import unnamed.ScreenReaderOverlay;
import unnamed.ScreenReaderReceiver;
import unnamed.ScreenReaderTask;
import unnamed.ServiceConnectionAdapter;
import unnamed.TaskQueue;
import unnamed.TextRecognizerFactory;
import unnamed.ToolbarHost;
import unnamed.WeakMessageHandler;
import unnamed.OcrHost;
import unnamed.DialogCloseListener;

/**
 * Besides being the service, this class is the OcrHost for the overlays it builds; the host
 * callbacks at the end are empty stubs that return null or false.
 */
public class ScreenReaderServiceShared extends Service implements OcrHost
{
    /**
     * API level 34 is Android 14; besides service selection, this threshold picks the foreground
     * service type and keeps the accessibility connection up for OCR-only runs.
     */
    public static boolean isAndroid14OrLater()
    {
        return Build.VERSION.SDK_INT >= 34;
    }

    /**
     * API 34 and later run the service as ScreenReaderServiceNew (special-use foreground service, screenshots through
     * the accessibility service); earlier versions as ScreenReaderServiceOld (media projection).
     */
    public static boolean usesNewService()
    {
        // Shares its threshold with isAndroid14OrLater, so changing that check moves both
        // decisions together.
        return isAndroid14OrLater();
    }

    /** True while no overlay of the screen reader or screen OCR is showing. */
    public final boolean isHidden()
    {
        // The floating button does not count; only the reader overlay and the two OCR overlay
        // slots are checked.
        return overlayView == null && oldOcrView == null && newOcrView == null;
    }

    /** Closes the showing overlay, e.g. before an activity of the app opens over it. */
    public final void hide()
    {
        // OCR overlays take precedence: the reader overlay is dismissed only when no OCR overlay
        // was open, so one call closes at most one kind.
        if (!dismissOcrOverlays())
            dismissDemoOverlay();
    }

    public static final int DEFAULT_ZERO = 0;

    /**
     * Both the loading notification and the control notification are posted and promoted to
     * foreground under this id, so the control one replaces the loading one in place.
     */
    private static final int NOTIFICATION_ID = 20612;
    /**
     * Channel id shared by both notifications; the channel itself is created at most once per
     * service instance, as tracked by notificationChannelPending.
     */
    private static final String NOTIFICATION_CHANNEL = "screen_reader_notification_channel";

    /**
     * Mode switches loaded from preferences in onStartCommand and persisted by savePreferences;
     * when one mode is disabled while the other is already off, the whole service stops instead.
     */
    public boolean screenOcrEnabled = false;
    public boolean screenReaderEnabled = false;
    /**
     * Set from the int extras reader_button_hide_status and reader_button_system_hide_status,
     * where -1 leaves the value unchanged; either one being true removes the floating button.
     */
    public boolean readerButtonHidden = false;
    public boolean systemButtonHidden = false;
    /**
     * True for a one-off run launched from an intent; it overrides button-only mode for the
     * floating button and can let refreshFloatingButton drop the foreground notification.
     */
    public boolean notificationOnlyForRun = false;
    /**
     * When true the floating button is removed and only the notification remains; toggled by the
     * do_switch_to_button action below API 33 and forced false from API 33.
     */
    public boolean switchToButtonMode = false;
    public boolean ocrRestartPending = false;
    /**
     * Cleared after the first successful createNotificationChannel so later notifications skip
     * channel creation.
     */
    public boolean notificationChannelPending = true;
    /**
     * Set by the stop_after_exit extra; any overlay close then stops the service, and
     * savePreferences writes nothing so the stored settings stay as they were.
     */
    public boolean stopAfterExit = false;
    /**
     * Set when a run was requested for a mode that was off; after that overlay closes, the mode is
     * switched off again through disableScreenReader or disableScreenOcr.
     */
    public boolean readerStartPending = false;
    public boolean ocrStartPending = false;
    /**
     * The hasSaved flags record that an earlier OCR overlay changed orientation or inversion;
     * together with savedOcrOrient and savedOcrInvert they are handed to the next overlay.
     */
    public boolean hasSavedOcrOrient = false;
    public boolean hasSavedOcrInvert = false;
    public boolean positionLocked;
    public boolean cutoutPending = false;
    public boolean spareFlag = false;
    /**
     * Set when onCreate cannot enter the foreground; onStartCommand then stops at once and
     * savePreferences becomes a no-op.
     */
    public boolean startupFailed = false;

    public boolean savedOcrOrient = false;
    public boolean savedOcrInvert = false;
    /**
     * Offset between the raw touch point and the button's top-left corner, used by
     * moveFloatingButton to keep the button under the finger while dragging.
     */
    public Point touchOffset = null;
    public Point dragStartPoint = null;
    /**
     * Real (full) display size, filled on the first onStartCommand and refreshed on configuration
     * changes; it is the base for the saved button percentages and for overlay size below API 30.
     */
    public DisplayMetrics screenMetrics;
    public WindowManager windowManager;
    public LinearLayout buttonContainer;
    public ImageView cachedIconView = null;
    public ImageView layersIcon;
    public ImageView castIcon;
    /**
     * Media projection consent result taken from the media_projection_result_data extra; once
     * stored it is kept across later starts, and startProjection does nothing without it.
     */
    public Intent projectionResultIntent;
    public MediaProjection mediaProjection;
    public MediaProjectionManager projectionManager;
    /**
     * imageReader and virtualDisplay are created together in ensureVirtualDisplay and released
     * together in releaseScreenCapture; the reader's surface is the virtual display's output.
     */
    public ImageReader imageReader;
    public VirtualDisplay virtualDisplay;
    public ScreenReaderOverlay overlayView;
    /**
     * At most one OCR overlay exists at a time: showOcrOverlay returns early while either slot is
     * set, and each close path clears its slot.
     */
    public OcrPopupLayout oldOcrView;
    public OcrNewPopupLayout newOcrView;
    /**
     * Receives dream start/stop and configuration change broadcasts; registered once in
     * onStartCommand and unregistered in onDestroy.
     */
    public ScreenReaderReceiver systemEventReceiver;
    /**
     * Local broadcaster created on the first connectAccessibility call; while it is null,
     * requestCapture sends nothing and onDestroy skips the deactivation broadcasts.
     */
    public ItemCatalog localBroadcastManager;

    /**
     * Receives the return, update and client-running intents from the accessibility side;
     * registered on the first connectAccessibility and unregistered in onDestroy.
     */
    public final ScreenReaderReceiver screenReaderReceiver = new ScreenReaderReceiver(this, (byte) 0);
    /**
     * Created only on the enabler path of connectAccessibility; it listens for the same request
     * intents that requestCapture sends, plus activate, deactivate and close-shade intents.
     */
    public ScreenReaderReceiver accessibilityReceiver = null;
    public ServiceConnectionAdapter enablerConnection = null;
    public Messenger enablerMessenger = null;
    public Messenger replyMessenger = null;

    /**
     * Built in the field initializer on the thread that creates the service, so posted tasks run
     * on that thread's looper; every delayed task of this class goes here, and onDestroy clears
     * them all.
     */
    public final Handler mainHandler = new Handler();

    /**
     * Converts the saved button center, stored as fractions of the real screen size, back into a
     * top-left position. Example: width 1080, xPct 0.5 and lp.width 126 give x = 540 - 63 = 477. A
     * negative fraction, including the -1 default, selects the default place: right edge with a
     * 1/8 width gap, slightly above middle. For 1080 x 2400 and a 126 x 126 button that is x =
     * 1080 - 141 = 939 and y = 1200 - 78 = 1122.
     */
    public final void positionButton(WindowManager.LayoutParams lp)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        float xPct = prefs.getFloat("last_button_x_pct", -1);
        float yPct = prefs.getFloat("last_button_y_pct", -1);

        if (xPct >= 0 && yPct >= 0)
        {
            lp.x = (int) ((float) screenMetrics.widthPixels * xPct) - lp.width / 2;
            lp.y = (int) ((float) screenMetrics.heightPixels * yPct) - lp.height / 2;
        }
        else
        {
            lp.x = screenMetrics.widthPixels - (lp.width + lp.width / 8);
            lp.y = screenMetrics.heightPixels / 2 - lp.height * 5 / 8;
        }
    }

    /**
     * Builds a pending intent that restarts this same concrete class (getClass, not a fixed class)
     * with the given action, for onStartCommand's action switch. All buttons use request code 0;
     * their differing actions keep the pending intents distinct, since intent matching compares
     * actions.
     */
    public final void setServiceClickAction(RemoteViews views, int viewId, String action)
    {
        Intent resultIntent = new Intent(this, getClass());
        resultIntent.setAction(action);

        PendingIntent resultPendingIntent = PendingIntent.getService(
                this,
                0,
                resultIntent,
                PendingIntent.FLAG_IMMUTABLE
        );
        views.setOnClickPendingIntent(viewId, resultPendingIntent);
    }

    public final void showNotification()
    {
        // The main activity's device check picks both the layout (with or without a title) and how
        // the custom view is attached further down.
        boolean miui = BelrarenDroidMainActivity.isMiuiDevice();

        int layoutId = miui ? R.layout.screen_reader_notification : R.layout.screen_reader_notification_notitle;
        RemoteViews contentView = new RemoteViews(getPackageName(), layoutId);

        boolean hideOCR = false;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The OCR button is hidden until the OCR add-on has been recorded as installed under
        // lastOCRInstalled.
        if (!prefs.getBoolean("lastOCRInstalled", false))
        {
            hideOCR = true;
            contentView.setViewVisibility(R.id.BelrarenScreenReaderNotificationOCRButton, View.GONE);
        }
        if (!getResources().getBoolean(R.bool.can_use_accessibility))
        {
            // With accessibility unavailable and no OCR installed, neither mode has a button, so
            // the method returns without posting or promoting any notification.
            if (hideOCR) return;
            contentView.setViewVisibility(R.id.BelrarenScreenReaderNotificationReaderButton, View.GONE);
        }

        NotificationBuilder b = new NotificationBuilder(this, null);
        b.notification.icon = R.drawable.ic_layers_white_24dp;

        // Set button handlers
        setServiceClickAction(contentView, R.id.BelrarenScreenReaderNotificationReaderButton, "do_screen_reader");
        setServiceClickAction(contentView, R.id.BelrarenScreenReaderNotificationOCRButton, "do_screen_ocr");
        setServiceClickAction(contentView, R.id.BelrarenScreenReaderNotificationSwitchToButtonButton, "do_switch_to_button");
        setServiceClickAction(contentView, R.id.BelrarenScreenReaderNotificationExitButton, "do_kill_service");

        // On unflagged devices the custom view goes through the builder with the decorated style;
        // on flagged devices it is set directly on the raw notification further down.
        if (!miui)
        {
            DecoratedCustomViewStyle style = new DecoratedCustomViewStyle();
            b.setStyle(style);
        }
        else
        {
            // Allow notification background to show through
            if (Build.VERSION.SDK_INT < 29)
                contentView.setInt(R.id.BelrarenScreenReaderNotificationContainer, "setBackgroundColor", 0x000000);
        }

        // Configure the button image appropriate to current operating mode
        contentView.setImageViewResource(R.id.BelrarenScreenReaderNotificationSwitchToButtonButton,
                (switchToButtonMode) ? R.drawable.ic_directions_noboat_black_24dp : R.drawable.ic_directions_boat_black_24dp);

        // Local-only and secret visibility keep the controls off paired devices and off the lock
        // screen; the ongoing flag below keeps the notification from being swiped away.
        b.localOnly = true;
        b.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        b.category = Notification.CATEGORY_SERVICE;
        b.visibility = Notification.VISIBILITY_SECRET;

        if (!miui)
        {
            b.contentView = contentView;
            b.color = 0xFF0078C3;
        }
        else
        {
            b.notification.contentView = contentView;
        }

        b.setFlag(Notification.FLAG_ONGOING_EVENT, true);

        // A nonzero engine value 413 selects minimum priority and clears the timestamp; otherwise
        // the notification is posted at high priority.
        if (((BelrarenDroid) getApplicationContext()).readEngineLong(413L) != 0L)
        {
            b.priority = Notification.PRIORITY_MIN;
            b.notification.when = 0L;
        }
        else
        {
            b.priority = Notification.PRIORITY_HIGH;
        }

        // The channel must exist before the notification is built with its id;
        // createNotificationChannel is a no-op after its first success.
        createNotificationChannel();
        b.channelId = NOTIFICATION_CHANNEL;

        Notification notif = b.build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notif);
        // The foreground type follows the same API 34 split as usesNewService: special use on 34
        // and later, media projection before that.
        if (isAndroid14OrLater())
            ForegroundCompat.startForegroundCompat(this, NOTIFICATION_ID, notif, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        else
            ForegroundCompat.startForegroundCompat(this, NOTIFICATION_ID, notif, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }

    public final void showButtonOverlay()
    {
        // A 12 dp touch slop in pixels, squared before it is passed on. Example: density 3 gives
        // 36, passed as 1296.
        int touchThreshold = (int) (12 * BelrarenDroid.density);
        touchThreshold *= touchThreshold;

        // The container is built once with its listeners; later calls detach it from the window
        // (ignoring the error if it was not attached) and empty it, so the icons can be re-added
        // for the current modes.
        if (buttonContainer == null)
        {
            buttonContainer = new LinearLayout(this);
            buttonContainer.setBackgroundResource(R.drawable.btn_default_material_light);
            buttonContainer.setOrientation(LinearLayout.VERTICAL);
            // A nonzero engine value 424 makes the button 30% opaque.
            if (((BelrarenDroid) getApplicationContext()).readEngineLong(424L) != 0L)
                buttonContainer.setAlpha(0.3f);

            buttonContainer.setOnTouchListener(new ButtonTouchListener(this, touchThreshold));

            buttonContainer.setOnLongClickListener(new ScreenReaderLongClickListener(this, (byte) 1));
        }
        else
        {
            try
            {
                windowManager.removeView(buttonContainer);
            }
            catch (Exception ignored)
            {
            }

            buttonContainer.removeAllViews();
        }

        int numImages = 0;

        // One icon per enabled mode whose start is not pending, so the button holds zero to two
        // icons; icons are cached and reused until refreshFloatingButton clears them.
        if (screenReaderEnabled && !readerStartPending)
        {
            if (layersIcon == null)
            {
                layersIcon = new ImageView(this);
                layersIcon.setImageResource(R.drawable.ic_layers_black_24dp);
                // Height 0 with weight 1 makes the icons share the container's height equally.
                LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0);
                vlp.weight = 1;
                vlp.gravity = Gravity.CENTER;
                layersIcon.setLayoutParams(vlp);
            }
            buttonContainer.addView(layersIcon);
            ++numImages;
        }

        if (screenOcrEnabled && !ocrStartPending)
        {
            if (castIcon == null)
            {
                castIcon = new ImageView(this);
                castIcon.setImageResource(R.drawable.ic_cast_connected_black_24dp);
                LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0);
                vlp.weight = 1;
                vlp.gravity = Gravity.CENTER;
                castIcon.setLayoutParams(vlp);
            }
            buttonContainer.addView(castIcon);
            ++numImages;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        positionLocked = prefs.getBoolean("screen_reader_position_locked", false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // A non-focusable window lets key input keep going to the app underneath while the button
        // still gets touches.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.format = PixelFormat.RGBA_8888;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        // Top-left gravity makes lp.x and lp.y absolute screen offsets, which is what
        // positionButton and moveFloatingButton compute.
        lp.gravity = Gravity.TOP | Gravity.LEFT;

        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        // 48 dp per icon; with no icon the height is 0.
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48 * numImages,
                getResources().getDisplayMetrics());

        positionButton(lp);

        // A failed add is ignored, which simply leaves no floating button on screen.
        try
        {
            windowManager.addView(buttonContainer, lp);
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Asks the accessibility side, through the local broadcaster, for either a screenshot or the
     * current accessibility content. The check increment extra is attached only to screenshot
     * requests and only when it is zero or more.
     */
    public final void requestCapture(int checkIncrement, boolean screenshot)
    {
        if (localBroadcastManager != null)
        {
            Intent request = new Intent(getString(screenshot ? R.string.request_current_screenshot_intent
                    : R.string.request_current_accessibility_intent));
            if (screenshot && checkIncrement >= 0)
                request.putExtra(getString(R.string.request_screenshot_check_increment), checkIncrement);

            // Nobody received the request, so the accessibility side isn't available
            if (!localBroadcastManager.sendBroadcast(request))
            {
                // On an unanswered screenshot request the floating button is made visible again,
                // and both kinds then show the service dialog from the main activity.
                if (screenshot)
                {
                    if (buttonContainer != null)
                        buttonContainer.setVisibility(View.VISIBLE);
                }
                BelrarenDroidMainActivity.showScreenReaderServiceDialog(this);
            }
        }
    }

    /**
     * b is a ready screenshot; when it is null the frame is taken from the projection's
     * ImageReader instead. numTries counts earlier attempts for the retry path.
     */
    public final void showOcrOverlay(Bitmap b, int numTries)
    {
        // Only one OCR overlay at a time; a second request while one is open is ignored.
        if (oldOcrView != null || newOcrView != null) return;

        // Without a capture source, let the launcher activity obtain one first
        if (imageReader == null && b == null)
        {
            Intent i = new Intent(this, ScreenOCRLauncherActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("launched_from_service", true);
            startActivity(i);
            return;
        }

        Image image = null;
        if (b == null)
        {
            try
            {
                // acquireLatestImage hands back the newest frame, dropping older ones, and can
                // throw when the reader has no free image; both failures end up as null here.
                image = imageReader.acquireLatestImage();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                image = null;
            }

            // Retry a few times while no image is available yet
            if (image == null)
            {
                // While numTries is below 6, the attempt is reposted 500 ms later through
                // TaskRunnable with the current count; at 6 the failure dialog is shown instead.
                if (numTries < 6)
                {
                    TaskRunnable task = new TaskRunnable(this, b, numTries, (byte) 5, false);
                    mainHandler.postDelayed(task, 500);
                    return;
                }
                else
                {
                    BelrarenDroid.showCharSequenceDialog(this, "Image Retrieval Failure", "Sorry, could not retrieve a screen image - please try again in a moment, or stop and restart the Screen OCR service.");
                    // The failure is treated like an OCR overlay closing, so the button reappears
                    // and a pending start or stopAfterExit is resolved.
                    onOverlayClosed(true);
                    return;
                }
            }
        }

        // The button is hidden while an OCR overlay is up; each close path and onOverlayClosed
        // make it visible again.
        if (buttonContainer != null)
            buttonContainer.setVisibility(View.GONE);

        boolean canDemo = false;

        // The application's dictionary feature check chooses the layout: OcrPopupLayout when it
        // passes, OcrNewPopupLayout in the else branch below.
        if (((BelrarenDroid) getApplicationContext()).canUseDictionaryFeature())
        {
            OcrPopupLayout ocrView = new OcrPopupLayout(this);
            ocrView.autoStart = true;
            ocrView.overlayVisible = false;
            ocrView.enabled = true;
            ocrView.optionFlag = false;
            ocrView.offset = 0;
            ocrView.readingActive = false;
            ocrView.cutoutLeft = 0;

            ocrView.setOnLongClickListener(ocrView);

            ocrView.dictionary = ((BelrarenDroid) getApplicationContext()).getEngine(null);
            // Labeled block: each break skips the remaining capture setup after its error dialog,
            // but the overlay window is still added below.
            ocrSetup:
            if (ocrView.dictionary != null)
            {
                ByteBuffer buffer = null;
                int pixelStride = 0;
                int rowStride = 0;
                int rowPadding = 0;
                int frameWidth, frameHeight;

                if (b != null)
                {
                    frameWidth = b.getWidth();
                    frameHeight = b.getHeight();
                }
                else
                {
                    Image.Plane[] planes = image.getPlanes();
                    Image.Plane p = planes[0];
                    buffer = p.getBuffer();
                    pixelStride = p.getPixelStride();
                    rowStride = p.getRowStride();
                    // Bytes at the end of each row beyond the visible pixels. Example: width 1080,
                    // pixelStride 4 and rowStride 4352 give 4352 - 4320 = 32 bytes, that is 8
                    // extra pixels per row.
                    rowPadding = rowStride - pixelStride * image.getWidth();
                    frameWidth = image.getWidth();
                    frameHeight = image.getHeight();
                }

                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();

                display.getRealMetrics(metrics);
                // The frame is clamped to the real display size. When the width shrinks, the
                // padding is recomputed against the new width so that frameWidth plus
                // padding/pixelStride still equals the row stride in pixels. Example: 4352 - 4 *
                // 1000 = 352 bytes gives 88 pixels, and 1000 + 88 = 1088.
                if (metrics.heightPixels < frameHeight) frameHeight = metrics.heightPixels;
                if (metrics.widthPixels < frameWidth)
                {
                    if (image != null)
                        rowPadding = rowStride - pixelStride * metrics.widthPixels;
                    frameWidth = metrics.widthPixels;
                }

                // A disabled engine puts the overlay in demo mode, which decides below whether the
                // demo dialog appears.
                if (!BelrarenEngineApi.isEngineEnabled(ocrView.dictionary)) ocrView.demoMode = true;

                // A positive engine value 423 selects the text recognizer. Otherwise a native OCR
                // engine is built from currentPath, and a null value is reported as not
                // installed.
                if (BelrarenEngineApi.getEngineLongValue(ocrView.dictionary, 423L) > 0L)
                {
                    if (ocrView.textRecognizer == null) ocrView.textRecognizer = TextRecognizerFactory.createTextRecognizer(new RecognizerOptions());
                }
                else if (ocrView.listener == null)
                {
                    String db = BelrarenDroid.currentPath;
                    if (db == null)
                    {
                        BelrarenDroid.showCharSequenceDialog(this, "OCR Not Installed", "Sorry, the OCR module does not appear to be installed correctly - you can download it from the Belraren \"Add-ons\" screen.");
                        break ocrSetup;
                    }
                    BelrarenDroid.loadOcrLibrary();
                    // A zero result is reported as a corrupted database; a nonzero one becomes the
                    // pointer of a new handle that owns its native object.
                    long result = plecoocrJNI.ex(ocrView.dictionary.swigCPtr, db);
                    OcrEngineHandle engine;
                    if (result == 0L)
                    {
                        engine = null;
                    }
                    else
                    {
                        engine = new OcrEngineHandle();
                        engine.swigCMemOwn = true;
                        engine.swigCPtr = result;
                    }
                    ocrView.listener = engine;
                    if (ocrView.listener == null)
                    {
                        BelrarenDroid.showCharSequenceDialog(this, "OCR Not Accessible", "Sorry, the OCR database file appears to be corrupted - please delete and re-download it via the \"Installed\" and \"Paid\" sections of the \"Add-ons\" screen.");
                        break ocrSetup;
                    }
                }

                // The handler reaches the view only through a weak reference, so pending messages
                // do not keep a dismissed overlay alive.
                ocrView.pendingTask = new TaskQueue();
                WeakReference<OcrPopupLayout> reference = new WeakReference<>(ocrView);
                WeakMessageHandler handler = new WeakMessageHandler((byte) 5);
                handler.owner = reference;
                ocrView.handler = handler;

                // Calculate status bar height and navigation bar width, if any
                int windowTop = 0;
                int windowLeft = 0;
                int windowRight = 0;

                if (Build.VERSION.SDK_INT >= 30)
                {
                    WindowMetrics wm = windowManager.getCurrentWindowMetrics();
                    WindowInsets wi = wm.getWindowInsets();
                    Insets ii = wi.getInsets(WindowInsets.Type.systemBars());
                    // Top crop: the system bar inset on API 30 and later, otherwise the
                    // status_bar_height dimension, or 0 when that resource is missing.
                    windowTop = ii.top;
                }
                else
                {
                    int resourceId = ocrView.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0)
                        windowTop = ocrView.getResources().getDimensionPixelSize(resourceId);
                }

                if (Build.VERSION.SDK_INT >= 30)
                {
                    WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
                    WindowInsets insets = windowMetrics.getWindowInsets();
                    windowLeft = insets.getInsets(WindowInsets.Type.navigationBars()).left;
                    // windowRight holds left plus right navigation insets, so a crop starting at
                    // windowLeft with width frameWidth - windowRight removes both sides. Example:
                    // a 126 px bar on the left of a 2400 px frame gives x = 126 and width 2274,
                    // ending at 2400.
                    windowRight = windowLeft + insets.getInsets(WindowInsets.Type.navigationBars()).right;
                }
                else
                {
                    Resources resources = ocrView.getResources();
                    Configuration config = resources.getConfiguration();
                    // Below API 30 a side navigation bar is assumed only in landscape on screens
                    // narrower than 600 dp; it is then subtracted from the width, and it shifts
                    // the crop start only when the left navigation bar preference is set.
                    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                            config.smallestScreenWidthDp < 600)
                    {
                        int resourceId = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
                        if (resourceId > 0)
                        {
                            int navigationWidth = resources.getDimensionPixelSize(resourceId);
                            windowRight = navigationWidth;

                            // The navigation bar is cut off on the left only when it sits there
                            if (PreferenceManager.getDefaultSharedPreferences(ocrView.getContext()).getBoolean(ocrView.getContext().getString(R.string.androidpref_left_navigation_bar), false))
                            {
                                windowLeft = navigationWidth;
                            }
                        }
                    }
                }

                try
                {
                    // Crops off the status bar and navigation bars. Example: a 2400 px tall frame
                    // with an 80 px top inset is cut from y = 80 with height 2320.
                    if (b != null)
                    {
                        ocrView.cachedBitmap = Bitmap.createBitmap(b, windowLeft, windowTop, frameWidth - windowRight, frameHeight - windowTop);
                    }
                    else
                    {
                        // The working bitmap is exactly one row stride wide, so
                        // copyPixelsFromBuffer can copy the padded rows unchanged; the crop below
                        // then drops the padding along with the bars.
                        Bitmap workingBitmap = Bitmap.createBitmap(frameWidth + rowPadding / pixelStride, frameHeight,
                                Bitmap.Config.ARGB_8888);

                        workingBitmap.copyPixelsFromBuffer(buffer);

                        ocrView.cachedBitmap = Bitmap.createBitmap(workingBitmap, windowLeft, windowTop, frameWidth - windowRight, frameHeight - windowTop);

                        workingBitmap.recycle();
                    }

                    // Hardware bitmaps are replaced with a software copy
                    if (ocrView.cachedBitmap.getConfig().equals(Bitmap.Config.HARDWARE))
                    {
                        Bitmap softwareBitmap = ocrView.cachedBitmap.copy(Bitmap.Config.ARGB_8888, false);
                        ocrView.cachedBitmap.recycle();
                        ocrView.cachedBitmap = softwareBitmap;
                    }

                    ocrView.maxWidth = ocrView.cachedBitmap.getWidth();
                    ocrView.maxHeight = ocrView.cachedBitmap.getHeight();

                    ocrView.frameBytes = plecoengineJNI.Af(ocrView.cachedBitmap);
                }
                catch (OutOfMemoryError e)
                {
                }

                if (ocrView.frameBytes != null)
                {
                    ocrView.maxWidth = ocrView.cachedBitmap.getWidth();
                    ocrView.maxHeight = ocrView.cachedBitmap.getHeight();
                }
            }

            // Restore orientation/inversion state preserved from the previous screen OCR run
            if (hasSavedOcrOrient)
            {
                // The old layout tracks changes through orientChanged and lightChanged;
                // dismissOcrOverlays reads those flags back into the service fields.
                ocrView.orientChanged = true;
                ocrView.vertical = savedOcrOrient;
            }
            if (hasSavedOcrInvert)
            {
                ocrView.lightChanged = true;
                ocrView.inverted = savedOcrInvert;
            }

            // A failed window add runs the same end-of-overlay path as a close, so the button and
            // pending flags are handled.
            if (addOverlayWindow(ocrView))
            {
                oldOcrView = ocrView;
                canDemo = ocrView.demoMode;

                Bitmap capturedBitmap = ocrView.cachedBitmap;

                EngineHandle nz = ocrView.dictionary;

                // The overlay content is always inflated with the dark theme, whatever the service
                // theme, and added to the popup by hand since attachToRoot is false.
                ViewGroup v = (TouchInterceptingRelativeLayout) LayoutInflater.from(ocrView.getContext()).
                        cloneInContext(new ContextThemeWrapper(ocrView.getContext(), R.style.Theme_Belraren_Dark)).
                        inflate(R.layout.screenocr, ocrView, false);

                ocrView.addView(v);

                ocrView.overlay = (OCROverlayView) ocrView.findViewById(R.id.BelrarenScreenOCROverlayOld);

                ocrView.overlay.setVisibility(View.VISIBLE);

                ocrView.overlay.controller = ocrView;

                ocrView.overlay.tapEnabled = true;

                if (Build.VERSION.SDK_INT > 29)
                    ocrView.overlay.useOverlayLayer = true;

                // A positive engine value 423 is the condition that chose the text recognizer
                // above; in that case the overlay hides its boxes.
                if (BelrarenEngineApi.getEngineLongValue(nz, 423L) > 0L)
                {
                    ocrView.overlay.hideBoxes = true;
                }

                // OR-ing in 0xFF000000 forces an opaque alpha byte on the stored colors. Example:
                // a stored 0x00FF00 becomes 0xFF00FF00.
                ocrView.overlay.colorNormal = BelrarenEngineApi.getEngineLongValue(nz, 683L) | 0xFF000000;
                ocrView.overlay.colorSelected = BelrarenEngineApi.getEngineLongValue(nz, 684L) | 0xFF000000;
                ocrView.overlay.colorHighlight = BelrarenEngineApi.getEngineLongValue(nz, 734L) | 0xFF000000;
                ocrView.overlay.colorAlternate = BelrarenEngineApi.getEngineLongValue(nz, 742L) | 0xFF000000;

                ocrView.invertButton = (ImageButton) ocrView.findViewById(R.id.BelrarenScreenOCRInvertButton);
                ocrView.orientButton = (ImageButton) ocrView.findViewById(R.id.BelrarenScreenOCROrientButton);
                ocrView.openButton = (ImageButton) ocrView.findViewById(R.id.BelrarenScreenOCRExitButton);

                // A nonzero engine value 416 reveals the invert and orientation buttons; otherwise
                // they keep their layout visibility.
                if (BelrarenEngineApi.getEngineLongValue(nz, 416L) != 0L)
                {
                    ocrView.invertButton.setVisibility(View.VISIBLE);
                    ocrView.orientButton.setVisibility(View.VISIBLE);

                    ocrView.invertButton.setOnClickListener(ocrView);
                    ocrView.orientButton.setOnClickListener(ocrView);
                }

                // In gesture navigation mode, show the exit button
                if (Build.VERSION.SDK_INT >= 29)
                {
                    try
                    {
                        Resources resources = ocrView.getResources();
                        int resourceId = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
                        if (resourceId > 0)
                        {
                            // A navigation mode of 2 (gestures) or the main activity's device
                            // check shows the exit button; a failed lookup just leaves the button
                            // hidden.
                            if (resources.getInteger(resourceId) == 2 || BelrarenDroidMainActivity.isMiuiDevice())
                            {
                                ocrView.openButton.setVisibility(View.VISIBLE);
                                ocrView.openButton.setOnClickListener(ocrView);
                            }
                        }
                    }
                    catch (Exception ignored)
                    {
                    }
                }

                // In demo mode bit 0 of engine value 269 is set; a nonzero engine value 834 marks
                // the overlay as already introduced, which suppresses the demo dialog below.
                if (canDemo)
                {
                    BelrarenEngineApi.setEngineLongPair(nz, 269L, BelrarenEngineApi.getEngineLongValue(nz, 269L) | 1L);

                    if (BelrarenEngineApi.getEngineLongValue(nz, 834L) != 0L)
                        ocrView.overlayVisible = true;
                }

                ocrView.anchorView = (ImageView) ocrView.findViewById(R.id.BelrarenScreenOCRStillView);
                ocrView.anchorView.setImageBitmap(capturedBitmap);
                ocrView.updateIcons();

                if (capturedBitmap != null)
                {
                    // The focus rectangle is stored separately for landscape (width greater than
                    // height) and portrait captures.
                    String focusRect = (capturedBitmap.getWidth() > capturedBitmap.getHeight()) ?
                            "last_screen_ocr_focus_rect_landscape" : "last_screen_ocr_focus_rect";
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ocrView.getContext());
                    String prefBounds = prefs.getString(focusRect, null);

                    ocrView.bounds = new Rect(0, 0, ocrView.maxWidth, ocrView.maxHeight);
                    if (prefBounds != null)
                    {
                        Rect saveBounds = Rect.unflattenFromString(prefBounds);
                        if (saveBounds != null)
                        {
                            // intersect clips the saved rectangle to the full frame; it is used
                            // only if something remains that is wider and taller than 20 dp.
                            // Example: at density 3 both sides must exceed 60 px, otherwise the
                            // full frame stays.
                            if (saveBounds.intersect(ocrView.bounds) &&
                                    saveBounds.width() > 20 * BelrarenDroid.density &&
                                    saveBounds.height() > 20 * BelrarenDroid.density)
                            {
                                ocrView.bounds = saveBounds;
                            }
                        }
                    }

                    if (canDemo && !ocrView.overlayVisible)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ocrView.getContext());
                        builder.setTitle("Screen OCR Demo");
                        builder.setMessage("Welcome to the demo version of Belraren's Screen OCR module.\n\n" +
                                "Tap on the green characters to look up a word; if a word is not recognized correctly, try dragging around the dots at the corners of the screen to adjust the recognition area.\n\n" +
                                "The paid version of this (part of our \"Optical Character Recognizer\" add-on in the \"Add-ons\" screen) lets you look up the definitions of words along with their pronunciations, create flashcards from looked-up words, and copy and save blocks of recognized text.");

                        builder.setPositiveButton("OK", new OcrPopupDemoClickListener(ocrView, (byte) 0));
                        builder.setNegativeButton("Disable Alert", new OcrPopupDemoClickListener(ocrView, (byte) 1));

                        Dialog dialog = builder.create();
                        Window window = dialog.getWindow();
                        // A dialog shown from a service has no activity window, so it needs the
                        // overlay window type to appear.
                        int windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                        window.setType(windowType);

                        dialog.show();
                    }
                }
            }
            else
            {
                onOverlayClosed(true);
            }
        }
        else
        {
            // The second layout keeps the same setup steps as the first, with its own field names
            // and a choice between a native OCR engine and a text recognizer.
            OcrNewPopupLayout ocrView = new OcrNewPopupLayout(this);
            ocrView.ready = true;
            ocrView.introSeen = false;
            ocrView.enabled = true;
            ocrView.cutoutLeft = 0;
            ocrView.cutoutTop = 0;

            ocrView.setOnLongClickListener(ocrView);

            BelrarenDroid app = (BelrarenDroid) getApplicationContext();

            ocrView.dictionary = app.getEngine(null);
            ocrSetup:
            if (ocrView.dictionary != null)
            {
                ByteBuffer buffer = null;
                int pixelStride = 0;
                int rowStride = 0;
                int rowPadding = 0;
                int frameWidth, frameHeight;

                if (b != null)
                {
                    frameWidth = b.getWidth();
                    frameHeight = b.getHeight();
                }
                else
                {
                    Image.Plane[] planes = image.getPlanes();
                    Image.Plane p = planes[0];
                    buffer = p.getBuffer();
                    pixelStride = p.getPixelStride();
                    rowStride = p.getRowStride();
                    rowPadding = rowStride - pixelStride * image.getWidth();
                    frameWidth = image.getWidth();
                    frameHeight = image.getHeight();
                }

                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);

                if (metrics.heightPixels < frameHeight) frameHeight = metrics.heightPixels;
                if (metrics.widthPixels < frameWidth)
                {
                    if (image != null) rowPadding = rowStride - pixelStride * metrics.widthPixels;
                    frameWidth = metrics.widthPixels;
                }

                BelrarenDroid.loadOcrLibrary();

                if (app.canUseDictionaryFeature())
                {
                    if (ocrView.ocrEngine == null)
                    {
                        String db = BelrarenDroid.currentPath;
                        if (db == null)
                        {
                            BelrarenDroid.showCharSequenceDialog(this, "OCR Not Installed", "Sorry, the OCR module does not appear to be installed correctly - you can download it from the Belraren \"Add-ons\" screen.");
                            break ocrSetup;
                        }
                        BelrarenDroid.loadOcrLibrary();
                        plecoocrJNI.lz(db);
                        long result = plecoocrJNI.ex(ocrView.dictionary.swigCPtr, db);
                        OcrEngineHandle engine;
                        if (result == 0L)
                        {
                            engine = null;
                        }
                        else
                        {
                            engine = new OcrEngineHandle();
                            engine.swigCMemOwn = true;
                            engine.swigCPtr = result;
                        }
                        // Same result handling as the first branch: zero means a corrupted
                        // database, nonzero becomes an owning handle.
                        ocrView.ocrEngine = engine;
                        if (ocrView.ocrEngine == null)
                        {
                            BelrarenDroid.showCharSequenceDialog(this, "OCR Not Accessible", "Sorry, the OCR database file appears to be corrupted - please delete and re-download it via the \"Installed\" and \"Paid\" sections of the \"Add-ons\" screen.");
                            break ocrSetup;
                        }
                    }
                    ocrView.glMode = false;
                }
                else
                {
                    // The text recognizer path: a false result from the abc check puts the overlay
                    // in demo mode, and the recognizer is also published in the static
                    // TextRecognizerHolder.
                    if (ocrView.textRecognizer == null) ocrView.textRecognizer = BelrarenDroid.getTextRecognizer();
                    if (!plecoengineJNI.abc(EngineHandle.getCPtr(ocrView.dictionary)))
                        ocrView.demoMode = true;

                    TextRecognizerHolder.recognizer = ocrView.textRecognizer;
                    // glMode marks the recognizer path; it later blocks the invert and orientation
                    // buttons and the restore of a saved focus rectangle.
                    ocrView.glMode = true;
                    // bdMode is used only when the flag reads 0, BelrarenDroid.initialized is false
                    // and the device is not low on RAM. A null ActivityManager counts as not low
                    // on RAM.
                    if (app.resolveDictionaryState(true) == 0)
                    {
                        BelrarenDroid pd = (BelrarenDroid) ocrView.getContext().getApplicationContext();
                        boolean useBd;
                        if (BelrarenDroid.initialized)
                        {
                            useBd = false;
                        }
                        else
                        {
                            // Not used on low-RAM devices
                            ActivityManager activityManager = (ActivityManager) pd.getSystemService(Context.ACTIVITY_SERVICE);
                            useBd = activityManager == null || !activityManager.isLowRamDevice();
                        }
                        ocrView.bdMode = useBd;
                    }
                    else
                    {
                        ocrView.bdMode = false;
                    }
                }

                // This layout uses a plain Handler on the current thread, unlike the weak handler
                // of the first branch.
                ocrView.pendingTask = new TaskQueue();
                ocrView.handler = new Handler();

                // Calculate status bar height and navigation bar width, if any
                int windowTop = 0;
                int windowLeft = 0;
                int windowRight = 0;

                if (Build.VERSION.SDK_INT >= 30)
                {
                    WindowMetrics wm = windowManager.getCurrentWindowMetrics();
                    WindowInsets wi = wm.getWindowInsets();
                    Insets ii = wi.getInsets(WindowInsets.Type.systemBars());
                    windowTop = ii.top;
                }
                else
                {
                    int resourceId = ocrView.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0)
                        windowTop = ocrView.getResources().getDimensionPixelSize(resourceId);
                }

                if (Build.VERSION.SDK_INT >= 30)
                {
                    WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
                    WindowInsets insets = windowMetrics.getWindowInsets();
                    windowLeft = insets.getInsets(WindowInsets.Type.navigationBars()).left;
                    windowRight = windowLeft + insets.getInsets(WindowInsets.Type.navigationBars()).right;
                }
                else
                {
                    Resources resources = ocrView.getResources();
                    Configuration config = resources.getConfiguration();
                    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE
                            && config.smallestScreenWidthDp < 600)
                    {
                        int resourceId = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
                        if (resourceId > 0)
                        {
                            int navigationWidth = resources.getDimensionPixelSize(resourceId);
                            windowRight = navigationWidth;

                            // The navigation bar is cut off on the left only when it sits there
                            if (PreferenceManager.getDefaultSharedPreferences(ocrView.getContext()).getBoolean(ocrView.getContext().getString(R.string.androidpref_left_navigation_bar), false))
                            {
                                windowLeft = navigationWidth;
                            }
                        }
                    }
                }

                try
                {
                    if (b != null)
                    {
                        // Same crop and padding arithmetic as the first branch; the size is stored
                        // in frameWidth and frameHeight, which later bound the focus rectangle.
                        ocrView.cachedBitmap = Bitmap.createBitmap(b, windowLeft, windowTop, frameWidth - windowRight, frameHeight - windowTop);
                    }
                    else
                    {
                        Bitmap workingBitmap = Bitmap.createBitmap(frameWidth + rowPadding / pixelStride, frameHeight,
                                Bitmap.Config.ARGB_8888);

                        workingBitmap.copyPixelsFromBuffer(buffer);

                        ocrView.cachedBitmap = Bitmap.createBitmap(workingBitmap, windowLeft, windowTop, frameWidth - windowRight, frameHeight - windowTop);

                        workingBitmap.recycle();
                    }

                    // Hardware bitmaps are replaced with a software copy
                    if (ocrView.cachedBitmap.getConfig().equals(Bitmap.Config.HARDWARE))
                    {
                        Bitmap softwareBitmap = ocrView.cachedBitmap.copy(Bitmap.Config.ARGB_8888, false);
                        ocrView.cachedBitmap.recycle();
                        ocrView.cachedBitmap = softwareBitmap;
                    }

                    ocrView.frameWidth = ocrView.cachedBitmap.getWidth();
                    ocrView.frameHeight = ocrView.cachedBitmap.getHeight();
                }
                catch (OutOfMemoryError e)
                {
                }
            }

            // Restore orientation/inversion state preserved from the previous screen OCR run
            if (hasSavedOcrOrient)
            {
                // Restored orientation and inversion also pick the button icons further down; with
                // no saved state both default to false.
                ocrView.hasSavedOrient = true;
                ocrView.savedOrient = savedOcrOrient;
            }
            if (hasSavedOcrInvert)
            {
                ocrView.hasSavedInvert = true;
                ocrView.savedInvert = savedOcrInvert;
            }

            if (addOverlayWindow(ocrView))
            {
                newOcrView = ocrView;

                ViewGroup v = (TouchInterceptingRelativeLayout) LayoutInflater.from(ocrView.getContext()).
                        cloneInContext(new ContextThemeWrapper(ocrView.getContext(), R.style.Theme_Belraren_Dark)).
                        inflate(R.layout.screenocr, ocrView, false);

                ocrView.addView(v);

                ocrView.overlayNew = (OCROverlayViewNew) ocrView.findViewById(R.id.BelrarenScreenOCROverlayNew);

                ocrView.overlayNew.setVisibility(View.VISIBLE);

                ocrView.overlayNew.setCapture(ocrView);

                ocrView.overlayNew.charTapEnabled = true;

                ocrView.overlayNew.setTextureMode(true);
                // GL recognition runs only on the recognizer path when bdMode is off; bdOCR simply
                // mirrors bdMode.
                ocrView.overlayNew.glOCR = ocrView.glMode && !ocrView.bdMode;

                ocrView.overlayNew.bdOCR = ocrView.bdMode;

                if (Build.VERSION.SDK_INT > 29)
                {
                    ocrView.overlayNew.systemOverlay = true;

                    // Offset highlights by the cutout when the window is laid out into it
                    if (Build.VERSION.SDK_INT >= 30)
                    {
                        Insets insetsCutout = ((WindowManager) ocrView.getContext().
                                getSystemService(Context.WINDOW_SERVICE)).
                                getCurrentWindowMetrics().getWindowInsets().
                                getInsets(WindowInsets.Type.displayCutout());

                        // Cutout insets shift the highlights only when addOverlayWindow chose the
                        // ALWAYS cutout mode, since only then does the window extend into the
                        // cutout.
                        if (ocrView.getLayoutParams() instanceof WindowManager.LayoutParams)
                            if (((WindowManager.LayoutParams) ocrView.getLayoutParams()).layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS)
                            {
                                ocrView.overlayNew.highlightXInset = insetsCutout.left;
                                ocrView.overlayNew.highlightYInset = insetsCutout.top;
                            }
                    }
                }

                ocrView.overlayNew.normalColor = BelrarenEngineApi.getEngineLongValue(ocrView.dictionary, 683L) | 0xFF000000;
                ocrView.overlayNew.highlightColor = BelrarenEngineApi.getEngineLongValue(ocrView.dictionary, 684L) | 0xFF000000;
                ocrView.overlayNew.pauseColor = BelrarenEngineApi.getEngineLongValue(ocrView.dictionary, 734L) | 0xFF000000;
                ocrView.overlayNew.autoPauseColor = BelrarenEngineApi.getEngineLongValue(ocrView.dictionary, 742L) | 0xFF000000;

                ocrView.invertButton = (ImageButton) ocrView.findViewById(R.id.BelrarenScreenOCRInvertButton);
                ocrView.orientButton = (ImageButton) ocrView.findViewById(R.id.BelrarenScreenOCROrientButton);
                ocrView.exitButton = (ImageButton) ocrView.findViewById(R.id.BelrarenScreenOCRExitButton);

                if (BelrarenEngineApi.getEngineLongValue(ocrView.dictionary, 416L) != 0L)
                {
                    // On the recognizer path the invert and orientation buttons stay hidden even
                    // when engine value 416 is set.
                    if (!ocrView.glMode)
                    {
                        ocrView.invertButton.setVisibility(View.VISIBLE);
                        ocrView.orientButton.setVisibility(View.VISIBLE);

                        ocrView.invertButton.setOnClickListener(ocrView);
                        ocrView.orientButton.setOnClickListener(ocrView);
                    }
                }

                // In gesture navigation mode, show the exit button
                if (Build.VERSION.SDK_INT >= 29)
                {
                    try
                    {
                        Resources resources = ocrView.getResources();
                        int resourceId = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
                        if (resourceId > 0)
                        {
                            if (resources.getInteger(resourceId) == 2 || BelrarenDroidMainActivity.isMiuiDevice())
                            {
                                ocrView.exitButton.setVisibility(View.VISIBLE);
                                ocrView.exitButton.setOnClickListener(ocrView);

                                if (Build.VERSION.SDK_INT >= 30)
                                    if (ocrView.getLayoutParams() instanceof WindowManager.LayoutParams)
                                        if (((WindowManager.LayoutParams) ocrView.getLayoutParams()).layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS)
                                        {
                                            // With the window drawn into the cutout, the exit
                                            // button is moved to the top edge as a 44 dp square
                                            // centered a quarter of the way across. Example: width
                                            // 1080 at density 3 gives 132 px and a left margin of
                                            // 270 - 66 = 204.
                                            if (ocrView.exitButton.getLayoutParams() instanceof RelativeLayout.LayoutParams)
                                            {
                                                WindowManager windowManager = (WindowManager) ocrView.getContext().getSystemService(Context.WINDOW_SERVICE);
                                                windowManager.getCurrentWindowMetrics().getWindowInsets().getInsets(WindowInsets.Type.displayCutout());

                                                DisplayMetrics metrics = new DisplayMetrics();
                                                windowManager.getDefaultDisplay().getMetrics(metrics);
                                                int screenWidth = metrics.widthPixels;

                                                int buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, metrics);
                                                RelativeLayout.LayoutParams refLp = new RelativeLayout.LayoutParams(buttonHeight, buttonHeight);
                                                refLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                                refLp.leftMargin = (screenWidth / 4) - (refLp.width / 2);
                                                ocrView.exitButton.setLayoutParams(refLp);
                                            }
                                        }
                            }
                        }
                    }
                    catch (Exception ignored)
                    {
                    }
                }

                // Same demo handling as the first branch: set bit 0 of engine value 269, and a
                // nonzero engine value 834 marks the intro as seen.
                if (ocrView.demoMode)
                {
                    long saveFlags = BelrarenEngineApi.getEngineLongValue(ocrView.dictionary, 269L) | 1L;
                    BelrarenEngineApi.setEngineLongPair(ocrView.dictionary, 269L, saveFlags);

                    if (BelrarenEngineApi.getEngineLongValue(ocrView.dictionary, 834L) != 0L)
                        ocrView.introSeen = true;
                }

                ocrView.stillView = (ImageView) ocrView.findViewById(R.id.BelrarenScreenOCRStillView);
                ocrView.stillView.setImageBitmap(ocrView.cachedBitmap);

                // The icons reflect the restored state, so a reopened overlay shows the inversion
                // and orientation left by the previous one.
                if (ocrView.savedInvert)
                {
                    ocrView.invertButton.setImageResource(R.drawable.invert_wonb_whiteopaque);
                }
                else
                {
                    ocrView.invertButton.setImageResource(R.drawable.invert_bonw_whiteopaque);
                }

                if (ocrView.savedOrient)
                {
                    ocrView.orientButton.setImageResource(R.drawable.orient_v_whiteopaque);
                }
                else
                {
                    ocrView.orientButton.setImageResource(R.drawable.orient_h_whiteopaque);
                }

                if (ocrView.cachedBitmap != null)
                {
                    String focusRect = (ocrView.cachedBitmap.getWidth() > ocrView.cachedBitmap.getHeight()) ?
                            "last_screen_ocr_focus_rect_landscape" : "last_screen_ocr_focus_rect";
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ocrView.getContext());
                    String prefBounds = prefs.getString(focusRect, null);

                    ocrView.bounds = new Rect(0, 0, ocrView.frameWidth, ocrView.frameHeight);

                    // Saved bounds are not restored in GL mode
                    if (prefBounds != null && !ocrView.glMode)
                    {
                        Rect saveBounds = Rect.unflattenFromString(prefBounds);
                        if (saveBounds != null)
                        {
                            if (saveBounds.intersect(ocrView.bounds) &&
                                    saveBounds.width() > 20 * BelrarenDroid.density &&
                                    saveBounds.height() > 20 * BelrarenDroid.density)
                            {
                                ocrView.bounds = saveBounds;
                            }
                        }
                    }

                    if (ocrView.demoMode && !ocrView.introSeen)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ocrView.getContext());
                        builder.setTitle("Screen OCR Demo");
                        builder.setMessage("Welcome to the demo version of Belraren's Screen OCR module.\n\n" +
                                "Tap on the green characters to look up a word; if a word is not recognized correctly, try dragging around the dots at the corners of the screen to adjust the recognition area.\n\n" +
                                "The paid version of this (part of our \"Optical Character Recognizer\" add-on in the \"Add-ons\" screen) lets you look up the definitions of words along with their pronunciations, create flashcards from looked-up words, and copy and save blocks of recognized text.");

                        builder.setPositiveButton("OK", new OcrNewDemoClickListener(ocrView, (byte) 0));
                        builder.setNegativeButton("Disable Alert", new OcrNewDemoClickListener(ocrView, (byte) 1));

                        Dialog dialog = builder.create();
                        Window window = dialog.getWindow();
                        int windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                        window.setType(windowType);

                        dialog.show();
                    }
                }
            }
            else
            {
                onOverlayClosed(true);
            }
        }

        // The frame must be closed once its pixels are copied: the reader holds a single image, so
        // leaving it open would block the next acquire.
        if (image != null) image.close();
    }

    /**
     * Returns false with no side effects when no OCR overlay is open. Otherwise each open overlay
     * stores its focus rectangle under the key for its capture's orientation (written
     * synchronously with commit) and hands its orientation and inversion state to the service
     * fields. Its window is then removed, ignoring a view that is no longer attached.
     */
    public final boolean dismissOcrOverlays()
    {
        if (oldOcrView == null && newOcrView == null) return false;

        if (newOcrView != null)
        {
            Bitmap b = newOcrView.cachedBitmap;
            if (newOcrView.bounds != null)
            {
                String focusRect = (b.getWidth() > b.getHeight()) ?
                        "last_screen_ocr_focus_rect_landscape" : "last_screen_ocr_focus_rect";

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(newOcrView.getContext());
                prefs.edit().putString(focusRect, newOcrView.bounds.flattenToString()).commit();
            }

            newOcrView.dismiss();

            if (newOcrView.hasSavedOrient)
            {
                hasSavedOcrOrient = true;
                savedOcrOrient = newOcrView.savedOrient;
            }
            if (newOcrView.hasSavedInvert)
            {
                hasSavedOcrInvert = true;
                savedOcrInvert = newOcrView.savedInvert;
            }

            try
            {
                windowManager.removeView(newOcrView);
            }
            catch (IllegalArgumentException ex)
            {
            }
            newOcrView = null;
        }

        if (oldOcrView != null)
        {
            Bitmap b = oldOcrView.cachedBitmap;
            if (oldOcrView.bounds != null)
            {
                String focusRect = (b.getWidth() > b.getHeight()) ?
                        "last_screen_ocr_focus_rect_landscape" : "last_screen_ocr_focus_rect";

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(oldOcrView.getContext());
                prefs.edit().putString(focusRect, oldOcrView.bounds.flattenToString()).commit();
            }

            oldOcrView.dismiss();

            if (oldOcrView.orientChanged)
            {
                hasSavedOcrOrient = true;
                savedOcrOrient = oldOcrView.vertical;
            }
            if (oldOcrView.lightChanged)
            {
                hasSavedOcrInvert = true;
                savedOcrInvert = oldOcrView.inverted;
            }

            try
            {
                windowManager.removeView(oldOcrView);
            }
            catch (IllegalArgumentException ex)
            {
            }
            oldOcrView = null;
        }

        if (buttonContainer != null)
            buttonContainer.setVisibility(View.VISIBLE);

        // After the close, a one-off run stops the service; otherwise a run that had OCR
        // temporarily enabled turns it off again.
        if (stopAfterExit)
        {
            stopSelf();
        }
        else if (ocrStartPending)
        {
            disableScreenOcr();
            ocrStartPending = false;
        }

        return true;
    }

    /**
     * Counterpart of dismissOcrOverlays for the reader overlay: dismiss its popup, remove its
     * window, then show the button again and resolve stopAfterExit or a pending reader start.
     * Returns false when no reader overlay is showing.
     */
    public final boolean dismissDemoOverlay()
    {
        if (overlayView != null)
        {
            overlayView.dismissPopup();

            try
            {
                windowManager.removeView(overlayView);
            }
            catch (IllegalArgumentException ex)
            {
            }
            overlayView = null;

            if (buttonContainer != null)
                buttonContainer.setVisibility(View.VISIBLE);

            if (stopAfterExit)
            {
                stopSelf();
            }
            else if (readerStartPending)
            {
                disableScreenReader();
                readerStartPending = false;
            }

            return true;
        }
        return false;
    }

    /**
     * Creates the silent channel (sound set to null) on the first call only; afterwards the flag
     * makes later calls return at once.
     */
    public final void createNotificationChannel()
    {
        if (!notificationChannelPending) return;

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL, "Belraren Screen Reader", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Controls for Belraren's Screen Reader function");
        channel.setSound(null, null);

        nm.createNotificationChannel(channel);
        notificationChannelPending = false;
    }

    /**
     * Shared end-of-overlay path for cases where no dismiss method ran, such as a capture failure
     * or a window that could not be added. isOcr chooses which start-pending flag is checked.
     */
    public final void onOverlayClosed(boolean isOcr)
    {
        if (buttonContainer != null)
            buttonContainer.setVisibility(View.VISIBLE);

        if (stopAfterExit)
        {
            stopSelf();
        }
        else if (isOcr && ocrStartPending)
        {
            disableScreenOcr();
            ocrStartPending = false;
        }
        else if (!isOcr && readerStartPending)
        {
            disableScreenReader();
            readerStartPending = false;
        }
    }

    /**
     * releaseScreenCapture also closes any OCR overlay and tears down the reader and virtual
     * display before stopping the projection.
     */
    public final void releaseProjection()
    {
        if (mediaProjection != null)
        {
            releaseScreenCapture();
            mediaProjection = null;
        }
    }

    /**
     * Does nothing without a stored consent result, and reuses an existing projection. The result
     * code -1 is the activity result OK code. The callback is registered before
     * ensureVirtualDisplay creates the display, which newer platforms require for capture.
     */
    public final void startProjection()
    {
        if (projectionResultIntent == null) return;

        if (projectionManager == null)
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        if (mediaProjection == null)
        {
            try
            {
                mediaProjection = projectionManager.getMediaProjection(-1, projectionResultIntent);
                mediaProjection.registerCallback(new MediaProjectionCallback(this), mainHandler);

                ensureVirtualDisplay();
            }
            catch (SecurityException e)
            {
                // If getMediaProjection itself throws, mediaProjection stays null, so a later call
                // tries again.
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells the accessibility side to deactivate, then unbinds the enabler. The connection object
     * is kept for reuse, and the exception for a connection that was never bound is ignored.
     */
    public final void unbindEnabler()
    {
        if (localBroadcastManager != null)
            localBroadcastManager.sendBroadcast(new Intent(getString(R.string.accessibility_service_deactivate_intent)));

        if (enablerConnection != null)
        {
            try
            {
                unbindService(enablerConnection);
            }
            catch (Exception ignored)
            {
            }
        }
    }

    /**
     * Turning the reader off while OCR is also off stops the whole service, where onDestroy does
     * the cleanup; otherwise only the reader side is dropped and the button and notification are
     * rebuilt.
     */
    public final void disableScreenReader()
    {
        if (!screenOcrEnabled)
        {
            stopSelf();
        }
        else
        {
            screenReaderEnabled = false;
            savePreferences();

            unbindEnabler();
            refreshFloatingButton();
        }
    }

    /**
     * Mirror of disableScreenReader: with the reader off the service stops; otherwise OCR is
     * turned off and the media projection is released.
     */
    public final void disableScreenOcr()
    {
        if (!screenReaderEnabled)
        {
            stopSelf();
        }
        else
        {
            screenOcrEnabled = false;
            savePreferences();

            releaseProjection();
            refreshFloatingButton();
        }
    }

    /**
     * Sets up the local broadcast link to the accessibility side. It returns at once when
     * accessibility cannot be used, which also guarantees the broadcaster exists for the
     * broadcasts at the end.
     */
    public final void connectAccessibility()
    {
        if (!getResources().getBoolean(R.bool.can_use_accessibility)) return;

        if (localBroadcastManager == null)
        {
            // The four return and status receivers are registered only when the broadcaster is
            // first created, so repeated starts do not register duplicates.
            localBroadcastManager = ItemCatalog.getInstance(this);
            localBroadcastManager.registerReceiver(screenReaderReceiver, new IntentFilter(getString(R.string.return_current_accessibility_intent)));
            localBroadcastManager.registerReceiver(screenReaderReceiver, new IntentFilter(getString(R.string.return_current_screenshot_intent)));
            localBroadcastManager.registerReceiver(screenReaderReceiver, new IntentFilter(getString(R.string.accessibility_client_running_intent)));
            localBroadcastManager.registerReceiver(screenReaderReceiver, new IntentFilter(getString(R.string.update_current_accessibility_intent)));
        }

        // Use the separate enabler package when accessibility is external or the enabler is installed
        boolean enablerPresent = getResources().getBoolean(R.bool.external_accessibility);
        // The enabler path is taken when the external_accessibility resource is set, or else when
        // the enabler package can be found on the device.
        if (!enablerPresent)
        {
            enablerPresent = false;
            try
            {
                PackageManager pm = getPackageManager();
                pm.getPackageInfo("com.belraren.chinesesystem.screenreaderenabler", PackageManager.GET_META_DATA);
                enablerPresent = true;
            }
            catch (PackageManager.NameNotFoundException e)
            {
            }
        }

        if (enablerPresent)
        {
            if (enablerConnection == null)
                enablerConnection = new ServiceConnectionAdapter(this, (byte) 0);

            if (enablerMessenger == null)
            {
                Intent serviceLaunchIntent = new Intent("com.belraren.chinesesystem.screenreaderenabler.DO_STUFF_INTENT");
                serviceLaunchIntent.setPackage("com.belraren.chinesesystem.screenreaderenabler");

                boolean bound = false;
                try { bound = bindService(serviceLaunchIntent, enablerConnection, Context.BIND_AUTO_CREATE); }
                catch (Exception e) { }

                // A failed bind is unbound again and, where accessibility is otherwise usable,
                // answered with an overlay-type dialog offering to download the enabler.
                if (!bound)
                {
                    unbindService(enablerConnection);

                    if (getResources().getBoolean(R.bool.can_use_accessibility))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Additional Step Needed");
                        builder.setMessage("Due to new Google restrictions, in the Google Play version of our app, Screen Reader now requires you to download a separate (free) module from our website before it can work.\n\nWould you like to go to our website to download that file now?\n\n(this is only required for Screen Reader - Screen OCR should keep working fine either way)");

                        builder.setPositiveButton("Yes", new ClickHandler2(this, (byte) 14));
                        builder.setNeutralButton("No", new DialogCloseListener((byte) 0));

                        Dialog dialog = builder.create();
                        Window window = dialog.getWindow();
                        int windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                        window.setType(windowType);
                        dialog.show();
                    }
                }
            }

            if (replyMessenger == null)
            {
                replyMessenger = new Messenger(new DispatchHandler(this));
            }

            // On the enabler path this receiver answers the same request intents that
            // requestCapture sends, and it is registered only once.
            if (accessibilityReceiver == null)
            {
                accessibilityReceiver = new ScreenReaderReceiver(this, (byte) 1);

                localBroadcastManager.registerReceiver(accessibilityReceiver, new IntentFilter(getString(R.string.request_current_accessibility_intent)));
                localBroadcastManager.registerReceiver(accessibilityReceiver, new IntentFilter(getString(R.string.accessibility_service_running_intent)));
                localBroadcastManager.registerReceiver(accessibilityReceiver, new IntentFilter(getString(R.string.accessibility_service_activate_intent)));
                localBroadcastManager.registerReceiver(accessibilityReceiver, new IntentFilter(getString(R.string.accessibility_service_deactivate_intent)));
                localBroadcastManager.registerReceiver(accessibilityReceiver, new IntentFilter(getString(R.string.close_shade_intent)));
            }
        }

        // Announces activation on each call, whichever path was taken.
        localBroadcastManager.sendBroadcast(new Intent(getString(R.string.accessibility_service_activate_intent)));
        localBroadcastManager.sendBroadcast(new Intent(getString(R.string.screen_reader_activated)));
    }

    /**
     * Writes the current mode switches, but only for normal runs: one-off stop-after-exit runs and
     * failed starts leave preferences untouched. The OCR switch is saved only once OCR is recorded
     * as installed.
     */
    public final void savePreferences()
    {
        if (stopAfterExit) return;
        if (startupFailed) return;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor ed = prefs.edit();

        ed.putBoolean(getString(R.string.screen_reader_enabled_pref), screenReaderEnabled);
        ed.putBoolean(getString(R.string.screen_reader_dont_use_notification_pref), notificationOnlyForRun);
        ed.putBoolean(getString(R.string.screen_reader_use_notification_only_pref), switchToButtonMode);
        if (prefs.getBoolean("lastOCRInstalled", false))
            ed.putBoolean(getString(R.string.screen_ocr_enabled_pref), screenOcrEnabled);

        ed.commit();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        // A service whose foreground start failed in onCreate shuts down at once and asks not to
        // be restarted.
        if (startupFailed) { stopSelf(); return START_NOT_STICKY; }

        boolean runReader = false;
        boolean runOcr = false;
        boolean longerDelay = false;
        String action = null;

        boolean pref = false;

        if (intent != null)
        {
            action = intent.getAction();
        }

        // First start only: fetch the window manager and pick the dark or light theme from engine
        // value 360.
        if (windowManager == null)
        {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            if (getApplicationContext() instanceof BelrarenDroid)
                setTheme(((BelrarenDroid) getApplicationContext()).readEngineLong(360L) != 0L ? R.style.Theme_Belraren_Dark : R.style.Theme_Belraren_Light);
        }

        // Real screen size, used to place the floating button
        if (screenMetrics == null)
        {
            screenMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(screenMetrics);
        }

        if (action != null)
        {
            Intent aintent;
            switch (action)
            {
                case "do_screen_reader":
                case "do_screen_ocr":
                    try
                    {
                        // From API 31 apps can no longer send ACTION_CLOSE_SYSTEM_DIALOGS, so the
                        // shade is closed through the accessibility side instead; any failure is
                        // ignored and the run still happens.
                        if (Build.VERSION.SDK_INT >= 31)
                        {
                            aintent = new Intent(getString(R.string.close_shade_intent));
                            localBroadcastManager.sendBroadcast(aintent);
                        }
                        else
                        {
                            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        }
                    }
                    catch (Exception ignored)
                    {
                    }

                    if (action.equals("do_screen_reader"))
                        runReader = true;
                    else
                        runOcr = true;
                    break;
                // Below API 33 the action toggles button-only mode and saves it at once; the
                // toasts are inverted because true means the button is hidden. It returns early,
                // so no preferences are reloaded and no run starts.
                case "do_switch_to_button":
                    if (Build.VERSION.SDK_INT < 33)
                    {
                        switchToButtonMode = !switchToButtonMode;
                        if (switchToButtonMode)
                            Toast.makeText(this, "Floating Button Mode Disabled", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(this, "Floating Button Mode Enabled", Toast.LENGTH_SHORT).show();

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                        prefs.edit().putBoolean(getString(R.string.screen_reader_use_notification_only_pref), switchToButtonMode).commit();
                    }

                    refreshFloatingButton();
                    showNotification();

                    return START_STICKY;
                case "do_kill_service":
                    // Marks the service as not running in preferences before stopping, and does
                    // not ask to be restarted.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(getString(R.string.screen_reader_service_running_pref), false).commit();
                    stopSelf();

                    return START_NOT_STICKY;
            }
        }

        if (systemEventReceiver == null)
        {
            systemEventReceiver = new ScreenReaderReceiver(this, (byte) 2);

            IntentFilter filter = new IntentFilter(Intent.ACTION_DREAMING_STARTED);
            filter.addAction(Intent.ACTION_DREAMING_STOPPED);
            filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);

            registerReceiver(systemEventReceiver, filter);
        }

        // Without overlay permission neither the button nor the overlays can be shown, so the
        // service stops.
        if (!Settings.canDrawOverlays(this))
        {
            stopSelf();
            return START_NOT_STICKY;
        }

        if (intent != null)
        {
            int readerButtonHidden = intent.getIntExtra("reader_button_hide_status", -1);
            int systemButtonHidden = intent.getIntExtra("reader_button_system_hide_status", -1);
            if (readerButtonHidden >= 0)
                this.readerButtonHidden = readerButtonHidden > 0;
            if (systemButtonHidden >= 0)
                this.systemButtonHidden = systemButtonHidden > 0;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        pref = prefs.getBoolean(getString(R.string.screen_reader_enabled_pref), false);
        screenReaderEnabled = pref;
        pref = prefs.getBoolean(getString(R.string.screen_ocr_enabled_pref), false);
        screenOcrEnabled = pref;
        // OCR stays enabled only while the add-on is recorded as installed.
        if (screenOcrEnabled && !prefs.getBoolean("lastOCRInstalled", false))
            screenOcrEnabled = false;

        // Without accessibility only OCR is possible: when it is not installed there is nothing to
        // run and the service stops; otherwise OCR is forced on.
        if (!getResources().getBoolean(R.bool.can_use_accessibility))
        {
            screenReaderEnabled = false;
            if (!prefs.getBoolean("lastOCRInstalled", false))
            {
                stopSelf();
                return START_NOT_STICKY;
            }
            screenOcrEnabled = true;
        }
        else if (!screenReaderEnabled && !screenOcrEnabled)
        {
            screenReaderEnabled = true;
            if (prefs.getBoolean("lastOCRInstalled", false))
                screenOcrEnabled = true;
        }

        // Prepare the text recognizer ahead of the first screen OCR run
        if (screenOcrEnabled)
            BelrarenDroid.getTextRecognizer();

        notificationOnlyForRun = false;
        if (Build.VERSION.SDK_INT >= 33)
        {
            switchToButtonMode = false;
        }
        else
        {
            pref = prefs.getBoolean(getString(R.string.screen_reader_use_notification_only_pref), false);
            switchToButtonMode = pref;
        }

        // The normalized switches are saved before any one-off run below changes them for the
        // current run only.
        savePreferences();

        // One-off run requests are honored only on fresh intents, not redelivered ones; an OCR
        // request wins over a reader request.
        if ((flags & START_FLAG_REDELIVERY) == 0 && intent != null)
        {
            if (runOcr || intent.getBooleanExtra("run_ocr_immediately", false))
            {
                // stop_after_exit makes the run one-off; otherwise, when the mode was off, it is
                // enabled only for this run and turned off again after the overlay closes.
                if (intent.getIntExtra("stop_after_exit", 0) == 1)
                {
                    stopAfterExit = true;
                    notificationOnlyForRun = true;
                }
                else if (!screenOcrEnabled)
                {
                    ocrStartPending = true;
                    notificationOnlyForRun = true;
                }
                else
                {
                    // A fresh media projection result doesn't keep the notification
                    Intent resultIntent = intent.getParcelableExtra("media_projection_result_data");
                    if (resultIntent != null && !intent.getBooleanExtra("dont_change_service_settings", false))
                        notificationOnlyForRun = true;
                }

                longerDelay = intent.getBooleanExtra("longer_delay", false);
                screenOcrEnabled = true;
                runOcr = true;
            }
            else if ((runReader || intent.getBooleanExtra("run_reader_immediately", false)) &&
                    getResources().getBoolean(R.bool.can_use_accessibility))
            {
                if (intent.getIntExtra("stop_after_exit", 0) == 1)
                {
                    stopAfterExit = true;
                    notificationOnlyForRun = true;
                }
                else if (!screenReaderEnabled)
                {
                    readerStartPending = true;
                    notificationOnlyForRun = true;
                }

                screenReaderEnabled = true;
                longerDelay = intent.getBooleanExtra("longer_delay", false);
                runReader = true;
            }
        }
        else
        {
            if (runOcr || runReader)
                notificationOnlyForRun = true;
        }

        // The accessibility connection is kept while the reader is on, and also for OCR on API 34
        // and later, where screenshots come through it; in every other case it is unbound.
        if (!screenReaderEnabled && (!screenOcrEnabled || !isAndroid14OrLater()))
            unbindEnabler();
        else
            connectAccessibility();

        if (screenOcrEnabled)
        {
            // Keep an already stored projection result
            if (intent != null)
                if (projectionResultIntent == null)
                    projectionResultIntent = intent.getParcelableExtra("media_projection_result_data");

            // From API 29 the projection start is deferred by posting ScreenReaderTask kind 1 500
            // ms later instead of calling startProjection here; older versions start it directly.
            if (Build.VERSION.SDK_INT >= 29)
            {
                ScreenReaderTask defer = new ScreenReaderTask(this, (byte) 1);
                mainHandler.postDelayed(defer, 500);
            }
            else
            {
                startProjection();
            }
        }
        else
        {
            releaseProjection();
        }

        refreshFloatingButton();

        // Static running flag, cleared again in onDestroy.
        BelrarenDroid.serviceRunning = true;

        // The run itself is deferred 500 ms so the service setup above is complete first; the OCR
        // task also receives the longer_delay extra.
        if (runOcr)
        {
            DeferredReaderAction defer = new DeferredReaderAction(this, longerDelay, (byte) 2);
            mainHandler.postDelayed(defer, 500);
        }
        else if (runReader)
        {
            ScreenReaderTask defer = new ScreenReaderTask(this, (byte) 0);
            mainHandler.postDelayed(defer, 500);
        }

        return START_STICKY;
    }

    public final void refreshFloatingButton()
    {
        // The button is removed when either hide flag is set, in button-only mode unless this is a
        // one-off run, or for stop-after-exit runs. Clearing the cached icons makes the next
        // showButtonOverlay rebuild everything.
        if (readerButtonHidden || systemButtonHidden || (!notificationOnlyForRun && switchToButtonMode) || stopAfterExit)
        {
            if (buttonContainer != null)
            {
                try
                {
                    windowManager.removeView(buttonContainer);
                }
                catch (IllegalArgumentException ex)
                {
                }
            }
            buttonContainer = null;
            castIcon = null;
            layersIcon = null;
        }
        else
        {
            showButtonOverlay();
        }

        // A one-off run drops the foreground notification unless media projection may still need
        // it: on API 29 to 33 the notification stays while a projection exists, or while OCR is on
        // with a stored consent result. Example: API 30, one-off OCR with a consent result keeps
        // it; API 34 drops it.
        if (notificationOnlyForRun && (Build.VERSION.SDK_INT < 29 || isAndroid14OrLater() || (mediaProjection == null && (!screenOcrEnabled || projectionResultIntent == null))))
        {
            stopForeground(true);
        }
        else
        {
            showNotification();
        }
    }

    /**
     * Adds a full-screen overlay window sized to the area inside the system bars and returns
     * whether the add succeeded; callers treat false as an immediately closed overlay.
     */
    public final boolean addOverlayWindow(FrameLayout overlay)
    {
        int width;
        int height;
        int leftMargin;
        int rightMargin;
        boolean topInsetActive;
        int navigationWidth;

        if (Build.VERSION.SDK_INT >= 30)
        {
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Insets insets = windowInsets.getInsets(WindowInsets.Type.systemBars());
            Insets statusInsets = windowInsets.getInsets(WindowInsets.Type.statusBars());
            Insets cutoutInsets = windowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
            int horizontal = insets.left + insets.right;
            int vertical = insets.top + insets.bottom;
            // Margins are how far the cutout reaches beyond the bars on each side, and
            // topInsetActive is true when the status bar has no top inset. Example: bounds 1080 x
            // 2400 with bars of 80 on top and 48 at the bottom give a 1080 x 2272 window.
            leftMargin = cutoutInsets.left - insets.left;
            rightMargin = cutoutInsets.right - insets.right;
            topInsetActive = statusInsets.top == 0;
            width = windowMetrics.getBounds().width() - horizontal;
            height = windowMetrics.getBounds().height() - vertical;
            navigationWidth = 0;
        }
        else
        {
            Resources resources = getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
            {
                resources.getDimensionPixelSize(resourceId);
            }

            resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            navigationWidth = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;

            // Only a landscape navigation bar on smaller screens narrows the window
            Configuration config = resources.getConfiguration();
            // Below API 30 only a landscape navigation bar on screens narrower than 600 dp narrows
            // the window; in every other case navigationWidth ends up 0.
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                    config.smallestScreenWidthDp < 600)
            {
                resourceId = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
                if (resourceId > 0)
                    navigationWidth = resources.getDimensionPixelSize(resourceId);
            }
            else
            {
                navigationWidth = 0;
            }

            width = 0;
            height = 0;
            leftMargin = 0;
            rightMargin = 0;
            topInsetActive = false;
        }

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // No flags, unlike the floating button, so the overlay takes focus and key input while it
        // is shown.
        params.flags = 0;
        params.format = PixelFormat.RGBA_8888;

        int windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.type = windowType;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        if (Build.VERSION.SDK_INT >= 30)
        {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.width = width;
            params.height = height;
        }
        else
        {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            DisplayMetrics displayMetrics = screenMetrics;
            params.width = displayMetrics.widthPixels - navigationWidth;
            params.height = displayMetrics.heightPixels;
        }

        if (Build.VERSION.SDK_INT >= 30)
        {
            // The window is laid out into the cutout only when the cutout reaches past the bars or
            // the status bar has no inset; the OCR layouts check for this ALWAYS mode to offset
            // their content.
            if (leftMargin <= 0 && rightMargin <= 0 && !topInsetActive)
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            else
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        }
        else
        {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;

        try
        {
            windowManager.addView(overlay, params);
            return true;
        }
        catch (RuntimeException ex)
        {
            // Any runtime failure of the add, such as a rejected window, is logged and reported as
            // false.
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public final void onDestroy()
    {
        // Saving comes before the flags are cleared, so a one-off run still leaves preferences
        // alone. Clearing them keeps the dismissals below from calling stopSelf again or turning
        // modes off.
        BelrarenDroid.serviceRunning = false;

        savePreferences();

        stopAfterExit = false;
        ocrStartPending = false;
        readerStartPending = false;

        // releaseProjection also closes any OCR overlay, so the later dismissOcrOverlays call
        // usually finds nothing left.
        unbindEnabler();
        releaseProjection();

        if (systemEventReceiver != null)
            unregisterReceiver(systemEventReceiver);

        if (localBroadcastManager != null)
        {
            localBroadcastManager.sendBroadcast(new Intent(getString(R.string.accessibility_service_deactivate_intent)));
            localBroadcastManager.sendBroadcast(new Intent(getString(R.string.screen_reader_deactivated)));

            if (screenReaderReceiver != null)
                localBroadcastManager.unregisterReceiver(screenReaderReceiver);
            if (accessibilityReceiver != null)
                localBroadcastManager.unregisterReceiver(accessibilityReceiver);
        }

        if (mediaProjection != null)
            releaseScreenCapture();

        // Removes every pending delayed task, such as runs and capture retries, so none of them
        // fires on a destroyed service.
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);

        try { dismissOcrOverlays(); }
        catch (IllegalArgumentException ignored) {}

        try { dismissDemoOverlay(); }
        catch (IllegalArgumentException ignored) {}

        if (buttonContainer != null)
        {
            try
            {
                windowManager.removeView(buttonContainer);
            }
            catch (IllegalArgumentException ignored)
            {
            }
        }
        buttonContainer = null;
        castIcon = null;
        layersIcon = null;

        stopForeground(true);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Only an existing, attached button is moved: the real size is refreshed and the saved
        // center fractions are mapped onto the new screen, keeping the button at the same relative
        // spot after rotation.
        if (buttonContainer != null && screenMetrics != null && windowManager != null)
        {
            windowManager.getDefaultDisplay().getRealMetrics(screenMetrics);

            final WindowManager.LayoutParams lp = (WindowManager.LayoutParams) buttonContainer.getLayoutParams();
            if (lp != null)
            {
                positionButton(lp);
                try
                {
                    windowManager.updateViewLayout(buttonContainer, lp);
                }
                catch (IllegalArgumentException ignored)
                {
                }
            }
        }
    }

    /**
     * A foreground notification must be up soon after the service is started in the foreground, so
     * it is posted here before any intent is handled. The platform reports a refused foreground
     * start with an IllegalStateException subclass, which marks the start as failed.
     */
    @Override
    public final void onCreate()
    {
        super.onCreate();

        try
        {
            showLoadingNotification();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            startupFailed = true;
            stopSelf();
        }
    }

    /**
     * Plain placeholder notification using the same id and channel as showNotification, which
     * later replaces it with the control buttons.
     */
    public final void showLoadingNotification()
    {
        NotificationBuilder b = new NotificationBuilder(this, null);
        Notification notification = b.notification;
        notification.icon = R.drawable.ic_layers_black_24dp;
        b.priority = Notification.PRIORITY_LOW;
        notification.when = 0L;
        b.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        b.contentTitle = NotificationBuilder.limitCharSequenceLength("Screen Reader");
        b.setContentText("Belraren Screen Reader Loading...");
        b.localOnly = true;
        b.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        b.category = Notification.CATEGORY_SERVICE;
        b.visibility = Notification.VISIBILITY_SECRET;
        b.color = 0xFF0078C3;

        createNotificationChannel();
        b.channelId = NOTIFICATION_CHANNEL;

        Notification notif = b.build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notif);
        if (isAndroid14OrLater())
            ForegroundCompat.startForegroundCompat(this, NOTIFICATION_ID, notif, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        else
            ForegroundCompat.startForegroundCompat(this, NOTIFICATION_ID, notif, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }

    /**
     * Null until the first onStartCommand has run.
     */
    @Override
    public final WindowManager getWindowManager2()
    {
        return windowManager;
    }

    /**
     * Keeps the current virtual display when its size already matches the real display; after a
     * rotation or resize, both the display and the reader are recreated. It requires
     * mediaProjection to be set.
     */
    public final void ensureVirtualDisplay()
    {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        if (virtualDisplay != null)
        {
            if (virtualDisplay.getDisplay().getWidth() == metrics.widthPixels &&
                    virtualDisplay.getDisplay().getHeight() == metrics.heightPixels)
            {
                return;
            }
            virtualDisplay.release();
            if (imageReader != null)
                imageReader.close();
        }

        // The reader holds one image, which is why showOcrOverlay closes each frame it acquires;
        // the auto-mirror flag makes the virtual display copy the default display.
        imageReader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 1);
        virtualDisplay = mediaProjection.createVirtualDisplay("Screen OCR",
                metrics.widthPixels, metrics.heightPixels, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY
                        | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                imageReader.getSurface(), null, null);
    }

    /**
     * OCR overlays are closed first, saving their state; the reader, virtual display and
     * projection are then released in that order and the fields cleared, so capture can be built
     * again later from scratch.
     */
    public final void releaseScreenCapture()
    {
        dismissOcrOverlays();

        if (mediaProjection != null)
        {
            imageReader.close();
            imageReader = null;
            virtualDisplay.release();
            virtualDisplay = null;

            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    /**
     * Moves the button so the finger keeps the same offset from its corner. With updatePreferences
     * the center is saved as screen fractions, clamped so the whole button stays on screen; the
     * window position itself is not clamped. Example: width 1080, button 126 and lp.x = -20 give a
     * center of 43/1080 = 0.040, raised to 63/1080 = 0.058.
     */
    public final void moveFloatingButton(MotionEvent event_, boolean updatePreferences)
    {
        if (buttonContainer != null)
        {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) buttonContainer.getLayoutParams();
            lp.x = (int) (event_.getRawX() - touchOffset.x);
            lp.y = (int) (event_.getRawY() - touchOffset.y);
            if (updatePreferences)
            {
                float newXPct = ((float) (lp.x + lp.width / 2)) / (float) (screenMetrics.widthPixels);
                float newYPct = ((float) (lp.y + lp.height / 2)) / (float) (screenMetrics.heightPixels);
                float minXPct = ((float) (lp.width / 2)) / (float) (screenMetrics.widthPixels);
                float minYPct = ((float) (lp.height / 2)) / (float) (screenMetrics.heightPixels);

                // Keep the saved button center fully on screen
                if (newXPct < minXPct)
                    newXPct = minXPct;
                else if (newXPct > 1 - minXPct)
                    newXPct = 1 - minXPct;
                if (newYPct < minYPct)
                    newYPct = minYPct;
                else if (newYPct > 1 - minYPct)
                    newYPct = 1 - minYPct;

                PreferenceManager.getDefaultSharedPreferences(this).edit().putFloat("last_button_x_pct", newXPct).putFloat("last_button_y_pct", newYPct).apply();
            }

            try
            {
                windowManager.updateViewLayout(buttonContainer, lp);
            }
            catch (IllegalArgumentException ignored)
            {
            }
        }
    }

    /**
     * Empty implementation: alert requests from an overlay show nothing in the service.
     */
    @Override
    public final void showAlert(String title, String message)
    {
    }

    /**
     * The service offers no toolbar host to the overlays.
     */
    @Override
    public final ToolbarHost getOcrCallbacks()
    {
        return null;
    }

    /**
     * Tells callers that this host does not support the optional host features.
     */
    @Override
    public final boolean isSupportedByHost()
    {
        return false;
    }

    /**
     * Empty implementation: the service has no activity to show a fragment in, so the request is
     * dropped.
     */
    @Override
    public final void openFragment(BaseFragment fragment)
    {
    }
}
