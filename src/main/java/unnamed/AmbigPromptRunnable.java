package unnamed;

import android.app.AlertDialog;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.ImportCardsTask;

/**
 * Asks, on the UI thread, what to do with an import line that matches several dictionary entries:
 * use the first match (0), skip the line (1) or stop the import (2). The answer goes to
 * task.promptResult and the waiting import thread is woken.
 */
public final class AmbigPromptRunnable implements Runnable {
    public final ImportCardsTask task;
    public final long entryHandle;
    public final long matchCount;
    public final String lineText;

    public AmbigPromptRunnable(ImportCardsTask task, long entryHandle, long matchCount, String lineText) {
        this.task = task;
        this.entryHandle = entryHandle;
        this.matchCount = matchCount;
        this.lineText = lineText;
    }

    public final void answer(int result) {
        synchronized (task.handler) {
            task.promptResult = result;
            if (result == 2) task.cancelled = true;
            task.handler.notifyAll();
        }
    }

    @Override
    public final void run() {
        if (task.activity == null) {
            answer(1);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        builder.setTitle("Ambiguous Entry");
        builder.setMessage(BelrarenDroid.formatText((BelrarenDroid) task.activity.getApplicationContext(), lineText, 16)
                + "\n\n" + matchCount + " dictionary entries match this line.");
        builder.setCancelable(false);
        builder.setPositiveButton("Use First", (d, w) -> answer(0));
        builder.setNeutralButton("Skip", (d, w) -> answer(1));
        builder.setNegativeButton("Stop", (d, w) -> answer(2));
        builder.show();
    }
}
