/*
 * Packs several deferred actions into one Runnable: the kind byte picks the action, and payload is
 * cast to the type that action needs. Kinds 0 to 4, 6 and 7 make one short call on a fragment,
 * view or service and then return. Kind 10 instead loops over a TaskQueue for as long as it is
 * running, and any other kind does nothing. The queue's task list is also the lock that guards
 * both the list and its current field.
 */
package unnamed;

import android.content.Intent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;


import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.ScreenContentCaptureService;
import com.belraren.chinesesystem.ScreenContentNode;
import com.belraren.chinesesystem.ScreenReaderServiceShared;

import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public final class DeferredAction
  implements Runnable
{
  /**
   * Fixed at construction; if payload is of the wrong type for its kind, the cast throws a
   * ClassCastException when the action runs.
   */
  public final byte kind;
  public Object payload;
  
  public DeferredAction(Object payload, byte kind)
  {
    this.kind = kind;
    this.payload = payload;
  }
  
  // Runs queued tasks, most recent first, for as long as the queue is running
  private final void drainQueue()
  {
    TaskQueue queue = (TaskQueue)this.payload;
    while (queue.running)
    {
      LinkedList tasks = queue.tasks;
      Runnable runnable;
      synchronized (tasks)
      {
        // Waits only when the list is empty, and it may still be empty after a wake-up, so
        // removeLast can throw; that exception is caught below and leaves runnable null.
        if (queue.tasks.isEmpty()) {
          try
          {
            queue.tasks.wait();
          }
          catch (InterruptedException e)
          {
            // An interrupt does not end the loop: it is handed to the queue, and the removal
            // attempt still follows.
            queue.handleInterrupt();
          }
        }
        try
        {
          runnable = (Runnable)queue.tasks.removeLast();
        }
        catch (NoSuchElementException e)
        {
          runnable = null;
        }
      }
      // Going back to the loop test lets a stopped queue exit after a wake-up that found nothing
      // to run.
      if (runnable == null) {
        continue;
      }
      try
      {
        synchronized (queue.tasks)
        {
          queue.current = runnable;
        }
        // The task runs outside the lock, so other threads can add tasks while it runs; only
        // current is written under the lock.
        runnable.run();
        synchronized (queue.tasks)
        {
          queue.current = null;
        }
      }
      catch (Throwable e)
      {
        // A task that throws is dropped and current is cleared, so one failure does not end the
        // loop.
        synchronized (queue.tasks)
        {
          queue.current = null;
        }
      }
    }
  }
  
  @Override
  public final void run()
  {
    switch (this.kind)
    {
    case 0: 
    {
      LinkListener listener = (LinkListener)this.payload;
      // Only an AddOnsFragment is refreshed; any other LinkListener, or a null payload, is
      // ignored.
      if ((listener != null) && ((listener instanceof AddOnsFragment))) {
        listener.refreshData(false);
      }
      return;
    }
    case 1: 
      ((MainSearchFragment)this.payload).resultList.setFastScrollAlwaysVisible(false);
      return;
    case 2: 
      ((BelrarenPopupReaderView)((MultiViewDelegate)this.payload).target).host.refresh();
      return;
    case 3: 
      ((BelrarenPopupReaderView)this.payload).startSpeech(true);
      return;
    case 4: 
    {
      BelrarenSettingsFragment fragment = (BelrarenSettingsFragment)this.payload;
      fragment.getPreferenceScreen().removeAll();
      fragment.showScreen(fragment.getString(R.string.prefintent_screen_flashcards), fragment);
      return;
    }
    case 6: 
    {
      // Sends the content of the topmost application window, if any
      ScreenContentCaptureService service = (ScreenContentCaptureService)this.payload;
      ScreenContentCaptureService.nodeCounter = 1;
      Intent intent = new Intent(service.getString(R.string.return_current_accessibility_intent));
      List<AccessibilityWindowInfo> windows = service.getWindows();
      // Windows are scanned from the end of the list, and only the first one of type 1
      // (TYPE_APPLICATION) is used. The broadcast is still sent, without the data extra, when that
      // window's root or built node is null.
      for (int j = windows.size() - 1; j >= 0; j--)
      {
        AccessibilityWindowInfo windowInfo = windows.get(j);
        if (windowInfo.getType() != 1) {
          continue;
        }
        AccessibilityNodeInfo root = windowInfo.getRoot();
        if (root != null)
        {
          ScreenContentNode node = ScreenContentCaptureService.buildNode(root, 0, 0);
          if (node != null) {
            intent.putExtra(service.getString(R.string.current_accessibility_data), node);
          }
          root.recycle();
        }
        service.catalog.sendBroadcast(intent);
        return;
      }
      // Reached when there is no application window: the intent is sent with no data.
      service.catalog.sendBroadcast(intent);
      return;
    }
    case 7: 
    {
      boolean newerAndroid = ScreenReaderServiceShared.isAndroid14OrLater();
      ScreenReaderServiceShared readerService = (ScreenReaderServiceShared)this.payload;
      if (newerAndroid) {
        readerService.requestCapture(-1, true);
      } else {
        readerService.showOcrOverlay(null, 0);
      }
      return;
    }
    case 10: 
      drainQueue();
      return;
    }
  }
}
