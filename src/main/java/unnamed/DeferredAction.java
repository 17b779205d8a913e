package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Worker;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.textfield.TextInputLayout;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.ScreenContentCaptureService;
import com.belraren.chinesesystem.ScreenContentNode;
import com.belraren.chinesesystem.ScreenReaderServiceShared;
import com.belraren.chinesesystem.VerticalViewPager;

import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public final class DeferredAction
  implements Runnable
{
  public final byte kind;
  public Object payload;
  
  public DeferredAction()
  {
    this.kind = 25;
  }
  
  public DeferredAction(Object payload, byte kind)
  {
    this.kind = kind;
    this.payload = payload;
  }
  
  public DeferredAction(ClientCallbacks callbacks, MultiViewDelegate delegate)
  {
    this.kind = 21;
    this.payload = delegate;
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
        if (queue.tasks.isEmpty()) {
          try
          {
            queue.tasks.wait();
          }
          catch (InterruptedException e)
          {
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
      if (runnable == null) {
        continue;
      }
      try
      {
        synchronized (queue.tasks)
        {
          queue.current = runnable;
        }
        runnable.run();
        synchronized (queue.tasks)
        {
          queue.current = null;
        }
      }
      catch (Throwable e)
      {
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
      if ((listener != null) && ((listener instanceof AddOnsFragment))) {
        listener.refreshData(false);
      }
      return;
    }
    case 1: 
      ((ListScrollHolder)this.payload).fragment.listView.setFastScrollAlwaysVisible(false);
      return;
    case 2: 
      ((BelrarenPopupReaderView)((MultiViewDelegate)this.payload).target).host.refresh();
      return;
    case 3: 
      ((BelrarenPopupReaderView)((RegistrationIdConfirmListener)this.payload).readerView).startSpeech(true);
      return;
    case 4: 
    {
      BelrarenSettingsFragment fragment = (BelrarenSettingsFragment)this.payload;
      fragment.getPreferenceScreen().removeAll();
      fragment.showScreen(fragment.getString(R.string.prefintent_screen_flashcards), fragment);
      return;
    }
    case 5: 
    {
      ViewGroup list = ((PrefScreenHost)this.payload).contentList;
      list.focusableViewAvailable(list);
      return;
    }
    case 6: 
    {
      // Sends the content of the topmost application window, if any
      ScreenContentCaptureService service = (ScreenContentCaptureService)((AddonsUpdateReceiver)this.payload).service;
      ScreenContentCaptureService.captureState = 1;
      Intent intent = new Intent(service.getString(R.string.return_current_accessibility_intent));
      List<AccessibilityWindowInfo> windows = service.getWindows();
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
        service.broadcastManager.k(intent);
        return;
      }
      service.broadcastManager.k(intent);
      return;
    }
    case 7: 
    {
      boolean newerAndroid = ScreenReaderServiceShared.isAndroid14OrLater();
      ScreenReaderServiceShared readerService = ((ScreenReaderCallback)this.payload).service;
      if (newerAndroid) {
        readerService.requestCapture(-1, true);
      } else {
        readerService.showOcrOverlay(null, 0);
      }
      return;
    }
    case 8: 
      ((SearchView)this.payload).m();
      return;
    case 9: 
      ((StaggeredGridLayoutManager)this.payload).E0();
      return;
    case 10: 
      drainQueue();
      return;
    case 11: 
    {
      View iconView = ((TextInputLayout)this.payload).e.h;
      iconView.performClick();
      iconView.jumpDrawablesToCurrentState();
      return;
    }
    case 12: 
      ((Toolbar)this.payload).E();
      return;
    case 13: 
    {
      ToolbarActionBar actionBar = (ToolbarActionBar)this.payload;
      Window.Callback callback = actionBar.b;
      MenuBuilder menu = actionBar.v();
      MenuBuilder builder;
      if (menu != null) {
        builder = menu;
      } else {
        builder = null;
      }
      if (builder != null) {
        builder.y();
      }
      try
      {
        menu.clear();
        if ((!callback.onCreatePanelMenu(0, menu)) || (!callback.onPreparePanel(0, null, menu))) {
          menu.clear();
        }
      }
      finally
      {
        if (builder != null) {
          builder.x();
        }
      }
      return;
    }
    case 14: 
    {
      VerticalViewPager verticalPager = (VerticalViewPager)this.payload;
      int[] layoutAttrs = VerticalViewPager.LAYOUT_ATTRS;
      verticalPager.setScrollState(0);
      verticalPager.populate();
      return;
    }
    case 15: 
      ((ScrollStateHolder)this.payload).setScrollState(0);
      return;
    case 16: 
    {
      ViewPager pager = (ViewPager)this.payload;
      pager.A(0);
      pager.s();
      return;
    }
    case 17: 
    {
      Worker worker = (Worker)this.payload;
      try
      {
        WorkerResult result = worker.g();
        worker.h.k(result);
      }
      catch (Throwable e)
      {
        worker.h.l(e);
      }
      return;
    }
    case 18: 
      ((ApiClientHandler)this.payload).handleConnection();
      return;
    case 19: 
    {
      ConnectionClient client = ((ApiClientHandler)((DelegatingTask)this.payload).payload).client;
      client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
      return;
    }
    case 20: 
      ((SignInServiceClient)this.payload).resultListener.onResult(new ConnectionResult(4, null, null));
      return;
    case 21: 
      throw null;
    case 22: 
      ((PendingTask)this.payload).execute();
      return;
    case 23: 
    {
      TaskRunner runner = (TaskRunner)this.payload;
      try
      {
        ((BillingClientHandle)runner.owner).stateListener.onBillingServiceDisconnected();
      }
      catch (Throwable e)
      {
        BillingLogger.warn("BillingClient", e, "Exception calling onBillingServiceDisconnected.");
      }
      return;
    }
    case 24: 
    {
      BillingRequest request = (BillingRequest)this.payload;
      BillingClientHandle billingClient = request.client;
      billingClient.setConnectionState(0);
      BillingOutcome outcome = BillingResultCodes.FALLBACK_RESULT;
      billingClient.logResult(24, request.requestInfo, outcome);
      request.deliver(outcome);
      return;
    }
    case 25: 
    {
      // Timeout fired: pass on the delegate's outcome, or fail with a timeout and cancel it
      TimedFuture future = (TimedFuture)this.payload;
      if (future == null) {
        return;
      }
      ObservableFuture delegate = future.delegate;
      if (delegate == null) {
        return;
      }
      this.payload = null;
      if (delegate.isDone())
      {
        Object value = future.value;
        if (value == null)
        {
          if (delegate.isDone())
          {
            Object doneValue = TimedFuture.getDoneValue(delegate);
            if (FutureBase.HELPER.casValue(future, null, doneValue)) {
              TimedFuture.complete(future);
            }
            return;
          }
          DelegateListener listener = new DelegateListener(future, delegate);
          if (FutureBase.HELPER.casValue(future, null, listener))
          {
            try
            {
              delegate.addListener(listener, ImmediateExecutor.INSTANCE);
              return;
            }
            catch (Throwable e)
            {
              FailureValue failure;
              try
              {
                failure = new FailureValue(e);
              }
              catch (Exception | Error ignored)
              {
                failure = FailureValue.FALLBACK;
              }
              FutureBase.HELPER.casValue(future, listener, failure);
              return;
            }
          }
          value = future.value;
        }
        if (value instanceof CancellationValue) {
          delegate.cancel(((CancellationValue)value).interrupted);
        }
        return;
      }
      try
      {
        Delayed timer = future.timer;
        future.timer = null;
        String message = "Timed out";
        String fullMessage;
        try
        {
          if (timer != null)
          {
            long overrun = Math.abs(timer.getDelay(TimeUnit.MILLISECONDS));
            if (overrun > 10L) {
              message = "Timed out (timeout delayed by " + overrun + " ms after scheduled time)";
            }
          }
          fullMessage = message + ": " + delegate.toString();
        }
        catch (Throwable e)
        {
          FutureTimeoutException timeout = new FutureTimeoutException(message);
          FailureValue failure = new FailureValue(timeout);
          if (FutureBase.HELPER.casValue(future, null, failure)) {
            TimedFuture.complete(future);
          }
          throw e;
        }
        FutureTimeoutException timeout = new FutureTimeoutException(fullMessage);
        FailureValue failure = new FailureValue(timeout);
        if (FutureBase.HELPER.casValue(future, null, failure)) {
          TimedFuture.complete(future);
        }
      }
      finally
      {
        delegate.cancel(true);
      }
      return;
    }
    default: 
      synchronized (((SynchronizedInvoker)this.payload).lock)
      {
        ((LockedAction)((SynchronizedInvoker)this.payload).callback).perform();
      }
      return;
    }
  }
}
