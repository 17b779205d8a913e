package com.belraren.chinesesystem;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.AudioDeviceInfo;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Parcel;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.hwrdual.plecohwrdualJNI;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import unnamed.BelrarenEngineApi;
import unnamed.CharStyle;
import unnamed.AddCallback;
import unnamed.CardHandle;
import unnamed.EngineHandle;
import unnamed.ActiveTab;
import unnamed.PopupPart;
import unnamed.TypedHolder;
import unnamed.ToolbarHost;
import unnamed.CardRef;
import unnamed.AddonsUpdateReceiver;
import unnamed.StringUtils2;
import unnamed.DialogClickHandler5;
import unnamed.HwrHandle;
import unnamed.CardAddClickListener;
import unnamed.CategoryClickListener;
import unnamed.MiniViewClickListener;
import unnamed.CardTextUpdateListener;
import unnamed.DialogActionListener2;
import unnamed.DialogButtonListener;
import unnamed.Logger3;
import unnamed.AddonManager;

public class BelrarenDroid extends Application {
    public static boolean fontPreloaded;
    public static int cardFileCount;
    public static final int bufferSize;
    public static long lastUpdateTime;
    public static boolean disableFontOverride;
    public static boolean debugEnabled;
    public static Typeface customTypeface;
    public static Typeface symbolTypeface;
    public static volatile long parcelToken;
    public static Typeface boldTypeface;
    public static Typeface boldItalicTypeface;
    public static EngineHandle engineHandle;
    public static String hanziFontPath;
    public static Typeface englishTypeface;
    public static boolean tabletMode;
    public static Typeface ebookRomanItalicTypeface;
    public static HwrHandle dataStore;
    public static String currentLanguage;
    public static boolean onyxDevice;
    public static char[] cachedChars;
    public static long cardEventCount;
    public static long lastActivityTime;
    public static String hwrDbPath;
    public static String currentPath;
    public static final CardHandle[] audioTracks;
    public static float density;
    public static final HashSet knownCardTypes;
    public static volatile long lastAudioPlaybackEnd;
    public static final ArrayList pendingCallbacks;
    public static int[] spanStarts;
    public static int[] spanEnds;
    public static int lineBufferSize;
    public PopupPart[] ankiModels;
    public HashMap resourceCache;
    public TextToSpeech tts;
    public AddonsUpdateReceiver downloadManager;
    public boolean ttsReady;
    public long initializationTime;
    public ActiveTab activeTab = null;
    public SWIGTYPE_p__BelrarenMiniView miniView = null;
    public boolean initialized2 = false;
    public boolean dirty = false;
    public AddonManager cardHolder = null;
    public boolean active = false;
    public final ArrayList pendingActions = new ArrayList<>();

