/*
 * Runs a started Android service that offers two screen-reading modes and keeps a floating button
 * or an ongoing notification on screen to trigger them. In reader mode it talks to an
 * accessibility component over local broadcasts, and showContentOverlay displays a
 * ScreenContentNode in a full-screen window. In OCR mode a MediaProjection mirrors the display
 * into an ImageReader, and startScreenOcr turns the latest frame into a ScreenCaptureOverlay.
 * onStartCommand loads the enabled modes from shared preferences, applies intent extras and
 * notification actions, then starts or stops both back ends and calls updateNotification. Closing
 * an overlay restores the button, and the pending and stopAfterExit flags decide whether a mode
 * enabled for one run is switched off again or the service stops.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

public class ScreenReaderService
extends Service {
    /**
     * Reader and OCR mode switches. onStartCommand loads them from preferences and savePreferences
     * writes them back; each one adds an icon to the floating button.
     */
    boolean ocrEnabled = false;
    boolean readerEnabled = false;
    /**
     * Set from the reader_button_hide_status intent extra; when true, updateNotification removes
     * the floating button.
     */
    private boolean readerButtonHidden = false;
    /**
     * Set from the reader_button_system_hide_status extra, with the same effect on the button as
     * readerButtonHidden.
     */
    boolean systemButtonHidden = false;
    /**
     * When true, the ongoing notification replaces the floating button.
     */
    boolean useNotification = false;
    /**
     * Set by recordServiceUse on its first call, so its settings update runs at most once per
     * service instance.
     */
    boolean projectionReleased = false;
    /**
     * Set when a start intent carries stop_after_exit == 1. Closing an overlay then stops the
     * service, savePreferences writes nothing and updateNotification removes the button.
     */
    private boolean stopAfterExit = false;
    DisplayMetrics displayMetrics;
    private MediaProjectionManager projectionManager;
    MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    LocalBroadcastManager localBroadcastManager;
    /**
     * Result Intent taken from the media_projection_result_data extra the first time OCR is
     * enabled; startMediaProjection reuses it to rebuild the projection.
     */
    private Intent projectionResultData;
    LinearLayout buttonLayout;
    ImageView layersIcon;
    ImageView castIcon;
    WindowManager windowManager;
    /**
     * Non-null only while shown. startScreenOcr and showContentOverlay check for null, so a second
     * overlay of the same kind is never stacked.
     */
    ScreenCaptureOverlay captureOverlay;
    ScreenContentOverlay contentOverlay;
    /**
     * Re-read from the screen_reader_position_locked preference each time showFloatingButton
     * rebuilds the button.
     */
    boolean positionLocked;
    ImageReader imageReader;
    boolean buttonDragged = false;
    boolean buttonLongPressed = false;
    /**
     * Created during service construction, so it posts to the main thread's looper.
     */
    Handler handler = new Handler();
    /**
     * Offset of the touch point from the button's top-left corner. It must be set before
     * moveButton runs, because moveButton reads it without a null check.
     */
    Point dragOffset = null;
    Point lastTouchPoint = null;
    View placeholderView = null;
    /**
     * Marks a mode that was off and was enabled only for the current one-shot run. The overlay
     * close methods clear it and switch that mode back off.
     */
    private boolean readerPending = false;
    private boolean ocrPending = false;
    private ScreenStateReceiver screenStateReceiver;
    /**
     * Registered by activateAccessibilityService for three local actions and unregistered in
     * onDestroy.
     */
    BroadcastReceiver commandReceiver = new CommandReceiver(this);

    /**
     * Places the button so the finger keeps its dragOffset from the button's corner, using raw
     * screen coordinates. Only the stored position is clamped; the live window may extend past the
     * edge.
     */
    static void moveButton(ScreenReaderService service, MotionEvent event, boolean savePosition) {
        if (service.buttonLayout != null) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.buttonLayout.getLayoutParams();
            params.x = (int) (event.getRawX() - service.dragOffset.x);
            params.y = (int) (event.getRawY() - service.dragOffset.y);
            if (savePosition) {
                // save the button centre as a fraction of the screen, clamped so the whole button stays visible
                float centerX = (float) (params.x + params.width / 2) / service.displayMetrics.widthPixels;
                float centerY = (float) (params.y + params.height / 2) / service.displayMetrics.heightPixels;
                float savedXpos = (float) (params.width / 2) / service.displayMetrics.widthPixels;
                float savedYpos = (float) (params.height / 2) / service.displayMetrics.heightPixels;
                // The clamp bounds the centre to [half, 1 - half]. For example, with a width of
                // 1080 px, a 144 px button and x = 1000: centerX = 1072/1080 ≈ 0.993 and half =
                // 72/1080 ≈ 0.067, so 0.933 is saved.
                if (!(centerX < savedXpos)) {
                    if (centerX > 1.0F - savedXpos) {
                        savedXpos = 1.0F - savedXpos;
                    } else {
                        savedXpos = centerX;
                    }
                }
                if (!(centerY < savedYpos)) {
                    if (centerY > 1.0F - savedYpos) {
                        savedYpos = 1.0F - savedYpos;
                    } else {
                        savedYpos = centerY;
                    }
                }
                // commit() writes synchronously, so the position is on disk before the next drag
                // event.
                PreferenceManager.getDefaultSharedPreferences(service).edit().putFloat("last_button_x_pct", savedXpos)
                        .putFloat("last_button_y_pct", savedYpos).commit();
            }
            service.windowManager.updateViewLayout(service.buttonLayout, params);
        }
    }

    /**
     * Acts only when no capture overlay is open and the API level is at least 21. The unused node
     * argument does not affect the capture.
     */
    static void startScreenOcr(ScreenReaderService service, ScreenContentCaptureService.ScreenContentNode node) {
        if (service.captureOverlay == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // imageReader is null until startMediaProjection has set up the virtual display, so in
            // that case the permission activity is launched instead.
            if (service.imageReader != null) {
                // Returns the newest buffered frame, or null when the display has not yet produced
                // one.
                Image image = service.imageReader.acquireLatestImage();
                if (image == null) {
                    BelrarenDroid.showAlert(service, "Image Retrieval Failure",
                            "Sorry, could not retrieve a screen image - please try again in a moment, or stop and restart the Screen OCR service.");
                } else {
                    if (service.buttonLayout != null) {
                        service.buttonLayout.setVisibility(View.GONE);
                    }
                    service.captureOverlay = new ScreenCaptureOverlay(service, image);
                    if (0 != 0) {
                        service.captureOverlay.setContentNode(null);
                    }
                    service.addOverlayView(service.captureOverlay);
                    // The reader holds only one image, so this close is what lets the next
                    // acquireLatestImage return a new frame.
                    image.close();
                    service.captureOverlay.start();
                }
            } else {
                // no projection yet: ask the user for screen capture permission
                Intent launchIntent = new Intent(service, ScreenOCRLauncherActivity.class);
                // A service context can only start an activity with NEW_TASK.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(launchIntent);
            }
        }
    }

    /**
     * Does nothing while an overlay is already open. The button is hidden for as long as the
     * overlay stays, and closeContentOverlay shows it again.
     */
    static void showContentOverlay(ScreenReaderService service, ScreenContentCaptureService.ScreenContentNode node) {
        if (service.contentOverlay == null) {
            service.contentOverlay = new ScreenContentOverlay(service, node);
            service.addOverlayView(service.contentOverlay);
            if (service.buttonLayout != null) {
                service.buttonLayout.setVisibility(View.GONE);
            }
        }
    }

    static boolean enableNotificationMode(ScreenReaderService service, boolean enabled) {
        service.useNotification = true;
        return true;
    }

    static boolean enableOcr(ScreenReaderService service, boolean enabled) {
        service.ocrEnabled = true;
        return true;
    }

    static boolean enableReader(ScreenReaderService service, boolean enabled) {
        service.readerEnabled = true;
        return true;
    }

    /**
     * When either usage check passes, it ORs one bit into long setting 261. projectionReleased is
     * set even when neither check passes, so later calls do nothing.
     */
    static void recordServiceUse(ScreenReaderService service) {
        if (!service.projectionReleased) {
            if (BelrarenDroidMainActivity.canRecordUsage() || BelrarenDroidMainActivity.canRecordTrialUsage()) {
                long settingValue = 0x40000000L | ((BelrarenDroid) service.getApplicationContext()).getLongSetting(261L);
                ((BelrarenDroid) service.getApplicationContext()).setLongSetting(261L, settingValue);
            }
            service.projectionReleased = true;
        }
    }

    /**
     * Does nothing until activateAccessibilityService has created localBroadcastManager.
     */
    static void requestCurrentAccessibility(ScreenReaderService service) {
        if (service.localBroadcastManager != null) {
            Intent requestIntent = new Intent(service.getString(R.string.request_current_accessibility_intent));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Below API 21 the request goes out 100 ms later through DelayedBroadcastTask, and
                // no check is made whether anyone received it.
                service.handler.postDelayed(new DelayedBroadcastTask(service, requestIntent), 100L);
            } else if (!service.localBroadcastManager.sendBroadcast(requestIntent)) {
                // nobody received the request, so the accessibility service is not running
                BelrarenDroidMainActivity.promptEnableAccessibilityService(service);
            }
        }
    }

    /**
     * Adds a window that fills the screen. Flags are 0, so unlike the floating button it can take
     * focus and key input.
     */
    private void addOverlayView(View view) {
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.flags = 0;
        localLayoutParams.format = 1;
        localLayoutParams.type = 2003;
        localLayoutParams.gravity = 17;
        localLayoutParams.width = -1;
        localLayoutParams.height = -1;
        localLayoutParams.softInputMode = 1;
        this.windowManager.addView(view, localLayoutParams);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns true only when a capture overlay was open, which closeAnyOverlay relies on. The
     * overlay is finished before its window is removed.
     */
    public final boolean closeCaptureView() {
        boolean closeView=false;
        if (captureOverlay != null) {
            captureOverlay.finish();
            windowManager.removeView(captureOverlay);
            captureOverlay = null;
            closeView = true;
            if (buttonLayout != null) {
                buttonLayout.setVisibility(View.VISIBLE);
            }
            if (stopAfterExit) {
                stopSelf();
            }
            else if (ocrPending) {
                handleReaderStop();
                ocrPending = false;
            }
        }
        return closeView;
    }

    /**
     * Mirrors closeCaptureView for the content overlay. A pending reader run ends through
     * handleOcrStop, which turns reader mode off if OCR is on and otherwise stops the service.
     */
    public final boolean closeContentOverlay() {
        boolean closedOverlay = false;
        if (contentOverlay != null) {
            windowManager.removeView(contentOverlay);
            contentOverlay=null;
            closedOverlay=true;
            if (buttonLayout!=null) {
                buttonLayout.setVisibility(View.VISIBLE);
            }
            if (stopAfterExit) {
                stopSelf();
            }
            else if (readerPending) {
                handleOcrStop();
                readerPending=false;
            }
        }
        return closedOverlay;
    }

    /**
     * The capture overlay is tried first, and at most one overlay is closed per call.
     */
    public final boolean closeAnyOverlay() {
        boolean closedOverlay = closeCaptureView();
        if (!closedOverlay) {
            closedOverlay = closeContentOverlay();
        }
        return closedOverlay;
    }

    final void setupVirtualDisplay() {
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics on API 17+ includes the system bars, so the capture covers the whole
        // panel.
        if (Build.VERSION.SDK_INT >= 17)
            defaultDisplay.getRealMetrics(metrics);
        else
            defaultDisplay.getMetrics(metrics);
        // An existing display of the same size is kept. A size change, such as 1080x1920 becoming
        // 1920x1080 after rotation, releases the display and its reader so both are rebuilt at the
        // new size.
        if (virtualDisplay != null) {
            if ((virtualDisplay.getDisplay().getWidth() != metrics.widthPixels) || (virtualDisplay.getDisplay().getHeight() != metrics.heightPixels)) {
                virtualDisplay.release();
                if (imageReader != null)
                    imageReader.close();
            } else
                return;
        }
        // maxImages is 1, so each acquired frame must be closed before another can be taken.
        imageReader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, 1, 1);
        // Needs mediaProjection to be non-null; startMediaProjection calls this right after
        // creating it.
        virtualDisplay = mediaProjection.createVirtualDisplay("Screen OCR", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, 25, imageReader.getSurface(), null, null);
    }

    /**
     * Any capture overlay is closed first, with the stop and mode-switch effects of
     * closeCaptureView.
     */
    private void stopProjectionCapture() {
        closeCaptureView();
        if (mediaProjection != null) {
            mediaProjection.stop();
            // Relies on virtualDisplay being non-null whenever mediaProjection is, which
            // startMediaProjection ensures by calling setupVirtualDisplay.
            virtualDisplay.release();
            mediaProjection = null;
            virtualDisplay = null;
            if (imageReader != null)
                imageReader.close();
            imageReader = null;
        }
    }

    /**
     * Adjust {@link android.view.WindowManager.LayoutParams} x and y values
     * to restore the last saved position of the floating button, or to place
     * it at the default position if none was saved.
     */
    private void restoreButtonPosition(WindowManager.LayoutParams params) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        float savedXpos = preferences.getFloat("last_button_x_pct", -1);
        float savedYpos = preferences.getFloat("last_button_y_pct", -1);
        // The stored fractions give the button centre, so half the size is subtracted to get the
        // top-left corner. Both defaults are -1, which marks "never saved".
        if (savedXpos >= 0 && savedYpos >= 0) {
            params.x = (int) (savedXpos * displayMetrics.widthPixels) - (params.width / 2);
            params.y = (int) (savedYpos * displayMetrics.heightPixels) - (params.height / 2);
        } else {
            // By default the button sits at the right edge with a gap of one eighth of its width.
            // Its top is 5/8 of its height above mid-screen; for example, on a 1080x1920 screen
            // with a 144x288 button, x = 918 and y = 780.
            params.x = displayMetrics.widthPixels - params.width - (params.width / 8);
            params.y = (displayMetrics.heightPixels / 2) - ((params.height * 5) / 8);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The guard skips configuration changes that arrive before onStartCommand has set these
        // fields. Metrics are refreshed first so the saved fractions map onto the rotated screen.
        if (buttonLayout != null && displayMetrics != null && windowManager != null) {
            refreshScreenMetrics();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) buttonLayout.getLayoutParams();
            restoreButtonPosition(params);
            windowManager.updateViewLayout(buttonLayout, params);
        }
    }

    /**
     * Used when a one-shot OCR run ends: if reader mode keeps the service in use, only OCR and the
     * projection are dropped and the button is rebuilt; otherwise the service stops.
     */
    final void handleReaderStop() {
        if (readerEnabled) {

            ocrEnabled = false;
            savePreferences();

            releaseMediaProjection();
            updateNotification();
        } else {
            stopSelf();
        }
    }

    /**
     * Counterpart of handleReaderStop: reader mode is turned off and the accessibility side is
     * told to deactivate, unless OCR is off too, in which case the service stops.
     */
    final void handleOcrStop() {
        if (ocrEnabled) {
            readerEnabled = false;
            savePreferences();

            deactivateAccessibilityService();

            updateNotification();
        } else {
            stopSelf();
        }
    }

    final void showFloatingButton() {
        // The listener receives the square of 12 dp in pixels; at density 3 that is 36 px, giving
        // 1296.
        float squaredConstant = 12.0F * BelrarenDroid.displayDensity;
        int touchSlop = (int)squaredConstant;
        touchSlop = touchSlop * touchSlop;
        // The layout and its listeners are created once. Later calls remove the window and its
        // children so the icons match the current modes.
        if (buttonLayout == null) {
            buttonLayout = new LinearLayout(this);
            buttonLayout.setBackgroundResource(R.drawable.btn_default_material_light);
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            buttonLayout.setOnTouchListener(new ButtonDragTouchListener(this, touchSlop));
            buttonLayout.setOnLongClickListener(new ButtonLongClickListener(this));
        } else {
            windowManager.removeView(buttonLayout);
            buttonLayout.removeAllViews();
        }
        int ibuttonCount = 0;
        // A mode enabled only for a one-shot run gets no icon.
        if (readerEnabled && !readerPending) {
            if (layersIcon == null) {
                layersIcon = new ImageView(this);
                layersIcon.setImageResource(R.drawable.ic_layers_black_24dp);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                lparams.weight = 1;
                lparams.gravity = Gravity.CENTER;
                layersIcon.setLayoutParams(lparams);
            }
            ibuttonCount++;
            buttonLayout.addView(layersIcon);
        }
        if (ocrEnabled && !ocrPending) {
            if (castIcon == null) {
                castIcon = new ImageView(this);
                castIcon.setImageResource(R.drawable.ic_cast_connected_black_24dp);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                lparams.weight = 1;
                lparams.gravity = Gravity.CENTER;
                castIcon.setLayoutParams(lparams);
            }
            ibuttonCount++;
            buttonLayout.addView(castIcon);
        }
        positionLocked=PreferenceManager.getDefaultSharedPreferences(this).getBoolean("screen_reader_position_locked", false);
        WindowManager.LayoutParams wlparams = new WindowManager.LayoutParams();
        // NOT_FOCUSABLE leaves key input with the app underneath the button.
        wlparams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wlparams.format = PixelFormat.RGBA_8888;
        wlparams.type = 2003;
        wlparams.gravity = Gravity.TOP | Gravity.LEFT;
        wlparams.width = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        // Each icon adds 48 dp of height, so both icons make 96 dp and no icons make 0.
        wlparams.height = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, ibuttonCount * 48, getResources().getDisplayMetrics());
        // The size must be set before this call, because the position is derived from it.
        restoreButtonPosition(wlparams);

        windowManager.addView(buttonLayout, wlparams);
    }

    private void removeFloatingButton() {
        if (buttonLayout != null) {
            windowManager.removeView(buttonLayout);
        }
        // The icons are dropped as well, so the next showFloatingButton recreates them.
        buttonLayout = null;
        castIcon = null;
        layersIcon = null;
    }

    private void deactivateAccessibilityService() {
        // Sends nothing until activateAccessibilityService has created the manager.
        if (localBroadcastManager != null) {
            Intent serviceDeactivate = new Intent( getString(R.string.accessibility_service_deactivate_intent));
            localBroadcastManager.sendBroadcast(serviceDeactivate);
        }
    }

    private void releaseMediaProjection() {
        if (mediaProjection != null) {
            stopProjectionCapture();
            mediaProjection = null;
        }
    }

    final void activateAccessibilityService() {
        // The receiver is registered only on the first call, which avoids duplicate registrations
        // on repeated starts. The activate broadcast is sent on every call.
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);

            localBroadcastManager.registerReceiver(commandReceiver,
                    new IntentFilter(getString(R.string.return_current_accessibility_intent)));

            localBroadcastManager.registerReceiver(commandReceiver,
                    new IntentFilter(getString(R.string.accessibility_client_running_intent)));

            localBroadcastManager.registerReceiver(commandReceiver,
                    new IntentFilter(getString(R.string.update_current_accessibility_intent)));
        }
        Intent serviceActivate = new Intent(getString(R.string.accessibility_service_activate_intent));
        localBroadcastManager.sendBroadcast(serviceActivate);
    }

    final void startMediaProjection() {
        // Without stored consent data nothing happens, imageReader stays null, and startScreenOcr
        // launches the permission activity.
        if (projectionResultData != null) {
            if (projectionManager == null) {
                projectionManager = (MediaProjectionManager) getSystemService("media_projection");
            }
            // The projection is created once and then reused. The display is set up immediately,
            // which keeps the invariant that stopProjectionCapture relies on.
            if (mediaProjection == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK, projectionResultData);
                setupVirtualDisplay();
            }
        }
    }

    private void refreshScreenMetrics() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Fills the shared displayMetrics in place, which is what moveButton and
            // restoreButtonPosition read.
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        else
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    private void cancelServiceNotification() {
        NotificationManager notificationEngage = (NotificationManager) getSystemService("notification");
        // Uses the same id as the notify call in updateNotification.
        notificationEngage.cancel(20612);
    }

    private void addNotificationAction(RemoteViews notificationViews, int iconResourceID, String intentAction) {
        // A tap sends this action back to onStartCommand. All four PendingIntents use request code
        // 0 but stay distinct because their actions differ.
        Intent buttonIntent = new Intent(this, this.getClass());
        buttonIntent.setAction(intentAction);
        notificationViews.setOnClickPendingIntent(iconResourceID, PendingIntent.getService(this, 0, buttonIntent, 0));
    }

    /**
     * Called after every mode change. It shows or removes the floating button, then posts or
     * cancels the notification.
     */
    final void updateNotification() {
        if (!readerButtonHidden && !systemButtonHidden && !useNotification && !stopAfterExit)
            showFloatingButton();
        else
            removeFloatingButton();
        if (!useNotification) {
            cancelServiceNotification();
        } else {
            // create remote views
            RemoteViews content = new RemoteViews(getPackageName(), R.layout.screen_reader_notification);
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            boolean lastOCRAllowed = settings.getBoolean("lastOCRInstalled", false);
            // The OCR action stays visible only on API 21+ when lastOCRInstalled is set, which
            // matches the rules onStartCommand applies to ocrEnabled.
            if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && lastOCRAllowed)
                ;
            else content.setViewVisibility(R.id.BelrarenScreenReaderNotificationOCRButton,View.GONE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_layers_white_24dp);
            addNotificationAction(content, R.id.BelrarenScreenReaderNotificationReaderButton, "do_screen_reader");
            addNotificationAction(content, R.id.BelrarenScreenReaderNotificationOCRButton, "do_screen_ocr");
            addNotificationAction(content, R.id.BelrarenScreenReaderNotificationSwitchToButtonButton, "do_switch_to_button");
            addNotificationAction(content, R.id.BelrarenScreenReaderNotificationExitButton, "do_kill_service");
            boolean loadDarkTheme = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
            // Below API 21 the layout is recoloured and given white icon variants.
            if (loadDarkTheme) {
                content.setInt(R.id.BelrarenScreenReaderNotificationContainer, "setBackgroundColor", 0xFF000000);
                content.setTextColor(R.id.BelrarenScreenReaderNotificationTitle, 0xFFFFFFFF);
                content.setImageViewResource(R.id.BelrarenScreenReaderNotificationReaderButton, R.drawable.ic_layers_white_24dp);
                content.setImageViewResource(R.id.BelrarenScreenReaderNotificationOCRButton, R.drawable.ic_cast_connected_white_24dp);
                content.setImageViewResource(R.id.BelrarenScreenReaderNotificationSwitchToButtonButton, R.drawable.ic_directions_boat_white_24dp);
                content.setImageViewResource(R.id.BelrarenScreenReaderNotificationExitButton, R.drawable.ic_action_cancel_whiteopaque);
            }
            builder.setLocalOnly(true);
            builder.setAutoCancel(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
                builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
            }
            builder.setContent(content);
            builder.setOngoing(true);
            // Long setting 413 chooses between the two priority and timestamp settings.
            if (((BelrarenDroid) getApplicationContext()).getLongSetting(413L) != 0L) {
                builder.setPriority(-2);
                builder.setWhen(0L);
            } else
                builder.setPriority(1);
            Notification perNotification = builder.build();
            NotificationManager manager = (NotificationManager) getSystemService("notification");
            manager.notify(20612, perNotification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        boolean actionName= false;
        boolean actionOCR= false;
        if (intent != null) {
            action = intent.getAction();
        }
        // Runs on the first start only: it gets the window manager and applies the theme chosen by
        // long setting 360.
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            this.setTheme(((BelrarenDroid) getApplicationContext()).getLongSetting(360L) != 0L ?
                    R.style.Theme_Belraren_Dark :
                    R.style.Theme_Belraren_Light);
        }
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            refreshScreenMetrics();
        }

        if (action != null) {
            // The reader and OCR actions first broadcast CLOSE_SYSTEM_DIALOGS to collapse the
            // notification shade, then fall through to normal start handling.
            if (action.equals("do_screen_reader")||action.equals("do_screen_ocr")) {
                Intent localIntent = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                sendBroadcast(localIntent);
                if (action.equals("do_screen_reader")) {
                    actionName = true;
                } else if (action.equals("do_screen_ocr")) {
                    actionOCR = true;
                }
            } else if (action.equals("do_switch_to_button")) {
                Toast.makeText(this, "Floating Button Mode", Toast.LENGTH_SHORT).show();
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(getString(R.string.screen_reader_use_notification_pref), false).commit();
                useNotification = false;
                updateNotification();
                return START_STICKY;
            }
            else if (action.equals("do_kill_service")) {
                // Marks the service as not running. onDestroy then does the teardown.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(getString(R.string.screen_reader_service_running_pref), false).commit();
                stopSelf();
                return Service.START_NOT_STICKY;
            }
        }

        // Registered once and unregistered in onDestroy.
        if (screenStateReceiver == null) {
            screenStateReceiver = new ScreenStateReceiver(this, (byte) 0);
            IntentFilter broadcastActions = new IntentFilter("android.intent.action.DREAMING_STARTED");
            broadcastActions.addAction("android.intent.action.DREAMING_STOPPED");
            broadcastActions.addAction("android.intent.action.CONFIGURATION_CHANGED");
            registerReceiver(screenStateReceiver, broadcastActions);
        }

        // On API 23+ without overlay permission none of this service's windows can be added, so it
        // stops.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            if (intent != null) {
                // -1 means the extra is absent and the current value is kept; 0 shows the button
                // and any positive value hides it.
                int readerButtonVisible = intent.getIntExtra("reader_button_hide_status", -1);
                int systemButtonVisible = intent.getIntExtra("reader_button_system_hide_status", -1);
                if (readerButtonVisible >= 0) {
                    this.readerButtonHidden = readerButtonVisible > 0;
                }
                if (systemButtonVisible >= 0) {
                    this.systemButtonHidden = systemButtonVisible > 0;
                }
            }

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            readerEnabled = settings.getBoolean(getString(R.string.screen_reader_enabled_pref), false);

            ocrEnabled = settings.getBoolean(getString(R.string.screen_ocr_enabled_pref), false);
            // OCR is allowed only on API 21+ with lastOCRInstalled set.
            if (ocrEnabled && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
                ocrEnabled = false;
            } else if (ocrEnabled && !settings.getBoolean("lastOCRInstalled", false)) {
                ocrEnabled = false;
            }
            // The service never runs with both modes off: reader mode is forced on, and OCR too
            // where it is allowed.
            if (!readerEnabled && !ocrEnabled) {
                readerEnabled=true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && settings.getBoolean("lastOCRInstalled", false))
                    ocrEnabled=true;
            }
            this.useNotification = settings.getBoolean(getString(R.string.screen_reader_use_notification_pref), false);

            // Saving happens here, before the one-shot handling below, so a mode enabled just for
            // this run is not written to preferences here.
            savePreferences();

            // One-shot requests are skipped when the intent is a redelivery.
            if ((flags & START_FLAG_REDELIVERY) == 0) {
                // An OCR request takes precedence over a reader request. For example, with reader
                // on and OCR off, tapping the OCR action sets ocrPending, starts the projection
                // and schedules a capture; closing the overlay switches OCR off again.
                if (intent != null && (actionOCR || intent.getBooleanExtra("run_ocr_immediately", false))) {
                    if (intent.getIntExtra("stop_after_exit", 0) == 1)
                        stopAfterExit = true;
                    else if (!ocrEnabled)
                        ocrPending = true;
                    ocrEnabled = true;
                    actionOCR=true;
                } else if (intent != null && (actionName || intent.getBooleanExtra("run_reader_immediately", false))) {
                    if (intent.getIntExtra("stop_after_exit", 0) == 1)
                        stopAfterExit = true;
                    else if (!readerEnabled)
                        readerPending = true;
                    readerEnabled = true;
                    actionName=true;
                }
            }
            if (readerEnabled) {
                activateAccessibilityService();
            } else {
                deactivateAccessibilityService();
            }
            if (ocrEnabled) {
                // The projection data is kept from the first intent that has it, and later values
                // are ignored.
                if (intent!=null && projectionResultData == null) {
                    projectionResultData = intent.getParcelableExtra("media_projection_result_data");
                }
                startMediaProjection();
            } else {
                releaseMediaProjection();
            }
            updateNotification();
            // Cleared again in onDestroy.
            BelrarenDroid.screenReaderRunning = true;
            // At most one delayed task is scheduled, and OCR wins when both actions are set.
            if (actionOCR) {
                this.handler.postDelayed(new DelayedCaptureTask(this), 500L);
            } else if (actionName) {
                this.handler.postDelayed(new DelayedReaderTask(this), 500L);
            }
            return START_STICKY;
        } else {
            this.stopSelf();
            return Service.START_NOT_STICKY;
        }
    }

    final void savePreferences() {
        // In a stopAfterExit run nothing is written, so the stored modes survive the run
        // unchanged.
        if (!stopAfterExit) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean(getString(R.string.screen_reader_enabled_pref), readerEnabled)
                    .putBoolean(getString(R.string.screen_ocr_enabled_pref), ocrEnabled)
                    .putBoolean(getString(R.string.screen_reader_use_notification_pref), useNotification)
                    .commit();
        }
    }

    @Override
    public void onDestroy() {
        BelrarenDroid.screenReaderRunning = false;
        savePreferences();
        deactivateAccessibilityService();
        releaseMediaProjection();
        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
        }
        if (localBroadcastManager != null) {
            Intent localIntent3 = new Intent(this.getString(R.string.accessibility_service_deactivate_intent));
            localBroadcastManager.sendBroadcast(localIntent3);
            if (commandReceiver != null)
                localBroadcastManager.unregisterReceiver(commandReceiver);
        }
        if (mediaProjection != null) {
            stopProjectionCapture();
        }
        removeFloatingButton();
        cancelServiceNotification();
    }
}
