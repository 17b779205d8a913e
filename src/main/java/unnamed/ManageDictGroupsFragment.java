/*
 * Screen listing dictionary groups for either the Chinese or the English list, with dictType
 * choosing which list every engine call targets. A toggle button switches dictType and redraws;
 * tapping a row opens a group editor and marks the list for a refresh on resume; the new-group
 * button opens a dialog whose labels depend on dictType. Drag moves reported through onScrolled
 * and selections through onItemsSelected are passed to the native engine, and engine state is
 * persisted whenever the fragment pauses.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belraren.chinesesystem.DraggableListView;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Locale;

public class ManageDictGroupsFragment extends BaseFragment
    implements AdapterView.OnItemClickListener, View.OnClickListener, ScrollListener, ItemSelectListener {
  /**
   * Stays null when getEngine returns null, in which case onCreate skips enabling the options
   * menu; the engine calls below pass it through getCPtr.
   */
  public EngineHandle engine;
  public DraggableListView dictList;
  public MixedListAdapter adapter;
  public Button chineseButton;
  public Button englishButton;
  public Button newGroupButton;
  // 4096 selects the Chinese list, 0 the English list
  public short dictType = 4096;

  /**
   * Set when a row opens the group editor, so that onResume redraws the list once on return.
   */
  public boolean needsRefresh = false;

  /**
   * Reset to 65535 after every onItemsSelected call.
   */
  public int pendingDictId = 65535;

  @Override
  public final void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    if ((this.engine = getBelrarenDroid().getEngine(requireContext())) == null) return;
    setHasOptionsMenu(true);
  }

  @Override
  public final CharSequence getTitle() {
    return "Manage Dictionary Groups";
  }

  @Override
  public final View onCreateView(LayoutInflater a, ViewGroup group, Bundle savedInstance) {
    ViewGroup rootView = (ViewGroup) a.inflate(R.layout.manage_dicts, null);

    View controlsBar = rootView.findViewById(R.id.ManageDictsControlsBar);
    applyTheme(controlsBar);

    chineseButton = (Button) rootView.findViewById(R.id.ManageDictsList1Button);
    englishButton = (Button) rootView.findViewById(R.id.ManageDictsList2Button);
    newGroupButton = (Button) rootView.findViewById(R.id.ManageDictsNewGroupButton);

    chineseButton.setOnClickListener(this);
    englishButton.setOnClickListener(this);
    newGroupButton.setOnClickListener(this);

    View addNewButton = rootView.findViewById(R.id.ManageDictsAddNewButton);
    addNewButton.setVisibility(View.GONE);

    chineseButton.setText("Chinese");
    englishButton.setText("English");
    // With the two values used here, exactly one button is selected: 4096 selects Chinese and 0
    // selects English.
    chineseButton.setSelected(dictType != 0);
    englishButton.setSelected(dictType != 4096);

    dictList = (DraggableListView) rootView.findViewById(R.id.ManageDictsList);
    Drawable pfd = BelrarenDroid.createPressedFocusDrawable();
    dictList.setSelector(pfd);

    adapter = new MixedListAdapter(ManageDictGroupsFragment.this, requireActivity());
    dictList.setAdapter(adapter);
    dictList.setOnItemClickListener(this);
    dictList.dropListener = this;

    int height = getResources().getDimensionPixelSize(R.dimen.manage_dicts_item_height);
    dictList.setItemHeight(height);

    return rootView;
  }

  @Override
  public final boolean isScrollable(int itemID) {
    return true;
  }

  @Override
  public final void onPause() {
    super.onPause();
    getBelrarenDroid().persistEngineState();
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (needsRefresh) {
      adapter.notifyDataSetChanged();
      needsRefresh = false;
    }
  }

  @Override
  public final void onClick(View v) {
    // Either toggle sets dictType, updates both selection states the same way onCreateView does,
    // and redraws the adapter for the chosen list.
    if (v == chineseButton || v == englishButton) {

      if (v == chineseButton) dictType = 4096;
      else if (v == englishButton) dictType = 0;

      chineseButton.setSelected(dictType != 0);
      englishButton.setSelected(dictType != 4096);
      adapter.notifyDataSetChanged();
    } else if (v == newGroupButton) {
      final Dialog dialog = BelrarenDroid.createAlertDialog(requireContext());
      dialog.setContentView(R.layout.newdictgroup_dialog);
      dialog.setTitle("Create New Dict Group");
      final EditText nameText = (EditText) dialog.findViewById(R.id.NewDictGroupNameText);
      final RadioGroup typeSelect = (RadioGroup) dialog.findViewById(R.id.NewDictGroupTypeSelector);
      RadioButton flatType = (RadioButton) dialog.findViewById(R.id.NewDictGroupFlatType);
      RadioButton flatCantoType = (RadioButton) dialog.findViewById(R.id.NewDictGroupFlatCantoType);
      RadioButton fullOppType = (RadioButton) dialog.findViewById(R.id.NewDictGroupFullOppType);
      RadioButton fullSameType = (RadioButton) dialog.findViewById(R.id.NewDictGroupFullSameType);
      Button ok = (Button) dialog.findViewById(R.id.NewDictGroupOKButton);
      Button cancel = (Button) dialog.findViewById(R.id.NewDictGroupCancelButton);

      String flatString = "English";
      String oppString = "Chinese";
      // For the Chinese list the labels swap, giving Regular Chinese Search, Full-text Search
      // (English Dicts) and Full-text Search (Chinese Dicts); the Cantonese option appears only
      // when the engine value read with 429 is non-zero.
      if (dictType == 4096) {
        long isCantoActive = BelrarenEngineApi.getEngineLongValue(engine, 429L);
        if (isCantoActive != 0) {
          flatCantoType.setText("Regular Cantonese Search");
          flatCantoType.setVisibility(View.VISIBLE);
        } else {
          flatCantoType.setVisibility(View.GONE);
        }

        flatString = "Chinese";
        oppString = "English";
      } else {
        // The English list never shows the Cantonese option.
        flatCantoType.setVisibility(View.GONE);
      }

      // Locale.US keeps the label formatting independent of the device locale.
      flatType.setText(String.format(Locale.US, "Regular %s Search", flatString));
      fullOppType.setText(String.format(Locale.US, "Full-text Search (%s Dicts)", oppString));
      fullSameType.setText(String.format(Locale.US, "Full-text Search (%s Dicts)", flatString));

      ok.setOnClickListener(
          new ClickHandler3(ManageDictGroupsFragment.this, nameText, typeSelect, dialog, (byte) 1));

      cancel.setOnClickListener(new DialogButtonListener(dialog, (byte) 0));

      nameText.setOnFocusChangeListener(new DialogFocusListener(dialog, (byte) 10));

      dialog.show();
    }
  }

  @Override
  public final void onItemClick(AdapterView arg0, View v, int pos, long id) {
    DictGroupPreferenceFragment editFrag = new DictGroupPreferenceFragment();
    Bundle args = new Bundle();
    // The value returned for the current list type and clicked position becomes the editor's
    // dictGroupID argument.
    int prefID = plecoengineJNI.sh(EngineHandle.getCPtr(engine), dictType, pos);
    args.putInt("dictGroupID", prefID);
    editFrag.setArguments(args);
    navigator.showPageWhenReady(editFrag);

    // Makes the next onResume redraw the list once the editor closes.
    needsRefresh = true;
  }

  @Override
  public final void onScrolled(int startPos, int endPos) {
    // One engine call per position the item moved
    int delta = endPos - startPos;
    // Moving from 2 to 5 gives delta 3 and calls with positions 2, 3, 4; moving from 5 to 2 gives
    // delta -3 and calls with 4, 3, 2. A zero delta makes no call but still redraws.
    if (delta > 0) {
      for (int i = 0; i < delta; i++)
        plecoengineJNI.si(EngineHandle.getCPtr(engine), dictType, startPos + i);
    } else if (delta < 0) {
      for (int i = 0; i < (delta * -1); i++)
        plecoengineJNI.si(EngineHandle.getCPtr(engine), dictType, startPos - i - 1);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public final void onItemsSelected(String name, int[] dictIDs) {
    int listSize = dictIDs.length;
    // An empty selection goes to one engine call with pendingDictId and redraws at once; a
    // non-empty one passes the chosen IDs to another call without redrawing.
    if (listSize == 0) {
      plecoengineJNI.sk(EngineHandle.getCPtr(engine), pendingDictId);
      adapter.notifyDataSetChanged();
    } else {
      plecoengineJNI.Ax(EngineHandle.getCPtr(engine), pendingDictId, dictIDs);
    }
    pendingDictId = 65535;
  }
}
