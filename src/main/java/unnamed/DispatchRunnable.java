package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.support.v4.os.ResultReceiver;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

import com.belraren.chinesesystem.BelrarenDroid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

// Runs one of several deferred tasks, selected by type.
public final class DispatchRunnable implements Runnable
{
    /**
     * Selects the branch run() takes. Each constructor fixes which field holds which object, so
     * the casts in run() must match the constructor used for that type.
     */
    public final byte type;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The third argument is stored in fourth, the fourth argument in third, and fifth becomes
     * owner. Callers must order their arguments to match the casts in run().
     */
    public DispatchRunnable(Object first, Object second, Object third, Object fourth, Object fifth, byte type)
    {
        this.type = type;
        this.first = first;
        this.second = second;
        this.fourth = third;
        this.third = fourth;
        this.owner = fifth;
    }

    /**
     * Here the third argument goes to second, fourth stays in fourth, and fifth goes to third.
     */
    public DispatchRunnable(Object owner, Object first, Serializable third, Object fourth, Object fifth, byte type)
    {
        this.type = type;
        this.owner = owner;
        this.first = first;
        this.second = third;
        this.fourth = fourth;
        this.third = fifth;
    }

    /**
     * Type 1: the owner's target must be a MediaBrowserServiceCompat. run() looks up the client by
     * its messenger's binder.
     */
    public DispatchRunnable(AcknowledgeCallback owner, ClientBinder binder, String parentId, Bundle options, ResultReceiver callback)
    {
        type = 1;
        this.owner = owner;
        first = binder;
        second = parentId;
        third = options;
        fourth = callback;
    }

