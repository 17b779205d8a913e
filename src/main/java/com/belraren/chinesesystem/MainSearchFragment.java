package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__EditEntryInfo;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenBrowserView;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.BelrarenEngineApi;
import unnamed.HistoryFragment;
import unnamed.DialogClickListener;
import unnamed.NativeHandleHolder;
import unnamed.CharInputListener;
import unnamed.InkListener;
import unnamed.ClickHandler;
import unnamed.HandwritingFragment;
import unnamed.WeakMessageHandler;
import unnamed.DefinitionInfo;
import unnamed.VoiceInputLanguage;
import unnamed.DictBrowserFragment;
import unnamed.SearchDialogListener;
import unnamed.CardHandle;
import unnamed.MenuItemClickHandler;
import unnamed.DeferredAction;
import unnamed.SearchRunnable;
import unnamed.FullscreenConfirmListener;
import unnamed.ClipMonitorDelayedTask;
import unnamed.DeclineClickListener;
import unnamed.EngineHandle;
import unnamed.EngineTask;
import unnamed.ActiveTab;
import unnamed.OcrResultCallbacks;
import unnamed.NativeBuffer;
import unnamed.CategoryChooserCallback;
import unnamed.EntryListAdapter2;
import unnamed.InputMode;
import unnamed.DelayedAction;
import unnamed.EmbedPosition;
import unnamed.MultiRoleDelegate;
import unnamed.LayoutChangeListener;
import unnamed.DetailsFragment;
import unnamed.EmbedSize;
import unnamed.CardTypes;
import unnamed.QuickBarMode;
import unnamed.CategoryPickerFragment;
import unnamed.BaseFragment;
import unnamed.ToolbarHost;
import unnamed.VisibilityAction;
import unnamed.SearchState;
import unnamed.EditEntryFragment;
import unnamed.PronunciationMode;
import unnamed.TaskQueue;
import unnamed.WeakBroadcastReceiver;
import unnamed.SelectionHost;
import unnamed.NativeResource;
import unnamed.EngineFeature;
import unnamed.RadicalFragment;
import unnamed.Preconditions3;

/**
 * Main search screen: a search field with keyboard, handwriting, radical, voice and OCR input, the
 * result list, and in embedded mode a details pane next to the list. Most behaviour depends on
 * numbered engine settings read with BelrarenEngineApi.getLong on currentDictionary. onCreate sets
 * currentDictionary, and onDestroy, onPause and onResume return early while it is null.
 */
