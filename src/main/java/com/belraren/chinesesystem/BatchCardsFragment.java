/*
 * Runs batch edits over flashcards from a preference screen: category changes, remapping and
 * rebuilding, score-file changes, and headword or reading fill-in and removal. onCreate looks up
 * every action preference and routes its clicks to onPreferenceClick, which builds a confirmation
 * dialog for the chosen action. Each job runs in BatchExecuteTask: onPreExecute picks the card
 * list and shows a progress dialog, and doInBackground reads the saved settings from
 * SharedPreferences and makes one plecoengineJNI or BelrarenEngineApi call. Native work reports
 * back through handleProgress, and through handleAmbigPrompt, which blocks the worker thread until
 * the UI thread notifies uiHandler.
 */
package com.belraren.chinesesystem;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.widget.EditText;

import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import unnamed.CardHandle;
import unnamed.CategoryChooserCallback;
import unnamed.CategoryPickerFragment;
import unnamed.EngineHandle;
import unnamed.OptionEntry;
import unnamed.BelrarenEngineApi;
import unnamed.BelrarenPreferenceFragment;

/**
 * One object is the listener for preference changes, preference clicks and category picks, so each
 * handler tells its sources apart by comparing references with the stored preference fields.
 */
public class BatchCardsFragment extends BelrarenPreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, CategoryChooserCallback {
    
    /**
     * Null when the activity has no engine, and then onCreate leaves every other field unset.
     */
    public EngineHandle dictionaryHandle;
    public BelrarenCategoryPreference categoryPref;
    public PreferenceScreen categoryAddPref, categoryRemovePref, categoryRemoveAllPref, remapNowPref, rebuildPref, convertCustomPref, restoreCustomPref, changeScoreNowPref,
        priorityNowPref, resetEasinessPref, resetStatsPref, exportPref;
    public PreferenceScreen addSimplifiedPref, addTraditionalPref, addPinyinPref, addCantonesePref, removeSimplifiedPref, removeTraditionalPref, removePinyinPref,
        removeCantonesePref, swapPref, removeCustomDefnPref;
    public CheckBoxPreference overwritePref;
    public ListPreference applyChangesPref, remapDictPref, scoreFilePref;
    
    /**
     * Both come from the fragment arguments and may be null; onPreExecute and the export path pick
     * one of them according to applyChangesPref.
     */
    public FlashBigCardList listedCards, selectedCards;
    /**
     * Read in onStart and then cleared, so a command from the arguments runs at most once for this
     * fragment instance.
     */
    public String initCommand;
    
    /**
     * Posts ambiguity dialogs to the UI thread and also serves as the monitor that
     * handleAmbigPrompt waits on.
     */
    public Handler uiHandler;
    /**
     * Written outside the shown methods and read by the worker thread after its wait on uiHandler
     * ends.
     */
    public int ambigResponse;
    