    public static Drawable createTintedDrawable(Context context, int resId, int color, boolean allowNinePatch, boolean renderBitmap) {
        if (!renderBitmap) {
            Drawable drawable = context.getResources().getDrawable(resId);
            // mutate() keeps the colour filter off other drawables that share this resource's
            // state.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            return drawable;
        }
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        // A resource that cannot be decoded falls back to a flat drawable of the tint colour.
        if (source == null) {
            return new ColorDrawable(color);
        }
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tinted);
        Paint paint = new Paint();
        // Multiplies each channel by the tint colour and adds 1.
        paint.setColorFilter(new LightingColorFilter(color, 1));
        canvas.drawBitmap(source, 0.0F, 0.0F, paint);
        if (allowNinePatch) {
            byte[] ninePatchChunk = source.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
                Resources resources = context.getResources();
                // The chunk is read in native byte order, and its first byte must be nonzero
                // before the counts are parsed.
                ByteBuffer buffer = ByteBuffer.wrap(ninePatchChunk).order(ByteOrder.nativeOrder());
                byte deserialized = buffer.get();
                TypedHolder chunk = null;
                if (deserialized != 0) {
                    // Parse the serialized nine-patch chunk: div counts, padding, then divs and colors.
                    chunk = new TypedHolder((byte) 8);
                    Rect padding = (Rect) chunk.rect;
                    chunk.xDivs = new int[buffer.get()];
                    chunk.yDivs = new int[buffer.get()];
                    chunk.colors = new int[buffer.get()];
                    int xDivCount = ((int[]) chunk.xDivs).length;
                    // Div counts must be even and nonzero. Otherwise null is returned, so callers
                    // of the bitmap path must accept a null Drawable.
                    if (xDivCount == 0 || (xDivCount & 1) != 0) {
                        Logger3.log(StringUtils2.concat(xDivCount, "invalid nine-patch: "));
                        return null;
                    }
                    int yDivCount = ((int[]) chunk.yDivs).length;
                    if (yDivCount == 0 || (yDivCount & 1) != 0) {
                        Logger3.log(StringUtils2.concat(yDivCount, "invalid nine-patch: "));
                        return null;
                    }
                    // Skips two ints before the padding and one after it. Padding is read in left,
                    // right, top, bottom order.
                    buffer.getInt();
                    buffer.getInt();
                    padding.left = buffer.getInt();
                    padding.right = buffer.getInt();
                    padding.top = buffer.getInt();
                    padding.bottom = buffer.getInt();
                    buffer.getInt();
                    int[] xDivs = (int[]) chunk.xDivs;
                    for (int idx = 0; idx < xDivs.length; idx++) {
                        xDivs[idx] = buffer.getInt();
                    }
                    int[] yDivs = (int[]) chunk.yDivs;
                    for (int idx = 0; idx < yDivs.length; idx++) {
                        yDivs[idx] = buffer.getInt();
                    }
                    int[] colors = (int[]) chunk.colors;
                    for (int idx = 0; idx < colors.length; idx++) {
                        colors[idx] = buffer.getInt();
                    }
                }
                Rect padding = (Rect) chunk.rect;
                return new NinePatchDrawable(resources, tinted, ninePatchChunk, padding, null);
            }
        }
        Resources resources = context.getResources();
        return new BitmapDrawable(resources, tinted);
    }

    /**
     * Does nothing when there is no card database or the context is null. cardEventCount counts
     * every result handled after those checks.
     */
    public static void showCardResult(Context context, ToolbarHost host, BelrarenPopupReaderView view, int result, int categoryId, int cardId, ActiveTab activeTab, SWIGTYPE_p__BelrarenMiniView miniView, CardRef cardRef, AddCallback callback) {
      CardHandle database = BelrarenEngineApi.getCardDatabase(engineHandle);
      if(database != null) {
         long databaseHandle = database.handle;
         if(context == null) {
            return;
         }

         ++cardEventCount;
         String categoryName = BelrarenEngineApi.getCategoryName(database, categoryId);
         if(result == 1) {
            // Category -3 gets the message without a category name.
            if(categoryId == -3) {
               showSnackbar(context, view, "Card created");
            } else {
               showSnackbar(context, view, "Card created (category \"" + categoryName + "\")");
            }
         } else if(result != 4 && result != 5 && (result != 6 || activeTab != null || miniView != null || cardRef != null)) {
            if(result != 11 && result != 12) {
               if(result == 2) {
                  showCharSequenceDialog(context, "Flashcard Failure", "Sorry, the flashcard could not be created because your flashcard file could not be accessed - please exit and reopen Belraren and try again.");
               } else if(result == 3) {
                  showCharSequenceDialog(context, "Unsupported Dictionary", "Sorry, flashcards are not currently supported in this dictionary database.");
               } else if(result == 7) {
                  showSnackbar(context, view, "Card deleted");
               } else if(result == 8) {
                  showSnackbar(context, view, "Removed from category \"" + categoryName + "\"");
               } else if(result == 13) {
                  openFlashCardInfo(context, host, cardId, categoryId);
               } else if(result == 6 || result == 10 || result == 9) {
                  Dialog dialog = createAlertDialog(context);
                  dialog.setContentView(R.layout.dupe_dialog);
                  dialog.setTitle("Duplicate Card");
                  TextView textView = dialog.findViewById(R.id.DupeDialogIntroText);
                  if(result == 6) {
                     textView.setText("You\'ve already created another flashcard for this word:");
                  } else if(result == 10) {
                     textView.setText("You\'ve already created another flashcard for this word, but that card is not yet in category \"" + categoryName + "\":");
                  } else if(result == 9) {
                     textView.setText("You\'ve already created another flashcard for this word, and that card is already in category \"" + categoryName + "\":");
                  }

                  SpannableStringBuilder tagText = null;
                  if(plecoengineJNI.avj(CardHandle.getCPtr(database))) {
                     int[] cardIds = new int[]{cardId};
                     int[] tagIds = plecoengineJNI.Dva(CardHandle.getCPtr(database), cardIds);
                     if(tagIds != null) {
                        for(int tagId : tagIds) {
                           String tagName = plecoengineJNI.avh(CardHandle.getCPtr(database), tagId, true);
                           if(tagName != null && tagName.length() > 0) {
                              if(tagText == null) {
                                 tagText = new SpannableStringBuilder("Tags: ");
                              } else {
                                 tagText.append(", ");
                              }

                              // Setting 360 selects which colour variant the tag colour comes
                              // from.
                              boolean useAlternateColor = BelrarenEngineApi.getLongSetting(engineHandle, 360L) > 0L;

                              // The alpha byte is forced to 0xff so the tag colour is drawn fully
                              // opaque.
                              int tagColor = (int)plecoengineJNI.avi(CardHandle.getCPtr(database), tagId, useAlternateColor, true) | 0xff000000;
                              int spanStart = tagText.length();
                              tagText.append(tagName);
                              tagText.setSpan(new ForegroundColorSpan(tagColor), spanStart, tagText.length(), 0);
                           }
                        }
                     }
                  }

                  TextView tagList = (TextView)dialog.findViewById(R.id.DupeDialogTagList);
                  // The tag row is hidden when the card has no named tags.
                  if(tagText == null) {
                     tagList.setVisibility(View.GONE);
                  } else {
                     tagList.setVisibility(View.VISIBLE);
                     tagList.setText(tagText);
                  }

                  ((Button)dialog.findViewById(R.id.DupeDialogCardInfoButton)).setOnClickListener(new DialogClickHandler5(context, host, cardId, categoryId, dialog));
                  ((Button)dialog.findViewById(R.id.DupeDialogCreateNewButton)).setOnClickListener(new CardAddClickListener(activeTab, categoryId, miniView, cardRef, context, view, callback, dialog));
                  ((Button)dialog.findViewById(R.id.DupeDialogDeleteButton)).setOnClickListener(new DialogActionListener2(database, cardId, context, view, callback, dialog));
                  Button addCategoryButton = (Button)dialog.findViewById(R.id.DupeDialogAddCatButton);
                  Button removeCategoryButton = (Button)dialog.findViewById(R.id.DupeDialogRemoveCatButton);
                  // Result 6 shows neither category button. Result 10 can only add to the
                  // category, and 9 can only remove from it.
                  if(result == 6) {
                     addCategoryButton.setVisibility(View.GONE);
                     removeCategoryButton.setVisibility(View.GONE);
                  } else {
                     if(result == 10) {
                        removeCategoryButton.setVisibility(View.GONE);
                        addCategoryButton.setOnClickListener(new CategoryClickListener(database, cardId, categoryId, context, view, categoryName, callback, dialog, (byte) 0));
                     } else if(result == 9) {
                        addCategoryButton.setVisibility(View.GONE);
                        removeCategoryButton.setOnClickListener(new CategoryClickListener(database, cardId, categoryId, context, view, categoryName, callback, dialog, (byte) 1));
                     }
                  }

                  boolean entryMatches;
                  if(activeTab != null) {
                     entryMatches = plecoengineJNI.ayt(databaseHandle, cardId, activeTab.handle);
                  } else if(miniView != null) {
                     entryMatches = plecoengineJNI.ayu(databaseHandle, cardId, miniView.nativePtr);
                  } else if(cardRef != null) {
                     entryMatches = plecoengineJNI.ayv(databaseHandle, cardId, cardRef.handle);
                  } else {
                     entryMatches = false;
                  }

                  View updateSection = dialog.findViewById(R.id.DupeDialogUpdateSection);
                  // The update section appears only when the card differs from the entry being
                  // viewed. Update-and-add is offered only for result 10.
                  if(entryMatches) {
                     updateSection.setVisibility(View.GONE);
                  } else {
                     updateSection.setVisibility(View.VISIBLE);
                     Button updateAddButton = (Button)dialog.findViewById(R.id.DupeDialogUpdateEntryAddButton);
                     if(result != 10) {
                        updateAddButton.setVisibility(View.GONE);
                     } else {
                        updateAddButton.setVisibility(View.VISIBLE);
                        updateAddButton.setOnClickListener(new MiniViewClickListener(database, cardId, categoryId, activeTab, miniView, cardRef, context, view, categoryName, callback, dialog));
                     }

                     ((Button)dialog.findViewById(R.id.DupeDialogUpdateEntryButton)).setOnClickListener(new CardTextUpdateListener(activeTab, database, cardId, miniView, cardRef, context, view, callback, dialog));
                  }

                  ((Button)dialog.findViewById(R.id.DupeDialogCancelButton)).setOnClickListener(new DialogButtonListener(dialog, (byte) 4));
                  // Without a host the dialog gets an explicit window type before show().
                  if(host == null) {
                     dialog.getWindow().setType(2038);
                  }

                  dialog.show();
               }
            } else if(result == 11) {
               showSnackbar(context, view, "Updated + Added to category \"" + categoryName + "\"");
            } else {
               showSnackbar(context, view, "Card Text Updated");
            }
         } else if(result == 5) {
            showSnackbar(context, view, "Added to category \"" + categoryName + "\"");
         } else {
            showSnackbar(context, view, "Duplicate card");
         }
      }
   }

    /**
     * Overwrites buf[pos] with a newline. dstarts records the index the span will take, read
     * before addSpanRange appends it, so the entry points at the RelativeSizeSpan for that one
     * character.
     */
    public static void insertLineBreakSpan(char[] buf, int pos, float relSize, SparseIntArray dstarts) {
        buf[pos] = 10;
        dstarts.append(pos, BelrarenDroid.pendingCallbacks.size());
        addSpanRange(pos, pos + 1, new RelativeSizeSpan(relSize));
    }

    /**
     * Despite the names, the span covers [length, start). Nothing is added unless start is greater
     * than length.
     */
    public static void addSpan(int start, MetricAffectingSpan span, int length) {
        if(start <= length) {
            return;
        }

        addSpanRange(length, start, span);
    }

    /**
     * Only this directory's own entries are scanned; it does not recurse. Scanning stops once
     * cardFileCount has reached bufferSize. The directory name is upper-cased before the
     * knownCardTypes lookup.
     */
    public static void scanDataDirectory(File dir) {
        if(!dir.isDirectory()) {
            return;
        } else if(BelrarenDroid.cardFileCount >= BelrarenDroid.bufferSize) {
            return;
        } else {
            File[] files = dir.listFiles();
            if(files == null) {
                return;
            }

            String dirName = dir.getName().toUpperCase();
            boolean isKnownCardDir = knownCardTypes.contains(dirName);
            int fileCount = files.length;
            for(int idx = 0; idx < fileCount; ++idx) {
                String fileName = files[idx].getName().toLowerCase(Locale.getDefault());
                // The first "ocrocr" entry wins, whether it is a file or a directory. The path
                // gets "64/" when the device lists any 64-bit ABI and "32/" otherwise.
                if(fileName.equals("ocrocr") && currentPath == null) {
                    currentPath = dir.getAbsolutePath() + "/";
                    int is64 = (0 < Build.SUPPORTED_64_BIT_ABIS.length) ? 1:0;
                    currentPath += is64 != 0 ? "64/":"32/";
                    if(engineHandle != null) {
                        plecoengineJNI.aaz(EngineHandle.getCPtr(engineHandle), true);
                    }
                } else if(files[idx].isFile()) {
                    if(fileName.endsWith(".pdb")) {
                        CardHandle handle = null;
                        long rawHandle = plecoengineJNI.bfa(files[idx].getAbsolutePath(), isKnownCardDir);
                        if(rawHandle != 0L) {
                            handle = new CardHandle(rawHandle);
                        }
                        if(handle != null) {
                            // Only .pdb files that yield a nonzero native handle take a slot in
                            // audioTracks.
                            int cnt = BelrarenDroid.cardFileCount++;
                            audioTracks[cnt] = handle;
                        }
                    } else if(fileName.endsWith(".xml")) {
                        // ignore
                    } else if(fileName.equals("belraren_hwr_dual.db") && hwrDbPath == null) {
                        hwrDbPath = files[idx].getAbsolutePath();
                        if(engineHandle != null) {
                            EngineHandle wrapper = engineHandle;
                            plecoengineJNI.abi(EngineHandle.getCPtr(wrapper), true);
                        }
                    } else if(fileName.equals("hanaminb.ttf") && boldItalicTypeface == null) {
                        try {
                            boldItalicTypeface = Typeface.createFromFile(files[idx]);
                            hanziFontPath = files[idx].getAbsolutePath();
                        } catch(Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Created lazily. If the library fails to load, or the native call returns 0, dataStore stays
     * null and the next call tries again.
     */
    public static HwrHandle getHwrHandle() {
        if(dataStore == null && hwrDbPath != null) {
            if(!fontPreloaded) {
                try {
                    System.loadLibrary("plecohwrdual");
                    fontPreloaded = true;
                } catch(UnsatisfiedLinkError | Exception ignored) {
                }
            }

            if(fontPreloaded) {
                long handleVal = plecohwrdualJNI.dg(EngineHandle.getCPtr(engineHandle), hwrDbPath);
                HwrHandle hwrHandle;
                if(handleVal == 0L) {
                    hwrHandle = null;
                } else {
                    hwrHandle = new HwrHandle();
                    hwrHandle.handle = handleVal;
                }
                dataStore = hwrHandle;
            }
        }
        return dataStore;
    }

    public static void enlargeBopomofo(char[] src, int start, int length) {
        int segStart = start;
        int pos = start;
        int end = length;
        while(pos < end) {
            char ch = src[pos];
            if(ch >= 12544 && ch < 12592) {
                if(pos > segStart) {
                    addSpanRange(segStart, pos, new RelativeSizeSpan(1.5f));
                }
                segStart = pos + 1;
            }
            pos += 1;
        }

        if(end > segStart) {
            addSpanRange(segStart, end, new RelativeSizeSpan(1.5f));
        }
    }

    /**
     * Either flag forces the platform default typeface.
     */
    public static Typeface getDefaultTypeface() {
        return (disableFontOverride || debugEnabled) ? Typeface.DEFAULT : getActiveTypeface();
    }

    public static EditText createInputField(AlertDialog.Builder builder, int inputType, String initialText, String hint) {
        EditText editText = new EditText(builder.getContext());
        editText.setInputType(inputType);
        if(initialText != null) {
            editText.setText(initialText);
            // Places the cursor after the initial text.
            editText.setSelection(initialText.length());
        }
        if(hint != null) {
            editText.setHint(hint);
        }
        FrameLayout container = new FrameLayout(builder.getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        // A 20 dp side margin; at density 2.0 that is 40 px on each side.
        int margin = (int)(density * 20.0f);
        lp.setMargins(margin, 0, margin, 0);
        editText.setLayoutParams(lp);
        container.addView(editText);
        editText.requestLayout();
        builder.setView(container);
        return editText;
    }

    /**
     * A half-second lead-in is returned only for the listed routed-device types, and only when at
     * least 2 s have passed since lastAudioPlaybackEnd. At 44100 Hz that is 44100 * 500 / 1000 =
     * 22050 frames.
     */
    public static int getAudioLeadInFrames(AudioTrack audioTrack) {
        if(SystemClock.elapsedRealtime() - lastAudioPlaybackEnd < 2000L) {
            return 0;
        }
        AudioDeviceInfo device = audioTrack.getRoutedDevice();
        if(device != null) {
            int rt = device.getType();
            if(rt == 8 || rt == 7 || rt == 23 || rt == 26 || rt == 27 || rt == 30) {
                return audioTrack.getSampleRate() * 500 / 1000;
            }
        }
        return 0;
    }

    /**
     * Stores span and range at the same index, so pendingCallbacks, spanStarts and spanEnds stay
     * parallel. Empty or reversed ranges are dropped without adding anything. When the index
     * reaches lineBufferSize, both arrays grow by 1000 and the old lineBufferSize entries are
     * copied over. This relies on both arrays being exactly lineBufferSize long.
     */
    public static void addSpanRange(int start, int end, Object span) {
        if(end <= start) {
            return;
        }
        ArrayList list = BelrarenDroid.pendingCallbacks;
        int idx = list.size();
        list.add(span);
        if(idx >= BelrarenDroid.lineBufferSize) {
            BelrarenDroid.lineBufferSize += 1000;
            int[] newStarts = new int[BelrarenDroid.lineBufferSize];
            int[] newEnds = new int[BelrarenDroid.lineBufferSize];
            System.arraycopy(spanStarts, 0, newStarts, 0, BelrarenDroid.lineBufferSize - 1000);
            System.arraycopy(spanEnds, 0, newEnds, 0, BelrarenDroid.lineBufferSize - 1000);
            spanStarts = newStarts;
            spanEnds = newEnds;
        }
        spanStarts[idx] = start;
        spanEnds[idx] = end;
    }

    public static void appendCodePoint(StringBuilder sb, int cp, int extra) {
        sb.append((char)cp);
        // These markers are followed by a 32-bit argument, one byte per private-use char.
        if(cp == 60090 || cp == 60097 || cp == 60101 || cp == 60099 || cp == 60103 || cp == 60128 || cp == 60117 || cp == 60141) {
            sb.append((char)(0xec00 | ((extra >> 24) & 0xff)));
            sb.append((char)(0xec00 | ((extra >> 16) & 0xff)));
            sb.append((char)(0xec00 | ((extra >> 8) & 0xff)));
            sb.append((char)(0xec00 | (extra & 0xff)));
        }
    }

    /**
     * Bits are only ever set here, never cleared, and zero fields leave the style unchanged. Bits
     * 6-11 give the vertical offset in sixteenths, and bit 28 negates it. For example, 0x10000080
     * gives 2/16, negated to -0.125. Bits 0-5 give the size scale in sixteenths, so 0x18 gives
     * 24/16 = 1.5.
     */
    public static void applyStyleFlags(CharStyle style, int packed) {
        if((packed & 0x20000000) != 0) {
            style.styleFlag = true;
        }
        int nibble = packed & 0xfc0;
        if(nibble != 0) {
            float val = (float)(nibble >> 6) / 16.0f;
            if((packed & 0x10000000) != 0) {
                val = -val;
            }
            style.verticalOffset = val;
        }
        nibble = packed & 0x3f;
        if(nibble != 0) {
            style.sizeScale = (float)nibble / 16.0f;
        }
    }

    /**
     * On a magic mismatch the read position is restored, so the caller can read the parcel from
     * its start. On a match the position stays after the int and the long. A parcelToken of 0
     * never validates.
     */
    public static boolean isValidParcel(Parcel in) {
        int startPos = in.dataPosition();
        if(in.readInt() != 1347175248) {
            in.setDataPosition(startPos);
            return false;
        }
        long tkn = in.readLong();
        return parcelToken != 0L && tkn == parcelToken;
    }
}
