/*
 * Answers a click in an earlier dialog of ManageItemFragment by dismissing that dialog and opening
 * a follow-up one, whose wording depends on the fragment's isScorefile flag. Kind 0 opens either a
 * reset-scorefile confirmation or a three-item profile template chooser. Any other kind opens a
 * permanent-delete confirmation.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DeleteDialogListener implements DialogInterface.OnClickListener {
   public final byte kind;
   public final ManageItemFragment host;

   public DeleteDialogListener(ManageItemFragment host, byte kind) {
      this.kind = kind;
      this.host = host;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      byte kind = this.kind;
      ManageItemFragment fragment = this.host;
      AlertDialog.Builder builder;
      // The which argument is never read, so only kind and isScorefile decide which dialog
      // appears.
      if (kind != 0) {
         builder = new AlertDialog.Builder(fragment.requireContext());
         if (fragment.isScorefile) {
            builder.setTitle("Delete Scorefile");
            builder.setMessage("Are you absolutely sure you want to PERMANENTLY DELETE THIS SCOREFILE?");
         } else {
            builder.setTitle("Delete Profile");
            builder.setMessage("Are you absolutely sure you want to PERMANENTLY DELETE THIS PROFILE?");
         }

         // Only Yes gets a handler: a ClickHandler2 of kind 7 that wraps this listener. No passes
         // null, so choosing it runs no code of ours.
         builder.setPositiveButton("Yes", new ClickHandler2(this, (byte)7));
         builder.setNegativeButton("No", null);
         // In both branches the clicked dialog is dismissed before the new one is shown, so the
         // two are never on screen together.
         dialog.dismiss();
         builder.show();
      } else {
         builder = new AlertDialog.Builder(fragment.requireContext());
         if (fragment.isScorefile) {
            builder.setTitle("Reset Scorefile");
            builder.setMessage("Are you absolutely sure you want to DELETE ALL CARD STATISTICS AND HISTORIES IN THIS SCOREFILE?");
            builder.setPositiveButton("Yes", new ConfirmDialogListener(this, (byte)0));
            builder.setNegativeButton("No", null);
         } else {
            builder.setTitle("Profile Template");
            // The chooser has no Yes or No buttons; ConfirmDialogListener kind 1 receives the
            // index of whichever item is picked, Cancel included.
            builder.setItems(new CharSequence[]{"Simple", "Spaced Repetition", "Cancel"}, new ConfirmDialogListener(this, (byte)1));
         }

         dialog.dismiss();
         builder.show();
      }
   }
}
