package unnamed;

import android.content.DialogInterface;

import com.belraren.chinesesystem.ImportCardsTask;

// The "Encoding Check" buttons of a card import (TaskRunnable kind 7): kind 0 "Yes" answers 0, as an
// automatic or unattended import does; kind 1 "No" answers 1. Either wakes the waiting import.
public final class EncodingAnswerListener implements DialogInterface.OnClickListener {
   public final TaskRunnable owner;
   public final byte kind;

   public EncodingAnswerListener(TaskRunnable owner, byte kind) {
      this.owner = owner;
      this.kind = kind;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      ImportCardsTask task = (ImportCardsTask)this.owner.second;
      task.promptResult = this.kind == 0 ? 0 : 1;
      synchronized(task.handler) {
         task.handler.notifyAll();
      }
   }
}