public class MainSearchFragment extends BaseFragment implements
		TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener, View.OnLongClickListener, CharInputListener, InkListener, SelectionHost, AbsListView.OnScrollListener, TextToSpeech.OnInitListener, CategoryChooserCallback, VisibilityAction, OcrResultCallbacks {

    /**
     * Root of the layout inflated by onCreateView. While it is null, findRootView returns null for
     * every id.
     */
    public ViewGroup rootView;

    public ListView resultList;
    /**
     * Rebuilt on every onCreateView. refreshResults, onItemClick and the lifecycle methods write
     * counts, flags and the selected row into it and then notify it.
     */
    public EntryListAdapter2 resultAdapter;

    /**
     * Created once by createSearchBar inside searchBarLayout and kept across view rebuilds, so its
     * text and listeners survive onDestroyView.
     */
    public BelrarenEditText searchField;
    public RelativeLayout searchBarLayout;
    public ImageButton searchIconButton, clearButton;
    public LinearLayout searchOptions;
    public ImageButton menuHwrButton, menuRadButton, menuKeyButton, menuVoxButton, menuOcrButton;
    public LinearLayout searchInputBar;
    public ImageButton searchHwrButton, searchRadButton, searchKeyButton, searchVoxButton, searchOcrButton, historyButton, copyButton, pasteButton, editButton, flashButton, upButton, downButton;
    public LinearLayout quickInputBar;
    public View quickbarShadow;
    public ImageButton quickHwrButton, quickRadButton, quickKeyButton, quickVoxButton, quickOcrButton;

    public FrameLayout detailsContainer;
    public View detailsDivider;

    /**
     * Last chosen input method. setInputOpen stores its ordinal in setting 56, and onCreate reads
     * it back, falling back to KEY.
     */
    public InputMode inputMode;
    /**
     * inputOpen is true while an input method is open. It is assigned near the end of
     * setInputOpen, so code earlier in that method still sees the previous state.
     */
    public boolean inputOpen, inputWasOpen, drawerInputWasOpen, reopenInputOnResume, useQuickBar, keepQuickBarWhileInput, searchBarShown;

    /**
     * Cache key for searchIconBitmap. updateSearchIcon redraws the bitmap only when this key,
     * lastIconFlag1 or lastIconFlag2 no longer match.
     */
    public String searchIconKey;
    public Bitmap searchIconBitmap;
    public boolean useLargeIcons, lastIconFlag1, lastIconFlag2;
    public boolean paused = false;
    public boolean firstCreate = true;
    public EmbedPosition embedPosition;
    /**
     * Handwriting strokes kept while the handwriting fragment is removed during a view rebuild.
     * setInputOpen hands them to the next HandwritingFragment once and then clears the field.
     */
    public short[] savedHandwritingStrokesShort;
    public DetailsFragment detailsFragment;
    public boolean embeddedMode, landscape;
    public HandwritingFragment handwritingFragment;
    public RadicalFragment radicalFragment;
    /**
     * Details tab to restore. It comes from saved state or the old details fragment, and
     * onCreateView clears it once it has been handed to the new DetailsFragment.
     */
    public String currentTabTag = null;
    /**
     * Clip compared with the clipboard in the 4694 result, so that the same text is not offered
     * twice as a new user entry.
     */
    public ClipData pendingClip;
    public boolean showInputOnResume = false;
    public boolean pendingEntryEdit = false;
    /**
     * Wraps the native pointer returned by ajd. It is null when ajd returns 0, and refreshResults,
     * hasListHeader and the click handlers then skip the position mapping.
     */
    public NativeHandleHolder listHandle;
    /**
     * True from onCreateView until the end of the next onResume. That resume restyles the list and
     * resets the input buttons only while it is set.
     */
    public boolean viewCreated = true;
    public boolean firstResume = true;
    public boolean refreshSearchOnResume = false;
    /**
     * Text to place in the field on the next onResume. onResume sets it to null after use. While
     * it is non-null, afterTextChanged ORs 0x5 and searchFlags into the search bits.
     */
    public String lastSearchText;
    /**
     * Field text at the last list rebuild. getSelectedText returns it, and addUserEntry uses it as
     * the initial characters to break down.
     */
    public String currentSearchText;
    public EngineHandle currentDictionary;
    public ActiveTab activeTab;
    /**
     * search clears this queue before adding a new task, so a task that has not yet run is dropped
     * in favour of the newest one.
     */
    public TaskQueue searchQueue;
    public WeakMessageHandler uiHandler;
    public WeakBroadcastReceiver intentReceiver;
    public TextToSpeech tts;
    public Editable savedSearchText;

    /**
     * Extra search bits taken from the "replaceSearchFlags" argument, which defaults to 0. They
     * apply only while lastSearchText is non-null.
     */
    public long searchFlags;
    /**
     * One-shot: the next afterTextChanged adds bit 0x8 to its search and clears this flag.
     */
    public boolean pendingFlagUpdate = false;
    public boolean radicalPendingShow;
    /**
     * Set when a radical fragment is removed, with its scroll offset stored in savedScrollY. The
     * next RadicalFragment created by setInputOpen scrolls back to that offset. onClick and
     * onFocusChange clear this flag first, so those paths start at the top.
     */
    public boolean restoreScrollPending = false;
    public int savedScrollY = 0;
    /**
     * Posted 1000 ms after the list stops scrolling and removed when scrolling starts again.
     */
    public final DeferredAction hideFastScrollRunnable = new DeferredAction(this, (byte) 1);
    public boolean hasView;
    public boolean largeScreen;
    public Uri pendingUri;
    /**
     * Copy of BelrarenDroid.lastUpdateTime taken at the end of onResume. A larger global value on
     * a later resume triggers a fresh search.
     */
    public long lastUpdateCounter;
    /**
     * True only during the programmatic replace in insertChar and onCharReplaced. afterTextChanged
     * runs inside that replace, sees the flag, skips its span scan and adds bit 0x2.
     */
    public boolean insertingChar;

    @Override
    public final void onBackspace() {
        // Deletes the selection, or the one character before the caret when nothing is selected.
        deleteBeforeCursor();
    }

    @Override
    public final void onInputShown() {
    }

    @Override
    public final boolean onBackPressed() {
        if (inputOpen) {
            // Back always closes open input. With setting 915 on, getActivity().onBackPressed() is called
            // as well, and the press is still reported as handled.
            setInputOpen(false);
            if(BelrarenEngineApi.getEngineLongValue(currentDictionary, 915) != 0L) {
                getActivity().onBackPressed();
                return true;
            }
            return true;
        }
        else {
            // Returning false leaves the back press to the caller while no input is open.
            return false;
        }
    }

    /**
     * Applies whatever request was last placed on activeTab. A new native result object is filled
     * by ahs and then read in a fixed order. If acw is true, the method searches and returns, so
     * the details and list steps below do not run in that call. A caller therefore sets up the
     * request first, with setTabType or setTabLong, and calls this method second.
     */
    public final void processActionResult() {
        long l = plecoengineJNI.adf();
        NativeResource actionresult = new NativeResource();
        actionresult.owned = true;
        actionresult.nativeHandle = l;

        plecoengineJNI.ahs(ActiveTab.getCPtr(this.activeTab), actionresult.nativeHandle, actionresult);
        if (plecoengineJNI.aci(actionresult.nativeHandle, actionresult)) {
            updateSearchIcon();
        }

        // ada is evaluated twice here and truncated to int for showCardResult. refreshList redraws
        // the icon only when aci was false, because a true aci already redrew it above.
        if(plecoengineJNI.ada(actionresult.nativeHandle, actionresult) > 0L) {
            BelrarenDroid.showCardResult(getActivity(), this, null, (int)plecoengineJNI.ada(actionresult.nativeHandle, actionresult), plecoengineJNI.adc(actionresult.nativeHandle, actionresult), plecoengineJNI.ade(actionresult.nativeHandle, actionresult), activeTab, null, null, new MultiRoleDelegate(this, (byte) 20));
            refreshList(!plecoengineJNI.aci(actionresult.nativeHandle, actionresult));
        }

        boolean bool1 = plecoengineJNI.acw(actionresult.nativeHandle, actionresult);
        if(bool1) {
            // Bit 0x1 is always added to acy's bits. For example, acy returning 0x8 gives
            // search(0x9).
            search(0x1L | plecoengineJNI.acy(actionresult.nativeHandle, actionresult));
            return;
        }
        if (plecoengineJNI.acm(actionresult.nativeHandle, actionresult) && embeddedMode) {
            updateEmbeddedDetails(!plecoengineJNI.aco(actionresult.nativeHandle, actionresult));
        }

        boolean bool2 = plecoengineJNI.acq(actionresult.nativeHandle, actionresult);
        boolean bool3 = plecoengineJNI.acs(actionresult.nativeHandle, actionresult);
        boolean bool4 = plecoengineJNI.acu(actionresult.nativeHandle, actionresult);

        // Stops here when none of acq, acs or acu is set, which leaves listHandle and the adapter
        // untouched.
        if (!bool2 && !bool3 && !bool4)
            return;

        // The old holder goes to aje before the field is overwritten. From here on only the new
        // ajd pointer is used, and it is null when ajd returns 0.
        if(listHandle != null) {
            plecoengineJNI.aje(listHandle.nativeHandle, listHandle);
        }

        long l1 = plecoengineJNI.ajd(ActiveTab.getCPtr(activeTab));
        if (l1 != 0L) {
            listHandle = new NativeHandleHolder();
            listHandle.nativeHandle = l1;
        } else {
            listHandle = null;
        }

        // Taken from the field so that getSelectedText and addUserEntry see the text the rebuilt
        // list belongs to.
        currentSearchText = searchField.getText().toString();
        // Example: acq alone gives refreshResults(true), which only resets the loading state. If
        // acs or acu is set, refreshResults(false) recounts entries and recomputes every header
        // flag.
        refreshResults(bool3 || bool4 ? false : true);
    }

    @Override
    public final boolean dismissPopup() {
        // Only the details pane can have a popup here. Without a details fragment the call reports
        // that nothing was dismissed.
        if (detailsFragment != null)
            return detailsFragment.dismissPopup();
        else
            return false;
    }

    /**
     * Handles only the first BackgroundColorSpan whose flags carry bit 0x1000000, the bit
     * insertChar and onCharReplaced set through 16777216. With bool true the span's text is
     * deleted as well, for example a highlighted "好" at 1..2 in "你好" leaves "你". Without bool the
     * text stays and only the colour goes. The result is true whenever the field holds any
     * BackgroundColorSpan, even if none carries the bit. It is false when the editable is null or
     * no span exists.
     */
    public final boolean clearHighlightSpan(boolean bool) {
        Editable editable = searchField.getEditableText();
        if (editable != null) {
            BackgroundColorSpan[] aspan = editable.getSpans(0, editable.length(), BackgroundColorSpan.class);

            if (aspan != null && aspan.length != 0) {
                for(int i = 0; i < aspan.length; ++i) {
                    if ((editable.getSpanFlags(aspan[i]) & 0x1000000) > 0 ) {
                        int start = editable.getSpanStart(aspan[i]);
                        int end = editable.getSpanEnd(aspan[i]);
                        editable.removeSpan(aspan[i]);
                        if(bool) {
                            editable.delete(start, end);
                            return true;
                        }

                        break;
                    }
                }
                return true;
            }
        }

        return false;
    }

    public final View findRootView(int id) {
        View root = this.rootView;
        if (root == null) {
            return null;
        }
        return root.findViewById(id);
    }

    /**
     * && binds tighter than ||, so this is (setting 284 equals 1 and the activity is in
     * multi-window mode) or (portrait on a compact foldable).
     */
    public final boolean isSplitScreenLayout() {
        return BelrarenEngineApi.getEngineLongValue(currentDictionary, 284L) == 1L && getActivity() != null && getActivity().isInMultiWindowMode() || !landscape && isFoldableCompact();
    }

    /**
     * Setting 843 takes precedence over 842. setInputOpen compares the returned value with the
     * field's current input type to decide whether to call setInputType again.
     */
    public final int getSearchInputType() {
        if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 843L) != 0L) {
            return 1;
        }
        if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 842L) != 0L) {
            return 524433;
        }
        return 524465;
    }

    @Override
    public final Rect getStartRect() {
        return null;
    }

    /**
     * Returns null once the fragment is detached. Callers that cast and use the result without a
     * check fail in that state.
     */
    public final Object getActivityService(String name) {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.getSystemService(name);
    }

    @Override
    public final void onInputHidden() {
    }

    /**
     * When ano is true, speech goes through the platform TextToSpeech. With an engine already
     * created, the current headword is spoken and replaces anything queued. Otherwise a voice-data
     * check starts with request code 4692, and onActivityResult builds tts from its answer. onInit
     * then speaks the same headword. When ano is false, playback goes through
     * BelrarenDroid.startSpeechPlayback instead.
     */
    public final void playAudio() {
        if (plecoengineJNI.ano(ActiveTab.getCPtr(this.activeTab))) {
            if (tts != null) {
                String str = BelrarenEngineApi.getTabText(this.activeTab, false, false);
                tts.speak(str, TextToSpeech.QUEUE_FLUSH, null);
                return;
            }
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            try {
                startActivityForResult(checkIntent, 4692);
                return;
            } catch (ActivityNotFoundException ex) {
                BelrarenDroid.showCharSequenceDialog(getActivity(), "Text-to-Speech Unavailable", "Sorry, no text-to-speech engine is installed on this device.");
                return;
            }
        }
        BelrarenDroid droid = getBelrarenDroid();
        FragmentActivity activity = getActivity();
        ActiveTab tab = this.activeTab;
        // getClass() here only throws NullPointerException when droid is null. Its result is not
        // used.
        droid.getClass();
        droid.startSpeechPlayback((BelrarenDroidMainActivity) activity, tab, null, null, 65535, 0, 0);
    }

    /**
     * Called with the category chosen in a picker. When setting 613 is zero, the choice is also
     * stored in setting 83, which later marks the current category in addToFlashcards and seeds
     * new_card_category in addUserEntry. Example: picking 7 with 613 at 0 stores 7 in 83 and then
     * sends ADD_TO_FLASH with 7.
     */
    public final void addToCategory(int categoryId) {
        if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 613L) == 0L) {
            BelrarenEngineApi.setEngineLongPair(currentDictionary, 83L, categoryId);
        }
        BelrarenEngineApi.setTabType(activeTab, CardTypes.ADD_TO_FLASH, categoryId);
        processActionResult();
    }

    /**
     * Requests CYCLE_DICTS on the active tab, applies the result and returns true on every call.
     */
    @Override
    public final boolean isBusy() {
        BelrarenEngineApi.setTabType(activeTab, CardTypes.CYCLE_DICTS, -1);
        processActionResult();
        return true;
    }

    /**
     * Checks are made in order and the first match wins. The embedded details pane adds the
     * headword itself. An ano tab with setting 209 off shows a dialog. With setting 610 on, the
     * entry goes to a note helper when hasSupportLicense, to a CategoryPickerFragment when 611 is
     * on, or to an in-place category list otherwise. With 610 off, the entry goes to the simple
     * note helper when licensed, or to a plain ADD_TO_FLASH with category -1.
     */
    public final void addToFlashcards() {
        if (embeddedMode && detailsFragment != null) {
            detailsFragment.addHeadwordToFlash();
            return;
        }
        if (plecoengineJNI.ano(ActiveTab.getCPtr(this.activeTab)) && BelrarenEngineApi.getEngineLongValue(currentDictionary, 209L) == 0L) {
            BelrarenDroid.showCharSequenceDialog(getActivity(), getString(R.string.noecflash_title), getString(R.string.noecflash_message));
            return;
        }
        if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 610L) != 0L) {
            if (embeddedMode && detailsFragment != null) {
                detailsFragment.chooseFlashCategory(65535, 0, -1, false);
                return;
            }
            boolean hasModule = BelrarenDroid.hasSupportLicense();
            ActiveTab tab = this.activeTab;
            if (hasModule) {
                DefinitionInfo info = BelrarenEngineApi.wrapTabChild(tab);
                getBelrarenDroid().createAnkiNoteDefault(getActivity(), currentDictionary, info, -1, 1, null, new SearchRunnable(this, (byte) 0));
                return;
            }
            if (plecoengineJNI.ano(ActiveTab.getCPtr(tab)) && BelrarenEngineApi.getEngineLongValue(currentDictionary, 209L) == 0L) {
                BelrarenDroid.showCharSequenceDialog(getActivity(), getString(R.string.noecflash_title), getString(R.string.noecflash_message));
                return;
            }
            if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 611L) != 0L) {
                // The picker reports back through onCategoriesChosen because this fragment is its
                // target. That callback then calls addToCategory with the first chosen id.
                CategoryPickerFragment picker = new CategoryPickerFragment();
                Bundle args = new Bundle();
                args.putBoolean("categorySkipRoot", true);
                args.putBoolean("categoryShowCreateNew", true);
                picker.setArguments(args);
                picker.setTargetFragment(this, 0);
                navigator.showPageWhenReady(picker);
                return;
            }
            CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(currentDictionary);
            // names is built parallel to categoryIds, and ClickHandler receives the id array, so
            // row i stands for categoryIds[i]. Example: ids [3, 7] with setting 83 at 7 label the
            // second row "✔ " plus its name.
            int[] categoryIds = BelrarenEngineApi.getCardIntRange(cards, 8, -1);
            int currentCategoryId = (int) BelrarenEngineApi.getEngineLongValue(currentDictionary, 83L);
            CharSequence[] names = new CharSequence[categoryIds.length];
            for (int i = 0; i < categoryIds.length; i++) {
                String name = BelrarenEngineApi.getCardLabel(cards, categoryIds[i]);
                if (categoryIds[i] == currentCategoryId) {
                    name = "\u2714 " + name;
                }
                names[i] = name;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Setting 613 picks the title only. It also decides, in addToCategory, whether the
            // choice is stored in setting 83.
            if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 613L) != 0L) {
                builder.setTitle(getString(R.string.choose_category_nonsticky_prompt));
            } else {
                builder.setTitle(getString(R.string.choose_category_prompt));
            }
            builder.setItems(names, new ClickHandler(this, categoryIds, cards, (byte) 9));
            builder.create().show();
            return;
        }
        boolean hasModule = BelrarenDroid.hasSupportLicense();
        ActiveTab tab = this.activeTab;
        if (hasModule) {
            DefinitionInfo info = BelrarenEngineApi.wrapTabChild(tab);
            getBelrarenDroid().createAnkiNoteSimple(getActivity(), currentDictionary, info, new SearchRunnable(this, (byte) 3));
            return;
        }
        BelrarenEngineApi.setTabType(tab, CardTypes.ADD_TO_FLASH, -1);
        processActionResult();
    }

    /**
     * The adapter is notified only when hasSupportLicense. Otherwise only the optional icon update
     * happens.
     */
    public final void refreshList(boolean updateIcon) {
        if (updateIcon) {
            updateSearchIcon();
        }
        getBelrarenDroid().getClass();
        if (BelrarenDroid.hasSupportLicense()) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    public final void openOcr() {
        if (((BelrarenDroidMainActivity) getActivity()).requestCameraPermission(185, true)) {
            return;
        }
        EngineHandle dictionary = currentDictionary;
        // The OCR screen opens only when aay, OCR support and a positive setting 437 all hold.
        // Otherwise the launcher opens. A pending camera permission request (185) stops both.
        if (dictionary != null && plecoengineJNI.aay(EngineHandle.getCPtr(dictionary)) && BelrarenEngineApi.isEngineLocked(currentDictionary) && BelrarenEngineApi.getEngineLongValue(currentDictionary, 437L) > 0L) {
            OcrFragment ocrFragment = new OcrFragment();
            navigator.showPageWhenReady(ocrFragment);
            return;
        }
        OcrFragment launcher = new OcrFragment();
        navigator.showPageWhenReady(launcher);
    }

    /**
     * Inflates the search bar once and reuses it. onCreateOptionsMenu and onCreateView both call
     * this method, and whichever runs first creates the views. Later calls keep the same
     * searchField, so its text survives view rebuilds.
     */
    public final void createSearchBar() {
        if (searchBarLayout == null) {
            BelrarenEditText text = (BelrarenEditText) (searchBarLayout = (RelativeLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.search_field, null))
                    .findViewById(R.id.BelrarenMenuSearchBarInputField);
            searchField = text;
            if (!BelrarenDroid.disableSubpixelText) {
                // 0x80 is Paint.SUBPIXEL_TEXT_FLAG, which is added unless
                // BelrarenDroid.disableSubpixelText is set.
                text.setPaintFlags(text.getPaintFlags() | 0x80);
            }
            searchIconButton = (ImageButton) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarRightButton);
            clearButton = (ImageButton) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarClearButton);
            (historyButton = (ImageButton) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarHistoryButton)).setOnClickListener(this);
            (copyButton = (ImageButton) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarCopyButton)).setOnClickListener(this);
            (pasteButton = (ImageButton) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarPasteButton)).setOnClickListener(this);
            (editButton = (ImageButton) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarEditButton)).setOnClickListener(this);
            (flashButton = (ImageButton) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarFlashButton)).setOnClickListener(this);
            flashButton.setOnLongClickListener(this);
            (upButton = (ImageButton) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarUpButton)).setOnClickListener(this);
            (downButton = (ImageButton) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarDownButton)).setOnClickListener(this);
            searchOptions = (LinearLayout) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarInputOptions);
            menuHwrButton = (ImageButton) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarHWRButton);
            menuRadButton = (ImageButton) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarRadButton);
            menuKeyButton = (ImageButton) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarKeyButton);
            menuVoxButton = (ImageButton) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarVoxButton);
            menuOcrButton = (ImageButton) searchBarLayout.findViewById(R.id.BelrarenMenuSearchBarOCRButton);
            menuHwrButton.setOnClickListener(this);
            menuRadButton.setOnClickListener(this);
            menuKeyButton.setOnClickListener(this);
            menuVoxButton.setOnClickListener(this);
            menuOcrButton.setOnClickListener(this);
            // Only the voice button among the in-bar menu buttons gets a long-click listener,
            // which opens the language chooser in onLongClick.
            menuVoxButton.setOnLongClickListener(this);
        }
    }

    @Override
    public final void onInputCleared() {
    }

    /**
     * A missing selection (start < 0) counts as a caret at the end of the text. Example: "abc"
     * with the caret at 2 deletes "b" and leaves the caret at 1. With the caret at 0, delete(0, 0)
     * removes nothing. A selected range is deleted whole. An out-of-range index is ignored rather
     * than thrown.
     */
    public final void deleteBeforeCursor() {
        Editable editable = searchField.getEditableText();
        int start = searchField.getSelectionStart();
        int end = searchField.getSelectionEnd();
        if (start < 0) {
            start = searchField.getText().length();
            end = start;
        }
        if (start > 0 && end == start) {
            start--;
        }
        try {
            editable.delete(start, end);
            focusSearchField();
            searchField.setSelection(start, start);
        } catch (IndexOutOfBoundsException e) {}
    }

    /**
     * Replaces the selection with c, or appends it when the selection is invalid, and leaves the
     * caret just after c. With highlight, insertingChar brackets the replace so the synchronous
     * afterTextChanged marks the search partial. The new character then gets a tint span with flag
     * 16777216 (0x1000000), which clearHighlightSpan, onCharReplaced and afterTextChanged look
     * for. The span is added after the replace, so it does not cause another text-change callback.
     */
    public final void insertChar(char c, boolean highlight) {
        this.searchField.clearComposingSpans();
        Editable editable = this.searchField.getEditableText();
        int start = this.searchField.getSelectionStart();
        int end = this.searchField.getSelectionEnd();
        if (start < 0 || end < start) {
            start = this.searchField.getText().length();
            end = start;
        }
        if (highlight) {
            insertingChar = true;
        }
        editable.replace(start, end, String.format(Locale.US, "%c", c));
        if (highlight) {
            int color;
            if (getActivity() != null && getActivity().getTheme() != null) {
                TypedValue value = new TypedValue();
                getActivity().getTheme().resolveAttribute(R.attr.belrarenFadeTintColor, value, true);
                color = value.data;
            } else {
                // Fallback tint used only when no activity or theme is available to resolve
                // belrarenFadeTintColor.
                color = 2130737347;
            }
            editable.setSpan(new BackgroundColorSpan(color), start, start + 1, 16777216);
            insertingChar = false;
        }
        EditText field = this.searchField;
        int next = start + 1;
        field.setSelection(next, next);
    }

    /**
     * True only while the field has focus and handwriting is open with setting 641 on, or radical
     * input is open with setting 646 on. While this holds, afterTextChanged does not search,
     * onDone searches instead, and setInputOpen hides the result list.
     */
    public final boolean isSelectionEnabled() {
        if (!searchField.hasFocus()) {
            return false;
        }
        if (inputMode == InputMode.HWR && BelrarenEngineApi.getEngineLongValue(currentDictionary, 641L) != 0L) {
            return true;
        }
        return inputMode == InputMode.RAD && BelrarenEngineApi.getEngineLongValue(currentDictionary, 646L) != 0L;
    }

    /**
     * True on devices reporting a hinge-angle sensor whose screen size class is NORMAL or SMALL. A
     * detached fragment returns false.
     */
    public final boolean isFoldableCompact() {
        if (getActivity() != null && getActivity().getPackageManager() != null) {
            boolean hasHinge = getActivity().getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
            Resources resources = getResources();
            int size = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (hasHinge && (size == Configuration.SCREENLAYOUT_SIZE_NORMAL || size == Configuration.SCREENLAYOUT_SIZE_SMALL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used when the recognizer revises its last guess. If any character still carries the
     * highlight bit, the character before the caret is replaced and highlighted again. If a range
     * is selected, that range is replaced. Example: "你h" with "h" highlighted and the caret at 2
     * gives start 1, and "h" becomes a highlighted "好". With no highlight, or with empty text, the
     * character is inserted the same way as onCharCommitted.
     */
    @Override
    public final void onCharReplaced(char c) {
        if (getActivity() == null) {
            return;
        }
        Editable editable = searchField.getEditableText();
        int start = searchField.getSelectionStart();
        int end = searchField.getSelectionEnd();
        int length = editable.length();
        if (start < 0) {
            start = length;
            end = start;
        }
        BackgroundColorSpan[] spans = editable.getSpans(0, length, BackgroundColorSpan.class);
        boolean highlighted = false;
        for (int i = 0; i < spans.length; i++) {
            if ((editable.getSpanFlags(spans[i]) & 0x1000000) > 0) {
                highlighted = true;
                break;
            }
        }
        if (length != 0 && highlighted) {
            if (start > 0 && end == start) {
                start--;
            }
            // Guards a selection whose end is before its start, so the replace never gets an
            // inverted range.
            int replaceEnd = end < start ? start : end;
            TypedValue value = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.belrarenFadeTintColor, value, true);
            insertingChar = true;
            editable.replace(start, replaceEnd, String.format(Locale.US, "%c", c));
            BackgroundColorSpan span = new BackgroundColorSpan(value.data);
            int next = start + 1;
            editable.setSpan(span, start, next, 16777216);
            insertingChar = false;
            focusSearchField();
            searchField.setSelection(next, next);
            return;
        }
        insertChar(c, true);
    }

    public final boolean isSpeechRecognitionAvailable() {
        Context context = getActivity();
        // True only when at least one activity answers ACTION_RECOGNIZE_SPEECH. onCreateView uses
        // this to hide the voice buttons.
        return context != null && context.getPackageManager()
                .queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() != 0;
    }

    @Override
    public final String getInputText() {
        return null;
    }

    public final void focusSearchField() {
        try {
            searchField.requestFocusFromTouch();
        } catch (NullPointerException e) {
            searchField.requestFocus();
        }
    }

    /**
     * Returns false when setting 91 holds the BLANK pronunciation mode and setting 429 is on. In
     * every other case it returns whether the engine accepts the MANDARIN_TTS feature.
     */
    public final boolean showMandarinAudio() {
        if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 91L) == PronunciationMode.BLANK.ordinal && BelrarenEngineApi.getEngineLongValue(currentDictionary, 429L) != 0L) {
            return false;
        }
        return BelrarenEngineApi.applyEngineEntry(currentDictionary, EngineFeature.MANDARIN_TTS, 0L);
    }

    @Override
    public final void onDictionaryChanged() {
        BelrarenDroid.lastUpdateTime += 1L;
        // afs runs before the search so that the new search starts from the changed dictionary
        // state. Flag 0x1 matches the search onResume runs after a dictionary change.
        plecoengineJNI.afs(ActiveTab.getCPtr(activeTab));
        search(1L);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Speech result: the first phrase replaces the field text, which fires afterTextChanged.
        // When the stored voice language is English, a LANGUAGE request with value 0 is applied
        // before search(0) runs.
        if(requestCode == 4662 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if(result.size() > 0) {
                searchField.setText(result.get(0));
                searchField.setSelection(searchField.getText().length());

                VoiceInputLanguage searchLanguage;
                try {
                    searchLanguage = VoiceInputLanguage.fromValue(((int) BelrarenEngineApi.getEngineLongValue(currentDictionary, 926)));
                } catch (IllegalArgumentException e) {
                    searchLanguage = VoiceInputLanguage.MANDARIN;
                }

                if(searchLanguage == VoiceInputLanguage.ENGLISH){
                    BelrarenEngineApi.setTabType(activeTab, CardTypes.LANGUAGE, 0);
                    processActionResult();
                }

                search(0);
            }

        }
        else if (requestCode == 4692) {
            //Tts
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                tts = new TextToSpeech(getActivity(), this);
            } else {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                try {
                    startActivity(installIntent);
                } catch (ActivityNotFoundException ex) {
                    BelrarenDroid.showCharSequenceDialog(getActivity(), "Text-to-Speech Unavailable", "Sorry, no text-to-speech engine is installed on this device.");
                }
            }
        } else if (requestCode == 4694) {
            try {
                ClipboardManager mgr = (ClipboardManager) getActivityService(Context.CLIPBOARD_SERVICE);
                ClipDescription desc = mgr.getPrimaryClipDescription();

                if (desc.getLabel().toString().contains("Translate")) {
                    String called = pendingClip != null ? pendingClip.getItemAt(0).coerceToText(getActivity()).toString() : null;
                    String fetched = mgr.getPrimaryClip().getItemAt(0).coerceToText(getActivity()).toString();
                    if (fetched != null && (called == null || !called.equals(fetched)))
                        addUserEntry(mgr.getPrimaryClip().getItemAt(0).coerceToText(getActivity()).toString(), false);
                }
            } catch (Exception e) {}
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * False without a result list or without a user dictionary. Otherwise the answer comes from
     * qd, which gets flag 0 when anr is true and 4096 otherwise. addUserEntry uses the same flag
     * choice.
     */
    public final boolean canEditUserEntry() {
        if(listHandle == null || !BelrarenEngineApi.hasUserDictionary(currentDictionary))
            return false;
        if(plecoengineJNI.qd(EngineHandle.getCPtr(currentDictionary), plecoengineJNI.anr(ActiveTab.getCPtr(activeTab)) ? 0L : 4096L) ){
            return true;
        }

        return false;
    }

    /**
     * Callers subtract one from list positions when this returns true. Setting 525 on, or no
     * listHandle, means no header. Past that check the count always reaches at least 1 through the
     * unconditional increment. So the result is true exactly when 525 is off and listHandle is
     * set, although each helper call still runs.
     */
    public final boolean hasListHeader() {
        if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 525) != 0L || listHandle == null) {
            return false;
        }

        int i = 0;
        if (canEditUserEntry()) {
            i = 0 + 1;
        }

        if (showMandarinAudio()) {
            i++;
        }

        if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 429) != 0L && BelrarenEngineApi.applyEngineEntry(currentDictionary, EngineFeature.CANTO_TTS, 0L)) {
            i++;
        }

        BelrarenDroid droid = getBelrarenDroid();
        if (droid != null && currentDictionary != null && listHandle != null && droid.showHeaderFlashcards) {
            i++;
        }

        i++;

        BelrarenDroid app = getBelrarenDroid();
        if (app != null && currentDictionary != null && app.showHeaderReader) {
            i += 2;
        }

        if (i > 0) {
            return true;
        }

        return false;
    }

    @Override
    public final void onDone() {
        // Searches only in full-screen handwriting or radical mode, where afterTextChanged skipped
        // the searches. The check must come before setInputOpen(false), which clears focus and
        // would make isSelectionEnabled false.
        if(isSelectionEnabled()) {
            search(embeddedMode ? 0x1 : 0);
        }
        setInputOpen(false);
    }

    /**
     * Opens EditEntryFragment either for a new card or for editing the current entry. Without
     * override, the call still becomes a new card when there is no user dictionary or qd refuses,
     * using the same flag rule as canEditUserEntry. A new card starts with card_id -1 in the
     * category from setting 83. An edit passes the EditEntryInfo from alq(-1), which is null when
     * alq returns 0.
     */
    public final void addUserEntry(String defn, boolean override) {
        EditEntryFragment dialog = new EditEntryFragment();
        Bundle args = new Bundle();

        if (!override) {
            if (BelrarenEngineApi.hasUserDictionary(currentDictionary)) {
                long flags = plecoengineJNI.anr(ActiveTab.getCPtr(activeTab)) ? 0L : 4096L;
                if (!plecoengineJNI.qd(EngineHandle.getCPtr(currentDictionary), flags)) {
                    override = true;
                }
            } else {
                override = true;
            }
        }
        String charsToBreakdown = this.currentSearchText;
        if(override) {
            args.putInt("card_id", -1);
            args.putBoolean("show_category", true);
            args.putInt("new_card_category", (int) BelrarenEngineApi.getEngineLongValue(currentDictionary, 83));
            if (BelrarenEngineApi.isCantoneseEnabled(currentDictionary) ) {
                args.putBoolean("show_cantonese", true);
            }
        } else {
            long ptr = plecoengineJNI.alq(ActiveTab.getCPtr(activeTab), -1);
            SWIGTYPE_p__EditEntryInfo info = ptr != 0L ? new SWIGTYPE_p__EditEntryInfo(ptr) : null;
            args.putParcelable("edit_info", info);
            args.putBoolean("show_new_card_checkbox", true);
            args.putBoolean("new_card_checkbox_enabled", BelrarenEngineApi.getEngineLongValue(currentDictionary, 524) != 0L);
        }
        args.putString("initial_chars_to_breakdown", charsToBreakdown);

        if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 1018) != 0L){
            args.putBoolean("breakdown_include_defns", true);
        }

        if (defn != null) {
            args.putString("initial_defn", defn);
        }
        dialog.setArguments(args);
        navigator.showPageWhenReady(dialog);
        // Makes the next onResume run afs and a fresh search, so the list reflects the saved
        // entry.
        refreshSearchOnResume = true;
    }

    @Override
    public final boolean onContextItemSelected(MenuItem menuAction) {
        // Converts the adapter row into an engine index. The header row is subtracted first, and
        // the result then goes through eo. Example: with a header, a long press on row 3 becomes 2
        // before eo. Without listHandle the adapter row is used as is. Every branch below selects
        // that entry with setTabLong before acting.
        int pos = -1;
        if (menuAction.getMenuInfo() instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) menuAction.getMenuInfo();
            pos = menuInfo.position;
            if (listHandle != null) {
                if (hasListHeader())
                    --pos;
                pos = plecoengineJNI.eo(listHandle != null ? listHandle.nativeHandle : 0L, listHandle, pos);
            }
        }

        int id = menuAction.getItemId();

        if (id == R.id.MainEntryEdit) {
            if(BelrarenEngineApi.hasUserDictionary(currentDictionary)) {
                // Makes onResume call processActionResult after the editor closes, so the edited
                // entry is applied to the list.
                pendingEntryEdit = true;

                EditEntryFragment dialog = new EditEntryFragment();
                Bundle args = new Bundle();
                long ptr = plecoengineJNI.alq(ActiveTab.getCPtr(activeTab), pos);
                SWIGTYPE_p__EditEntryInfo info = ptr != 0L ? new SWIGTYPE_p__EditEntryInfo(ptr) : null;
                args.putParcelable("edit_info", info);
                dialog.setArguments(args);
                dialog.setTargetFragment(this, 0);
                navigator.showPageWhenReady(dialog);
                return true;
            }
        }
        else if (id == R.id.MainEntryDelete) {
            if(BelrarenEngineApi.hasUserDictionary(currentDictionary)) {
                AlertDialog d = new AlertDialog.Builder(getActivity())
                        .setTitle("Delete Entry")
                        .setMessage("Permanently delete this user dictionary entry?")
                        .setPositiveButton("Yes", new DialogClickListener((byte)5, this, pos))
                        .setNegativeButton("No", null).create();
                d.show();
                return true;
            }
        }
        else if (id == R.id.MainEntryListFull) {
            BelrarenEngineApi.setTabLong(activeTab, pos);
            // alo gives the browser view for the selected entry. A 0 pointer is passed on as a
            // null parcelable.
            long ptr = plecoengineJNI.alo(ActiveTab.getCPtr(activeTab));
            SWIGTYPE_p__BelrarenBrowserView browserView = ptr != 0L ? new SWIGTYPE_p__BelrarenBrowserView(ptr) : null;

            DictBrowserFragment browserFragment = new DictBrowserFragment();
            Bundle args = new Bundle();
            args.putParcelable("com.belraren.chinesesystem.parcel.browser", browserView);
            browserFragment.setArguments(args);
            navigator.showPageWhenReady(browserFragment);

            return true;
        }
        else if (id == R.id.MainEntryAddToFlash) {
            BelrarenEngineApi.setTabLong(activeTab, pos);
            addToFlashcards();
            // addToFlashcards may already have called processActionResult. It runs again here,
            // with whatever request is pending on the tab.
            processActionResult();
        } else if (id == R.id.MainEntryAddToFlashCategory) {
            BelrarenEngineApi.setTabLong(activeTab, pos);
            if (!BelrarenDroid.hasSupportLicense()) {
                addToFlashcards();
                processActionResult();
            } else {
                BelrarenEngineApi.wrapTabChild(activeTab);
                getBelrarenDroid().getClass();
                return true;
            }
            return true;
        } else if (id == R.id.MainEntryFlashInfo) {
            BelrarenEngineApi.setTabLong(activeTab, pos);
            if (BelrarenDroid.hasSupportLicense()) {
                BelrarenEngineApi.wrapTabChild(activeTab);
                getBelrarenDroid().getClass();
                return true;
            }
        } else if (id == R.id.MainEntryRemoveFromFlash) {
            BelrarenEngineApi.setTabLong(activeTab, pos);
            if (!BelrarenDroid.hasSupportLicense()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Remove From Flashcards");
                builder.setMessage("Are you sure you want to delete the flashcard that links to this dictionary word?");
                builder.setPositiveButton("Yes", new SearchDialogListener(this, (byte) 0));
                builder.setNegativeButton("No", null);
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            }
        } else if (id == R.id.MainEntryRemoveFromFlashCategory) {
            BelrarenEngineApi.setTabLong(activeTab, pos);
            if (!BelrarenDroid.hasSupportLicense()) {
                int currentCategoryId = (int) BelrarenEngineApi.getEngineLongValue(currentDictionary, 83);
                BelrarenEngineApi.setTabType(activeTab, CardTypes.REMOVE_FROM_CATEGORY, currentCategoryId);
                processActionResult();
                return true;
            }
        } else if (id == R.id.MainEntryCopyToInput || id == R.id.MainEntryCopyPronToInput || id == R.id.MainEntryCopyCantoPronToInput) {
            BelrarenEngineApi.setTabLong(activeTab, pos);
            boolean retrieved = false;
            boolean canto = false;

            // Both pronunciation items read the pronunciation rather than the headword, and only
            // the Cantonese item asks for the Cantonese reading.
            if (menuAction.getItemId() == R.id.MainEntryCopyPronToInput || menuAction.getItemId() == R.id.MainEntryCopyCantoPronToInput) {
                retrieved = true;
            }

            if(menuAction.getItemId() == R.id.MainEntryCopyCantoPronToInput){
                canto = true;
            }

            String typedText = BelrarenEngineApi.getTabText(activeTab, retrieved, canto);
            if (menuAction.getItemId() == R.id.MainEntryCopyCantoPronToInput) {
                typedText = typedText.replace("±", "");
            }
            // setText fires afterTextChanged, and search(1) then replaces that queued search,
            // because search clears the queue.
            searchField.setText(typedText);
            search(1);
            return true;
        } else if (id == R.id.MainEntryPlayAudio) {
            BelrarenEngineApi.setTabLong(activeTab, pos);
            playAudio();
            processActionResult();
            return true;
        }
        else if(id == R.id.MainEntryCopyHead || id == R.id.MainEntryCopyPron || id == R.id.MainEntryCopyCantoPron || id == R.id.MainEntryCopyFullEntry){

            BelrarenEngineApi.setTabLong(activeTab, pos);
            // Applied before reading text, so getTabText returns the entry just selected by
            // setTabLong.
            processActionResult();
            String retrieved = null;
            CharSequence sequence = "";

            if (menuAction.getItemId() == R.id.MainEntryCopyHead){
                retrieved = BelrarenEngineApi.getTabText(activeTab, false, false);
                sequence = String.format(Locale.US, "\"%s\"", retrieved);
            }
            else if(menuAction.getItemId() == R.id.MainEntryCopyPron){
                retrieved = BelrarenEngineApi.getTabText(activeTab, true, false);
                sequence = String.format(Locale.US, "\"%s\"", retrieved);
            }
            else if(menuAction.getItemId() == R.id.MainEntryCopyCantoPron) {
                retrieved = BelrarenEngineApi.getTabText(activeTab, true, true);
                sequence = String.format(Locale.US, "\"%s\"", retrieved);
            }
            else if(menuAction.getItemId() == R.id.MainEntryCopyFullEntry) {
                // The full entry is copied only once BelrarenDroid.isEngineReady holds. Otherwise
                // retrieved stays null and nothing is copied.
                boolean engineReady = BelrarenDroid.isEngineReady();
                if(!engineReady){
                    Toast.makeText(getActivity(), "Error, try again in a minute or so", 0).show();
                }
                else{
                    NativeBuffer nativebuffer = BelrarenEngineApi.createBuffer();
                    plecoengineJNI.afj(ActiveTab.getCPtr(activeTab), NativeBuffer.getCPtr(nativebuffer), 0);
                    retrieved = plecoengineJNI.Bar(BelrarenEngineApi.getBufferString(nativebuffer));

                    String retrieved2 = BelrarenEngineApi.getTabText(activeTab, false, false);
                    sequence = String.format(Locale.US, "entry for \"%s\"", retrieved2);
                }
            }

            // A null result, for example the full entry while the engine is not ready, leaves the
            // clipboard untouched and shows no confirmation.
            if (retrieved != null) {
                ClipboardManager mgr = (ClipboardManager) getActivityService(Context.CLIPBOARD_SERVICE);
                mgr.setPrimaryClip(ClipData.newPlainText("Belraren Copied Text", retrieved));

                Toast.makeText(getActivity(), String.format(Locale.US, "Copied %s to clipboard", sequence), 0).show();
            }
        }
        else if(id == R.id.MainEntryAppendHead){
            BelrarenEngineApi.setTabLong(activeTab, pos);
            processActionResult();
            String appendText = BelrarenEngineApi.getTabText(activeTab, false, false);
            if(appendText != null){
                ClipboardManager mgr = (ClipboardManager) getActivityService(Context.CLIPBOARD_SERVICE);
                CharSequence sequence = "";
                try {
                	// With no clip, or a clip that cannot be read, the prefix stays empty.
                	// Example: clip "你" and headword "好" give "你好".
                	sequence = mgr.getPrimaryClip().getItemAt(0).coerceToText(getActivity());
                } catch (Exception e) {}

                String combined = String.format(Locale.US, "%s%s", sequence, appendText);
                mgr.setPrimaryClip(ClipData.newPlainText("Belraren Copied Text", combined));
                Toast.makeText(getActivity(), "Appended \"" + appendText + "\" to clipboard, current contents:\n" + combined, 0).show();
                return true;
            }
        } else{
            return false;
        }
        // Reached by branches that did not return, including Edit and Delete without a user
        // dictionary. Those still report the item as handled.
        return true;
    }

    /**
     * Points the embedded details pane at the current entry. An existing mini view is reused
     * through amn, and otherwise a new one is fetched from the tab. selectFirstTab switches to the
     * first tab before the refresh. Without a details fragment nothing happens.
     */
    public final void updateEmbeddedDetails(boolean selectFirstTab) {
        DetailsFragment details = detailsFragment;
        if (details != null) {
            ActiveTab tab = this.activeTab;
            SWIGTYPE_p__BelrarenMiniView miniView = details.miniView;
            if (miniView != null) {
                plecoengineJNI.amn(ActiveTab.getCPtr(tab), miniView.nativePtr);
            } else {
                details.miniView = BelrarenEngineApi.getTabMiniView(tab);
            }
            if (selectFirstTab && details.tabTags != null && details.tabTags.length > 0) {
                details.selectTab(details.tabTags[0]);
            }
            details.refresh();
        }
    }

    @Override
    public final void onResultChanged() {
        // Removes the highlight while keeping the character, so a finished result is no longer
        // treated as a partial input.
        clearHighlightSpan(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BelrarenDroid app = getBelrarenDroid();

        // currentDictionary is assigned inside the condition, so it stays null when there is no
        // app object. The whole setup below is then skipped, and later lifecycle methods return
        // early.
        if (app != null && (this.currentDictionary = BelrarenDroid.engineHandle) != null) {
            setHasOptionsMenu(true);
            this.activeTab = app.getOrCreateEngineHandle();
            searchQueue = new TaskQueue();

            //Setup handler
            WeakReference<MainSearchFragment> ref = new WeakReference<>(this);
            // The handler holds this fragment only through a WeakReference, so queued messages do
            // not keep a destroyed fragment alive.
            WeakMessageHandler handler = new WeakMessageHandler((byte) 8);
            handler.owner = ref;
            uiHandler = handler;

            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            useLargeIcons = BelrarenEngineApi.getEngineLongValue(currentDictionary, 360) != 0L;

            // A stored ordinal that InputMode cannot map falls back to KEY.
            int storedInputMode = (int) BelrarenEngineApi.getEngineLongValue(currentDictionary, 56);
            try {
                inputMode = InputMode.fromOrdinal(storedInputMode);
            } catch (IllegalArgumentException e) {
                inputMode = InputMode.KEY;
            }
            int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE
                    && screenSize != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                largeScreen = false;
            } else {
                largeScreen = true;
            }
        }
    }

    /**
     * Sends the field text to the engine as a queued EngineTask carrying the bit set i. Text
     * matching toneMarkCharPattern goes through romanizeIfMatches first. The queue is cleared
     * before adding, so rapid typing leaves only the newest search pending. Without a search field
     * nothing is queued. Bits used across this class include 0x1, 0x2, 0x4 and 0x8.
     */
    public final void search(long i) {

        EditText field = this.searchField;
        if (field == null) {
            return;
        }
        String text = field.getText().toString();
        if (text == null) {
            EngineHandle handle = BelrarenDroid.engineHandle;
        } else {
            boolean matches = BelrarenDroid.toneMarkCharPattern.matcher(text).find();
            if (matches) {
                text = BelrarenDroid.romanizeIfMatches(text);
            }
        }

        EngineTask task = new EngineTask(this, text, i);
        searchQueue.clear();
        searchQueue.add(task);
        searchQueue.start();
    }

    /**
     * The bar shows only while the field is focused and the quick bar is off. In landscape or on
     * large screens that are not split, the in-bar options row is used and the separate input bar
     * is hidden. Elsewhere the separate input bar is used, and searchBarShown skips setVisibility
     * when nothing changes.
     */
    public final void updateSearchBars(boolean focused) {
        boolean showBar = focused && !useQuickBar ? true : false;
        if (landscape || BelrarenDroid.isLargeScreen) {
            // landscape/large screen
            if (!isSplitScreenLayout()) {
                if (searchBarShown) {
                    searchBarShown = false;
                    searchInputBar.setVisibility(View.GONE);
                }
                searchOptions.setVisibility(showBar ? View.VISIBLE : View.GONE);
                return;
            }
        }
        searchOptions.setVisibility(View.GONE);
        if (searchBarShown != showBar) {
            searchBarShown = showBar;
            searchInputBar.setVisibility(showBar ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

        if (isSelectionEnabled()) {
            return;
        }
        // Example: lastSearchText set, searchFlags 0, a highlighted character and a pending flag
        // update give 0x5 | 0x2 | 0x8 = 0xF. With lastSearchText null and nothing else set, the
        // bits are 0.
        long bitmask = 0;
        if (lastSearchText != null) {
            bitmask = 0x5L | searchFlags;
        } else {
            bitmask = 0;
        }

        // a highlighted (tentative) character in the field marks the search as partial
        boolean highlighted = false;
        if (!insertingChar) {
            Editable text = searchField.getText();
            if (text != null) {
                // Scans spans of every type, last to first, for bit 0x1000000. The scan is skipped
                // while insertingChar is set, because that flag already marks the search as
                // partial.
                Object[] spans = text.getSpans(0, text.length(), Object.class);
                if (spans != null) {
                    for (int i = spans.length - 1; i >= 0; i--) {
                        if ((text.getSpanFlags(spans[i]) & 0x1000000) != 0) {
                            highlighted = true;
                            break;
                        }
                    }
                }
            }
        }

        if (insertingChar || highlighted)
            bitmask |= 0x2L;

        if (pendingFlagUpdate) {
            pendingFlagUpdate = false;
            bitmask |= 0x8L;
        }

        search(bitmask);
    }

    @Override
    public final void onCategoriesChosen(String string, int[] actions, String byteString2) {
        // Tags starting with "detail_" belong to the details pane's own chooser. Any other tag
        // adds the entry to actions[0], so the array must hold at least one id.
        if (string != null && string.startsWith("detail_") && detailsFragment != null) {
            detailsFragment.onCategoriesChosen(string, actions, byteString2);
        } else {
            addToCategory(actions[0]);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        createSearchBar();

        MenuItem item = menu.findItem(R.id.MainMenuSearchArea);
        // The shared search bar becomes the action view of MainMenuSearchArea, so the field sits
        // in the toolbar.
        item.setActionView(searchBarLayout);
    }

    public final void setInputOpen(boolean focused) {
        setInputOpen(focused, inputMode);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Drops IME composing text before each change, so composing underlines do not carry into
        // the engine text.
        searchField.clearComposingText();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state is recognised by the "refreshSearchOnResume" key, which onSaveInstanceState writes whenever
        // it writes anything, that is, after the first resume.
        if (savedInstanceState != null && savedInstanceState.containsKey("refreshSearchOnResume")) {
            inputWasOpen = savedInstanceState.getBoolean("inputWasOpen");
            pendingUri = (Uri) savedInstanceState.getParcelable("pendingstilluri");
            currentTabTag = savedInstanceState.getString("cur_tab_tag");
            refreshSearchOnResume = savedInstanceState.getBoolean("refreshSearchOnResume");

            lastSearchText = savedInstanceState.getString("lastSearchText");
            if(savedInstanceState.getBoolean("drawerInputSavedOpen")){
                drawerInputWasOpen = true;
                reopenInputOnResume = true;
            }
        } else if (firstCreate) {
            showInputOnResume = true;
            if (lastSearchText == null) {
                EngineHandle dictionary = currentDictionary;
                if (dictionary != null) {
                    String s = plecoengineJNI.fn(dictionary.swigCPtr, 6L);
                    if (s != null && s.length() > 0)
                        lastSearchText = s;
                }
            }
            if (lastSearchText != null) {
                getBelrarenDroid().persistEngineState();
            } else if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 941) != 0L) {
                lastSearchText = "";
            }
            BaseBundle arguments = this.getArguments();
            if(arguments != null){
                // The inner assignment stores the "replacesearchtext" argument first, or keeps the
                // existing text when the key is absent, and the result is then romanized.
                lastSearchText = BelrarenDroid.romanizeIfMatches(lastSearchText = arguments.getString("replacesearchtext", lastSearchText));
                if(!this.getArguments().getBoolean("forceopeninput")) {
                    showInputOnResume = false;
                }
                searchFlags = this.getArguments().getLong("replaceSearchFlags");
            }

        } else {
            // A rebuilt view without saved state reuses the text and focus recorded by onDestroyView or onPause.
            if (lastSearchText == null) {
                lastSearchText = savedSearchText.toString();
            }
            if (inputWasOpen) {
                showInputOnResume = true;
            }
        }
        firstCreate = false;

        // listHandle is rebuilt from ajd on every view build, and currentSearchText is reset to
        // the text about to be restored.
        if(activeTab != null) {
            long ptr = plecoengineJNI.ajd(ActiveTab.getCPtr(activeTab));
            NativeHandleHolder handle;
            if (ptr == 0)
                handle = null;
            else {
                handle = new NativeHandleHolder();
                handle.nativeHandle = ptr;
            }
            listHandle = handle;
            currentSearchText = lastSearchText;
        }
        Resources resources = getResources();
        boolean compactFoldable;
        // Landscape counts only when the screen size class is not SMALL. The foldable check runs
        // only in portrait.
        if ((resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                && (resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_SMALL) {
            landscape = true;
            compactFoldable = false;
        } else {
            landscape = false;
            compactFoldable = isFoldableCompact();
        }

        EngineHandle dictionary = currentDictionary;
        if (dictionary != null) {
            try {
                // Portrait embeds when setting 271 is on and the device is not a compact foldable,
                // with the position from 272. Landscape embeds when 274 is on, with the position
                // from 275. embeddedMode is set before fromValue runs, so a stored position it
                // cannot map still embeds, at RIGHT.
                if (!landscape && BelrarenEngineApi.getEngineLongValue(dictionary, 271L) != 0L && !compactFoldable) {
                    embeddedMode = true;
                    embedPosition = EmbedPosition.fromValue((int) BelrarenEngineApi.getEngineLongValue(currentDictionary, 272L));
                } else if (landscape && BelrarenEngineApi.getEngineLongValue(currentDictionary, 274L) != 0L) {
                    embeddedMode = true;
                    embedPosition = EmbedPosition.fromValue((int) BelrarenEngineApi.getEngineLongValue(currentDictionary, 275L));
                } else {
                    embeddedMode = false;
                }
            } catch (IllegalArgumentException ex) {
                embedPosition = EmbedPosition.RIGHT;
            }
        }


        int layout_id;
        EmbedPosition bottom = EmbedPosition.BOTTOM;
        EmbedPosition top = EmbedPosition.TOP;
        // Example: embedded with position LEFT inflates main_embedleft. A position other than TOP,
        // LEFT or BOTTOM inflates main_embedright.
        if (embeddedMode) {
            layout_id = (embedPosition == top) ? R.layout.main_embedtop : ((embedPosition == EmbedPosition.LEFT) ? R.layout.main_embedleft
                    : ((this.embedPosition == bottom) ? R.layout.main_embedbottom : R.layout.main_embedright));
        } else {
            layout_id = R.layout.main_noembed;
        }

        createSearchBar();

        WeakBroadcastReceiver receiver = new WeakBroadcastReceiver((byte) 3);
        receiver.target = new WeakReference<>(this);
        intentReceiver = receiver;
        IntentFilter intentFilter = new IntentFilter(getString(R.string.addons_updated_intent));
        intentFilter.addAction(getString(R.string.charset_toggled_intent));
        intentFilter.addAction(getString(R.string.entry_edited_intent));
        // Registered on every view build and unregistered in onDestroyView, so each build must be matched by
        // onDestroyView or the receiver is registered twice.
        getActivity().registerReceiver(intentReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        rootView = (ViewGroup) inflater.inflate(layout_id, null);

        ((BelrarenDroidMainActivity) this.getActivity()).getClass();
        rootView.addOnLayoutChangeListener(new LayoutChangeListener(this, (byte) 3));

        // Decided before the old input fragments are removed, and passed to setInputOpen at the
        // end of the build.
        boolean openInputOnStart = showInputOnResume || inputWasOpen;
        EmbedSize embedSize = EmbedSize.THIRD;

        if (getActivity() != null && currentDictionary != null) {
            EditText field = this.searchField;
            CharSequence restoredText;
            // Prefers the pending lastSearchText. Otherwise the field keeps its current text,
            // which has survived the rebuild because the search bar is reused.
            if (field != null) {
                restoredText = lastSearchText;
                if (restoredText == null) {
                    restoredText = field.getText();
                }
            } else {
                restoredText = null;
            }

            BelrarenDroid app = getBelrarenDroid();
            int globalInputMode = (int) BelrarenEngineApi.getEngineLongValue(currentDictionary, 305);
            QuickBarMode[] modes = QuickBarMode.VALUES;
            QuickBarMode mainSearchLang;
            // Fast path: QuickBarMode values are normally stored at their own index. Otherwise the
            // three values are searched by value, and an unknown value throws through
            // Preconditions3.
            if (globalInputMode >= 3 || globalInputMode < 0 || (mainSearchLang = modes[globalInputMode]).value != globalInputMode) {
                int i = 0;
                while (true) {
                    if (i >= 3) {
                        Preconditions3.illegalArgument("No enum " + QuickBarMode.class + " with value " + globalInputMode);
                        return null;
                    }
                    mainSearchLang = modes[i];
                    if (mainSearchLang.value == globalInputMode) {
                        break;
                    }
                    i++;
                }
            }

            // QUICK_BAR forces keyboard input when setting 851 is off and stores KEY in setting
            // 56. QUICK_BAR_ALWAYS also keeps the bar visible while input is open, through
            // updateQuickInputBar.
            this.useQuickBar = false;
            this.keepQuickBarWhileInput = false;
            if (mainSearchLang == QuickBarMode.QUICK_BAR) {
                this.useQuickBar = true;
                if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 851) == 0L) {
                    InputMode current = inputMode;
                    InputMode key = InputMode.KEY;
                    if (current != key) {
                        inputMode = key;
                        BelrarenEngineApi.setEngineLongPair(currentDictionary, 56, key.ordinal);
                    }
                }
            } else if (mainSearchLang == QuickBarMode.QUICK_BAR_ALWAYS) {
                this.useQuickBar = true;
                this.keepQuickBarWhileInput = true;
            }


            // The display size is used only in the PREVIEW_SDK_INT branch of the split-size
            // calculation.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // keep the strokes of an existing handwriting view
            HandwritingFragment hwr = this.handwritingFragment;
            if (hwr != null) {
                this.savedHandwritingStrokesShort = hwr.getStrokePoints();
            } else {
                this.savedHandwritingStrokesShort = null;
            }
            // Makes the next RadicalFragment created by setInputOpen restore its own state through
            // pendingRestore.
            if (this.radicalFragment != null) {
                this.radicalPendingShow = true;
            }

            // remove input fragment if still present
            androidx.fragment.app.Fragment oldInput = getChildFragmentManager().findFragmentById(R.id.BelrarenInputContainer);
            if (oldInput == null) {
                oldInput = getChildFragmentManager().findFragmentById(R.id.BelrarenPartialInputContainer);
            }

            if (oldInput != null) {
                // Strokes already taken from handwritingFragment win over strokes from the
                // fragment found in the container.
                if (oldInput instanceof HandwritingFragment && this.savedHandwritingStrokesShort == null) {
                     this.savedHandwritingStrokesShort = ((HandwritingFragment) oldInput).getStrokePoints();
                } else if (oldInput instanceof RadicalFragment) {
                    this.radicalPendingShow = true;
                }
                try {
                    androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
                    fm.getClass();
                    androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();
                    trans.remove(oldInput);
                    trans.commitAllowingStateLoss();
                } catch (Exception e) {}
            }
            try {
                if (this.handwritingFragment != null && this.handwritingFragment != oldInput) {
                    androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
                    fm.getClass();
                    androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();
                    trans.remove(this.handwritingFragment);
                    trans.commitAllowingStateLoss();
                }

                if (this.radicalFragment != null && this.radicalFragment != oldInput) {
                    androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
                    fm.getClass();
                    androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();
                    trans.remove(this.radicalFragment);
                    trans.commitAllowingStateLoss();
                }
            } catch (Exception e) {}
            // Both references are cleared, so setInputOpen creates fresh input fragments inside
            // the new layout's containers.
            this.handwritingFragment = null;
            this.radicalFragment = null;



            applyTheme(quickInputBar = (LinearLayout) findRootView(R.id.BelrarenMainQuickInputBar));
            quickbarShadow = findRootView(R.id.BelrarenMainQuickbarShadow);

            quickHwrButton = (ImageButton) findRootView(R.id.BelrarenQuickInputBarHWRButton);
            quickRadButton = (ImageButton) findRootView(R.id.BelrarenQuickInputBarRadButton);
            quickKeyButton = (ImageButton) findRootView(R.id.BelrarenQuickInputBarKeyButton);
            quickVoxButton = (ImageButton) findRootView(R.id.BelrarenQuickInputBarVoxButton);
            quickOcrButton = (ImageButton) findRootView(R.id.BelrarenQuickInputBarOCRButton);

            quickHwrButton.setOnClickListener(this);
            quickRadButton.setOnClickListener(this);
            quickKeyButton.setOnClickListener(this);
            quickVoxButton.setOnClickListener(this);
            quickOcrButton.setOnClickListener(this);
            quickVoxButton.setOnLongClickListener(this);


            androidx.fragment.app.Fragment.SavedState savedState;
            // The old details fragment's state is saved and the fragment removed. Its tab is kept
            // unless saved state already supplied one. The new DetailsFragment below starts from
            // that saved state. If saving fails with IllegalStateException, it starts empty.
            if ((detailsFragment = (DetailsFragment) getChildFragmentManager().findFragmentById(R.id.BelrarenMainDetailsContainer)) != null) {
                try {
                    savedState = getChildFragmentManager().saveFragmentInstanceState(detailsFragment);

                    if (this.currentTabTag == null /* this can be set from savedInstanceState */) {
                        this.currentTabTag = detailsFragment.currentTab;
                    }

                    androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
                    fm.getClass();
                    androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();
                    trans.remove(detailsFragment);
                    trans.commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    savedState = null;
                }
                detailsFragment = null;
            } else {
                savedState = null;
            }

            resultList = (ListView) findRootView(R.id.BelrarenMainList);

            boolean usingActionBar;
            if (embeddedMode) {
                detailsContainer = (FrameLayout) findRootView(R.id.BelrarenMainDetailsContainer);
                detailsDivider = findRootView(R.id.BelrarenMainDetailsDivider);

                EmbedSize embedValue;
                try {
                    // Landscape reads the size from setting 776, portrait from 775. The lookup
                    // follows the same fast-path-then-scan pattern as QuickBarMode.
                    int embedInt = (int) BelrarenEngineApi.getEngineLongValue(currentDictionary, landscape ? 776L : 775L);
                    EmbedSize[] list = EmbedSize.VALUES;
                    if (embedInt >= 3 || embedInt < 0 || (embedValue = list[embedInt]).value != embedInt) {
                        int i = 0;
                        while (true) {
                            if (i >= 3) {
                                Preconditions3.illegalArgument("No enum " + EmbedSize.class + " with value " + embedInt);
                                embedValue = null;
                                break;
                            }
                            embedValue = list[i];
                            if (embedValue.value == embedInt) {
                                break;
                            }
                            i++;
                        }
                    }
                } catch (IllegalArgumentException ex) {
                    embedValue = embedSize; // compatibility with enum unknown to older app versions
                }

                usingActionBar = false;
                int horzVertSize = 0;
                // TOP and BOTTOM split the height, less the action bar size. LEFT and RIGHT split
                // the width. Example: height 2000 px, action bar 150 px and HALF give (2000 - 150)
                // / 2 = 925. With setting 851 on, another 150 px comes off, giving 775.
                if (embedPosition == top || embedPosition == bottom) {
                    TypedValue tv = new TypedValue();
                    usingActionBar = true;
                    if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                        horzVertSize = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                    }
                }

                int splitSize;
                if(Build.VERSION.PREVIEW_SDK_INT > 0) {
                    splitSize = !usingActionBar ? size.x : size.y - horzVertSize;
                }
                else{
                    splitSize = !usingActionBar ? getResources().getDisplayMetrics().widthPixels : getResources().getDisplayMetrics().heightPixels - horzVertSize;
                }
                if(embedValue == EmbedSize.HALF) splitSize /= 2;
                else if(embedValue == embedSize) splitSize /= 3;
                else if(embedValue == EmbedSize.QUARTER) splitSize /= 4;
                if (usingActionBar && BelrarenEngineApi.getEngineLongValue(currentDictionary, 851L) != 0L) splitSize -= horzVertSize;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) resultList.getLayoutParams();
                if(usingActionBar){
                    // A top or bottom split sizes the list's height, and a side split sizes its
                    // width. The details container takes the rest of the layout.
                    params.height = splitSize;
                }
                else {
                    params.width = splitSize;

                }
                resultList.setLayoutParams(params);

                detailsFragment = new DetailsFragment();
                Bundle arguments = new Bundle(2);
                arguments.putBoolean("embedded_mode", true);
                arguments.putBoolean("details_spawned_from_main", true);
                // Forced wide mode applies only to portrait top or bottom splits.
                if (!landscape && embeddedMode) {
                    if (embedPosition == bottom || embedPosition == top) {
                        arguments.putBoolean("embedded_forcewide", true);
                    }
                }
                ActiveTab tabHandle = this.activeTab;
                if(tabHandle != null){
                    arguments.putParcelable("com.belraren.chinesesystem.parcel.miniview", BelrarenEngineApi.getTabMiniView(tabHandle));
                    // The single-dictionary flag is passed when ank is false for the active tab.
                    if (!plecoengineJNI.ank(ActiveTab.getCPtr(activeTab)))
                        arguments.putBoolean("details_spawned_from_single_dict", true);
                }
                if (savedState != null) {
                    detailsFragment.setInitialSavedState(savedState);
                }
                detailsFragment.setArguments(arguments);
                if (this.currentTabTag != null) {
                    detailsFragment.currentTab = this.currentTabTag;
                    this.currentTabTag = null;
                }

                androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
                fm.getClass();
                androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();
                trans.add(R.id.BelrarenMainDetailsContainer, detailsFragment, null);
                trans.commitAllowingStateLoss();
            } else {
                usingActionBar = false;
            }

            // searchField outlives view rebuilds, so the watcher is removed before being added to
            // keep exactly one registration.
            this.searchField.removeTextChangedListener(this);
            this.searchField.addTextChangedListener(this);
            this.searchField.setOnEditorActionListener(this);
            this.searchField.setOnFocusChangeListener(this);
            this.searchField.listener = this;
            this.searchField.setInputType(getSearchInputType());
            if (restoredText != null) {
                String currentText = searchField.getText().toString();
                String restoredTextStr = restoredText.toString();
                // setText runs only when the text differs, so an unchanged text fires no
                // afterTextChanged and no extra search.
                if (!(currentText == null ? false : currentText.equals(restoredTextStr)))
                    searchField.setText(restoredText);
            }
            resultList.setSelector(BelrarenDroid.createPressedFocusDrawable());
            resultList.setOnItemClickListener(this);
            resultList.setOnScrollListener(this);
            resultList.setOnCreateContextMenuListener(this);
            resultList.setFastScrollEnabled(true);
            EntryListAdapter2 adapter = resultAdapter = new EntryListAdapter2(this, getActivity());
            embeddedMode = embeddedMode;
            // The adapter's footer row follows showBrowseRow, and onItemClick shifts positions by
            // the same setting.
            adapter.showFooter = getBelrarenDroid().showBrowseRow;
            resultList.setAdapter(resultAdapter);

            applyTheme(searchInputBar = (LinearLayout) findRootView(R.id.BelrarenMainSearchInputBar));
            searchInputBar.setVisibility(View.GONE);
            searchBarShown = false;

            searchIconButton.setOnClickListener(this);
            searchIconButton.setLongClickable(true);
            searchIconButton.setOnLongClickListener(this);
            clearButton.setOnClickListener(this);
            searchHwrButton = (ImageButton) searchInputBar.findViewById(R.id.BelrarenSearchBarHWRButton);
            searchRadButton = (ImageButton) searchInputBar.findViewById(R.id.BelrarenSearchBarRadButton);
            searchKeyButton = (ImageButton) searchInputBar.findViewById(R.id.BelrarenSearchBarKeyButton);
            searchVoxButton = (ImageButton) searchInputBar.findViewById(R.id.BelrarenSearchBarVoxButton);
            searchOcrButton = (ImageButton) searchInputBar.findViewById(R.id.BelrarenSearchBarOCRButton);

            // Handwriting is offered only when abe or abh is true. When it is hidden, the radical
            // button takes over its layout parameters.
            if (!plecoengineJNI.abe(EngineHandle.getCPtr(currentDictionary)) && !plecoengineJNI.abh(EngineHandle.getCPtr(currentDictionary))) { //unsupported
                searchHwrButton.setVisibility(View.GONE);
                searchRadButton.setLayoutParams(searchHwrButton.getLayoutParams());
                if (quickHwrButton != null) {
                    quickHwrButton.setVisibility(View.GONE);
                }
                if (menuHwrButton != null) {
                    menuHwrButton.setVisibility(View.GONE);
                }
            } else {
                searchHwrButton.setOnClickListener(this);
            }

            searchRadButton.setOnClickListener(this);
            searchKeyButton.setOnClickListener(this);
            boolean supportsVoice = isSpeechRecognitionAvailable();

            if (!supportsVoice) {
                searchVoxButton.setVisibility(View.GONE);
            } else {
                searchVoxButton.setOnClickListener(this);
                searchVoxButton.setOnLongClickListener(this);
            }

            app.getClass();
            // The search-bar OCR button is wired when BelrarenDroid.currentPath is set or setting
            // 685 is off; otherwise it is hidden.
            if ((BelrarenDroid.currentPath != null) || BelrarenEngineApi.getEngineLongValue(currentDictionary, 685) == 0L) {
                searchOcrButton.setOnClickListener(this);
            } else {
                searchOcrButton.setVisibility(View.GONE);
            }
            if (landscape && isSpeechRecognitionAvailable()) {
                menuVoxButton.setVisibility(View.VISIBLE);
            } else {
                menuVoxButton.setVisibility(View.GONE);

            }
            menuOcrButton.setVisibility(landscape ? View.VISIBLE : View.GONE);

            // Embedded side-by-side layouts drop the OCR button from the quick bar and one more
            // button: radical when voice is available, voice otherwise.
            if (this.embeddedMode && !usingActionBar) {
                if (isSpeechRecognitionAvailable()) {
                    if (quickRadButton != null) {
                        quickRadButton.setVisibility(View.GONE);
                    }
                } else {
                    if (quickVoxButton != null) {
                        quickVoxButton.setVisibility(View.GONE);
                    }
                }
                if (quickOcrButton != null) {
                    quickOcrButton.setVisibility(View.GONE);
                }
            } else {
                if (!isSpeechRecognitionAvailable()) {
                    if (quickVoxButton != null) {
                        quickVoxButton.setVisibility(View.GONE);
                    }
                }
                // Uses the same rule as the search-bar OCR button: hidden when
                // BelrarenDroid.currentPath is null and setting 685 is on.
                if ((BelrarenDroid.currentPath == null) && this.quickOcrButton != null && BelrarenEngineApi.getEngineLongValue(currentDictionary, 685) != 0L) {
                    this.quickOcrButton.setVisibility(View.GONE);
                }
            }

            // A stored HWR mode on an engine without handwriting support falls back to KEY before
            // input opens.
            if (inputMode == InputMode.HWR && !plecoengineJNI.abe(EngineHandle.getCPtr(currentDictionary)) && !plecoengineJNI.abh(EngineHandle.getCPtr(currentDictionary)))
                inputMode = InputMode.KEY;

            this.updateSearchBars(this.searchField.hasFocus());
            this.updateSearchIcon();
            // Runs after the adapter and input bar exist. false means the full recount, not the
            // quick reset.
            this.refreshResults(false);    // show search state immediately
            this.setInputOpen(openInputOnStart);
            long ocrConfigId = BelrarenEngineApi.getEngineLongValue(currentDictionary, 916);
            if(ocrConfigId != 0L){
                this.searchField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.small_input_text_size));
            }
            else{
                this.searchField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.input_text_size));
            }
            BelrarenEditText defn = this.searchField;
            defn.updateTypeface(defn.getText());
            // Makes the next onResume restyle the list and reset the input buttons once.
            viewCreated = true;
        }

        hasView = true;
        return rootView;

    }

    public final void setInputOpen(boolean focused, InputMode newInputMode) {
        if(this.searchField != null && getActivity() != null){
            this.searchField.clearComposingSpans();
            // First-use prompt on large non-split screens. When handwriting or radical input is
            // opened from closed, or switched to from another mode, the user is asked once about
            // full-screen mode. Returning here defers the open to the dialog listeners, which
            // receive focused and newInputMode.
            if (BelrarenDroid.isLargeScreen && !isSplitScreenLayout() && (newInputMode == InputMode.HWR || newInputMode == InputMode.RAD) && focused && (!inputOpen || inputMode != newInputMode)) {
                long tipFlag;
                long enabledFlag;
                if (newInputMode == InputMode.RAD) {
                    tipFlag = 4;
                    enabledFlag = 646;
                } else {
                    tipFlag = 2;
                    enabledFlag = 641;
                }
                // Setting 260 is a bit set of prompts already shown: 2 for handwriting and 4 for
                // radical input. The bit is stored before asking, so each prompt appears at most
                // once. Example: 260 at 2 while opening RAD gives 2 & 4 = 0, so 6 is stored and
                // the dialog shows.
                long storedFlags = BelrarenEngineApi.getEngineLongValue(currentDictionary, 260);
                if ((storedFlags & tipFlag) == 0) {
                    BelrarenEngineApi.setEngineLongPair(currentDictionary, 260, storedFlags | tipFlag);
                    if (BelrarenEngineApi.getEngineLongValue(currentDictionary, enabledFlag) == 0) {
                        boolean inputMethod = newInputMode == InputMode.RAD;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        String modeName = "Radical Input";
                        String inputLabel = "Radical input";
                        String descriptionText = "radical input palette";
                        // everything else is set to handwriting mode
                        if (!inputMethod) {
                            modeName = "Handwriting";
                            inputLabel = "Handwriting input";
                            descriptionText = "handwriting recognizer";
                        }

                        builder.setTitle("Fullscreen " + modeName)
                                .setMessage("Would you like the " + descriptionText + " to take up the entire screen? (otherwise, it will stay confined to the bottom of the screen, like a keyboard)\r\rYou can change this setting later in \"Settings\" / \"Dictionary\" / \"Input Methods\" / \""
                                        + inputLabel + "\" / \"Use full screen.\"")
                                .setPositiveButton("Yes", new FullscreenConfirmListener(this, enabledFlag, focused, newInputMode))
                                .setNegativeButton("No", new DeclineClickListener(this, focused, newInputMode))
                                .show();
                        return;
                    } else {
                        getBelrarenDroid().persistEngineState();
                    }
                }
            }
            // Each toolbar button follows one setting: history 893, copy 997, paste 591. The flash
            // button also needs embedded mode and setting 897.
            if (this.historyButton != null) {
                if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 893) != 0L) {
                    this.historyButton.setVisibility(View.VISIBLE);
                } else {
                    this.historyButton.setVisibility(View.GONE);
                }
            }

            if (this.copyButton != null) {
                if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 997) != 0L) {
                    this.copyButton.setVisibility(View.VISIBLE);
                } else {
                    this.copyButton.setVisibility(View.GONE);
                }
            }

            if (this.pasteButton != null) {
                if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 591) != 0L) {
                    this.pasteButton.setVisibility(View.VISIBLE);
                } else {
                    this.pasteButton.setVisibility(View.GONE);
                }
            }

            if (embeddedMode && BelrarenEngineApi.getEngineLongValue(currentDictionary, 897) != 0L) {
                flashButton.setVisibility(View.VISIBLE);
            } else {
                flashButton.setVisibility(View.GONE);
            }

            // Edit is offered only while input is closed in embedded mode, with setting 896 on, a
            // user dictionary and qd accepting 65535.
            if (!focused && embeddedMode && BelrarenEngineApi.getEngineLongValue(currentDictionary, 896) != 0L && BelrarenEngineApi.hasUserDictionary(currentDictionary) && plecoengineJNI.qd(EngineHandle.getCPtr(currentDictionary), 65535L) ) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }

            // Outside tablets and landscape large non-split screens, the up and down buttons keep
            // whatever visibility they already have.
            if (BelrarenDroid.isTabletScreen || (landscape && BelrarenDroid.isLargeScreen && !this.isSplitScreenLayout())) {
                if (!focused && embeddedMode && BelrarenEngineApi.getEngineLongValue(currentDictionary, 895) != 0L) {
                    upButton.setVisibility(View.VISIBLE);
                    downButton.setVisibility(View.VISIBLE);
                } else {
                    upButton.setVisibility(View.GONE);
                    downButton.setVisibility(View.GONE);
                }
            }

            // search(0) runs when a non-keyboard input closes, or when an open input switches to
            // the keyboard from another mode.
            if ((inputOpen && !focused && inputMode != InputMode.KEY) || (newInputMode == InputMode.KEY && inputMode != newInputMode && focused && inputOpen)) {
                search(0);
            } else if (!inputOpen && focused) {
                inputMode = newInputMode;
            }
            // Closing input in embedded mode drops a pending 4691 message and calls aft for the
            // active tab.
            if (inputOpen && !focused && embeddedMode) {
                uiHandler.removeMessages(4691);
                plecoengineJNI.aft(ActiveTab.getCPtr(activeTab));
            }
            // Any change away from open handwriting removes its fragment and hides the partial
            // container. The buttons are deselected only when another input is opening, because
            // onResume resets them otherwise.
            if (!focused || newInputMode != InputMode.HWR) {
                if (handwritingFragment != null) {
                    try {
                        androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
                        fm.getClass();
                        androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();

                        trans.remove(handwritingFragment);
                        trans.commitAllowingStateLoss();
                        findRootView(R.id.BelrarenPartialInputContainer).setVisibility(View.GONE);
                    } catch (IllegalStateException e) {}
                    handwritingFragment = null;
                }
                if (focused) {
                    this.searchHwrButton.setSelected(false);
                    this.menuHwrButton.setSelected(false);
                }
                if (inputOpen && inputMode == InputMode.HWR) {
                    this.searchField.clearComposingText();
                }
            }
            if (!focused || newInputMode != InputMode.RAD) {
                if (this.radicalFragment != null) {
                    restoreScrollPending = true;
                    View scroll = this.radicalFragment.resultsScroll;
                    // Saves the scroll offset so that a later RadicalFragment can return to it.
                    this.savedScrollY = scroll == null ? 0 : scroll.getScrollY();
                    try {
                        androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
                        fm.getClass();
                        androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();
                        trans.remove(this.radicalFragment);

                        trans.commitAllowingStateLoss();
                        findRootView(R.id.BelrarenPartialInputContainer).setVisibility(View.GONE);
                    } catch (IllegalStateException e) {}

                    this.radicalFragment = null;
                }

                if (focused) {
                    this.searchRadButton.setSelected(false);
                    this.menuRadButton.setSelected(false);
                }
            }

            // Leaving the keyboard hides the soft keyboard. Pending 4664 and 4676 messages are
            // removed first, so at most one retry is queued, and 4676 is sent 500 ms later if
            // hiding reports false. Any error while checking the default input method is ignored.
            if (!focused || newInputMode != InputMode.KEY) {
                this.searchField.setRawInputType(InputType.TYPE_CLASS_TEXT);
                this.searchField.setTextIsSelectable(true);
                try {
                    String current = Settings.Secure.getString(getActivity().getContentResolver(), "default_input_method");
                    if (current.startsWith("kl.ime.oh")) {
                        this.searchField.suppressIme = true;
                        this.searchField.setShowSoftInputOnFocus(false);
                    }
                } catch (Throwable t) {}

                uiHandler.removeMessages(4664);
                uiHandler.removeMessages(4676);
                InputMethodManager manager = (InputMethodManager) getActivityService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    boolean success = manager.hideSoftInputFromWindow(searchField.getApplicationWindowToken(), 0);
                    if (!success) {
                        Message msg = new Message();
                        msg.what = 4676;
                        msg.obj = (Integer) (1);
                        uiHandler.sendMessageDelayed(msg, 500L);
                    }
                    if (focused) {
                        this.searchKeyButton.setSelected(false);
                        this.menuKeyButton.setSelected(false);
                    }

                }
            }

            if (focused) {
                int inputContainer = R.id.BelrarenInputContainer;
                if (newInputMode == InputMode.HWR) {
                    if (this.handwritingFragment == null) {
                        this.handwritingFragment = new HandwritingFragment();
                        handwritingFragment.listener = this;
                        if (this.savedHandwritingStrokesShort != null) {
                            this.handwritingFragment.setStrokePoints(this.savedHandwritingStrokesShort);
                            this.savedHandwritingStrokesShort = null;
                        }
                        // Setting 641 off places handwriting in the partial container at the
                        // bottom. Setting 646 does the same for radical input below.
                        // isSelectionEnabled reads the same two settings.
                        if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 641) == 0L) {
                            this.handwritingFragment.showTopDivider = true;
                            findRootView(R.id.BelrarenPartialInputContainer).setVisibility(View.VISIBLE);
                            inputContainer = R.id.BelrarenPartialInputContainer;
                        } else {
                            findRootView(R.id.BelrarenPartialInputContainer).setVisibility(View.GONE);
                        }
                        androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
                        fm.getClass();
                        androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();
                        trans.add(inputContainer, this.handwritingFragment, null);
                        trans.commitAllowingStateLoss();
                    } else {
                        this.handwritingFragment.listener = this;
                    }
                    this.searchField.suppressIme = true;
                    this.searchField.setShowSoftInputOnFocus(false);
                    this.searchHwrButton.setSelected(true);
                    this.menuHwrButton.setSelected(true);
                } else if (newInputMode == InputMode.RAD) {
                    if (this.radicalFragment == null) {
                        this.radicalFragment = new RadicalFragment();
                        this.radicalFragment.mainController = this;
                        // A fragment dropped by a view rebuild restores its own state. A fragment
                        // closed by setInputOpen gets the saved scroll offset instead: immediately
                        // when it is already resumed, otherwise through pendingRestore and
                        // pendingCount.
                        if (this.radicalPendingShow) {
                            this.radicalFragment.pendingRestore = true;
                            this.radicalPendingShow = false;
                        } else if (this.restoreScrollPending) {
                            RadicalFragment frag = this.radicalFragment;
                            int scrollY = this.savedScrollY;
                            if (frag.isResumed) {
                                ScrollView scroll = frag.resultsScroll;
                                if (scroll != null)
                                    scroll.scrollTo(0, scrollY);
                            } else {
                                frag.pendingRestore = true;
                                frag.pendingCount = scrollY;
                            }
                        }
                        if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 646) == 0L) {
                            this.radicalFragment.showTopDivider = true;
                            this.findRootView(R.id.BelrarenPartialInputContainer).setVisibility(View.VISIBLE);
                            inputContainer = R.id.BelrarenPartialInputContainer;
                        } else {
                            this.findRootView(R.id.BelrarenPartialInputContainer).setVisibility(View.GONE);
                        }
                        androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
                        fm.getClass();
                        androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();
                        trans.add(inputContainer, this.radicalFragment, null);
                        trans.commitAllowingStateLoss();
                    } else {
                        this.radicalFragment.mainController = this;
                    }
                    this.searchField.suppressIme = true;
                    this.searchField.setShowSoftInputOnFocus(false);
                    this.searchRadButton.setSelected(true);
                    this.menuRadButton.setSelected(true);
                } else if (newInputMode == InputMode.KEY) {

                    int oldInputType = this.searchField.getInputType();
                    int newInputType = getSearchInputType();
                    // A changed input type is applied with setInputType. Otherwise showing the
                    // soft keyboard on focus is turned back on directly.
                    if (oldInputType != newInputType) {
                        this.searchField.setInputType(newInputType);
                    } else {
                        this.searchField.suppressIme = false;
                        this.searchField.setShowSoftInputOnFocus(true);
                    }

                    this.searchField.setImeOptions(301989894);
                    this.uiHandler.removeMessages(4676);
                    this.uiHandler.removeMessages(4664);
                    InputMethodManager method = (InputMethodManager)getActivityService("input_method");
                    boolean result = false;
                    if (method != null) {
                        result = method.showSoftInput(this.searchField, 2);
                        method.restartInput(this.searchField);
                    }
                    // When no manager exists or showSoftInput reports false, message 4664 is sent
                    // 500 ms later.
                    if (result == false) {
                        Message msg = new Message();
                        msg.what = 4664;
                        msg.obj = (Integer)1;
                        uiHandler.sendMessageDelayed(msg, 500L);
                    }
                    this.searchKeyButton.setSelected(true);
                    this.menuKeyButton.setSelected(true);
                }
                this.focusSearchField();
                // The whole text is selected only when input opens from closed, so the first new
                // character replaces the old query.
                if (!inputOpen) {
                    this.searchField.selectAll();
                }
            }
            else{
                this.searchField.clearFocus();
                if(this.embeddedMode){
                    // Closing input in embedded mode makes the details pane and its divider
                    // visible.
                    detailsContainer.setVisibility(View.VISIBLE);
                    detailsDivider.setVisibility(View.VISIBLE);
                }
            }

            // inputOpen is set before updateQuickInputBar, which reads it. The mode is persisted
            // in setting 56, which onCreate reads back on the next creation.
            this.inputOpen = focused;
            this.updateQuickInputBar();
            this.inputMode = newInputMode;
            BelrarenEngineApi.setEngineLongPair(this.currentDictionary, 56, this.inputMode.ordinal);
            // INVISIBLE keeps the list's layout space while full-screen handwriting or radical
            // input covers it.
            if (!inputOpen || !isSelectionEnabled()) {
                resultList.setVisibility(View.VISIBLE);
            } else {
                resultList.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final Rect getEndRect() {
        return null;
    }

    @Override
    public final void onDestroy() {
        // The queue is cleared and stopped before a ClipMonitorDelayedTask is added, and this
        // happens even when currentDictionary is null.
        super.onDestroy();

        TaskQueue queue = this.searchQueue;
        if (queue != null) {
            queue.clear();
            this.searchQueue.stop();
            this.searchQueue.add(new ClipMonitorDelayedTask((byte) 4));
        }
        if (this.currentDictionary == null)
            return;
        if(tts != null){
            tts.shutdown();
        }
        BelrarenDroid logic = getBelrarenDroid();
        logic.persistEngineState();
    }

    /**
     * With clear, only the loading state is reset and the list redrawn. Otherwise the entry count
     * becomes bfo plus aiy (when listHandle exists) and the search state is mapped like
     * QuickBarMode, where an unknown value goes to Preconditions3 and returns. Every header and
     * row flag is then recomputed. The engine's current position from bfp goes through ep, is
     * highlighted only in embedded mode, and is handed to a DelayedAction posted on the list.
     */
    public final void refreshResults(boolean clear) {
        if (clear) {
            //Clear cached list
            EntryListAdapter2 listAdapter = this.resultAdapter;
            listAdapter.loading = false;
            listAdapter.notifyDataSetChanged();
            return;
        }

        int cardCount = (int) plecoengineJNI.bfo(ActiveTab.getCPtr(activeTab));
        int totalEntries = listHandle != null ? cardCount + plecoengineJNI.aiy(listHandle.nativeHandle, listHandle) : cardCount;

        EntryListAdapter2 adapter = this.resultAdapter;
        adapter.loading = false;
        adapter.entryCount = totalEntries;

        int searchStateInt = plecoengineJNI.aht(ActiveTab.getCPtr(activeTab));
        SearchState[] searchStates = SearchState.VALUES;
        SearchState searchState;
        if (searchStateInt >= searchStates.length || searchStateInt < 0 || (searchState = searchStates[searchStateInt]).value != searchStateInt) {
            int i = 0;
            while (true) {
                if (i >= searchStates.length) {
                    Preconditions3.illegalArgument("No enum " + SearchState.class + " with value " + searchStateInt);
                    return;
                }
                searchState = searchStates[i];
                if (searchState.value == searchStateInt) {
                    break;
                }
                i++;
            }
        }

        adapter.searchState = searchState;
        this.resultAdapter.showExtraRow = plecoengineJNI.ahv(ActiveTab.getCPtr(activeTab));
        this.resultAdapter.segmentedEnabled = this.hasListHeader();
        this.resultAdapter.showNewEntry = this.canEditUserEntry();
        EntryListAdapter2 listAdapter = this.resultAdapter;
        listAdapter.showShare = true;
        listAdapter.showMandarinAudio = this.showMandarinAudio();

        EntryListAdapter2 listAdapter2 = this.resultAdapter;
        listAdapter2.showTranslate = true;
        // Cantonese audio needs setting 429 on and the engine accepting CANTO_TTS, the same rule
        // hasListHeader counts.
        listAdapter2.showCantoneseAudio = BelrarenEngineApi.getEngineLongValue(currentDictionary, 429) == 0L ? false : BelrarenEngineApi.applyEngineEntry(currentDictionary, EngineFeature.CANTO_TTS, 0L);
        EntryListAdapter2 listAdapter3 = this.resultAdapter;
        BelrarenDroid logic = getBelrarenDroid();
        listAdapter3.showNewCard = logic != null && currentDictionary != null && listHandle != null && logic.showHeaderFlashcards;
        EntryListAdapter2 listAdapter4 = this.resultAdapter;
        BelrarenDroid logic2 = getBelrarenDroid();
        listAdapter4.showReport = logic2 != null && currentDictionary != null && logic2.showHeaderReader;
        EntryListAdapter2 listAdapter5 = this.resultAdapter;
        listAdapter5.hasResultList = listHandle != null;

        listAdapter5.notifyDataSetChanged();

        int curPos = (int) plecoengineJNI.bfp(ActiveTab.getCPtr(activeTab));

        if (listHandle != null) {
            curPos = plecoengineJNI.ep(listHandle.nativeHandle, listHandle, curPos);
        }

        if (embeddedMode) {
            this.resultAdapter.selectedPosition = curPos;
            this.resultAdapter.notifyDataSetChanged();
        } else {
            this.resultAdapter.selectedPosition = -1;
        }

        resultList.post(new DelayedAction((byte) 6, this, curPos));
    }

    @Override
    public final void onDestroyView() {
        if (searchField != null) {
            // Recorded for onCreateView's rebuild path without saved state, which reuses the text
            // and reopens input when the field was focused.
            inputWasOpen = searchField.isFocused();
            savedSearchText = searchField.getText();

        }

        if (intentReceiver != null) {
            // Matches the registerReceiver call in onCreateView, so each view build holds one
            // registration.
            getActivity().unregisterReceiver(intentReceiver);
        }

        getBelrarenDroid().persistEngineState();
        hasView = false;
        super.onDestroyView();
    }

    /**
     * With input open, the quick bar shows only when keepQuickBarWhileInput is set, and its shadow
     * is hidden. With input closed, it shows when setting 851 is on and the screen is large or not
     * in multi-window mode. The shadow is raised only when the bar changes from hidden to visible.
     */
    public final void updateQuickInputBar() {
        if (this.inputOpen) {
            if (this.keepQuickBarWhileInput) {
                if (this.quickInputBar.getVisibility() != View.VISIBLE) {
                    this.quickInputBar.setVisibility(View.VISIBLE);
                }
            } else if (this.quickInputBar.getVisibility() != View.GONE) {
                this.quickInputBar.setVisibility(View.GONE);
            }
            if (quickbarShadow != null) {
                this.quickbarShadow.setVisibility(View.GONE);
            }
        } else if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 851) != 0L && (largeScreen || !((BelrarenDroidMainActivity) getActivity()).isInMultiWindowMode())) {
            if (this.quickInputBar.getVisibility() != View.VISIBLE) {
                this.quickInputBar.setVisibility(View.VISIBLE);
                if (quickbarShadow != null) {
                    this.quickbarShadow.setVisibility(View.VISIBLE);
                    this.quickbarShadow.bringToFront();
                }
            }
        } else if (this.quickInputBar.getVisibility() != View.GONE) {
            this.quickInputBar.setVisibility(View.GONE);
            if (quickbarShadow != null) {
                this.quickbarShadow.setVisibility(View.GONE);
            }
        }
    }

    public final void updateSearchIcon() {
        if (this.activeTab == null || this.searchField == null)
            return;
        boolean useAltFont1 = plecoengineJNI.anr(ActiveTab.getCPtr(activeTab));
        // altFont is the inverse of anr, and the typeface is recomputed at once for the current
        // text.
        searchField.altFont = !useAltFont1;

        this.searchField.updateTypeface(searchField.getText());
        String iconSetting = plecoengineJNI.afp(ActiveTab.getCPtr(this.activeTab));
        // An empty or null icon string from afp leaves the current icon as it is.
        if (iconSetting == null || iconSetting.length() == 0) {
        } else {
            boolean useAltFont2 = plecoengineJNI.ank(ActiveTab.getCPtr(this.activeTab));
            boolean useAltFont3 = plecoengineJNI.ani(ActiveTab.getCPtr(this.activeTab));
            if (this.searchIconBitmap == null || this.searchIconKey == null || !iconSetting.equals(this.searchIconKey) || useAltFont2 != lastIconFlag1 || useAltFont3 != lastIconFlag2) {
                // Example: large icons on, ank true and ani false give flags 0x1 | 0x4 = 0x5. The
                // bitmap is rebuilt only when the icon string or either flag differs from the
                // cached values.
                int flags = this.useLargeIcons ? 0x1 : 0;
                if (useAltFont2) flags |= 0x4;
                if (useAltFont3) flags |= 0x8;
                this.searchIconBitmap = BelrarenDroid.createLabelBitmap(flags, iconSetting);
                this.searchIconKey = iconSetting;
                this.lastIconFlag1 = useAltFont2;
                this.lastIconFlag2 = useAltFont3;
            }
            ImageView icon = this.searchIconButton;
            if (icon != null && this.searchIconBitmap != null) {
                icon.setImageBitmap(this.searchIconBitmap);
            }
        }
    }

    @Override
    public final Context getContext() {
        return getActivity();
    }

    @Override
    public final Handler getHandler() {
        return uiHandler;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuAction) {
        int id = menuAction.getItemId();
        // Previous and next entry are handled only while a details fragment exists. A pending 4691
        // message is removed before the request.
        if ((id == R.id.DetailsMenuPrevEntry || id == R.id.DetailsMenuNextEntry) && this.detailsFragment != null) {
            boolean isPrev = menuAction.getItemId() == R.id.DetailsMenuPrevEntry ? true : false;
            uiHandler.removeMessages(4691);
            if(isPrev){
                BelrarenEngineApi.setTabType(activeTab, CardTypes.PREV_ENTRY, -1);
            } else {
                BelrarenEngineApi.setTabType(activeTab, CardTypes.NEXT_ENTRY, -1);
            }
            processActionResult();
            return true;
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.currentDictionary == null)
            return;
        if (this.searchField != null) {
            this.inputWasOpen = this.searchField.isFocused();
            this.savedSearchText = this.searchField.getText();
        }
        // Input that was open from the drawer is reopened on the next resume.
        if(this.drawerInputWasOpen && this.reopenInputOnResume)
            this.showInputOnResume = true;

        BelrarenDroid logic = getBelrarenDroid();
        logic.getClass();
        long ts = BelrarenDroidMainActivity.getClipboardTimestamp(logic);
        // A non-zero clipboard timestamp is stored in setting 84. Zero leaves the stored value
        // unchanged.
        if (ts != 0L) {
            BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 84L, ts);
        }

        if (inputMode == InputMode.KEY) {
            InputMethodManager mgr = (InputMethodManager) getActivityService(Context.INPUT_METHOD_SERVICE);
            if (mgr != null)
                mgr.hideSoftInputFromWindow(this.searchField.getApplicationWindowToken(), 0);
        }

        this.paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (this.currentDictionary == null)
            return;

        this.paused = false;

        if (!this.firstResume)
            drawerInputWasOpen = false;

        // Focuses the field and posts SearchRunnable kind 2. inputWasOpen is set to true so that
        // the keyboard branch below shows the keyboard in this resume.
        if (this.showInputOnResume) {
            // show input now
            focusSearchField();

            this.uiHandler.post(new SearchRunnable(this, (byte)2));
            this.inputWasOpen = true;

            if (this.detailsFragment != null && (this.detailsFragment.popupWindow != null))
                this.detailsFragment.dismissPopup();
            this.showInputOnResume = false;
        }

        // The window is asked to keep the soft keyboard visible and resize for it. Message 4661 is
        // sent 500 ms later in any case. When showSoftInput reports false, the keyboard is toggled
        // and 4664 is queued for the same delay.
        if (this.inputWasOpen && inputMode == InputMode.KEY) {

            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            this.uiHandler.removeMessages(4664);
            this.uiHandler.removeMessages(4676);
            InputMethodManager mgr = (InputMethodManager) getActivityService(Context.INPUT_METHOD_SERVICE);
            boolean result = false;
            if (mgr != null) {
                result = mgr.showSoftInput(this.searchField, 2);
            }
            uiHandler.sendEmptyMessageDelayed(4661, 500);
            if (!result) {
                mgr.toggleSoftInput(1, 0);
                Message msg = new Message();
                msg.what = 4664;
                msg.obj = (Integer) 1;

                if (Build.MANUFACTURER.equals("HTC")) {
                    uiHandler.sendMessageDelayed(msg, 500L);
                } else {
                    uiHandler.sendMessageDelayed(msg, 500L);
                }
            }
        } else {
            // With no keyboard to show, the field accepts plain text and the keyboard is hidden.
            // If hiding reports false, 4676 is sent 500 ms later.
            this.searchField.setRawInputType(InputType.TYPE_CLASS_TEXT);
            this.searchField.setTextIsSelectable(true);
            this.uiHandler.removeMessages(4664);
            this.uiHandler.removeMessages(4676);
            InputMethodManager mgr = (InputMethodManager) getActivityService(Context.INPUT_METHOD_SERVICE);
            boolean connected = false;
            if(mgr != null)
                connected = mgr.hideSoftInputFromWindow(this.searchField.getApplicationWindowToken(), 0);

            if(!connected){
                Message msg = new Message();
                msg.what = 4676;
                msg.obj = (Integer)1;
                uiHandler.sendMessageDelayed(msg, 500L);
            }
        }

        if (this.viewCreated) {
            this.resultList.setDrawingCacheEnabled(true);

            // Only the button for the mode that is actually open keeps its selected state.
            if (!(inputOpen && inputMode == InputMode.HWR)) {
                this.searchHwrButton.setSelected(false);
                this.menuHwrButton.setSelected(false);
            }

            if (!(inputOpen && inputMode == InputMode.RAD)) {
                this.searchRadButton.setSelected(false);
                this.menuRadButton.setSelected(false);
            }

            if (!(inputOpen && inputMode == InputMode.KEY)) {
                this.searchKeyButton.setSelected(false);
                this.menuKeyButton.setSelected(false);
            }

            // Colours are reapplied once after each view build, using
            // BelrarenDroid.backgroundColor.
            this.resultList.setBackgroundColor(BelrarenDroid.backgroundColor);
            this.resultList.setCacheColorHint(BelrarenDroid.backgroundColor);
            this.resultList.setDrawingCacheBackgroundColor(BelrarenDroid.backgroundColor);
            this.resultList.invalidate();

            this.resultAdapter.notifyDataSetChanged();
        }

        if (lastSearchText != null) {
            // setText runs only when the text differs, to avoid a redundant search. selectAll
            // makes the next typed character replace the restored query.
            String curText = searchField.getText().toString();
            String restoredTextStr = lastSearchText.toString();
            if (!(curText == null ? false : curText.equals(restoredTextStr)))
                searchField.setText(lastSearchText);
            searchField.selectAll();

            lastSearchText = null; // one time only
        }

        // onDictionaryChanged increments BelrarenDroid.lastUpdateTime. A change made while this
        // fragment was away therefore triggers a fresh search here, and lastUpdateCounter catches
        // up at the end.
        if(refreshSearchOnResume || BelrarenDroid.lastUpdateTime > lastUpdateCounter){
            plecoengineJNI.afs(ActiveTab.getCPtr(activeTab));
            search(0x1L);
        }

        getBelrarenDroid().getClass();

        if (BelrarenDroid.hasSupportLicense()) {
            resultAdapter.notifyDataSetChanged();
        }

        // Applies the result of an edit started from the context menu, once, after returning from
        // the editor.
        if (pendingEntryEdit) {
            processActionResult();
            pendingEntryEdit = false;
        }

        viewCreated = false;

	    firstResume = false;

        lastUpdateCounter = BelrarenDroid.lastUpdateTime;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Nothing is saved before the first resume, so onCreateView then treats the bundle as empty.
        if (!firstResume) {
            if(searchField != null){
                outState.putBoolean("inputWasOpen", this.searchField.isFocused());
                outState.putString("lastSearchText", this.searchField.getText().toString());
            }

            if (pendingUri != null)
                outState.putParcelable("pendingstilluri", pendingUri);

            if (this.drawerInputWasOpen && this.reopenInputOnResume) {
                outState.putBoolean("drawerInputSavedOpen", true);
            }

            if (embeddedMode && detailsFragment != null) {
                outState.putString("cur_tab_tag", detailsFragment.currentTab);
            }
            else if (currentTabTag != null) {
                outState.putString("cur_tab_tag", currentTabTag);
            }

            outState.putBoolean("refreshSearchOnResume", refreshSearchOnResume);
        }
    }

    @Override
    public final void setSelectionMode(boolean touched) {
            // A touch first removes any highlight while keeping its character, and stops there if
            // the field held a highlight span. Otherwise, with keyboard input open, it asks for
            // the soft keyboard.
            if (touched && (clearHighlightSpan(false))) {
                return;
            } else if (touched && inputOpen && inputMode == InputMode.KEY) {
                InputMethodManager mgr = (InputMethodManager) getActivityService(Context.INPUT_METHOD_SERVICE);
                if (mgr != null)
                    mgr.showSoftInput(searchField, 1);
            }

    }

    @Override
    public final void onClick(View v) {
        // Each branch below falls through to the processActionResult call at the end, which
        // applies requests such as this CYCLE_DICTS.
        if (v == searchIconButton) {
            uiHandler.removeMessages(4691);
            BelrarenEngineApi.setTabType(activeTab, CardTypes.CYCLE_DICTS, -1);
        } else if (v == clearButton) {
            // clear the search, keeping a leading '#' when setting 123 is on
            if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 123) != 0L) {
                String hashtag = String.format(Locale.US, "%c", (char) 35);
                Editable text = searchField.getText();
                if (text != null && text.toString().startsWith(hashtag)) {
                    searchField.setText(hashtag);
                    searchField.setSelection(1);
                } else {
                    searchField.setText("");
                }
            } else {
                searchField.setText("");
            }
            // afterTextChanged is also called directly after setText, with a null editable, which
            // it does not read.
            afterTextChanged(null);
            focusSearchField();

            Message msg = new Message();
            msg.what = 4663;
            uiHandler.sendMessageDelayed(msg, 500);
        } else if (v == searchHwrButton || v == quickHwrButton || v == menuHwrButton) {
            int start = -1;
            int end = -1;
            // Pressing the bar's handwriting button while input is open closes and reopens input
            // in handwriting mode, keeping the selection across the switch.
            if (inputOpen && v == searchHwrButton) {
                start = searchField.getSelectionStart();
                end = searchField.getSelectionEnd();
                setInputOpen(false);
            }
            setInputOpen(true, InputMode.HWR);
            if (start >= 0) {
                searchField.setSelection(start, end);
            }
        } else if (v == searchRadButton || v == quickRadButton || v == menuRadButton) {
            restoreScrollPending = false;
            setInputOpen(true, InputMode.RAD);
        } else if (v == searchKeyButton || v == quickKeyButton || v == menuKeyButton) {
            // A second press on the bar's keyboard button, while the keyboard is already open,
            // only asks the keyboard to show. A result of 0
            // (InputMethodManager.RESULT_UNCHANGED_SHOWN) then toggles it.
            if (!(inputOpen && v == searchKeyButton && inputMode == InputMode.KEY)) {
                setInputOpen(true, InputMode.KEY);
                search(embeddedMode ? 0x1L : 0);
            } else {
                final InputMethodManager mgr = (InputMethodManager) getActivityService(Context.INPUT_METHOD_SERVICE);
                if (mgr != null)
                    mgr.showSoftInput(searchField, 2, new ResultReceiver(null) {
                        @Override
                        protected void onReceiveResult(int r, Bundle b) {
                            if (r == 0) {
                                mgr.toggleSoftInput(2, 0);
                            }
                        }
                    });
            }
        } else if (v == searchOcrButton || v == quickOcrButton || v == menuOcrButton) {
            openOcr();
        } else if (v == searchVoxButton || v == quickVoxButton || v == menuVoxButton) {
            if (isSpeechRecognitionAvailable()) {
                Intent recognize = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                recognize.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                recognize.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.android.billingclient");
                int lang = (int) BelrarenEngineApi.getEngineLongValue(currentDictionary, 926);
                VoiceInputLanguage language;

                try {
                    language = VoiceInputLanguage.fromValue(lang);
                } catch (IllegalArgumentException e) {
                    language = VoiceInputLanguage.MANDARIN;
                }

                // Stored language values: English maps to en-US, Cantonese to yue-HK, and anything
                // else to Mandarin, as cmn-TW when setting 50 is on and cmn-CN otherwise. An
                // unknown stored value counts as Mandarin, as in onActivityResult.
                if (language == VoiceInputLanguage.ENGLISH)
                    recognize.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                else if (language == VoiceInputLanguage.CANTONESE)
                    recognize.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "yue-HK");
                else if (BelrarenEngineApi.getEngineLongValue(currentDictionary, 50) != 0L)
                    recognize.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "cmn-TW");
                else
                    recognize.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "cmn-CN");

                recognize.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak a word to look it up");
                // Result code 4662 is handled in onActivityResult, which puts the first recognised phrase into
                // the field.
                startActivityForResult(recognize, 4662);
            } else {
                BelrarenDroid.showCharSequenceDialog(getActivity(), "Recognizer not available", "Sorry, speech recognition does not appear to be availalble on your system, or is not currently accessible because it requires an active internet connection.");
            }
        } else if (v == historyButton) {
            PopupMenu sub = new PopupMenu(getActivity(), v);

            // At most 10 history entries are listed. Empty ones are skipped, and angle brackets
            // are stripped before they become menu items.
            int historyCount = plecoengineJNI.afr(ActiveTab.getCPtr(activeTab));
            if (historyCount > 10) {
                historyCount = 10;
            }

            for (int i = 0; i < historyCount; i++) {
                String history = plecoengineJNI.By(ActiveTab.getCPtr(activeTab), i);

                if (history == null || history.length() == 0) {
                    continue;
                }

                history = history.replaceAll("[<>]", "");
                sub.getMenu().add(history);
            }

            sub.setOnMenuItemClickListener(new MenuItemClickHandler(this, (byte) 2));
            sub.show();
        } else if (v == copyButton) {
            if (searchField.getText() != null) {
                ClipboardManager mgr = (ClipboardManager) getActivityService(Context.CLIPBOARD_SERVICE);
                mgr.setPrimaryClip(ClipData.newPlainText("Belraren Entry Text", searchField.getText()));

                Toast.makeText(getActivity(), "Copied \"" + searchField.getText() + "\" to Clipboard", 0).show();
            }
        } else if (v == pasteButton) {
            try {
                ClipboardManager mgr = (ClipboardManager) getActivityService(Context.CLIPBOARD_SERVICE);
                // A missing or unreadable clip throws and is ignored, which leaves the field
                // unchanged.
                CharSequence seq1 = mgr.getPrimaryClip().getItemAt(0).coerceToText(getActivity());
                searchField.setText(seq1);
                searchField.setSelection(seq1.length());
            } catch(Exception e) {}

        } else if (v == upButton || v == downButton) {
            boolean isUp = v == upButton ? true : false;
            uiHandler.removeMessages(4691);
            if(isUp) { BelrarenEngineApi.setTabType(activeTab, CardTypes.PREV_ENTRY, -1); }
            else { BelrarenEngineApi.setTabType(activeTab, CardTypes.NEXT_ENTRY, -1); }
            processActionResult();
        } else if (v == flashButton) {
            if(detailsFragment != null)
                detailsFragment.addHeadwordToFlash();
        } else if (v == editButton) {
            if(detailsFragment != null)
                detailsFragment.openEditEntry();
        }

        // Runs after every click, including clicks that placed no request on the tab.
        processActionResult();
    }

    @Override
    public final void onConfigurationChanged(Configuration cfg) {
        super.onConfigurationChanged(cfg);
        // Attaching a hardware keyboard opens keyboard input. Detaching it closes input and, in
        // embedded mode, reselects the engine's current entry the same way refreshResults does.
        if (cfg.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            searchField.requestFocus();
            setInputOpen(true, InputMode.KEY);
        } else if (cfg.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            searchField.clearFocus();
            setInputOpen(false);
            if (embeddedMode) {
                int index = (int) plecoengineJNI.bfp(ActiveTab.getCPtr(activeTab));
                if (listHandle != null) {
                    index = plecoengineJNI.ep(listHandle.nativeHandle, listHandle, index);
                }
                this.resultAdapter.selectedPosition = index;

                resultAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getActivity().getMenuInflater();

        // With zero entries the list shows only helper rows, so no entry menu is built.
        if (resultAdapter.entryCount == 0) {
            return;
        }

        // The row is converted like in onContextItemSelected: minus the header row, then through
        // eo.
        int menuIndex = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        if(listHandle != null) {
            if (hasListHeader())
                menuIndex--;
            menuIndex = plecoengineJNI.eo(listHandle != null ? listHandle.nativeHandle : 0L, listHandle, menuIndex);
        }

        inflater.inflate(R.menu.main_entry, menu);

        if (!BelrarenEngineApi.hasUserDictionary(currentDictionary) || !plecoengineJNI.ahw(ActiveTab.getCPtr(activeTab), menuIndex)) {
            menu.removeItem(R.id.MainEntryEdit);
            menu.removeItem(R.id.MainEntryDelete);
        }

        if (!BelrarenEngineApi.applyEngineEntry(currentDictionary, EngineFeature.AUDIO, 0L)) {
            menu.removeItem(R.id.MainEntryPlayAudio);
        }

        // When ano is true, all pronunciation items go. Otherwise Mandarin items go when setting
        // 91 holds BLANK, and Cantonese items go when 429 is off.
        if (plecoengineJNI.ano(ActiveTab.getCPtr(activeTab))) {
            menu.removeItem(R.id.MainEntryCopyPron);
            menu.removeItem(R.id.MainEntryCopyPronToInput);
            menu.removeItem(R.id.MainEntryCopyCantoPron);
            menu.removeItem(R.id.MainEntryCopyCantoPronToInput);
        } else {
            if(BelrarenEngineApi.getEngineLongValue(currentDictionary, 91) == PronunciationMode.BLANK.ordinal){
                menu.removeItem(R.id.MainEntryCopyPron);
                menu.removeItem(R.id.MainEntryCopyPronToInput);
            }

            if(BelrarenEngineApi.getEngineLongValue(currentDictionary, 429) == 0L) {
                menu.removeItem(R.id.MainEntryCopyCantoPron);
                menu.removeItem(R.id.MainEntryCopyCantoPronToInput);
            }
        }

        int category = (int) BelrarenEngineApi.getEngineLongValue(currentDictionary, 83);

        // afk gives 0, 1 or 2 for the entry and the category from setting 83. With
        // hasSupportLicense, FlashInfo stays and the remove items go: 0 leaves AddToFlash, 2
        // leaves AddToFlashCategory, and 1 leaves neither add item. Without the license, FlashInfo
        // goes: 0 leaves only AddToFlash, 2 leaves AddToFlashCategory and RemoveFromFlash, and 1
        // leaves both remove items, RemoveFromFlashCategory only when the category is positive.
        int flashState = plecoengineJNI.afk(ActiveTab.getCPtr(activeTab), menuIndex, category);
        if (BelrarenDroid.hasSupportLicense()) {
            if (flashState == 0) {
                menu.removeItem(R.id.MainEntryAddToFlashCategory);
            } else if (flashState == 2) {
                menu.removeItem(R.id.MainEntryAddToFlash);
            } else if (flashState == 1) {
                menu.removeItem(R.id.MainEntryAddToFlashCategory);
                menu.removeItem(R.id.MainEntryAddToFlash);
            }
            menu.removeItem(R.id.MainEntryRemoveFromFlashCategory);
            menu.removeItem(R.id.MainEntryRemoveFromFlash);
        } else {
            menu.removeItem(R.id.MainEntryFlashInfo);
            if (flashState == 0) {
                menu.removeItem(R.id.MainEntryAddToFlashCategory);
                menu.removeItem(R.id.MainEntryRemoveFromFlash);
                menu.removeItem(R.id.MainEntryRemoveFromFlashCategory);
            } else if (flashState == 2) {
                menu.removeItem(R.id.MainEntryAddToFlash);
                menu.removeItem(R.id.MainEntryRemoveFromFlashCategory);
            } else if (flashState == 1) {
                menu.removeItem(R.id.MainEntryAddToFlash);
                menu.removeItem(R.id.MainEntryAddToFlashCategory);
                if (category <= 0) {
                    menu.removeItem(R.id.MainEntryRemoveFromFlashCategory);
                }
            }
        }
        menu.setHeaderTitle("Cidian");
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent e) {
        // The done action or an Enter key event closes input and reports the event as consumed.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (e != null && e.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            setInputOpen(false);
            return true;
        }
        return false;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Focus gained while input is closed starts radical input at the top rather than at a
            // saved scroll offset.
            if (!this.inputOpen)
                this.restoreScrollPending = false;
        }

        updateSearchBars(hasFocus);
        try {
            // setInputOpen itself moves focus, through focusSearchField or clearFocus, which can
            // call this method again.
            setInputOpen(hasFocus);
        } catch(StackOverflowError e) {}
    }


    @Override
    public final void onInit(int i) {
        // On failure tts is cleared, so the next playAudio runs the voice-data check again. On
        // success the current headword is spoken at once, completing the request from playAudio.
        if (i == TextToSpeech.ERROR) {
            tts = null;
            return;
        }
        String str = BelrarenEngineApi.getTabText(activeTab, false, false);
        tts.speak(str, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        if (parent == resultList) {
            // With no entries the rows are helper items. Positions are first shifted to a fixed
            // numbering: 1 browser, 2 new entry, 3 history, 4 tips, 5 manual. Example: browse row
            // hidden and ahv false, so a tap on row 1 becomes 2, then 3, and opens history.
            if (resultAdapter.entryCount == 0) {
                if(!getBelrarenDroid().showBrowseRow) {
                    pos++;
                }
                if(pos > 1 && !plecoengineJNI.ahv(ActiveTab.getCPtr(activeTab)))
                    pos++;
                if(pos == 1) {
                    long ptr = plecoengineJNI.alo(ActiveTab.getCPtr(activeTab));
                    SWIGTYPE_p__BelrarenBrowserView browserView = ptr != 0L ? new SWIGTYPE_p__BelrarenBrowserView(ptr) : null;
                    if(browserView != null) {
                        DictBrowserFragment declaredFragment = new DictBrowserFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("com.belraren.chinesesystem.parcel.browser", browserView);
                        declaredFragment.setArguments(bundle);
                        navigator.showPageWhenReady(declaredFragment);
                        return;
                    }
                }
                else if(pos == 2)
                {
                    addUserEntry(null, false);
                }
                else if(pos == 3)
                {
                    HistoryFragment fragment = new HistoryFragment();
                    navigator.showPageWhenReady(fragment);
                }
                else if(pos == 4)
                {
                    BelrarenDroid.showCharSequenceDialog(getActivity(), "Search Tips", "You can search the dictionary using characters (你好), Pinyin with (ni3hao3) or without (nihao) tones, Pinyin and characters together (你hao), or English (hello).\n\nTo enter characters, tap on the paintbrush icon below the search box for handwriting input (if installed), or the puzzle piece icon for a traditional radical input table.\n\nFor words like \"man\" that are valid both in English and Pinyin, tap on the button at the top right corner of the screen to switch between languages.\n\nWith Pinyin, there's no need to separate syllables with spaces or apostrophes, and entering a 'u' will search for both regular 'u's (lu) and umlauts (lü).\n\nSearch with wildcards by entering a ? to replace one character or * to replace any number of them.\n\nTo view words containing a single character, tap on that character's search result and then select the \"WORDS\" tab; you can also view character components via the \"CHARS\" tab, and example sentences for both single characters and multi-character words via the \"SENTS\" tab.\n\nIf you've installed an English-to-Chinese dictionary add-on, you'll see two different [E] icons at the top right corner of the screen; the hollow one searches for Chinese-to-English entries containing your current English word, the filled-in one searches for entries in English-to-Chinese dictionaries.");
                }
                else if(pos == 5) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(this.getString(R.string.manual_url)));
                    try {
                        startActivity(intent);
                    } catch(Exception e) {
                        BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Error", "Sorry, it seems that your device does not allow apps to open a web browser directly; instead, open up your web browser app and " +
                                "type cidian.example/anmanual into the address bar to access our " +
                                "instruction manual.");
                    }
                }
            } else {
                // Row 0 is the header and does nothing. The remaining rows are shifted down one
                // before eo converts them.
                if (hasListHeader())
                {
                    if (pos == 0)
                    {
                        return;
                    }
                    else {
                        pos--;
                    }
                }

                boolean wasEmbedded = embeddedMode;
                int entryIndex = pos;
                if (listHandle != null) {
                    entryIndex = plecoengineJNI.eo(listHandle.nativeHandle, listHandle, pos);
                }

                // A negative index from eo selects nothing. In embedded mode only the pane below
                // still reacts, by closing input.
                if (entryIndex >= 0) {
                    BelrarenEngineApi.setTabLong(activeTab, entryIndex);
                    processActionResult();

                    if (embeddedMode) {
                        resultAdapter.selectedPosition = pos;
                        resultAdapter.notifyDataSetChanged();
                    } else {
                        resultAdapter.selectedPosition = -1;
                    }

                    // Outside embedded mode the entry opens in its own DetailsFragment, with the
                    // keyboard hidden first. The hz flag is added when the field contains a CJK
                    // character.
                    if (!wasEmbedded && navigator != null) {
                        SWIGTYPE_p__BelrarenMiniView view2 = BelrarenEngineApi.getTabMiniView(activeTab);
                        InputMethodManager mgr = (InputMethodManager) getActivityService(Context.INPUT_METHOD_SERVICE);
                        if (mgr != null)
                            mgr.hideSoftInputFromWindow(searchField.getApplicationWindowToken(), 0);
                        DetailsFragment dialog = new DetailsFragment();
                        Bundle args = new Bundle();
                        args.putParcelable("com.belraren.chinesesystem.parcel.miniview", view2);
                        args.putBoolean("details_spawned_from_main", true);
                        if(BelrarenDroid.containsCjkCharacter(searchField.getText())) {
                            args.putBoolean("details_spawned_from_hz", true);
                        }

                        dialog.setArguments(args);

                        navigator.showPageWhenReady(dialog);
                    }
                }
                // In embedded mode a tap also drops a pending 4691 message and closes open input,
                // so the details pane becomes visible.
                if (embeddedMode) {
                    uiHandler.removeMessages(4691);
                    if (inputOpen) {
                        searchField.clearFocus();
                        setInputOpen(false);
                    }
                }
            }
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        if (v == searchIconButton) {
            CardTypes kind = CardTypes.CYCLE_DICTS;
            // Labels come from afq and Bo for the CYCLE_DICTS kind. SearchDialogListener receives
            // the chosen index.
            int listLength = (int) plecoengineJNI.afq(ActiveTab.getCPtr(activeTab), kind.value);
            CharSequence[] currentIndexList = new CharSequence[listLength];

            for (int sourceIdx = 0; sourceIdx < listLength; ++sourceIdx) {
                currentIndexList[sourceIdx] = plecoengineJNI.Bo(ActiveTab.getCPtr(activeTab), kind.value, sourceIdx);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Choose a dictionary");
            builder.setItems(currentIndexList, new SearchDialogListener(this, (byte) 1));
            builder.create().show();
            return true;
        } else if (v == searchVoxButton || v == quickVoxButton || v == menuVoxButton) {
            String[] labels = getResources().getStringArray(R.array.pref_voxinput_entries);
            String[] values = getResources().getStringArray(R.array.pref_voxinput_values);
            int chosenIndex = (int) BelrarenEngineApi.getEngineLongValue(currentDictionary, 926);
            // Marks the label whose numeric value equals setting 926. Values that do not parse are
            // skipped, and only the first match is marked.
            for (int i = 0; i < values.length; i++) {
                try {
                    if (Integer.valueOf(values[i]).intValue() == chosenIndex && i < labels.length) {
                        labels[i] = "✔ " + labels[i];
                        break;
                    }
                } catch (NumberFormatException e) {}
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Choose a speech recognition language");
            builder.setItems(labels, new ClickHandler(this, values, v, (byte) 10));
            builder.create().show();
            return true;
        } else if (v == flashButton && this.detailsFragment != null) {
            this.detailsFragment.chooseFlashCategory(0xFFFF, 0, -1, false);
            return true;
        }

        return false;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Outside embedded mode, the first visible position is passed to amx whenever scrolling
        // stops.
        if (view == resultList && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !embeddedMode) {
            plecoengineJNI.amx(ActiveTab.getCPtr(activeTab),
                    view.getFirstVisiblePosition());
        }
        if (view == resultList) {
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The fast-scroll thumb stays visible while scrolling, and hideFastScrollRunnable
                // hides it 1000 ms after the list comes to rest.
                resultList.setFastScrollAlwaysVisible(true);
                uiHandler.removeCallbacks(hideFastScrollRunnable);
            } else {
                uiHandler.postDelayed(hideFastScrollRunnable, 1000L);
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onResultUpdated() {
    }

    @Override
    public final void onStrokeUndone() {
        // Undoing a stroke deletes the highlighted candidate character along with its highlight.
        clearHighlightSpan(true);
    }

    @Override
    public final void onUndoApplied(boolean enabled) {
    }

    @Override
    public final void onCharCommitted(char input) {
        // Committed characters are inserted highlighted, so the search is marked partial until the
        // highlight is cleared.
        insertChar(input, true);
    }

    @Override
    public final ToolbarHost getToolbarHost() {
        return this;
    }

    @Override
    public final String getSelectedText() {
        // Returns the text captured at the last list rebuild, not the live field text.
        return currentSearchText;
    }

    @Override
    public final void clearSelection() {
    }

    @Override
    public final void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public final void showCategoryPicker() {
        // Opens the same picker as addToFlashcards, with this fragment as target, so the choice
        // returns through onCategoriesChosen.
        CategoryPickerFragment picker = new CategoryPickerFragment();
        Bundle args = new Bundle();
        args.putBoolean("categorySkipRoot", true);
        args.putBoolean("categoryShowCreateNew", true);
        picker.setArguments(args);
        picker.setTargetFragment(this, 0);
        navigator.showPageWhenReady(picker);
    }

    @Override
    public final void stopSpeech() {
        // Stops the platform TextToSpeech only. Speech started through startSpeechPlayback is not
        // touched here.
        if (tts != null) {
            tts.stop();
        }
    }

}
