/*
 * Runs one flashcard test screen against the native engine, for the session that the main activity
 * keeps as activeFlashSession. User input reaches the engine in two ways: sendCommand queues a
 * 10982 message on the weak handler, while recordAnswer calls the engine directly and passes the
 * returned IntCounters to handleSessionEvents, which redraws only the parts whose flags are set.
 * rebuildTextViews renders the card text into reused line views whose tags map back into one
 * combined string stored in cardRef. Selection, highlighting and the popup reader all translate
 * indexes through findTextViewForRange. onCreate must find the active session and onCreateView
 * must build the views; after that, onResume replays the engine state with command 29 whenever
 * dataLoaded is false.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BelrarenEditText;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.BelrarenTextView;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.StrokeOrderBox;
import com.belraren.chinesesystem.TintedImageButton;
import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Screen for one running flashcard test. Button commands are posted to the handler as message
 * 10982 by sendCommand. recordAnswer passes an answer or command straight to the engine and
 * applies the returned IntCounters in handleSessionEvents. The session is the activity's
 * activeFlashSession; most methods stop once the two differ or sessionEnded is set.
 */
public class FlashSessionFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, KeyboardView.OnKeyboardActionListener, View.OnTouchListener, InkListener, StrokeOrderListener, TextViewListener, SelectionHost, TextView.OnEditorActionListener, CategoryChooserCallback, ContextActionListener, ApiCallback, OcrResultCallbacks {
    /**
     * Final, and set to true by the constructor. showHandwriting combines it with
     * handwritingActive to set clearAfterAdvance on each new handwriting fragment.
     */
    public final boolean defaultHwr;
    /**
     * First of the four answer fields. editFieldAt maps indexes 0 to 3 onto them in this order,
     * recordAnswer joins their text in the same order, and free-answer mode shows only this one.
     */
    public BelrarenEditText editField1;
    public BelrarenEditText editField2;
    public BelrarenEditText editField3;
    public BelrarenEditText editField4;
    /**
     * Visible only in free-answer mode. A click sends command 10, the same command that the
     * keyboard's -4 key and the IME done action send.
     */
    public Button answerButton;
    /**
     * Tab buttons that set tabMode to 2, 1 and 0 in that order. updateButtons marks only the
     * matching one as selected and loads that tab's command layout from the engine.
     */
    public ImageButton backTabButton;
    public ImageButton changeTabButton;
    public ImageButton testTabButton;
    /**
     * Six command slots filled by updateButtons. Slot four has two buttons: 4a when slot five is
     * empty, and 4b inside buttons2 when slot five is filled. styleButton stores the command
     * number as each button's tag, which onClick and onLongClick read back.
     */
    public Button commandButton1;
    public Button commandButton2;
    public Button commandButton3;
    public Button commandButton4a;
    public Button commandButton4b;
    public Button commandButton5;
    public Button commandButton6;
    /**
     * Multiple-choice buttons for choice indexes 0 to 4. onClick sends command 10 with the index
     * as its value, after a confirmation dialog when confirmChoice is set.
     */
    public Button mcButton1;
    public Button mcButton2;
    public Button mcButton3;
    public Button mcButton4;
    public Button mcButton5;
    /**
     * Stroke-test controls. The engine's stroke mode (auw), read in handleSessionEvents, decides
     * which of them are visible.
     */
    public Button strokeUndoButton;
    public Button strokeClearButton;
    public Button strokeReplayCorrectButton;
    public Button strokeReplayEnteredButton;
    public LinearLayout buttonBlock;
    public LinearLayout buttons2;
    public LinearLayout buttonsMc;
    /**
     * Custom KeyboardView whose keys arrive through onKey and handleKey. onResume loads the
     * jyutping or the pinyin key layout into it, as the session requires.
     */
    public KeyboardView freeAnswerKeyboard;
    public LinearLayout bottomTabs;
    public RelativeLayout strokeArea;
    public StrokeOrderBox strokeBox;
    public TextView strokePronLabel;
    public TextView strokeCountLabel;
    public TextView strokeReplayLabel;
    /**
     * Dictionary-bar buttons. onCreateView gives up, down, restore and dict the command tags 34,
     * 33, 35 and 32, so onClick sends them as generic commands. Commit has no tag and is matched
     * directly to command 36.
     */
    public ImageButton dictCommitButton;
    public ImageButton dictUpButton;
    public ImageButton dictDownButton;
    public ImageButton dictRestoreButton;
    public ImageButton dictDictButton;
    public LinearLayout dictBar;
    /**
     * Registered for the charset-toggled broadcast in onCreate and unregistered in onDestroy. It
     * reaches this fragment only through a WeakReference.
     */
    public WeakBroadcastReceiver broadcastReceiver;
    /**
     * Time of the last click that was handled. onClick drops any click that comes less than 100 ms
     * after it.
     */
    public long lastClickTime;
    /**
     * Engine handle taken in onCreate. When it is null, onCreate stops at once, and onCreateView,
     * onResume, onStop, onDestroyView and onSaveInstanceState all return early.
     */
    public EngineHandle appSession;
    /**
     * Created in onCreateView and reaches this fragment through a WeakReference. It carries the
     * 10982 command messages and the 10983, 10984, 10986 and 10987 messages that this class posts.
     */
    public WeakMessageHandler handler;
    /**
     * Compared by reference with the activity's activeFlashSession to tell whether this screen is
     * still current. It becomes null when handleSessionEvents ends the session or when
     * onCreateView finds another session active; most methods then do nothing.
     */
    public OptionalLong session;
    /**
     * Holds the combined card text written by rebuildTextViews and the selection range read by
     * computeHighlightRect, getSelectedText and scrollToCurrent. It is created in onCreateView and
     * flushed in onDestroyView.
     */
    public CardRef cardRef;
    /**
     * Time of the last speech started from a text link. putValue ignores speech links that arrive
     * within 1000 ms of it.
     */
    public long lastSpeakTime;
    /**
     * Raw card text last read from the engine by rebuildTextViews, before it is split into lines.
     */
    public String cachedText;
    /**
     * Set once the engine reports the session over. onClick, styleButton, updateTopField and
     * rebuildTextViews then stop. onSaveInstanceState stores it as finished, so a recreated
     * fragment returns early in onCreate.
     */
    public boolean sessionEnded;
    /**
     * Text size from the engine snapshot (ard), applied to line views in dp (unit 1). New line
     * views skip it when it is 0 or less, and rebuildTextViews also scales the bottom padding by
     * it.
     */
    public int textSizeValue;
    /**
     * BelrarenTextView lines, reused across cards. Each used view's tag is an int[]{start, end} range
     * in the combined document text. Views past the used ones carry a null tag, which ends every
     * scan over this list.
     */
    public ArrayList textViews;
    /**
     * Scrolls the card lines. Its scroll offset and screen position turn line coordinates into
     * screen coordinates for the popup reader and for scrollToCurrent.
     */
    public ScrollView scrollView;
    /**
     * Holds the line views in display order; it is hidden in stroke layout mode 4.
     */
    public LinearLayout textContainer;
    public View layoutRoot;
    /**
     * Non-null while the popup reader is shown. onTextScrolled opens a popup only while this is
     * null, and dismissPopup closes the popup and sets this back to null.
     */
    public PopupWindow popupWindow;
    public BelrarenPopupReaderView popupReader;
    /**
     * Combined-text index of the character last tapped to open the popup reader. clearSelection
     * sets it to -1, and computeHighlightRect uses it for the end handle only while it is 0 or
     * more.
     */
    public int lastTapIndex;
    /**
     * Position of the scroll view relative to the visible display frame. onTextScrolled measures
     * it, and computeHighlightRect adds it to every rectangle it returns.
     */
    public int xOffset;
    public int yOffset;
    /**
     * Top-bar texts that updateTopField fills from engine strings 0, 1 and 2.
     */
    public TextView topCountField;
    public TextView topField1;
    public TextView topField2;
    /**
     * Attached handwriting fragment, or null. showHandwriting adds a fragment only while this is
     * null, and removeHandwriting clears it.
     */
    public HandwritingFragment handwritingFragment;
    /**
     * When true, the handwriting fragment writes recognised characters into the answer fields
     * through onCharCommitted and onCharReplaced. When false it is a drawing pad, and
     * removeHandwriting keeps its strokes in savedDrawPoints.
     */
    public boolean handwritingActive = false;
    /**
     * Restored from saved state in onCreate and read only by the next answer-field reset, and only
     * when that reset keeps text. The reset clears these values whether it used them or not.
     */
    public int pendingCaretIndex;
    public String pendingText1;
    public String pendingText2;
    public String pendingText3;
    public String pendingText4;
    /**
     * False until onResume has replayed the engine state. onPause clears it, so every resume
     * replays again.
     */
    public boolean dataLoaded;
    /**
     * Tells the next answer-field reset to keep restored text instead of emptying the fields; that
     * reset clears the flag.
     */
    public boolean restoring;
    /**
     * Chooses the value passed with command 29 in onResume: 1 after a pause or after a restore
     * from saved state, 0 on the very first show.
     */
    public boolean restoredState;
    /**
     * Drawing-pad points kept while the pad is detached, and saved under saved_drawbox_points
     * across recreation. showHandwriting puts them back when it shows the pad outside answer mode.
     */
    public short[] savedDrawPoints;
    /**
     * True after the views are built. refreshFromEngine then applies colours and button styling
     * once and clears it.
     */
    public boolean redrawNeeded = true;
    /**
     * Set when the configuration reports a hardware keyboard exposed (hardKeyboardHidden 1,
     * HARDKEYBOARDHIDDEN_NO). While it is set, field resets and grading leave setKeyboardVisible
     * alone.
     */
    public boolean keyboardHidden;
    /**
     * Set in onCreateView from the orientation. leftDictBar can be true only in landscape, when
     * session setting 179 picks the left-bar layout.
     */
    public boolean landscape;
    public boolean leftDictBar;
    /**
     * Read from engine value 360 in onCreate. It picks the white icon variants, white field text
     * and dark backgrounds.
     */
    public boolean darkTheme = false;
    /**
     * Display density, which turns the dp amounts used here (3, 5 and 12) into pixels.
     */
    public float density;
    /**
     * Set before another page opens over this screen. The next refreshFromEngine, which onResume
     * runs, rebuilds the card text and clears it.
     */
    public boolean refreshPending;
    /**
     * Answer-field area. updateTextLayout shows it only in layout modes 3 and 5.
     */
    public LinearLayout textEditArea;
    public FrameLayout hwrContainer;
    /**
     * Current bottom tab: 0 for the test tab, 1 for the change tab, 2 for the back tab. The
     * multiple-choice buttons replace the command block only on tab 0.
     */
    public byte tabMode;
    /**
     * Layout mode from the engine snapshot. Mode 4 shows the stroke box instead of the text lines.
     */
    public int layoutMode;
    /**
     * mcActive is true while the engine shows multiple choice. confirmChoice makes a choice ask
     * for confirmation, and twoLineMc lets each choice wrap to two lines.
     */
    public boolean mcActive = false;
    public boolean confirmChoice = false;
    public boolean twoLineMc = false;
    /**
     * Set when onCreate found no active session. onCreateView then posts MainActivityTask 2 to the
     * activity and returns an empty view.
     */
    public boolean pendingFinish;
    /**
     * Set when refreshFromEngine posts RefreshTask 0; onCreateView and onStop clear it.
     */
    public boolean needsRedraw;
    /**
     * In this mode the user answers in editField1 with the system keyboard, the answer button or
     * the done key, and grading treats all fields as one.
     */
    public boolean freeAnswerMode;
    /**
     * Set for field mode 1. In this mode the fields use hanzi fonts, touching a focused field
     * opens handwriting, and touching a graded, locked field opens details for its character.
     */
    public boolean textEntryMode;
    /**
     * Whether the input area should replace the bottom buttons. onConfigurationChanged reads it to
     * restore the right state when a hardware keyboard is exposed or hidden.
     */
    public boolean inputVisible = false;
    /** Read by DigitInputWatcher (no auto-advance while set) and cleared by WeakMessageHandler 10984; nothing here sets them. */
    public boolean suppressInput;
    public Object pendingTask;

    public FlashSessionFragment() {
        this.defaultHwr = true;
        this.dataLoaded = false;
        this.restoring = false;
        this.restoredState = false;
    }

    /**
     * The engine value (auv) for score n is treated as seconds and split into whole hours, then
     * days and leftover hours. 183600 gives 51 h, so "\n(2 d, 3 h)"; 172800 gives 48 h, so "\n(2
     * days)". Any nonzero value under an hour yields "(0 days)". The result is empty when session
     * setting 184 is 0 or the value is 0.
     */
    public final String formatIntervalSuffix(final int n) {
        if (BelrarenEngineApi.getSessionInt(this.session, 184) != 0) {
            final long auv = plecoengineJNI.auv(OptionalLong.valueOf(this.session), n);
            if (auv != 0L) {
                final long n2 = auv / 3600L;
                final long n3 = n2 / 24L;
                final long n4 = n2 % 24L;
                if (n4 > 0L) {
                    return String.format(Locale.getDefault(), "\n(%d d, %d h)", Long.valueOf(n3), Long.valueOf(n4));
                }
                return String.format(Locale.getDefault(), "\n(%d days)", Long.valueOf(n3));
            }
        }
        return "";
    }

