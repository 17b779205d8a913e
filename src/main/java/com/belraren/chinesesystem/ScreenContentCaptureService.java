/*
 * Accessibility service that on request provides the on-screen node tree or a screenshot, with
 * screenshot results sent out as broadcasts. onServiceConnected subscribes one receiver to six
 * request actions through the catalog and builds a handler around a message callback. It then
 * either starts the screen reader service once, or turns on event monitoring when a client answers
 * a ping. buildNode copies an AccessibilityNodeInfo tree into ScreenContentNode objects numbered
 * from the static nodeCounter. sendScreenshot captures on a single worker thread and replaces the
 * static latestBitmap; onDestroy unregisters the receiver and stops the worker.
 */
package com.belraren.chinesesystem;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.HardwareBuffer;
import android.os.Handler;
import android.os.Message;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.view.Display;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AddonsUpdateReceiver;
import unnamed.ItemCatalog;
import unnamed.ServiceMessageCallback;

/**
 * Screen reader/analysis accessibility service - grabs current screen contents on-demand.
 *
 */
public class ScreenContentCaptureService extends AccessibilityService {
    /**
     * A single thread makes screenshot callbacks run one after another, so they never overlap on
     * latestBitmap among themselves.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Handler handler;
    /**
     * Set in onServiceConnected; onDestroy checks it for null because it stays unset if the
     * service never connected.
     */
    public ItemCatalog catalog;
    /**
     * One receiver instance serves all six request actions registered in onServiceConnected and is
     * unregistered once in onDestroy.
     */
    public final AddonsUpdateReceiver receiver = new AddonsUpdateReceiver(this, (byte) 8);

    // Unique ID gets assigned to each node to help uniquely identify them, and then relate them back to
    // original nodes if that's necessary.
    public static int nodeCounter;

    /**
     * The screenshot reply carries a marker string rather than pixels, so the image itself is
     * shared through this static field between requests.
     */
    public static Bitmap latestBitmap;

    /**
     * Copies a node and its subtree depth-first, giving each copy the next nodeCounter value
     * before its children, e.g. root 0, first child 1, that child's child 2, second child 3. Past
     * depth 80 it returns null, leaving a null slot in the parent's children array.
     */
    public static ScreenContentNode buildNode(AccessibilityNodeInfo node, int parent, int depth) {
        if(depth > 80)
            return(null);
        ScreenContentNode node1 = new ScreenContentNode();
        node1.id = nodeCounter++;
        node1.parentId = parent;
        Rect nodeBounds = node1.bounds = new Rect();
        node.getBoundsInScreen(nodeBounds);
        nodeBounds = node1.parentBounds = new Rect();
        node.getBoundsInParent(nodeBounds);
        if(node.getContentDescription() != null)
            node1.contentDescription = node.getContentDescription().toString();
        if(node.getText() != null)
            node1.text = node.getText().toString();
        if(node.isVisibleToUser())
          node1.flags |= ScreenContentNode.FLAGS_VISIBLE;
        if(node.getClassName() != null)
           node1.className = node.getClassName().toString();
        else node1.className = "";
        if(node.getPackageName() != null)
           node1.packageName = node.getPackageName().toString();
        else node1.packageName = "";
        if(node.isEditable())
            node1.flags |= ScreenContentNode.FLAGS_EDITABLE;
        node1.inputType = node.getInputType();
        if(node.isDismissable())
            node1.flags |= ScreenContentNode.FLAGS_DISMISSABLE;
        if(node.isMultiLine())
            node1.flags |= ScreenContentNode.FLAGS_MULTILINE;
        if(node.isCheckable())
            node1.flags |= ScreenContentNode.FLAGS_CHECKABLE;
        if(node.isChecked())
            node1.flags |= ScreenContentNode.FLAGS_CHECKED;
        if(node.isClickable())
            node1.flags |= ScreenContentNode.FLAGS_CLICKABLE;
        if(node.isEnabled())
            node1.flags |= ScreenContentNode.FLAGS_ENABLED;
        if(node.isFocusable())
            node1.flags |= ScreenContentNode.FLAGS_FOCUSABLE;
        if(node.isFocused())
            node1.flags |= ScreenContentNode.FLAGS_FOCUSED;
        if(node.isLongClickable())
            node1.flags |= ScreenContentNode.FLAGS_LONG_CLICKABLE;
        if(node.isPassword())
            node1.flags |= ScreenContentNode.FLAGS_PASSWORD;
        if(node.isScrollable())
            node1.flags |= ScreenContentNode.FLAGS_SCROLLABLE;
        if(node.isSelected())
            node1.flags |= ScreenContentNode.FLAGS_SELECTED;
        int childCount = node.getChildCount();
        if(childCount > 0) {
            node1.children = new ScreenContentNode[childCount];
            for(int a = 0; a < childCount; a++) {
                // A null child leaves its slot empty, so children.length counts every reported
                // child, not just copied ones; each fetched child is recycled after copying, while
                // the node passed in is left to the caller.
                AccessibilityNodeInfo node2 = node.getChild(a);
                if(node2 != null) {
                    node1.children[a] = buildNode(node2, node1.id, depth + 1);
                    node2.recycle();
                }
            }
        }
        return(node1);
    }

