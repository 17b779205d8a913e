package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.StateSet;
import android.util.TypedValue;
import android.widget.Button;
import com.google.mlkit.vision.text.internal.zzn;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import java.util.regex.Pattern;
import unnamed.AlertCancelListener;
import unnamed.AlertOkListener;
import unnamed.AppHelper;
import unnamed.DialogButtonListener;
import unnamed.DialogClickHandler;
import unnamed.EngineHandle;
import unnamed.LifecycleCloseable;
import unnamed.LookupState;
import unnamed.BelrarenEngineApi;
import unnamed.RecognizerOptions;
import unnamed.TextBlockStyle;
import unnamed.TextRecognizerFactory;

public class BelrarenDroid extends Application {
   public static zzn textRecognizer;
   public static boolean disableFontOverride;
   public static boolean debugEnabled;
   public static Drawable addFlashIcon;
   public static Drawable addFlashAddedIcon;
   public static Drawable addFlashNoCatIcon;
   public static Typeface bodyFont;
   public static Typeface italicFallbackTypeface;
   public static Typeface bracketTypeface;
   public static Typeface customTypeface;
   public static Typeface boldTypeface;
   public static EngineHandle engine;
   // Number of valid entries in emptyHandles
   public static int recentWordCount;
   public static double randomSeed2;
   public static LookupState lookupState;
   public static boolean compactMode;
   public static BelrarenSession session;
   public static String currentLanguage;
   public static String currentDictionary;
   public static Typeface monoFont;
   public static int textColor;
   public static Typeface ebookTypeface;
   public static int backgroundColor;
   public static boolean fullscreenEnabled;
   public static int accentColor;
   public static boolean nightMode2;
   public static int textSize;
   public static int defaultColor;
   public static boolean settingsLoaded;
   public static int listSelectionColor;
   public static boolean audioAvailable;
   public static int fontScale;
   // Timestamps of the most recent accepted requests, oldest first
   public static final long[] emptyHandles;
   public static int bitmapCacheSize;
   public static String appDataPath;
   public static final Pattern romanizablePattern;
   public static final int[] kdIdToIcon;
   public static volatile long lastAudioPlaybackEnd;
   public TextToSpeech tts;
   public AppHelper appHelper;
   public Handler handler;
   public String statusText;
   public ImportCardsTask importTask = null;
   public boolean hidden = false;
   public String importPath = null;
   public boolean enabled = false;

   // Decodes a packed style value: bits 28-29 alignment, bits 24-26 flags (normal alignment only),
   // then four 6-bit fields in sixteenths.
   public static void applyPackedStyle(TextBlockStyle style, int packed) {
      style.index = -1;
      Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
      style.alignment = alignment;
      style.offsetStart = 0.0F;
      style.offsetEnd = 0.0F;
      int alignBits = 0x30000000 & packed;
      Layout.Alignment resolved;
      // Only one alignment bit may be set. 0x10000000 means center, 0x20000000 means opposite, and
      // both bits together fall back to normal.
      if (alignBits == 268435456) {
         resolved = Layout.Alignment.ALIGN_CENTER;
         style.alignment = resolved;
      } else if (alignBits == 536870912) {
         resolved = Layout.Alignment.ALIGN_OPPOSITE;
         style.alignment = resolved;
      } else {
         resolved = alignment;
      }
      // The three flags and the indent are read only for normal alignment. Centered or opposite
      // text gets them cleared.
      if (resolved == alignment) {
         style.flag24 = (0x1000000 & packed) != 0;
         style.flag25 = (0x2000000 & packed) != 0;
         style.extraFlag = false;
         style.flag26 = (0x4000000 & packed) != 0;
         style.indent = (packed & 0x3f) / 16.0F;
      } else {
         style.flag24 = false;
         style.flag25 = false;
         style.extraFlag = false;
         style.flag26 = false;
         style.indent = 0.0F;
      }
      // Fields are masked before shifting, so each is non-negative, 0 to 63 sixteenths (0 to
      // 3.9375). For example, a leading field of 32 gives 2.0.
      style.leadingSpace = ((0xfc0000 & packed) >> 18) / 16.0F;
      style.trailingSpace = ((0x3f000 & packed) >> 12) / 16.0F;
      style.lineSpacing = ((packed & 0xfc0) >> 6) / 16.0F;
   }

