/*
 * Fragment screen for managing dictionaries held in two engine-backed lists, chosen by two buttons
 * that set secondList, which becomes the list index of every engine call. A row click either opens
 * a ManageDictFragment for that entry or, when rh returns true and no user dictionary is
 * available, shows a purchase dialog. The fragment is the DraggableListView's dropListener, and
 * its onScrolled replays a move one step at a time through the engine. A file picked for request
 * code 12898 is copied into a temporary .pqb file in the cache. The engine is fetched in onCreate
 * and read by the later callbacks, and the add-ons receiver lives from onCreateView to
 * onDestroyView.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.belraren.chinesesystem.DraggableListView;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.filechooser.FileChooserActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;

public class DictionaryManageFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, ScrollListener {
   public EngineHandle engine;
   public MixedListAdapter listAdapter;
   public DraggableListView listView;
   public Button list1Button;
   public Button list2Button;
   public Button addNewButton;
   /**
    * Set when a ManageDictFragment is opened; onResume then refreshes the adapter once and clears
    * it.
    */
   public boolean pendingRefresh = false;
   /**
    * false selects list 0 and true selects list 1; the two list buttons' selected state is kept in
    * step with it.
    */
   public boolean secondList;
   /**
    * Registered in onCreateView and unregistered in onDestroyView; it stays null until a view has
    * been created.
    */
   public AddonsUpdateReceiver addonsReceiver;

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only results for request code 12898 with RESULT_OK are handled here, and every other
      // result goes straight to super.
      if (requestCode == 12898 && resultCode == Activity.RESULT_OK) {
         // A missing intent or Uri returns early, which also skips the super call at the end.
         if (data == null || data.getData() == null) {
            return;
         }

         FileChooserActivity.markMiuiAlertShown(this.requireActivity());
         Uri uri = data.getData();
         this.getBelrarenDroid();
         String path = BelrarenDroid.cachePath.concat("/tempdictrestore.pqb");
         File file = new File(path);
         // Removes a leftover file from an earlier restore so the copy starts from a fresh
         // destination.
         if (file.exists()) {
            file.delete();
         }

         // The callback is stored before execute so it is in place when the task runs. The
         // TypedHolder of kind 6 carries the path, source Uri and File, and the task gets the
         // context, the source Uri and a file Uri for the destination.
         DictionaryCopyTask task = new DictionaryCopyTask();
         task.callback = new TypedHolder(this, path, uri, file, (byte)6);
         task.execute(new Object[]{this.requireContext(), uri, Uri.fromFile(file)});
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.engine = this.getBelrarenDroid().getEngine(this.requireContext());
      // Without an engine the method stops before setHasOptionsMenu, so no options menu is
      // requested.
      if (this.engine == null) {
         return;
      }

      this.setHasOptionsMenu(true);
   }

   @Override
   public final CharSequence getTitle() {
      return "Manage Dictionaries";
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = (ViewGroup)inflater.inflate(com.belraren.chinesesystem.R.layout.manage_dicts, null);
      this.applyTheme(root.findViewById(com.belraren.chinesesystem.R.id.ManageDictsControlsBar));
      this.list1Button = (Button)root.findViewById(com.belraren.chinesesystem.R.id.ManageDictsList1Button);
      this.list2Button = (Button)root.findViewById(com.belraren.chinesesystem.R.id.ManageDictsList2Button);
      this.addNewButton = (Button)root.findViewById(com.belraren.chinesesystem.R.id.ManageDictsAddNewButton);
      this.list1Button.setOnClickListener(this);
      this.list2Button.setOnClickListener(this);
      // Exactly one of the two list buttons is selected, mirroring secondList (xor with true
      // negates it).
      this.list1Button.setSelected(this.secondList ^ true);
      this.list2Button.setSelected(this.secondList);
      // The add-new button is wired only when the engine reports a user dictionary; otherwise GONE
      // removes it from the layout.
      boolean available = BelrarenEngineApi.hasUserDictionary(this.engine);
      Button addButton = this.addNewButton;
      if (!available) {
         addButton.setVisibility(View.GONE);
      } else {
         addButton.setOnClickListener(this);
      }

      this.addonsReceiver = new AddonsUpdateReceiver(this, (byte)4);
      IntentFilter filter = new IntentFilter(this.getString(com.belraren.chinesesystem.R.string.addons_updated_intent));
      // Each created view registers a fresh receiver, and onDestroyView must unregister it to keep
      // the two calls paired.
      this.requireContext().registerReceiver(this.addonsReceiver, filter, 4);
      root.findViewById(com.belraren.chinesesystem.R.id.ManageDictsNewGroupButton).setVisibility(View.GONE);
      // Labels come from the engine only for lists that exist. A qt value of 1 relabels the first
      // button, 2 or more relabels both, and with 0 the layout's own text stays.
      int listCount = plecoengineJNI.qt(EngineHandle.getCPtr(this.engine));
      if (listCount >= 1) {
         this.list1Button.setText(plecoengineJNI.Bz(plecoengineJNI.qu(EngineHandle.getCPtr(this.engine), 0)));
         if (listCount >= 2) {
            this.list2Button.setText(plecoengineJNI.Bz(plecoengineJNI.qu(EngineHandle.getCPtr(this.engine), 1)));
         }
      }

      this.listView = (DraggableListView)root.findViewById(com.belraren.chinesesystem.R.id.ManageDictsList);
      this.listView.setSelector(BelrarenDroid.createPressedFocusDrawable());
      this.listAdapter = new MixedListAdapter(this, this.requireActivity());
      this.listView.setAdapter(this.listAdapter);
      this.listView.setOnItemClickListener(this);
      DraggableListView list = this.listView;
      // Registers the fragment, which implements ScrollListener, as the list's dropListener; the
      // row height is read from a dimension resource in pixels.
      list.dropListener = this;
      list.setItemHeight(this.getResources().getDimensionPixelSize(com.belraren.chinesesystem.R.dimen.manage_dicts_item_height));
      return root;
   }

   @Override
   public final void onDestroyView() {
      // marks the lifecycle callback as handled
      super.onDestroyView();
      // The check avoids unregistering when onCreateView never ran and the receiver was never
      // registered.
      if (this.addonsReceiver != null) {
         this.requireContext().unregisterReceiver(this.addonsReceiver);
      }
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      EngineHandle engine = this.engine;
      int listIndex = this.secondList ? 1 : 0;

      // The purchase dialog appears only when rh returns true for this list and position and
      // hasUserDictionary is false; in every other case the entry's detail page opens.
      if (plecoengineJNI.rh(EngineHandle.getCPtr(engine), listIndex, position) && !BelrarenEngineApi.hasUserDictionary(this.engine)) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
         builder.setTitle("Not Purchased");
         builder.setMessage("Lexora's user dictionary function requires the purchase of our flashcard add-on (and always has), and it appears that you have not purchased that add-on.\n\nIf you think you're seeing this message in error, contact support@lexora.example.");
         // Delete is tied to the clicked position through DialogClickListener kind 1, Add-ons goes
         // to DictionaryOptionListener kind 2, and OK uses DialogCloseListener.
         DialogClickListener deleteListener = new DialogClickListener((byte)1, this, position);
         builder.setNegativeButton("Delete Dictionary", deleteListener);
         builder.setNeutralButton("Add-ons", new DictionaryOptionListener(this, (byte)2));
         builder.setPositiveButton("OK", new DialogCloseListener((byte) 0));
         builder.show();
      } else {
         ManageDictFragment fragment = new ManageDictFragment();
         Bundle arguments = new Bundle();
         // dictListIndex and dictIndex identify the entry for ManageDictFragment, and
         // pendingRefresh makes onResume redraw the list on return.
         arguments.putInt("dictListIndex", this.secondList ? 1 : 0);
         arguments.putInt("dictIndex", position);
         fragment.setArguments(arguments);
         this.navigator.showPageWhenReady(fragment);
         this.pendingRefresh = true;
      }
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Engine state is persisted on every pause of this screen.
      this.getBelrarenDroid().persistEngineState();
   }

   @Override
   public final void onResume() {
      super.onResume();
      if (this.pendingRefresh) {
         this.listAdapter.notifyDataSetChanged();
         this.pendingRefresh = false;
      }

   }

   @Override
   public final boolean isScrollable(int position) {
      return true;
   }

   @Override
   public final void onClick(View view) {
      // A list button switches secondList and redraws the adapter for the chosen list.
      if (view == this.list1Button || view == this.list2Button) {
         if (view == this.list1Button) {
            this.secondList = false;
         } else if (view == this.list2Button) {
            this.secondList = true;
         }

         this.list1Button.setSelected(this.secondList ^ true);
         this.list2Button.setSelected(this.secondList);
         this.listAdapter.notifyDataSetChanged();
      } else if (view == this.addNewButton && BelrarenEngineApi.hasUserDictionary(this.engine)) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
         builder.setTitle("User Dictionary");
         builder.setMessage("Would you like to create a brand new user dictionary, or load an existing one from your SD card?");
         builder.setPositiveButton("New", new DictionaryOptionListener(this, (byte)0));
         builder.setNeutralButton("Existing", new DictionaryOptionListener(this, (byte)1));
         builder.setNegativeButton("Cancel", new DialogCloseListener((byte) 0));
         builder.show();
      }

   }

   @Override
   public final void onScrolled(int from, int to) {
      // The sign of delta gives the direction, and each step calls rf with one position. For
      // example, from 2 to 5 calls rf at 2, 3, 4, and from 5 to 2 calls it at 4, 3, 2. Equal
      // positions make no calls but still refresh.
      int delta = to - from;
      int step;
      if (delta > 0) {
         for(step = 0; step < delta; ++step) {
            EngineHandle engine = this.engine;
            int listIndex = this.secondList ? 1 : 0;
            plecoengineJNI.rf(EngineHandle.getCPtr(engine), listIndex, from + step);
         }
      } else if (delta < 0) {
         int steps = delta * -1;

         for(step = 0; step < steps; ++step) {
            EngineHandle engine = this.engine;
            int listIndex = this.secondList ? 1 : 0;
            plecoengineJNI.rf(EngineHandle.getCPtr(engine), listIndex, from - step - 1);
         }
      }

      // Refreshes once after all steps rather than once per step.
      this.listAdapter.notifyDataSetChanged();
   }
}
