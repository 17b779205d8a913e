/*
 * Handles button clicks for two kinds of dialog, and each constructor fixes which kind through
 * mode. In mode 0 it checks the name typed into a profile dialog and applies it through the native
 * engine on the CardHandle. When the save button's tag is -1 it also creates a new profile, then
 * marks the fragment's data changed, refreshes its adapter and dismisses. In mode 1 it turns the
 * clicked button into a flag array, asks the main activity to open its add-ons section with those
 * flags, and dismisses. Both modes share the same fields, so what each field holds depends on
 * mode.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Date;

public final class DialogClickHandler implements View.OnClickListener {
   /**
    * 0 for the profile dialog and 1 for the three-button dialog; any other value would take the
    * default branch, the same as 1.
    */
   public final byte mode;
   public final Button firstButton;
   /**
    * In mode 0, secondButton holds the name EditText, thirdButton holds the CardHandle, and
    * context is the fragment rather than an activity.
    */
   public final TextView secondButton;
   public final Object thirdButton;
   public final Object context;
   public final Dialog dialog;

   public DialogClickHandler(Button firstButton, Button secondButton, Button thirdButton, Activity activity, Dialog dialog) {
      this.mode = 1;
      this.firstButton = firstButton;
      this.secondButton = secondButton;
      this.thirdButton = thirdButton;
      this.context = activity;
      this.dialog = dialog;
   }

   public DialogClickHandler(ManageProfilesFragment fragment, EditText nameField, Button saveButton, CardHandle cursor, Dialog dialog) {
      this.mode = 0;
      this.secondButton = nameField;
      this.firstButton = saveButton;
      this.thirdButton = cursor;
      this.dialog = dialog;
      this.context = fragment;
   }

   @Override
   public final void onClick(View view) {
      byte mode = this.mode;
      Dialog dialog = this.dialog;
      Object context = this.context;
      Object thirdButton = this.thirdButton;
      TextView secondButton = this.secondButton;
      Button firstButton = this.firstButton;
      int[] flags;
      switch(mode) {
      case 0:
         ManageProfilesFragment fragment = (ManageProfilesFragment)context;
         CardHandle cursor = (CardHandle)thirdButton;
         EditText nameField = (EditText)secondButton;
         // An empty name skips the whole block and shows the Invalid Name dialog below, leaving
         // this dialog open.
         String name = nameField.getText().toString();
         if(name != null && name.length() != 0) {
            // The save button's tag must be a non-null Integer, or unboxing throws; -1 marks a
            // profile that has not been created yet.
            int profileId = ((Integer)firstButton.getTag()).intValue();
            int result = plecoengineJNI.aqd(CardHandle.getCPtr(cursor), name, -1);
            // A result of -10 is reported as a duplicate name, and the dialog stays open so the
            // name can be edited. A result of zero or any other negative value also returns
            // without dismissing.
            if(result == -10) {
               BelrarenDroid.showCharSequenceDialog(fragment.getActivity(), "Duplicate Name", "Sorry, your profile name must be unique.");
               return;
            }

            if(result > 0) {
               plecoengineJNI.aqb(CardHandle.getCPtr(cursor));
               plecoengineJNI.apw(CardHandle.getCPtr(cursor), result);
            } else {
               return;
            }

            if(profileId == -1) {
               profileId = plecoengineJNI.awx(CardHandle.getCPtr(cursor), name, -1);
               // On -10 the create call is repeated once with the current time appended, so "Work"
               // becomes "Work-" followed by the epoch milliseconds. A second failure simply fails
               // the positive check below.
               if(profileId == -10) {
                  // The name is taken, so retry with a timestamp suffix
                  Date now = new Date();
                  String uniqueName = new StringBuilder(name).append("-").append(String.valueOf(now.getTime())).toString();
                  profileId = plecoengineJNI.awx(CardHandle.getCPtr(cursor), uniqueName, -1);
               }
            }

            // Only a positive id is applied; otherwise the list is still marked changed and the
            // dialog is dismissed.
            if(profileId > 0) {
               NativeObject handle = new NativeObject();
               plecoengineJNI.apq(handle.nativeHandle, handle, profileId);
               plecoengineJNI.apy(CardHandle.getCPtr(cursor), 116, handle.nativeHandle, handle);
               plecoengineJNI.aqb(CardHandle.getCPtr(cursor));
            }

            fragment.dataChanged = true;
            fragment.adapter.notifyDataSetChanged();
            dialog.dismiss();
            return;
         }

         BelrarenDroid.showCharSequenceDialog(fragment.getActivity(), "Invalid Name", "Sorry, your profile name must be at least 1 character long.");
         return;
      default:
         // Buttons are matched by identity. The third button sends both flags of the first two,
         // and a click from any other view dismisses without opening anything.
         if(view == firstButton) {
            flags = new int[]{268460336};
         } else if(view == (Button)secondButton) {
            flags = new int[]{268460832};
         } else if(view == (Button)thirdButton) {
            flags = new int[]{268460336, 268460832};
         } else {
            flags = null;
         }

         if(flags != null) {
            ((BelrarenDroidMainActivity)((Activity)context)).openAddonsSection(3, flags);
         }

         dialog.dismiss();
      }

   }
}