   public static StateListDrawable createHighlightDrawable() {
      StateListDrawable drawable = new StateListDrawable();
      // StateListDrawable uses the first state that matches, so the wildcard entry must come last.
      // Pressed shows the full accent color, and every other state shows it at alpha 0x33.
      drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(accentColor));
      drawable.addState(StateSet.WILD_CARD, new ColorDrawable(accentColor & 0xffffff | 0x33000000));
      return drawable;
   }

   // Encodes a color as a marker character followed by one private-use character per byte
   public static String encodeColorTag(int color) {
      // Each byte is ORed into 0xEC00, so every byte maps to U+EC00–U+ECFF. For example,
      // 0xFF336699 becomes EAC5, ECFF, EC33, EC66, EC99.
      char[] chars = {'\ueac5', (char) (color >> 24 & 0xff | 0xec00), (char) (color >> 16 & 0xff | 0xec00),
              (char) (color >> 8 & 0xff | 0xec00), (char) (color & 0xff | 0xec00)};
      return new String(chars);
   }

   public static LifecycleCloseable getTextRecognizer() {
      zzn recognizer = textRecognizer;
      // The recognizer is created on first use and then cached in the static field for later
      // calls.
      if (recognizer == null) {
         recognizer = TextRecognizerFactory.createTextRecognizer(new RecognizerOptions());
         textRecognizer = recognizer;
      }
      return recognizer;
   }

   // Rate limit: allows fewer than 8 requests in a ~90 second window and fewer than 3 in 10 seconds
   public static Boolean tryAcquireSlot() {
      long now = System.currentTimeMillis();
      // The long window starts later by randomSeed2 × 30 s. For example, 0.5 shortens it to 75 s.
      long windowStart = now - 90000L + (long) (randomSeed2 * 30000.0);
      long burstStart = now - 10000L;
      int inWindow = 0;
      int inBurst = 0;
      int count = recentWordCount;
      long[] timestamps = emptyHandles;
      for (int index = 0; index < count; index++) {
         long timestamp = timestamps[index];
         if (timestamp >= windowStart) {
            inWindow++;
         }
         if (timestamp >= burstStart) {
            inBurst++;
         }
      }
      // A rejected call records nothing, so repeated denied attempts never prolong the block.
      if (inWindow < 8 && inBurst < 3) {
         // At most ten timestamps are kept, so the array needs at least ten slots. Once full, the
         // oldest entry is dropped by shifting everything left one slot.
         if (count >= 10) {
            for (int index = 0; index < 9; index++) {
               timestamps[index] = timestamps[index + 1];
            }
            timestamps[9] = now;
         } else {
            recentWordCount = count + 1;
            timestamps[count] = now;
         }
         return Boolean.TRUE;
      }
      return Boolean.FALSE;
   }

   public static Typeface getActiveTypeface() {
      // Either flag forces the system default. Otherwise the bold face is used, falling back to
      // bracketTypeface when it is null.
      if (!disableFontOverride && !debugEnabled) {
         Typeface font = boldTypeface;
         if (font != null) {
            return font;
         }
         return bracketTypeface;
      }
      return Typeface.DEFAULT;
   }

   public static void noteAudioPlaybackFinished() {
      // elapsedRealtime is monotonic, so changes to the wall clock do not affect this mark. The
      // field is volatile so other threads see the latest value.
      lastAudioPlaybackEnd = SystemClock.elapsedRealtime();
   }

   public static int[] readDisplayOptions(boolean alternate, boolean skipSecond) {
      int key = alternate ? 490 : 97;
      int[] values = new int[3];
      // Engine values are longs narrowed to int. When skipSecond is set, the second slot is always
      // 0.
      values[0] = (int) BelrarenEngineApi.getLongValue(engine, key);
      if (skipSecond) {
         values[1] = 0;
      } else {
         values[1] = (int) BelrarenEngineApi.getLongValue(engine, 292L);
      }
      values[2] = (int) BelrarenEngineApi.getLongValue(engine, 93L);
      return values;
   }

   public static String stripCustomMarkers(String text) {
      // This removes the same two markers that wrapClozeMarkers converts into cloze syntax.
      return text.replace(Character.toString('\uea95'), "").replace(Character.toString('\uea96'), "");
   }

   public static StateListDrawable createPressedFocusDrawable() {
      StateListDrawable drawable = new StateListDrawable();
      // Pressed and focused both show the accent color at alpha 0xAA. Every other state is fully
      // transparent.
      drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(accentColor & 0xffffff | 0xaa000000));
      drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(accentColor & 0xffffff | 0xaa000000));
      drawable.addState(StateSet.WILD_CARD, new ColorDrawable(0));
      return drawable;
   }

   public static boolean hasCustomTypeface() {
      return customTypeface != null && !disableFontOverride;
   }

   // Converts marker characters to cloze syntax, closing a trailing unclosed marker first
   public static String wrapClozeMarkers(String text) {
      if (text != null) {
         // This matches when the last open marker has no close marker after it. For example, "a" +
         // open + "b" gets a close appended and becomes "a{{c1::b}}". Null is returned unchanged.
         if (text.matches(String.format(".*%c[^%c]*$", Character.valueOf('\uea95'), Character.valueOf('\uea96')))) {
            text = new StringBuilder(text).append(Character.toString('\uea96')).toString();
         }
         text = text.replace(Character.toString('\uea95'), "{{c1::").replace(Character.toString('\uea96'), "}}");
      }
      return text;
   }

   public static Typeface loadAssetTypeface(AssetManager manager, String fileName) {
      // Any failure, including a missing font file, yields null, so callers must handle a null
      // typeface.
      try {
         return Typeface.createFromAsset(manager, "fonts/".concat(fileName));
      } catch (Exception e) {
         return null;
      }
   }

   public static void loadThemeColors(BelrarenDroidMainActivity activity) {
      TypedValue value = new TypedValue();
      activity.getTheme().resolveAttribute(R.attr.belrarenUITextColor, value, true);
      textColor = value.data;
      activity.getTheme().resolveAttribute(R.attr.belrarenBasicBackground, value, true);
      backgroundColor = value.data;
      activity.getTheme().resolveAttribute(R.attr.belrarenTintColor, value, true);
      // The assignment sets accentColor first. textSize then takes the same RGB with alpha forced
      // to 0x7F.
      textSize = (accentColor = value.data) & 0xffffff | 0x7f000000;
      activity.getTheme().resolveAttribute(R.attr.belrarenGrayColor, value, true);
      defaultColor = value.data;
      activity.getTheme().resolveAttribute(R.attr.belrarenListSelectionColor, value, true);
      listSelectionColor = value.data;
      // Here resolveRefs is false, so data may hold a reference id instead of a resolved color.
      activity.getTheme().resolveAttribute(R.attr.toolbarItemTint, value, false);
      fontScale = value.data;
      // mutate() gives each icon its own state, so the color filters below do not tint other users
      // of the same drawable resource.
      addFlashIcon = activity.getResources().getDrawable(R.drawable.addflash_whiteopaque).mutate();
      addFlashAddedIcon = activity.getResources().getDrawable(R.drawable.addflashadded_whiteopaque).mutate();
      addFlashNoCatIcon = activity.getResources().getDrawable(R.drawable.addflashnocat_whiteopaque).mutate();
      Drawable drawable = addFlashIcon;
      int tint = accentColor;
      PorterDuff.Mode mode = PorterDuff.Mode.MULTIPLY;
      drawable.setColorFilter(tint, mode);
      addFlashAddedIcon.setColorFilter(accentColor, mode);
      addFlashNoCatIcon.setColorFilter(accentColor, mode);
      bitmapCacheSize = 0;
   }

   public static String getModulesDirectory() {
      return appDataPath.concat("/modules");
   }

   public static String romanizeIfMatches(String text) {
      // Null passes through unchanged. Only text that matches the whole pattern is converted.
      return text != null && romanizablePattern.matcher(text).matches() ? plecoengineJNI.Bx(text, false) : text;
   }

   public static final boolean containsCjkCharacter(CharSequence sequence) {
      // Null input counts as containing no CJK character.
      if (sequence == null) {
         return false;
      }
      int length = sequence.length();
      for (int index = 0; index < length; index++) {
         if (isCjkCharacter(sequence.charAt(index))) {
            return true;
         }
      }
      return false;
   }

   public static void showAlertDialog(Activity activity, String title, String message, boolean finishOnClose) {
      // Nothing is shown for a null or destroyed activity, since a dialog cannot attach to a
      // window that is gone.
      if (activity != null && !isActivityDestroyed(activity)) {
         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
         builder.setTitle(title);
         builder.setMessage(message);
         builder.setNeutralButton("OK", new AlertOkListener(activity, finishOnClose));
         builder.setOnCancelListener(new AlertCancelListener(activity, finishOnClose));
         builder.show();
      }
   }

   public static final SpannableStringBuilder formatText(BelrarenDroid droid, String text, int flags) {
      // Only the first element of the formatted result is returned.
      return formatEntryText(droid, text, null, 0, 0, null, null, flags, 0L)[0];
   }

   public static void showAudioMissingDialog(Activity activity) {
      Dialog dialog = new Dialog(activity);
      dialog.setContentView(R.layout.audio_dialog);
      dialog.setTitle("Audio Files Missing");
      Button maleButton = (Button) dialog.findViewById(R.id.AudioDialogDownloadMaleButton);
      Button femaleButton = (Button) dialog.findViewById(R.id.AudioDialogDownloadFemaleButton);
      Button bothButton = (Button) dialog.findViewById(R.id.AudioDialogDownloadBothButton);
      // A single handler serves all three download buttons and tells them apart by the button
      // references it receives.
      DialogClickHandler handler = new DialogClickHandler(maleButton, femaleButton, bothButton, activity, dialog);
      maleButton.setOnClickListener(handler);
      femaleButton.setOnClickListener(handler);
      bothButton.setOnClickListener(handler);
      ((Button) dialog.findViewById(R.id.AudioDialogCancelButton))
              .setOnClickListener(new DialogButtonListener(dialog, (byte) 3));
      dialog.show();
   }
}