    /**
     * super.onCreate runs once on both paths; with no engine the method returns before loading the
     * preference XML, so no listeners are attached.
     */
    @Override
    public final void onCreate(Bundle paramBundle) {
      if((dictionaryHandle = getBelrarenDroid().getEngine(getActivity())) == null) {
          super.onCreate(paramBundle);
          return;
      }
      super.onCreate(paramBundle);
      uiHandler = new Handler();
      
      // Arguments are optional; without them both card lists stay null and applyChangesPref falls
      // through to all cards.
      Bundle args=getArguments();
      if(args!=null){
        listedCards = args.getParcelable("card_list");
        selectedCards = args.getParcelable("selected_cards");
        initCommand = args.getString("init_command");
      }
      
      // The XML must be loaded before any findPreference call below, or every lookup returns null
      // and the casts and listener calls fail.
      addPreferencesFromResource(R.xml.flashcards_batch);
      getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
      
      categoryPref = (BelrarenCategoryPreference) getPreferenceScreen().findPreference(getString(R.string.flash_batch_category_pref_key));
      categoryAddPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.flash_batch_catadd_pref_key));
      categoryRemovePref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.flash_batch_catremove_pref_key));
      categoryRemoveAllPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.flash_batch_catremoveall_pref_key));
      remapNowPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.flash_batch_remapnow_pref_key));
      rebuildPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.flash_batch_rebuild_pref_key));
      convertCustomPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.flash_batch_convertcustom_pref_key));
      restoreCustomPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.flash_batch_restorecustom_pref_key));
      changeScoreNowPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.flash_batch_changescorenow_pref_key));
      priorityNowPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.flash_batch_prioritynow_pref_key));
      resetEasinessPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.flash_batch_reseteasiness_pref_key));
      resetStatsPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.flash_batch_resetstats_pref_key));
      exportPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.flash_batch_export_pref_key));
      
      // Every action preference reports to this fragment, and onPreferenceClick tells them apart
      // by reference.
      categoryPref.setOnPreferenceClickListener(this);
      categoryAddPref.setOnPreferenceClickListener(this);
      categoryRemovePref.setOnPreferenceClickListener(this);
      categoryRemoveAllPref.setOnPreferenceClickListener(this);
      remapNowPref.setOnPreferenceClickListener(this);
      rebuildPref.setOnPreferenceClickListener(this);
      convertCustomPref.setOnPreferenceClickListener(this);
      restoreCustomPref.setOnPreferenceClickListener(this);
      changeScoreNowPref.setOnPreferenceClickListener(this);
      priorityNowPref.setOnPreferenceClickListener(this);
      resetEasinessPref.setOnPreferenceClickListener(this);
      resetStatsPref.setOnPreferenceClickListener(this);
      exportPref.setOnPreferenceClickListener(this);
      
      addSimplifiedPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.BATCH_DICT_FILLINSC));
      addTraditionalPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.BATCH_DICT_FILLINTC));
      addPinyinPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.BATCH_DICT_FILLINPY));
      addCantonesePref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.BATCH_DICT_FILLINCANTO));
      overwritePref = (CheckBoxPreference) getPreferenceScreen().findPreference(getString(R.string.BATCH_DICT_FILLIN_OVERWRITE));
      removeSimplifiedPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.BATCH_DICT_REMOVESC));
      removeTraditionalPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.BATCH_DICT_REMOVETC));
      removePinyinPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.BATCH_DICT_REMOVEPY));
      removeCantonesePref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.BATCH_DICT_REMOVECANTO));
      swapPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.BATCH_DICT_SWAPSCTC));
      removeCustomDefnPref = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.BATCH_DICT_REMOVECUSTOMDEFN));
      
      addSimplifiedPref.setOnPreferenceClickListener(this);
      addTraditionalPref.setOnPreferenceClickListener(this);
      addPinyinPref.setOnPreferenceClickListener(this);
      addCantonesePref.setOnPreferenceClickListener(this);
      removeSimplifiedPref.setOnPreferenceClickListener(this);
      removeTraditionalPref.setOnPreferenceClickListener(this);
      removePinyinPref.setOnPreferenceClickListener(this);
      removeCantonesePref.setOnPreferenceClickListener(this);
      swapPref.setOnPreferenceClickListener(this);
      removeCustomDefnPref.setOnPreferenceClickListener(this);

      
      // Picks the default scope: selected cards if aqw reports more than zero for that list,
      // otherwise listed cards on the same test, otherwise all cards.
      applyChangesPref = (ListPreference) getPreferenceScreen().findPreference(getString(R.string.flash_batch_applychanges_pref_key));
      if(selectedCards != null  &&  plecoengineJNI.aqw(selectedCards.swigCPtr, selectedCards) > 0){
          applyChangesPref.setValue(getString(R.string.flash_batch_apply_selected_cards));
      }else if(listedCards != null  &&  plecoengineJNI.aqw(listedCards.swigCPtr, listedCards) > 0){
          applyChangesPref.setValue(getString(R.string.flash_batch_apply_listed_cards));
      }else{
          applyChangesPref.setValue(getString(R.string.flash_batch_apply_all_cards));
      }
      
      remapDictPref = (ListPreference) getPreferenceScreen().findPreference(getString(R.string.flash_batch_remapdict_pref_key));
      // The same filter value, 36, goes to both helpers so that labels and ids stay in the same
      // order.
      String[] entries = OptionEntry.dictionaryLabels(dictionaryHandle, 36);
      long[] entryValues = OptionEntry.dictionaryIds(dictionaryHandle, 36);
      String[] valueStrings = new String[entryValues.length];
      // Ids become decimal strings because ListPreference stores string values; doInBackground
      // parses them back with Integer.valueOf, which only holds while an id fits in an int.
      for(int i=0; i<entryValues.length; i++) valueStrings[i] = entryValues[i]+"";
      remapDictPref.setEntries(entries);
      remapDictPref.setEntryValues(valueStrings);
      // Each time the screen is created the remap target is reset to the first dictionary,
      // whatever was stored before.
      remapDictPref.setValueIndex(0);
      
      CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(dictionaryHandle);
      scoreFilePref = (ListPreference) getPreferenceScreen().findPreference(getString(R.string.flash_batch_scorefile_pref_key));
      CharSequence[] names = OptionEntry.scoreFileNames(cardHandle, false);
      CharSequence[] ids = OptionEntry.scoreFileValues(cardHandle, false);
      scoreFilePref.setEntries(names);
      scoreFilePref.setEntryValues(ids);
      // The value axe returns is restored only when it is not -1 and aqr accepts it; otherwise the
      // first score file is chosen.
      int lastUsedScoreFile = plecoengineJNI.axe(CardHandle.getCPtr(cardHandle));
      if(lastUsedScoreFile!=-1 && plecoengineJNI.aqr(CardHandle.getCPtr(cardHandle), lastUsedScoreFile)){
          scoreFilePref.setValue(lastUsedScoreFile+"");
      }else{
          scoreFilePref.setValueIndex(0);
      }
      
      // Fills every summary once at startup, because onSharedPreferenceChanged only reacts to
      // later edits.
      updateSummaries(getPreferenceScreen());

    }
    
    /**
     * Walks a preference tree depth-first: list preferences show their chosen entry, text
     * preferences show their text and take digits only, and nested groups recurse.
     */
    public final void updateSummaries(Preference pref_){
        if(pref_ instanceof PreferenceGroup){
            PreferenceGroup prefGroup = (PreferenceGroup)pref_;
            // The count is read once per group, so the loop assumes the tree does not change
            // during the walk.
            for(int i=0, len=prefGroup.getPreferenceCount(); i<len; i++){
                Preference curPref = prefGroup.getPreference(i);
                curPref.getKey();
                if(curPref instanceof ListPreference){
                    curPref.setSummary(((ListPreference)curPref).getEntry());
                }else if(curPref instanceof EditTextPreference){
                    EditTextPreference eTP = (EditTextPreference)curPref;
                    curPref.setSummary(eTP.getText());
                    // Numeric input is forced on every EditTextPreference, because doInBackground
                    // parses these values with Integer.parseInt.
                    EditText editText = eTP.getEditText();
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else if(curPref instanceof PreferenceGroup){
                    updateSummaries(curPref);
                }
            }
        }
        // Runs at the end of every call, so a tree with nested groups refreshes the category
        // summary once per group visited.
        updateCategorySummary();
    }

    /**
     * Keeps a changed list or text preference's summary in step with its stored value; the
     * category summary is refreshed separately in onCategoriesChosen.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPrefs,
            String key) {
        // Change events can arrive after the fragment is detached, when getActivity is null and
        // there is nothing to update.
        if(isAdded() && getActivity()!=null){
          Preference changedPref = getPreferenceScreen() == null ? null : getPreferenceScreen().findPreference(key);
          if(changedPref!=null){
              changedPref.getKey();
              if(changedPref instanceof ListPreference){
                  changedPref.setSummary(((ListPreference)changedPref).getEntry());
              }else if(changedPref instanceof EditTextPreference){
                  changedPref.setSummary(((EditTextPreference)changedPref).getText());
              }
          }
        }
    }
    
   /**
    * Shows the label of the stored category on categoryPref and repairs the stored value first if
    * the engine does not accept it.
    */
   public final void updateCategorySummary(){
      CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(dictionaryHandle);
      // With no card handle the summary is left as it was and the stored value is not checked.
      if(cardHandle == null) return;
      SharedPreferences sharedPrefs = categoryPref.getSharedPreferences();
      String lastCategory = sharedPrefs.getString(categoryPref.getKey(), "");
      // An empty or unknown category id falls back to "-3" and is committed, so later reads see a
      // valid value. The stored value must be a decimal string, as written in onCategoriesChosen.
      if(lastCategory.equals("") || !plecoengineJNI.aqc(CardHandle.getCPtr(cardHandle), Integer.valueOf(lastCategory))){
          lastCategory = "-3";
          sharedPrefs.edit().putString(categoryPref.getKey(), lastCategory).commit();
      }
      // Example: after the fallback, the label shown is whatever getCardLabel returns for category
      // -3.
      String categoryName = BelrarenEngineApi.getCardLabel(cardHandle, Integer.valueOf(lastCategory));
      categoryPref.setSummary(categoryName);
  }
    
    /**
     * Commands passed in the arguments run here, once the fragment is visible, and start without a
     * confirmation dialog.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if(initCommand != null){
            if(initCommand.equals("populate_canto")){
                // Clearing overwrite means onStart runs the Cantonese fill with options 4 | 0x80 =
                // 132 instead of 12 | 0x80 = 140.
                overwritePref.setChecked(false);
                BatchExecuteTask task = new BatchExecuteTask();
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, addCantonesePref);
            }
            // Cleared for any value, recognised or not, so restarting the fragment does not repeat
            // the command.
            initCommand = null;
        }
    }
    
    /**
     * Runs one batch action per execute call; the single parameter is the clicked preference,
     * which doInBackground matches against the fragment's fields.
     */
    public class BatchExecuteTask extends AsyncTask<Preference, Integer, Integer> {
        public final BatchCardsFragment fragment = BatchCardsFragment.this;
        
        public ProgressDialog progressDialog;
        /**
         * Stays null in all-cards mode, or when the chosen scope has no list, and is passed to the
         * engine as it is.
         */
        public FlashBigCardList cardList = null;
        /**
         * Zero means the progress dialog shows a spinner and a running count instead of a bar.
         */
        public int totalCards = 0;
        
        /**
         * Runs on the UI thread before the background work, so reading preferences and creating
         * the dialog here is allowed.
         */
        @Override
        public final void onPreExecute(){
            String applyMode = applyChangesPref.getValue();
            if(applyMode.equals(getString(R.string.flash_batch_apply_selected_cards)) && selectedCards != null){
                cardList = selectedCards;
            }else if(applyMode.equals(getString(R.string.flash_batch_apply_listed_cards))){
                if(listedCards != null){
                    // When aqy reports more than 1 for the listed cards, the task works on a copy
                    // from getBigCardListCopy instead of the shared list.
                    if(plecoengineJNI.aqy(listedCards.swigCPtr, listedCards) > 1){
                        cardList = BelrarenEngineApi.getBigCardListCopy(listedCards);
                    }else{
                        cardList = listedCards;
                    }
                }
            }
            
            // Example: if aqw reports 250, the dialog becomes a horizontal bar with maximum 250;
            // if cardList is null, totalCards stays 0 and a spinner is used.
            if(cardList != null) totalCards = plecoengineJNI.aqw(cardList.swigCPtr, cardList);
            progressDialog = new ProgressDialog(getActivity());
            // Must be decided before show(), which is why the style is set here and not in
            // onProgressUpdate.
            if(totalCards > 0){
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            }else{
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            progressDialog.setTitle("Working...");
            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute
            // closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        
        /**
         * Reads each setting from SharedPreferences on the worker thread and makes a single engine
         * call for the chosen action; returns 1 only when the score-change values fail to parse,
         * and 0 in every other case.
         */
        @Override
        public final Integer doInBackground(Preference... params) {
            // Also returned when no card handle can be made, so that case cannot be told apart
            // from success.
            int isError = 0;
            CardHandle cardHandle = BelrarenEngineApi.createCardHandleFromEngine(dictionaryHandle);
            if(cardHandle == null) return isError;
            
            // A zero result from bfe gives a null catRemoveHandle; either way the handle is passed
            // to every engine call below.
            long contextPtr = plecoengineJNI.bfe();
            CardHandle catRemoveHandle;
            if(contextPtr == 0L){
                catRemoveHandle = null;
            }else{
                catRemoveHandle = new CardHandle();
                catRemoveHandle.swigCPtr = contextPtr;
            }
            // Dx receives this task; a zero result gives a null cancelHandle, and that handle is
            // passed to every call and then to Dam at the end.
            long callbackPtr = plecoengineJNI.Dx(this);
            CardHandle cancelHandle = callbackPtr == 0L ? null : new CardHandle(callbackPtr);
            
            //Category changes
            Preference batchMode = params[0];
            // The default "-1" means no category is chosen, and the job runs only if aqc also
            // accepts the category for this card handle.
            if(batchMode == categoryAddPref || batchMode == categoryRemovePref){
                SharedPreferences sharedPrefs = categoryPref.getSharedPreferences();
                // A value that is not a decimal integer makes Integer.valueOf throw on this worker
                // thread.
                String lastCategory = sharedPrefs.getString(categoryPref.getKey(), "-1");
                if(lastCategory != null && lastCategory.length() > 0){
                   int category = Integer.valueOf(lastCategory);
                   if(category != -1){
                       if(plecoengineJNI.aqc(CardHandle.getCPtr(cardHandle), category)){
                           if(batchMode == categoryRemovePref){
                               plecoengineJNI.awr(cardHandle.swigCPtr, FlashBigCardList.getCPtr(cardList), cardList, category, CardHandle.getCPtr(catRemoveHandle), CardHandle.getCPtr(cancelHandle));
                           }else{
                               plecoengineJNI.awq(cardHandle.swigCPtr, FlashBigCardList.getCPtr(cardList), cardList, category, CardHandle.getCPtr(catRemoveHandle), CardHandle.getCPtr(cancelHandle));
                           }
                       }
                   }
                }
            }else if(batchMode == categoryRemoveAllPref){
                plecoengineJNI.aws(cardHandle.swigCPtr, FlashBigCardList.getCPtr(cardList), cardList, CardHandle.getCPtr(catRemoveHandle), CardHandle.getCPtr(cancelHandle));
            
            //Card-remapping / rebuilding modes
            }else if(batchMode == remapNowPref){
                SharedPreferences sharedPrefs = remapDictPref.getSharedPreferences();
                // 65535 is the default and is skipped, so remapping runs only after a dictionary
                // has been chosen; rebuildPref passes the same 65535 directly.
                String lastDict = sharedPrefs.getString(remapDictPref.getKey(), "65535");
                if(lastDict != null && lastDict.length() > 0){
                   int dict = Integer.valueOf(lastDict);
                   if(dict != 65535){
                       plecoengineJNI.bay(cardHandle.swigCPtr, FlashBigCardList.getCPtr(cardList), cardList, dict, 0, CardHandle.getCPtr(catRemoveHandle), CardHandle.getCPtr(cancelHandle));
                   }
                }
            }else if(batchMode == rebuildPref){
                // Same call as the remap and fill-in jobs, here with dictionary 65535 and option
                // 0.
                plecoengineJNI.bay(cardHandle.swigCPtr, FlashBigCardList.getCPtr(cardList), cardList, 65535, 0, CardHandle.getCPtr(catRemoveHandle), CardHandle.getCPtr(cancelHandle));
            }else if(batchMode == convertCustomPref){
                plecoengineJNI.ayw(cardHandle.swigCPtr, FlashBigCardList.getCPtr(cardList), cardList, CardHandle.getCPtr(catRemoveHandle), CardHandle.getCPtr(cancelHandle));
            }
            
            //Score etc changes
            else if(batchMode == changeScoreNowPref || batchMode == priorityNowPref || batchMode == resetEasinessPref || batchMode == resetStatsPref){
                // All four score jobs need a stored score file other than the "-1" default, or
                // nothing runs.
                SharedPreferences sharedPrefs = scoreFilePref.getSharedPreferences();
                String scoreFile = sharedPrefs.getString(scoreFilePref.getKey(), "-1");
                if(scoreFile != null && scoreFile.length() > 0){
                    int scoreFileId = Integer.valueOf(scoreFile);
                    if(scoreFileId != -1){
                        // Mode and amount come from their own preferences; both must be present
                        // and parse, and the amount must be above zero. For example, mode "1" with
                        // amount "0" makes no call.
                        if(batchMode == changeScoreNowPref){
                            String changeModeStr = getPreferenceScreen().getSharedPreferences().getString(getString(R.string.flash_batch_changescore_pref_key), null);
                            String scoreAmtStr = getPreferenceScreen().getSharedPreferences().getString(getString(R.string.flash_batch_scoreamount_pref_key), null);

                            if(changeModeStr != null && changeModeStr.length() > 0 && scoreAmtStr != null && scoreAmtStr.length() > 0){
                                try{
                                    int changeMode = Integer.parseInt(changeModeStr);
                                    int changeAmount = Integer.parseInt(scoreAmtStr);
                                    if(changeAmount > 0){
                                        plecoengineJNI.axg(cardHandle.swigCPtr, FlashBigCardList.getCPtr(cardList), cardList, scoreFileId, changeMode, changeAmount, CardHandle.getCPtr(catRemoveHandle), CardHandle.getCPtr(cancelHandle));
                                    }
                                }catch(NumberFormatException e){
                                    // Only this branch reports failure; a bad priority string in
                                    // the next branch is not caught here.
                                    isError = 1;
                                }
                            }
                        }else if(batchMode == priorityNowPref){
                            String priorityStr = getPreferenceScreen().getSharedPreferences().getString(getString(R.string.flash_batch_priority_pref_key), null);
                            if(priorityStr != null && priorityStr.length() > 0){
                                // Unlike the score branch, there is no try block and no range
                                // check, so any parsed integer, including zero or a negative
                                // value, goes to axj.
                                int priority = Integer.parseInt(priorityStr);
                                plecoengineJNI.axj(cardHandle.swigCPtr, FlashBigCardList.getCPtr(cardList), cardList, scoreFileId, priority, CardHandle.getCPtr(catRemoveHandle), CardHandle.getCPtr(cancelHandle));
                            }
                        }else if(batchMode == resetEasinessPref){
                            // Same call as changing scores, with a fixed mode 7 and amount 100;
                            // mode 7 is not one of the 0–6 modes that onPreferenceClick describes.
                            plecoengineJNI.axg(cardHandle.swigCPtr, FlashBigCardList.getCPtr(cardList), cardList, scoreFileId, 7, 100, CardHandle.getCPtr(catRemoveHandle), CardHandle.getCPtr(cancelHandle));
                        }else if(batchMode == resetStatsPref){
                            plecoengineJNI.axi(cardHandle.swigCPtr, FlashBigCardList.getCPtr(cardList), cardList, scoreFileId, CardHandle.getCPtr(catRemoveHandle), CardHandle.getCPtr(cancelHandle));
                        }
                    }
                }
            }
            
            //Dictionary changes
            else if(batchMode == addSimplifiedPref || batchMode == addTraditionalPref || batchMode == addPinyinPref || batchMode == addCantonesePref){
                // Bit 4 is always set and overwrite adds bit 8; the field bit is ORed in below.
                // Example: overwrite checked with Pinyin gives 12 | 0x40 = 76.
                int batchOpts = overwritePref.isChecked() ? 12 : 4;
                // Field to fill in: 0x10 simplified, 0x20 traditional, 0x40 Pinyin, 0x80 Cantonese
                if(batchMode == addSimplifiedPref) batchOpts |= 0x10;
                else if(batchMode == addTraditionalPref) batchOpts |= 0x20;
                else if(batchMode == addPinyinPref) batchOpts |= 0x40;
                else if(batchMode == addCantonesePref) batchOpts |= 0x80;
                // Fill-in uses the same bay call as rebuild, dictionary 65535, but with nonzero
                // options.
                plecoengineJNI.bay(cardHandle.swigCPtr, FlashBigCardList.getCPtr(cardList), cardList, 65535, batchOpts, CardHandle.getCPtr(catRemoveHandle), CardHandle.getCPtr(cancelHandle));
            }else if(batchMode == removeSimplifiedPref){
                // The removal flags 16, 32, 64 and 128 match the fill-in field bits 0x10 to 0x80
                // for simplified, traditional, Pinyin and Cantonese.
                BelrarenEngineApi.submitBigCardList(cardHandle, cardList, catRemoveHandle, cancelHandle, 16L);
            }else if(batchMode == removeTraditionalPref){
                BelrarenEngineApi.submitBigCardList(cardHandle, cardList, catRemoveHandle, cancelHandle, 32L);
            }else if(batchMode == removePinyinPref){
                BelrarenEngineApi.submitBigCardList(cardHandle, cardList, catRemoveHandle, cancelHandle, 64L);
            }else if(batchMode == removeCantonesePref){
                BelrarenEngineApi.submitBigCardList(cardHandle, cardList, catRemoveHandle, cancelHandle, 128L);
            }else if(batchMode == swapPref){
                // Swap, removing custom definitions and restoring them use the flags 1, 256 and
                // 512 on the same submitBigCardList call.
                BelrarenEngineApi.submitBigCardList(cardHandle, cardList, catRemoveHandle, cancelHandle, 1L);
            }else if(batchMode == removeCustomDefnPref){
                BelrarenEngineApi.submitBigCardList(cardHandle, cardList, catRemoveHandle, cancelHandle, 256L);
            }else if(batchMode == restoreCustomPref){
                BelrarenEngineApi.submitBigCardList(cardHandle, cardList, catRemoveHandle, cancelHandle, 512L);
            }
            
            // Runs after every branch, including when no branch matched, with the same pointer
            // that the engine calls received.
            plecoengineJNI.Dam(CardHandle.getCPtr(cancelHandle));
            // Only reached once a card handle exists; the early return above gives 0 as well.
            return isError;
        }
        
        /**
         * Runs on the UI thread once the job ends, and only closes the progress dialog.
         */
        @Override
        public final void onPostExecute(Integer isError){
            try{
                // Any exception from isShowing or dismiss is ignored, so closing the dialog cannot
                // crash onPostExecute.
                if(progressDialog.isShowing()) progressDialog.dismiss();
            }catch(Exception e){}
        }
        
        /**
         * Runs on the worker thread, posts AmbigDialogTask to the UI thread, and blocks until
         * uiHandler is notified or the thread is interrupted.
         */
        public int handleAmbigPrompt(String batchString, long charStart, long entryId){
            //Pop-up query on UI thread
            AmbigDialogTask task = new AmbigDialogTask(this, entryId, charStart, batchString);
            // post happens while holding the monitor, and wait releases it, so a notify from the
            // posted task cannot take effect before this thread is waiting.
            synchronized(uiHandler){
                uiHandler.post(task);
                try{
                    // An interrupt ends the wait silently, and the method then returns whatever
                    // ambigResponse holds at that moment.
                    uiHandler.wait();
                }catch(InterruptedException e){}
            }
            // Read outside the lock from a field the UI side writes, so the value returned is the
            // one visible when the wait ends.
            return ambigResponse;
        }
        
        /**
         * Public entry point for progress reports; publishProgress makes onProgressUpdate run on
         * the UI thread.
         */
        public void handleProgress(int progress){
            publishProgress(progress);
        }
        
        /**
         * Only the first value is used; progress is counted in cards against totalCards.
         */
        @Override
        public final void onProgressUpdate(Integer... progress){
            int progressVal = progress[0];
            // setMax is repeated on every update; with totalCards 250 and progress 100, the bar
            // shows 100 of 250.
            if(totalCards > 0){
                progressDialog.setMax(totalCards);
                progressDialog.setProgress(progressVal);
            }else{
                // Spinner mode has no maximum, so the count is shown as text, for example "40
                // cards processed".
                progressDialog.setMessage(progress[0]+" cards processed");
            }
        }
    }
    
    /**
     * Category and export open new pages; every other action builds a confirmation dialog and
     * returns false, so no other click handling is claimed.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The chosen category comes back through onCategoriesChosen.
        if(preference == categoryPref){
            // categorySkipRoot asks the picker to leave out the root entry; setTargetFragment lets
            // the picker call back this fragment.
            CategoryPickerFragment categories = new CategoryPickerFragment();
            Bundle args = new Bundle();
            args.putBoolean("categorySkipRoot", true);
            categories.setArguments(args);
            categories.setTargetFragment(this, 0);
            // Does not block; the chosen category comes back later through onCategoriesChosen.
            navigator.showPageWhenReady(categories);
            
            return false;
        }else if(preference == exportPref){
            // Export is given a copy of the chosen list; in all-cards mode, or when the chosen
            // list is missing, card_list is null.
            String batchMode = applyChangesPref.getValue();
            FlashBigCardList cardList = null;
            if(batchMode.equals(getString(R.string.flash_batch_apply_selected_cards)) && selectedCards != null){
                cardList = BelrarenEngineApi.getBigCardListCopy(selectedCards);
            }else if(batchMode.equals(getString(R.string.flash_batch_apply_listed_cards))){
                if(listedCards != null){
                    cardList = BelrarenEngineApi.getBigCardListCopy(listedCards);
                }
            }
            // The export page gets its cards only through the card_list argument.
            ExportCardsFragment exportFrag = new ExportCardsFragment();
            Bundle args = new Bundle();
            args.putParcelable("card_list", cardList);
            exportFrag.setArguments(args);
            
            navigator.showPageWhenReady(exportFrag);
            
            return false;
        }
        
        //Set title, message
        String title=null, message=null;
        // Each message has one %s that the cards phrase fills later; preferences not matched below
        // keep a null title and message.
        if(preference == categoryAddPref){
            title = "Set Category";
            message = "This will add %s to the selected category - are you sure?";
        }else if(preference == categoryRemovePref){
            title = "Unset Category";
            message = "This will remove %s from the selected category - are you sure?";
        }else if(preference == categoryRemoveAllPref){
            title = "Unset All Categories";
            message = "This will remove %s from ALL CATEGORIES - are you sure?";
        }else if(preference == remapNowPref){
            title = "Remap Cards";
            message = "This will attempt to remap %s to a new dictionary - are you sure?";
        }else if(preference == rebuildPref){
            title = "Rebuild Cards";
            message = "This will rebuild %s from their linked dictionary entries - are you sure?";
        }else if(preference == convertCustomPref){
            title = "Convert To User";
            message = "This will convert all custom definitions in %s into user dictionary entries - are you sure?";
        }else if(preference == restoreCustomPref){
            title = "Restore Custom Definitions";
            message = "This will restore hidden custom definitions from %s (removing any dictionary-linked ones) - are you sure?";
        }else if(preference == changeScoreNowPref){
            // With no stored change mode no dialog appears, so score changes need the mode chosen
            // first.
            String changeMode = getPreferenceScreen().getSharedPreferences().getString(getString(R.string.flash_batch_changescore_pref_key), null);
            if(changeMode == null) return false;
            // Parsed without a try block, unlike doInBackground, so the stored mode must be a
            // decimal string.
            int changeModeInt = Integer.parseInt(changeMode);
            String verb = null;
            switch(changeModeInt){
                case 0:
                    title = "Reset Scores";
                    verb = "reset the scores of";
                    break;
                case 1:
                    title = "Increase Scores";
                    verb = "increase (points) the scores of";
                    break;
                case 2:
                    title = "Increase Scores";
                    // %% because the message later goes through String.format; it becomes
                    // "increase (%)" in the dialog.
                    verb = "increase (%%) the scores of";
                    break;
                case 3:
                    title = "Randomly Increase Scores";
                    verb = "randomly increase the scores of";
                    break;
                case 4:
                    title = "Decrease Scores";
                    verb = "decrease (points) the scores of";
                    break;
                case 5:
                    title = "Decrease Scores";
                    verb = "decrease (%%) the scores of";
                    break;
                case 6:
                    title = "Randomly Decrease Scores";
                    verb = "randomly decrease the scores of";
                    break;
            }
            // The verb is joined in before formatting, so for mode 2 the text reads "This will
            // increase (%) the scores of the selected flashcards in the current scorefile - are
            // you sure?".
            message = "This will "+verb+" %s in the current scorefile - are you sure?";
        }else if(preference == priorityNowPref){
            title = "Change Priority";
            message = "This will reset the priority of %s in the current scorefile - are you sure?";
        }else if(preference == resetEasinessPref){
            title = "Reset Easiness";
            message = "This will reset the easiness of %s in the current scorefile - are you sure?";
        }else if(preference == resetStatsPref){
            title = "Reset All Stats";
            message = "This will reset all review statistics of %s in the current scorefile - are you sure?";
        }
        else if(preference == addSimplifiedPref){
            title = "Add Simplified";
            message = "This will attempt to add Simplified character headwords to %s - are you sure?";
        }else if(preference == addTraditionalPref){
            title = "Add Traditional";
            message = "This will attempt to add Traditional character headwords to %s - are you sure?";
        }else if(preference == addPinyinPref){
            title = "Add Pinyin";
            message = "This will attempt to add Pinyin readings to %s - are you sure?";
        }else if(preference == addCantonesePref){
            title = "Add Cantonese";
            message = "This will attempt to add Cantonese readings to %s - are you sure?";
        }else if(preference == swapPref){
            title = "Swap Simplified / Traditional";
            message = "This will swap the contents of the simplified / traditional character fields in %s (useful if you accidentally import traditional characters as simplified) - are you sure?";
        }else if(preference == removeSimplifiedPref){
            title = "Remove Simplified";
            message = "This will remove simplified character headword data from %s - are you sure?";
        }else if(preference == removeTraditionalPref){
            title = "Remove Traditional";
            message = "This will remove traditional character headword data from %s - are you sure?";
        }else if(preference == removePinyinPref){
            title = "Remove Pinyin";
            message = "This will remove Pinyin reading data from %s - are you sure?";
        }else if(preference == removeCantonesePref){
            title = "Remove Cantonese";
            message = "This will remove Cantonese reading data from %s - are you sure?";
        }else if(preference == removeCustomDefnPref){
            title = "Remove Custom Definitions";
            message = "This will remove hidden custom definitions from %s - are you sure?";
        }
        
        //Set cards string
        // A mode whose list the screen was not given names no cards, so nothing is asked or run
        // (the task would take a missing list for all cards).
        String cardsName=null;
        // The cards phrase follows the same rules as onPreExecute, so the dialog names the same
        // scope the task will use.
        String batchMode = applyChangesPref.getValue();
        if(batchMode.equals(getString(R.string.flash_batch_apply_selected_cards)) && selectedCards != null){
            cardsName = "the selected flashcards";
        }else if(batchMode.equals(getString(R.string.flash_batch_apply_listed_cards)) && listedCards != null){
            cardsName = "all listed flashcards";
        }else if(batchMode.equals(getString(R.string.flash_batch_apply_all_cards))){
            cardsName = "ALL of your flashcards";
        }
        
        //Display dialog window
        if(cardsName != null){
            // Example: "This will add %s to the selected category - are you sure?" with listed
            // cards becomes "This will add all listed flashcards to the selected category - are
            // you sure?".
            message = String.format(message, cardsName);
            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            adb.setTitle(title);
            adb.setMessage(message);
            // The Yes button hands the fragment and the clicked preference to
            // BatchExecuteClickListener; No just closes the dialog.
            adb.setPositiveButton("Yes", new BatchExecuteClickListener(this, preference));
            adb.setNegativeButton("No", null);
            adb.create().show();
        }
        
        // false lets the preference framework handle the click as it normally would.
        return false;
    }
    
    /**
     * Called back by CategoryPickerFragment; only the first path element is saved, so categoryPath
     * must have at least one entry.
     */
    @Override
    public final void onCategoriesChosen(String categoryName, int[] categoryPath,
            String folderName) {
        // Stored as a decimal string and committed before updateCategorySummary reads it back and
        // checks it with aqc.
        categoryPref.getSharedPreferences().edit().putString(categoryPref.getKey(), ""+categoryPath[0]).commit();
        updateCategorySummary();
    }
}