    /**
     * True only for a visible field whose last character is outside '0' to '6'. An empty or hidden
     * field gives false. onClick uses this to pick the field that a tone key should go to when no
     * edit field has focus.
     */
    public static boolean endsWithNonTone(final EditText editText) {
        if (editText.getVisibility() == View.VISIBLE) {
            final CharSequence text = editText.getText();
            if (text != null && text.length() != 0) {
                final char char1 = text.charAt(text.length() - 1);
                if (char1 < '0' || char1 > '6') {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies one KeyboardView key code. Positive codes are appended as that character to the
     * focused answer field. -5 (the Keyboard delete code) removes one character. -1 plays audio,
     * -3 posts message 10983, and -4 sends command 10. Character and delete keys are dropped when
     * no answer field has focus.
     */
    public final void handleKey(final int n) {
        if (n > 0) {
            final View currentFocus = this.getActivity().getCurrentFocus();
            // The %c conversion with an Integer writes the code point, so codes above the BMP
            // append a surrogate pair.
            if (currentFocus == this.editField1 || currentFocus == this.editField2 || currentFocus == this.editField3 || currentFocus == this.editField4) {
                ((EditText) currentFocus).getText().append(String.format(Locale.US, "%c", Integer.valueOf(n)));
                return;
            }
        }
        else if (n == -5) {
            final View currentFocus2 = this.getActivity().getCurrentFocus();
            if (currentFocus2 == this.editField1 || currentFocus2 == this.editField2 || currentFocus2 == this.editField3 || currentFocus2 == this.editField4) {
                final EditText editText = (EditText) currentFocus2;
                final int length = editText.getText().length();
                if (length > 0) {
                    editText.getText().delete(length - 1, length);
                    // The caret goes back to the new end of the text, here and for the previous
                    // field below.
                    editText.setSelection(length - 1);
                    return;
                }
                // An empty field steps back into the previous one
                if (editText != this.editField1) {
                    // The previous field is chosen by position: field 4 steps to 3, field 3 steps
                    // to 2, and field 2 falls through to field 1. That field also loses its last
                    // character, so one backspace in an empty field deletes across the boundary;
                    // field 1 has no predecessor and nothing happens.
                    BelrarenEditText editText2 = this.editField1;
                    if (editText == this.editField4) {
                        editText2 = this.editField3;
                    }
                    else if (editText == this.editField3) {
                        editText2 = this.editField2;
                    }
                    editText2.requestFocus();
                    this.showKeyboardFor(editText2);
                    final int length2 = editText2.getText().length();
                    if (length2 > 0) {
                        editText2.getText().delete(length2 - 1, length2);
                        editText2.setSelection(length2 - 1);
                        return;
                    }
                }
            }
        }
        else {
            if (n == -1) {
                this.playAudio();
                return;
            }
            if (n == -3) {
                this.handler.sendEmptyMessage(10983);
                return;
            }
            if (n == -4) {
                this.sendCommand(10, 0);
            }
        }
    }

    @Override
    public final boolean hasKey(final String s) {
        return false;
    }

    /**
     * Removes the handwriting fragment and hides the system keyboard for the focused answer field.
     * When the hide call reports false, the 10987 message that showKeyboardFor uses is queued 200
     * ms later, after any queued 10986 is dropped.
     */
    @Override
    public final void onInputCleared() {
        this.removeHandwriting();
        final View currentFocus = this.getActivity().getCurrentFocus();
        if (currentFocus == this.editField1 || currentFocus == this.editField2 || currentFocus == this.editField3 || currentFocus == this.editField4) {
            final InputMethodManager inputMethodManager = (InputMethodManager) this.getActivity().getSystemService("input_method");
            boolean hideSoftInputFromWindow;
            if (inputMethodManager != null) {
                hideSoftInputFromWindow = inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            else {
                hideSoftInputFromWindow = false;
            }
            this.handler.removeMessages(10986);
            if (!hideSoftInputFromWindow) {
                final Message message = new Message();
                message.what = 10987;
                message.obj = new Object[] { 1, currentFocus };
                this.handler.sendMessageDelayed(message, 200L);
            }
        }
    }

    /**
     * Always answers false. In free-answer mode it first brings back the button block and tabs and
     * sets the soft keyboard to hidden.
     */
    @Override
    public final boolean isSelectionEnabled() {
        if (this.freeAnswerMode) {
            this.setKeyboardVisible(false);
        }
        return false;
    }

    /**
     * The engine decides whether audio may play now (aut). When it may not, auu tells apart the
     * play-limit case from the not-yet-revealed case, and each case gets its own dialog. Otherwise
     * command 24 is queued.
     */
    public final void playAudio() {
        final OptionalLong session = this.session;
        if (session == null) {
            return;
        }
        if (!plecoengineJNI.aut(session.value)) {
            if (plecoengineJNI.auu(OptionalLong.valueOf(this.session))) {
                BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Max Plays", "You've reached your maximum number of plays of the audio for this card; you can change that maximum (or remove it altogether) in Test Settings.");
                return;
            }
            BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Audio Not Revealed", "Your current flashcard test settings only allow audio to be played after a card is fully revealed (to avoid accidentally giving away the answer).\n\nTo change this, select \"Audio\" as one of your \"Show\" options in the main flashcard test configuration screen.");
            return;
        }
        this.sendCommand(24, 0);
    }

    /**
     * With handwritingActive false the fragment was a drawing pad, so its points go to
     * savedDrawPoints for showHandwriting to restore. In answer mode the points are discarded.
     * commitAllowingStateLoss lets this run even after the activity has saved its state.
     */
    public final void removeHandwriting() {
        final HandwritingFragment handwritingFragment = this.handwritingFragment;
        if (handwritingFragment == null) {
            return;
        }
        if (!this.handwritingActive) {
            this.savedDrawPoints = handwritingFragment.getStrokePoints();
        }
        else {
            this.savedDrawPoints = null;
        }
        final FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
        fragmentTransaction.remove(this.handwritingFragment);
        fragmentTransaction.commitAllowingStateLoss();
        this.handwritingFragment = null;
    }

    /**
     * Queues the command instead of running it, so the handler's looper runs it later, outside the
     * current click or engine callback. onClick passes -1 as the value for tag commands, and
     * multiple choice passes the choice index.
     */
    public final void sendCommand(final int n, final int n2) {
        final Bundle data = new Bundle();
        data.putInt("command", n);
        data.putInt("value", n2);
        final Message message = new Message();
        message.what = 10982;
        message.setData(data);
        this.handler.sendMessage(message);
    }

    /**
     * true swaps the button block and tabs for input (8 is View.GONE, 0 is VISIBLE). Outside
     * free-answer mode the custom KeyboardView takes their place. In free-answer mode that view
     * stays gone, and hiding input also sets the soft input state to always hidden (3).
     */
    public final void setKeyboardVisible(final boolean b) {
        this.buttonBlock.setVisibility(b ? 8 : 0);
        this.bottomTabs.setVisibility(b ? 8 : 0);
        final KeyboardView freeAnswerKeyboard = this.freeAnswerKeyboard;
        if (!this.freeAnswerMode) {
            freeAnswerKeyboard.setVisibility(!b ? 8 : 0);
            return;
        }
        freeAnswerKeyboard.setVisibility(View.GONE);
        if (b) {
            return;
        }
        this.getActivity().getWindow().setSoftInputMode(3);
    }

    /**
     * Adds a HandwritingFragment for one of two uses, fixed by handwritingActive at creation. In
     * answer mode the fragment is an overlay whose results are editable when session setting 188
     * is set and skippable when 195 is also set. Otherwise it is a drawing pad refilled from
     * savedDrawPoints. It returns at once when a fragment is already attached.
     */
    public final void showHandwriting() {
        if (this.handwritingFragment != null) {
            return;
        }
        final HandwritingFragment fragment = new HandwritingFragment();
        this.handwritingFragment = fragment;
        final boolean handwritingActive = this.handwritingActive;
        fragment.inputHidden = !handwritingActive;
        final DrawTarget captureView = fragment.captureView;
        if (captureView != null) {
            captureView.setEnabledFlagA(handwritingActive);
        }
        this.handwritingFragment.showTopDivider = true;
        this.handwritingFragment.clearAfterAdvance = this.defaultHwr && this.handwritingActive;
        this.handwritingFragment.listener = this;
        this.handwritingFragment.opaqueText = true;
        final HandwritingFragment handwritingFragment = this.handwritingFragment;
        // The assignment sets useOverlay and tests it in one step; saved points are restored only
        // for the drawing pad.
        if (!(handwritingFragment.useOverlay = this.handwritingActive)) {
            final short[] savedDrawPoints = this.savedDrawPoints;
            if (savedDrawPoints != null) {
                handwritingFragment.setStrokePoints(savedDrawPoints);
            }
        }
        if (this.handwritingActive && BelrarenEngineApi.getSessionInt(this.session, 188) != 0) {
            this.handwritingFragment.resultIsEditable = true;
            if (BelrarenEngineApi.getSessionInt(this.session, 195) != 0) {
                this.handwritingFragment.allowSkip = true;
            }
        }
        // The container is full width and wraps its height, always placed below the text edit area
        // (rule 3, BELOW). Answer mode or setting 185 pins it to the parent bottom (12). In
        // landscape it also sits beside the bottom area: right of it (1) with a left dictionary
        // bar, otherwise left of it (0). In portrait it sits above the bottom area (2).
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.addRule(3, R.id.BelrarenFlashSessionTextEditArea);
        if (this.handwritingActive || BelrarenEngineApi.getSessionInt(this.session, 185) != 0) {
            layoutParams.addRule(12);
        }
        else if (this.landscape) {
            layoutParams.addRule(12);
            if (this.leftDictBar) {
                layoutParams.addRule(1, R.id.BelrarenFlashSessionBottomArea);
            }
            else {
                layoutParams.addRule(0, R.id.BelrarenFlashSessionBottomArea);
            }
        }
        else {
            layoutParams.addRule(2, R.id.BelrarenFlashSessionBottomArea);
        }
        this.hwrContainer.setLayoutParams(layoutParams);
        final FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.BelrarenFlashSessionHWRContainer, this.handwritingFragment, null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Outside free-answer mode this hides the system keyboard for the view and sets the soft input
     * state to always hidden (3), since input comes from the custom keyboard, tone buttons or
     * handwriting. In free-answer mode it sets always visible (4) and asks the system keyboard to
     * show.
     */
    public final void showKeyboardFor(final View view) {
        final boolean freeAnswerMode = this.freeAnswerMode;
        final boolean b = false;
        final boolean b2 = false;
        if (!freeAnswerMode) {
            this.getActivity().getWindow().setSoftInputMode(3);
            final InputMethodManager inputMethodManager = (InputMethodManager) this.getActivity().getSystemService("input_method");
            boolean hideSoftInputFromWindow = b;
            if (inputMethodManager != null) {
                hideSoftInputFromWindow = inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            this.handler.removeMessages(10986);
            // When the call reports false, the hide path queues 10987 and the show path queues
            // 10986, each carrying the view and each 200 ms later. Each path first removes any
            // queued message of the other path.
            if (!hideSoftInputFromWindow) {
                final Message message = new Message();
                message.what = 10987;
                message.obj = new Object[] { 1, view };
                this.handler.sendMessageDelayed(message, 200L);
            }
        }
        else {
            this.getActivity().getWindow().setSoftInputMode(4);
            final InputMethodManager inputMethodManager2 = (InputMethodManager) this.getActivity().getSystemService("input_method");
            boolean showSoftInput = b2;
            if (inputMethodManager2 != null) {
                showSoftInput = inputMethodManager2.showSoftInput(view, 0);
            }
            this.handler.removeMessages(10987);
            if (!showSoftInput) {
                final Message message2 = new Message();
                message2.what = 10986;
                message2.obj = new Object[] { 1, view };
                this.handler.sendMessageDelayed(message2, 200L);
            }
        }
    }

    /**
     * Gives a button the icon, label and tag of engine command n. Nothing changes once the
     * fragment is detached, the session has ended or this session is no longer the active one.
     * With b true, an icon-only face is used whenever an icon exists.
     */
    public final void styleButton(final Button button, final int n, final boolean b) {
        if (this.sessionEnded || this.getActivity() == null || this.isDetached()) {
            return;
        }
        if (((BelrarenDroidMainActivity) this.getActivity()).activeFlashSession != this.session) {
            return;
        }
        // Only commands 30, 26 and 23 get this fragment as their long-click listener, so any other
        // command must lose a listener left from an earlier command on this button.
        button.setOnLongClickListener(null);
        // With session setting 189 set, tone keys 1301 to 1305 show the digits 1 to 5 instead of
        // tone icons; 1306 always shows the digit 6.
        final boolean toneDigits = BelrarenEngineApi.getSessionInt(this.session, 189) != 0;
        final boolean darkTheme = this.darkTheme;
        int int1;
        String string;
        switch (n) {
            case 1: {
                int1 = darkTheme ? R.drawable.reveal_whiteopaque : R.drawable.reveal;
                string = "reveal entire card";
                break;
            }
            case 30: {
                int1 = darkTheme ? R.drawable.flashundo_whiteopaque : R.drawable.flashundo;
                button.setOnLongClickListener(this);
                string = "undo card score";
                break;
            }
            case 1313: {
                int1 = darkTheme ? R.drawable.tonebs_whiteopaque : R.drawable.tonebs;
                string = "backspace";
                break;
            }
            case 25: {
                int1 = darkTheme ? R.drawable.cardinfo_whiteopaque : R.drawable.cardinfo;
                string = "card info";
                break;
            }
            case 26: {
                // The change-score label appends the string that the engine returns for this card
                // on a second line.
                final String daf = plecoengineJNI.Daf(OptionalLong.valueOf(this.session), true);
                int1 = darkTheme ? R.drawable.score_whiteopaque : R.drawable.score;
                string = "change score\n(" + daf + ")";
                button.setOnLongClickListener(this);
                break;
            }
            case 4:
            case 5: {
                // Engine value 50 chooses between the two headword icons.
                if (BelrarenEngineApi.getEngineLongValue(this.appSession, 50L) != 0L) {
                    int1 = darkTheme ? R.drawable.headtc_whiteopaque : R.drawable.headtc;
                }
                else {
                    int1 = darkTheme ? R.drawable.headsc_whiteopaque : R.drawable.headsc;
                }
                string = "reveal headword";
                break;
            }
            case 6: {
                int1 = darkTheme ? R.drawable.pron_whiteopaque : R.drawable.pron;
                string = "reveal pinyin";
                break;
            }
            case 7: {
                int1 = darkTheme ? R.drawable.defn_whiteopaque : R.drawable.defn;
                string = "reveal definition";
                break;
            }
            case 8: {
                int1 = darkTheme ? R.drawable.correct_whiteopaque : R.drawable.correct;
                string = "mark correct";
                break;
            }
            case 9: {
                int1 = darkTheme ? R.drawable.incorrect_whiteopaque : R.drawable.incorrect;
                string = "mark incorrect";
                break;
            }
            case 10: {
                int1 = darkTheme ? R.drawable.answer_whiteopaque : R.drawable.answer;
                string = "check answer";
                break;
            }
            case 11: {
                int1 = darkTheme ? R.drawable.forward_whiteopaque : R.drawable.forward;
                string = "next card";
                break;
            }
            case 12: {
                int1 = darkTheme ? R.drawable.score1_whiteopaque : R.drawable.score1;
                string = "don't know";
                break;
            }
            case 13: {
                int1 = darkTheme ? R.drawable.score2_whiteopaque : R.drawable.score2;
                string = "forgotten";
                break;
            }
            case 14: {
                int1 = darkTheme ? R.drawable.score3_whiteopaque : R.drawable.score3;
                string = "almost remembered";
                break;
            }
            case 15: {
                int1 = darkTheme ? R.drawable.score4_whiteopaque : R.drawable.score4;
                // Scores 4, 5 and 6 add the interval line from formatIntervalSuffix, so
                // "remembered" may become "remembered\n(2 d, 3 h)".
                string = "barely remembered".concat(this.formatIntervalSuffix(4));
                break;
            }
            case 16: {
                int1 = darkTheme ? R.drawable.score5_whiteopaque : R.drawable.score5;
                string = "remembered".concat(this.formatIntervalSuffix(5));
                break;
            }
            case 17: {
                int1 = darkTheme ? R.drawable.score6_whiteopaque : R.drawable.score6;
                string = "remembered perfectly".concat(this.formatIntervalSuffix(6));
                break;
            }
            case 18: {
                int1 = darkTheme ? R.drawable.back_whiteopaque : R.drawable.back;
                string = "back";
                break;
            }
            case 19: {
                int1 = darkTheme ? R.drawable.forward_whiteopaque : R.drawable.forward;
                string = "forward";
                break;
            }
            case 21: {
                int1 = darkTheme ? R.drawable.delete_whiteopaque : R.drawable.delete;
                string = "delete card";
                break;
            }
            case 22: {
                int1 = darkTheme ? R.drawable.skipcard_whiteopaque : R.drawable.skipcard;
                string = "skip card";
                break;
            }
            case 23: {
                button.setOnLongClickListener(this);
                // When aui is true, the button toggles one named category: it shows remove while
                // command 23 reports a nonzero state, add otherwise. Without aui it is the generic
                // categories button, which onClick turns into the long-press menu.
                if (plecoengineJNI.aui(OptionalLong.valueOf(this.session))) {
                    final String dad = plecoengineJNI.Dad(OptionalLong.valueOf(this.session));
                    if (BelrarenEngineApi.getCommandState(this.session, n) != 0) {
                        int1 = darkTheme ? R.drawable.catremove_whiteopaque : R.drawable.catremove;
                        string = StringUtils2.concat("remove from\n\"", dad, "\"");
                        break;
                    }
                    int1 = darkTheme ? R.drawable.catadd_whiteopaque : R.drawable.catadd;
                    string = StringUtils2.concat("add to\n\"", dad, "\"");
                    break;
                }
                int1 = darkTheme ? R.drawable.catadd_whiteopaque : R.drawable.catadd;
                string = "categories";
                break;
            }
            case 1301: {
                if (toneDigits) {
                    string = "1";
                    int1 = 0;
                }
                else {
                    int1 = darkTheme ? R.drawable.tone1_whiteopaque : R.drawable.tone1;
                    string = null;
                }
                break;
            }
            case 1302: {
                if (toneDigits) {
                    string = "2";
                    int1 = 0;
                }
                else {
                    int1 = darkTheme ? R.drawable.tone2_whiteopaque : R.drawable.tone2;
                    string = null;
                }
                break;
            }
            case 1303: {
                if (toneDigits) {
                    string = "3";
                    int1 = 0;
                }
                else {
                    int1 = darkTheme ? R.drawable.tone3_whiteopaque : R.drawable.tone3;
                    string = null;
                }
                break;
            }
            case 1304: {
                if (toneDigits) {
                    string = "4";
                    int1 = 0;
                }
                else {
                    int1 = darkTheme ? R.drawable.tone4_whiteopaque : R.drawable.tone4;
                    string = null;
                }
                break;
            }
            case 1305: {
                if (toneDigits) {
                    string = "5";
                    int1 = 0;
                }
                else {
                    int1 = darkTheme ? R.drawable.tone5_whiteopaque : R.drawable.tone5;
                    string = null;
                }
                break;
            }
            case 1306: {
                string = "6";
                int1 = 0;
                break;
            }
            default: {
                string = null;
                int1 = 0;
                break;
            }
        }
        // Icons are drawn at 60% of their intrinsic size, and the spare room is half the short
        // button dimension minus 1.2 times the scaled icon width (landscape) or height (portrait),
        // floored at 0. With a 60 px half-size and a 40 px icon, the scaled size is 24 and the
        // spare room is (int)(60 − 28.8) = 31.
        final int txtIconSize = this.getResources().getDimensionPixelSize(R.dimen.flash_button_block_short) / 2;
        if (int1 > 0) {
            final Drawable drawable = this.getResources().getDrawable(int1);
            if (drawable == null) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                button.setPadding(0, 0, 0, 0);
            }
            else if (this.landscape) {
                // In landscape the icon sits on the left. At density 2 with 31 px spare, icon-only
                // padding is 15 + 6 = 21 on the left and 15 − 6 = 9 on the right; with a label,
                // the left gets 15 and the right gets 5 dp.
                final int n14 = (int) (drawable.getIntrinsicHeight() * 0.6);
                final int n15 = (int) (drawable.getIntrinsicWidth() * 0.6);
                int n16;
                if (txtIconSize < 1.2 * n15) {
                    n16 = 0;
                }
                else {
                    n16 = (int) (txtIconSize - 1.2 * n15);
                }
                drawable.setBounds(0, 0, n15, n14);
                button.setCompoundDrawables(drawable, null, null, null);
                final float density = this.density;
                if (b) {
                    button.setPadding(n16 / 2 + (int) (3.0f * density), 0, n16 / 2 - (int) (3.0f * density), 0);
                }
                else {
                    button.setPadding(n16 / 2, 0, (int) (5.0f * density), 0);
                }
            }
            else {
                // In portrait the icon sits on top. Icon-only padding splits the spare room top
                // and bottom with a 3 dp shift, as in landscape; with a label, the whole spare
                // room goes on top and 5 dp on each side.
                final int n17 = (int) (drawable.getIntrinsicHeight() * 0.6);
                final int n18 = (int) (drawable.getIntrinsicWidth() * 0.6);
                int n19;
                if (txtIconSize < 1.2 * n17) {
                    n19 = 0;
                }
                else {
                    n19 = (int) (txtIconSize - 1.2 * n17);
                }
                drawable.setBounds(0, 0, n18, n17);
                button.setCompoundDrawables(null, drawable, null, null);
                final float density2 = this.density;
                if (b) {
                    button.setPadding(0, n19 / 2 + (int) (3.0f * density2), 0, n19 / 2 - (int) (3.0f * density2));
                }
                else {
                    button.setPadding((int) (5.0f * density2), n19, (int) (5.0f * density2), 0);
                }
            }
        }
        else {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            button.setPadding(0, 0, 0, 0);
        }
        // The label is cleared only when the button is icon-only and has an icon. Tone digit keys
        // and unknown commands have no icon, so they keep their text even in icon-only mode.
        if (b && int1 > 0) {
            button.setText("");
        }
        else {
            button.setText(string);
            button.setTextColor(darkTheme ? Color.WHITE : -10066330);
        }
        // onClick and onLongClick read this tag back as the command to send or the menu to open.
        button.setTag(Integer.valueOf(n));
    }

    /**
     * Reads a fresh snapshot from the engine (aup) and applies two values: the layout mode (arb)
     * and the text size (ard). The new size reaches every existing line view, including unused
     * ones, so lines reused later already have it.
     */
    public final void updateTextLayout() {
        if (this.session == null) {
            return;
        }
        final IntReadings sessionSnapshot = new IntReadings();
        plecoengineJNI.aup(OptionalLong.valueOf(this.session), sessionSnapshot.swigCPtr, sessionSnapshot);
        final int arb = plecoengineJNI.arb(sessionSnapshot.swigCPtr, sessionSnapshot);
        this.layoutMode = arb;
        // Only modes 3 and 5 have answer fields. Mode 4 swaps the text container for the stroke
        // box and passes it the hint and grade modes from session settings 176 and 177.
        if (arb != 3 && arb != 5) {
            this.textEditArea.setVisibility(View.GONE);
        }
        else {
            this.textEditArea.setVisibility(View.VISIBLE);
        }
        if (this.layoutMode == 4) {
            this.strokeArea.setVisibility(View.VISIBLE);
            this.textContainer.setVisibility(View.GONE);
            this.strokeBox.hintMode = BelrarenEngineApi.getSessionInt(this.session, 176);
            this.strokeBox.gradeMode = BelrarenEngineApi.getSessionInt(this.session, 177);
        }
        else {
            this.strokeArea.setVisibility(View.GONE);
            this.textContainer.setVisibility(View.VISIBLE);
        }
        this.textSizeValue = plecoengineJNI.ard(sessionSnapshot.swigCPtr, sessionSnapshot);
        // The new size is applied in dp (unit 1), the same unit rebuildTextViews uses for new
        // views.
        for (int size = this.textViews.size(), i = 0; i < size; ++i) {
            ((BelrarenTextView) this.textViews.get(i)).setTextSize(1, (float) this.textSizeValue);
        }
    }

    /**
     * Loads the CommandLayout for the current tab: aul for tab 0, aun for tab 1, aum for tab 2. It
     * then reads six command numbers and six flags; a zero command leaves its slot empty and hides
     * its button, and a nonzero flag disables it. On tab 0 the multiple-choice buttons replace the
     * block while mcActive is set.
     */
    public final void updateButtons() {
        final CommandLayout commandLayout = new CommandLayout();
        if (this.tabMode == 0) {
            plecoengineJNI.aul(OptionalLong.valueOf(this.session), commandLayout.swigCPtr, commandLayout);
            this.testTabButton.setSelected(true);
            if (this.mcActive) {
                this.buttonsMc.setVisibility(View.VISIBLE);
                this.buttonBlock.setVisibility(View.GONE);
            }
            else {
                this.buttonsMc.setVisibility(View.GONE);
                this.buttonBlock.setVisibility(View.VISIBLE);
            }
        }
        else {
            this.testTabButton.setSelected(false);
            this.buttonsMc.setVisibility(View.GONE);
            this.buttonBlock.setVisibility(View.VISIBLE);
        }
        if (this.tabMode == 1) {
            plecoengineJNI.aun(OptionalLong.valueOf(this.session), commandLayout.swigCPtr, commandLayout);
            this.changeTabButton.setSelected(true);
        }
        else {
            this.changeTabButton.setSelected(false);
        }
        if (this.tabMode == 2) {
            plecoengineJNI.aum(OptionalLong.valueOf(this.session), commandLayout.swigCPtr, commandLayout);
            this.backTabButton.setSelected(true);
        }
        else {
            this.backTabButton.setSelected(false);
        }
        // Commands are read from asw, asy, ata, atc, ate and atg; their disabled flags from ati,
        // atk, atm, ato, atq and ats, paired in the same order.
        final int[] array = new int[6];
        array[0] = plecoengineJNI.asw(commandLayout.swigCPtr, commandLayout);
        final boolean b = plecoengineJNI.ati(commandLayout.swigCPtr, commandLayout) != 0;
        array[1] = plecoengineJNI.asy(commandLayout.swigCPtr, commandLayout);
        final boolean b2 = plecoengineJNI.atk(commandLayout.swigCPtr, commandLayout) != 0;
        array[2] = plecoengineJNI.ata(commandLayout.swigCPtr, commandLayout);
        final boolean b3 = plecoengineJNI.atm(commandLayout.swigCPtr, commandLayout) != 0;
        array[3] = plecoengineJNI.atc(commandLayout.swigCPtr, commandLayout);
        final boolean b4 = plecoengineJNI.ato(commandLayout.swigCPtr, commandLayout) != 0;
        array[4] = plecoengineJNI.ate(commandLayout.swigCPtr, commandLayout);
        final boolean b5 = plecoengineJNI.atq(commandLayout.swigCPtr, commandLayout) != 0;
        array[5] = plecoengineJNI.atg(commandLayout.swigCPtr, commandLayout);
        final boolean[] array2 = { b, b2, b3, b4, b5, plecoengineJNI.ats(commandLayout.swigCPtr, commandLayout) != 0 };
        // The engine may ask for the command order to be mirrored
        if (plecoengineJNI.atu(commandLayout.swigCPtr, commandLayout) != 0) {
            // Mirroring depends on how many leading slots are filled; when slot 1 is empty nothing
            // moves. Two filled [A,B] become [B,A]; three, [C,B,A]; four, [D,C,B,A]. With five,
            // slots 0–2 reverse and 3–4 swap: [C,B,A,E,D]. With six, slots 0–2 reverse and slots 3
            // and 5 swap: [C,B,A,F,E,D]. swapFlags moves each disabled flag with its command.
            final int second = array[1];
            if (second != 0) {
                final int third = array[2];
                if (third == 0) {
                    final int first = array[0];
                    array[0] = second;
                    array[1] = first;
                    swapFlags(array2, 0, 1);
                }
                else {
                    final int fourth = array[3];
                    if (fourth == 0) {
                        final int first = array[0];
                        array[0] = third;
                        array[2] = first;
                        swapFlags(array2, 0, 2);
                    }
                    else {
                        final int fifth = array[4];
                        if (fifth == 0) {
                            final int first = array[0];
                            array[0] = fourth;
                            array[3] = first;
                            array[1] = third;
                            array[2] = second;
                            swapFlags(array2, 0, 3);
                            swapFlags(array2, 1, 2);
                        }
                        else {
                            final int sixth = array[5];
                            if (sixth == 0) {
                                final int first = array[0];
                                array[0] = third;
                                array[2] = first;
                                array[3] = fifth;
                                array[4] = fourth;
                                swapFlags(array2, 0, 2);
                                swapFlags(array2, 3, 4);
                            }
                            else {
                                final int first = array[0];
                                array[0] = third;
                                array[2] = first;
                                array[3] = sixth;
                                array[5] = fourth;
                                swapFlags(array2, 0, 2);
                                swapFlags(array2, 3, 5);
                            }
                        }
                    }
                }
            }
        }
        // A filled fifth slot makes every button icon-only and moves slot four into the second
        // row, commandButton4b inside buttons2.
        final boolean iconsOnly = array[4] != 0;
        if (array[0] != 0) {
            this.commandButton1.setVisibility(View.VISIBLE);
            this.commandButton1.setEnabled(!array2[0]);
            this.styleButton(this.commandButton1, array[0], iconsOnly);
        }
        else {
            this.commandButton1.setVisibility(View.GONE);
        }
        if (array[1] != 0) {
            this.commandButton2.setVisibility(View.VISIBLE);
            this.commandButton2.setEnabled(!array2[1]);
            this.styleButton(this.commandButton2, array[1], iconsOnly);
        }
        else {
            this.commandButton2.setVisibility(View.GONE);
        }
        if (array[2] != 0) {
            this.commandButton3.setVisibility(View.VISIBLE);
            this.commandButton3.setEnabled(!array2[2]);
            this.styleButton(this.commandButton3, array[2], iconsOnly);
        }
        else {
            this.commandButton3.setVisibility(View.GONE);
        }
        if (array[3] != 0) {
            if (array[4] == 0) {
                this.commandButton4b.setVisibility(View.GONE);
                this.buttons2.setVisibility(View.GONE);
                this.commandButton4a.setVisibility(View.VISIBLE);
                this.commandButton4a.setEnabled(!array2[3]);
                this.styleButton(this.commandButton4a, array[3], iconsOnly);
            }
            else {
                this.commandButton4a.setVisibility(View.GONE);
                this.buttons2.setVisibility(View.VISIBLE);
                this.commandButton4b.setVisibility(View.VISIBLE);
                this.commandButton4b.setEnabled(!array2[3]);
                this.styleButton(this.commandButton4b, array[3], iconsOnly);
            }
        }
        else {
            this.buttons2.setVisibility(View.GONE);
            this.commandButton4a.setVisibility(View.GONE);
            this.commandButton4b.setVisibility(View.GONE);
        }
        if (array[4] != 0) {
            this.commandButton5.setVisibility(View.VISIBLE);
            this.commandButton5.setEnabled(!array2[4]);
            this.styleButton(this.commandButton5, array[4], iconsOnly);
        }
        else {
            this.commandButton5.setVisibility(View.GONE);
        }
        if (array[5] != 0) {
            this.commandButton6.setVisibility(View.VISIBLE);
            this.commandButton6.setEnabled(!array2[5]);
            this.styleButton(this.commandButton6, array[5], iconsOnly);
            return;
        }
        this.commandButton6.setVisibility(View.GONE);
    }

    /**
     * Swaps two disabled flags so that they stay paired with their commands after updateButtons
     * reorders the slots.
     */
    private static void swapFlags(final boolean[] flags, final int i, final int j) {
        final boolean t = flags[i];
        flags[i] = flags[j];
        flags[j] = t;
    }

    /**
     * Returns early when the top views are not built yet, for example when onCreateOptionsMenu
     * runs before onCreateView, or when this is no longer the active session.
     */
    public final void updateTopField() {
        if (this.session == null || this.sessionEnded || this.topCountField == null || this.topField1 == null || this.topField2 == null || this.getActivity() == null) {
            return;
        }
        final OptionalLong activeSession = ((BelrarenDroidMainActivity) this.getActivity()).activeFlashSession;
        final OptionalLong session = this.session;
        if (activeSession == session) {
            this.topCountField.setText(plecoengineJNI.Daj(OptionalLong.valueOf(session), 0));
            this.topField1.setText(plecoengineJNI.Daj(OptionalLong.valueOf(this.session), 1));
            this.topField2.setText(plecoengineJNI.Daj(OptionalLong.valueOf(this.session), 2));
        }
    }

    /**
     * Removes the highlight from every used line. The scan stops at the first view with a null
     * tag, because views after it hold no text.
     */
    public final void clearHighlights() {
        final ArrayList textViews = this.textViews;
        if (textViews != null) {
            final int size = textViews.size();
            int i = 0;
            while (i < size) {
                final BelrarenTextView view = (BelrarenTextView) textViews.get(i);
                i++;
                if (view.getTag() == null) {
                    return;
                }
                view.highlightRange(0, 0);
            }
        }
    }

    /**
     * Screen rectangle for a selection handle of the popup reader. With z true it covers the whole
     * selection range from cardRef. With z false it covers one character: lastTapIndex when it is
     * 0 or more, otherwise the selection start. An index that falls in no line gives an empty
     * Rect.
     */
    public final Rect computeHighlightRect(final boolean z) {
        int start = this.lastTapIndex;
        int end;
        // In this path start and end are the same index; findTextViewForRange still clips and
        // rebases it into the line.
        if (start >= 0 && !z) {
            end = start;
        }
        else {
            final int[] range = new int[2];
            BelrarenEngineApi.setCardRefIntArray(this.cardRef, range);
            end = range[0];
            if (z) {
                final int rangeEnd = range[1];
                start = end;
                end = rangeEnd;
            }
            else {
                start = end;
            }
        }
        final int[] array = { start, end };
        final BelrarenTextView view = this.findTextViewForRange(array);
        if (view == null) {
            return new Rect();
        }
        final Rect rect = view.getCharRect(array[0]);
        final int last = array[1];
        // Two character boxes are joined only when the range spans more than one character.
        if (last > array[0] + 1) {
            rect.union(view.getCharRect(last));
        }
        // The box is moved from line coordinates to screen coordinates: plus the line's y, minus
        // the scroll, plus the offsets. A line at y 300 with a char box of 10–40, scroll 120 and
        // yOffset 50 gives top 240 and bottom 270.
        final float top = rect.top;
        rect.top = (int) (view.getY() + top);
        final float bottom = rect.bottom;
        rect.bottom = (int) (view.getY() + bottom);
        rect.top -= this.scrollView.getScrollY();
        final int scrolledBottom = rect.bottom - this.scrollView.getScrollY();
        final int xOffset = this.xOffset;
        rect.left += xOffset;
        rect.right += xOffset;
        final int yOffset = this.yOffset;
        rect.top += yOffset;
        rect.bottom = scrolledBottom + yOffset;
        return rect;
    }

    /**
     * Opens a category picker that skips the root, offers to create a new category, uses the
     * choose key pop, and has this fragment as its target.
     */
    @Override
    public final void showCategoryPicker() {
        final CategoryPickerFragment picker = new CategoryPickerFragment();
        final Bundle arguments = new Bundle();
        arguments.putBoolean("categorySkipRoot", true);
        arguments.putBoolean("categoryShowCreateNew", true);
        arguments.putString("cat_choose_key", "pop");
        picker.setArguments(arguments);
        picker.setTargetFragment(this, 0);
        this.navigator.showPageWhenReady(picker);
    }

    /**
     * Answer field for indexes 0 to 3. Any other index gives null.
     */
    public final BelrarenEditText editFieldAt(final int n) {
        if (n == 0) {
            return this.editField1;
        }
        if (n == 1) {
            return this.editField2;
        }
        if (n == 2) {
            return this.editField3;
        }
        if (n == 3) {
            return this.editField4;
        }
        return null;
    }

    /**
     * Choice button for indexes 0 to 4. The eight-slot loops in handleSessionEvents get null for 5
     * to 7 and skip them.
     */
    public final Button mcButtonAt(final int n) {
        if (n == 0) {
            return this.mcButton1;
        }
        if (n == 1) {
            return this.mcButton2;
        }
        if (n == 2) {
            return this.mcButton3;
        }
        if (n == 3) {
            return this.mcButton4;
        }
        if (n == 4) {
            return this.mcButton5;
        }
        return null;
    }

    /**
     * Applies one engine IntCounters to the UI. Order matters. Session end and session complete
     * return before anything else, and a notice is shown before the layout work. Layout (ark) runs
     * before the text rebuild (arr) so new lines use the new text size. Input fields are reset
     * before they are filled, and filled before they are graded.
     */
    public final void handleSessionEvents(final IntCounters result) {
        // The engine reports the end of the session. Without statistics (ase) or a no-cards notice
        // (aso), the session is closed at once: the engine session is released through the
        // activity's reference, because this.session was just cleared; the application's session
        // is dropped; the drawer is rebuilt; and the new-session page opens.
        if (plecoengineJNI.asd(result.swigCPtr, result) != 0) {
            if (plecoengineJNI.ase(result.swigCPtr, result) == 0 && plecoengineJNI.aso(result.swigCPtr, result) == 0) {
                this.sessionEnded = true;
                this.session = null;
                if (this.getActivity() != null) {
                    final BelrarenDroidMainActivity activity = (BelrarenDroidMainActivity) this.getActivity();
                    plecoengineJNI.aua(OptionalLong.valueOf(activity.activeFlashSession));
                    // Any Throwable from clearing the application's session is ignored, so the
                    // activity still drops its reference and leaves this screen.
                    try {
                        ((BelrarenDroid) activity.getApplication()).clearFlashSession();
                    }
                    catch (Throwable e) {}
                    activity.activeFlashSession = null;
                    activity.rebuildDrawerSections();
                    activity.showFlashSessions("flashNewSession");
                }
            }
            else {
                // With statistics or a no-cards notice, a dialog that cannot be cancelled shows
                // them first. Its OK button runs DialogActionListener 4. sessionEnded is set
                // before showing, so nothing below runs.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setCancelable(false);
                if (plecoengineJNI.ase(result.swigCPtr, result) != 0) {
                    final String statistics = plecoengineJNI.Daa(OptionalLong.valueOf(this.session));
                    builder.setTitle("Session Statistics");
                    builder.setMessage(statistics);
                }
                else if (plecoengineJNI.aso(result.swigCPtr, result) != 0) {
                    builder.setTitle(R.string.flash_no_cards_found_title);
                    builder.setMessage(R.string.flash_no_cards_found_text);
                }
                builder.setPositiveButton("OK", new DialogActionListener(this, (byte) 4));
                this.sessionEnded = true;
                builder.show();
            }
        }
        if (this.sessionEnded) {
            return;
        }
        // Retest (asl) or the end of due cards (asn) stops all further UI work for this result.
        // The ask, asm and asc values are set to 0 on the result, which then goes to
        // SessionCompleteListener for the user's choice.
        if (plecoengineJNI.asl(result.swigCPtr, result) != 0 || plecoengineJNI.asn(result.swigCPtr, result) != 0) {
            final boolean retest = plecoengineJNI.asl(result.swigCPtr, result) != 0;
            plecoengineJNI.ask(result.swigCPtr, result, 0);
            plecoengineJNI.asm(result.swigCPtr, result, 0);
            plecoengineJNI.asc(result.swigCPtr, result, 0);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setTitle("Session Complete");
            builder.setCancelable(false);
            if (retest) {
                builder.setMessage("Flashcard session complete; you will now be re-tested on all of the cards which you answered incorrectly.");
                builder.setPositiveButton("OK", new SessionCompleteListener(this, result, (byte) 0));
                builder.setNegativeButton("Cancel", new DialogActionListener(this, (byte) 5));
            }
            else {
                builder.setMessage("No more cards are due for review right now. Would you like to:\n- continue reviewing cards that aren't due yet\n- review those not-due-yet cards without extending their due dates\n- stop reviewing?");
                builder.setPositiveButton("Continue", new SessionCompleteListener(this, result, (byte) 1));
                builder.setNeutralButton("w/o dates", new SessionCompleteListener(this, result, (byte) 2));
                builder.setNegativeButton("Stop", new DialogActionListener(this, (byte) 6));
            }
            builder.show();
            return;
        }
        // Each notice is shown once; bits in setting 260 remember which were seen
        if (plecoengineJNI.asp(result.swigCPtr, result) != 0) {
            // Session setting 182 picks the notice: 0 shows the unlearned-cards notice (bit 8), 1
            // the new-cards-per-day notice (bit 0x10), and other values show nothing. Only one of
            // the asp, asr, ass and asq notices can appear per result, checked in that order.
            if (BelrarenEngineApi.getSessionInt(this.session, 182) == 0) {
                final long seen = BelrarenEngineApi.getEngineLongValue(this.appSession, 260L);
                if ((seen & 8L) == 0L) {
                    BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Unlearned Cards Limited", "Belraren is currently configured to limit the number of \"unlearned\" cards which it will present to you at a time, and because of that, some of the cards you selected for this test have been skipped.\n\nTo disable this feature, or increase the permitted number of \"unlearned\" cards, choose \"Card selection\" under \"More settings\" and turn off \"Limit new cards\" or change the number of cards under it.");
                    BelrarenEngineApi.setEngineLongPair(this.appSession, 260L, seen | 8L);
                }
            }
            else if (BelrarenEngineApi.getSessionInt(this.session, 182) == 1) {
                final long seen = BelrarenEngineApi.getEngineLongValue(this.appSession, 260L);
                if ((seen & 0x10L) == 0L) {
                    BelrarenDroid.showCharSequenceDialog(this.getActivity(), "New Cards Limited", "Belraren is currently configured to limit the number of new cards it will introduce per day, and because of that, some of the cards you selected for this test have been skipped.\n\nTo disable this feature, or increase the number of new cards per day, choose \"Card selection\" under \"More settings\" and turn off \"Limit new cards\" or change the number of cards under it.");
                    BelrarenEngineApi.setEngineLongPair(this.appSession, 260L, seen | 0x10L);
                }
            }
        }
        else if (plecoengineJNI.asr(result.swigCPtr, result) != 0) {
            final long seen = BelrarenEngineApi.getEngineLongValue(this.appSession, 260L);
            if ((seen & 0x40L) == 0L) {
                BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Cards Skipped", "Some cards were skipped over due to your dictionary remapping settings; to prevent this, disable \"remap cards\" in Card Selection, or set it to \"custom first\" or \"custom last\" so that cards with their own custom definitions will still come up even if they can't be found in your remap dictionaries.");
                BelrarenEngineApi.setEngineLongPair(this.appSession, 260L, seen | 0x40L);
            }
        }
        else if (plecoengineJNI.ass(result.swigCPtr, result) != 0) {
            final long seen = BelrarenEngineApi.getEngineLongValue(this.appSession, 260L);
            if ((seen & 0x200L) == 0L) {
                BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Cards Skipped", "Fill-in-the-blanks and tone practice tests are currently limited to cards that are 4 or fewer characters in length.\n\nWe plan to address that in a future update, but until we do, to review longer cards, we suggest setting up a separate \"Self-graded\" test with a \"Length Filter\" enabled in \"Card filters\" to limit the test to cards of 5-99 characters.");
                BelrarenEngineApi.setEngineLongPair(this.appSession, 260L, seen | 0x200L);
            }
        }
        else if (plecoengineJNI.asq(result.swigCPtr, result) != 0) {
            final long seen = BelrarenEngineApi.getEngineLongValue(this.appSession, 260L);
            if ((seen & 0x20L) == 0L) {
                BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Cards Skipped", "Some cards were skipped over because they were incomplete, missing a field (headword or pronunciation or definition) that we need to test on. To speed things up, we only check for this when we're about to display the card, so that's why your count of cards remaining suddenly got lower.\n\nYou can find these cards in \"Search Cards\" by searching for \"incomplete cards.\"\n\nThe most likely cause of this is that you accidentally deleted the dictionary that the cards linked to, so you might want to check \"Add-ons\" to see if you're missing any dictionaries that you're supposed to have.");
                BelrarenEngineApi.setEngineLongPair(this.appSession, 260L, seen | 0x20L);
            }
        }
        // When the engine asks to show information about the current card (asf) and gives a card
        // id other than -1, the handwriting pad is removed and CardInfoFragment opens in
        // inform-only mode. refreshPending makes the next refreshFromEngine rebuild the card text.
        if (plecoengineJNI.asf(result.swigCPtr, result) != 0) {
            final int cardId = plecoengineJNI.Dab(OptionalLong.valueOf(this.session));
            if (cardId != -1) {
                this.refreshPending = true;
                this.removeHandwriting();
                final CardInfoFragment deleteCardFragment = new CardInfoFragment();
                final Bundle arguments = new Bundle();
                arguments.putInt("com.belraren.chinesesystem.parcel.cardid", cardId);
                arguments.putBoolean("inform_but_dont_delete", true);
                deleteCardFragment.setArguments(arguments);
                deleteCardFragment.setTargetFragment(this, 0);
                this.navigator.showPageWhenReady(deleteCardFragment);
            }
        }
        if (plecoengineJNI.ark(result.swigCPtr, result) != 0) {
            this.updateTextLayout();
        }
        // A set arm also resets to the test tab before updateButtons reloads the command layout.
        if (plecoengineJNI.arl(result.swigCPtr, result) != 0 || plecoengineJNI.arn(result.swigCPtr, result) != 0 || plecoengineJNI.arm(result.swigCPtr, result) != 0) {
            if (plecoengineJNI.arm(result.swigCPtr, result) != 0) {
                this.tabMode = 0;
            }
            this.updateButtons();
        }
        // Any of aro, arp and arq refreshes all three top fields together.
        if (plecoengineJNI.aro(result.swigCPtr, result) != 0 || plecoengineJNI.arp(result.swigCPtr, result) != 0 || plecoengineJNI.arq(result.swigCPtr, result) != 0) {
            this.updateTopField();
        }
        if (plecoengineJNI.arr(result.swigCPtr, result) != 0) {
            this.rebuildTextViews();
        }
        // A set ars clears handwriting strokes, including the points saved for the drawing pad, so
        // they cannot come back on the next card.
        if (plecoengineJNI.ars(result.swigCPtr, result) != 0) {
            final HandwritingFragment handwritingFragment = this.handwritingFragment;
            if (handwritingFragment != null) {
                handwritingFragment.clearStrokes(false);
            }
            this.savedDrawPoints = null;
        }
        boolean characterLoaded;
        // A new stroke-test character: aur selects it, Dah labels its pronunciation, and an empty
        // interactive canvas is shown. characterLoaded lets the stroke-mode block below animate
        // grades at once.
        if (plecoengineJNI.art(result.swigCPtr, result) != 0) {
            this.strokeBox.interactive = true;
            final int aur = plecoengineJNI.aur(OptionalLong.valueOf(this.session));
            this.strokeBox.loadCharacter(aur, true, false);
            final String pron = plecoengineJNI.Dah(OptionalLong.valueOf(this.session));
            this.strokePronLabel.setText(pron);
            this.strokeBox.resetCanvas(false);
            characterLoaded = true;
        }
        else {
            // Without a new character, aru replays the graded strokes: the canvas resets, stroke
            // types come from Dal, and the animation starts from stroke 0.
            if (plecoengineJNI.aru(result.swigCPtr, result) != 0) {
                final int[] grades = plecoengineJNI.Dal(OptionalLong.valueOf(this.session));
                this.strokeBox.resetCanvas(true);
                final StrokeOrderBox strokeBox = this.strokeBox;
                strokeBox.strokeTypes = grades;
                strokeBox.startAnimation(0.0F, 0, false);
            }
            characterLoaded = false;
        }
        // Stroke mode 1 lets the user draw, with undo and clear; mode 2 offers both replays; mode
        // 3 offers only the correct-strokes replay. Other modes leave the controls unchanged.
        // INVISIBLE keeps their space, so the layout does not shift.
        if (plecoengineJNI.arv(result.swigCPtr, result) != 0) {
            final int auw = plecoengineJNI.auw(OptionalLong.valueOf(this.session));
            if (auw == 1) {
                this.strokeUndoButton.setVisibility(View.VISIBLE);
                this.strokeClearButton.setVisibility(View.VISIBLE);
                this.strokeReplayLabel.setVisibility(View.INVISIBLE);
                this.strokeReplayCorrectButton.setVisibility(View.INVISIBLE);
                this.strokeReplayEnteredButton.setVisibility(View.INVISIBLE);
                this.strokeBox.interactive = true;
            }
            else if (auw == 2) {
                this.strokeUndoButton.setVisibility(View.INVISIBLE);
                this.strokeClearButton.setVisibility(View.INVISIBLE);
                this.strokeReplayLabel.setVisibility(View.VISIBLE);
                this.strokeReplayCorrectButton.setVisibility(View.VISIBLE);
                this.strokeReplayEnteredButton.setVisibility(View.VISIBLE);
                this.strokeBox.interactive = false;
            }
            else if (auw == 3) {
                this.strokeUndoButton.setVisibility(View.INVISIBLE);
                this.strokeClearButton.setVisibility(View.INVISIBLE);
                this.strokeReplayLabel.setVisibility(View.VISIBLE);
                this.strokeReplayCorrectButton.setVisibility(View.VISIBLE);
                this.strokeReplayEnteredButton.setVisibility(View.INVISIBLE);
                this.strokeBox.interactive = false;
            }
            // When a character was loaded in this same result in a mode other than drawing, its
            // grades animate at once, as the aru path does.
            if (characterLoaded && auw != 1) {
                final int[] grades = plecoengineJNI.Dal(OptionalLong.valueOf(this.session));
                this.strokeBox.resetCanvas(true);
                final StrokeOrderBox strokeBox = this.strokeBox;
                strokeBox.strokeTypes = grades;
                strokeBox.startAnimation(0.0F, 0, false);
            }
        }
        // ary ends multiple choice; arw, checked only when ary is clear, starts it. Choice buttons
        // replace the command block only on tab 0; on other tabs the block stays until
        // updateButtons runs on tab 0.
        if (plecoengineJNI.ary(result.swigCPtr, result) != 0) {
            this.buttonBlock.setVisibility(View.VISIBLE);
            this.buttonsMc.setVisibility(View.GONE);
            this.mcActive = false;
        }
        else if (plecoengineJNI.arw(result.swigCPtr, result) != 0) {
            if (this.tabMode == 0) {
                this.buttonBlock.setVisibility(View.GONE);
                this.buttonsMc.setVisibility(View.VISIBLE);
            }
            this.mcActive = true;
            this.twoLineMc = plecoengineJNI.arx(result.swigCPtr, result) != 0;
            if (this.mcActive) {
                final CommandLayout commandLayout = new CommandLayout();
                plecoengineJNI.aul(OptionalLong.valueOf(this.session), commandLayout.swigCPtr, commandLayout);
                final float textSize = this.twoLineMc ? this.getResources().getDimensionPixelSize(R.dimen.mc_defn_text_size) : this.getResources().getDimensionPixelSize(R.dimen.mc_text_size);
                int lastChoice = -1;
                // A null choice shows "(blank)". lastChoice tracks the last index that had a real
                // string, and the next loop hides only the buttons after it. Choices A, null, C,
                // null, null show A, "(blank)" and C, and hide buttons 4 and 5.
                for (int i = 0; i < 8; i++) {
                    final Button button = this.mcButtonAt(i);
                    if (button != null) {
                        String choice = plecoengineJNI.Dae(OptionalLong.valueOf(this.session), i);
                        if (choice == null) {
                            choice = "(blank)";
                        }
                        else {
                            lastChoice = i;
                        }
                        // Spans are formatted at a size divided by the text scale, while the
                        // button itself gets the unscaled size in pixels (unit 0).
                        final int styledSize = (int) (textSize / BelrarenDroid.textScale);
                        final SpannableStringBuilder styled = BelrarenDroid.formatText(this.getBelrarenDroid(), choice, styledSize);
                        button.setVisibility(View.VISIBLE);
                        button.setText(styled);
                        button.setTextSize(0, textSize);
                        if (BelrarenDroid.containsCjkCharacter(choice)) {
                            button.setTypeface(BelrarenDroid.getActiveTypeface());
                        }
                        else {
                            button.setTypeface(BelrarenDroid.getDefaultTypeface());
                        }
                        button.setMaxLines(this.twoLineMc ? 2 : 1);
                    }
                }
                for (int i = lastChoice + 1; i < 8; i++) {
                    final View view = this.mcButtonAt(i);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
                // Confirmation is asked only for two-line choices, and only when session setting
                // 175 is set.
                this.confirmChoice = false;
                if (this.twoLineMc && BelrarenEngineApi.getSessionInt(this.session, 175) != 0) {
                    this.confirmChoice = true;
                }
            }
        }
        // Answer-field work runs in a fixed order: reset (arz), then fill (asa), then grade (asb).
        // A result may carry any mix of the three.
        if (plecoengineJNI.arz(result.swigCPtr, result) != 0 || plecoengineJNI.asa(result.swigCPtr, result) != 0 || plecoengineJNI.asb(result.swigCPtr, result) != 0) {
            final boolean resetFields = plecoengineJNI.arz(result.swigCPtr, result) != 0;
            final boolean fillFields = plecoengineJNI.asa(result.swigCPtr, result) != 0;
            final boolean gradeFields = plecoengineJNI.asb(result.swigCPtr, result) != 0;
            final OptionalLong session = this.session;
            if (session != null) {
                // The engine's field count; free-answer mode later forces it to 1, so the fill and
                // grade loops then touch only the first field.
                int fieldCount = plecoengineJNI.Dak(session.value);
                if (resetFields) {
                    final IntReadings sessionSnapshot = new IntReadings();
                    plecoengineJNI.aup(OptionalLong.valueOf(this.session), sessionSnapshot.swigCPtr, sessionSnapshot);
                    // Field mode 3 is typed input with no handwriting; session setting 178 chooses
                    // free-answer mode. Any other mode except 1 keeps fixed fields and leaves
                    // textEntryMode and handwritingActive as they were.
                    if (plecoengineJNI.arc(sessionSnapshot.swigCPtr, sessionSnapshot) == 3) {
                        this.textEntryMode = false;
                        this.handwritingActive = false;
                        if (BelrarenEngineApi.getSessionInt(this.session, 178) != 0) {
                            this.freeAnswerMode = true;
                        }
                        else {
                            this.freeAnswerMode = false;
                        }
                        if (this.handwritingFragment != null) {
                            this.removeHandwriting();
                        }
                        this.inputVisible = true;
                        if (!this.keyboardHidden) {
                            this.setKeyboardVisible(true);
                        }
                    }
                    else if (plecoengineJNI.arc(sessionSnapshot.swigCPtr, sessionSnapshot) == 1) {
                        final boolean wasHandwriting = this.handwritingActive;
                        this.textEntryMode = true;
                        this.handwritingActive = true;
                        if (BelrarenEngineApi.getSessionInt(this.session, 178) != 0) {
                            this.freeAnswerMode = true;
                            this.setKeyboardVisible(true);
                        }
                        else if (plecoengineJNI.abe(EngineHandle.getCPtr(this.appSession)) || plecoengineJNI.abg(EngineHandle.getCPtr(this.appSession))) {
                            this.freeAnswerMode = false;
                            this.setKeyboardVisible(false);
                            // showHandwriting does nothing while a fragment is attached, so a
                            // leftover drawing pad must be removed first; otherwise it would stay
                            // instead of an answer-mode pad.
                            if (!wasHandwriting) {
                                this.removeHandwriting();
                            }
                            this.showHandwriting();
                        }
                        else {
                            this.freeAnswerMode = true;
                            this.setKeyboardVisible(true);
                        }
                    }
                    else {
                        this.freeAnswerMode = false;
                    }
                    // Free-answer mode uses only field 1, with an input type chosen from engine
                    // values 843 and 842, the non-hanzi fonts and the answer button.
                    if (this.freeAnswerMode) {
                        this.editField1.setVisibility(View.VISIBLE);
                        this.editField2.setVisibility(View.GONE);
                        this.editField3.setVisibility(View.GONE);
                        this.editField4.setVisibility(View.GONE);
                        final int inputType = BelrarenEngineApi.getEngineLongValue(this.appSession, 843L) != 0L ? 1 : BelrarenEngineApi.getEngineLongValue(this.appSession, 842L) != 0L ? 524433 : 524465;
                        this.editField1.setInputType(inputType);
                        this.updateEditFieldFonts(false);
                        this.answerButton.setVisibility(View.VISIBLE);
                        fieldCount = 1;
                    }
                    else {
                        // Unused fields are made INVISIBLE (4) rather than gone, so the row keeps
                        // its width. recordAnswer skips fields that are not VISIBLE.
                        this.editField1.setVisibility(fieldCount > 0 ? 0 : 4);
                        this.editField2.setVisibility(fieldCount > 1 ? 0 : 4);
                        this.editField3.setVisibility(fieldCount > 2 ? 0 : 4);
                        this.editField4.setVisibility(fieldCount > 3 ? 0 : 4);
                        this.updateEditFieldFonts(this.textEntryMode);
                        this.answerButton.setVisibility(View.GONE);
                    }
                    boolean keepText;
                    // Only a reset that follows a restore keeps the field text, and it consumes
                    // restoring. Every other reset empties all four fields.
                    if (this.restoring) {
                        this.restoring = false;
                        keepText = true;
                    }
                    else {
                        this.editField1.setText("");
                        this.editField2.setText("");
                        this.editField3.setText("");
                        this.editField4.setText("");
                        keepText = false;
                    }
                    this.editField1.setFocusableInTouchMode(true);
                    this.editField2.setFocusableInTouchMode(true);
                    this.editField3.setFocusableInTouchMode(true);
                    this.editField4.setFocusableInTouchMode(true);
                    final String pendingText1 = this.pendingText1;
                    if (pendingText1 != null) {
                        // Restored text goes back only when this reset keeps text and the field
                        // still exists under the new field count. The pending value is cleared
                        // either way, so it cannot show up on a later card.
                        if (fieldCount >= 1 && keepText) {
                            this.editField1.setText(pendingText1);
                        }
                        this.pendingText1 = null;
                    }
                    final String pendingText2 = this.pendingText2;
                    if (pendingText2 != null) {
                        if (fieldCount >= 2 && keepText) {
                            this.editField2.setText(pendingText2);
                        }
                        this.pendingText2 = null;
                    }
                    final String pendingText3 = this.pendingText3;
                    if (pendingText3 != null) {
                        if (fieldCount >= 3 && keepText) {
                            this.editField3.setText(pendingText3);
                        }
                        this.pendingText3 = null;
                    }
                    final String pendingText4 = this.pendingText4;
                    if (pendingText4 != null) {
                        if (fieldCount >= 4 && keepText) {
                            this.editField4.setText(pendingText4);
                        }
                        this.pendingText4 = null;
                    }
                    // Focus goes to the restored field when its index is 1 to fieldCount − 1 and
                    // text was kept; in every other case it goes to field 1, with the caret at the
                    // end.
                    BelrarenEditText focusField = this.editField1;
                    final int caretIndex = this.pendingCaretIndex;
                    if (caretIndex > 0 && caretIndex < fieldCount && keepText) {
                        if (caretIndex == 1) {
                            focusField = this.editField2;
                        }
                        else if (caretIndex == 2) {
                            focusField = this.editField3;
                        }
                        else if (caretIndex == 3) {
                            focusField = this.editField4;
                        }
                    }
                    this.pendingCaretIndex = 0;
                    focusField.requestFocus();
                    if (focusField.getText() != null) {
                        focusField.setSelection(focusField.getText().length());
                    }
                    this.showKeyboardFor(focusField);
                }
                // The engine's answer for each field replaces its text, with the caret at the end;
                // a null answer empties the field.
                if (fillFields) {
                    for (int i = 0; i < fieldCount; i++) {
                        final String answer = plecoengineJNI.Dag(OptionalLong.valueOf(this.session), i);
                        if (answer == null) {
                            this.editFieldAt(i).setText("");
                        }
                        else {
                            this.editFieldAt(i).setText(answer);
                            this.editFieldAt(i).setSelection(answer.length());
                        }
                    }
                }
                if (gradeFields) {
                    final int[] grades = plecoengineJNI.Dal(OptionalLong.valueOf(this.session));
                    // 1 = correct, 2 = wrong; 3 and 4 leave the field editable
                    int overallGrade;
                    // In free-answer mode one overall grade stands for all fields: any 2 gives 2,
                    // otherwise any 1 gives 1, otherwise the first field's grade. Grades [3, 1]
                    // give 1, and [1, 2] give 2. Other modes grade each field on its own.
                    if (this.freeAnswerMode && fieldCount > 0) {
                        overallGrade = grades[0];
                        for (int i = 0; i < fieldCount; i++) {
                            final int grade = grades[i];
                            if (grade == 2) {
                                overallGrade = 2;
                                break;
                            }
                            if (grade == 1 && overallGrade != 2) {
                                overallGrade = 1;
                            }
                        }
                    }
                    else {
                        overallGrade = 0;
                    }
                    for (int i = 0; i < fieldCount; i++) {
                        final BelrarenEditText field = this.editFieldAt(i);
                        int grade;
                        if (this.freeAnswerMode) {
                            grade = overallGrade;
                        }
                        else {
                            grade = grades[i];
                        }
                        // Any grade except 3 and 4 locks the field: it loses focus, the keyboard
                        // is hidden as in onInputCleared, and it stops being focusable. onTouch
                        // then treats a tap on it as a request for details.
                        if (grade != 4 && grade != 3) {
                            if (field.hasFocus()) {
                                field.clearFocus();
                                final InputMethodManager inputMethodManager = (InputMethodManager) this.getActivity().getSystemService("input_method");
                                final boolean hidden = inputMethodManager != null ? inputMethodManager.hideSoftInputFromWindow(field.getWindowToken(), 0) : false;
                                this.handler.removeMessages(10986);
                                if (!hidden) {
                                    final Message message = new Message();
                                    message.what = 10987;
                                    message.obj = new Object[] { 1, field };
                                    this.handler.sendMessageDelayed(message, 200L);
                                }
                            }
                            field.setFocusable(false);
                        }
                        else {
                            field.setFocusableInTouchMode(true);
                        }
                        // Grade 1 draws a green field and grade 2 a red one, both with black text;
                        // other grades get the normal themed field.
                        if (grade == 1) {
                            field.setBackgroundResource(R.drawable.edit_text_green);
                            field.setTextColor(Color.BLACK);
                        }
                        else if (grade == 2) {
                            field.setBackgroundResource(R.drawable.edit_text_red);
                            field.setTextColor(Color.BLACK);
                        }
                        else if (this.darkTheme) {
                            field.setBackgroundResource(R.drawable.edit_text_dark);
                            field.setTextColor(Color.WHITE);
                        }
                        else {
                            field.setBackgroundResource(R.drawable.edit_text);
                            field.setTextColor(Color.BLACK);
                        }
                    }
                    // The first field's grade alone decides whether the whole input closes: input
                    // hidden, handwriting removed, and focus cleared from all four fields.
                    final int firstGrade = grades[0];
                    if (firstGrade != 4 && firstGrade != 3) {
                        this.inputVisible = false;
                        if (!this.keyboardHidden) {
                            this.setKeyboardVisible(false);
                        }
                        this.removeHandwriting();
                        this.editField1.clearFocus();
                        this.editField2.clearFocus();
                        this.editField3.clearFocus();
                        this.editField4.clearFocus();
                    }
                }
            }
        }
        // The Yes button of the duplicate-card question runs DialogActionListener 7; No just
        // closes the dialog.
        if (plecoengineJNI.asj(result.swigCPtr, result) != 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setTitle("Duplicate Card");
            builder.setMessage("This will result in a duplicated card - are you sure you want to continue?");
            builder.setPositiveButton("Yes", new DialogActionListener(this, (byte) 7));
            builder.setNegativeButton("No", null);
            builder.show();
        }
        // asg starts speech for the session. Session setting 189 adds flag 4 to the playback call.
        if (plecoengineJNI.asg(result.swigCPtr, result) != 0) {
            final BelrarenDroid droid = this.getBelrarenDroid();
            final FragmentActivity activity = this.getActivity();
            final OptionalLong session = this.session;
            final int flags = BelrarenEngineApi.getSessionInt(session, 189) != 0 ? 4 : 0;
            droid.startSpeechPlayback((BelrarenDroidMainActivity) activity, session, null, null, 65535, 0, flags);
        }
    }

    /**
     * Finds the line that holds range[0] and rewrites range in place to offsets within that line,
     * clipping the end to the line's end. With tags [0,11) and [11,16), range {12, 20} returns the
     * second line and becomes {1, 5}. A start outside every used line gives null.
     */
    public final BelrarenTextView findTextViewForRange(final int[] range) {
        final ArrayList textViews = this.textViews;
        final int size = textViews.size();
        int i = 0;
        while (i < size) {
            final BelrarenTextView view = (BelrarenTextView) textViews.get(i);
            i++;
            final int[] tag = (int[]) view.getTag();
            if (tag == null) {
                break;
            }
            final int start = range[0];
            final int tagStart = tag[0];
            // Lines are in text order and their ranges do not overlap, so the first line whose
            // range contains the start is the only one.
            if (start >= tagStart) {
                final int tagEnd = tag[1];
                if (start < tagEnd) {
                    final int end = range[1];
                    final int localEnd = (end <= tagEnd ? end : tagEnd) - tagStart;
                    range[0] = start - tagStart;
                    range[1] = localEnd;
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Sets one font and size on all four fields. Hanzi entry and zhuyin pronunciation use the
     * default typeface with their own size; every other pronunciation system uses the regular
     * typeface with the alphabetic size.
     */
    public final void updateEditFieldFonts(final boolean hanzi) {
        float dimension;
        if (hanzi) {
            dimension = this.getResources().getDimension(R.dimen.flash_edit_text_hz_size);
            this.editField1.setTypeface(BelrarenDroid.getDefaultTypeface());
            this.editField2.setTypeface(BelrarenDroid.getDefaultTypeface());
            this.editField3.setTypeface(BelrarenDroid.getDefaultTypeface());
            this.editField4.setTypeface(BelrarenDroid.getDefaultTypeface());
        }
        else {
            PronunciationSystem system;
            try {
                // Engine value 91 selects the pronunciation system; a value that
                // PronunciationSystem rejects falls back to DEFAULT.
                system = PronunciationSystem.fromValue((int) BelrarenEngineApi.getEngineLongValue(this.appSession, 91L));
            }
            catch (IllegalArgumentException e) {
                system = PronunciationSystem.DEFAULT;
            }
            if (system == PronunciationSystem.ZHUYIN) {
                dimension = this.getResources().getDimension(R.dimen.flash_edit_text_zy_size);
                this.editField1.setTypeface(BelrarenDroid.getDefaultTypeface());
                this.editField2.setTypeface(BelrarenDroid.getDefaultTypeface());
                this.editField3.setTypeface(BelrarenDroid.getDefaultTypeface());
                this.editField4.setTypeface(BelrarenDroid.getDefaultTypeface());
            }
            else {
                dimension = this.getResources().getDimension(R.dimen.flash_edit_text_alpha_size);
                this.editField1.setTypeface(BelrarenDroid.getRegularTypeface());
                this.editField2.setTypeface(BelrarenDroid.getRegularTypeface());
                this.editField3.setTypeface(BelrarenDroid.getRegularTypeface());
                this.editField4.setTypeface(BelrarenDroid.getRegularTypeface());
            }
        }
        // Sizes come from getDimension in pixels, so unit 0 (pixels) is used.
        this.editField1.setTextSize(0, dimension);
        this.editField2.setTextSize(0, dimension);
        this.editField3.setTextSize(0, dimension);
        this.editField4.setTextSize(0, dimension);
    }

    /**
     * Returns whether a popup was open. Highlights are cleared in both cases.
     */
    @Override
    public final boolean dismissPopup() {
        final PopupWindow popupWindow = this.popupWindow;
        boolean b;
        if (popupWindow != null) {
            popupWindow.dismiss();
            this.popupWindow = null;
            b = true;
        }
        else {
            b = false;
        }
        this.clearHighlights();
        return b;
    }

    /**
     * An undo from the stroke listener acts like the keyboard's delete key.
     */
    @Override
    public final void onStrokeUndone() {
        this.handleKey(-5);
    }

    /**
     * Posts 10983 only when the focused view is an answer field that holds text.
     */
    public final void onSubmitRequested() {
        final EditText currentFocus = (EditText) this.getActivity().getCurrentFocus();
        if ((currentFocus == this.editField1 || currentFocus == this.editField2 || currentFocus == this.editField3 || currentFocus == this.editField4) && currentFocus.getText().length() > 0) {
            this.handler.sendEmptyMessage(10983);
        }
    }

    @Override
    public final boolean isBusy() {
        return false;
    }

    /**
     * -1 means no card and is ignored. While the views exist the deletion goes through the handler
     * as command 21. Before onCreateView has run there is no handler, and the id goes straight to
     * ays on an engine card handle.
     */
    @Override
    public final void onCardDeleted(final int n) {
        if (n == -1) {
            return;
        }
        if (this.handler != null) {
            this.sendCommand(21, 0);
            return;
        }
        final CardHandle categoryCursor = BelrarenEngineApi.createCardHandleFromEngine(this.appSession);
        if (categoryCursor != null) {
            plecoengineJNI.ays(CardHandle.getCPtr(categoryCursor), n);
        }
    }

    @Override
    public final Context getContext() {
        return this.getActivity();
    }

    @Override
    public final Handler getHandler() {
        return this.handler;
    }

    /**
     * The popup reader's start handle covers the whole selection, while the end handle below
     * covers one character.
     */
    @Override
    public final Rect getStartRect() {
        return this.computeHighlightRect(true);
    }

    @Override
    public final Rect getEndRect() {
        return this.computeHighlightRect(false);
    }

    /**
     * The selection range from cardRef is rebased into its line by findTextViewForRange, and that
     * line's text is cut out; a range in no line gives "".
     */
    @Override
    public final String getSelectedText() {
        final int[] array = new int[2];
        BelrarenEngineApi.setCardRefIntArray(this.cardRef, array);
        final TextView textViewForRange = this.findTextViewForRange(array);
        if (textViewForRange == null) {
            return "";
        }
        return textViewForRange.getText().subSequence(array[0], array[1]).toString();
    }

    /**
     * Handwriting in answer mode replaces the whole field with the one recognised character. When
     * nothing editable has focus, field 1 takes focus first.
     */
    @Override
    public final void onCharReplaced(final char c) {
        if (this.handwritingActive) {
            View currentFocus = this.getActivity().getCurrentFocus();
            if (currentFocus == null || currentFocus.getVisibility() != View.VISIBLE || !(currentFocus instanceof EditText)) {
                this.editField1.requestFocus();
                this.showKeyboardFor(this.editField1);
                currentFocus = this.editField1;
            }
            final EditText text = (EditText) currentFocus;
            if (text == this.editField1 || text == this.editField2 || text == this.editField3 || text == this.editField4) {
                text.getText().replace(0, text.getText().length(), String.format(Locale.US, "%c", Character.valueOf(c)));
            }
        }
    }

    /**
     * Like onCharReplaced, but it may also submit. Message 10983 is posted only when the pad has
     * no pending points and the field was empty before, so correcting a filled field never
     * submits.
     */
    @Override
    public final void onCharCommitted(final char c) {
        if (this.handwritingActive) {
            View currentFocus = this.getActivity().getCurrentFocus();
            if (currentFocus == null || currentFocus.getVisibility() != View.VISIBLE || !(currentFocus instanceof EditText)) {
                this.editField1.requestFocus();
                this.showKeyboardFor(this.editField1);
                currentFocus = this.editField1;
            }
            final EditText text = (EditText) currentFocus;
            boolean b = false;
            if (text == this.editField1 || text == this.editField2 || text == this.editField3 || text == this.editField4) {
                b = text.getText().length() > 0;
                text.getText().replace(0, text.getText().length(), String.format(Locale.US, "%c", Character.valueOf(c)));
            }
            final HandwritingFragment handwritingFragment = this.handwritingFragment;
            if (handwritingFragment != null) {
                if (handwritingFragment.pointCount > 0) {
                    return;
                }
                if (!b) {
                    this.handler.sendEmptyMessage(10983);
                }
            }
        }
    }

    @Override
    public final void onResultChanged() {
    }

    @Override
    public final void onResultUpdated() {
    }

    /**
     * The pad's done action posts 10983 only when the fragment exists and holds no pending points.
     */
    @Override
    public final void onDone() {
        final HandwritingFragment handwritingFragment = this.handwritingFragment;
        if (handwritingFragment != null) {
            if (handwritingFragment.pointCount > 0) {
                return;
            }
            this.handler.sendEmptyMessage(10983);
        }
    }

    /**
     * Routes a click by identity: tabs, the answer button, multiple choice, stroke controls and
     * dictionary commit. Everything else is read through its tag, the command number. Tone keys
     * 1301–1306 and backspace 1313 edit the answer fields locally; all other tags go to the engine
     * as commands with value -1.
     */
    @Override
    public final void onClick(final View view) {
        if (this.sessionEnded || view == null) {
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // Clicks within 100 ms of the last handled one are dropped.
        if (currentTimeMillis - this.lastClickTime < 100L) {
            return;
        }
        this.lastClickTime = currentTimeMillis;
        if (view == this.backTabButton) {
            this.tabMode = 2;
            this.updateButtons();
            // The back tab also queues command 18 when session setting 172 is set. The test tab
            // always queues command 20.
            if (BelrarenEngineApi.getSessionInt(this.session, 172) != 0) {
                this.sendCommand(18, 0);
            }
            return;
        }
        if (view == this.changeTabButton) {
            this.tabMode = 1;
            this.updateButtons();
            return;
        }
        if (view == this.testTabButton) {
            this.tabMode = 0;
            this.updateButtons();
            this.sendCommand(20, 0);
            return;
        }
        if (view == this.answerButton) {
            this.sendCommand(10, 0);
            return;
        }
        // The button's position gives the choice index 0 to 4, which goes out as the value of
        // command 10.
        if (view == this.mcButton1 || view == this.mcButton2 || view == this.mcButton3 || view == this.mcButton4 || view == this.mcButton5) {
            int n;
            if (view == this.mcButton2) {
                n = 1;
            }
            else if (view == this.mcButton3) {
                n = 2;
            }
            else if (view == this.mcButton4) {
                n = 3;
            }
            else if (view == this.mcButton5) {
                n = 4;
            }
            else {
                n = 0;
            }
            if (this.confirmChoice) {
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());
                alertDialogBuilder.setTitle("Confirm Choice");
                alertDialogBuilder.setMessage(plecoengineJNI.Dae(OptionalLong.valueOf(this.session), n));
                alertDialogBuilder.setPositiveButton("OK", new DialogClickListener2(this, n, (byte) 0));
                alertDialogBuilder.setNegativeButton("Cancel", null);
                alertDialogBuilder.show();
                return;
            }
            this.sendCommand(10, n);
            return;
        }
        if (view == this.strokeUndoButton) {
            this.strokeBox.undo();
            return;
        }
        if (view == this.strokeClearButton) {
            this.strokeBox.resetCanvas(false);
            return;
        }
        if (view == this.strokeReplayCorrectButton) {
            this.strokeBox.resetCanvas(true);
            this.strokeBox.startAnimation(BelrarenDroid.getScaleFactor(), 0, false);
            return;
        }
        if (view == this.strokeReplayEnteredButton) {
            this.strokeBox.resetCanvas(true);
            this.strokeBox.startAnimation(BelrarenDroid.getScaleFactor(), 0, true);
            return;
        }
        if (view == this.dictCommitButton) {
            this.sendCommand(36, 0);
            return;
        }
        final Integer n2 = (Integer) view.getTag();
        if (n2 == null) {
            return;
        }
        // Delete (21) asks first. Category (23) without a single-category toggle, and undo (30)
        // while session setting 174 is 0, open the long-press menu instead of sending a command.
        if (n2 != 1313 && n2 != 1301 && n2 != 1302 && n2 != 1303 && n2 != 1304 && n2 != 1305 && n2 != 1306) {
            if (n2 == 21) {
                final AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(this.getActivity());
                alertDialogBuilder2.setTitle("Delete Card");
                alertDialogBuilder2.setPositiveButton("Yes", new DialogActionListener(this, (byte) 1));
                alertDialogBuilder2.setNegativeButton("No", null);
                alertDialogBuilder2.show();
                return;
            }
            if (n2 == 23 && !plecoengineJNI.aui(OptionalLong.valueOf(this.session))) {
                this.onLongClick(view);
                return;
            }
            if (n2 == 30 && BelrarenEngineApi.getSessionInt(this.session, 174) == 0) {
                this.onLongClick(view);
                return;
            }
            this.sendCommand(n2, -1);
            return;
        }
        // With no edit field focused, a tone digit goes to the first visible field whose text ends
        // in something other than a tone digit, and that field takes focus. Backspace is not
        // redirected this way.
        View currentFocus = this.getActivity().getCurrentFocus();
        if ((currentFocus == null || !(currentFocus instanceof EditText)) && n2 != 1313) {
            if (endsWithNonTone(this.editField1)) {
                currentFocus = this.editField1;
            }
            else if (endsWithNonTone(this.editField2)) {
                currentFocus = this.editField2;
            }
            else if (endsWithNonTone(this.editField3)) {
                currentFocus = this.editField3;
            }
            else if (endsWithNonTone(this.editField4)) {
                currentFocus = this.editField4;
            }
            if (currentFocus != null) {
                currentFocus.requestFocus();
            }
        }
        if (currentFocus != null && (currentFocus == this.editField1 || currentFocus == this.editField2 || currentFocus == this.editField3 || currentFocus == this.editField4)) {
            final EditText editText = (EditText) currentFocus;
            final Editable text = editText.getText();
            final int length = text.length();
            boolean removedDigit = false;
            // A trailing digit is removed first, so a new tone replaces the old one: "ma3" plus
            // tone key 1 becomes "ma1". Adding 48 turns 1–6 into the characters '1'–'6'. 1305 and
            // any unmatched tone key give '5'.
            if (length > 0) {
                final int last = length - 1;
                if (Character.isDigit(text.charAt(last))) {
                    text.delete(last, length);
                    removedDigit = true;
                }
            }
            if (n2 != 1313) {
                int n4;
                if (n2 == 1301) {
                    n4 = 1;
                }
                else if (n2 == 1302) {
                    n4 = 2;
                }
                else if (n2 == 1303) {
                    n4 = 3;
                }
                else if (n2 == 1304) {
                    n4 = 4;
                }
                else if (n2 == 1306) {
                    n4 = 6;
                }
                else {
                    n4 = 5;
                }
                n4 += 48;
                text.append((char) n4);
                return;
            }
            // Backspace removes only a trailing digit. When the last character is not a digit, or
            // the field is empty, it steps to the previous field and deletes that field's last
            // character, like handleKey; in field 1 nothing happens.
            if (!removedDigit) {
                if (editText != this.editField1) {
                    BelrarenEditText editText2 = this.editField1;
                    if (editText == this.editField4) {
                        editText2 = this.editField3;
                    }
                    else if (editText == this.editField3) {
                        editText2 = this.editField2;
                    }
                    editText2.requestFocus();
                    this.showKeyboardFor(editText2);
                    final int length2 = editText2.getText().length();
                    if (length2 > 0) {
                        editText2.getText().delete(length2 - 1, length2);
                        editText2.setSelection(length2 - 1);
                    }
                }
            }
        }
    }

    /**
     * Keeps keyboardHidden in step with hardware keyboard changes and re-applies the input area
     * only while inputVisible is set.
     */
    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        final int hardKeyboardHidden = configuration.hardKeyboardHidden;
        // 1 is HARDKEYBOARDHIDDEN_NO: a hardware keyboard is exposed, so the command block comes
        // back. 2, HARDKEYBOARDHIDDEN_YES, shows the on-screen input again.
        if (hardKeyboardHidden == 1) {
            if (!this.keyboardHidden) {
                this.keyboardHidden = true;
                if (this.inputVisible) {
                    this.setKeyboardVisible(false);
                }
            }
        }
        else if (hardKeyboardHidden == 2 && this.keyboardHidden) {
            this.keyboardHidden = false;
            if (this.inputVisible) {
                this.setKeyboardVisible(true);
            }
        }
    }

    /**
     * The steps run in a fixed order: engine handle, broadcast receiver, a finished check from
     * saved state, the active session, restored field state, and finally the text view list.
     */
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if ((this.appSession = this.getBelrarenDroid().getEngine(null)) == null) {
            return;
        }
        final WeakBroadcastReceiver receiver = new WeakBroadcastReceiver((byte) 4);
        receiver.target = new WeakReference<>(this);
        this.broadcastReceiver = receiver;
        final IntentFilter filter = new IntentFilter(this.getString(R.string.charset_toggled_intent));
        // Flag 4 is RECEIVER_NOT_EXPORTED. Registering before the early returns below means
        // onDestroy finds the receiver set even when they are taken.
        this.getActivity().registerReceiver(this.broadcastReceiver, filter, 4);
        // A saved finished flag stops setup here, leaving textViews null so that onCreateView
        // returns an empty view.
        if (bundle != null && bundle.getBoolean("finished")) {
            return;
        }
        // Without an active session, pendingFinish makes onCreateView ask the activity to leave
        // this screen.
        if ((this.session = ((BelrarenDroidMainActivity) this.getActivity()).activeFlashSession) == null) {
            this.pendingFinish = true;
            return;
        }
        // Saved field text, the focused field index and drawing-pad points come back under the
        // keys that onSaveInstanceState writes.
        if (bundle != null) {
            this.restoring = true;
            this.restoredState = true;
            this.savedDrawPoints = bundle.getShortArray("saved_drawbox_points");
            this.pendingCaretIndex = bundle.getInt("enff");
            this.pendingText1 = bundle.getString("et1");
            this.pendingText2 = bundle.getString("et2");
            this.pendingText3 = bundle.getString("et3");
            this.pendingText4 = bundle.getString("et4");
        }
        this.darkTheme = (BelrarenEngineApi.getEngineLongValue(this.appSession, 360L) != 0L);
        // Created only after every early return, so onCreateView treats a null list as a failed
        // onCreate.
        this.textViews = new ArrayList<>();
        this.setHasOptionsMenu(true);
    }

    /**
     * The audio item is removed when the engine does not enable the AUDIO feature.
     */
    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.flash_top, menu);
        final EngineHandle appSession = this.appSession;
        if (appSession != null && !BelrarenEngineApi.applyEngineEntry(appSession, EngineFeature.AUDIO, 0L)) {
            menu.removeItem(R.id.FlashTopItemAudio);
        }
        this.updateTopField();
    }

    /**
     * Builds the layout, binds every view and listener, and then draws the current engine state
     * through updateTextLayout and refreshFromEngine.
     */
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // After a failed onCreate an empty placeholder view is returned. When the session was
        // missing, the activity is also asked, through MainActivityTask 2, to leave this screen.
        if (this.appSession == null || this.textViews == null) {
            if (this.pendingFinish && this.getActivity() instanceof BelrarenDroidMainActivity) {
                final BelrarenDroidMainActivity belrarenDroidMainActivity = (BelrarenDroidMainActivity) this.getActivity();
                belrarenDroidMainActivity.handler.post(new MainActivityTask(belrarenDroidMainActivity, (byte) 2));
            }
            return new View(this.getActivity());
        }
        // Another session became active since onCreate. This fragment drops its session and menu
        // and asks the activity to leave.
        if (this.getActivity() instanceof BelrarenDroidMainActivity && ((BelrarenDroidMainActivity) this.getActivity()).activeFlashSession != this.session) {
            this.session = null;
            this.setHasOptionsMenu(false);
            final BelrarenDroidMainActivity belrarenDroidMainActivity2 = (BelrarenDroidMainActivity) this.getActivity();
            belrarenDroidMainActivity2.handler.post(new MainActivityTask(belrarenDroidMainActivity2, (byte) 2));
            return new View(this.getActivity());
        }
        // A fresh selection reference is made for each new view hierarchy; onDestroyView flushes
        // it.
        this.cardRef = BelrarenEngineApi.createCardRefFromSelection(this.appSession, SelectionMode.FLASHCARD);
        this.density = this.getResources().getDisplayMetrics().density;
        this.textViews.clear();
        final WeakReference reference = new WeakReference<>(this);
        final WeakMessageHandler handler = new WeakMessageHandler((byte) 10);
        handler.owner = reference;
        this.handler = handler;
        this.needsRedraw = false;
        this.sessionEnded = false;
        // Same mapping as onConfigurationChanged: 1 (HARDKEYBOARDHIDDEN_NO) marks a hardware
        // keyboard as exposed.
        if (this.getResources().getConfiguration().hardKeyboardHidden == 1) {
            this.keyboardHidden = true;
        }
        else {
            this.keyboardHidden = false;
        }
        int layout;
        // Orientation 2 is landscape. There, session setting 179 picks the layout with the
        // dictionary bar on the left.
        if (this.getResources().getConfiguration().orientation == 2) {
            this.landscape = true;
            if (BelrarenEngineApi.getSessionInt(this.session, 179) != 0) {
                this.leftDictBar = true;
                layout = R.layout.flashsession_left;
            }
            else {
                this.leftDictBar = false;
                layout = R.layout.flashsession;
            }
        }
        else {
            this.landscape = false;
            this.leftDictBar = false;
            layout = R.layout.flashsession;
        }
        final ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(layout, null);
        this.scrollView = (ScrollView) viewGroup2.findViewById(R.id.BelrarenFlashSessionScrollView);
        this.textContainer = (LinearLayout) viewGroup2.findViewById(R.id.BelrarenFlashSessionTextContainer);
        // 12 dp of padding on every side of the text lines.
        final int n = (int) (this.density * 12.0f);
        this.textContainer.setPadding(n, n, n, n);
        this.hwrContainer = (FrameLayout) viewGroup2.findViewById(R.id.BelrarenFlashSessionHWRContainer);
        this.redrawNeeded = true;
        // A handwriting fragment left in the container by an earlier view is removed, so that
        // showHandwriting later adds a fresh one. If it is the fragment still referenced here,
        // only the reference is cleared before the removal; a different referenced fragment is
        // removed as well. Failures in either removal are ignored.
        final Fragment existing = this.getFragmentManager().findFragmentById(R.id.BelrarenFlashSessionHWRContainer);
        if (existing != null) {
            final HandwritingFragment handwritingFragment = this.handwritingFragment;
            if (existing == handwritingFragment) {
                this.handwritingFragment = null;
            }
            else if (handwritingFragment != null) {
                try {
                    final FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
                    fragmentTransaction.remove(this.handwritingFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
                catch (Exception ex) {}
            }
            try {
                final FragmentTransaction fragmentTransaction2 = this.getFragmentManager().beginTransaction();
                fragmentTransaction2.remove(existing);
                fragmentTransaction2.commitAllowingStateLoss();
            }
            catch (Exception ex2) {}
        }
        // On large (3) and extra-large (4) screens the window forces non-fullscreen (flag 2048)
        // and drops fullscreen (flag 1024).
        final int n2 = this.getResources().getConfiguration().screenLayout & 0xF;
        if (n2 == 3 || n2 == 4) {
            this.getActivity().getWindow().addFlags(2048);
            this.getActivity().getWindow().clearFlags(1024);
        }
        this.layoutRoot = viewGroup2.findViewById(R.id.BelrarenFlashSessionLayout);
        this.textEditArea = (LinearLayout) viewGroup2.findViewById(R.id.BelrarenFlashSessionTextEditArea);
        this.buttonBlock = (LinearLayout) viewGroup2.findViewById(R.id.BelrarenFlashSessionButtonBlock);
        this.buttons2 = (LinearLayout) viewGroup2.findViewById(R.id.BelrarenFlashSessionButtons2);
        this.buttonsMc = (LinearLayout) viewGroup2.findViewById(R.id.BelrarenFlashSessionButtonsMC);
        this.bottomTabs = (LinearLayout) viewGroup2.findViewById(R.id.BelrarenFlashSessionBottomTabs);
        this.strokeArea = (RelativeLayout) viewGroup2.findViewById(R.id.BelrarenFlashSessionStrokeArea);
        this.editField1 = (BelrarenEditText) viewGroup2.findViewById(R.id.BelrarenFlashSessionEditField1);
        this.editField2 = (BelrarenEditText) viewGroup2.findViewById(R.id.BelrarenFlashSessionEditField2);
        this.editField3 = (BelrarenEditText) viewGroup2.findViewById(R.id.BelrarenFlashSessionEditField3);
        this.editField4 = (BelrarenEditText) viewGroup2.findViewById(R.id.BelrarenFlashSessionEditField4);
        // Each field gets its own DigitInputWatcher, this fragment as listener, touch and editor
        // handling, and a locked typeface, so only updateEditFieldFonts chooses fonts.
        this.editField1.addTextChangedListener(new DigitInputWatcher(this, this.editField1));
        this.editField2.addTextChangedListener(new DigitInputWatcher(this, this.editField2));
        this.editField3.addTextChangedListener(new DigitInputWatcher(this, this.editField3));
        this.editField4.addTextChangedListener(new DigitInputWatcher(this, this.editField4));
        this.editField1.listener = this;
        this.editField2.listener = this;
        this.editField3.listener = this;
        this.editField4.listener = this;
        this.editField1.setOnTouchListener(this);
        this.editField2.setOnTouchListener(this);
        this.editField3.setOnTouchListener(this);
        this.editField4.setOnTouchListener(this);
        this.editField1.setOnEditorActionListener(this);
        this.editField2.setOnEditorActionListener(this);
        this.editField3.setOnEditorActionListener(this);
        this.editField4.setOnEditorActionListener(this);
        this.editField1.typefaceLocked = true;
        this.editField2.typefaceLocked = true;
        this.editField3.typefaceLocked = true;
        this.editField4.typefaceLocked = true;
        (this.answerButton = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionEditAreaAnswerButton)).setOnClickListener(this);
        this.backTabButton = (ImageButton) viewGroup2.findViewById(R.id.BelrarenFlashSessionBackTabButton);
        this.changeTabButton = (ImageButton) viewGroup2.findViewById(R.id.BelrarenFlashSessionChangeTabButton);
        this.testTabButton = (ImageButton) viewGroup2.findViewById(R.id.BelrarenFlashSessionTestTabButton);
        ((TintedImageButton) this.backTabButton).setTintList(BelrarenDroid.createTabTextColors());
        ((TintedImageButton) this.changeTabButton).setTintList(BelrarenDroid.createTabTextColors());
        ((TintedImageButton) this.testTabButton).setTintList(BelrarenDroid.createTabTextColors());
        this.backTabButton.setOnClickListener(this);
        this.changeTabButton.setOnClickListener(this);
        this.testTabButton.setOnClickListener(this);
        // One touch listener is shared by all three tab buttons.
        final SeekBarTouchListener onTouchListener = new SeekBarTouchListener((byte) 2);
        this.backTabButton.setOnTouchListener(onTouchListener);
        this.changeTabButton.setOnTouchListener(onTouchListener);
        this.testTabButton.setOnTouchListener(onTouchListener);
        this.commandButton1 = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionCommandButton1);
        this.commandButton2 = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionCommandButton2);
        this.commandButton3 = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionCommandButton3);
        this.commandButton4a = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionCommandButton4a);
        this.commandButton4b = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionCommandButton4b);
        this.commandButton5 = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionCommandButton5);
        this.commandButton6 = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionCommandButton6);
        this.commandButton1.setOnClickListener(this);
        this.commandButton2.setOnClickListener(this);
        this.commandButton3.setOnClickListener(this);
        this.commandButton4a.setOnClickListener(this);
        this.commandButton4b.setOnClickListener(this);
        this.commandButton5.setOnClickListener(this);
        this.commandButton6.setOnClickListener(this);
        this.mcButton1 = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionMCButton1);
        this.mcButton2 = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionMCButton2);
        this.mcButton3 = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionMCButton3);
        this.mcButton4 = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionMCButton4);
        this.mcButton5 = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionMCButton5);
        this.mcButton1.setOnClickListener(this);
        this.mcButton2.setOnClickListener(this);
        this.mcButton3.setOnClickListener(this);
        this.mcButton4.setOnClickListener(this);
        this.mcButton5.setOnClickListener(this);
        (this.strokeBox = (StrokeOrderBox) viewGroup2.findViewById(R.id.BelrarenStrokeBox)).color = Color.BLACK;
        // Black outline strokes by default. refreshFromEngine replaces the colour with the theme
        // text colour while redrawNeeded is set.
        this.strokeBox.outlined = true;
        this.strokePronLabel = (TextView) viewGroup2.findViewById(R.id.BelrarenFlashSessionStrokePronLabel);
        this.strokeCountLabel = (TextView) viewGroup2.findViewById(R.id.BelrarenFlashSessionStrokeCountLabel);
        this.strokeReplayLabel = (TextView) viewGroup2.findViewById(R.id.BelrarenFlashSessionStrokeReplayLabel);
        this.strokeBox.listener = this;
        this.strokePronLabel.setTypeface(BelrarenDroid.getBoldTypeface());
        this.strokeUndoButton = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionStrokeUndoButton);
        this.strokeClearButton = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionStrokeClearButton);
        this.strokeReplayCorrectButton = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionStrokeReplayCorrectButton);
        this.strokeReplayEnteredButton = (Button) viewGroup2.findViewById(R.id.BelrarenFlashSessionStrokeReplayEnteredButton);
        this.strokeUndoButton.setOnClickListener(this);
        this.strokeClearButton.setOnClickListener(this);
        this.strokeReplayCorrectButton.setOnClickListener(this);
        this.strokeReplayEnteredButton.setOnClickListener(this);
        (this.freeAnswerKeyboard = (KeyboardView) viewGroup2.findViewById(R.id.BelrarenFlashSessionFreeAnswerKeyboard)).setOnKeyboardActionListener(this);
        this.dictBar = (LinearLayout) viewGroup2.findViewById(R.id.BelrarenFlashSessionDictBar);
        this.dictCommitButton = (ImageButton) viewGroup2.findViewById(R.id.BelrarenFlashSessionDictBarCommitButton);
        this.dictUpButton = (ImageButton) viewGroup2.findViewById(R.id.BelrarenFlashSessionDictBarUpButton);
        this.dictDownButton = (ImageButton) viewGroup2.findViewById(R.id.BelrarenFlashSessionDictBarDownButton);
        this.dictRestoreButton = (ImageButton) viewGroup2.findViewById(R.id.BelrarenFlashSessionDictBarRestoreButton);
        this.dictDictButton = (ImageButton) viewGroup2.findViewById(R.id.BelrarenFlashSessionDictBarDictButton);
        this.dictCommitButton.setOnClickListener(this);
        this.dictUpButton.setOnClickListener(this);
        this.dictDownButton.setOnClickListener(this);
        this.dictRestoreButton.setOnClickListener(this);
        this.dictDictButton.setOnClickListener(this);
        this.dictDictButton.setOnLongClickListener(this);
        // These tags make the dictionary buttons ordinary tag commands in onClick; the dict button
        // also has a long-press dictionary menu.
        this.dictUpButton.setTag(Integer.valueOf(34));
        this.dictDownButton.setTag(Integer.valueOf(33));
        this.dictRestoreButton.setTag(Integer.valueOf(35));
        this.dictDictButton.setTag(Integer.valueOf(32));
        this.tabMode = 0;
        this.topCountField = (TextView) viewGroup2.findViewById(R.id.BelrarenFlashSessionTopCountField);
        this.topField1 = (TextView) viewGroup2.findViewById(R.id.BelrarenFlashSessionTopField1);
        this.topField2 = (TextView) viewGroup2.findViewById(R.id.BelrarenFlashSessionTopField2);
        this.topCountField.setTypeface(BelrarenDroid.getBoldTypeface());
        this.topField1.setTypeface(BelrarenDroid.getBoldTypeface());
        this.topField2.setTypeface(BelrarenDroid.getBoldTypeface());
        // The layout comes first so that refreshFromEngine styles buttons and text at the engine's
        // current size.
        this.updateTextLayout();
        this.refreshFromEngine();
        return viewGroup2;
    }

    /**
     * The receiver exists only when onCreate got an engine handle, and that is the only case in
     * which it was registered.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.broadcastReceiver != null) {
            this.getActivity().unregisterReceiver(this.broadcastReceiver);
        }
    }

    /**
     * The selection reference is flushed only when onCreate got an engine handle.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.appSession == null) {
            return;
        }
        BelrarenEngineApi.flushCardRef(this.cardRef);
    }

    /**
     * Action 6 is EditorInfo.IME_ACTION_DONE; in free-answer mode it submits like the answer
     * button. Returning false still lets the editor do its default handling.
     */
    @Override
    public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        if (this.freeAnswerMode && n == 6) {
            this.sendCommand(10, 0);
        }
        return false;
    }

    /**
     * Entering selection mode posts 10983 when the focused answer field holds text; leaving it
     * does nothing.
     */
    @Override
    public final void setSelectionMode(final boolean b) {
        if (b) {
            final View currentFocus = this.getActivity().getCurrentFocus();
            if (currentFocus instanceof EditText) {
                final EditText text = (EditText) currentFocus;
                if ((text == this.editField1 || text == this.editField2 || text == this.editField3 || text == this.editField4) && text.getText().length() > 0) {
                    this.handler.sendEmptyMessage(10983);
                }
            }
        }
    }

    @Override
    public final void onKey(final int n, final int[] array) {
        this.handleKey(n);
    }

    /**
     * Long press opens a list dialog. The dict button lists the session's dictionaries by name;
     * tag 23 lists the card's categories; tag 26 lists score changes; tag 30 lists answer scores.
     * Any other tag is not handled and returns false.
     */
    @Override
    public final boolean onLongClick(final View view) {
        if (view == this.dictDictButton) {
            final int n = (int) plecoengineJNI.avb(OptionalLong.valueOf(this.session));
            final CharSequence[] array = new CharSequence[n];
            for (int i = 0; i < n; ++i) {
                array[i] = plecoengineJNI.Bqb(OptionalLong.valueOf(this.session), i);
            }
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());
            alertDialogBuilder.setTitle("Choose a dictionary");
            alertDialogBuilder.setItems(array, new DialogActionListener(this, (byte) 2));
            alertDialogBuilder.create().show();
            return true;
        }
        final Integer n2 = (Integer) view.getTag();
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getActivity());
        // Category ids come from the card handle for the current card (Dab). A final Cancel row
        // follows the ids, so its position equals the number of ids.
        if (n2 == 23) {
            alertDialog.setTitle("Toggle Category");
            final CardHandle categoryCursor = BelrarenEngineApi.createCardHandleFromEngine(this.appSession);
            final int[] categoryIds = BelrarenEngineApi.getCardIntRange(categoryCursor, 6, plecoengineJNI.Dab(OptionalLong.valueOf(this.session)));
            final CharSequence[] array2 = new CharSequence[categoryIds.length + 1];
            for (int j = 0; j < categoryIds.length; ++j) {
                array2[j] = BelrarenEngineApi.getCardLabel(categoryCursor, categoryIds[j]);
            }
            array2[categoryIds.length] = "Cancel";
            alertDialog.setItems(array2, new RegistrationIdConfirmListener(this, categoryIds, (byte) 11));
        }
        else if (n2 == 26) {
            alertDialog.setTitle("Change Score");
            alertDialog.setItems(new CharSequence[] { plecoengineJNI.Daf(OptionalLong.valueOf(this.session), false), "Double", "Quadruple", "Halve", "Quarter", "Tenth", "Ignore Answer", "Reset Stats", "Cancel" }, new DialogActionListener(this, (byte) 3));
        }
        else {
            // The score list has one row per engine score (auz), then Leave Unscored and Cancel;
            // the listener gets the score count to tell those two rows apart.
            if (n2 != 30) {
                return false;
            }
            alertDialog.setTitle("Select a new answer score for this card");
            final int auz = plecoengineJNI.auz(OptionalLong.valueOf(this.session));
            final CharSequence[] array3 = new CharSequence[auz + 2];
            for (int k = 0; k < auz; ++k) {
                array3[k] = plecoengineJNI.Dai(OptionalLong.valueOf(this.session), k);
            }
            array3[auz] = "Leave Unscored";
            array3[auz + 1] = "Cancel";
            alertDialog.setItems(array3, new DialogClickListener2(this, auz, (byte) 1));
        }
        alertDialog.show();
        return true;
    }

    /**
     * Handles the four menu items: handwriting toggle, audio, exit with confirmation, and the full
     * dictionary view for the card.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.FlashTopItemBrush) {
            // With no pad attached, answer-mode handwriting is used only when it is active and an
            // answer field has focus. Otherwise handwritingActive is cleared and a drawing pad
            // opens; that stays so until a field reset changes it. With a pad attached, the item
            // removes it.
            if (this.handwritingFragment == null) {
                if (this.handwritingActive) {
                    final View currentFocus = this.getActivity().getCurrentFocus();
                    if (currentFocus == this.editField1 || currentFocus == this.editField2 || currentFocus == this.editField3 || currentFocus == this.editField4) {
                        this.showHandwriting();
                        return true;
                    }
                }
                this.handwritingActive = false;
                this.showHandwriting();
                return true;
            }
            this.removeHandwriting();
            return true;
        }
        if (menuItem.getItemId() == R.id.FlashTopItemAudio) {
            this.playAudio();
            return true;
        }
        if (menuItem.getItemId() == R.id.FlashTopItemExit) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());
            alertDialogBuilder.setTitle("Exit Session");
            alertDialogBuilder.setMessage("Exit this flashcard session? (any card scores already recorded will be preserved)");
            alertDialogBuilder.setPositiveButton("Yes", new DialogActionListener(this, (byte) 0));
            alertDialogBuilder.setNegativeButton("No", null);
            alertDialogBuilder.create().show();
            return true;
        }
        // The full view opens only for a fully revealed card (aus). The current card must match a
        // dictionary entry; otherwise a notice is shown.
        if (menuItem.getItemId() == R.id.FlashTopItemExpand) {
            if (!plecoengineJNI.aus(OptionalLong.valueOf(this.session))) {
                BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Card Not Revealed", "Sorry, to avoid accidental cheating you can only display the dictionary definition screen for a card after it's fully revealed.");
                return false;
            }
            final SWIGTYPE_p__BelrarenMiniView miniView = BelrarenEngineApi.getCardMiniView(BelrarenEngineApi.createCardHandleFromEngine(this.appSession), plecoengineJNI.Dab(OptionalLong.valueOf(this.session)));
            if (miniView != null) {
                final long aux = plecoengineJNI.aux(OptionalLong.valueOf(this.session));
                FlashBigCardList list = null;
                // When the engine offers a card list (aux), the details page gets the list and
                // position auy so it can page through cards. Otherwise it gets only this card's
                // view.
                if (aux != 0L) {
                    list = new FlashBigCardList(aux);
                }
                final int auy = plecoengineJNI.auy(OptionalLong.valueOf(this.session));
                final DetailsFragment detailsFragment = new DetailsFragment();
                final Bundle arguments = new Bundle();
                if (list != null) {
                    arguments.putParcelable("com.belraren.chinesesystem.parcel.cardlist", list);
                    arguments.putInt("com.belraren.chinesesystem.parcel.cardlistpos", auy);
                }
                else {
                    arguments.putParcelable("com.belraren.chinesesystem.parcel.miniview", miniView);
                }
                // refreshPending makes the card text rebuild when this screen resumes.
                this.refreshPending = true;
                detailsFragment.setArguments(arguments);
                this.navigator.showPageWhenReady(detailsFragment);
                return false;
            }
            BelrarenDroid.showCharSequenceDialog(this.getActivity(), "Can't Expand", "Sorry, this flashcard does not appear to match any current dictionary entry.");
        }
        return false;
    }

    /**
     * Closing the popup, clearing dataLoaded and setting restoredState make the next onResume
     * replay the state with value 1.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.dismissPopup();
        this.dataLoaded = false;
        this.restoredState = true;
    }

    /**
     * Forgets the tapped index and highlights and scrolls to the engine's current selection
     * instead.
     */
    @Override
    public final void clearSelection() {
        this.lastTapIndex = -1;
        this.scrollToCurrent();
    }

    @Override
    public final void onPress(final int n) {
    }

    @Override
    public final void onRelease(final int n) {
    }

    /**
     * Refreshes from the engine on every resume. When dataLoaded is false it also replays the
     * session state, picks the tab and loads the keyboard layout.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.appSession == null) {
            return;
        }
        if (this.session != null) {
            this.refreshFromEngine();
        }
        // restoring is set before the replay, so the field reset that command 29 may cause keeps
        // the restored text. recordAnswer takes the value first and the command second.
        if (!this.dataLoaded && this.session != null) {
            this.restoring = true;
            this.recordAnswer(this.restoredState ? 1 : 0, 29L);
            // auo starts the screen on the back tab.
            if (plecoengineJNI.auo(OptionalLong.valueOf(this.session))) {
                this.tabMode = 2;
                this.updateButtons();
            }
            // auf chooses the jyutping key layout; otherwise pinyin is used.
            if (this.freeAnswerKeyboard != null) {
                final boolean auf = plecoengineJNI.auf(OptionalLong.valueOf(this.session));
                final KeyboardView keyboardView = this.freeAnswerKeyboard;
                if (auf) {
                    keyboardView.setKeyboard(new Keyboard(this.getActivity(), R.xml.jyutping_keyboard));
                }
                else {
                    keyboardView.setKeyboard(new Keyboard(this.getActivity(), R.xml.pinyin_keyboard));
                }
            }
            this.dataLoaded = true;
        }
    }

    /**
     * Saves the finished flag, drawing-pad points and the text of each visible field. Keys match
     * the ones onCreate reads.
     */
    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        if (this.appSession == null) {
            return;
        }
        // Pad points are taken fresh only from a drawing pad; answer-mode points are not kept. An
        // empty point array is not saved.
        bundle.putBoolean("finished", this.sessionEnded);
        final HandwritingFragment handwritingFragment = this.handwritingFragment;
        if (handwritingFragment != null && !this.handwritingActive) {
            this.savedDrawPoints = handwritingFragment.getStrokePoints();
        }
        final short[] savedDrawPoints = this.savedDrawPoints;
        if (savedDrawPoints != null && savedDrawPoints.length > 0) {
            bundle.putShortArray("saved_drawbox_points", savedDrawPoints);
        }
        // enff records the focused field's index. When no field has focus the key is absent,
        // getInt in onCreate returns 0, and focus goes to field 1.
        if (this.editField1 != null && this.editField1.getVisibility() == View.VISIBLE) {
            bundle.putString("et1", this.editField1.getText().toString());
            if (this.editField1.hasFocus()) {
                bundle.putInt("enff", 0);
            }
        }
        if (this.editField2 != null && this.editField2.getVisibility() == View.VISIBLE) {
            bundle.putString("et2", this.editField2.getText().toString());
            if (this.editField2.hasFocus()) {
                bundle.putInt("enff", 1);
            }
        }
        if (this.editField3 != null && this.editField3.getVisibility() == View.VISIBLE) {
            bundle.putString("et3", this.editField3.getText().toString());
            if (this.editField3.hasFocus()) {
                bundle.putInt("enff", 2);
            }
        }
        if (this.editField4 != null && this.editField4.getVisibility() == View.VISIBLE) {
            bundle.putString("et4", this.editField4.getText().toString());
            if (this.editField4.hasFocus()) {
                bundle.putInt("enff", 3);
            }
        }
    }

    /**
     * Only the first chosen category id is passed to the popup reader, and only while the reader
     * exists.
     */
    @Override
    public final void onCategoriesChosen(final String s, final int[] array, final String s2) {
        final BelrarenPopupReaderView popupReader = this.popupReader;
        if (popupReader != null) {
            popupReader.showAddFlashcard(array[0]);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (this.appSession == null) {
            return;
        }
        this.needsRedraw = false;
    }

    /**
     * Shows progress as drawn/total, for example "3/8".
     */
    @Override
    public final void onStrokeProgress(final StrokeOrderBox strokeOrderBox, final int n, final int n2) {
        final TextView strokeCountLabel = this.strokeCountLabel;
        final Locale locale = Locale.US;
        strokeCountLabel.setText(n + "/" + n2);
    }

    @Override
    public final void onStrokeStopped(final StrokeOrderBox strokeOrderBox) {
    }

    @Override
    public final void onStrokeStarted(final StrokeOrderBox strokeOrderBox) {
    }

    @Override
    public final void onText(final CharSequence charSequence) {
    }

    /**
     * Handles touches only on the answer fields and returns true for all of them, so the field
     * never gets the touch itself; other views get false. Only the down action (0) does any work.
     */
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (view != this.editField1 && view != this.editField2 && view != this.editField3 && view != this.editField4) {
            return false;
        }
        if (motionEvent.getAction() == 0) {
            // A field that grading locked is not focusable. In text-entry mode a tap on it opens
            // details for its first character; an empty field does nothing.
            if (!view.isFocusable()) {
                if (this.textEntryMode) {
                    final CharSequence text = ((EditText) view).getText();
                    if (text.length() > 0) {
                        final DetailsFragment detailsFragment = new DetailsFragment();
                        final Bundle arguments = new Bundle();
                        arguments.putIntArray("force_chars_list", new int[] { text.charAt(0) });
                        arguments.putInt("force_chars_char_index", 0);
                        detailsFragment.setArguments(arguments);
                        this.navigator.showPageWhenReady(detailsFragment);
                        return true;
                    }
                }
            }
            else {
                view.requestFocus();
                this.showKeyboardFor(view);
                // A touch in text-entry mode without free answer opens the answer-mode handwriting
                // pad when none is attached. Free-answer mode shows the input area instead.
                if (this.textEntryMode && !this.freeAnswerMode && this.handwritingFragment == null) {
                    this.handwritingActive = true;
                    this.showHandwriting();
                    return true;
                }
                if (this.freeAnswerMode) {
                    this.setKeyboardVisible(true);
                }
            }
        }
        return true;
    }

    @Override
    public final void onTextPositionChanged(final BelrarenTextView belrarenTextView, final int n) {
    }

    @Override
    public final void onTextLongPressed(final BelrarenTextView belrarenTextView) {
    }

    /**
     * Opens the popup reader at character n of the touched line. This happens only while no popup
     * is shown, and only for lines in use, which have a range tag.
     */
    @Override
    public final void onTextScrolled(final BelrarenTextView belrarenTextView, final int n) {
        if (this.textViews.contains(belrarenTextView) && this.popupWindow == null) {
            final int[] tag = (int[]) belrarenTextView.getTag();
            if (tag == null) {
                return;
            }
            // The line's start plus n gives the combined-text index: n 3 in a line starting at 11
            // selects index 14, which is highlighted, scrolled to and kept as lastTapIndex.
            BelrarenEngineApi.setCardRefIndex(this.cardRef, tag[0] + n);
            this.scrollToCurrent();
            this.lastTapIndex = n + tag[0];
            final Window window = this.getActivity().getWindow();
            final Rect rect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            (this.popupReader = new BelrarenPopupReaderView(this.getActivity().getApplicationContext())).setDocument(this.cardRef);
            this.popupReader.attachHost(this);
            // The popup fills the whole visible display frame; the offsets measured next let
            // computeHighlightRect place handles over the text.
            this.popupWindow = new PopupWindow(this.popupReader, rect.width(), rect.height());
            final int[] location = new int[2];
            this.scrollView.getLocationOnScreen(location);
            this.xOffset = location[0] - rect.left;
            this.yOffset = location[1] - rect.top;
            // In portrait the dictionary bar's width counts as part of the text area.
            int width = this.scrollView.getWidth();
            if (!this.landscape && this.dictBar.getVisibility() == View.VISIBLE) {
                width += this.dictBar.getWidth();
            }
            final int xOffset = this.xOffset;
            // When the scroll view starts right of the frame's left edge, that offset becomes a
            // left-side inset. Otherwise a text area narrower than the frame leaves the difference
            // as an inset on the other side: a frame 1080 wide and a text area 900 wide give an
            // inset of 180.
            if (xOffset > 0) {
                this.popupReader.setSideInset(xOffset, true);
            }
            else if (width < rect.width()) {
                this.popupReader.setSideInset(rect.width() - width, false);
            }
            // Gravity 17 is CENTER, so the frame-sized popup covers the frame exactly.
            this.popupWindow.showAtLocation(this.layoutRoot, 17, 0, 0);
        }
    }

    @Override
    public final void onTextSelected(final BelrarenTextView belrarenTextView) {
    }

    @Override
    public final void onUndoApplied(final boolean b) {
    }

    /**
     * Handles links tapped in the card text. Three speech prefixes play text, the abbreviation and
     * note prefixes show dictionary entries, and the cross-reference prefix opens details; other
     * links are ignored.
     */
    @Override
    public final void putValue(String substring, final int position, final String s, final boolean b) {
        if (substring.startsWith("plecotts") || substring.startsWith("plecoyytts") || substring.startsWith("plecoentts")) {
            if (plecoengineJNI.aus(OptionalLong.valueOf(this.session))) {
                final long currentTimeMillis = System.currentTimeMillis();
                // Speech runs only on a fully revealed card and at most once per second.
                if (currentTimeMillis - this.lastSpeakTime > 1000L) {
                    try {
                        final String[] split = substring.split(":");
                        if (split.length >= 4) {
                            // The time is stored before the numbers are parsed, so a malformed
                            // number is silently ignored but still starts the one-second window.
                            this.lastSpeakTime = currentTimeMillis;
                            final int int1 = Integer.valueOf(split[1]);
                            final int int2 = Integer.valueOf(split[2]);
                            final int int3 = Integer.valueOf(split[3]);
                            final EngineHandle appSession = this.appSession;
                            final boolean startsWith = substring.startsWith("plecoentts");
                            // Fields 1 to 3 are passed to the engine to build the text to speak;
                            // the prefix chooses playback mode 32, 36 or 40, and the English
                            // prefix also sets the engine's flag.
                            final String bas = plecoengineJNI.Bas(EngineHandle.getCPtr(appSession), int1, int2, int3, startsWith);
                            int n;
                            if (substring.startsWith("plecoyytts")) {
                                n = 36;
                            }
                            else if (substring.startsWith("plecoentts")) {
                                n = 40;
                            }
                            else {
                                n = 32;
                            }
                            this.getBelrarenDroid().startSpeechPlayback(this.getActivity(), bas, null, null, n);
                        }
                    }
                    catch (NumberFormatException ex) {}
                }
            }
            return;
        }
        if (substring.startsWith("dictabbr:") || substring.startsWith("dictnote:")) {
            // Both prefixes are 9 characters long. The rest is dictionary index:entry, and the
            // engine (rz) decides whether the entry is shown as HTML. Any parse or engine
            // exception is printed and the link does nothing.
            final String reference = substring.substring(9);
            try {
                final String[] split2 = reference.split(":");
                if (split2.length >= 2) {
                    final int int4 = Integer.valueOf(split2[0]);
                    final int int5 = Integer.valueOf(split2[1]);
                    final boolean startsWith2 = substring.startsWith("dictnote:");
                    this.showDictEntry(int4, int5, startsWith2, plecoengineJNI.rz(EngineHandle.getCPtr(this.appSession), int4, int5, startsWith2));
                }
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
            return;
        }
        // The prefix is 10 characters long; an empty remainder does nothing.
        if (substring.startsWith("plecoxref:")) {
            substring = substring.substring(10);
            if (substring.length() > 0) {
                final String target = plecoengineJNI.Bw(substring);
                // When b is false, the decoded target goes through one more engine conversion (Bx)
                // before lookup.
                final String lookup = !b ? plecoengineJNI.Bx(target, true) : target;
                final SWIGTYPE_p__BelrarenMiniView miniView = BelrarenEngineApi.createMiniView(this.appSession, null);
                // Details open only when the mini view accepts the lookup and returns 0.
                if (BelrarenEngineApi.miniViewSendText(miniView, lookup, 97L, position) == 0) {
                    final Bundle arguments = new Bundle();
                    arguments.putParcelable("com.belraren.chinesesystem.parcel.miniview", miniView);
                    final DetailsFragment detailsFragment = new DetailsFragment();
                    detailsFragment.setArguments(arguments);
                    this.navigator.showPageWhenReady(detailsFragment);
                }
            }
        }
    }

    /**
     * n is the value and n2 the command. Only command 10 sends answer text. The engine gets the
     * command, the engine returns a fresh IntCounters that Java owns (swigCMemOwn), atx fills it,
     * and handleSessionEvents applies it before returning.
     */
    public final void recordAnswer(final int n, final long n2) {
        final Integer placeholder = 59902;
        if (this.session == null) {
            return;
        }
        String text;
        // In stroke mode each drawn stroke is one character, its order index plus 1: order {2, 0}
        // gives U+0003 then U+0001. Each undrawn stroke is the marker character. In field mode the
        // visible fields are joined in order, and each empty one becomes the placeholder
        // character, so "ma3" plus an empty field gives "ma3" plus one placeholder.
        if (n2 == 10L) {
            final StringBuilder sb = new StringBuilder();
            if (this.strokeArea.getVisibility() == View.VISIBLE) {
                if (this.strokeBox.strokeOrder != null) {
                    for (int i = 0; i < this.strokeBox.strokeIndex; ++i) {
                        sb.append(String.format(Locale.US, "%c", Integer.valueOf(this.strokeBox.strokeOrder[i] + 1)));
                    }
                    // Strokes not drawn yet are sent as the empty-slot marker
                    for (int j = this.strokeBox.strokeIndex; j < this.strokeBox.strokes.length; ++j) {
                        sb.append('\ue9fe');
                    }
                }
            }
            else {
                if (this.editField1.getVisibility() == View.VISIBLE) {
                    if (this.editField1.getText().length() > 0) {
                        sb.append(this.editField1.getText());
                    }
                    else {
                        sb.append(String.format(Locale.US, "%c", placeholder));
                    }
                }
                if (this.editField2.getVisibility() == View.VISIBLE) {
                    if (this.editField2.getText().length() > 0) {
                        sb.append(this.editField2.getText());
                    }
                    else {
                        sb.append(String.format(Locale.US, "%c", placeholder));
                    }
                }
                if (this.editField3.getVisibility() == View.VISIBLE) {
                    if (this.editField3.getText().length() > 0) {
                        sb.append(this.editField3.getText());
                    }
                    else {
                        sb.append(String.format(Locale.US, "%c", placeholder));
                    }
                }
                if (this.editField4.getVisibility() == View.VISIBLE) {
                    if (this.editField4.getText().length() > 0) {
                        sb.append(this.editField4.getText());
                    }
                    else {
                        sb.append(String.format(Locale.US, "%c", placeholder));
                    }
                }
            }
            text = sb.toString();
        }
        else {
            text = null;
        }
        plecoengineJNI.auh(OptionalLong.valueOf(this.session), n2, n, text);
        final long ast = plecoengineJNI.ast();
        // The counters object takes ownership of the pointer from ast, so Java frees it.
        final IntCounters sessionResult = new IntCounters();
        sessionResult.swigCMemOwn = true;
        sessionResult.swigCPtr = ast;
        plecoengineJNI.atx(OptionalLong.valueOf(this.session), sessionResult.swigCPtr, sessionResult);
        this.handleSessionEvents(sessionResult);
    }

    /**
     * Reads a snapshot of the engine state and brings the views up to date with it. A full restyle
     * runs only while redrawNeeded is set, and a text rebuild only while refreshPending is set.
     */
    public final void refreshFromEngine() {
        if (this.session == null) {
            return;
        }
        final IntReadings sessionSnapshot = new IntReadings();
        plecoengineJNI.aup(OptionalLong.valueOf(this.session), sessionSnapshot.swigCPtr, sessionSnapshot);
        // Theme colours go to every background, the stroke box, the answer button and the fields;
        // dark or light sets the edit area background, and the dictionary bar and command buttons
        // are restyled.
        if (this.redrawNeeded) {
            this.textContainer.setBackgroundColor(BelrarenDroid.backgroundColor);
            this.scrollView.setBackgroundColor(BelrarenDroid.backgroundColor);
            this.layoutRoot.setBackgroundColor(BelrarenDroid.backgroundColor);
            final StrokeOrderBox strokeBox = this.strokeBox;
            strokeBox.color = BelrarenDroid.textColor;
            strokeBox.setBackgroundColor(BelrarenDroid.backgroundColor);
            this.answerButton.setTextColor(BelrarenDroid.textColor);
            this.editField1.setTextColor(BelrarenDroid.textColor);
            this.editField2.setTextColor(BelrarenDroid.textColor);
            this.editField3.setTextColor(BelrarenDroid.textColor);
            this.editField4.setTextColor(BelrarenDroid.textColor);
            if (this.darkTheme) {
                this.textEditArea.setBackgroundColor(-15658735);
            }
            else {
                this.textEditArea.setBackgroundColor(-3355444);
            }
            this.applyTheme(this.dictBar);
            this.textContainer.invalidate();
            this.updateButtons();
        }
        // Line views report to this fragment only while the card is fully revealed (aus), so taps
        // cannot open the popup reader earlier.
        final boolean aus = plecoengineJNI.aus(OptionalLong.valueOf(this.session));
        for (int size = this.textViews.size(), i = 0; i < size; ++i) {
            ((BelrarenTextView) this.textViews.get(i)).textViewListener = aus ? this : null;
        }
        if (this.refreshPending) {
            this.rebuildTextViews();
            this.refreshPending = false;
        }
        // Any of are, arf, arg or arh queues RefreshTask 0 on the handler and marks needsRedraw.
        if (plecoengineJNI.are(sessionSnapshot.swigCPtr, sessionSnapshot) != 0 || plecoengineJNI.arf(sessionSnapshot.swigCPtr, sessionSnapshot) != 0 || plecoengineJNI.arg(sessionSnapshot.swigCPtr, sessionSnapshot) != 0 || plecoengineJNI.arh(sessionSnapshot.swigCPtr, sessionSnapshot) != 0) {
            this.needsRedraw = true;
            final RefreshTask refreshTask = new RefreshTask(this, (byte) 0);
            this.handler.post(refreshTask);
        }
        this.redrawNeeded = false;
    }

    /**
     * Re-renders the card text from the engine and then sets each line's listener and the
     * dictionary bar. Nothing happens once the session ended or another session is active.
     */
    public final void rebuildTextViews() {
        if (this.session == null || this.sessionEnded || !(this.getActivity() instanceof BelrarenDroidMainActivity) || ((BelrarenDroidMainActivity) this.getActivity()).activeFlashSession != this.session) {
            return;
        }
        final NativeBuffer textBuffer = BelrarenEngineApi.createBuffer();
        final long sessionHandle = OptionalLong.valueOf(this.session);
        final long bufferHandle = NativeBuffer.getCPtr(textBuffer);
        // A nonzero result from auk skips the rebuild and leaves the old lines, but the buffer is
        // still released and the listeners and dictionary bar are still updated.
        if (plecoengineJNI.auk(sessionHandle, bufferHandle, false) == 0) {
            this.cachedText = BelrarenEngineApi.getBufferString(textBuffer);
            final long stripTones = BelrarenDroid.defaultEnabled ? 1 : 0;
            // The text is split into styled lines at the global text size with the engine size as
            // override. The last argument is 1 when the global default flag is on.
            final SpannableStringBuilder[] a = BelrarenDroid.buildSpannedLines(this.getBelrarenDroid(), this.cachedText, null, 0, BelrarenDroid.textSize, this, null, this.textSizeValue, stripTones);
            final ViewGroup container = this.textContainer;
            if (container != null) {
                container.removeAllViews();
            }
            // Views are only ever added, never removed. Lines beyond the text are emptied and
            // untagged further down instead.
            for (int size = this.textViews.size(); size < a.length; size++) {
                final ArrayList textViews = this.textViews;
                final BelrarenTextView view = new BelrarenTextView(this.getActivity());
                view.textViewListener = this;
                view.setTypeface(BelrarenDroid.getDefaultTypeface());
                // 0x80 is Paint.SUBPIXEL_TEXT_FLAG, set unless subpixel text is disabled globally.
                if (!BelrarenDroid.disableSubpixelText) {
                    view.setPaintFlags(view.getPaintFlags() | 0x80);
                }
                view.setTextIsSelectable(true);
                final int textSize = this.textSizeValue;
                if (textSize > 0) {
                    view.setTextSize(1, textSize);
                }
                view.setBackgroundColor(BelrarenDroid.backgroundColor);
                view.setTextColor(BelrarenDroid.textColor);
                view.setLinkTextColor(view.linkColor = BelrarenDroid.linkColor);
                view.invalidate();
                textViews.add(view);
            }
            final StringBuilder sb = new StringBuilder();
            for (int n2 = 0; n2 < a.length; ++n2) {
                // Each view's tag holds its [start, end) range in the combined text
                final int[] array = new int[2];
                array[0] = sb.length();
                sb.append(a[n2]);
                // A single separator character (code 65535) follows each line. Lines of
                // 10 and 4 characters get the ranges [0, 11) and [11, 16).
                sb.append((char) 65535);
                array[1] = sb.length();
                ((BelrarenTextView) this.textViews.get(n2)).setText(a[n2]);
                ((BelrarenTextView) this.textViews.get(n2)).setTag(array);
                // A ScaleSpan on the first character adds bottom padding of density × size ×
                // scale: 2 × 18 × 0.5 gives 18 px. Without the span or an engine size the padding
                // is 0.
                final ScaleSpan[] array2 = a[n2].getSpans(0, 1, ScaleSpan.class);
                int round;
                if (array2.length > 0 && this.textSizeValue > 0) {
                    round = Math.round(this.density * this.textSizeValue * array2[0].scale);
                }
                else {
                    round = 0;
                }
                ((BelrarenTextView) this.textViews.get(n2)).setPadding(0, 0, 0, round);
            }
            // Unused views lose text and tag; their null tag ends every scan over the list.
            for (int n3 = a.length; n3 < this.textViews.size(); ++n3) {
                ((BelrarenTextView) this.textViews.get(n3)).setText(null);
                ((BelrarenTextView) this.textViews.get(n3)).setTag(null);
            }
            // The combined text goes into cardRef so that its indexes match the line tags.
            final CardRef cardRef = this.cardRef;
            if (cardRef != null) {
                BelrarenEngineApi.setCardRefString(cardRef, sb.toString());
                if (a.length > 0) {
                    // Searches from the last line backward for the last EmptySpanMarker and passes
                    // its end, as a combined-text index, to the engine (aoo). Only that one marker
                    // is passed.
                    for (int n4 = a.length - 1; n4 >= 0; --n4) {
                        final SpannableStringBuilder sb2 = a[n4];
                        final EmptySpanMarker[] array3 = sb2.getSpans(0, sb2.length(), EmptySpanMarker.class);
                        if (array3.length > 0) {
                            final int[] array4 = (int[]) ((BelrarenTextView) this.textViews.get(n4)).getTag();
                            if (array4 != null && array4.length >= 1) {
                                final int spanEnd = a[n4].getSpanEnd(array3[array3.length - 1]);
                                plecoengineJNI.aoo(CardRef.getCPtr(this.cardRef), array4[0] + spanEnd);
                                break;
                            }
                        }
                    }
                }
            }
            // The container was emptied above, so only the used lines are added back, in order.
            if (this.textContainer != null) {
                for (int n5 = 0; n5 < a.length; ++n5) {
                    this.textContainer.addView((View) this.textViews.get(n5));
                }
            }
            // RefreshTask 1 is posted on the scroll view, so it runs after the new lines are laid
            // out.
            this.scrollView.post(new RefreshTask(this, (byte) 1));
        }
        BelrarenEngineApi.releaseBuffer(textBuffer);
        // With answer-mode handwriting attached, 10984 follows 100 ms later.
        if (this.handwritingFragment != null && this.handwritingActive) {
            this.handler.sendEmptyMessageDelayed(10984, 100L);
        }
        final boolean aus2 = plecoengineJNI.aus(OptionalLong.valueOf(this.session));
        for (int n7 = this.textViews.size(), n8 = 0; n8 < n7; ++n8) {
            ((BelrarenTextView) this.textViews.get(n8)).textViewListener = aus2 ? this : null;
        }
        // The dictionary bar shows only on a fully revealed card with session setting 180; when
        // the card is not revealed it is hidden outright.
        if (!plecoengineJNI.aus(OptionalLong.valueOf(this.session))) {
            this.dictBar.setVisibility(View.GONE);
            return;
        }
        if (BelrarenEngineApi.getSessionInt(this.session, 180) != 0) {
            this.dictBar.setVisibility(View.VISIBLE);
            // Each command button shows when its command state is positive and is INVISIBLE
            // otherwise, keeping its slot.
            this.dictCommitButton.setVisibility(BelrarenEngineApi.getCommandState(this.session, 36L) > 0 ? 0 : 4);
            this.dictDownButton.setVisibility(BelrarenEngineApi.getCommandState(this.session, 33L) > 0 ? 0 : 4);
            this.dictUpButton.setVisibility(BelrarenEngineApi.getCommandState(this.session, 34L) > 0 ? 0 : 4);
            this.dictRestoreButton.setVisibility(BelrarenEngineApi.getCommandState(this.session, 35L) <= 0 ? 4 : 0);
            final String aug = plecoengineJNI.aug(OptionalLong.valueOf(this.session));
            final Bitmap bitmap = BelrarenDroid.createLabelBitmap(this.darkTheme ? 1 : 0, aug);
            this.dictDictButton.setImageBitmap(bitmap);
            // The dict button's label is a bitmap of the engine string aug. A positive state 32
            // gives it the centre-bar background; otherwise it gets a flat background chosen by
            // theme.
            if (BelrarenEngineApi.getCommandState(this.session, 32L) > 0) {
                this.dictDictButton.setBackgroundResource(R.drawable.btn_centerbar);
                return;
            }
            this.dictDictButton.setBackgroundColor(this.darkTheme ? -13421773 : -7829368);
        }
    }

    /**
     * Highlights the engine's current selection and scrolls it into view at once. A selection that
     * falls in no line only clears the old highlights.
     */
    public final void scrollToCurrent() {
        this.clearHighlights();
        final int[] array = new int[2];
        BelrarenEngineApi.setCardRefIntArray(this.cardRef, array);
        final BelrarenTextView textViewForRange = this.findTextViewForRange(array);
        if (textViewForRange == null) {
            return;
        }
        textViewForRange.highlightRange(array[0], array[1]);
        final Rect charRect = textViewForRange.getCharRect(array[0]);
        // The rectangle covers both ends only for ranges longer than one character.
        if (array[1] > array[0] + 1) {
            charRect.union(textViewForRange.getCharRect(array[1]));
        }
        this.scrollView.requestChildRectangleOnScreen(textViewForRange, charRect, true);
    }

    /**
     * The engine formats a title (false) and a body (true) for the entry. With b2, the body is
     * shown as HTML in a WebView whose tags carry the dictionary index and note flag for its link
     * client. Otherwise it is formatted as styled text at size 16.
     */
    public final void showDictEntry(final int n, final int n2, final boolean b, final boolean b2) {
        final long n3 = n;
        final String title = BelrarenEngineApi.getEngineFormattedText(this.appSession, n3, n2, b, false);
        final String body = BelrarenEngineApi.getEngineFormattedText(this.appSession, n3, n2, b, true);
        if (b2) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());
            alertDialogBuilder.setTitle(title);
            final WebView view = new WebView(this.getActivity());
            view.setWebViewClient(new DictLinkWebViewClient(this, (byte) 1));
            view.setTag(R.id.html_alert_dict_index, Integer.valueOf(n));
            view.setTag(R.id.html_alert_is_note, Boolean.valueOf(b));
            view.loadDataWithBaseURL(null, body, "text/html; charset=utf-8", "UTF-8", null);
            alertDialogBuilder.setView(view);
            alertDialogBuilder.setNegativeButton("Close", new DialogCloseListener((byte) 4));
            alertDialogBuilder.show();
            return;
        }
        BelrarenDroid.showCharSequenceDialog(this.getActivity(), title, BelrarenDroid.formatText((BelrarenDroid) this.getActivity().getApplicationContext(), body, 16));
    }

    @Override
    public final void stopSpeech() {
    }

    @Override
    public final void launchIntent(final Intent intent) {
        this.startActivity(intent);
    }

    @Override
    public final ToolbarHost getToolbarHost() {
        return this;
    }

    @Override
    public final void swipeDown() {
    }

    @Override
    public final void swipeLeft() {
    }

    @Override
    public final void swipeRight() {
    }

    @Override
    public final void swipeUp() {
    }
}