    /**
     * Does nothing until onServiceConnected has created the handler. Enabling asks for every event
     * type (-1 sets all bits) with a 10 ms timeout and posts message 4097 for 120000 ms (two
     * minutes) later; disabling clears the types, widens the timeout to 10000 ms and removes any
     * pending 4097.
     */
    public final void setMonitoring(boolean enable) {
        AccessibilityServiceInfo info = getServiceInfo();
        if(info == null || handler == null)
            return;
        info.notificationTimeout = enable ? 10L : 10000L;
        info.eventTypes = enable ? -1 : 0;
        setServiceInfo(info);
        if(enable) {
            Message msg = handler.obtainMessage(4097);
            handler.sendMessageDelayed(msg, 120000L);
        } else
            handler.removeMessages(4097);
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityServiceInfo info = getServiceInfo();
        // Starts with no event types, so nothing is delivered until setMonitoring(true) asks for
        // them.
        info.eventTypes = 0;
        setServiceInfo(info);
        catalog = ItemCatalog.getInstance(this);
        IntentFilter filter = new IntentFilter(getString(R.string.request_current_accessibility_intent));
        catalog.registerReceiver(receiver, filter);
        filter = new IntentFilter(getString(R.string.request_current_screenshot_intent));
        catalog.registerReceiver(receiver, filter);
        filter = new IntentFilter(getString(R.string.close_shade_intent));
        catalog.registerReceiver(receiver, filter);
        filter = new IntentFilter(getString(R.string.accessibility_service_running_intent));
        catalog.registerReceiver(receiver, filter);
        filter = new IntentFilter(getString(R.string.accessibility_service_activate_intent));
        catalog.registerReceiver(receiver, filter);
        filter = new IntentFilter(getString(R.string.accessibility_service_deactivate_intent));
        catalog.registerReceiver(receiver, filter);

        // setMonitoring returns early without a handler, so this must exist before the monitoring
        // call below.
        Handler.Callback callback = new ServiceMessageCallback(this, (byte) 0);
        handler = new Handler(callback);

        // If flagged, start the screen reader service once and clear the flag.
        if(BelrarenDroid.compactMode) {
            Intent intent = new Intent(this, BelrarenDroid.getScreenReaderServiceClass());
            startService(intent);
            BelrarenDroid.compactMode = false;

        // Otherwise ping the client; if anyone received the broadcast, start monitoring.
        } else {
            Intent intent = new Intent(getString(R.string.accessibility_client_running_intent));
            if(catalog.sendBroadcast(intent))
                setMonitoring(true);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if(catalog != null && receiver != null)
            catalog.unregisterReceiver(receiver);
        // shutdownNow drops queued screenshot callbacks and interrupts a running one, so a pending
        // reply may not be sent after destruction.
        executor.shutdownNow();
    }

    /**
     * Takes a screenshot for screen OCR (API 30+), keeps it in latestBitmap and answers with
     * return_current_screenshot_intent ("SERVICE_BITMAP"; without current_media_data when it failed). The request's
     * check increment comes back with the answer, and current_media_has_shade says the notification shade still covers
     * the screen.
     */
    public final void sendScreenshot(final int checkIncrement) {
        final Intent reply = new Intent(getString(R.string.return_current_screenshot_intent));
        // A negative increment leaves the extra out of the reply entirely.
        if (checkIncrement >= 0)
            reply.putExtra(getString(R.string.request_screenshot_check_increment), checkIncrement);
        // The shade check runs before capture starts, so it describes the screen at request time.
        reply.putExtra(getString(R.string.current_media_has_shade), isShadeShowing());
        takeScreenshot(Display.DEFAULT_DISPLAY, executor, new TakeScreenshotCallback() {
            @Override
            public void onSuccess(ScreenshotResult result) {
                HardwareBuffer buffer = result.getHardwareBuffer();
                // The previous bitmap is recycled only after latestBitmap points at the new one,
                // and only if it is a different object.
                Bitmap oldBitmap = latestBitmap;
                latestBitmap = Bitmap.wrapHardwareBuffer(buffer, result.getColorSpace());
                // wrapHardwareBuffer keeps its own reference to the buffer, so closing this handle
                // does not invalidate latestBitmap.
                buffer.close();
                if (oldBitmap != null && oldBitmap != latestBitmap)
                    oldBitmap.recycle();
                // wrapHardwareBuffer returns null when it cannot wrap the buffer; the reply then
                // goes out as on failure, without current_media_data.
                if (latestBitmap != null)
                    reply.putExtra(getString(R.string.current_media_data), "SERVICE_BITMAP");
                catalog.sendBroadcast(reply);
            }

            @Override
            public void onFailure(int errorCode) {
                // Failure still sends the same reply with the check increment and shade flag but
                // no media data, so the requester gets an answer.
                catalog.sendBroadcast(reply);
            }
        });
    }

    /** A system UI window taller than half the screen is the open notification shade. */
    public final boolean isShadeShowing() {
        // Only a system-type window whose root belongs to com.android.systemui counts. On a 2400
        // px tall display, such a window 1300 px high qualifies and one 1200 px high does not, as
        // the test is strictly greater than 1200.
        for (AccessibilityWindowInfo window : getWindows()) {
            AccessibilityNodeInfo root = window.getRoot();
            if (window.getType() == AccessibilityWindowInfo.TYPE_SYSTEM && root != null && root.getPackageName() != null
                    && root.getPackageName().toString().equals("com.android.systemui")) {
                Rect bounds = new Rect();
                window.getBoundsInScreen(bounds);
                if (bounds.height() > getResources().getDisplayMetrics().heightPixels / 2)
                    return true;
            }
        }
        return false;
    }
}
