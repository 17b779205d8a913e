/*
 * Collects finger strokes on a drawing surface into a flat buffer of short coordinates, draws
 * them, and hands snapshots of that buffer to a character recognizer. The user then picks a
 * character from the result text. Touches go through onTouch and addPoint into strokePoints.
 * Finished strokes call requestRecognition, which packs a cloned snapshot into a SoundEvent and
 * routes it through dispatchAction to submitStrokes; from there the enhanced path queues a worker
 * on inkTaskQueue and the other path posts a delayed handler message. A pick in onTextScrolled is
 * reported to the InkListener and clears the strokes. onCreate must run before onCreateView, and
 * both before touch input, because they create the buffer, queue, handler and views that these
 * paths use.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belraren.chinesesystem.FingerDrawingSurfaceView;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenTextView;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.hwrdual.plecohwrdualJNI;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class HandwritingFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, TextViewListener, View.OnHoverListener
{
   /**
    * Message codes for uiHandler. MESSAGE_HEX_1337 is posted by recognizeStrokes after a delay and
    * removed in onDestroyView; the other is sent from onCreateView when restored strokes exist.
    */
   public static final int MESSAGE_HEX_1337 = 4919;
   public static final int MESSAGE_SHOW_PRIMARY_RESULT_HEX_1335 = 4917;

   /**
    * Bundle keys that onSaveInstanceState writes and onCreate reads back. KEY_DEMO_MODE is read
    * from the fragment arguments instead.
    */
   public static final String KEY_SAVED_POINT_VALUES = "saved_point_values";
   public static final String KEY_SAVED_HIDE_INPUT = "saved_hide_input";
   public static final String KEY_SAVED_CLEAR_AFTER_ADVANCE = "saved_clear_advance";
   public static final String KEY_USE_OVERLAY = "use_overlay";
   public static final String KEY_OPAQUE_TEXT = "opaque_text";
   public static final String KEY_DEMO_MODE = "demo_mode";

   /**
    * Keys passed to BelrarenEngineApi.getEngineLongValue. A nonzero value turns each feature on,
    * except the enhanced key, which must be positive.
    */
   public static final long PREFERENCE_KEY_ENHANCED_HWR_ENABLED = 436L;
   public static final long BELRAREN_ANDROID_PREFERENCE_LASTHWRRESULTS = 651;
   public static final long DISPLAY_STYLE_SIMPLIFIED = 50;
   public static final long PREFERENCE_KEY_LEFTY_MODE = 157L;

   /**
    * Used both as SoundEvent.type and SoundEvent.mode. dispatchAction acts on type 2 (recognize)
    * and type 4 (end of writing, with mode 1 or 2), and returns at once for type 1.
    */
   public static final int STROKE_ACTION_UP = 1;
   public static final int STROKE_ACTION_DOWN = 2;
   public static final int STROKE_ACTION_MOVE = 4;

   /**
    * onCreate multiplies this by screen density to get pointSpacing, the minimum distance in
    * pixels before a new segment is drawn. For example, density 2.0 gives 6 pixels.
    */
   public static final float STROKE_PIXEL_SCALE = 3.0f;
   /**
    * Delay in milliseconds before MESSAGE_HEX_1337 is delivered after recognizeStrokes stores the
    * first event of a session.
    */
   public static final int DELAYED_RECOGNITION_DELAY_MS = 200;

   /**
    * Welcome text for the dialog in onResume when the enhanced demo is on. DEMO_BASIC_WELCOME is
    * used otherwise, and DEMO_ADDENDUM is appended to either.
    */
   public static final String DEMO_IMPROVED_WELCOME =
           "Welcome to the demo version of Lexora's enhanced handwriting recognizer. "
           + "This new handwriting engine supports almost twice as many characters as "
           + "the old engine (28,000 instead of the old engine's 14,000), making it "
           + "especially useful for looking up obscure words. (it's also a bit more "
           + "accurate even for more common characters)";
   public static final String DEMO_BASIC_WELCOME = "Welcome to the demo version of Lexora's handwriting recognizer.";
   public static final String DEMO_ADDENDUM = "\n\n"
           + "Draw characters in the box to see the results that the recognizer "
           + "comes up with; with the paid version of the recognizer, you can "
           + "pull up the same writing box in the main dictionary search screen "
           + "and draw characters to input them in the search box.";
   public static final String DEMO_WELCOME_TITLE = "Handwriting Demo";
   /**
    * onTextScrolled shows this on every pick in demo mode, and also when enhancedEnabled and
    * noRecognizerWarning are both set. The pick still goes ahead after the dialog.
    */
   public static final String DEMO_TRIAL_MESSAGE =
           "Sorry, in the demo version of the Lexora fullscreen handwriting recognizer, "
           + "you can draw characters to see what matches the recognizer comes up with "
           + "but cannot actually enter them in the dictionary to look them up.";
   public static final String DEMO_TRIAL_TITLE = "Demo Version";

   // Fields
   public DrawTarget captureView;
   /**
    * True while a hover with a 0x22 button-state bit is held, so onHover clears the strokes only
    * once per press.
    */
   public boolean hoverActive;
   /**
    * Set when a second finger touches down. While true, new touches add no points; the next
    * ACTION_UP or ACTION_POINTER_UP resets it.
    */
   public boolean strokeEnded;
   /**
    * True from touch-down until the finger lifts or the gesture is cancelled. Moves add points
    * only while this is set and strokeEnded is not.
    */
   public boolean strokeActive;
   /**
    * False at each touch-down until addPoint stores the stroke's first point. ACTION_UP adds the
    * stroke-end pair and requests recognition only when this is true.
    */
   public boolean strokeStarted;
   /**
    * Set in onCreate when plecoengineJNI.abg returns false, and read by onTextScrolled.
    */
   public boolean noRecognizerWarning;
   /**
    * The result list shown in resultsText, one candidate per char. onTextScrolled indexes it by
    * the picked position, and commitResultText restores it to the view.
    */
   public char[] resultChars;
   /**
    * True while resultsText shows the per-character string from onTextScrolled rather than
    * resultChars. While it is true, picks read from the shown text, and commitResultText swaps the
    * list back.
    */
   public boolean resultIsEditable;
   /**
    * The last character reported to the listener. A new pick is compared with it to choose between
    * onCharCommitted and onCharReplaced.
    */
   public int lastChar;
   /**
    * Set after onCharCommitted. While it stays true, a different pick is reported as a replacement
    * instead of a new character.
    */
   public boolean lastCharCommitted;
   public EngineHandle engineHandle;
   public View captureSurface;
   public View bottomBar;
   public View demoBottomBar;
   public boolean inputHidden;
   /**
    * Holds the fragment through a WeakReference, so queued messages do not keep it reachable.
    */
   public WeakMessageHandler uiHandler;
   public BelrarenDroid belrarenApp;
   /**
    * Last raw touch position. At the first stored sample it becomes the stroke's first point, and
    * ACTION_UP compares against it to skip a duplicate end point.
    */
   public float currentX;
   public float currentY;
   /**
    * End of the last segment drawn on captureView. It is -1 at touch-down until the first point is
    * stored.
    */
   public float lastStrokeX;
   public float lastStrokeY;
   public float pointSpacing;
   public BelrarenTextView resultsText;
   public HorizontalScrollView horizontalScroll;
   public ScrollView verticalScroll;
   public ImageButton backspaceButton;
   public ImageButton demoBackspaceButton;
   public Button recognizeButton;
   public Button doneButton;
   public ImageView undoButton;
   /**
    * Set in onCreateView when restored strokes and a last result both exist, so onResume reruns
    * recognition once.
    */
   public boolean recognizePending;
   public boolean pendingFlag;
   /**
    * Runs SequentialExecutorWorker jobs for the enhanced recognizer. submitStrokes clears it
    * before each add.
    */
   public TaskQueue inkTaskQueue;
   /**
    * Counts shorts in strokePoints, not points. Each point takes two shorts, and each finished
    * stroke ends with a (-1, 0) pair.
    */
   public int pointCount;
   public int resultPosition;
   /**
    * Flat x,y buffer of 10004 shorts. Writes stop at 10000, so the stroke-end pair and the (-1,
    * -1) terminator placed right after pointCount still fit. For example, stroke A with 3 points
    * and stroke B with 2 points give A's 6 shorts, -1, 0, B's 4 shorts, -1, 0, and pointCount 14.
    */
   public short[] strokePoints;
   /**
    * Selects the queued worker path in submitStrokes and the HWR handle as the source of the last
    * results.
    */
   public boolean enhancedEnabled;
   /**
    * Set by setStrokePoints when the fragment is not resumed; onResume then redraws and
    * recognizes.
    */
   public boolean redrawPending;
   public boolean useOverlay;
   public boolean opaqueText;
   /**
    * The latest recognition event stored by recognizeStrokes. Non-null means a delayed message is
    * already posted; clearStrokes and onDestroyView null it.
    */
   public SoundEvent strokeSession;
   /**
    * When true, a recognition request only shows the recognize button and hides the result
    * scroller. The strokes are submitted when that button is pressed.
    */
   public boolean fullTextMode;
   /**
    * Set at touch-down on an empty buffer, and cleared when an undo leaves strokes behind.
    */
   public boolean strokeBeganEmpty;
   public InkListener listener;
   public boolean demoMode;
   public boolean basicDemoEnabled;
   public boolean enhancedDemoEnabled;
   public boolean showDemoWelcome;
   public boolean showTopDivider;
   public TextView basicLabel;
   public TextView basicText;
   public TextView enhancedLabel;
   public TextView enhancedText;
   public boolean demoResultsShown;
   /**
    * Saved and restored with the instance state, and passed to captureView.setEnabledFlagB in
    * onCreateView.
    */
   public boolean clearAfterAdvance;
   /** Set by a flashcard test that lets the user skip picking: the top result is entered and submitted (append mode). */
   public boolean allowSkip;
   /**
    * pointCount at touch-down when the touch starts on the undo button. Lifting there rolls the
    * buffer back to this value.
    */
   public int touchStartPointCount;
   /**
    * Set to 0 whenever recognizeStrokes posts a new delayed message.
    */
   public int hideInput;
   /**
    * True when the current touch began on the undo button while input was allowed.
    */
   public boolean touchInsideCapture;
   /**
    * pointCount at the last allowed touch-down. A second finger truncates the buffer back to it,
    * dropping the partial stroke.
    */
   public int touchDownPointCount;

   // -------------------------------------------------------------------------

   public HandwritingFragment()
   {
      // Placeholder spacing; onCreate replaces it with the density-scaled value.
      this.pointSpacing = 3.0f;
      this.resultPosition = 0;
      this.inputHidden = false;
      this.hideInput = 0;
      this.showTopDivider = false;
      // The demo welcome dialog appears at the first onResume. onCreate clears this flag when the
      // fragment is recreated from saved state, so the dialog shows once.
      this.showDemoWelcome = true;
   }

   // -------------------------------------------------------------------------

   @Override
   public final void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      Activity host = this.getActivity();
      this.belrarenApp = (BelrarenDroid) host.getApplicationContext();
      this.engineHandle = this.belrarenApp.getEngine(host);
      // Everything below needs an engine. Without one, the buffer, task queue and handler stay
      // null.
      if (this.engineHandle == null)
      {
         return;
      }

      if (!plecoengineJNI.abg(EngineHandle.getCPtr(this.engineHandle)))
      {
         this.noRecognizerWarning = true;
      }

      // The buffer is created only if absent, because setStrokePoints or getStrokePoints may
      // already have allocated it and filled it.
      if (this.strokePoints == null)
      {
         this.strokePoints = new short[10004];
         this.pointCount = 0;
      }

      BaseBundle args = this.getArguments();
      if (args != null)
      {
         this.demoMode = args.getBoolean(KEY_DEMO_MODE, false);
      }
      if (this.demoMode)
      {
         this.setDemoResultsShown(true);
      }

      if (savedInstanceState != null)
      {
         // Restores the used prefix written by onSaveInstanceState. pointCount becomes its length,
         // so strokes and their end pairs come back exactly as saved.
         short[] savedPoints = savedInstanceState.getShortArray(KEY_SAVED_POINT_VALUES);
         if (savedPoints != null)
         {
            System.arraycopy(savedPoints, 0, this.strokePoints, 0, savedPoints.length);
            this.pointCount = savedPoints.length;
         }
         this.inputHidden = savedInstanceState.getBoolean(KEY_SAVED_HIDE_INPUT);
         this.clearAfterAdvance = savedInstanceState.getBoolean(KEY_SAVED_CLEAR_AFTER_ADVANCE);
         this.useOverlay = savedInstanceState.getBoolean(KEY_USE_OVERLAY);
         this.opaqueText = savedInstanceState.getBoolean(KEY_OPAQUE_TEXT);
      }

      // Enhanced recognition needs both the abg check to pass and engine key 436 to be positive;
      // otherwise the basic path is used.
      if (plecoengineJNI.abg(EngineHandle.getCPtr(this.engineHandle))
            && BelrarenEngineApi.getEngineLongValue(this.engineHandle, PREFERENCE_KEY_ENHANCED_HWR_ENABLED) > 0L)
      {
         this.enhancedEnabled = true;
      }
      else
      {
         this.enhancedEnabled = false;
      }

      if (this.demoMode)
      {
         // Each supported recognizer gets its own demo panel. With neither supported, both flags
         // stay false and onCreateView hides both panels.
         boolean basicSupported = plecoengineJNI.abe(EngineHandle.getCPtr(this.engineHandle));
         boolean enhancedSupported = plecoengineJNI.abh(EngineHandle.getCPtr(this.engineHandle));
         if (basicSupported && enhancedSupported)
         {
            this.basicDemoEnabled = true;
            this.enhancedDemoEnabled = true;
         }
         else if (enhancedSupported)
         {
            this.enhancedDemoEnabled = true;
         }
         else if (basicSupported)
         {
            this.basicDemoEnabled = true;
         }

         if (savedInstanceState != null)
         {
            this.showDemoWelcome = false;
         }
      }

      float density = BelrarenDroid.density;
      // For example, density 1.5 gives 4.5 pixels between drawn segment ends.
      this.pointSpacing = STROKE_PIXEL_SCALE * density;

      this.inkTaskQueue = new TaskQueue();

      WeakReference<HandwritingFragment> weakRef = new WeakReference<>(this);
      WeakMessageHandler handler = new WeakMessageHandler((byte) 1);
      handler.owner = weakRef;
      this.uiHandler = handler;
   }

   // -------------------------------------------------------------------------

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      Resources res = this.getResources();
      int orientation = res.getConfiguration().orientation;

      View root;
      boolean isLandscape;
      // The lefty layout is used only in landscape when engine key 157 is nonzero; portrait always
      // uses hwr.
      if (orientation == Configuration.ORIENTATION_LANDSCAPE)
      {
         long leftyPref = BelrarenEngineApi.getEngineLongValue(this.engineHandle, PREFERENCE_KEY_LEFTY_MODE);
         if (leftyPref != 0L)
         {
            root = inflater.inflate(R.layout.hwr_lefty, null);
         }
         else
         {
            root = inflater.inflate(R.layout.hwr, null);
         }
         isLandscape = true;
      }
      else
      {
         root = inflater.inflate(R.layout.hwr, null);
         isLandscape = false;
      }

      // The layout holds both capture views. The unused one is hidden, and the chosen one gets the
      // touch and hover listeners further down.
      if (this.useOverlay)
      {
         this.captureSurface = root.findViewById(R.id.BelrarenHWRCaptureOverlay);
         View transparentBox = root.findViewById(R.id.BelrarenHWRCaptureBox);
         transparentBox.setVisibility(View.GONE);
      }
      else
      {
         this.captureSurface = root.findViewById(R.id.BelrarenHWRCaptureBox);
         View overlayBox = root.findViewById(R.id.BelrarenHWRCaptureOverlay);
         overlayBox.setVisibility(View.GONE);
      }

      // captureView and captureSurface are the same object seen through two types. The chosen
      // layout view must implement DrawTarget, or this cast throws.
      this.captureView = (DrawTarget) this.captureSurface;
      // Drawing is enabled only when the input area is not hidden.
      this.captureView.setEnabledFlagA(!this.inputHidden);
      this.captureView.setEnabledFlagC(this.opaqueText);

      if (this.captureView instanceof FingerDrawingSurfaceView)
      {
         FingerDrawingSurfaceView drawView = (FingerDrawingSurfaceView) this.captureView;
         drawView.hwrHost = this;
         // Rare suggestions are turned on only for a demo where both recognizers are available.
         if (this.demoMode && this.basicDemoEnabled && this.enhancedDemoEnabled)
         {
            drawView.showRareSuggestions = true;
         }
      }

      this.bottomBar = root.findViewById(R.id.BelrarenHWRBottomBar);
      this.demoBottomBar = root.findViewById(R.id.BelrarenHWRDemoBottomBar);

      if (this.showTopDivider)
      {
         View divider = root.findViewById(R.id.BelrarenHWRTopDivider);
         if (divider != null)
         {
            divider.setVisibility(View.VISIBLE);
         }
      }

      // Demo mode swaps the normal bottom bar for the demo one and wires only demoBackspaceButton.
      // In this mode resultsText, recognizeButton and doneButton stay null.
      if (this.demoMode)
      {
         this.basicLabel = (TextView) root.findViewById(R.id.BelrarenHWRBasicDemoResultsLabel);
         this.basicText = (TextView) root.findViewById(R.id.BelrarenHWRBasicDemoResultsText);
         this.enhancedLabel = (TextView) root.findViewById(R.id.BelrarenHWREnhancedDemoResultsLabel);
         this.enhancedText = (TextView) root.findViewById(R.id.BelrarenHWREnhancedDemoResultsText);
         this.demoBackspaceButton = (ImageButton) root.findViewById(R.id.BelrarenHWROverlayBackspaceButton);

         Drawable normalDrawable = res.getDrawable(R.drawable.invisible_button_normal);
         Drawable pressedDrawable = res.getDrawable(R.drawable.invisible_button_pressed);
         StateListDrawable stateList = new StateListDrawable();
         // The pressed state is added before the wildcard because a StateListDrawable uses the
         // first matching entry. In the other order, the pressed look would never show.
         stateList.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
         stateList.addState(StateSet.WILD_CARD, normalDrawable);
         // mutate gives this drawable its own state, so the multiply tint does not carry over to
         // other drawables loaded from the same resources.
         stateList.mutate().setColorFilter(BelrarenDroid.highlightColor, PorterDuff.Mode.MULTIPLY);
         this.demoBackspaceButton.setBackgroundDrawable(stateList);

         this.bottomBar.setVisibility(View.GONE);
         this.demoBottomBar.setVisibility(View.VISIBLE);
         this.demoBackspaceButton.setVisibility(View.VISIBLE);
         this.demoBackspaceButton.setOnClickListener(this);

         this.basicLabel.setTypeface(BelrarenDroid.getDefaultTypeface2());
         this.enhancedLabel.setTypeface(BelrarenDroid.getDefaultTypeface2());
         this.basicText.setTypeface(BelrarenDroid.getActiveTypeface());
         this.enhancedText.setTypeface(BelrarenDroid.getActiveTypeface());

         if (!this.basicDemoEnabled)
         {
            this.basicLabel.setVisibility(View.GONE);
            this.basicText.setVisibility(View.GONE);
         }
         if (!this.enhancedDemoEnabled)
         {
            this.enhancedLabel.setVisibility(View.GONE);
            this.enhancedText.setVisibility(View.GONE);
         }
      }
      else
      {
         this.resultsText = (BelrarenTextView) root.findViewById(R.id.BelrarenHWRResultsText);
         // With the input area hidden, the overlay backspace button is used and made visible,
         // because the bottom area holding the normal one is hidden below.
         if (this.inputHidden)
         {
            this.backspaceButton = (ImageButton) root.findViewById(R.id.BelrarenHWROverlayBackspaceButton);
            this.backspaceButton.setVisibility(View.VISIBLE);
         }
         else
         {
            this.backspaceButton = (ImageButton) root.findViewById(R.id.BelrarenHWRBackspaceButton);
         }

         this.recognizeButton = (Button) root.findViewById(R.id.BelrarenHWRRecognizeButton);
         this.doneButton = (Button) root.findViewById(R.id.BelrarenHWRDoneButton);

         this.resultsText.setTypeface(BelrarenDroid.getActiveTypeface());

         if (isLandscape)
         {
            this.verticalScroll = (ScrollView) root.findViewById(R.id.BelrarenHWRResultsVerticalScrollView);
         }
         else
         {
            this.horizontalScroll = (HorizontalScrollView) root.findViewById(R.id.BelrarenHWRResultsHorizontalScrollView);
            this.resultsText.disallowInterceptOnSelect = true;
         }

         this.backspaceButton.setOnClickListener(this);
         this.recognizeButton.setOnClickListener(this);
         this.doneButton.setOnClickListener(this);
         this.resultsText.textViewListener = this;
      }

      this.undoButton = (ImageView) root.findViewById(R.id.BelrarenHWRUndoButton);
      this.undoButton.setScaleType(ImageView.ScaleType.CENTER);

      ColorDrawable transparent = new ColorDrawable(0);
      // ORing in 0xFF000000 forces full alpha, so the pressed undo background is opaque whatever
      // alpha highlightColor carries.
      ColorDrawable highlighted = new ColorDrawable(BelrarenDroid.highlightColor | 0xFF000000);
      StateListDrawable undoDrawable = new StateListDrawable();
      undoDrawable.addState(new int[]{android.R.attr.state_pressed}, highlighted);
      undoDrawable.addState(StateSet.WILD_CARD, transparent);
      this.undoButton.setBackgroundDrawable(undoDrawable);

      this.captureSurface.setOnTouchListener(this);
      this.captureSurface.setOnHoverListener(this);

      this.captureView.flush();
      this.captureView.setEnabledFlagB(this.clearAfterAdvance);

      View bottomArea = root.findViewById(R.id.BelrarenHWRBottomArea);
      // A hidden input area also hides the shadow and the whole bottom area; otherwise the bottom
      // area gets the theme.
      if (!this.inputHidden)
      {
         if (bottomArea != null)
         {
            this.applyTheme(bottomArea);
         }
      }
      else
      {
         View shadow = root.findViewById(R.id.BelrarenHWRShadow);
         if (shadow != null)
         {
            shadow.setVisibility(View.GONE);
         }
         if (bottomArea != null)
         {
            bottomArea.setVisibility(View.GONE);
         }
      }

      String lastHwrResult = null;
      boolean loadedLastResult = false;

      // When enhanced is on, the last results come from the HWR handle, and only if that handle
      // exists. Otherwise they come from the default shared preferences under
      // androidpref_lasthwrresults, defaulting to "". Demo mode loads none.
      if (!this.demoMode)
      {
         if (this.enhancedEnabled)
         {
            HwrHandle hwrHandle = BelrarenDroid.getHwrHandle();
            if (hwrHandle != null)
            {
               lastHwrResult = plecohwrdualJNI.di(hwrHandle.swigCPtr, hwrHandle);
               loadedLastResult = true;
            }
         }
         else
         {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
            String key = this.getString(R.string.androidpref_lasthwrresults);
            lastHwrResult = prefs.getString(key, "");
            loadedLastResult = true;
         }
      }

      // Strokes were restored in onCreate, so the primary-result message is sent. When a last
      // result was also loaded, recognizePending makes onResume recognize the restored strokes
      // again.
      if (this.pointCount > 0)
      {
         this.resultPosition = 0;
         this.uiHandler.sendEmptyMessage(MESSAGE_SHOW_PRIMARY_RESULT_HEX_1335);
         if (loadedLastResult)
         {
            this.recognizePending = true;
         }
      }

      // In demo mode resultsText is null, so nothing is shown here.
      if (lastHwrResult != null && this.resultsText != null)
      {
         this.resultChars = lastHwrResult.toCharArray();
         this.resultsText.setText(lastHwrResult);
      }

      return root;
   }

   // -------------------------------------------------------------------------

   @Override
   public final void onDestroyView()
   {
      super.onDestroyView();
      // Dropping strokeSession together with the pending message means the next recognizeStrokes
      // posts a fresh message.
      this.strokeSession = null;

      if (this.uiHandler != null)
      {
         this.uiHandler.removeMessages(MESSAGE_HEX_1337);
      }

      if (this.inkTaskQueue != null)
      {
         // Pending recognition jobs are dropped and the queue is stopped before the closing task
         // is added.
         this.inkTaskQueue.clear();
         this.inkTaskQueue.stop();
         this.inkTaskQueue.add(new ClipMonitorDelayedTask((byte) 3));
      }
   }

   // -------------------------------------------------------------------------

   @Override
   public final void onPause()
   {
      // The drawing surface is hidden while paused, and onResume shows it again.
      this.captureSurface.setVisibility(View.INVISIBLE);
      super.onPause();
   }

   // -------------------------------------------------------------------------

   @Override
   public final void onResume()
   {
      super.onResume();

      if (this.captureSurface != null)
      {
         this.captureSurface.setVisibility(View.VISIBLE);
      }

      if (this.showDemoWelcome)
      {
         if (this.demoMode)
         {
            // The enhanced welcome is chosen whenever the enhanced demo is on, even if the basic
            // one is on too.
            String welcomeText = this.enhancedDemoEnabled ? DEMO_IMPROVED_WELCOME : DEMO_BASIC_WELCOME;
            welcomeText = welcomeText.concat(DEMO_ADDENDUM);
            Activity activity = this.getActivity();
            BelrarenDroid.showCharSequenceDialog(activity, DEMO_WELCOME_TITLE, welcomeText);
         }
         this.showDemoWelcome = false;
      }

      // redrawPending means setStrokePoints ran while not resumed, so the buffer is drawn and
      // recognized here. With enhanced on and no HWR handle yet, recognition is skipped, because
      // both flags are cleared either way.
      if (this.redrawPending)
      {
         if (this.captureSurface != null)
         {
            this.captureView.write(this.strokePoints, this.pointCount);
         }
         if (this.belrarenApp != null)
         {
            if (!this.enhancedEnabled || BelrarenDroid.getHwrHandle() != null)
            {
               this.requestRecognition();
            }
         }
         this.redrawPending = false;
         this.recognizePending = false;
      }
      else if (this.recognizePending)
      {
         this.requestRecognition();
         this.recognizePending = false;
      }
   }

   // -------------------------------------------------------------------------

   @Override
   public final void onSaveInstanceState(Bundle outState)
   {
      // Only the used prefix is saved. With no strokes the key is absent, and onCreate leaves the
      // buffer empty.
      if (this.pointCount > 0)
      {
         short[] savedPoints = new short[this.pointCount];
         System.arraycopy(this.strokePoints, 0, savedPoints, 0, this.pointCount);
         outState.putShortArray(KEY_SAVED_POINT_VALUES, savedPoints);
      }
      outState.putBoolean(KEY_SAVED_HIDE_INPUT, this.inputHidden);
      outState.putBoolean(KEY_SAVED_CLEAR_AFTER_ADVANCE, this.clearAfterAdvance);
      outState.putBoolean(KEY_USE_OVERLAY, this.useOverlay);
      outState.putBoolean(KEY_OPAQUE_TEXT, this.opaqueText);
   }

   // -------------------------------------------------------------------------

   @Override
   public final void onTextPositionChanged(BelrarenTextView textView, int position)
   {
   }

   // -------------------------------------------------------------------------

   @Override
   public final void onTextSelected(BelrarenTextView textView)
   {
   }

   // -------------------------------------------------------------------------

   @Override
   public final void onTextLongPressed(BelrarenTextView textView)
   {
   }

   // -------------------------------------------------------------------------

   @Override
   public final boolean onTouch(View view, MotionEvent event)
   {
      // Only the capture surface is handled. Any other view, or an unlisted action, returns false
      // so the event is not consumed.
      if (view == this.captureSurface)
      {
         // Raw MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down, 6 pointer
         // up.
         int action = event.getActionMasked();
         if (action == 0)
         {
            // ACTION_DOWN
            this.touchInsideCapture = false;
            // The undo button sits over the capture area. A touch starting on it is remembered so
            // that lifting there becomes an undo; moving off only drops the pressed look, and the
            // points still form a stroke.
            if (this.isInsideCaptureBox(event))
            {
               this.undoButton.setPressed(true);
               if (!this.strokeEnded)
               {
                  this.touchInsideCapture = true;
                  this.touchStartPointCount = this.pointCount;
               }
            }

            if (this.pointCount == 0)
            {
               this.strokeBeganEmpty = true;
            }

            // While a second-finger gesture is in effect (strokeEnded), the touch records nothing.
            if (!this.strokeEnded)
            {
               this.strokeActive = true;
               this.touchDownPointCount = this.pointCount;
               // A type-1 event, which dispatchAction returns from without acting.
               SoundEvent stroke = new SoundEvent(this);
               stroke.type = STROKE_ACTION_UP;
               this.dispatchAction(stroke);
            }

            this.strokeStarted = false;
            this.lastStrokeY = -1.0f;
            this.lastStrokeX = -1.0f;
            this.currentX = event.getX();
            this.currentY = event.getY();

            // Stops parent views from taking over the gesture in the middle of a stroke.
            this.captureSurface.getParent().requestDisallowInterceptTouchEvent(true);
         }
         else if (action == 2)
         {
            // ACTION_MOVE
            if (this.strokeActive && !this.strokeEnded)
            {
               if (this.touchInsideCapture && this.undoButton.isPressed() && !this.isInsideCaptureBox(event))
               {
                  this.undoButton.setPressed(false);
               }

               // Batched historical samples are added first and in order, so fast strokes keep
               // their intermediate points. Only the current sample forces a segment to be drawn.
               int historySize = event.getHistorySize();
               for (int i = 0; i < historySize; i++)
               {
                  this.addPoint(event.getHistoricalX(i), event.getHistoricalY(i), false);
               }
               this.addPoint(event.getX(), event.getY(), true);
            }
         }
         else if (action == 1)
         {
            // ACTION_UP
            this.undoButton.setPressed(false);

            if (this.strokeActive && !this.strokeEnded)
            {
               // Lifting on the undo button after starting there first rolls pointCount back to
               // touchStartPointCount, dropping every point of this touch, and then removes the
               // last finished stroke.
               if (this.touchInsideCapture && this.isInsideCaptureBox(event))
               {
                  // User lifted his finger on top of the undo button: restore previous state.
                  this.pointCount = this.touchStartPointCount;

                  // With nothing left, the buffer and view are cleared without an onUndoApplied
                  // call, and the listener gets onStrokeUndone.
                  if (this.pointCount == 0)
                  {
                     this.clearStrokes(true);
                     if (this.listener != null)
                     {
                        this.listener.onStrokeUndone();
                     }
                  }
                  else
                  {
                     int pc = this.pointCount;
                     // A buffer ending in a (-1, 0) pair ends with a finished stroke. The loop
                     // scans x slots backward from the pair before it to find the previous stroke
                     // end; the new end is just past that pair, or 0 if there is none. For
                     // example, pointCount 16 with ends at 6 and 14: the scan starts at 12, finds
                     // -1 at 6, and newCount is 8, dropping the stroke at 8..13.
                     if (pc >= 4 && this.strokePoints[pc - 2] == -1)
                     {
                        // Find where the last stroke begins and drop it
                        int newCount = 0;
                        for (int i = pc - 4; i >= 0; i -= 2)
                        {
                           if (this.strokePoints[i] == -1)
                           {
                              newCount = i + 2;
                              break;
                           }
                        }
                        // clearStrokes(true) zeroes pointCount and clears the view without calling
                        // onUndoApplied, but leaves the array intact. The kept prefix is then
                        // restored by setting pointCount and writing it back to the view.
                        this.clearStrokes(true);
                        this.pointCount = newCount;
                        this.captureView.write(this.strokePoints, this.pointCount);
                        if (this.pointCount > 0)
                        {
                           this.strokeBeganEmpty = false;
                           this.requestRecognition();
                        }
                        else
                        {
                           if (this.listener != null)
                           {
                              this.listener.onStrokeUndone();
                           }
                        }
                     }
                  }
               }
               else
               {
                  // Normal stroke end
                  float x = event.getX();
                  float y = event.getY();
                  // A tap that never moved still gets its points here: addPoint first stores the
                  // touch-down position and then this one. A final sample equal to the last stored
                  // one is skipped.
                  if (!this.strokeStarted || x != this.currentX || y != this.currentY)
                  {
                     this.addPoint(x, y, true);
                  }

                  if (this.strokeStarted)
                  {
                     int pc = this.pointCount;
                     // If every point equals the first one, nudge the last point so the stroke is not a single dot
                     if (pc > 2)
                     {
                        int idx = 2;
                        while (idx < pc)
                        {
                           if (this.strokePoints[idx] != this.strokePoints[0] || this.strokePoints[idx + 1] != this.strokePoints[1])
                           {
                              break;
                           }
                           idx += 2;
                        }
                        // idx reaching pointCount means no point differs from the first. For
                        // example, a tap storing (50, 80) twice becomes (50, 80), (51, 81), so the
                        // stroke has some length.
                        if (idx >= this.pointCount)
                        {
                           this.strokePoints[this.pointCount - 2]++;
                           this.strokePoints[this.pointCount - 1]++;
                        }
                        pc = this.pointCount;
                     }

                     // Append sentinel (-1, 0)
                     if (pc < 10000)
                     {
                        this.strokePoints[pc++] = -1;
                        this.pointCount = pc;
                        this.strokePoints[pc++] = 0;
                        this.pointCount = pc;
                     }

                     this.requestRecognition();
                  }
               }
            }

            this.strokeActive = false;

            // A gesture that a second finger ended finishes here. Type 5 has no branch in
            // dispatchAction.
            if (this.strokeEnded)
            {
               this.strokeEnded = false;
               SoundEvent clickEvent = new SoundEvent(this);
               clickEvent.type = 5;
               this.dispatchAction(clickEvent);
            }
         }
         else if (action == 3)
         {
            // ACTION_CANCEL
            this.strokeActive = false;
            this.strokeEnded = false;
            this.undoButton.setPressed(false);
         }
         else if (action == 5)
         {
            // ACTION_POINTER_DOWN (multi-finger)
            if (!this.strokeEnded)
            {
               if (this.strokeActive)
               {
                  // The partial stroke of this touch is dropped first. endStroke then gets forceUp
                  // true when the buffer was empty at touch-down, which clears the input;
                  // otherwise it gets false, which submits or clears depending on fullTextMode.
                  int downCount = this.touchDownPointCount;
                  if (downCount < this.pointCount)
                  {
                     this.pointCount = downCount;
                  }
               }
               this.strokeActive = false;
               this.strokeEnded = true;
               this.undoButton.setPressed(false);
               this.endStroke(this.touchDownPointCount == 0);
            }
         }
         else if (action == 6)
         {
            // ACTION_POINTER_UP
            if (this.strokeEnded)
            {
               // Lifting one of two fingers also closes the second-finger gesture, so the next
               // touch can draw again.
               this.strokeEnded = false;
               SoundEvent clickEvent = new SoundEvent(this);
               clickEvent.type = 5;
               this.dispatchAction(clickEvent);
            }
            this.strokeActive = false;
            this.undoButton.setPressed(false);
         }
         else
         {
            return false;
         }
         return true;
      }
      return false;
   }

   // -------------------------------------------------------------------------

   @Override
   public final boolean onHover(View view, MotionEvent event)
   {
      // Check for a stylus button held while hovering (buttonState 0x22)
      if ((event.getButtonState() & 0x22) != 0 && event.getAction() != MotionEvent.ACTION_HOVER_EXIT)
      {
         // Stylus button is held
         if (!this.hoverActive)
         {
            // An empty buffer resets the pick state and notifies onInputCleared. Otherwise only
            // the strokes and lastChar are cleared.
            if (this.pointCount == 0)
            {
               this.lastCharCommitted = false;
               this.clearStrokes(false);
               if (this.listener != null)
               {
                  this.listener.onInputCleared();
               }
            }
            else
            {
               this.clearStrokes(false);
               this.lastChar = 0;
            }
            this.hoverActive = true;
         }
         return true;
      }
      else
      {
         // Any other hover event, exit included, ends the press so the next press clears again.
         // Returning false leaves the event unconsumed.
         this.hoverActive = false;
         return false;
      }
   }

   // -------------------------------------------------------------------------

   @Override
   public final void onClick(View view)
   {
      if (view == this.backspaceButton)
      {
         // The listener is told first; then the strokes are cleared, and any per-character text is
         // replaced by the result list.
         if (this.listener != null)
         {
            this.listener.onInputCleared();
         }
         this.lastCharCommitted = false;
         this.clearStrokes(false);
         this.commitResultText();
      }
      else if (view == this.doneButton)
      {
         if (this.listener != null)
         {
            this.listener.onDone();
         }
      }
      else if (view == this.demoBackspaceButton)
      {
         this.clearStrokes(false);
      }
      else if (view == this.recognizeButton)
      {
         // The recognize button ends writing with mode 1. In fullTextMode that submits the
         // strokes, but only when engine key 1016 reads 0.
         this.endStroke(false);
      }
   }

   // -------------------------------------------------------------------------

   @Override
   public final void onTextScrolled(BelrarenTextView textView, int position)
   {
      // The dialog only informs; the pick continues after it.
      if (this.demoMode || (this.enhancedEnabled && this.noRecognizerWarning))
      {
         Activity activity = this.getActivity();
         BelrarenDroid.showCharSequenceDialog(activity, DEMO_TRIAL_TITLE, DEMO_TRIAL_MESSAGE);
      }

      char selectedChar = 0;
      // position indexes whatever resultsText shows, either the per-character string or the
      // resultChars list. An out-of-range position into the list drops the pick with no callback.
      if (this.resultIsEditable)
      {
         CharSequence text = textView.getText();
         if (text != null && position >= 0 && text.length() > position)
         {
            selectedChar = text.charAt(position);
         }
      }
      else
      {
         int pos = position;
         if (this.resultChars.length == 0 || pos < 0 || pos >= this.resultChars.length)
         {
            return;
         }
         selectedChar = this.resultChars[pos];
      }

      // A different character after a commit replaces the previous one; a first pick, or the same
      // character again, is committed. For example, picking A then B gives onCharCommitted(A) and
      // then onCharReplaced(B).
      if (this.lastCharCommitted && selectedChar != this.lastChar)
      {
         if (this.listener != null)
         {
            this.listener.onCharReplaced(selectedChar);
         }
      }
      else
      {
         if (this.listener != null)
         {
            this.listener.onCharCommitted(selectedChar);
         }
         this.lastCharCommitted = true;
      }

      this.lastChar = selectedChar;

      // A pick from the per-character text sends the view back to the result list.
      if (this.resultIsEditable)
      {
         if (this.listener != null)
         {
            this.listener.onResultChanged();
         }
         this.commitResultText();
      }
      else
      {
         // Gated by engine key 651 being nonzero. ul is called with the picked char and the
         // simplified flag from key 50; a non-empty result is cut to 16 chars and shown in place
         // of the list, so later picks read from it.
         long simplifiedDisplay = BelrarenEngineApi.getEngineLongValue(this.engineHandle, BELRAREN_ANDROID_PREFERENCE_LASTHWRRESULTS);
         if (simplifiedDisplay != 0L && !this.demoResultsShown && this.resultsText != null)
         {
            if (this.listener != null)
            {
               this.listener.onResultChanged();
            }

            long styleVal = BelrarenEngineApi.getEngineLongValue(this.engineHandle, DISPLAY_STYLE_SIMPLIFIED);
            boolean simplified = styleVal != 0L;

            String charDisplay = plecoengineJNI.ul(EngineHandle.getCPtr(this.engineHandle), selectedChar, simplified);
            if (charDisplay != null && charDisplay.length() > 0)
            {
               if (charDisplay.length() > 16)
               {
                  charDisplay = charDisplay.substring(0, 16);
               }
               this.resultsText.setText(charDisplay);
               this.lastCharCommitted = false;
               this.resultIsEditable = true;
            }
         }
      }

      if (this.listener != null)
      {
         this.listener.onResultUpdated();
      }

      // Every pick that gets this far clears the strokes, so the next character starts on an empty
      // buffer.
      this.clearStrokes(false);
   }

   // -------------------------------------------------------------------------

   public final boolean isInsideCaptureBox(MotionEvent event)
   {
      // Tests whether the touch lies on the undo button, not on the whole capture area. x is
      // shifted by captureView's left edge into the parent's coordinates, while y is compared
      // unshifted.
      int eventX = (int) event.getX();
      int eventY = (int) event.getY();
      int absX = this.captureView.getLeft() + eventX;
      return absX >= this.undoButton.getLeft()
            && absX < this.undoButton.getRight()
            && eventY >= this.undoButton.getTop()
            && eventY < this.undoButton.getBottom();
   }

   // -------------------------------------------------------------------------

   public final void clearStrokes(boolean isUndo)
   {
      // Dropping strokeSession lets the next recognizeStrokes post a new delayed message.
      this.strokeSession = null;
      if (this.captureView != null)
      {
         boolean hadStrokes = this.pointCount > 0;
         this.pointCount = 0;
         this.captureView.clear();
         // isUndo true suppresses onUndoApplied. hadStrokes tells the listener whether anything
         // was removed.
         if (this.listener != null && !isUndo)
         {
            this.listener.onUndoApplied(hadStrokes);
         }
      }
   }

   // -------------------------------------------------------------------------

   public final void requestRecognition()
   {
      // The (-1, -1) terminator goes right after the used data, but pointCount is not advanced, so
      // later points overwrite it. The clone gives the event its own snapshot, which later touches
      // cannot change.
      this.strokePoints[this.pointCount] = -1;
      this.strokePoints[this.pointCount + 1] = -1;

      SoundEvent h = new SoundEvent(this);
      h.type = STROKE_ACTION_DOWN;
      h.points = this.strokePoints.clone();
      h.length = this.pointCount;
      this.dispatchAction(h);
   }

   // -------------------------------------------------------------------------

   public final void setStrokePoints(short[] points)
   {
      if (this.strokePoints == null)
      {
         this.strokePoints = new short[10004];
         this.pointCount = 0;
      }

      // points replaces the whole buffer and is taken as already in stroke format. Its length must
      // leave two shorts free below 10004 for the terminator.
      System.arraycopy(points, 0, this.strokePoints, 0, points.length);
      this.pointCount = points.length;

      // When not resumed, drawing and recognition are deferred to onResume through redrawPending.
      if (this.isResumed())
      {
         if (this.captureSurface != null)
         {
            this.captureView.write(this.strokePoints, this.pointCount);
         }
         if (this.belrarenApp != null)
         {
            if (!this.enhancedEnabled || BelrarenDroid.getHwrHandle() != null)
            {
               this.requestRecognition();
            }
         }
      }
      else
      {
         this.redrawPending = true;
      }
   }

   // -------------------------------------------------------------------------

   public final short[] getStrokePoints()
   {
      if (this.strokePoints == null)
      {
         this.strokePoints = new short[10004];
         this.pointCount = 0;
      }

      // Returns the used prefix with its (-1, 0) stroke ends but without the terminator, the same
      // form that setStrokePoints and onSaveInstanceState take.
      short[] copy = new short[this.pointCount];
      System.arraycopy(this.strokePoints, 0, copy, 0, this.pointCount);
      return copy;
   }

   // -------------------------------------------------------------------------

   public final void dispatchAction(SoundEvent h)
   {
      int actionType = h.type;

      if (actionType == STROKE_ACTION_DOWN)
      {
         // With the input area hidden, or in fullTextMode, no recognition runs; fullTextMode shows
         // the recognize button instead of the results.
         if (this.inputHidden || this.fullTextMode)
         {
            if (this.fullTextMode)
            {
               this.recognizeButton.setVisibility(View.VISIBLE);
               if (this.horizontalScroll != null)
               {
                  this.horizontalScroll.setVisibility(View.GONE);
               }
               else if (this.verticalScroll != null)
               {
                  this.verticalScroll.setVisibility(View.GONE);
               }
            }
            return;
         }

         this.submitStrokes(h);
      }
      else if (actionType == STROKE_ACTION_UP)
      {
         return;
      }
      else if (actionType == STROKE_ACTION_MOVE)
      {
         // Type-4 events act only when engine key 1016 reads 0. Mode 1 submits in fullTextMode and
         // otherwise clears the strokes; mode 2 clears them and resets the pick state.
         long clearOnUp = BelrarenEngineApi.getEngineLongValue(this.engineHandle, 1016L);
         if (clearOnUp == 0L)
         {
            int moveAction = h.mode;
            if (moveAction == STROKE_ACTION_UP)
            {
               if (this.fullTextMode)
               {
                  this.submitStrokes(h);
               }
               else
               {
                  this.clearStrokes(false);
                  this.lastChar = 0;
               }
            }
            else if (moveAction == STROKE_ACTION_DOWN)
            {
               this.lastCharCommitted = false;
               this.clearStrokes(false);
               if (this.listener != null)
               {
                  this.listener.onInputCleared();
               }
            }
         }
      }
   }

   // -------------------------------------------------------------------------

   public final void submitStrokes(SoundEvent h)
   {
      if (!this.enhancedEnabled)
      {
         this.recognizeStrokes(h);
      }
      else
      {
         // Any job still waiting in the queue is dropped, so the newly added worker carries the
         // latest snapshot.
         this.inkTaskQueue.clear();
         SequentialExecutorWorker worker = new SequentialExecutorWorker(this, h, (byte) 5, false);
         this.inkTaskQueue.add(worker);
         this.inkTaskQueue.start();
      }
   }

   // -------------------------------------------------------------------------

   public final void recognizeStrokes(SoundEvent h)
   {
      BelrarenDroid belraren = this.getBelrarenDroid();
      if (belraren == null)
      {
         return;
      }

      // Something happens here only when the app has no dataSource: the app's start call is made,
      // and then h replaces any stored event. A delayed message is posted only when none was
      // stored, so a burst of strokes within 200 ms posts one message while strokeSession holds
      // the newest event.
      DataSource dataSource = belraren.dataSource;
      if (dataSource == null)
      {
         belraren.startAnkiSync();

         boolean wasActive = this.strokeSession != null;
         this.strokeSession = h;

         if (!wasActive)
         {
            this.hideInput = 0;
            this.uiHandler.sendEmptyMessageDelayed(MESSAGE_HEX_1337, DELAYED_RECOGNITION_DELAY_MS);
         }
      }
      // The ML Kit recogniser call that follows here in the app is not in this build (see README).
   }

   // -------------------------------------------------------------------------

   public final void addPoint(float x, float y, boolean forceEnd)
   {
      // The first call of each touch stores the touch-down position before the new point, so every
      // stroke starts where the finger landed.
      if (!this.strokeStarted)
      {
         this.strokeStarted = true;
         if (this.pointCount < 10000)
         {
            int idx = this.pointCount;
            this.pointCount++;
            // The float to short cast truncates toward zero, so 12.9 is stored as 12.
            this.strokePoints[idx++] = (short) this.currentX;
            this.pointCount++;
            this.strokePoints[idx] = (short) this.currentY;
         }
         this.lastStrokeX = this.currentX;
         this.lastStrokeY = this.currentY;
      }

      // Every write is guarded by 10000, so the stroke-end pair and the terminator still fit.
      if (this.pointCount < 10000)
      {
         int idx = this.pointCount;
         this.pointCount++;
         this.strokePoints[idx++] = (short) x;
         this.pointCount++;
         this.strokePoints[idx] = (short) y;
      }

      // Every sample is stored, but a segment is drawn only when forced or when the distance
      // reaches pointSpacing. For example, with pointSpacing 6, last drawn (10, 10) and sample
      // (13, 14), the distance is 5 and nothing is drawn until a later sample.
      double dx = x - this.lastStrokeX;
      double dy = y - this.lastStrokeY;
      double dist = Math.sqrt(dy * dy + dx * dx);

      if (forceEnd || dist >= this.pointSpacing)
      {
         float x1 = this.lastStrokeX;
         float y1 = this.lastStrokeY;
         this.captureView.setBounds(x1, y1, x, y);
         this.lastStrokeX = x;
         this.lastStrokeY = y;
      }

      this.currentX = x;
      this.currentY = y;
   }

   // -------------------------------------------------------------------------

   public final void endStroke(boolean forceUp)
   {
      SoundEvent h = new SoundEvent(this);
      h.type = STROKE_ACTION_MOVE;

      // forceUp selects mode 2, which clears the input; otherwise mode 1, which submits or clears
      // the strokes.
      if (forceUp)
      {
         h.mode = STROKE_ACTION_DOWN;
      }
      else
      {
         h.mode = STROKE_ACTION_UP;
      }

      // Same terminator and snapshot as in requestRecognition.
      this.strokePoints[this.pointCount] = -1;
      this.strokePoints[this.pointCount + 1] = -1;
      h.points = this.strokePoints.clone();
      h.length = this.pointCount;

      this.dispatchAction(h);
   }

   // -------------------------------------------------------------------------

   public final void commitResultText()
   {
      // Acts only while the per-character text is shown; it clears resultIsEditable and puts the
      // result list back.
      if (!this.resultIsEditable || this.resultsText == null)
      {
         return;
      }

      this.resultIsEditable = false;
      String resultStr = new String(this.resultChars);
      this.resultsText.setText(resultStr);

      if (this.listener != null)
      {
         this.listener.onResultChanged();
      }
   }

   // -------------------------------------------------------------------------

   /** The demo shows each recogniser's results as plain text (basicText, enhancedText) instead of a result list. */
   public final void setDemoResultsShown(boolean shown)
   {
      // onCreate sets this in demo mode, and onTextScrolled then never swaps in the per-character
      // text.
      this.demoResultsShown = shown;
   }

}