    /**
     * Type 3: run() writes the install outcome into success[0] and always counts down done, so a
     * waiting thread is released even on failure.
     */
    public DispatchRunnable(DownloadManager owner, boolean[] success, DownloadItem item, String fontPath, CountDownLatch done)
    {
        type = 3;
        first = success;
        fourth = item;
        second = fontPath;
        third = done;
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        byte type = this.type;
        LanguageSupport langSupport = null;
        boolean flag = false;
        switch (type)
        {
            // Type 2 probes text-to-speech language support, then posts the result to the Handler
            // in fourth.
            case 2:
                TextToSpeech tts = (TextToSpeech)first;
                // A null engine skips the probes. The handler still gets a posted task, with null
                // support data.
                if(tts != null)
                {
                    BelrarenDroid engine = (BelrarenDroid)owner;
                    Locale ttsLangLocale = (Locale)second;
                    EngineHandle engineHandle = BelrarenDroid.engineHandle;
                    engine.getClass();
                    langSupport = new LanguageSupport();
                    // An exception leaves whatever flags were already set, and the result is still
                    // posted.
                    try
                    {
                        langSupport.english = BelrarenDroid.isLanguageSupported(tts, Locale.ENGLISH);
                        langSupport.simplified = BelrarenDroid.isLanguageSupported(tts, Locale.SIMPLIFIED_CHINESE);
                        langSupport.traditional = BelrarenDroid.isLanguageSupported(tts, Locale.TRADITIONAL_CHINESE);
                        langSupport.requested = BelrarenDroid.isLanguageSupported(tts, ttsLangLocale);
                        // a voice whose data is missing still counts, but is flagged as missing its data
                        if(!langSupport.english)
                        {
                            flag = tts.isLanguageAvailable(Locale.ENGLISH) == TextToSpeech.LANG_MISSING_DATA;
                            langSupport.english = flag;
                            if(langSupport.english)
                                langSupport.englishMissingData = true;
                        }
                        if(!langSupport.simplified)
                        {
                            flag = tts.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE) == TextToSpeech.LANG_MISSING_DATA;
                            langSupport.simplified = flag;
                            if(langSupport.simplified)
                                langSupport.simplifiedMissingData = true;
                        }
                        if(!langSupport.traditional)
                        {
                            flag = tts.isLanguageAvailable(Locale.TRADITIONAL_CHINESE) == TextToSpeech.LANG_MISSING_DATA;
                            flag = langSupport.traditional = flag;
                            if(flag)
                                langSupport.traditionalMissingData = true;
                        }
                        // When neither Chinese variant is available, plain Chinese with missing
                        // data counts as simplified and sets chineseFallback.
                        if(!langSupport.simplified && !langSupport.traditional)
                        {
                            flag = tts.isLanguageAvailable(Locale.CHINESE) == TextToSpeech.LANG_MISSING_DATA;
                            flag = langSupport.simplified = flag;
                            if(!flag)
                            {
                                flag = tts.isLanguageAvailable(Locale.CHINESE) == TextToSpeech.LANG_MISSING_DATA;
                                flag = langSupport.simplified = flag;
                                if(flag)
                                    langSupport.simplifiedMissingData = true;
                            }
                            if(flag)
                                langSupport.chineseFallback = true;
                        }
                        if(!langSupport.requested)
                        {
                            flag = tts.isLanguageAvailable(ttsLangLocale) == TextToSpeech.LANG_MISSING_DATA;
                            flag = langSupport.requested = flag;
                            if(flag)
                                langSupport.requestedMissingData = true;
                        }
                    }
                    catch(Exception exception)
                    {
                    }
                }
                ((Handler)fourth).post(new PostedTask(this, tts, langSupport, (Runnable)third, (byte)3));
                return;
            // Type 1: only a registered client reaches the receiver call, with -1 and no bundle.
            // Unknown binders are only logged.
            case 1:
                IBinder b = ((ClientBinder)first).messenger.getBinder();
                MediaBrowserServiceCompat mbs = (MediaBrowserServiceCompat)((AcknowledgeCallback)owner).target;
                ServiceBinderWatcher connection = (ServiceBinderWatcher)mbs.d.get(b);
                if(connection == null)
                {
                    Log.w("MBServiceCompat", "sendCustomAction for callback that isn't registered action=" + (String)second + ", extras=" + (Bundle)third);
                } else
                {
                    ((ResultReceiver)fourth).b(-1, null);
                }
                return;
            // Type 0 adds a subscription for parentId, unless the same subscriber already holds
            // matching options.
            case 0:
                String parentId = (String)second;
                IBinder token = ((ClientBinder)first).messenger.getBinder();
                MediaBrowserServiceCompat mbs2 = (MediaBrowserServiceCompat)((AcknowledgeCallback)owner).target;
                ServiceBinderWatcher connection2 = (ServiceBinderWatcher)mbs2.d.get(token);
                if(connection2 == null)
                {
                    Log.w("MBServiceCompat", "addSubscription for callback that isn't registered id=" + parentId);
                    return;
                }

                IBinder subBinder = (IBinder)fourth; // subscriber token
                Bundle options = (Bundle)third; // subscription options
                List<SubscriptionEntry> entries = (List)connection2.clients.get(parentId);
                if(entries == null)
                    entries = new ArrayList();
                SubscriptionEntry epair;
                // Options match when they are the same object, or when PAGE and PAGE_SIZE agree,
                // reading a missing key as -1. So a null bundle equals one with neither key.
                for(Iterator iterator = entries.iterator(); iterator.hasNext();)
                    if(subBinder == (epair = (SubscriptionEntry)iterator.next()).first)
                    {
                        Bundle entryOptions = (Bundle)epair.second;
                        if(options == entryOptions || (options != null
                                ? (entryOptions == null
                                        ? options.getInt("android.media.browse.extra.PAGE", -1) == -1 && options.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
                                        : options.getInt("android.media.browse.extra.PAGE", -1) == entryOptions.getInt("android.media.browse.extra.PAGE", -1) && options.getInt("android.media.browse.extra.PAGE_SIZE", -1) == entryOptions.getInt("android.media.browse.extra.PAGE_SIZE", -1))
                                : entryOptions.getInt("android.media.browse.extra.PAGE", -1) == -1 && entryOptions.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1))
                            return;
                    }
                // The list is put back because a new list was created when the client had none for
                // parentId.
                entries.add(new SubscriptionEntry(subBinder, options));
                connection2.clients.put(parentId, entries);

                if(options == null)
                    mbs2.b();
                else
                    mbs2.b();
                Preconditions3.illegalState(StringUtils2.append(new StringBuilder("onLoadChildren must call detach() or sendResult() before returning for package="), connection2.packageName, " id=", parentId));
                return;
            case 3:
                boolean[] success = (boolean[])first;
                CountDownLatch done = (CountDownLatch)third;
                // Any Throwable counts as failure, not just Exception, so the latch is always
                // reached, with success[0] false.
                try
                {
                    DownloadItem item = (DownloadItem)fourth;
                    String ttsEngine = (String)second;
                    DownloadManager addonMgr = (DownloadManager)owner;
                    success[0] = addonMgr.reinstallItem(item, ttsEngine);
                } catch (Throwable throwable)
                {
                    Log.w("BelrarenFileManager", "install failed", throwable);
                    success[0] = false;
                }
                finally
                {
                    done.countDown();
                }
                return;
            // Type 4 moves the work to the foreground unless the future was cancelled. State 0 or
            // a finished state means the worker already completed, and this is rejected. Every
            // outcome completes the future, with null or with the thrown error.
            case 4:
                try
                {
                    if(!(((WorkFuture) (first)).value instanceof CancelledState))
                    {
                        String work = ((UUID)second).toString();
                        int state = ((ForegroundUpdater)owner).workSpecs.getState(work);
                        if(state == 0 || StringUtils2.isFinished(state))
                            throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        ((ForegroundUpdater)owner).processor.startForeground(work, (NotificationInfo)fourth);
                        Intent intent = WorkTracker.startForegroundIntent((Context)third, work, (NotificationInfo)fourth);
                        ((Context)third).startService(intent);
                    }
                    ((WorkFuture) (first)).set(null);
                }
                catch(Throwable throwable)
                {
                    ((WorkFuture) (first)).setException(throwable);
                }
                return;
            // Type 5: a done task hands its result to the holder. Otherwise a cancelled result
            // cancels the task, without interrupting, only if the state moves from NOT_RUN to
            // CANCELLED, so this happens at most once.
            case 5:
                TaskFuture move = (TaskFuture)first;
                if(move.isDone())
                {
                    TransformResult result = (TransformResult)fourth;
                    ((EmptyTransitionHolder)second).setFuture(result);
                    return;
                }
                if(((TransformResult) (third)).isCancelled() && ((AtomicState) (owner)).compareAndSet(RunState.NOT_RUN, RunState.CANCELLED))
                    move.cancel(false);
                return;
            // Default: runs the callable after loading the model once. The cancel token is checked
            // before loading, after loading, after the call and on error. A completed token wins
            // over any result or error.
            default:
                ModelLoader loader = (ModelLoader)first;
                CancelToken cancelToken = (CancelToken)second;
                AcknowledgeCallback canceller = (AcknowledgeCallback)fourth;
                Callable callable = (Callable)third;
                PendingTask resultTask = ((TaskSource) (owner)).task;
                AtomicBoolean loaded = loader.loaded;
                PendingTask tokenTask = (PendingTask)cancelToken.task;
                if(tokenTask.isComplete())
                {
                    canceller.cancel();
                    return;
                }
                try
                {
                    Object callResult;
                    try
                    {
                        // loaded is set only after load() returns, so a load that throws is
                        // retried on the next run.
                        if(!loaded.get())
                        {
                            loader.load();
                            loaded.set(true);
                        }
                        if(tokenTask.isComplete())
                        {
                            canceller.cancel();
                            return;
                        }
                        callResult = callable.call();
                    }

                    catch(RuntimeException runtimeError)
                    {
                        // Runtime failures become ProcessingException code 13. Checked exceptions
                        // from call() reach setError unchanged.
                        throw new ProcessingException(13, "Internal error has occurred when executing ML Kit tasks", runtimeError);
                    }
                    Object value = callResult;
                    if(tokenTask.isComplete())
                    {
                        canceller.cancel();
                        return;
                    }
                    resultTask.setResult(value);
                    return;
                }

                catch(Exception error)
                {
                    if(tokenTask.isComplete())
                    {
                        canceller.cancel();
                        return;
                    }
                    resultTask.setError(error);
                }
                return;
        }
    }
}
