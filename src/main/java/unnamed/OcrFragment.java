/*
 * Recognizes CJK text either in live camera preview frames or in a still image or PDF page, looks
 * the recognized words up through a native mini view, and shows definitions, highlights and
 * flashcard actions over the picture. Z0 reads settings, creates the native OCR engine and, when a
 * file URI is passed in, decodes it into stillBitmap and switches to still mode; c1 builds the
 * views from that state, so Z0 must have run first. In live mode j1 opens the camera and starts a
 * buffered preview whose frames reach onPreviewFrame, while i1 stops and releases it and stores
 * the focus box and camera choices. Results arrive in onOcrResult as a packed int array (two
 * header records, then five ints per character) that the overlay, findCharAt and getCharRect all
 * read, and a word is looked up only after enough consecutive frames agree. Delayed work runs
 * through numbered messageHandler messages, and taking the camera out of its field is guarded by
 * cameraLock.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.OCROverlayView;
import com.belraren.chinesesystem.OCRPreviewContainer;
import com.belraren.chinesesystem.OCRPreviewSurface;
import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.ScrollableImageView;
import com.belraren.chinesesystem.TouchInterceptingRelativeLayout;
import com.belraren.chinesesystem.pdfium.PdfiumCore;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__EditEntryInfo;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own camera preview and autofocus callback, sensor listener, click and long-click
 * listener and overlay/result callback, so all of these events read and change the same fields
 * declared below.
 */
public class OcrFragment extends BaseFragment implements Camera.PreviewCallback, Camera.AutoFocusCallback,
        View.OnClickListener, SensorEventListener, View.OnLongClickListener, OcrHostCallbacks,
        CategoryChooserCallback, View.OnLayoutChangeListener, OcrOverlayCallbacks, OcrResultCallbacks {
    /**
     * Multiplier applied when rendering a PDF page: 2 by default, raised in Z0 to 3 or 4 on
     * devices reporting at least 2 GiB or 4 GiB of total memory; showPage also scales
     * stillScrollRect by it.
     */
    public float renderScale;
    public Button livePauseButton;
    /**
     * Nine tilt-correction values filled in c1: entries 0–7 hold option values divided by 16384,
     * or -1 where that correction is off, and entry 8 holds the threshold from option 739.
     */
    public float[] tiltCalibration;
    public PdfiumCore pdfiumCore;
    public Button liveBigSpanButton;
    public boolean demoVersion;
    /**
     * Open PDF document; set only when the loaded file was handled as a PDF, and released in
     * finalize.
     */
    public AddOnUpdateCheck pdfDocument;
    public ImageButton liveCopyButton;
    public boolean hasMacroFocus;
    public int currentPage;
    public ImageButton liveShareButton;
    public boolean hasAutoFocus;
    public MenuItem prevPageMenuItem;
    public ImageButton liveFlashButton;
    public boolean continuousFocusSupported;
    public MenuItem nextPageMenuItem;
    public ImageButton liveFocusButton;
    public boolean hasContinuousVideoFocus;
    public ImageButton prevPageButton;
    public ImageButton liveAudioButton;
    public boolean hasContinuousPictureFocus;
    public ImageButton nextPageButton;
    public ImageButton liveReaderButton;
    public boolean hasInfinityFocus;
    public boolean interactivePossible;
    public ImageButton liveSearchButton;
    public boolean macroEnabled;
    public Uri stillImageUri;
    public ImageButton liveSpanToggleButton;
    public boolean hasExposureCompensation;
    /**
     * Native text selection used by the scroll-recognition popup reader; created on the first
     * Hanzi tap in onCharacterTapped, reused afterwards, and released in d1.
     */
    public CardRef textSelection;
    public ImageButton liveGoButton;
    public boolean pendingAutoFocus;
    public BelrarenPopupReaderView popupReaderView;
    public LinearLayout liveLeftBlock;
    public TaskQueue ocrTaskQueue;
    public PopupWindow definitionPopup;
    public LinearLayout liveRightBlock;
    public WeakFragmentHandler messageHandler;
    /**
     * Character index to highlight instead of the selection start; set on a tap and reset to -1 by
     * onSelectionChanged, so getHighlightBounds then falls back to the selection range.
     */
    public int pendingHighlightIndex;
    public ImageButton liveInvertButton;
    public Bitmap stillBitmap;
    /**
     * Stable text captured when span mode is switched on; onOcrResult prefixes it to every new
     * result, so text that continues on the next line is looked up as one string.
     */
    public String spanText;
    public ImageButton liveOrientButton;
    public byte[] stillImageBytes;
    /**
     * CJK-only text of the previous result; onOcrResult compares its leading characters with the
     * new frame to decide whether recognition has settled.
     */
    public String recognizedText;
    public ImageButton stillSearchButton;
    public int imageWidth;
    /**
     * Last CJK-only text that reached the agreement count; used to start span mode, copied to the
     * clipboard on pause, and shown again when a frame without a word arrives.
     */
    public String lastStableText;
    public ImageButton stillShareButton;
    public int imageHeight;
    /**
     * Full text of the latest result, non-CJK characters included, with any span prefix in front.
     */
    public String fullText;
    public ImageButton stillReaderButton;
    public boolean useSurfaceView;
    /**
     * Running text built by getOcrText while option 687 is on; each call joins the current
     * fullText to it after a newline.
     */
    public String accumulatedText;
    public ImageButton stillCopyButton;
    public boolean landscape;
    public ImageButton stillAudioButton;
    /**
     * Clockwise rotation of the still image in degrees (0, 90, 180 or 270); taken from EXIF,
     * restored from saved state and changed by the rotate buttons.
     */
    public int stillRotation;
    public ImageButton stillFlashButton;
    public int cameraOrientation;
    public char[] alternateChars;
    public ImageButton stillSpanButton;
    /**
     * Rotation in degrees applied to the camera preview, derived in c1 from orientationMode, the
     * camera mounting angle and the display rotation; getBestPreviewSize swaps the target sides
     * when it is not 0 or 180.
     */
    public int previewOrientation;
    /**
     * Raw array of the latest result; while paused it is saved in the bundle so c1 can replay it
     * through onOcrResult.
     */
    public int[] lastResults;
    public ImageButton stillGoButton;
    /**
     * Set when the category chooser returned an action; from then on showResult adds each newly
     * settled word to autoAddCategory once, and autoAddDone blocks repeats until onOcrResult sees
     * the text change.
     */
    public boolean autoAddPending;
    /**
     * Count of consecutive frames whose leading text matched the previous frame; a result is
     * looked up once it reaches the count from option 705.
     */
    public int stableFrameCount;
    public ImageButton stillDictButton;
    public boolean autoAddDone;
    /**
     * Index in fullText where the current lookup starts; the overlay highlight begins here and a
     * second tap on it shortens the lookup.
     */
    public int lookupStart;
    public ImageButton stillScrollRecButton;
    public int autoAddCategory;
    public Camera camera;
    /**
     * Number of characters highlighted from lookupStart: the mini view match length minus any
     * Hanzi carried over from spanText, never below 0.
     */
    public int visibleCharCount;
    public ImageButton stillInvertButton;
    /**
     * Time in milliseconds of the first result in the current settled stretch; auto-add waits
     * option 691 milliseconds after it, and 0 means the clock has not started.
     */
    public long firstResultTime;
    /**
     * How many Hanzi the last repeated tap limited the lookup to; 0 when the lookup is
     * unrestricted.
     */
    public int extendedMatchLength;
    public ImageButton stillOrientButton;
    /**
     * Set when a saved still-image position still has to be applied; onLayoutChange applies it
     * once the image view has a size.
     */
    public boolean pendingRestore;
    public Camera.Parameters cameraParams;
    public TouchInterceptingRelativeLayout rootContainer;
    public ImageButton rotateLeftButton;
    /**
     * Saved scale and offsets of the still image in the form getStillImageOffset produces;
     * onLayoutChange turns them back into pan values.
     */
    public float savedStillScale;
    /**
     * Focus box size as fractions of the preview width and height; updateFocusRect keeps them at
     * least 0.1 and 0.025 and no larger than the free area.
     */
    public double focusWidthRatio;
    public OCRPreviewSurface previewSurface;
    public ImageButton rotateRightButton;
    public float savedStillX;
    public double focusHeightRatio;
    public OCRPreviewContainer previewContainer;
    public ImageButton scrollRecReaderButton;
    public float savedStillY;
    /**
     * Focus box center as fractions of the view size, set by updateFocusRect to the middle of the
     * area left free by the action bar, bottom bar and side bar.
     */
    public double focusCenterXRatio;
    public ScrollableImageView stillImageView;
    public ImageButton scrollRecShareButton;
    /**
     * Scroll-recognition rectangle restored from saved state, in unrotated image pixels;
     * onLayoutChange installs it as stillScrollRect.
     */
    public Rect savedStillRect;
    public double focusCenterYRatio;
    public OCROverlayView overlayView;
    public ImageButton scrollRecCopyButton;
    /**
     * Time of the last manual autofocus request; triggerAutoFocus skips new requests for 5000 ms
     * after it, and onAutoFocus resets it to 0.
     */
    public long lastAutoFocusTime;
    /**
     * Recognition rectangle in unrotated image pixels used in scroll-recognition mode; showPage
     * sets it to the whole rendered page.
     */
    public Rect stillScrollRect;
    public TextView definitionView;
    public ImageButton scrollRecScrollButton;
    public boolean autoHideDefinition;
    public TextView alertHeaderView;
    public ImageButton scrollRecHideCharsButton;
    public TextView appendHeaderView;
    public LinearLayout liveBottomBar;
    /**
     * Document rectangle reported by the engine in fractions of the frame, turned into pixels by
     * getSelectionRect while selectionRectActive is set.
     */
    public RectF selectionRect;
    public LinearLayout stillBottomBar;
    public LinearLayout definitionContainer;
    public boolean touchActive;
    public LinearLayout liveCameraOptionsBar;
    public boolean focusBoxDragging;
    public LinearLayout stillImageOptionsBar;
    /**
     * Live recognition pause; while true the preview callback is detached and the overlay is
     * dimmed and accepts taps.
     */
    public boolean ocrPaused;
    public LinearLayout scrollRecBottomBar;
    public float touchDownX;
    public boolean spanMode;
    public ImageButton zoomOutButton;
    public float touchDownY;
    /**
     * Once the user toggles invert (or saved state holds a choice), inverted is the user's choice;
     * until then onOcrResult copies the engine's detection into it. orientEnabled and oriented
     * work the same way.
     */
    public boolean invertEnabled;
    public ImageButton zoomInButton;
    public float touchSlop;
    public boolean orientEnabled;
    public ImageButton flashButton;
    /**
     * Copy of the down event kept by onInterceptTouch so it can be replayed to the image view once
     * a gesture turns out to be a pan or pinch.
     */
    public MotionEvent touchDownEvent;
    public boolean inverted;
    public ImageButton macroButton;
    public OcrEngineHandle ocrEngine;
    public boolean oriented;
    public ImageButton exposureButton;
    public EngineHandle ocrSettings;
    public boolean continuousAutoFocus;
    public ImageButton continuousAFButton;
    public SWIGTYPE_p__BelrarenMiniView miniView;
    /**
     * Stored by scheduleResultUpdate in still mode and by updateAutoFocusFlag; while true,
     * onAutoFocus does not schedule manual refocus retries.
     */
    public boolean focusPending;
    public ImageButton dictButton;
    public OrientationMode orientationMode;
    public ImageButton prevButton;
    /**
     * Single callback buffer for preview frames, sized in updatePreviewSize and queued to the
     * camera again whenever recognition resumes.
     */
    public byte[] previewBuffer;
    /**
     * Pulse mode from option 781: setPaused ignores requests, the pause button only sets
     * pulseRequested, and onOcrResult shows results without waiting for agreement.
     */
    public boolean pulsing;
    public ImageButton nextButton;
    public SensorManager sensorManager;
    public boolean pulseRequested;
    public boolean needsRefresh;
    public Sensor accelerometer;
    public boolean textHasPages;
    public Button bigFocusButton;
    /**
     * Sensor readings; entries 0–2 hold the latest accelerometer x, y and z values.
     */
    public float[] sensorValues;
    /**
     * Guards taking the camera out of its field before release, so only one of the paths that do
     * this gets the camera and releases it.
     */
    public final Object cameraLock = new Object();
    public boolean demoShown = false;
    public boolean stillMode = false;
    public boolean scrollRecMode = false;
    public boolean charsHidden = false;
    /**
     * Manual autofocus retries scheduled by onAutoFocus in a row; scheduling stops at 9.
     */
    public int autoFocusRetries = 0;
    /**
     * Cursor position of the previous result in fullText and its counterpart in the CJK-only text;
     * the next frame's comparison starts at textOffset.
     */
    public int textStart = 0;
    public int textOffset = 0;
    public boolean selectionRectActive = false;
    /**
     * When option 936 is set, j1 ignores the continuous focus modes the camera reports.
     */
    public boolean focusModesLimited = false;
    /**
     * Torch and exposure compensation remembered by i1 across a camera reopen; updatePreviewSize
     * applies them once and then clears them.
     */
    public boolean torchOn = false;
    public int exposureCompensation = 0;
    /**
     * True from a down event inside the image area until onInterceptTouch decides whether the
     * gesture belongs to the image view.
     */
    public boolean trackingTouch = false;

    /**
     * Hit-tests a point against the packed character data and returns the character's index
     * counted from the first character record; the first rectangle containing the point wins.
     * Records are five ints (code, left, top, right, bottom) starting at offset 10; ints 1–4 hold
     * the box the rectangles are scaled from and int 6 a rotation in degrees. With findNearest the
     * character whose center is closest within 44 dp is returned when no rectangle contains the
     * point; otherwise -1.
     */
    public static int findCharAt(int[] charInfo, float x, float y, RectF destRect, boolean findNearest) {
        int length = charInfo.length;
        int nearestIndex = -1;
        // Ten ints are just the two header records, so there is nothing to hit.
        if (length <= 10) {
            return -1;
        }
        // Makes the point relative to destRect, the space the scaled rectangles are in.
        if (destRect != null) {
            x -= destRect.left;
            y -= destRect.top;
        }
        // Search radius of 44 dp in pixels, squared so squared distances can be compared directly;
        // with density 2 it is 88 px, or 7744.
        float maxDistance = BelrarenDroid.density * 44.0F;
        float nearestDistance = maxDistance * maxDistance;
        int widthMax = charInfo[3] - charInfo[1];
        int heightMax = charInfo[4] - charInfo[2];
        int i = 2;
        float scaleX;
        float scaleY;
        // Scale factors map data coordinates onto destRect; a null destRect leaves them unscaled.
        if (destRect != null) {
            scaleX = destRect.width() / widthMax;
            scaleY = destRect.height() / heightMax;
        } else {
            scaleX = 1.0F;
            scaleY = 1.0F;
        }
        int rot = charInfo[6];
        Matrix rotMatrix;
        float rotX;
        float rotY;
        // For a rotated result each rectangle is rotated about the origin and then shifted by the
        // difference between the rotated header box's right and bottom edges and its original left
        // and top.
        if (rot != 0) {
            RectF rotRect = new RectF(charInfo[1], charInfo[2], charInfo[3], charInfo[4]);
            rotMatrix = new Matrix();
            rotMatrix.setRotate(rot);
            rotMatrix.mapRect(rotRect);
            rotX = rotRect.right - charInfo[1];
            rotY = rotRect.bottom - charInfo[2];
        } else {
            rotX = 0.0F;
            rotMatrix = null;
            rotY = 0.0F;
        }
        // Starts at record 2, skipping the two header records.
        int charCount = charInfo.length / 5;
        int index = 0;
        for (; i < charCount; i++) {
            int charDataOffset = i * 5;
            char c = (char) charInfo[charDataOffset];
            // Characters that are neither letters, digits nor in U+4E00–U+9FAF still take an
            // index, so indices stay equal to record positions as getCharRect expects, but they
            // are never hit or chosen as nearest.
            if (!Character.isLetterOrDigit(c) && (c < '\u4e00' || c > '\u9faf')) {
                index++;
            } else {
                RectF charRect = new RectF(charInfo[charDataOffset + 1] * scaleX, charInfo[charDataOffset + 2] * scaleY,
                        charInfo[charDataOffset + 3] * scaleX, charInfo[charDataOffset + 4] * scaleY);
                if (rotMatrix != null) {
                    rotMatrix.mapRect(charRect);
                    charRect.offset(rotX, rotY);
                }
                if (charRect.contains(x, y)) {
                    return index;
                }
                if (findNearest) {
                    float dx = charRect.centerX() - x;
                    float dy = charRect.centerY() - y;
                    float distance2 = dy * dy + dx * dx;
                    // Strict comparison keeps the earlier character when two are equally near.
                    if (distance2 < nearestDistance) {
                        nearestDistance = distance2;
                        nearestIndex = index;
                    }
                }
                index++;
            }
        }
        return nearestIndex;
    }

    /**
     * Returns the on-screen rectangle of the character at index, using the same scaling and
     * rotation as findCharAt and then adding destRect's origin; null for null data or data too
     * short for that index. Example: index 0 reads the record at offset 10, index 3 the one at
     * offset 25.
     */
    public static RectF getCharRect(int[] charInfo, int index, RectF destRect) {
        int charDataOffset = 5 * (index + 2);
        if (charInfo == null || charInfo.length <= charDataOffset) {
            return null;
        }

        int widthMax = charInfo[3] - charInfo[1];
        int heightMax = charInfo[4] - charInfo[2];
        RectF rotRect = null;
        float rotX = 0f;
        float rotY = 0f;
        float scaleX = 1f;
        float scaleY = 1f;
        if (destRect != null) {
            scaleX = destRect.width() / widthMax;
            scaleY = destRect.height() / heightMax;
        }

        Matrix rotMatrix = null;
        int rot = charInfo[6];
        if (rot != 0) {
            rotRect = new RectF(charInfo[1], charInfo[2], charInfo[3], charInfo[4]);
            rotMatrix = new Matrix();
            rotMatrix.setRotate(rot);
            rotMatrix.mapRect(rotRect);
            rotX = rotRect.right - charInfo[1];
            rotY = rotRect.bottom - charInfo[2];
        }
        RectF charRect = new RectF(charInfo[charDataOffset + 1] * scaleX, charInfo[charDataOffset + 2] * scaleY, charInfo[charDataOffset + 3] * scaleX, charInfo[charDataOffset + 4] * scaleY);
        if (rotMatrix != null) {
            rotMatrix.mapRect(charRect);
            charRect.offset(rotX, rotY);
        }
        if (destRect != null) {
            charRect.offset(destRect.left, destRect.top);
        }
        return charRect;
    }

    /**
     * Picks a camera preview size for a width×height target. The first pass accepts sizes at most
     * 1280 wide whose aspect ratio is within 0.1 of the target and keeps the closest height; if
     * none passes, the second pass keeps the closest height among all sizes at most 1280 wide.
     * Example: target 1920×1080 (ratio 1.78) offered 640×480 and 1280×720 gives 1280×720, as
     * 640×480's ratio 1.33 is rejected. A null or empty list, or one where every size is wider
     * than 1280, gives null.
     */
    public static Camera.Size chooseBestPreviewSize(int width, int height, List list) {
        double targetRatio = (double) width / height;
        Camera.Size bestSize = null;
        if (list == null) {
            return null;
        }
        double minDiff = Double.MAX_VALUE;
        double minRatioMatchDiff = Double.MAX_VALUE;
        for (Camera.Size size : (List<Camera.Size>) list) {
            int sizeWidth = size.width;
            // Strict "<" keeps the first size seen when two heights are equally close.
            if (sizeWidth > 1280 || Math.abs((double) sizeWidth / size.height - targetRatio) > 0.1
                    || !(Math.abs(size.height - height) < minRatioMatchDiff)) {
                continue;
            }
            minRatioMatchDiff = Math.abs(size.height - height);
            bestSize = size;
        }
        // No size with a matching aspect ratio; take the closest height instead
        if (bestSize == null) {
            for (Camera.Size size : (List<Camera.Size>) list) {
                if (size.width > 1280 || !(Math.abs(size.height - height) < minDiff)) {
                    continue;
                }
                minDiff = Math.abs(size.height - height);
                bestSize = size;
            }
        }
        return bestSize;
    }

    /**
     * A null URI, a URI without a scheme, and content or file URIs count as local; any other
     * scheme gives false.
     */
    public static boolean isLocalUri(Uri uri) {
        return uri == null || uri.getScheme() == null || uri.getScheme().equals("content")
                || uri.getScheme().equals("file");
    }

    /**
     * A drawableId of 0 leaves the current compound drawables and only changes the text; otherwise
     * the drawable is placed above the text.
     */
    public static void setButtonLabel(Button button, int drawableId, String label) {
        if (drawableId != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        }
        button.setText(label);
    }

    /**
     * Closes the popup reader and its window and then redraws the selection marks and scroll
     * position; returns true only if a definition popup window was open. The native aoa call on
     * textSelection runs before the views are closed.
     */
    @Override
    public final boolean dismissPopup() {
        CardRef selection = textSelection;
        if (selection != null) {
            plecoengineJNI.aoa(CardRef.getCPtr(selection), 0L, 0, 0, 0L);
        }
        BelrarenPopupReaderView readerView = popupReaderView;
        if (readerView != null) {
            readerView.close();
        }
        PopupWindow window = definitionPopup;
        boolean dismissed;
        if (window != null) {
            window.dismiss();
            definitionPopup = null;
            dismissed = true;
        } else {
            dismissed = false;
        }
        updateDefinitionPosition();
        return dismissed;
    }

    /**
     * Chooses the preview size for the given view size, refreshing cameraParams along the way.
     * Camera sizes are given in sensor orientation, so for a preview rotated by anything other
     * than 0 or 180 degrees the target width and height are swapped. Returns null without a camera
     * or when reading parameters throws.
     */
    public final Camera.Size getBestPreviewSize(int width, int height) {
        Camera cam = camera;
        if (cam != null) {
            try {
                List<Camera.Size> supportedPreviewSizes = (cameraParams = cam.getParameters()).getSupportedPreviewSizes();
                int orientation = previewOrientation;
                if (orientation != 0 && orientation != 180) {
                    return chooseBestPreviewSize(height, width, supportedPreviewSizes);
                }
                return chooseBestPreviewSize(width, height, supportedPreviewSizes);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Bounds of the highlighted characters relative to the overlay view. With wholeSelection the
     * rectangle spans the first and last selected characters (the range end is exclusive, hence
     * the -1); otherwise it covers one character, pendingHighlightIndex when set, else the
     * selection start. Example: selection [3, 6) gives the union of characters 3 and 5. An empty
     * Rect comes back without a selection or when the start character has no data.
     */
    public final Rect getHighlightBounds(boolean wholeSelection) {
        CardRef selection = textSelection;
        if (selection == null) {
            return new Rect();
        }
        int start = pendingHighlightIndex;
        int end;
        if (start >= 0 && !wholeSelection) {
            end = start;
        } else {
            int[] range = new int[2];
            BelrarenEngineApi.getSelectionRange(selection, range);
            start = range[0];
            end = wholeSelection ? range[1] - 1 : start;
        }
        OCROverlayView overlay = this.overlayView;
        RectF rect = getCharRect(overlay.charData, start, overlay.getDisplayRect());
        if (rect == null) {
            return new Rect();
        }
        if (end != start) {
            OCROverlayView overlay1 = this.overlayView;
            rect.union(getCharRect(overlay1.charData, end, overlay1.getDisplayRect()));
        }
        // Subtracts the overlay's own position so the result is relative to the overlay view.
        rect.offset(-this.overlayView.getLeft(), -this.overlayView.getTop());
        return new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    }

    /**
     * Height taken from the bottom of the screen: the definition box when visible plus, in
     * portrait, the bottom bar of the current mode. In landscape that bar sits at the side and
     * getSideBarWidth counts it instead.
     */
    public final float getBottomBarHeight() {
        int visibility = definitionContainer.getVisibility();
        float height = 0.0F;
        if (visibility == View.VISIBLE) {
            height = 0.0F + definitionContainer.getLayoutParams().height;
        }
        if (!landscape) {
            return height + (stillMode ? stillBottomBar.getLayoutParams().height : liveBottomBar.getLayoutParams().height);
        }
        return height;
    }

    @Override
    public final Rect getSelectionBounds() {
        return getHighlightBounds(true);
    }

    /**
     * Chooses the focus mode by priority: macro when enabled and supported, then
     * continuous-picture or continuous-video when continuous autofocus is on, then auto, infinity
     * and finally fixed. The strings are the Camera.Parameters focus mode values.
     */
    private String getFocusModeName() {
        if (macroEnabled && hasMacroFocus) {
            return "macro";
        }
        boolean continuous = this.continuousAutoFocus;
        if (continuous && hasContinuousPictureFocus) {
            return "continuous-picture";
        }
        if (continuous && hasContinuousVideoFocus) {
            return "continuous-video";
        }
        if (hasAutoFocus) {
            return "auto";
        }
        if (hasInfinityFocus) {
            return "infinity";
        }
        return "fixed";
    }

    /**
     * Pushes the category picker with this fragment as callback; the choice comes back through
     * onCategoryChooserResult.
     */
    @Override
    public final void showCategoryPicker() {
        CategoryPickerFragment fragment = new CategoryPickerFragment();
        Bundle args = new Bundle();
        args.putBoolean("categorySkipRoot", true);
        args.putBoolean("categoryShowCreateNew", true);
        fragment.u1(args);
        fragment.setCallback(this);
        navigator.pushFragment(fragment);
    }

    /**
     * Builds the recognition flag word from settings and the invert and orientation state. 0x40
     * comes from option 720; 0x400 is added only in still mode when 0x40 is set and option 726 is
     * zero; 0x10 only in still mode with option 810. When the user fixed inversion, bit 2 is set
     * and bit 1 carries the choice; orientation works the same with bits 8 and 4. Example: live
     * mode, option 720 on, inversion fixed and on, orientation automatic gives 0x40 | 3 = 67.
     */
    public final int getRecognitionFlags() {
        int flags;
        if (BelrarenEngineApi.getOption(ocrSettings, 720L) > 0L) {
            flags = 64;
        } else {
            flags = 0;
        }
        if (stillMode && (flags & 0x40) != 0 && BelrarenEngineApi.getOption(ocrSettings, 726L) == 0L) {
            flags |= 0x400;
        }
        if (stillMode && BelrarenEngineApi.getOption(ocrSettings, 810L) > 0L) {
            flags |= 0x10;
        }
        if (invertEnabled) {
            if (inverted) {
                flags |= 3;
            } else {
                flags |= 2;
            }
        }
        if (orientEnabled) {
            if (oriented) {
                return flags | 0xc;
            }
            return flags | 8;
        }
        return flags;
    }

    /**
     * Active only in still scroll-recognition mode; decides whether a gesture goes to the image
     * view (pan or zoom) or stays with the overlay (character taps). A down event inside the image
     * area, below the action bar and clear of the bottom and side bars, starts tracking. A second
     * pointer, or a move beyond touchSlop, replays the saved down event and the current one to the
     * image view and intercepts; up or cancel ends tracking. Returning false lets the event reach
     * the child views.
     */
    @Override
    public final boolean onInterceptTouch(MotionEvent event) {
        if (stillMode && scrollRecMode) {
            if (event.getActionMasked() == 0) {
                this.touchDownX = event.getX();
                this.touchDownY = event.getY();
                touchDownEvent = MotionEvent.obtain(event);
                float actionBarHeight = ((AppCompatActivity) H0()).j().e();
                float bottomHeight = getBottomBarHeight();
                float sideWidth = getSideBarWidth();
                Point point = new Point();
                H0().getWindowManager().getDefaultDisplay().getSize(point);
                float screenWidth = point.x;
                float screenHeight = point.y;
                float downX = this.touchDownX;
                if (!(downX < 0.0F) && !(downX > screenWidth - sideWidth)) {
                    float downY = this.touchDownY;
                    if (!(downY < actionBarHeight) && !(downY > screenHeight - bottomHeight)) {
                        trackingTouch = true;
                        return false;
                    }
                }
            } else if (trackingTouch) {
                // Once the overlay reports an active touch, the gesture is left to it and tracking
                // stops.
                if (touchActive) {
                    trackingTouch = false;
                    return false;
                }
                // Action 5 is ACTION_POINTER_DOWN: the image view receives both events so it sees
                // a complete pinch.
                if (event.getActionMasked() == 5) {
                    stillImageView.onTouchEvent(touchDownEvent);
                    stillImageView.onTouchEvent(event);
                    trackingTouch = false;
                    return true;
                }
                if (event.getActionMasked() == 2 && event.getPointerId(0) == 0) {
                    float dx = this.touchDownX - event.getX();
                    float dy = this.touchDownY - event.getY();
                    if ((float) Math.sqrt(dy * dy + dx * dx) > touchSlop) {
                        stillImageView.onTouchEvent(touchDownEvent);
                        stillImageView.onTouchEvent(event);
                        trackingTouch = false;
                        return true;
                    }
                } else if (event.getActionMasked() == 1 || event.getActionMasked() == 3) {
                    trackingTouch = false;
                }
            }
        }
        return false;
    }

    /**
     * Captures the still image position for saving. In scroll-recognition mode the pan values are
     * stored as they are; otherwise the pan is scaled and measured from the focus rectangle's
     * right and bottom edges. onLayoutChange inverts this: pan -100, scale 2 and a focus right
     * edge of 600 store -800, and (-800 + 600) / 2 restores -100. Returns null before the view has
     * a size.
     */
    private float[] getStillImageOffset() {
        int dw = this.stillImageView.getWidth();
        int dh = this.stillImageView.getHeight();
        if (dw == 0 || dh == 0) {
            return null;
        }
        float[] offsets = new float[2];
        if (scrollRecMode) {
            offsets[0] = (float) ((int) this.stillImageView.panX);
            offsets[1] = (float) ((int) this.stillImageView.panY);
            return offsets;
        }
        Rect dr = getPreviewRect(dw, dh);
        float scale = this.stillImageView.scale;
        offsets[0] = ((float) ((int) this.stillImageView.panX)) * scale - ((float) dr.right);
        offsets[1] = ((float) ((int) this.stillImageView.panY)) * scale - ((float) dr.bottom);
        return offsets;
    }

    /**
     * Returns fullText and optionally puts it on the clipboard. With option 687 on, results
     * accumulate: each call appends the current fullText to accumulatedText after a newline and
     * returns the whole accumulated string, so copy, share, search, reader and whole-text audio
     * all extend the same buffer.
     */
    private String getOcrText(boolean copyToClipboard)
    {
        String ocrText = fullText;

        if( BelrarenEngineApi.getOption(ocrSettings, 687L) != 0L ) {
            if( accumulatedText != null ) {
                ocrText = StringBuilderHelper.appendJoined(new StringBuilder(), accumulatedText, "\n", ocrText);
                accumulatedText = ocrText;
            }
            else {
                accumulatedText = ocrText;
            }
        }

        if(copyToClipboard) {
            ClipboardManager clipboard = (ClipboardManager) H0().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Lexora OCR", ocrText);
            clipboard.setPrimaryClip(clip);
        }

        return ocrText;
    }

    /**
     * Focus rectangle in view pixels. In scroll-recognition mode it is the stored image rectangle,
     * rotated to the display rotation, shifted by the image origin and scaled, and the arguments
     * are ignored. Otherwise it is sized by the focus ratios around the focus center: for
     * 1000×2000 with ratios 0.4 and 0.1 and center (0.5, 0.45), the margins are 300 and 900 and
     * the vertical shift 100, giving left 300, right 700, top 800, bottom 1000.
     */
    @Override
    public final Rect getPreviewRect(int width, int height) {
        if (scrollRecMode) {
            Rect rect = getRotatedScrollRect(stillRotation);
            rect.left -= stillImageView.getImageLeft();
            rect.right -= stillImageView.getImageLeft();
            rect.top -= stillImageView.getImageTop();
            int bottom = rect.bottom -= stillImageView.getImageTop();
            float left = rect.left;
            float scale = stillImageView.scale;
            rect.left = (int) (left * scale);
            rect.right = (int) (rect.right * scale);
            rect.top = (int) (rect.top * scale);
            rect.bottom = (int) (bottom * scale);
            return rect;
        }
        Rect rect = new Rect();
        double widthD = width;
        int marginX = (int) ((1.0 - focusWidthRatio) * widthD) / 2;
        double heightD = height;
        int marginY = (int) ((1.0 - focusHeightRatio) * heightD) / 2;
        double shiftX = (0.5 - focusCenterXRatio) * widthD;
        rect.left = (int) (marginX - shiftX);
        rect.right = (int) (width - marginX - shiftX);
        double shiftY = (0.5 - focusCenterYRatio) * heightD;
        rect.top = (int) (marginY - shiftY);
        rect.bottom = (int) (height - marginY - shiftY);
        return rect;
    }

    /**
     * In landscape the bottom bar is laid out at the side, so its layout width is reported to keep
     * focus and touch areas clear of it; portrait gives 0.
     */
    public final float getSideBarWidth() {
        if (landscape) {
            return stillMode ? stillBottomBar.getLayoutParams().width : liveBottomBar.getLayoutParams().width;
        }
        return 0.0F;
    }

    /**
     * Converts stillScrollRect, kept in unrotated image pixels, into the pixel space of the image
     * turned clockwise by rotation degrees, returning a new Rect. Example at 90 degrees with
     * imageHeight 1000: (10, 20, 110, 70) becomes (930, 10, 980, 110). Values other than 90, 180
     * and 270 give an unchanged copy.
     */
    public final Rect getRotatedScrollRect(int rotation) {
        Rect rect = new Rect(stillScrollRect);
        if (rotation == 90) {
            int height;
            return new Rect((height = imageHeight) - rect.bottom, rect.left, height - rect.top, rect.right);
        }
        if (rotation == 180) {
            int width;
            int height;
            return new Rect((width = imageWidth) - rect.right, (height = imageHeight) - rect.bottom, width - rect.left,
                    height - rect.top);
        }
        if (rotation == 270) {
            int width;
            return new Rect(rect.top, (width = imageWidth) - rect.right, rect.bottom, width - rect.left);
        }
        return rect;
    }

    /**
     * Drops the tapped single character so the highlight follows the reader's selection, then
     * redraws marks and scroll position.
     */
    @Override
    public final void onSelectionChanged() {
        pendingHighlightIndex = -1;
        updateDefinitionPosition();
    }

    /**
     * Adds the current lookup as a flashcard, through the card editor or directly. Returns 0
     * without a mini view or license or when the editor opens; otherwise the direct-add result,
     * which showResult treats as success when it is 1 or 5. An explicit category (not -1) becomes
     * the default in option 83 unless option 613 is set or the new flashcard mode is active.
     * Option 688 picks the mode: custom card modes open the editor, using the dictionary variant
     * only when dictionary cards can be created.
     */
    int createFlashcard(int categoryId, boolean automatic, boolean noCategorySelect) {
        if ((miniView != null) && (BelrarenEngineApi.hasOcrLicense(ocrSettings))) {
            if ((categoryId != -1) && (BelrarenEngineApi.getOption(ocrSettings, 613L) == 0L) && (!BelrarenDroid.isNewFlashcardMode())) {
                BelrarenEngineApi.setOption(ocrSettings, 83L, categoryId);
            }
            boolean fromDictionary;
            boolean showEditor;
            if (!noCategorySelect) {
                ErrorKind createCardMode;
                try {
                    // Unknown values become UNKNOWN_TRUNCATE, which takes the direct-add path.
                    createCardMode = ErrorKind.forNumber((int) BelrarenEngineApi.getOption(ocrSettings, 688L));
                } catch (IllegalArgumentException e1) {
                    createCardMode = ErrorKind.UNKNOWN_TRUNCATE;
                }
                if ((createCardMode != ErrorKind.UNKNOWN_CUSTOM_CARD) && (createCardMode != ErrorKind.UNKNOWN_CUSTOM_DICT_CARD)) {
                    showEditor = false;
                    fromDictionary = false;
                } else if (createCardMode != ErrorKind.UNKNOWN_CUSTOM_DICT_CARD || !BelrarenEngineApi.canCreateDictCards(ocrSettings)) {
                    fromDictionary = false;
                    showEditor = true;
                } else {
                    showEditor = true;
                    fromDictionary = true;
                }
            } else {
                fromDictionary = false;
                showEditor = true;
            }
            // The editor needs recognizedText to break down; without it, or when akg on the mini
            // view is true, the card is added directly instead.
            if (showEditor && (!plecoengineJNI.akg(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView))) && (recognizedText != null)) {
                EditEntryFragment editFragment = new EditEntryFragment();
                Bundle editFragmentArgs = new Bundle();
                if (categoryId != -1) {
                    editFragmentArgs.putInt("new_card_category", categoryId);
                } else {
                    editFragmentArgs.putInt("new_card_category", (int) BelrarenEngineApi.getOption(ocrSettings, 83L));
                }
                editFragmentArgs.putBoolean("show_category", true);
                if (fromDictionary) {
                    SWIGTYPE_p__EditEntryInfo editInfo = BelrarenEngineApi.getEditEntryInfo(ocrSettings, 4096L);
                    editFragmentArgs.putBoolean("create_card_from_dict", true);
                    editFragmentArgs.putParcelable("edit_info", editInfo);
                } else {
                    editFragmentArgs.putInt("card_id", -1);
                    if (BelrarenEngineApi.isCantonesePrimary(ocrSettings)) {
                        editFragmentArgs.putBoolean("show_cantonese", true);
                    }
                }
                editFragmentArgs.putString("initial_chars_to_breakdown", recognizedText);
                editFragment.u1(editFragmentArgs);
                navigator.pushFragment(editFragment);
                return 0;
            }
            int createResult;
            // Direct add. The new flashcard mode passes 2 for automatic and 0 for manual adds and
            // reports through FlashcardResultCallback; the older mode confirms a positive result
            // on screen with the category used.
            if (BelrarenDroid.isNewFlashcardMode()) {
                DefinitionInfo definitionInfoNative = BelrarenEngineApi.getDefinitionInfo(miniView);
                createResult = getBelrarenDroid().addFlashcard(H0(), ocrSettings, definitionInfoNative, -1, automatic ? 2 : 0, null, new FlashcardResultCallback(this, (byte) 0));
            } else {
                createResult = BelrarenEngineApi.performAction(miniView, automatic ? CardTypes.ADD_CARD_AUTO : CardTypes.ADD_CARD, categoryId);
                if (createResult > 0) {
                    // Negative categories other than -3 are replaced by option 83; -3 is passed
                    // through. Example: -1 shows the default category, -3 stays -3.
                    int category = categoryId < 0 && categoryId != -3 ? (int) BelrarenEngineApi.getOption(ocrSettings, 83L) : categoryId;
                    BelrarenDroid.showMiniView(H0(), this, createResult, category, miniView, new ActionCallback(this, (byte) 19));
                    updateAddFlashcardIcon();
                }
            }
            return createResult;
        }
        return 0;
    }

    /**
     * With speakWholeText and text-to-speech available, speaks the whole text from getOcrText,
     * which can extend the accumulated text while option 687 is on. Otherwise it plays the current
     * mini view entry, passing flag 4 when option 987 is set. Demo builds only show a notice.
     */
    private void playAudio(boolean speakWholeText) {
        if(demoVersion) {
            BelrarenDroid.showCharSequenceDialog(H0(), "Demo Version", "Sorry, playing audio is not supported in the demo version of the OCR module.");
            return;
        }
        if(speakWholeText && BelrarenEngineApi.isTtsAvailable(ocrSettings)) {
            getBelrarenDroid().playPronunciation(H0(), getOcrText(false), null, null, 0);
            return;
        }

        if(miniView != null) {
            boolean syllablesOnly = BelrarenEngineApi.getOption(ocrSettings, 987L) != 0L;
            BelrarenDroid droid = getBelrarenDroid();
            FragmentActivity activity = H0();
            droid.reallyPlayAudio(activity, miniView, null, null, 65535, 0, syllablesOnly ? 4 : 0);
        }
    }

    /**
     * Lets the user pick a category for a new flashcard. The new flashcard mode hands over to
     * addFlashcard with mode 1; option 611 opens the full category picker; otherwise a list dialog
     * shows the categories for the handle, with a check mark on the default from option 83 and a
     * title chosen by option 613. ClickHandler receives the id array.
     */
    private void chooseCategory() {
        if(BelrarenDroid.isNewFlashcardMode()) {
            DefinitionInfo definitionInfoNative = BelrarenEngineApi.getDefinitionInfo(miniView);
            getBelrarenDroid().addFlashcard(H0(), ocrSettings, definitionInfoNative, -1, 1, null, new FlashcardResultCallback(this, (byte) 1));
            return;
        }
        if(BelrarenEngineApi.getOption(ocrSettings, 611L) != 0L) {
            CategoryPickerFragment fragment = new CategoryPickerFragment();
            Bundle args = new Bundle();
            args.putBoolean("categorySkipRoot", true);
            args.putBoolean("categoryShowCreateNew", true);
            fragment.u1(args);
            fragment.setCallback(this);
            navigator.pushFragment(fragment);
            return;
        }
        CardHandle catHandle = BelrarenEngineApi.getCategoryHandle(ocrSettings);
        int[] categories = BelrarenEngineApi.getCategoryIds(catHandle, 8, -1);
        int selectedCategory = (int) BelrarenEngineApi.getOption(ocrSettings, 83L);
        CharSequence[] items = new CharSequence[categories.length];
        for (int i = 0; i < categories.length; ++i) {
            String categoryName = BelrarenEngineApi.getCategoryName(catHandle, categories[i]);
            if (categories[i] == selectedCategory) {
                categoryName = StringHelper.prefix("\u2714 ", categoryName);
            }
            items[i] = categoryName;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(H0());
        if (BelrarenEngineApi.getOption(ocrSettings, 613L) != 0L)
            builder.setTitle(M0(com.belraren.chinesesystem.R.string.choose_category_nonsticky_prompt));
        else
            builder.setTitle(M0(com.belraren.chinesesystem.R.string.choose_category_prompt));
        builder.setItems(items, new ClickHandler(this, categories, catHandle, (byte) 2));
        builder.create().show();
    }

    /**
     * Renders page pageNum of the open PDF into stillBitmap at renderScale and sets
     * stillScrollRect to the two sizes read first, multiplied by renderScale (595 at scale 2
     * becomes 1190). The new bitmap reaches the view and the recognizer only through reloadStill,
     * which the page controls call next. Does nothing when no PDF is open.
     */
    private void showPage(int pageNum) {
        if(!textHasPages) return;

        pdfiumCore.k(pdfDocument, pageNum);
        int width = pdfiumCore.i(pdfDocument, pageNum);
        int height = pdfiumCore.e(pdfDocument, pageNum);
        stillBitmap = pdfiumCore.l(pdfDocument, pageNum, renderScale, BelrarenEngineApi.getOption(ocrSettings, 360L) > 0L);
        currentPage = pageNum;

        stillScrollRect = new Rect(0, 0, (int) (width * renderScale), (int) (height * renderScale));
        updateNavAlpha();
    }

    /**
     * Substring of fullText covered by the reader selection; null without text or selection, or
     * when the selection end lies past the end of fullText.
     */
    @Override
    public final String getSelectedText() {
        if (fullText != null) {
            CardRef selection = textSelection;
            if (selection != null) {
                int[] range = new int[2];
                BelrarenEngineApi.getSelectionRange(selection, range);
                if (range[1] <= fullText.length()) {
                    return fullText.substring(range[0], range[1]);
                }
            }
        }
        return null;
    }

    /**
     * Keeps messages 1265 and 1266 mutually exclusive. true cancels 1266 and, unless interactive
     * use is possible, queues 1265 after 3 seconds; false cancels 1265 and, when interactive use
     * is possible, queues 1266 after 100 ms. A message already queued is left alone, so repeated
     * calls do not push its time back. onOcrResult calls this for every live frame from bit 4 of
     * result word 9.
     */
    private void setPendingFocus(boolean pending) {
        Handler handler = messageHandler;
        if(pending) {
            handler.removeMessages(1266);
            if (!interactivePossible && !messageHandler.hasMessages(1265))
                messageHandler.sendEmptyMessageDelayed(1265, 3000L);
        }
        else {
            handler.removeMessages(1265);
            if (interactivePossible && !messageHandler.hasMessages(1266))
                messageHandler.sendEmptyMessageDelayed(1266, 100L);
        }
    }

    /**
     * In live mode queues message 1262 (delay true) or 1263 one second out and cancels the other;
     * a message already queued is kept, so a steady stream of frames does not postpone it. In
     * still mode the flag is only stored in focusPending. updateResultDisplay passes whether
     * anything is highlighted; onOcrResult passes false when the text changes.
     */
    private void scheduleResultUpdate(boolean delay) {
        if (stillMode) {
            focusPending = delay;
            return;
        }
        Handler handler = messageHandler;
        if (delay) {
            handler.removeMessages(1263);
            if (!messageHandler.hasMessages(1262)) {
                messageHandler.sendEmptyMessageDelayed(1262, 1000L);
            }
        } else {
            handler.removeMessages(1262);
            if (!messageHandler.hasMessages(1263)) {
                messageHandler.sendEmptyMessageDelayed(1263, 1000L);
            }
        }
    }

    /**
     * Handles one recognition result. Words 0–9 form the header (7 and 8 carry detected inversion
     * and orientation, word 9 a bit used for the focus messages); from word 10 each character
     * takes five ints. The text is assembled, reduced to CJK characters and compared with the
     * previous frame; only after consensusRequired matching frames in a row is it looked up
     * through showResult. The overlay then gets the new character data, and its verticalText flag
     * follows whether runData was supplied.
     */
    public void onOcrResult(int[] results, char[] alternateChars, int[] runData, RectF documentRect, int cursorPos) {
        OCROverlayView overlay = this.overlayView;
        // Fewer than 10 words means an incomplete header; such results are ignored.
        if(overlay == null || results == null || results.length < 10)
            return;

        if(results[0] == 2) {
            // First frame of a new result without a word yet
            if(overlay.dimmed)
                return;

            // Starts the auto-add clock if nothing had, and shows the last settled text again with
            // immediate set, which skips the auto-add delay; an already dimmed overlay returned
            // above so this happens once.
            if(this.firstResultTime == 0L)
                this.firstResultTime = System.currentTimeMillis();
            if(lastStableText != null)
                showResult(lastStableText, textStart, textOffset, true);

            // Option 678 pauses recognition instead of dimming the overlay.
            if(BelrarenEngineApi.getOption(ocrSettings, 678L) != 0L) {
                setPaused(true);
                return;
            }

            overlayView.dimmed = true;
            overlayView.abbrFlag = true;
            overlayView.invalidate();
            return;
        }
        // A result with content undims the overlay unless recognition is paused.
        overlay.dimmed = ocrPaused;
        overlay.abbrFlag = false;
        // Live mode only: bit 4 of word 9 chooses which of the 1265/1266 messages is pending.
        if(!stillMode) {
            if((results[9] & 4) != 0) {
                setPendingFocus(true);
            }
            else {
                setPendingFocus(false);
            }
        }

        // Keeps the engine's document rectangle for getSelectionRect; a null rectangle switches
        // back to the focus rectangle.
        if(documentRect != null) {
            selectionRectActive = true;
            selectionRect = documentRect;
        }
        else {
            selectionRectActive = false;
        }
        int count = results.length;
        StringBuilder stringBuilder = new StringBuilder();
        // Collects the code of every character record, non-CJK ones included.
        for (int xIndex = 10; xIndex < count; xIndex += 5) {
            stringBuilder.append((char) results[xIndex]);
        }

        // Copies the engine's detected inversion and orientation unless the user fixed them.
        if (!invertEnabled) {
            if (results[7] > 0) inverted = true;
            else inverted = false;
        }

        if (!orientEnabled) {
            if (results[8] > 0) oriented = true;
            else oriented = false;
        }

        updateInvertOrientIcons();

        int consensusRequired;
        int similarityThreshold;
        // Still images and pulse mode skip the agreement check: with both values 0 every non-empty
        // result is shown at once.
        if (!stillMode && !pulsing) {
            consensusRequired = (int) BelrarenEngineApi.getOption(ocrSettings, 705L);
            similarityThreshold = (int) BelrarenEngineApi.getOption(ocrSettings, 710L);
        } else {
            consensusRequired = 0;
            similarityThreshold = 0;
        }
        // In span mode the previous line's text is put in front so the lookup runs across the line
        // break.
        if (spanMode && spanText != null)
            stringBuilder.insert(0, spanText);
        String newText = stringBuilder.toString();
        // CJK-only copy (U+4E00–U+9FAF); all comparisons and lookups use it.
        String newTextCjkOnly = newText.replaceAll("[^\\u4e00-\\u9faf]", "");

        int trimmedCursorPos;
        // Maps the cursor from fullText into the CJK-only string by counting CJK characters before
        // it. Example: "A中B文" with cursor 2 gives 1, since only 中 precedes it.
        if (cursorPos > 0 && cursorPos <= newText.length()) trimmedCursorPos = newText.substring(0, cursorPos).replaceAll("[^\\u4e00-\\u9faf]", "").length();
        else trimmedCursorPos = cursorPos;

        // Out-of-range cursors fall back to the start of the text.
        if (cursorPos < 0 || cursorPos >= newText.length()) cursorPos = 0;

        if (trimmedCursorPos < 0 || trimmedCursorPos >= newTextCjkOnly.length()) trimmedCursorPos = 0;

        // Compare only the leading part of the previous and the new result
        String currentStringCjkOnlyTrimmed = recognizedText;
        // Takes the previous text from its own offset, cut to similarityThreshold characters when
        // more remain. Example: threshold 3, offset 1 and previous text 中文字典 leaves exactly 3
        // characters, so substring(1) gives 文字典.
        if (currentStringCjkOnlyTrimmed != null && currentStringCjkOnlyTrimmed.length() - textOffset > similarityThreshold) {
            currentStringCjkOnlyTrimmed = currentStringCjkOnlyTrimmed.substring(textOffset, textOffset + similarityThreshold);
        } else if (currentStringCjkOnlyTrimmed != null && textOffset < currentStringCjkOnlyTrimmed.length()) {
            currentStringCjkOnlyTrimmed = currentStringCjkOnlyTrimmed.substring(textOffset);
        }

        // The new text is cut the same way from its own cursor, so both sides are compared from
        // where each lookup starts.
        String newTextCjkOnlyTrimmed = newTextCjkOnly != null && newTextCjkOnly.length() - trimmedCursorPos > similarityThreshold
                ? newTextCjkOnly.substring(trimmedCursorPos, similarityThreshold + trimmedCursorPos)
                : newTextCjkOnly != null && trimmedCursorPos < newTextCjkOnly.length() ? newTextCjkOnly.substring(trimmedCursorPos)
                : newTextCjkOnly;

        // Empty text, or changed leading text while agreement is required, restarts the count,
        // clears highlight and auto-add state and queues message 1263. While paused this branch is
        // skipped and the frame counts toward agreement.
        if (!ocrPaused && (newTextCjkOnly.length() <= 0 || !newTextCjkOnlyTrimmed.equals(currentStringCjkOnlyTrimmed) && consensusRequired != 0)) {
            stableFrameCount = 0;
            this.autoAddDone = false;
            this.firstResultTime = 0L;
            this.lookupStart = 0;
            this.visibleCharCount = 0;
            this.overlayView.setHighlight(0, 0);
            scheduleResultUpdate(false);
        } else if (++stableFrameCount >= consensusRequired) {
            if (this.firstResultTime == 0L) this.firstResultTime = System.currentTimeMillis();
            showResult(newTextCjkOnly, cursorPos, trimmedCursorPos, false);
            lastStableText = newTextCjkOnly;
        }
        // Stored after the comparison so the next frame is compared against this one.
        recognizedText = newTextCjkOnly;
        textStart = cursorPos;
        textOffset = trimmedCursorPos;

        fullText = newText;
        lastResults = results;
        this.alternateChars = alternateChars;
        OCROverlayView overlay1 = this.overlayView;
        // The overlay draws from the raw array, the same data findCharAt and getCharRect read.
        overlay1.charData = results;
        overlay1.invalidate();
        OCROverlayView overlay2 = this.overlayView;
        if(runData != null) {
            overlay2.runData = runData;
            overlay2.invalidate();
            this.overlayView.verticalText = true;
            return;
        }
        overlay2.verticalText = false;
    }

    /**
     * Live-mode buttons: while recognition runs only the large focus and span buttons show; when
     * paused or pulsing the side blocks appear, with the focus and span toggle buttons in pulse
     * mode and the reader button when paused. In pulse mode the pause button keeps the label c1
     * set.
     */
    void updateLiveButtons() {
        if(!stillMode) {
            if (!this.ocrPaused && !this.pulsing) {
                bigFocusButton.setVisibility(View.VISIBLE);
                liveBigSpanButton.setVisibility(View.VISIBLE);
                liveLeftBlock.setVisibility(View.GONE);
                liveRightBlock.setVisibility(View.GONE);
            }
            else {
                bigFocusButton.setVisibility(View.GONE);
                liveBigSpanButton.setVisibility(View.GONE);
                liveLeftBlock.setVisibility(View.VISIBLE);
                liveRightBlock.setVisibility(View.VISIBLE);
                if (this.pulsing) {
                    liveFocusButton.setVisibility(View.VISIBLE);
                    liveSpanToggleButton.setVisibility(View.VISIBLE);
                    liveReaderButton.setVisibility(View.GONE);
                } else {
                    liveFocusButton.setVisibility(View.GONE);
                    liveSpanToggleButton.setVisibility(View.GONE);
                    liveReaderButton.setVisibility(View.VISIBLE);
                }
            }
            if (!this.pulsing) {
                if (this.ocrPaused) {
                    setButtonLabel(livePauseButton, com.belraren.chinesesystem.R.drawable.ocrplay_whiteopaque, "resume");
                    return;
                }
                setButtonLabel(livePauseButton, com.belraren.chinesesystem.R.drawable.ocrpause_whiteopaque, "pause");
            }
        }
    }

    /**
     * Applies the focus mode from getFocusModeName, refreshing cameraParams first; parameters are
     * written and a focus cycle started only when the mode changes. Camera errors are ignored.
     */
    public void updateFocusMode() {
        String newFocusMode = getFocusModeName();
        Camera.Parameters parameters;
        try {
            parameters = camera.getParameters();
            cameraParams = parameters;
        } catch (RuntimeException e1) {
            return;
        }
        if (parameters != null && !parameters.getFocusMode().equals(newFocusMode)) {
            cameraParams.setFocusMode(newFocusMode);
            updateLiveButtons();
            try {
                camera.setParameters(cameraParams);
                camera.autoFocus(this);
            } catch (RuntimeException e1) {
            }
        }
    }

    /**
     * Replaces any queued recognition work with one new worker for this fragment and starts the
     * queue.
     */
    public void runOcrTask() {
        SequentialExecutorWorker worker = new SequentialExecutorWorker(this);
        ocrTaskQueue.clear();
        ocrTaskQueue.add(worker);
        ocrTaskQueue.start();
    }

    /**
     * Sets up everything that does not need views. Without settings nothing is initialised and the
     * other lifecycle methods skip their work. The native engine is created once per instance from
     * the OCR database path; a missing path or failed creation ends in a fatal error. When the
     * arguments carry a still image or PDF URI, the file is opened, decoded or rendered and
     * prepared; each failure forgets the saved last file so it is not reopened, and shows an
     * error.
     */
    @Override
    public final void Z0(Bundle bundle) {
        super.Z0(bundle);
        BelrarenDroid droid = getBelrarenDroid();
        v1(true);
        EngineHandle settings = droid.getSettings(H0());
        ocrSettings = settings;
        if (settings != null) {
            if (!BelrarenEngineApi.hasOcrLicense(settings)) {
                demoVersion = true;
            }
            if (ocrEngine == null) {
                String databasePath = BelrarenDroid.ocrDatabasePath;
                if (databasePath == null) {
                    BelrarenDroid.showFatalError(this, "OCR Not Installed",
                            "Sorry, the OCR module does not appear to be installed correctly - you can download it from the Lexora \"Add-ons\" screen.");
                    return;
                }
                BelrarenDroid.loadOcrLibrary();
                // A returned pointer of 0 means creation failed; otherwise the pointer is wrapped
                // and the wrapper marked as owning the native object.
                long enginePointer = plecoocrJNI.ex(EngineHandle.getCPtr(ocrSettings), databasePath);
                OcrEngineHandle engine;
                if (enginePointer == 0L) {
                    engine = null;
                } else {
                    engine = new OcrEngineHandle();
                    engine.swigCMemOwn = true;
                    engine.swigCPtr = enginePointer;
                }
                ocrEngine = engine;
                if (engine == null) {
                    BelrarenDroid.showFatalError(this, "OCR Not Accessible",
                            "Sorry, the OCR database file appears to be corrupted - please delete and re-download it via the \"Installed\" and \"Paid\" sections of the \"Add-ons\" screen.");
                    return;
                }
            }
            ocrTaskQueue = new TaskQueue();
            // The handler reaches the fragment through a weak reference, so queued delayed
            // messages do not keep a destroyed fragment alive.
            WeakReference reference = new WeakReference<>(this);
            WeakFragmentHandler handler = new WeakFragmentHandler((byte) 2);
            handler.fragmentRef = reference;
            messageHandler = handler;
            try {
                orientationMode = OrientationMode.forValue((int) BelrarenEngineApi.getOption(ocrSettings, 837L));
            } catch (IllegalArgumentException e) {
                orientationMode = OrientationMode.AUTO;
            }
            // 2 is Configuration.ORIENTATION_LANDSCAPE; c1 picks the landscape layout from this
            // flag.
            if (L0().getConfiguration().orientation == 2) {
                landscape = true;
            } else {
                landscape = false;
            }
            Bundle arguments = this.i_2;
            boolean openedFromReader = arguments != null ? arguments.getBoolean("opened_from_reader") : false;
            SharedPreferences sharedPreferences = H0().getSharedPreferences("ocrprefs", 0);
            Uri bookmarkUri;
            Uri uri;
            // A bookmark path, when given, replaces the URI used to remember the file and its last
            // page; the still-image URI is still the one opened.
            if (arguments != null) {
                bookmarkUri = (Uri) arguments.getParcelable("belrarenOCRStillImageFile");
                Uri bookmarkPath = (Uri) this.i_2.getParcelable("belrarenStillBookmarkPath");
                uri = bookmarkUri;
                if (bookmarkPath != null) {
                    bookmarkUri = bookmarkPath;
                }
            } else {
                bookmarkUri = null;
                uri = null;
            }
            if (uri != null) {
                String path;
                boolean isPdfType;
                ParcelFileDescriptor descriptor;
                FileDescriptor fileDescriptor;
                InputStream stream;
                // For content URIs a file path is first read from the _data column; the descriptor
                // and stream are used instead when that file does not exist, or on API 29 and
                // later, where direct access to shared storage files is restricted.
                if (uri.getScheme() != null && uri.getScheme().equals("content")) {
                    String[] projection = {"_data"};
                    Cursor cursor = null;
                    try {
                        cursor = H0().getContentResolver().query(uri, projection, null, null, null);
                        int columnIndex;
                        if (cursor != null && cursor.moveToFirst()
                                && (columnIndex = cursor.getColumnIndex(projection[0])) >= 0
                                && columnIndex < cursor.getColumnCount()) {
                            path = cursor.getString(columnIndex);
                        } else {
                            path = null;
                        }
                    } catch (Exception e) {
                        path = null;
                    } finally {
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Exception e1) {}
                        }
                    }
                    if (path == null || !new File(path).exists() || Build.VERSION.SDK_INT >= 29) {
                        descriptor = null;
                        isPdfType = false;
                        try {
                            descriptor = H0().getContentResolver().openFileDescriptor(uri, "r");
                            fileDescriptor = descriptor.getFileDescriptor();
                            try {
                                String type = H0().getContentResolver().getType(uri);
                                // Either PDF MIME type sends the file to the PDF branch even
                                // without a .pdf name; a null type throws and is ignored.
                                if (type.equals("application/pdf") || type.equals("application/x-pdf")) {
                                    isPdfType = true;
                                }
                            } catch (Exception e) {}
                        } catch (Exception e) {
                            fileDescriptor = null;
                        }
                        stream = null;
                        try {
                            stream = H0().getContentResolver().openInputStream(uri);
                        } catch (Exception e) {}
                        try {
                            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION; keeping read access
                            // lets the same URI be opened again later. Failures are ignored.
                            H0().getContentResolver().takePersistableUriPermission(uri, 1);
                        } catch (Exception e) {}
                    } else {
                        isPdfType = false;
                        descriptor = null;
                        fileDescriptor = null;
                        stream = null;
                    }
                } else {
                    path = uri.getPath();
                    descriptor = null;
                    isPdfType = false;
                    fileDescriptor = null;
                    stream = null;
                }
                // Nothing readable: the file is forgotten so it is not offered again, and startup
                // ends.
                if (stream == null && fileDescriptor == null && (path == null || !new File(path).exists())) {
                    sharedPreferences.edit().remove("lastfilepathv1").commit();
                    BelrarenDroid.showFatalError(this, "Error", "Sorry, Lexora cannot access this image file.");
                    return;
                }
                boolean outOfMemory;
                // Bitmap branch, taken unless the arguments, the file name or the MIME type mark
                // the file as PDF.
                if (!this.i_2.getBoolean("isPDF") && (uri.getLastPathSegment() == null
                        || !uri.getLastPathSegment().toLowerCase().endsWith(".pdf")) && !isPdfType) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // First pass reads only the dimensions, to choose the starting sample size.
                    options.inJustDecodeBounds = true;
                    if (fileDescriptor != null) {
                        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                    } else if (stream != null) {
                        BitmapFactory.decodeStream(stream, null, options);
                    } else {
                        BitmapFactory.decodeFile(path, options);
                    }
                    if (stream != null) {
                        try {
                            new ExifInterface(stream).getAttributeInt("Orientation", 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Starting sample size: 4 when either side is at least 8000 px, 2 when either
                    // is at least 4000, else 1. Example: a 5000×3000 image starts at 2 and decodes
                    // to 2500×1500.
                    int outHeight = options.outHeight;
                    int sampleSize;
                    if (outHeight < 8000) {
                        int outWidth = options.outWidth;
                        if (outWidth < 8000) {
                            if (outHeight < 4000 && outWidth < 4000) {
                                sampleSize = 1;
                            } else {
                                sampleSize = 2;
                            }
                        } else {
                            sampleSize = 4;
                        }
                    } else {
                        sampleSize = 4;
                    }
                    outOfMemory = false;
                    // Decode with growing sample sizes until the bitmap fits in memory
                    for (; sampleSize <= 8; sampleSize *= 2) {
                        // Each pass decodes at RGB_565 (2 bytes per pixel). An OutOfMemoryError
                        // sets outOfMemory and doubles the sample size up to 8; any other
                        // exception moves to the next size without setting it; a finished decode
                        // ends the loop even when it returned null.
                        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                        decodeOptions.inSampleSize = sampleSize;
                        if (stream != null) {
                            try {
                                // A stream decode that returns null falls back to the file
                                // descriptor.
                                if ((stillBitmap = BitmapFactory.decodeStream(stream, null, decodeOptions)) == null
                                        && fileDescriptor != null) {
                                    stillBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, decodeOptions);
                                }
                                break;
                            } catch (OutOfMemoryError e) {
                            } catch (Exception e) {
                                continue;
                            }
                        } else {
                            try {
                                stillBitmap = BitmapFactory.decodeFile(path, decodeOptions);
                                break;
                            } catch (OutOfMemoryError e) {
                            } catch (Exception e) {
                                continue;
                            }
                        }
                        outOfMemory = true;
                    }
                } else {
                    // The descriptor handed to pdfium stays open; only an unused one is closed below
                    ParcelFileDescriptor descriptorToClose = descriptor;
                    try {
                        pdfiumCore = getBelrarenDroid().getPdfiumCore();
                        if (uri.getScheme() != null && uri.getScheme().equals("content")) {
                            if (descriptor == null) {
                                descriptorToClose = null;
                                descriptor = H0().getContentResolver().openFileDescriptor(uri, "r");
                            }
                            descriptorToClose = null;
                        } else {
                            String filePath = uri.getPath();
                            descriptor = ParcelFileDescriptor.open(new File(filePath), 268435456);
                        }
                        // pdfDocument keeps using the descriptor; textHasPages turns on page
                        // navigation and page rendering.
                        pdfDocument = pdfiumCore.j(descriptor);
                        textHasPages = true;
                        renderScale = 2.0F;
                        try {
                            ActivityManager activityManager = (ActivityManager) H0().getSystemService("activity");
                            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                            activityManager.getMemoryInfo(info);
                            long totalMem = info.totalMem;
                            // renderScale: 2 by default, 3 with at least 2 GiB of total memory, 4
                            // with at least 4 GiB.
                            if (totalMem >= 2147483648L) {
                                renderScale = 3.0F;
                                if (totalMem >= 4294967296L) {
                                    renderScale = 4.0F;
                                }
                            }
                        } catch (Exception e1) {}
                        String lastFilePath = sharedPreferences.getString("lastfilepathv1", null);
                        int page;
                        // The remembered page is used only when the saved last file matches this
                        // one and there is no saved instance state; otherwise page 0 opens.
                        if (lastFilePath == null || !lastFilePath.equals(bookmarkUri.toString()) || bundle != null) {
                            page = 0;
                        } else {
                            page = sharedPreferences.getInt("last_pdf_page", 0);
                        }
                        showPage(page);
                        if (openedFromReader) {
                            Context context = H0();
                            context.getSharedPreferences("readerprefs", 0).edit()
                                    .putString("lastfileuriv2", bookmarkUri.toString()).commit();
                        }
                    } catch (Exception e) {}
                    // Any failure in the PDF branch above is swallowed, leaving stillBitmap null
                    // so the image-load error below ends startup; only a descriptor pdfDocument
                    // did not take over is closed next.
                    outOfMemory = false;
                    descriptor = descriptorToClose;
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {}
                }
                if (descriptor != null) {
                    try {
                        descriptor.close();
                    } catch (Exception e) {}
                }
                Bitmap bitmap = stillBitmap;
                // Only a bitmap that is missing after an OutOfMemoryError gets the memory message.
                if (bitmap == null && outOfMemory) {
                    sharedPreferences.edit().remove("lastfilepathv1").commit();
                    BelrarenDroid.showFatalError(this, "Out of memory",
                            "Sorry, your device does not have enough free memory to open this image file.");
                    return;
                }
                stillImageUri = bookmarkUri;
                if (bitmap != null) {
                    prepareStillImage(path);
                }
                // prepareStillImage must also have produced stillImageBytes; without both the file
                // counts as unreadable.
                if (stillBitmap == null || stillImageBytes == null) {
                    sharedPreferences.edit().remove("lastfilepathv1").commit();
                    BelrarenDroid.showFatalError(this, "Image Load Failed",
                            "Sorry, this image file cannot be opened (possibly due to a lack of available memory) or is in an unsupported format.");
                    return;
                }
            }
            // Reads back the macro and continuous-focus choices that i1 stores in options 682 and
            // 833.
            if (BelrarenEngineApi.getOption(ocrSettings, 682L) != 0L) {
                macroEnabled = true;
            }
            if (BelrarenEngineApi.getOption(ocrSettings, 833L) != 0L) {
                continuousAutoFocus = true;
            }
            // A saved key means the user had fixed inversion or orientation, so the engine's
            // detection stays off for it.
            if (bundle != null) {
                if (bundle.containsKey("last_orient")) {
                    orientEnabled = true;
                    oriented = bundle.getBoolean("last_orient");
                }
                if (bundle.containsKey("last_invert")) {
                    invertEnabled = true;
                    inverted = bundle.getBoolean("last_invert");
                }
            }
        }
    }

    /**
     * Calls plecoengineJNI.Af on stillBitmap and keeps the result in stillImageBytes; only when
     * that result exists are the image size recorded and still mode switched on, and an
     * OutOfMemoryError leaves it null. With a file path the EXIF orientation tag sets
     * stillRotation to 90, 180 or 270, and other tag values keep the current rotation. reloadStill
     * passes null, so changing pages keeps the user's rotation.
     */
    private void prepareStillImage(String actualPath) {
        try {
            this.stillImageBytes = plecoengineJNI.Af(this.stillBitmap);
        }
        catch (OutOfMemoryError e) {
        }

        if (this.stillImageBytes != null) {
            this.imageWidth = this.stillBitmap.getWidth();
            this.imageHeight = this.stillBitmap.getHeight();
            stillMode = true;

            if(actualPath != null) {
                try {
                    // A missing tag makes Integer.valueOf throw NumberFormatException, caught
                    // below, so stillRotation keeps its value.
                    ExifInterface exif = new ExifInterface(actualPath);
                    int orientation = Integer.valueOf(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
                    if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        stillRotation = 90;
                    }
                    else if(orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        stillRotation = 180;
                    }
                    else if(orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        stillRotation = 270;
                    }
                }
                catch (Exception | StackOverflowError e) {
                }
            }
        }
    }

    /**
     * Screen-coordinate rectangle of the bottom bar the current mode shows.
     */
    @Override
    public final RectF getBottomBarRect() {
        View bar;
        if (stillMode) {
            bar = this.stillBottomBar;
        } else {
            bar = liveBottomBar;
        }
        int[] location = new int[2];
        bar.getLocationOnScreen(location);
        int left = location[0];
        float top = location[1];
        float right = bar.getWidth() + left;
        int topInt = location[1];
        float bottom = bar.getHeight() + topInt;
        return new RectF(left, top, right, bottom);
    }

    /**
     * Puts lastStableText on the clipboard; needs a license, a non-demo build, a settled text and
     * option 832. setPaused calls it on every pause.
     */
    public final void copyResultToClipboard() {
        if (BelrarenEngineApi.hasOcrLicense(ocrSettings) && !demoVersion && lastStableText != null
                && BelrarenEngineApi.getOption(ocrSettings, 832L) != 0L) {
            ClipboardManager clipboard = (ClipboardManager) H0().getSystemService("clipboard");
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("Lexora OCR", lastStableText));
            }
        }
    }

    /**
     * Handles a tap on character index of fullText. In still scroll-recognition mode a Hanzi tap
     * opens the popup reader over the visible window with the full text and the cursor on that
     * character. Otherwise the lookup runs from the tapped character over at most 40 characters,
     * and tapping the same start again limits it to one Hanzi fewer than the current match.
     */
    @Override
    public final void onCharacterTapped(int index) {
        SWIGTYPE_p__BelrarenMiniView view = this.miniView;
        if (view != null) {
            String text = fullText;
            if (text != null) {
                if (stillMode && scrollRecMode) {
                    if (BelrarenDroid.isHanzi(text.charAt(index))) {
                        // The selection is created on the first tap and reused afterwards; d1
                        // releases it.
                        if (textSelection == null) {
                            plecoengineJNI.aom(CardRef.getCPtr(textSelection = BelrarenEngineApi.createTextSelection(ocrSettings, ReaderKind.POPUP)), true);
                            if (demoVersion) {
                                plecoengineJNI.aoj(CardRef.getCPtr(textSelection),
                                        "DEMO VERSION - in the paid version the definition will appear here.");
                            }
                        }
                        BelrarenEngineApi.setSelectionText(textSelection, text);
                        BelrarenEngineApi.setSelectionCursor(textSelection, index);
                        (popupReaderView = new BelrarenPopupReaderView(H0())).setTextSelection(textSelection);
                        popupReaderView.setListener(this);
                        popupReaderView.refresh();
                        if (demoVersion) {
                            popupReaderView.demoMode = true;
                        }
                        if (BelrarenEngineApi.isTtsAvailable(ocrSettings)) {
                            popupReaderView.ttsEnabled = true;
                        }
                        updateDefinitionPosition();
                        pendingHighlightIndex = index;
                        Window window = H0().getWindow();
                        Rect frame = new Rect();
                        window.getDecorView().getWindowVisibleDisplayFrame(frame);
                        // The popup fills the visible display frame; gravity 80 is Gravity.BOTTOM.
                        definitionPopup = new PopupWindow(popupReaderView, frame.width(), frame.height());
                        int[] location = new int[2];
                        stillImageView.getLocationOnScreen(location);
                        definitionPopup.showAtLocation(rootContainer, 80, 0, 0);
                        return;
                    }
                } else {
                    int extended;
                    // Tapping the start of the current word again extends the lookup past it
                    if (index == lookupStart) {
                        int matchLength = BelrarenEngineApi.getMatchLength(view);
                        if (matchLength > 1) {
                            extended = matchLength - 1;
                            extendedMatchLength = extended;
                        } else {
                            extendedMatchLength = 0;
                            extended = 0;
                        }
                    } else {
                        extendedMatchLength = 0;
                        extended = 0;
                    }
                    // Cuts text just before the (extended + 1)-th Hanzi from index. Example: a
                    // three-character match tapped again gives extended 2; the third Hanzi is
                    // reached with hanziCount 2, so the text ends there and only two characters
                    // are looked up.
                    if (extended > 0) {
                        int hanziCount = 0;
                        for (int i = index; i < fullText.length(); i++) {
                            char charAt = text.charAt(i);
                            if (charAt >= '\u4e00' && charAt <= '\u9faf') {
                                if (hanziCount >= extendedMatchLength) {
                                    text = text.substring(0, i);
                                    break;
                                }
                                hanziCount++;
                            }
                        }
                    }
                    // A tap beyond the end of the possibly shortened text does nothing.
                    if (text.length() > index) {
                        lookupStart = index;
                        int end = index + 40;
                        String query = text.substring(index, end > text.length() ? text.length() : end);
                        BelrarenEngineApi.lookup(this.miniView, query, 2L, 65535);
                        updateResultDisplay();
                    }
                }
            }
        }
    }

    /**
     * A non-null action arms automatic adding into the first chosen category, which showResult
     * then uses. Otherwise the first id goes to the popup reader in scroll-recognition mode, or to
     * createFlashcard.
     */
    @Override
    public void onCategoryChooserResult(String action, int[] categoryIds, String name) {
        if (action != null) {
            autoAddCategory = categoryIds[0];
            autoAddPending = true;
            return;
        }
        if (scrollRecMode) {
            BelrarenPopupReaderView readerView = popupReaderView;
            if (readerView != null) {
                readerView.addToCategory(categoryIds[0]);
            }
            return;
        }
        createFlashcard(categoryIds[0], false, false);
    }

    /**
     * Builds the options menu. Still mode inflates the still menu and removes the page items
     * unless a PDF is open; for a PDF they become borderless chevron buttons at least 48 dp wide
     * whose clicks and long clicks come here. Live mode just inflates the live menu.
     */
    @Override
    public final void b1(Menu menu, MenuInflater inflater) {
        if (stillMode) {
            inflater.inflate(com.belraren.chinesesystem.R.menu.ocrstill, menu);
            if (!textHasPages) {
                menu.removeItem(com.belraren.chinesesystem.R.id.OCRStillPrevPage);
                menu.removeItem(com.belraren.chinesesystem.R.id.OCRStillNextPage);
                return;
            }
            prevPageMenuItem = menu.findItem(com.belraren.chinesesystem.R.id.OCRStillPrevPage);
            nextPageMenuItem = menu.findItem(com.belraren.chinesesystem.R.id.OCRStillNextPage);
            (prevPageButton = (ImageButton) prevPageMenuItem.getActionView()).setOnClickListener(this);
            prevPageButton.setOnLongClickListener(this);
            prevPageButton.setBackgroundDrawable(null);
            prevPageButton.setContentDescription("Previous Page");
            prevPageButton.setMinimumWidth((int) (BelrarenDroid.density * 48.0F));
            prevPageButton.setImageResource(com.belraren.chinesesystem.R.drawable.ic_chevron_left_white_24dp);
            (nextPageButton = (ImageButton) nextPageMenuItem.getActionView()).setOnClickListener(this);
            nextPageButton.setOnLongClickListener(this);
            nextPageButton.setBackgroundDrawable(null);
            nextPageButton.setContentDescription("Next Page");
            nextPageButton.setMinimumWidth((int) (BelrarenDroid.density * 48.0F));
            nextPageButton.setImageResource(com.belraren.chinesesystem.R.drawable.ic_chevron_right_white_24dp);
            updateNavAlpha();
            return;
        }
        inflater.inflate(com.belraren.chinesesystem.R.menu.ocrlive, menu);
    }

    /**
     * Stores focusPending and, in live mode, manages refocusing by hand: when it drops from true
     * to false while continuous autofocus is wanted but must be cycled manually (no continuous
     * hardware mode, or macro on), message 1264 is queued in 3 seconds and the retry count reset.
     * Becoming true cancels 1264.
     */
    private void updateAutoFocusFlag(boolean pending) {
        boolean previous = focusPending;
        focusPending = pending;
        if (!stillMode) {
            if (previous && !pending && continuousAutoFocus && hasAutoFocus && (!continuousFocusSupported || macroEnabled)) {
                messageHandler.removeMessages(1264);
                messageHandler.sendEmptyMessageDelayed(1264, 3000L);
                autoFocusRetries = 0;
                return;
            }
            if (pending) {
                messageHandler.removeMessages(1264);
                autoFocusRetries = 0;
            }
        }
    }

    @Override
    public boolean isStillImage()
    {
        return stillMode;
    }

    /**
     * Builds the view tree from the state Z0 prepared. It wires the buttons to this fragment, sets
     * overlay colours, restores the focus box size and saved positions, then configures still mode
     * (image view, touch slop, window flags) or live mode (sensors, tilt calibration, pulse mode,
     * preview rotation). It ends by replaying saved paused results and arranging the live buttons.
     */
    @Override
    public final View c1(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        int layoutId = landscape ? com.belraren.chinesesystem.R.layout.ocr_land : com.belraren.chinesesystem.R.layout.ocr;
        View view = (ViewGroup) inflater.cloneInContext(new ContextThemeWrapper(H0(),
                com.belraren.chinesesystem.R.style.Theme_Belraren_Dark)).inflate(layoutId, null, false);
        this.rootContainer = (TouchInterceptingRelativeLayout) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRContainerView);
        OCROverlayView overlay = (OCROverlayView) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCROverlay);
        overlayView = overlay;
        overlay.listener = this;
        // ORing with 0xff000000 makes the colour options fully opaque.
        overlay.frameColor = BelrarenEngineApi.getOption(ocrSettings, 683L) | 0xffffffffff000000L;
        overlayView.charColor = BelrarenEngineApi.getOption(ocrSettings, 684L) | 0xffffffffff000000L;
        overlayView.highlightColor = BelrarenEngineApi.getOption(ocrSettings, 734L) | 0xffffffffff000000L;
        overlayView.markColor = BelrarenEngineApi.getOption(ocrSettings, 742L) | 0xffffffffff000000L;
        (alertHeaderView = (TextView) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRAlertHeaderView)).setVisibility(View.GONE);
        (this.appendHeaderView = (TextView) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRAppendHeaderView)).setVisibility(View.GONE);
        definitionView = (TextView) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRDefnView);
        this.definitionContainer = (LinearLayout) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRDefnContainer);
        int textSize = (int) BelrarenEngineApi.getOption(ocrSettings, 296L);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so option 296 is read as dp.
        definitionView.setTextSize(1, textSize);
        liveCameraOptionsBar = (LinearLayout) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveCameraBar);
        stillImageOptionsBar = (LinearLayout) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillImageBar);
        liveBottomBar = (LinearLayout) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveBottomBar);
        stillBottomBar = (LinearLayout) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillBottomBar);
        scrollRecBottomBar = (LinearLayout) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRScrollRecBottomBar);
        zoomInButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRZoomInButton);
        zoomOutButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRZoomOutButton);
        flashButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRFlashButton);
        this.macroButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRMacroButton);
        exposureButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRExposureButton);
        this.continuousAFButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRContinuousAFButton);
        dictButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRDictButton);
        prevButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRPrevButton);
        nextButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRNextButton);
        dictButton.setOnClickListener(this);
        dictButton.setLongClickable(true);
        dictButton.setOnLongClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        ImageView afButton = this.continuousAFButton;
        if (afButton != null) {
            afButton.setImageResource(continuousAutoFocus ? com.belraren.chinesesystem.R.drawable.afon : com.belraren.chinesesystem.R.drawable.afoff);
        }
        bigFocusButton = (Button) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveBigFocusButton);
        livePauseButton = (Button) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLivePauseButton);
        liveBigSpanButton = (Button) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveBigSpanButton);
        bigFocusButton.setOnClickListener(this);
        livePauseButton.setOnClickListener(this);
        liveBigSpanButton.setOnClickListener(this);
        liveCopyButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveCopyButton);
        liveShareButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveShareButton);
        liveFlashButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveFlashButton);
        liveFocusButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveFocusButton);
        liveReaderButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveReaderButton);
        liveSearchButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveSearchButton);
        liveSpanToggleButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveSpanButton);
        liveGoButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveGoButton);
        liveAudioButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveAudioButton);
        liveInvertButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveInvertButton);
        liveOrientButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveOrientButton);
        liveCopyButton.setOnClickListener(this);
        liveShareButton.setOnClickListener(this);
        liveFlashButton.setOnClickListener(this);
        liveFlashButton.setOnLongClickListener(this);
        liveFocusButton.setOnClickListener(this);
        liveReaderButton.setOnClickListener(this);
        liveSearchButton.setOnClickListener(this);
        liveSpanToggleButton.setOnClickListener(this);
        liveGoButton.setOnClickListener(this);
        liveAudioButton.setOnClickListener(this);
        liveAudioButton.setOnLongClickListener(this);
        liveInvertButton.setOnClickListener(this);
        liveOrientButton.setOnClickListener(this);
        liveLeftBlock = (LinearLayout) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveLeftBlock);
        liveRightBlock = (LinearLayout) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRLiveRightBlock);
        stillSearchButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillSearchButton);
        stillShareButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillShareButton);
        stillReaderButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillReaderButton);
        stillCopyButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillCopyButton);
        stillFlashButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillFlashButton);
        stillSpanButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillSpanButton);
        stillGoButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillGoButton);
        stillAudioButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillAudioButton);
        stillScrollRecButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillScrollRecButton);
        stillDictButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillDictButton);
        stillInvertButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillInvertButton);
        stillOrientButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillOrientButton);
        rotateLeftButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRRotateLeftButton);
        rotateRightButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRRotateRightButton);
        stillSearchButton.setOnClickListener(this);
        stillShareButton.setOnClickListener(this);
        stillReaderButton.setOnClickListener(this);
        stillCopyButton.setOnClickListener(this);
        stillFlashButton.setOnClickListener(this);
        stillFlashButton.setOnLongClickListener(this);
        stillSpanButton.setOnClickListener(this);
        stillGoButton.setOnClickListener(this);
        stillAudioButton.setOnClickListener(this);
        stillAudioButton.setOnLongClickListener(this);
        stillScrollRecButton.setOnClickListener(this);
        stillDictButton.setOnClickListener(this);
        stillInvertButton.setOnClickListener(this);
        stillOrientButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
        scrollRecReaderButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRScrollRecReaderButton);
        scrollRecShareButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRScrollRecShareButton);
        scrollRecCopyButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRScrollRecCopyButton);
        scrollRecScrollButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRScrollRecScrollRecButton);
        scrollRecHideCharsButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRScrollRecHideCharsButton);
        scrollRecReaderButton.setOnClickListener(this);
        scrollRecShareButton.setOnClickListener(this);
        scrollRecCopyButton.setOnClickListener(this);
        scrollRecScrollButton.setOnClickListener(this);
        scrollRecHideCharsButton.setOnClickListener(this);
        if (demoVersion) {
            // Demo builds set bit 0 of option 269.
            long flags = BelrarenEngineApi.getOption(ocrSettings, 269L) | 1L;
            BelrarenEngineApi.setOption(ocrSettings, 269L, flags);
            if (BelrarenEngineApi.getOption(ocrSettings, 834L) != 0L) {
                demoShown = true;
            }
        }
        focusModesLimited = BelrarenEngineApi.getOption(ocrSettings, 936L) > 0L;
        miniView = getBelrarenDroid().createMiniView(demoVersion);
        // Option 844 selects the container-based preview instead of the plain surface; the one not
        // used is hidden below.
        if (BelrarenEngineApi.getOption(ocrSettings, 844L) != 0L) {
            useSurfaceView = false;
        } else {
            useSurfaceView = true;
        }
        previewSurface = (OCRPreviewSurface) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRPreview);
        OCRPreviewContainer container = this.previewContainer = (OCRPreviewContainer) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRPreviewContainer);
        if (useSurfaceView) {
            container.setVisibility(View.GONE);
        } else {
            previewSurface.setVisibility(View.GONE);
        }
        (this.stillImageView = (ScrollableImageView) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenOCRStillView))
                .addOnLayoutChangeListener(this);
        // When scroll-recognition mode is already on, touches are routed through onInterceptTouch
        // to the image view.
        if (scrollRecMode) {
            ScrollableImageView imageView = this.stillImageView;
            imageView.interceptMode = true;
            TouchInterceptingRelativeLayout root = this.rootContainer;
            root.interceptor = this;
            root.touchTarget = imageView;
            stillScrollRecButton.setImageResource(com.belraren.chinesesystem.R.drawable.scrollrecon);
        }
        Display defaultDisplay = H0().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int x = point.x;
        int y = point.y;
        double heightRatio;
        double widthRatio;
        // Focus box restore. Saved instance state holds the size in pixels (written by k1) and
        // settings hold pixels × 16384 (written by i1); both are divided by the screen size to get
        // ratios. Example: option 671 holding 400 × 16384 on a 1000 px wide screen gives 0.4.
        // Without saved data the box is 0.4 × 0.1 of the screen.
        if (x > 0 && y > 0) {
            boolean inPixels;
            if (bundle != null) {
                widthRatio = bundle.getDouble("last_focus_width", x * 0.4);
                heightRatio = bundle.getDouble("last_focus_height", y * 0.1);
                inPixels = true;
            } else {
                long savedWidth = BelrarenEngineApi.getOption(ocrSettings, 671L);
                long savedHeight = BelrarenEngineApi.getOption(ocrSettings, 672L);
                if (savedWidth <= 0L || savedHeight <= 0L) {
                    inPixels = false;
                    widthRatio = 0.4;
                    heightRatio = 0.1;
                } else {
                    widthRatio = savedWidth / 16384L;
                    heightRatio = savedHeight / 16384L;
                    inPixels = true;
                }
            }
            if (inPixels) {
                widthRatio /= (double) x;
                heightRatio /= (double) y;
            }
        } else {
            widthRatio = 0.4;
            heightRatio = 0.1;
        }
        if (bundle != null) {
            torchOn = bundle.getBoolean("last_torch");
            exposureCompensation = bundle.getInt("last_exposure");
            macroEnabled = bundle.getBoolean("last_macro");
            demoShown = bundle.getBoolean("demo_shown");
            if (this.stillMode) {
                stillRotation = bundle.getInt("last_still_rot", stillRotation);
                pendingRestore = true;
                savedStillScale = bundle.getFloat("last_still_scale", 1.0F);
                savedStillX = bundle.getFloat("last_still_x", 0.0F);
                savedStillY = bundle.getFloat("last_still_y", 0.0F);
                if (bundle.getBoolean("last_still_scrollable", false)) {
                    int left = bundle.getInt("last_still_rect_left", 0);
                    int top = bundle.getInt("last_still_rect_top", 0);
                    int right = bundle.getInt("last_still_rect_right", 0);
                    int bottom = bundle.getInt("last_still_rect_bottom", 0);
                    savedStillRect = new Rect(left, top, right, bottom);
                }
            } else if (this.ocrPaused = bundle.getBoolean("last_paused")) {
                lastResults = bundle.getIntArray("last_results");
                alternateChars = bundle.getCharArray("last_alternate");
            }
        } else if (this.stillMode) {
            // Without saved instance state, reopening the same still image restores the position
            // i1 stored in preferences.
            SharedPreferences sharedPreferences = H0().getSharedPreferences("ocrprefs", 0);
            String lastFilePath = sharedPreferences.getString("lastfilepathv1", null);
            if (lastFilePath != null && lastFilePath.equals(stillImageUri.toString()) && bundle == null) {
                stillRotation = sharedPreferences.getInt("last_still_rot", stillRotation);
                pendingRestore = true;
                savedStillScale = sharedPreferences.getFloat("last_still_scale", 1.0F);
                savedStillX = sharedPreferences.getFloat("last_still_x", 0.0F);
                savedStillY = sharedPreferences.getFloat("last_still_y", 0.0F);
                if (sharedPreferences.getBoolean("last_still_scrollable", false)) {
                    int left = sharedPreferences.getInt("last_still_rect_left", 0);
                    int top = sharedPreferences.getInt("last_still_rect_top", 0);
                    int right = sharedPreferences.getInt("last_still_rect_right", 0);
                    int bottom = sharedPreferences.getInt("last_still_rect_bottom", 0);
                    savedStillRect = new Rect(left, top, right, bottom);
                }
            }
        }
        boolean still = this.stillMode;
        View afButtonView = this.continuousAFButton;
        if (still) {
            afButtonView.setVisibility(View.GONE);
            if (useSurfaceView) {
                previewSurface.setVisibility(View.GONE);
            } else {
                this.previewContainer.setVisibility(View.GONE);
            }
            liveBottomBar.setVisibility(View.GONE);
            overlayView.tapEnabled = true;
            ScrollableImageView imageView = this.stillImageView;
            imageView.listener = this;
            imageView.setBitmap(stillBitmap);
            ScrollableImageView imageView1 = this.stillImageView;
            imageView1.rotation = stillRotation;
            imageView1.updateBounds();
            imageView1.invalidate();
            if (scrollRecMode) {
                stillBottomBar.setVisibility(View.GONE);
            } else {
                scrollRecBottomBar.setVisibility(View.GONE);
            }
            // touchSlop is the distance onInterceptTouch waits for before treating a touch as a
            // pan.
            touchSlop = ViewConfiguration.get(H0()).getScaledTouchSlop();
            // 2048 is FLAG_FORCE_NOT_FULLSCREEN and 1024 FLAG_FULLSCREEN; still mode keeps the
            // status bar visible.
            H0().getWindow().addFlags(2048);
            H0().getWindow().clearFlags(1024);
        } else {
            afButtonView.setOnClickListener(this);
            zoomInButton.setOnClickListener(this);
            zoomOutButton.setOnClickListener(this);
            flashButton.setOnClickListener(this);
            this.macroButton.setOnClickListener(this);
            exposureButton.setOnClickListener(this);
            this.stillImageView.setVisibility(View.GONE);
            stillBottomBar.setVisibility(View.GONE);
            scrollRecBottomBar.setVisibility(View.GONE);
            sensorValues = new float[6];
            // Sensor type 1 is the accelerometer; onSensorChanged fills sensorValues once j1
            // registers the listener.
            accelerometer = (sensorManager = (SensorManager) H0().getSystemService("sensor")).getDefaultSensor(1);
            tiltCalibration = new float[9];
            TiltCorrectionMode fallbackMode = TiltCorrectionMode.ALL;
            int tiltEnabled = BelrarenEngineApi.getOption(ocrSettings, 675L) > 0L ? 1 : 0;
            TiltCorrectionMode tiltMode;
            try {
                // Tilt mode from option 676: the value is tried first as an index into VALUES,
                // then searched for; an IllegalArgumentException selects ALL.
                int modeValue = (int) BelrarenEngineApi.getOption(ocrSettings, 676L);
                TiltCorrectionMode[] modes = TiltCorrectionMode.VALUES;
                if (modeValue >= 4 || modeValue < 0 || (tiltMode = modes[modeValue]).value != modeValue) {
                    int index = 0;
                    while (true) {
                        if (index >= 4) {
                            ErrorHelper.illegalArgument(StringHelper.concat("No enum ", TiltCorrectionMode.class, " with value ", modeValue));
                            tiltMode = null;
                            break;
                        }
                        tiltMode = modes[index];
                        if (tiltMode.value == modeValue) {
                            break;
                        }
                        index++;
                    }
                }
            } catch (IllegalArgumentException e1) {
                tiltMode = fallbackMode;
            }
            int tiltThreshold = (int) BelrarenEngineApi.getOption(ocrSettings, 739L);
            // Calibration options are fixed-point values scaled by 16384 (8192 means 0.5); -1
            // marks an unused entry. Entries 0–1 apply in LEVEL or ALL mode, entries 2–7 in
            // PERSPECTIVE or ALL mode; with option 675 off all nine are -1 before entry 8 gets the
            // threshold.
            if (tiltEnabled == 0) {
                for (int i = 0; i < 9; i++) {
                    tiltCalibration[i] = -1.0F;
                }
            } else {
                if (tiltMode != TiltCorrectionMode.LEVEL && tiltMode != fallbackMode) {
                    float[] calibration = tiltCalibration;
                    calibration[0] = -1.0F;
                    calibration[1] = -1.0F;
                } else {
                    tiltCalibration[0] = BelrarenEngineApi.getOption(ocrSettings, 738L) / 16384.0F;
                    tiltCalibration[1] = BelrarenEngineApi.getOption(ocrSettings, 748L) / 16384.0F;
                }
                if (tiltMode != TiltCorrectionMode.PERSPECTIVE && tiltMode != fallbackMode) {
                    float[] calibration = tiltCalibration;
                    calibration[2] = -1.0F;
                    calibration[4] = -1.0F;
                    calibration[6] = -1.0F;
                    calibration[3] = -1.0F;
                    calibration[5] = -1.0F;
                    calibration[7] = -1.0F;
                } else {
                    tiltCalibration[2] = BelrarenEngineApi.getOption(ocrSettings, 737L) / 16384.0F;
                    tiltCalibration[4] = BelrarenEngineApi.getOption(ocrSettings, 736L) / 16384.0F;
                    tiltCalibration[6] = BelrarenEngineApi.getOption(ocrSettings, 735L) / 16384.0F;
                    tiltCalibration[3] = BelrarenEngineApi.getOption(ocrSettings, 747L) / 16384.0F;
                    tiltCalibration[5] = BelrarenEngineApi.getOption(ocrSettings, 746L) / 16384.0F;
                    tiltCalibration[7] = BelrarenEngineApi.getOption(ocrSettings, 745L) / 16384.0F;
                }
            }
            tiltCalibration[8] = tiltThreshold;
            ImageView macro = this.macroButton;
            if (macro != null) {
                macro.setImageResource(macroEnabled ? com.belraren.chinesesystem.R.drawable.macro_on_whiteopaque
                        : com.belraren.chinesesystem.R.drawable.macro_off_whiteopaque);
            }
            boolean pulse;
            // Pulse mode from option 781 relabels the pause button and lets the overlay take taps.
            if (BelrarenEngineApi.getOption(ocrSettings, 781L) != 0L) {
                pulse = true;
            } else {
                pulse = false;
            }
            pulsing = pulse;
            if (pulse) {
                setButtonLabel(livePauseButton, com.belraren.chinesesystem.R.drawable.ocrplay_whiteopaque, "pulse");
                overlayView.tapEnabled = true;
            }
            // Reads the mounting angle of camera 0; failure ends with a fatal error.
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(0, info);
                cameraOrientation = info.orientation;
            } catch (RuntimeException e1) {
                BelrarenDroid.showFatalError(this, "Camera Inaccessible",
                        "Cannot access your device's camera; please reboot and try again.");
            }
            int rotation = H0().getWindowManager().getDefaultDisplay().getRotation();
            OrientationMode mode = this.orientationMode;
            // Preview rotation: UNROTATED and FIXED_0 use 0, the other FIXED modes their angle,
            // and automatic modes (camera angle − display angle + 360) mod 360, optionally turned
            // back by 90, 180 or 270 more. Example: camera 90 and display rotation 1 (90°) give 0,
            // and AUTO_OFFSET_90 turns that into 270.
            if (mode != OrientationMode.UNROTATED && mode != OrientationMode.FIXED_0) {
                if (mode == OrientationMode.FIXED_90) {
                    previewOrientation = 90;
                } else if (mode == OrientationMode.FIXED_180) {
                    previewOrientation = 180;
                } else if (mode == OrientationMode.FIXED_270) {
                    previewOrientation = 270;
                } else {
                    int displayDegrees;
                    if (rotation != 0) {
                        if (rotation == 1) {
                            displayDegrees = 90;
                        } else if (rotation == 2) {
                            displayDegrees = 180;
                        } else if (rotation == 3) {
                            displayDegrees = 270;
                        } else {
                            displayDegrees = 0;
                        }
                    } else {
                        displayDegrees = 0;
                    }
                    int orientation = (cameraOrientation - displayDegrees + 360) % 360;
                    previewOrientation = orientation;
                    if (mode == OrientationMode.AUTO_OFFSET_90) {
                        previewOrientation = (orientation - 90 + 360) % 360;
                    } else if (mode == OrientationMode.AUTO_OFFSET_180) {
                        previewOrientation = (orientation - 180 + 360) % 360;
                    } else if (mode == OrientationMode.AUTO_OFFSET_270) {
                        previewOrientation = (orientation - 270 + 360) % 360;
                    }
                }
            } else {
                previewOrientation = 0;
            }
        }
        updateFocusRect(widthRatio, heightRatio);
        updateInvertOrientIcons();
        updateHideCharsIcon();
        // A paused live session restored from saved state replays its last results; presetting
        // stableFrameCount to the consensus count lets the replay pass the agreement check.
        if (!this.stillMode) {
            boolean paused = this.ocrPaused;
            if (paused) {
                overlayView.tapEnabled = paused;
                stableFrameCount = (int) BelrarenEngineApi.getOption(ocrSettings, 705L);
                onOcrResult(lastResults, alternateChars, null, null, 0);
            }
        }
        updateLiveButtons();
        return view;
    }

    /**
     * Shows the extra popup menu anchored to the current mode's menu action view; does nothing
     * when that view is not on screen.
     */
    public void showExtraMenu() {
        int menuId = stillMode ? com.belraren.chinesesystem.R.id.OCRStillMenu : com.belraren.chinesesystem.R.id.OCRLiveMenu;
        View menuButton = H0().findViewById(menuId);
        if(menuButton != null) {
            PopupMenu popupMenu = new PopupMenu(H0(), menuButton);
            popupMenu.setOnMenuItemClickListener(new MenuItemClickHandler(this, (byte) 1));
            popupMenu.getMenuInflater().inflate(stillMode ? com.belraren.chinesesystem.R.menu.ocrstillextra : com.belraren.chinesesystem.R.menu.ocrliveextra, popupMenu.getMenu());
            popupMenu.show();
        }
    }

    @Override
    public final boolean areCharsHidden() {
        return charsHidden;
    }

    @Override
    public Rect getDisplayRect() {
        return getHighlightBounds(false);
    }

    /**
     * Frees native and bitmap resources when settings exist: the sensor listener, the mini view
     * (passed out through a native holder), the text selection and the still bitmap. The bitmap is
     * detached from the image view before recycle so the view no longer draws it.
     */
    @Override
    public final void d1() {
        H = true;
        if (ocrSettings != null) {
            SensorManager manager = this.sensorManager;
            if (manager != null) {
                manager.unregisterListener(this);
            }
            if (miniView != null) {
                NativeResultHolder holder = new NativeResultHolder();
                // miniView is cleared before the released object is deleted, so nothing here uses
                // the wrapper after its native object is gone.
                plecoengineJNI.ajw(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), holder.swigCPtr, holder);
                miniView = null;
                long released = plecoengineJNI.aey(holder.swigCPtr, holder);
                NativeObject object;
                if (released == 0L) {
                    object = null;
                } else {
                    object = new NativeObject(released);
                }
                if (object != null) {
                    BelrarenEngineApi.deleteObject(object);
                }
            }
            CardRef selection = textSelection;
            if (selection != null) {
                BelrarenEngineApi.releaseSelection(selection);
            }
            if (stillBitmap != null) {
                ScrollableImageView imageView = this.stillImageView;
                if (imageView != null) {
                    imageView.setBitmap(null);
                }
                stillBitmap.recycle();
            }
        }
    }

    /**
     * Attaches the camera to the surface holder, sets the display rotation unless orientationMode
     * is UNROTATED, and sizes the preview to the screen. If attaching fails, the camera is taken
     * out of its field under cameraLock and released, leaving camera null.
     */
    public final void startPreview(SurfaceHolder holder) {
        try {
            Camera cam = camera;
            if (cam != null) {
                cam.setPreviewDisplay(holder);
                Display defaultDisplay = H0().getWindowManager().getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getSize(point);
                int x = point.x;
                int y = point.y;
                if (orientationMode != OrientationMode.UNROTATED) {
                    try {
                        camera.setDisplayOrientation(previewOrientation);
                    } catch (RuntimeException e) {}
                }
                updatePreviewSize(x, y);
            }
        } catch (IOException e) {
            Camera cam;
            synchronized (cameraLock) {
                cam = camera;
                camera = null;
            }
            if (cam != null) {
                cam.release();
            }
        } catch (RuntimeException e) {
            Camera cam;
            synchronized (cameraLock) {
                cam = camera;
                camera = null;
            }
            if (cam != null) {
                cam.release();
            }
        }
    }

    @Override
    public final void onDragEnded() {}

    /**
     * Breaks the links between the views and this fragment and drops every view reference, so the
     * fragment neither holds the view tree nor receives its callbacks.
     */
    @Override
    public final void e1() {
        H = true;
        OCROverlayView overlay = this.overlayView;
        if (overlay != null) {
            overlay.listener = null;
        }
        OCRPreviewSurface surface = this.previewSurface;
        if (surface != null) {
            surface.callback = null;
        }
        OCRPreviewContainer container = this.previewContainer;
        if (container != null) {
            container.callback = null;
        }
        ScrollableImageView imageView = this.stillImageView;
        if (imageView != null) {
            imageView.setBitmap(null);
        }
        ViewGroup root = this.rootContainer;
        if (root != null) {
            root.removeAllViews();
        }
        this.rootContainer = null;
        this.overlayView = null;
        this.previewSurface = null;
        this.previewContainer = null;
        this.stillImageView = null;
        alertHeaderView = null;
        appendHeaderView = null;
        definitionView = null;
        definitionContainer = null;
        liveCameraOptionsBar = null;
        stillImageOptionsBar = null;
        liveBottomBar = null;
        stillBottomBar = null;
        scrollRecBottomBar = null;
        zoomInButton = null;
        zoomOutButton = null;
        flashButton = null;
        macroButton = null;
        exposureButton = null;
        continuousAFButton = null;
        dictButton = null;
        prevButton = null;
        nextButton = null;
        bigFocusButton = null;
        livePauseButton = null;
        liveBigSpanButton = null;
        liveCopyButton = null;
        liveShareButton = null;
        liveFlashButton = null;
        liveFocusButton = null;
        liveReaderButton = null;
        liveSearchButton = null;
        liveSpanToggleButton = null;
        liveGoButton = null;
        liveAudioButton = null;
        liveInvertButton = null;
        liveOrientButton = null;
        liveLeftBlock = null;
        liveRightBlock = null;
        stillSearchButton = null;
        stillShareButton = null;
        stillReaderButton = null;
        stillCopyButton = null;
        stillFlashButton = null;
        stillSpanButton = null;
        stillGoButton = null;
        stillAudioButton = null;
        stillScrollRecButton = null;
        stillDictButton = null;
        stillInvertButton = null;
        stillOrientButton = null;
        rotateLeftButton = null;
        rotateRightButton = null;
        scrollRecReaderButton = null;
        scrollRecShareButton = null;
        scrollRecCopyButton = null;
        scrollRecScrollButton = null;
        scrollRecHideCharsButton = null;
    }

    @Override
    public final boolean isScrollRecMode() {
        return scrollRecMode;
    }

    /**
     * Shows the torch-on icon only when the loaded cameraParams report torch flash mode.
     */
    private void updateFlashIcon() {
        if(flashButton == null) return;

        String flashMode = cameraParams.getFlashMode();
        if(flashMode != null && flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
            flashButton.setImageResource(com.belraren.chinesesystem.R.drawable.ic_flash_on_white_24dp);
            return;
        }
        flashButton.setImageResource(com.belraren.chinesesystem.R.drawable.ic_flash_off_white_24dp);
    }

    /**
     * Releases the PDF document if it is still open.
     */
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        AddOnUpdateCheck document = pdfDocument;
        if (document != null) {
            pdfiumCore.a(document);
            pdfDocument = null;
        }
    }

    /**
     * Starts a focus cycle. A retry (secondTry) is postponed 2 seconds through message 1264 while
     * interactive use, pause or a focus-box drag is in progress. With continuous hardware focus in
     * use it switches to a one-off auto cycle; otherwise requests are throttled to one per 5
     * seconds until onAutoFocus clears lastAutoFocusTime.
     */
    @Override
    public void triggerAutoFocus(boolean secondTry)
    {
        Camera cam = camera;
        if(cam == null) return;
        if(secondTry && (interactivePossible || ocrPaused || focusBoxDragging)) {
            messageHandler.removeMessages(1264);
            messageHandler.sendEmptyMessageDelayed(1264, 2000L);
            return;
        }
        if(!secondTry) autoFocusRetries = 0;
        if(hasAutoFocus && continuousFocusSupported && continuousAutoFocus && !macroEnabled) {
            // Run a single "auto" cycle; onAutoFocus() switches back to continuous focus
            pendingAutoFocus = true;
            try {
                (cameraParams = cam.getParameters()).setFocusMode("auto");
                camera.setParameters(cameraParams);
                camera.autoFocus(this);
                return;
            } catch (RuntimeException e1) {
                return;
            }
        }
        long now = System.currentTimeMillis();
        long lastTime = this.lastAutoFocusTime;
        if(lastTime <= 0L || now - lastTime >= 5000L) {
            this.lastAutoFocusTime = now;
            try {
                camera.autoFocus(this);
                return;
            } catch (RuntimeException e1) {
                // A failed request clears the timestamp so the next call is not throttled.
                this.lastAutoFocusTime = 0L;
                return;
            }
        }
    }

    /**
     * Refreshes everything that depends on the current lookup: definition text, dictionary icon,
     * previous/next visibility, flashcard icon and overlay highlight. The highlight length is the
     * match length minus Hanzi carried in from spanText, never below 0; a 5-character match with 3
     * span Hanzi highlights 2. scheduleResultUpdate is told whether anything is highlighted.
     */
    public final void updateResultDisplay() {
        if (miniView == null) {
            return;
        }
        NativeObject definitionHolder = BelrarenEngineApi.createObject();
        // Option 153 equal to 17 selects the other flag value for the definition text.
        long flags = BelrarenEngineApi.getOption(ocrSettings, 153L) == 17L ? 262163L : 19L;
        plecoengineJNI.ajq(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), NativeObject.getCPtr(definitionHolder), flags);
        String definition = BelrarenEngineApi.objectToString(definitionHolder);
        String shownDefinition = demoVersion ? StringBuilderHelper.join(definition, "\nDEMO - in the paid OCR module the definition will appear here.") : definition;
        // The size is passed in dp, recovered from the view's pixel size.
        int textSize = (int) (definitionView.getTextSize() / BelrarenDroid.density);
        definitionView.setText(BelrarenDroid.formatDefinition(getBelrarenDroid(), shownDefinition, textSize));
        BelrarenEngineApi.deleteObject(definitionHolder);
        String dictIconText = plecoengineJNI.akd(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView));
        Bitmap bitmap = BelrarenDroid.renderDictIcon(1, dictIconText);
        dictButton.setImageBitmap(bitmap);
        int[] dictPosition = BelrarenEngineApi.getDictPosition(miniView, true);
        // 0 is VISIBLE and 4 INVISIBLE, so the buttons keep their space. The position pair is
        // (current, count): with (0, 3) previous is hidden and next shown.
        prevButton.setVisibility(dictPosition[0] > 0 ? 0 : 4);
        nextButton.setVisibility(dictPosition[0] < dictPosition[1] - 1 ? 0 : 4);
        updateAddFlashcardIcon();
        int matchLength = BelrarenEngineApi.getMatchLength(miniView);
        visibleCharCount = matchLength;
        if (spanMode) {
            String span = spanText;
            if (span != null) {
                // Characters carried over from the previous line are not highlighted
                int length = span.length();
                for (int i = 0; i < length; i++) {
                    char charAt = spanText.charAt(i);
                    if (charAt >= '\u4e00' && charAt <= '\u9faf') {
                        visibleCharCount--;
                    }
                }
                matchLength = visibleCharCount;
                if (matchLength < 0) {
                    visibleCharCount = 0;
                    matchLength = 0;
                }
            }
        }
        scheduleResultUpdate(matchLength > 0);
        overlayView.setHighlight(visibleCharCount, lookupStart);
        overlayView.invalidate();
    }

    @Override
    public Context getContext()
    {
        return H0();
    }

    @Override
    public Handler getHandler()
    {
        return messageHandler;
    }

    @Override
    public final double getFocusCenterX() {
        return focusCenterXRatio;
    }

    /**
     * Handles menu items: the two options-bar toggles, history (licensed non-demo builds only),
     * the extra menu, and page steps that render the page, reload the still image and rerun
     * recognition. A page step at either end changes nothing but still reports the item as
     * handled.
     */
    @Override
    public final boolean h1(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == com.belraren.chinesesystem.R.id.OCRLiveCameraOptions) {
            int visibility = this.liveCameraOptionsBar.getVisibility();
            View bar = this.liveCameraOptionsBar;
            if (visibility == 0) {
                bar.setVisibility(View.GONE);
                return true;
            }
            bar.setVisibility(View.VISIBLE);
            return true;
        }
        if (itemId == com.belraren.chinesesystem.R.id.OCRStillImageOptions) {
            int visibility = this.stillImageOptionsBar.getVisibility();
            View bar = this.stillImageOptionsBar;
            if (visibility == 0) {
                bar.setVisibility(View.GONE);
                return true;
            }
            bar.setVisibility(View.VISIBLE);
            return true;
        }
        if (itemId != com.belraren.chinesesystem.R.id.OCRLiveHistory
                && itemId != com.belraren.chinesesystem.R.id.OCRStillHistory) {
            if (itemId != com.belraren.chinesesystem.R.id.OCRLiveMenu
                    && itemId != com.belraren.chinesesystem.R.id.OCRStillMenu) {
                if (itemId != com.belraren.chinesesystem.R.id.OCRStillPrevPage
                        && itemId != com.belraren.chinesesystem.R.id.OCRStillNextPage) {
                    return false;
                }
                int pageItemId = item.getItemId();
                int page = currentPage;
                if (pageItemId == com.belraren.chinesesystem.R.id.OCRStillPrevPage) {
                    if (page > 0) {
                        showPage(page - 1);
                        reloadStill();
                        runOcrTask();
                        return true;
                    }
                } else if (page < pdfiumCore.d(pdfDocument) - 1) {
                    showPage(currentPage + 1);
                    reloadStill();
                    runOcrTask();
                }
                return true;
            }
            showExtraMenu();
            return true;
        }
        if (!demoVersion && BelrarenEngineApi.hasOcrLicense(ocrSettings)) {
            OcrHistoryFragment historyFragment = new OcrHistoryFragment();
            Bundle args = new Bundle();
            args.putBoolean("jump_to_ocr", true);
            historyFragment.u1(args);
            navigator.pushFragment(historyFragment);
            return true;
        }
        BelrarenDroid.showCharSequenceDialog(H0(), "Demo Version", "Sorry, history is not available in the demo version of the OCR module.");
        return true;
    }

    /**
     * Shows the definition box only when it is not auto-hidden and not in scroll-recognition mode,
     * and sets the toggle icon from autoHideDefinition; does nothing before the views exist.
     */
    public final void updateHideCharsIcon() {
        if (stillDictButton != null) {
            View container = this.definitionContainer;
            if (container != null) {
                if (!this.autoHideDefinition && !scrollRecMode) {
                    container.setVisibility(View.VISIBLE);
                } else {
                    container.setVisibility(View.GONE);
                }
                boolean hidden = this.autoHideDefinition;
                ImageView button = stillDictButton;
                if (!hidden) {
                    button.setImageResource(com.belraren.chinesesystem.R.drawable.defnclose_whiteopaque);
                    return;
                }
                button.setImageResource(com.belraren.chinesesystem.R.drawable.defnopen_whiteopaque);
            }
        }
    }

    /**
     * Re-clamps the focus box to the current layout and, in still mode, reruns recognition unless
     * the user is touching the screen.
     */
    @Override
    public void refreshLayout() {
        updateFocusRect((float) focusWidthRatio, (float) focusHeightRatio);
        if (stillMode && !touchActive) {
            runOcrTask();
        }
    }

    /**
     * Stops live work and saves state. Live mode stops keeping the screen on, unregisters sensors,
     * remembers torch and exposure for the next updatePreviewSize, stops and releases the camera
     * and stores macro and continuous focus in settings. Still mode writes URI, rotation, scale,
     * offset, scroll rectangle and PDF page to preferences for the next open. In both modes the
     * focus box size is saved as pixels × 16384.
     */
    @Override
    public final void i1() {
        H = true;
        if (ocrSettings != null) {
            if (miniView != null) {
                getBelrarenDroid().stopAudio();
            }
            PopupWindow window = definitionPopup;
            if (window != null) {
                window.dismiss();
                definitionPopup = null;
            }
            if (!stillMode) {
                View surface = this.previewSurface;
                if (surface != null || previewContainer != null) {
                    if (useSurfaceView) {
                        surface.setKeepScreenOn(false);
                    } else {
                        previewContainer.setKeepScreenOn(false);
                    }
                }
                if (accelerometer != null) {
                    sensorManager.unregisterListener(this);
                }
                torchOn = false;
                Camera.Parameters params = this.cameraParams;
                if (params != null) {
                    try {
                        String flashMode = params.getFlashMode();
                        if (flashMode != null && flashMode.equals("torch")) {
                            torchOn = true;
                        }
                        if (hasExposureCompensation && this.cameraParams.getExposureCompensation() != 0) {
                            exposureCompensation = this.cameraParams.getExposureCompensation();
                        }
                    } catch (Exception e) {}
                }
                if (camera != null) {
                    Camera cam;
                    // The camera is taken out of its field under cameraLock before release, as in
                    // startPreview.
                    synchronized (cameraLock) {
                        cam = camera;
                        camera = null;
                    }
                    cam.stopPreview();
                    cam.release();
                }
                BelrarenEngineApi.setOption(ocrSettings, 682L, macroEnabled ? 1L : 0L);
                BelrarenEngineApi.setOption(ocrSettings, 833L, continuousAutoFocus ? 1L : 0L);
            } else {
                SharedPreferences.Editor editor = H0().getSharedPreferences("ocrprefs", 0).edit();
                editor.putString("lastfilepathv1", stillImageUri.toString());
                float[] offsets = getStillImageOffset();
                if (offsets != null) {
                    editor.putInt("last_still_rot", stillRotation);
                    editor.putFloat("last_still_scale", stillImageView.scale);
                    editor.putFloat("last_still_x", offsets[0]);
                    editor.putFloat("last_still_y", offsets[1]);
                    editor.putBoolean("last_still_scrollable", scrollRecMode);
                    if (scrollRecMode) {
                        editor.putInt("last_still_rect_left", stillScrollRect.left);
                        editor.putInt("last_still_rect_top", stillScrollRect.top);
                        editor.putInt("last_still_rect_right", stillScrollRect.right);
                        editor.putInt("last_still_rect_bottom", stillScrollRect.bottom);
                    }
                    if (textHasPages) {
                        editor.putInt("last_pdf_page", currentPage);
                    }
                }
                editor.commit();
            }
            int width = H0().getWindow().getDecorView().getWidth();
            int height = H0().getWindow().getDecorView().getHeight();
            if (width > 0 && height > 0) {
                // Example: ratio 0.4 on a 1080 px wide window stores 432 × 16384 = 7077888.
                BelrarenEngineApi.setOption(ocrSettings, 671L, (int) (focusWidthRatio * width * 16384.0));
                BelrarenEngineApi.setOption(ocrSettings, 672L, (int) (focusHeightRatio * height * 16384.0));
            }
        }
    }

    /**
     * Looks text up from offset in the mini view, sets lookupStart to start and refreshes the
     * display. When that lookup matches one character, it retries one character earlier; if that
     * matches more, lookupStart moves back to the previous Hanzi in fullText, otherwise the
     * original lookup runs again so the mini view ends on it. A pending auto-add then fires once,
     * option 691 milliseconds after firstResultTime unless immediate is set.
     */
    public final void showResult(String text, int start, int offset, boolean immediate) {
        if (miniView != null) {
            lookupStart = start;
            visibleCharCount = 0;
            extendedMatchLength = 0;
            String query;
            if (offset > 0 && offset < text.length()) {
                query = text.substring(offset);
            } else {
                query = text;
            }
            BelrarenEngineApi.lookup(miniView, query, 2L, 65535);
            // A single-character match may be the tail of a word that starts one character earlier
            if (offset > 0 && offset <= text.length() && BelrarenEngineApi.getMatchLength(miniView) == 1) {
                String extendedQuery = text.substring(offset - 1);
                BelrarenEngineApi.lookup(miniView, extendedQuery, 2L, 65535);
                if (BelrarenEngineApi.getMatchLength(miniView) > 1) {
                    String full = fullText;
                    if (full != null) {
                        for (int index = Math.min(lookupStart - 1, full.length() - 1); index >= 0; index--) {
                            char charAt = fullText.charAt(index);
                            if (charAt >= '\u4e00' && charAt <= '\u9faf') {
                                lookupStart = index;
                                break;
                            }
                        }
                    } else {
                        BelrarenEngineApi.lookup(miniView, query, 2L, 65535);
                    }
                } else {
                    BelrarenEngineApi.lookup(miniView, query, 2L, 65535);
                }
            }
            updateResultDisplay();
            // Example: option 691 at 1500 and the first result at t: a call at t + 1000 returns
            // early, one at t + 1600 adds the card. A result of 1 or 5 plays the beep when option
            // 690 is on.
            if (autoAddPending) {
                long currentTimeMillis = System.currentTimeMillis();
                if (!autoAddDone) {
                    if (!immediate) {
                        long firstTime = firstResultTime;
                        if (BelrarenEngineApi.getOption(ocrSettings, 691L) + firstTime >= currentTimeMillis) {
                            return;
                        }
                    }
                    int result = createFlashcard(autoAddCategory, true, false);
                    autoAddDone = true;
                    if ((result == 1 || result == 5) && BelrarenEngineApi.getOption(ocrSettings, 690L) != 0L) {
                        MediaPlayer player = MediaPlayer.create(H0().getBaseContext(),
                                com.belraren.chinesesystem.R.raw.beep);
                        player.setOnCompletionListener(new BeepCompletionListener(this, (byte) 0));
                        player.start();
                    }
                }
            }
        }
    }

    @Override
    public final double getFocusCenterY() {
        return focusCenterYRatio;
    }

    /**
     * Starts live work. Still mode only relays out; live mode opens the camera, hooks the preview
     * surface (starting the preview at once when it already exists), detects flash, zoom, exposure
     * and focus capabilities and hides unsupported buttons, and registers the accelerometer. Demo
     * builds show an introduction unless demoShown is set. The activity's pending launch data is
     * cleared first.
     */
    @Override
    public final void j1() {
        H = true;
        if (ocrSettings != null && ocrEngine != null) {
            BelrarenDroidMainActivity activity = (BelrarenDroidMainActivity) H0();
            activity.ocrLaunchPending = false;
            activity.ocrLaunchData = null;
            if (stillMode) {
                refreshLayout();
            } else if (this.previewSurface != null || this.previewContainer != null) {
                if (BelrarenEngineApi.getOption(ocrSettings, 840L) != 0L) {
                    if (useSurfaceView) {
                        this.previewSurface.setKeepScreenOn(true);
                    } else {
                        this.previewContainer.setKeepScreenOn(true);
                    }
                }
                try {
                    camera = Camera.open();
                } catch (RuntimeException e) {
                    camera = null;
                }
                if (camera == null) {
                    // The message adds a device-specific permission hint when the build
                    // fingerprint matches, and points to the still-image default.
                    BelrarenDroid.showFatalError(this, "Camera Error",
                            (Build.FINGERPRINT.contains("Xiaomi")
                            ? "Could not establish a connection to your device's camera.\n\nOn Xiaomi devices, this error may be caused by a permissions issue; go into the permission manage screen (Settings / Security / Permissions) and enable \"Trust this app\" for Lexora; also make sure that Lexora's access to the camera is not disabled in that screen."
                            : "Could not establish a connection to your device's camera.")
                            .concat("\n\nThe OCR system will now exit; to have it open directly in still image mode (avoiding the camera), press your device's menu button, go to Settings / OCR and enable \"Default to Still Image.\""));
                    return;
                }
                if (useSurfaceView) {
                    OCRPreviewSurface surface = this.previewSurface;
                    surface.callback = this;
                    if (surface.surfaceReady) {
                        startPreview(surface.getHolder());
                    }
                } else {
                    OCRPreviewContainer container = this.previewContainer;
                    container.callback = this;
                    if (container.surfaceReady) {
                        startPreview(container.holder);
                    }
                }
                hasMacroFocus = false;
                hasAutoFocus = false;
                hasContinuousVideoFocus = false;
                hasContinuousPictureFocus = false;
                hasInfinityFocus = false;
                hasExposureCompensation = false;
                try {
                    // Capabilities are worked out again on every open; a camera error part way
                    // leaves the rest false.
                    if ((cameraParams = camera.getParameters()).getSupportedFlashModes() == null) {
                        flashButton.setVisibility(View.GONE);
                    }
                    if (!cameraParams.isZoomSupported()) {
                        zoomInButton.setVisibility(View.GONE);
                        zoomOutButton.setVisibility(View.GONE);
                    }
                    if (cameraParams.getMinExposureCompensation() != 0 || cameraParams.getMaxExposureCompensation() != 0) {
                        hasExposureCompensation = true;
                    }
                    List<String> supportedFocusModes = cameraParams.getSupportedFocusModes();
                    if (supportedFocusModes != null) {
                        int size = supportedFocusModes.size();
                        for (int i = 0; i < size; i++) {
                            if (supportedFocusModes.get(i).equals("macro")) {
                                hasMacroFocus = true;
                            } else if (supportedFocusModes.get(i).equals("auto")) {
                                hasAutoFocus = true;
                            } else if (supportedFocusModes.get(i).equals("continuous-video")) {
                                // With option 936 set the continuous modes are not used.
                                if (!focusModesLimited) {
                                    hasContinuousVideoFocus = true;
                                }
                            } else if (supportedFocusModes.get(i).equals("continuous-picture")) {
                                if (!focusModesLimited) {
                                    hasContinuousPictureFocus = true;
                                }
                            } else if (supportedFocusModes.get(i).equals("infinity")) {
                                hasInfinityFocus = true;
                            }
                        }
                    }
                } catch (RuntimeException e) {}
                if (!hasMacroFocus) {
                    macroButton.setVisibility(View.GONE);
                    macroEnabled = false;
                }
                if (!hasExposureCompensation) {
                    exposureButton.setVisibility(View.GONE);
                }
                Sensor sensor = this.accelerometer;
                if (sensor != null) {
                    // Rate 2 is SENSOR_DELAY_UI.
                    sensorManager.registerListener(this, sensor, 2);
                }
                if (hasContinuousVideoFocus || hasContinuousPictureFocus) {
                    updateLiveButtons();
                    continuousFocusSupported = true;
                }
            }
            if (demoVersion && !demoShown) {
                String instructions = stillMode
                        ? "Drag and zoom the image to line up the characters you want to look up inside of the recognition area. Tap on the arrow button at the bottom right corner of the screen to hide the definition box and make scrolling easier.\n\nYou can drag the corners of the green box to resize it to match the size of the word, though it should work even if the box is larger than the word."
                        : "Point your phone's camera at the text you want to recognize, lining up the top left corner of the green box with the start of the word, and the recognized text will appear below.\n\nYou can drag the corners of the green box to resize it to match the size of the word, though it should work even if the box is larger than the word.";
                AlertDialog.Builder builder = new AlertDialog.Builder(H0());
                builder.setTitle("OCR Demo");
                builder.setMessage("Welcome to the demo version of Lexora's Optical Character Recognizer module.\n\n" + instructions
                        + "\n\nThis works best with printed text that's well-lit and against a clear background; handwritten / cursive text, text that's unevenly lit, and text with lots of shapes / lines behind it don't work as well.\n\nThe paid version of this module lets you look up the definitions of words along with their pronunciations, create flashcards from looked-up words, and copy and save blocks of recognized text.");
                builder.setPositiveButton("OK", new DialogClickListener4(this, (byte) 2));
                builder.setNegativeButton("Disable Alert", new DialogClickListener4(this, (byte) 3));
                builder.show();
            }
        }
    }

    /**
     * Shows whether the current entry is already a flashcard, only while a result is held (still,
     * paused or pulse mode). State 1 selects the added icon, 2 the no-category icon, anything else
     * the plain add icon.
     */
    public final void updateAddFlashcardIcon() {
        if (stillMode || ocrPaused || pulsing) {
            int state;
            if (BelrarenDroid.isNewFlashcardMode()) {
                DefinitionInfo definitionInfoNative = BelrarenEngineApi.getDefinitionInfo(miniView);
                state = getBelrarenDroid().getFlashcardState(H0(), ocrSettings, definitionInfoNative);
            } else {
                int category = (int) BelrarenEngineApi.getOption(ocrSettings, 83L);
                state = plecoengineJNI.afo(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), category);
            }
            int icon;
            if (state == 1) {
                icon = com.belraren.chinesesystem.R.drawable.addflashadded_whiteopaque;
            } else if (state == 2) {
                icon = com.belraren.chinesesystem.R.drawable.addflashnocat_whiteopaque;
            } else {
                icon = com.belraren.chinesesystem.R.drawable.addflash_whiteopaque;
            }
            if (stillMode) {
                ImageView button = stillFlashButton;
                if (button != null) {
                    button.setImageResource(icon);
                    return;
                }
            } else {
                ImageView button = liveFlashButton;
                if (button != null) {
                    button.setImageResource(icon);
                    return;
                }
            }
        }
    }

    /**
     * Moves one corner of the scroll-recognition rectangle to a dragged screen point. The point is
     * divided by the image scale and shifted by the image origin; for a rotated image it is mapped
     * back into unrotated pixels and the left/top flags remapped, since a corner of the shown
     * image is another corner of the stored rectangle. The point is clamped to the image, and an
     * edge can meet but not cross the opposite one. Example at rotation 0: scale 2, px 300,
     * imageLeft 50 gives x 200.
     */
    @Override
    public final void onFocusCornerDragged(boolean movingLeft, boolean movingTop, float px, float py) {
        ScrollableImageView imageView = this.stillImageView;
        float scale = imageView.scale;
        float x = px / scale;
        float y = py / scale;
        float imageLeft = imageView.getImageLeft();
        float imageTop = this.stillImageView.getImageTop();
        int rotation = stillRotation;
        if (rotation == 0) {
            x += imageLeft;
            y += imageTop;
        } else {
            // Map the screen point and dragged edges back into unrotated image coordinates
            float newX;
            float newY;
            if (rotation == 90) {
                if (movingLeft && movingTop) {
                    movingTop = false;
                } else if (movingLeft) {
                    movingLeft = false;
                } else if (movingTop) {
                    movingLeft = true;
                } else {
                    movingTop = true;
                }
                newX = y + imageTop;
                newY = imageHeight - (x + imageLeft);
                y = newY;
                x = newX;
            } else if (rotation == 180) {
                movingLeft ^= true;
                movingTop ^= true;
                x = imageWidth - (x + imageLeft);
                y = imageHeight - (y + imageTop);
            } else if (rotation == 270) {
                if (movingLeft && movingTop) {
                    movingLeft = false;
                } else if (movingLeft) {
                    movingTop = true;
                } else if (movingTop) {
                    movingTop = false;
                } else {
                    movingLeft = true;
                }
                newY = x + imageLeft;
                newX = imageWidth - (y + imageTop);
                y = newY;
                x = newX;
            }
        }
        if (x < 0.0F) {
            x = 0.0F;
        }
        if (y < 0.0F) {
            y = 0.0F;
        }
        float maxX = imageWidth;
        if (x > maxX) {
            x = maxX;
        }
        float maxY = imageHeight;
        if (y > maxY) {
            y = maxY;
        }
        Rect scrollRect = this.stillScrollRect;
        if (movingLeft) {
            float right = scrollRect.right;
            scrollRect.left = (int) (x > right ? right : x);
        } else {
            float left = scrollRect.left;
            scrollRect.right = (int) (x < left ? left : x);
        }
        if (movingTop) {
            float bottom = scrollRect.bottom;
            scrollRect.top = (int) (y > bottom ? bottom : y);
        } else {
            float top = scrollRect.top;
            scrollRect.bottom = (int) (y < top ? top : y);
        }
        this.overlayView.invalidate();
    }

    /**
     * Saves state for recreation: focus size in pixels, demo flag, still image position or live
     * macro and pause state, fixed invert and orientation choices, paused results, torch and
     * exposure. Z0 and c1 read the same keys back.
     */
    @Override
    public final void k1(Bundle bundle) {
        int width = H0().getWindow().getDecorView().getWidth();
        int height = H0().getWindow().getDecorView().getHeight();
        if (width > 0 && height > 0) {
            bundle.putDouble("last_focus_width", focusWidthRatio * width);
            bundle.putDouble("last_focus_height", focusHeightRatio * height);
        }
        bundle.putBoolean("demo_shown", demoShown);
        if (stillMode && stillImageView != null) {
            float[] offsets = getStillImageOffset();
            if (offsets != null) {
                bundle.putInt("last_still_rot", stillRotation);
                bundle.putFloat("last_still_scale", stillImageView.scale);
                bundle.putFloat("last_still_x", offsets[0]);
                bundle.putFloat("last_still_y", offsets[1]);
                bundle.putBoolean("last_still_scrollable", scrollRecMode);
                if (scrollRecMode) {
                    bundle.putInt("last_still_rect_left", stillScrollRect.left);
                    bundle.putInt("last_still_rect_top", stillScrollRect.top);
                    bundle.putInt("last_still_rect_right", stillScrollRect.right);
                    bundle.putInt("last_still_rect_bottom", stillScrollRect.bottom);
                }
            }
        } else {
            bundle.putBoolean("last_macro", macroEnabled);
            bundle.putBoolean("last_paused", ocrPaused);
        }
        if (invertEnabled) {
            bundle.putBoolean("last_invert", inverted);
        }
        if (orientEnabled) {
            bundle.putBoolean("last_orient", oriented);
        }
        if (ocrPaused) {
            bundle.putIntArray("last_results", lastResults);
            bundle.putCharArray("last_alternate", alternateChars);
        }
        Camera.Parameters params = this.cameraParams;
        if (params != null) {
            String flashMode = params.getFlashMode();
            if (flashMode != null && flashMode.equals("torch")) {
                bundle.putBoolean("last_torch", true);
            }
            if (hasExposureCompensation) {
                bundle.putInt("last_exposure", this.cameraParams.getExposureCompensation());
            }
        }
    }

    /* Marks the selected text and scrolls the still image so that it stays visible above the popup. */
    void updateDefinitionPosition() {
        // Copies the selection range to the overlay marks; for a non-empty selection it pads the
        // highlight rectangle by the popup toolbar height above and below, converts it to image
        // units and pans the image by the least amount that brings it fully into view, keeping the
        // scale.
        CardRef selection = this.textSelection;
        if((selection != null) && (this.overlayView != null)) {
            int[] ints = new int[2];
            BelrarenEngineApi.getSelectionRange(selection, ints);
            OCROverlayView overlay = this.overlayView;
            overlay.markStart = ints[0];
            overlay.markEnd = ints[1];
            overlay.invalidate();
            if (ints[1] > ints[0]) {
                Rect selectionRect1 = getHighlightBounds(true);

                int toolbarHeight = BelrarenPopupReaderView.getToolbarHeight(H0());

                selectionRect1.top -= toolbarHeight;
                selectionRect1.bottom += toolbarHeight;

                ScrollableImageView scrollableImageView = stillImageView;
                RectF selectionRect = new RectF(selectionRect1);

                float scale = scrollableImageView.scale;
                selectionRect.left = selectionRect.left / scale;
                selectionRect.right /= scale;
                selectionRect.top /= scale;
                selectionRect.bottom /= scale;
                selectionRect.offset(-scrollableImageView.panX, -scrollableImageView.panY);

                float contentWidth = scrollableImageView.getWidth() / scrollableImageView.scale;
                float viewHeight = scrollableImageView.getHeight();
                float currentScale = scrollableImageView.scale;
                float contentHeight = viewHeight / currentScale;
                float i1 = scrollableImageView.panX * -1.0F;
                float j1 = scrollableImageView.panY * -1.0F;
                // Example: a 1000 px view at scale 2 shows 500 image units; with the view left at
                // 100 and the selection right at 700, the new left is 200.
                if (selectionRect.left < i1) i1 = selectionRect.left;
                else if (selectionRect.right > i1 + contentWidth) i1 = selectionRect.right - contentWidth;
                if (selectionRect.top < j1) j1 = selectionRect.top;
                else if (selectionRect.bottom > j1 + contentHeight) j1 = selectionRect.bottom - contentHeight;

                i1 *= -1.0F;
                j1 *= -1.0F;
                scrollableImageView.scale = currentScale;
                scrollableImageView.panX = i1;
                scrollableImageView.panY = j1;
                scrollableImageView.updateBounds();
                scrollableImageView.invalidate();
            }
        }
    }

    /**
     * Clamps the requested focus size and recenters the box. Minimums are 0.1 of the width and
     * 0.025 of the height; maximums are the fraction of the view left after the action bar, bottom
     * bar and side bar, reduced further in still mode when the scaled image is smaller than that
     * area. In still mode the image view gets the box size and center so it can align the image;
     * in live mode needsRefresh is set. Before the view has a size only the minimums and a limit
     * of 1 apply.
     */
    @Override
    public final void updateFocusRect(double widthRatio, double heightRatio) {
        float actionBarHeight = ((AppCompatActivity) H0()).j().e();
        float bottomHeight = getBottomBarHeight();
        float sideWidth = getSideBarWidth();
        float viewWidth;
        int height;
        if (stillMode) {
            viewWidth = this.stillImageView.getWidth();
            height = this.stillImageView.getHeight();
        } else if (useSurfaceView) {
            viewWidth = previewSurface.getWidth();
            height = previewSurface.getHeight();
        } else {
            viewWidth = this.previewContainer.getWidth();
            height = this.previewContainer.getHeight();
        }
        float viewHeight = height;
        double clampedWidth = 0.10000000149011612;
        // Example: a 1080×1920 view with a 150 px action bar, a 300 px bottom bar and no side bar
        // leaves 1470 px, so the height limit is about 0.766 and the center y is 885, a ratio of
        // about 0.461.
        if (viewWidth != 0.0 && viewHeight != 0.0) {
            float availableWidth = viewWidth - (sideWidth + 0.0F);
            float availableHeight = viewHeight - (bottomHeight + actionBarHeight);
            float maxWidthRatio = availableWidth / viewWidth;
            float maxHeightRatio = availableHeight / viewHeight;
            float centerX = availableWidth / 2.0F + 0.0F;
            float centerY = availableHeight / 2.0F + actionBarHeight;
            double clampedHeight;
            if (stillMode) {
                int rotation = stillRotation;
                float imageW;
                int imageH;
                if (rotation != 90 && rotation != 270) {
                    imageW = imageWidth;
                    clampedHeight = 0.02500000037252903;
                    imageH = imageHeight;
                } else {
                    clampedHeight = 0.02500000037252903;
                    imageW = imageHeight;
                    imageH = imageWidth;
                }
                float imageHF = imageH;
                float scale = this.stillImageView.scale;
                float scaledWidth = imageW * scale;
                if (scaledWidth < availableWidth) {
                    maxWidthRatio *= scaledWidth / availableWidth;
                }
                float scaledHeight = imageHF * scale;
                if (scaledHeight < availableHeight) {
                    maxHeightRatio *= scaledHeight / availableHeight;
                }
            } else {
                clampedHeight = 0.02500000037252903;
                // In live mode a degenerate free area allows the whole view, and the limits never
                // fall below the minimums.
                if (maxWidthRatio > 0.0F && maxHeightRatio > 0.0F) {
                    maxWidthRatio = Math.max(maxWidthRatio, 0.1F);
                    maxHeightRatio = Math.max(maxHeightRatio, 0.025F);
                } else {
                    maxWidthRatio = 1.0F;
                    maxHeightRatio = 1.0F;
                }
            }
            if (!(widthRatio < 0.10000000149011612)) {
                clampedWidth = widthRatio;
            }
            if (!(heightRatio < 0.02500000037252903)) {
                clampedHeight = heightRatio;
            }
            double maxWidth = maxWidthRatio;
            double maxHeight = maxHeightRatio;
            double newHeight = !(clampedHeight > maxHeight) ? clampedHeight : maxHeight;
            focusWidthRatio = clampedWidth > maxWidth ? maxWidth : clampedWidth;
            focusHeightRatio = newHeight;
            focusCenterXRatio = centerX / viewWidth;
            focusCenterYRatio = centerY / viewHeight;
            this.overlayView.invalidate();
            if (!stillMode) {
                needsRefresh = true;
                return;
            }
            Rect rect;
            // In scroll-recognition mode the reserved area is an empty box at the center of the
            // free area.
            if (scrollRecMode) {
                int cx;
                int cy;
                rect = new Rect(cx = (int) centerX, cy = (int) centerY, cx, cy);
            } else {
                rect = getPreviewRect((int) viewWidth, (int) viewHeight);
            }
            int left = rect.left;
            ScrollableImageView imageView = this.stillImageView;
            int top = rect.top;
            int right = rect.right;
            int bottom = rect.bottom;
            // (left + right) / 2 is integer division, so the center is rounded down before it is
            // subtracted.
            float targetX = viewWidth / 2.0F - (left + right) / 2;
            float targetY = viewHeight / 2.0F - (top + bottom) / 2;
            imageView.reserveWidth = right - left;
            imageView.reserveHeight = bottom - top;
            imageView.targetCenterX = targetX;
            imageView.targetCenterY = targetY;
            if (imageView.updateBounds()) {
                imageView.invalidate();
            }
            return;
        }
        double clampedHeight = 0.02500000037252903;
        if (!(widthRatio < 0.10000000149011612)) {
            clampedWidth = widthRatio;
        }
        if (!(heightRatio < 0.02500000037252903)) {
            clampedHeight = heightRatio;
        }
        double newHeight = !(clampedHeight > 1.0) ? clampedHeight : 1.0;
        focusWidthRatio = clampedWidth > 1.0 ? 1.0 : clampedWidth;
        focusHeightRatio = newHeight;
    }

    /**
     * Sets the current mode's invert and orientation icons from inverted and oriented; does
     * nothing before both buttons exist.
     */
    public final void updateInvertOrientIcons() {
        boolean still = this.stillMode;
        ImageView invertButton;
        if (still) {
            invertButton = stillInvertButton;
        } else {
            invertButton = liveInvertButton;
        }
        ImageView orientButton;
        if (still) {
            orientButton = this.stillOrientButton;
        } else {
            orientButton = liveOrientButton;
        }
        if (invertButton != null && orientButton != null) {
            if (inverted) {
                invertButton.setImageResource(com.belraren.chinesesystem.R.drawable.invert_wonb_whiteopaque);
            } else {
                invertButton.setImageResource(com.belraren.chinesesystem.R.drawable.invert_bonw_whiteopaque);
            }
            if (oriented) {
                orientButton.setImageResource(com.belraren.chinesesystem.R.drawable.orient_v_whiteopaque);
                return;
            }
            orientButton.setImageResource(com.belraren.chinesesystem.R.drawable.orient_h_whiteopaque);
        }
    }

    @Override
    public final void setFocusBoxDragging(boolean dragging) {
        this.focusBoxDragging = dragging;
    }

    /**
     * Dims a page button to 33 % opacity when there is no page in that direction.
     */
    private void updateNavAlpha() {
        MenuItem item = prevPageMenuItem;
        float disabledAlpha = 0.33F;
        if (item != null) {
            item.getActionView().setAlpha(currentPage > 0 ? 1.0F : 0.33F);
        }
        MenuItem item1 = nextPageMenuItem;
        if (item1 != null) {
            item1.getActionView().setAlpha(currentPage < pdfiumCore.d(pdfDocument) - 1 ? 1.0F : disabledAlpha);
        }
    }

    /**
     * Changes the live pause state; ignored in still or pulse mode or when unchanged. Pausing
     * detaches the preview callback so no more frames arrive, refreshes the flashcard icon and
     * copies the settled text, subject to copyResultToClipboard's own checks. Resuming queues the
     * preview buffer again, reattaches the callback, sets needsRefresh and refocuses when
     * continuous autofocus is on.
     */
    @Override
    public void setPaused(boolean paused) {
        if (this.ocrPaused != paused && !stillMode && !pulsing) {
            if (!paused) {
                needsRefresh = true;
            }
            this.ocrPaused = paused;
            OCROverlayView overlay = this.overlayView;
            overlay.tapEnabled = paused;
            overlay.dimmed = paused;
            overlay.abbrFlag = false;
            overlay.invalidate();
            boolean nowPaused = this.ocrPaused;
            Camera cam = camera;
            if (nowPaused) {
                if (cam != null) {
                    cam.setPreviewCallbackWithBuffer(null);
                }
                updateAddFlashcardIcon();
                if (BelrarenEngineApi.hasOcrLicense(ocrSettings) && !demoVersion && lastStableText != null) {
                    copyResultToClipboard();
                }
            } else {
                if (cam != null) {
                    byte[] buffer = this.previewBuffer;
                    if (buffer != null) {
                        // The buffer is queued before the callback is set, because buffered
                        // preview callbacks only deliver into queued buffers.
                        cam.addCallbackBuffer(buffer);
                        camera.setPreviewCallbackWithBuffer(this);
                    }
                }
                if (continuousAutoFocus) {
                    triggerAutoFocus(false);
                }
            }
            updateLiveButtons();
        }
    }

    /**
     * Restarts the preview at the best size for width×height and resizes the surface to cover the
     * root view at the preview's aspect ratio. It then reapplies zoom (option 670, capped at the
     * camera maximum), a remembered torch and exposure once, sizes the callback buffer and
     * restarts the preview.
     */
    public final void updatePreviewSize(int width, int height) {
        Camera cam = camera;
        if (cam != null) {
            cam.stopPreview();
            Camera.Size size = getBestPreviewSize(width, height);
            if (size != null) {
                this.cameraParams.setPreviewSize(size.width, size.height);
                if (!useSurfaceView) {
                    previewContainer.previewSize = size;
                }
                this.cameraParams.setFocusMode(getFocusModeName());
                View rootView = J;
                if (rootView != null) {
                    // Example: 1280×720 rotated 90 gives 0.5625; a 1080×1920 root has the same
                    // ratio, so height matches the parent (-1) and width becomes 1920 × 0.5625 =
                    // 1080.
                    float previewRatio = (float) size.width / size.height;
                    int orientation = previewOrientation;
                    if (orientation == 90 || orientation == 270) {
                        previewRatio = 1.0F / previewRatio;
                    }
                    float viewRatio = (float) rootView.getWidth() / J.getHeight();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewSurface.getLayoutParams();
                    if (previewRatio < viewRatio) {
                        layoutParams.width = -1;
                        layoutParams.height = (int) (J.getWidth() / previewRatio);
                        J.getHeight();
                    } else {
                        layoutParams.height = -1;
                        layoutParams.width = (int) (J.getHeight() * previewRatio);
                        J.getWidth();
                    }
                    previewSurface.setLayoutParams(layoutParams);
                }
                if (this.cameraParams.isZoomSupported()) {
                    int zoom = (int) BelrarenEngineApi.getOption(ocrSettings, 670L);
                    int maxZoom = this.cameraParams.getMaxZoom();
                    Camera.Parameters params = this.cameraParams;
                    if (zoom <= maxZoom) {
                        params.setZoom(zoom);
                    } else {
                        params.setZoom(params.getMaxZoom());
                    }
                }
                if (torchOn) {
                    if (this.cameraParams.getSupportedFlashModes() != null) {
                        this.cameraParams.setFlashMode("torch");
                        try {
                            camera.setParameters(this.cameraParams);
                        } catch (RuntimeException e) {}
                    }
                    torchOn = false;
                }
                int exposure = this.exposureCompensation;
                if (exposure != 0) {
                    if (hasExposureCompensation && exposure >= this.cameraParams.getMinExposureCompensation()
                            && this.exposureCompensation <= this.cameraParams.getMaxExposureCompensation()) {
                        this.cameraParams.setExposureCompensation(this.exposureCompensation);
                        try {
                            camera.setParameters(this.cameraParams);
                        } catch (RuntimeException e) {}
                    }
                    this.exposureCompensation = 0;
                }
                try {
                    camera.setParameters(this.cameraParams);
                } catch (RuntimeException e) {}
                updateFlashIcon();
                int bitsPerPixel = ImageFormat.getBitsPerPixel(this.cameraParams.getPreviewFormat());
                camera.setPreviewCallbackWithBuffer(null);
                // Buffer size from the preview format's bits per pixel plus 16 spare bytes:
                // 1280×720 at 12 bits needs 1382400 + 16. An existing buffer that is large enough
                // is kept.
                int bufferSize = size.width * size.height * bitsPerPixel / 8 + 16;
                byte[] buffer = this.previewBuffer;
                if (buffer == null || buffer.length < bufferSize) {
                    this.previewBuffer = new byte[bufferSize];
                }
                Log.d("OCR", "updating preview size");
                // While paused the callback stays detached; setPaused attaches it on resume.
                if (!ocrPaused) {
                    camera.addCallbackBuffer(this.previewBuffer);
                    camera.setPreviewCallbackWithBuffer(this);
                }
                try {
                    camera.startPreview();
                } catch (RuntimeException e) {}
                // When focus must be cycled by hand, the first cycle starts right away.
                if (continuousAutoFocus && hasAutoFocus && (macroEnabled || !continuousFocusSupported)) {
                    camera.autoFocus(this);
                }
                try {
                    this.cameraParams = camera.getParameters();
                } catch (RuntimeException e) {}
                refreshLayout();
                return;
            }
        }
    }

    @Override
    public final boolean isPaused() {
        return ocrPaused;
    }

    /**
     * Prepares the current stillBitmap again and hands it, with the current rotation, to the image
     * view; used after a page change.
     */
    public final void reloadStill() {
        prepareStillImage(null);
        this.stillImageView.setBitmap(stillBitmap);
        ScrollableImageView imageView = this.stillImageView;
        imageView.rotation = stillRotation;
        imageView.updateBounds();
        imageView.invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int paramInt) {
    }

    /**
     * Clears the throttle timestamp. When continuous hardware focus is in use, autofocus is not
     * wanted continuously, or focusPending is set, it only restores continuous focus after a
     * one-off cycle. Otherwise it queues another manual cycle through message 1264 every 2
     * seconds, at most 9 times in a row.
     */
    @Override
    public void onAutoFocus(boolean success, Camera focusedCamera) {
        lastAutoFocusTime = 0L;
        boolean supported = continuousFocusSupported;
        if ((supported && !macroEnabled) || !continuousAutoFocus || focusPending) {
            // Return from the one-off "auto" cycle to continuous focus
            if (hasAutoFocus && supported && pendingAutoFocus) {
                try {
                    camera.cancelAutoFocus();
                    Camera.Parameters parameters = camera.getParameters();
                    cameraParams = parameters;
                    if (hasContinuousPictureFocus) {
                        parameters.setFocusMode("continuous-picture");
                    } else {
                        parameters.setFocusMode("continuous-video");
                    }
                    camera.setParameters(cameraParams);
                } catch (RuntimeException eFailure) {
                }
                pendingAutoFocus = false;
            }
        } else if (autoFocusRetries < 9) {
            messageHandler.removeMessages(1264);
            messageHandler.sendEmptyMessageDelayed(1264, 2000L);
            autoFocusRetries++;
        }
    }

    /**
     * Dispatches every button click by comparing the view with the stored button fields; nothing
     * happens without a mini view. Licensed-only actions show a demo notice instead, and most
     * still-mode changes end by rerunning recognition through runOcrTask.
     */
    @Override
    public void onClick(View v) {
        SWIGTYPE_p__BelrarenMiniView mini = this.miniView;
        if(mini == null || v == null) return;
        if(v == liveFlashButton || v == stillFlashButton) {
            if(!demoVersion) {
                if(BelrarenEngineApi.getOption(ocrSettings, 610L) != 0L) {
                    chooseCategory();
                    return;
                }
                createFlashcard(-1, false, false);
                return;
            }
            BelrarenDroid.showCharSequenceDialog(H0(), "Demo Version", "Sorry, creating flashcards is not supported in the demo version of the OCR module.");
            return;
        }
        if(v == liveFocusButton || v == bigFocusButton) {
            if(!hasAutoFocus) {
                BelrarenDroid.showCharSequenceDialog(H0(), "Autofocus Not Supported",
                        "Sorry, the camera in this device does not appear to support autofocus; please try holding it farther away from the text and zooming in, or try OCRing a still image instead using the \"Load Picture\" menu command.\n\nYou also might be able to purchase a macro lens attachment for your device to improve its close-up focus; do an internet search to find one of those.");
                return;
            }
            triggerAutoFocus(false);
            return;
        }
        int evStep = 1;
        if(v == livePauseButton) {
            if (pulsing) {
                pulseRequested = true;
                return;
            }
            setPaused(!ocrPaused);
            return;
        }
        // Span toggle: switching on needs a settled text, which becomes spanText and is shown as
        // "text +"; switching off clears it and reruns recognition in still mode or sets
        // needsRefresh in live mode.
        if(v == liveSpanToggleButton || v == liveBigSpanButton || v == stillSpanButton) {
            String stableText = lastStableText;
            boolean newVal;
            if(stableText == null) {
                spanMode = false;
                newVal = false;
            }
            else {
                newVal = !spanMode;
                spanMode = newVal;
            }
            if(!newVal) {
                spanText = null;
                appendHeaderView.setText(null);
                appendHeaderView.setVisibility(View.GONE);
                if(v == liveBigSpanButton) setButtonLabel(liveBigSpanButton, 0, "span lines");
                if(stillMode) {
                    runOcrTask();
                    return;
                }
                needsRefresh = true;
                return;
            }
            spanText = stableText;
            appendHeaderView.setText(spanText + " +");
            appendHeaderView.setVisibility(View.VISIBLE);
            if(v == liveBigSpanButton) setButtonLabel(liveBigSpanButton, 0, "cancel span");
            return;
        }
        if(v == liveGoButton || v == stillGoButton) {
            if(!demoVersion) {
                SWIGTYPE_p__BelrarenMiniView copy = BelrarenEngineApi.copyMiniView(mini);
                EntryFragment sendDetails = new EntryFragment();
                Bundle playWindow = new Bundle();
                playWindow.putParcelable("com.belraren.chinesesystem.parcel.miniview", copy);
                playWindow.putBoolean("fill_in_on_scroll", true);
                sendDetails.u1(playWindow);
                navigator.pushFragment(sendDetails);
                return;
            }
            BelrarenDroid.showCharSequenceDialog(H0(), "Demo Version", "Sorry, this command is not supported in the demo version of the OCR module.");
            return;
        }
        if(v == stillDictButton) {
            autoHideDefinition ^= true;
            updateHideCharsIcon();
            return;
        }
        // Toggles the flash between torch and off; when autofocus exists, message 1261 follows
        // after 500 ms.
        if (v == flashButton) {
            try {
                String fm = (this.cameraParams = camera.getParameters()).getFlashMode();
                if(fm != null) {
                    if(fm.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                        cameraParams.setFlashMode("off");
                    }
                    else {
                        cameraParams.setFlashMode("torch");
                    }
                }
                camera.setParameters(this.cameraParams);
                updateFlashIcon();
            }
            catch (RuntimeException e1) {
            }
            if(hasAutoFocus) {
                messageHandler.sendEmptyMessageDelayed(1261, 500L);
            }
        }
        else if ((v == zoomInButton || v == zoomOutButton) && !stillMode) {
            try {
                int zoom = (this.cameraParams = camera.getParameters()).getZoom();
                List<Integer> zoomRatios = this.cameraParams.getZoomRatios();
                int currentRatio = zoomRatios.get(zoom).intValue();
                int maxZoom = this.cameraParams.getMaxZoom();
                // Step to the next zoom level that roughly doubles or halves the magnification
                if (v == zoomInButton && zoom < maxZoom) {
                    // Example: ratios 100, 150, 200, 300, 400 at index 0: zoom in stops at index 2
                    // (200); from index 4, zoom out stops at index 2, as 200 is not above 400 / 2.
                    do {
                        if (zoom >= maxZoom) {
                            break;
                        }
                        zoom++;
                    } while (zoom >= zoomRatios.size() || zoomRatios.get(zoom).intValue() < currentRatio * 2);
                } else if (v == zoomOutButton && zoom > 0) {
                    do {
                        if (zoom <= 0) {
                            break;
                        }
                        zoom--;
                    } while (zoomRatios.get(zoom).intValue() > currentRatio / 2);
                }
                this.cameraParams.setZoom(zoom);
                camera.setParameters(this.cameraParams);
                // The zoom level goes to option 670, which updatePreviewSize applies on the next
                // preview start.
                BelrarenEngineApi.setOption(ocrSettings, 670L, zoom);
                return;
            } catch (RuntimeException eFailure) {
                return;
            }
        }
        else if (v == prevButton) {
            if(!demoVersion) {
                // Dictionary navigation pauses recognition so the shown result stays while
                // browsing.
                setPaused(true);
                BelrarenEngineApi.performAction(this.miniView, CardTypes.PREVIOUS, -1);
                updateResultDisplay();
                return;
            }
        }
        else if (v == nextButton) {
            if(!demoVersion) {
                setPaused(true);
                BelrarenEngineApi.performAction(this.miniView, CardTypes.NEXT, -1);
                updateResultDisplay();
                return;
            }
        }
        else if (v == dictButton) {
            if(!demoVersion) {
                setPaused(true);
                BelrarenEngineApi.performAction(this.miniView, CardTypes.DICTIONARY, -1);
                updateResultDisplay();
                return;
            }
        }
        else if (v == this.macroButton) {
            if (!stillMode && hasMacroFocus) {
                boolean wasEnabled = macroEnabled;
                macroEnabled = !wasEnabled;
                if (macroButton != null) {
                    macroButton.setImageResource(!wasEnabled ? com.belraren.chinesesystem.R.drawable.macro_on_whiteopaque : com.belraren.chinesesystem.R.drawable.macro_off_whiteopaque);
                }
                updateFocusMode();
                return;
            }
        }
        else if (v == this.exposureButton) {
            if (!stillMode && hasExposureCompensation) {
                PopupMenu menu = new PopupMenu(H0(), v);
                int evComp = cameraParams.getExposureCompensation();
                float evStepSize = cameraParams.getExposureCompensationStep();
                int minEvComp = cameraParams.getMinExposureCompensation();
                int maxEvComp = cameraParams.getMaxExposureCompensation();
                // With steps below 0.2 EV and even limits every second step is listed. Item ids
                // are the compensation value plus 3822. Example: range -12 to 12 with step 1/6
                // lists 13 entries from -2.00 EV to 2.00 EV.
                if (evStepSize < 0.2 && (minEvComp % 2 == 0) && (maxEvComp % 2 == 0)) {
                    evStep = 2;
                }
                for (int i = minEvComp; i <= maxEvComp; i += evStep) {
                    String label = String.format(Locale.US, "%.2f EV", Float.valueOf(i * evStepSize));
                    if (i == evComp) {
                        label = "\u2713 ".concat(label);
                    }
                    menu.getMenu().add(0, i + 3822, 0, label);
                }
                menu.setOnMenuItemClickListener(new MenuItemClickHandler(this, (byte) 0));
                menu.show();
                return;
            }
        }
        else if (v == liveReaderButton || v == stillReaderButton || v == scrollRecReaderButton) {
            if (!BelrarenEngineApi.hasOcrLicense(ocrSettings) || demoVersion) {
                BelrarenDroid.showCharSequenceDialog(H0(), "Demo Version", "Sorry, sending text to the document reader is not supported in the demo version of the OCR module.");
                return;
            }
            // The reader gets getOcrText(true), which also puts the text on the clipboard.
            if(fullText != null && fullText.length() > 0) {
                BelrarenDocumentReaderFragment docReader = new BelrarenDocumentReaderFragment();
                Bundle b = new Bundle();
                b.putString("documentReaderForceText", this.getOcrText(true));
                docReader.u1(b);
                navigator.pushFragment(docReader);
                return;
            }
        }
        else if (v == liveCopyButton || v == stillCopyButton || v == scrollRecCopyButton) {
            if (BelrarenEngineApi.hasOcrLicense(ocrSettings) && !demoVersion) {
                this.getOcrText(true);
                Toast.makeText(H0(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
                return;
            }
            BelrarenDroid.showCharSequenceDialog(H0(), "Demo Version", "Sorry, copying text to the clipboard is not supported in the demo version of the OCR module.");
            return;
        }
        else if (v == liveShareButton || v == stillShareButton || v == scrollRecShareButton) {
            if (BelrarenEngineApi.hasOcrLicense(ocrSettings) && !demoVersion) {
                String newText = this.getOcrText(false);

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, newText);
                share.setType("text/plain");
                launchIntent(Intent.createChooser(share, "Share recognized text with..."));
                return;
            }
            BelrarenDroid.showCharSequenceDialog(H0(), "Demo Version", "Sorry, sharing text with other apps is not supported in the demo version of the OCR module.");
            return;
        }
        else if (v == liveSearchButton || v == stillSearchButton) {
            if (!BelrarenEngineApi.hasOcrLicense(ocrSettings) || demoVersion) {
                BelrarenDroid.showCharSequenceDialog(H0(), "Demo Version", "Sorry, searching for OCRed text in the dictionary is not supported in the demo version of the OCR module.");
                return;
            }
            String newText = this.getOcrText(false);
            FragmentActivity activity = H0();
            if(activity instanceof BelrarenDroidMainActivity) {
                ((BelrarenDroidMainActivity) activity).searchDictionaryWithText(newText, false);
                return;
            }
        }
        else if(v == this.continuousAFButton) {
            if(!this.stillMode) {
                // Turning continuous autofocus on starts a cycle through the retry path; turning
                // it off cancels queued retries.
                boolean wasContinuous = this.continuousAutoFocus;
                this.continuousAutoFocus = !wasContinuous;
                if(!wasContinuous) {
                    pendingAutoFocus = true;
                    triggerAutoFocus(true);
                }
                else {
                    messageHandler.removeMessages(1264);
                }
                if(continuousAFButton != null) continuousAFButton.setImageResource(continuousAutoFocus ? com.belraren.chinesesystem.R.drawable.afon : com.belraren.chinesesystem.R.drawable.afoff);
                updateFocusMode();
                return;
            }
        }
        else if (v == liveAudioButton || v == stillAudioButton) {
            playAudio(false);
            return;
        }
        else if (v == this.stillScrollRecButton || v == this.scrollRecScrollButton) {
            if (!this.scrollRecMode) {
                // Turn the current focus area into a fixed recognition rectangle in image coordinates
                ScrollableImageView imageView = this.stillImageView;
                float scale = imageView.scale;
                float imageLeft = imageView.getImageLeft();
                float imageTop = this.stillImageView.getImageTop();
                float width = this.stillImageView.getWidth();
                float height = this.stillImageView.getHeight();
                int rotation = stillRotation;
                int imageWidth = this.imageWidth;
                int imageHeight = this.imageHeight;

                Rect r = getPreviewRect((int) width, (int) height);
                // Converts the focus rectangle from view pixels into pixels of the displayed,
                // rotated image.
                r.left = (int) (r.left / scale + imageLeft);
                r.top = (int) (r.top / scale + imageTop);
                r.right = (int) (r.right / scale + imageLeft);
                r.bottom = (int) (r.bottom / scale + imageTop);

                // These mappings invert getRotatedScrollRect. Example at 90 degrees with
                // imageHeight 1000: (930, 10, 980, 110) becomes (10, 20, 110, 70).
                if (rotation == 90) {
                    r = new Rect(r.top, imageHeight - r.right, r.bottom, imageHeight - r.left);
                }
                else if (rotation == 180) {
                    r = new Rect(imageWidth - r.right, imageHeight - r.bottom, imageWidth - r.left, imageHeight - r.top);
                } else if (rotation == 270) {
                    r = new Rect(imageWidth - r.bottom, r.left, imageWidth - r.top, r.right);
                }
                // Clipped to the image bounds before it becomes the stored rectangle.
                r.intersect(new Rect(0, 0, imageWidth, imageHeight));
                this.stillScrollRect = r;
                this.scrollRecBottomBar.setVisibility(View.VISIBLE);
                this.stillBottomBar.setVisibility(View.GONE);
                this.scrollRecMode = true;
                ScrollableImageView imageView1 = this.stillImageView;
                imageView1.interceptMode = true;
                TouchInterceptingRelativeLayout root = this.rootContainer;
                root.interceptor = this;
                root.touchTarget = imageView1;
                this.overlayView.invalidate();
            } else {
                // Leaving scroll-recognition mode restores normal touch handling and the focus
                // box, then reruns recognition.
                scrollRecMode = false;
                this.stillImageView.interceptMode = false;
                TouchInterceptingRelativeLayout root = this.rootContainer;
                root.interceptor = null;
                root.touchTarget = null;
                scrollRecBottomBar.setVisibility(View.GONE);
                stillBottomBar.setVisibility(View.VISIBLE);
                updateFocusRect(focusWidthRatio, focusHeightRatio);
                runOcrTask();
            }
            updateHideCharsIcon();
            return;
        }
        else if (v == scrollRecHideCharsButton) {
            boolean wasHidden = charsHidden;
            charsHidden = !wasHidden;
            if(scrollRecHideCharsButton != null) {
                scrollRecHideCharsButton.setImageResource(!wasHidden ? com.belraren.chinesesystem.R.drawable.showchars : com.belraren.chinesesystem.R.drawable.hidechars);
            }
            this.overlayView.invalidate();
            return;
        }
        else if(v == liveInvertButton || v == stillInvertButton) {
            boolean wasInverted = inverted;
            inverted = !wasInverted;
            if(wasInverted) ((ImageButton)v).setImageResource(com.belraren.chinesesystem.R.drawable.invert_bonw_whiteopaque);
            else ((ImageButton)v).setImageResource(com.belraren.chinesesystem.R.drawable.invert_wonb_whiteopaque);
            invertEnabled = true;
            if(stillMode) {
                runOcrTask();
                return;
            }
        }
        else if(v == liveOrientButton || v == stillOrientButton) {
            boolean wasOriented = oriented;
            oriented = !wasOriented;
            if(wasOriented) ((ImageButton)v).setImageResource(com.belraren.chinesesystem.R.drawable.orient_h_whiteopaque);
            else ((ImageButton)v).setImageResource(com.belraren.chinesesystem.R.drawable.orient_v_whiteopaque);
            orientEnabled = true;
            if(stillMode) {
                runOcrTask();
                return;
            }
        }
        else if(v == rotateLeftButton || v == rotateRightButton) {
            // Steps 90 degrees and wraps into 0–270: rotating left from 0 gives 270.
            int rotation = stillRotation;

            if(v == rotateLeftButton) {
                stillRotation = (rotation -= 90);
            }
            else
                stillRotation = (rotation += 90);
            if(rotation >= 360) stillRotation = (rotation -= 360);
            else if(rotation < 0) stillRotation = (rotation += 360);
            ScrollableImageView imageView = this.stillImageView;
            imageView.rotation = rotation;
            imageView.updateBounds();
            imageView.invalidate();
            refreshLayout();
            return;
        }
        else if (v == prevPageButton) {
            int page = currentPage;
            if (page > 0) {
                showPage(page - 1);
                reloadStill();
                runOcrTask();
                return;
            }
        }
        else if (v == nextPageButton && currentPage < pdfiumCore.d(pdfDocument) - 1) {
            showPage(currentPage + 1);
            reloadStill();
            runOcrTask();
            return;
        }
    }

    /**
     * Applies a pending saved position once the image view has a size; the flag is cleared first
     * so this happens once. Scroll-recognition positions are raw pan values; others invert
     * getStillImageOffset against the focus rectangle that refreshLayout has just recomputed.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View imageViewAsView = this.stillImageView;
        if (view == imageViewAsView && this.pendingRestore) {
            int dw = imageViewAsView.getWidth();
            int dh = this.stillImageView.getHeight();
            if (dw > 0 && dh > 0) {
                this.pendingRestore = false;
                if (scrollRecMode) {
                    ScrollableImageView imageView = this.stillImageView;
                    float scale = this.savedStillScale;
                    float x = this.savedStillX;
                    float y = this.savedStillY;
                    imageView.scale = scale;
                    imageView.panX = x;
                    imageView.panY = y;
                    imageView.updateBounds();
                    imageView.invalidate();
                    stillScrollRect = savedStillRect;
                    refreshLayout();
                    return;
                }
                refreshLayout();
                Rect dr = getPreviewRect(dw, dh);
                float newStillX = this.savedStillX + dr.right;
                float newStillY = this.savedStillY + dr.bottom;
                float scale = this.savedStillScale;
                float panX = this.savedStillX = newStillX / scale;
                float panY = this.savedStillY = newStillY / scale;
                ScrollableImageView imageView = this.stillImageView;
                imageView.scale = scale;
                imageView.panX = panX;
                imageView.panY = panY;
                imageView.updateBounds();
                imageView.invalidate();
                refreshLayout();
            }
        }
    }

    /**
     * Long presses: the dictionary button opens a chooser of the mini view's dictionaries and
     * returns false, leaving the press unconsumed; the flashcard buttons open the category choice;
     * the audio buttons speak the whole text; the page buttons open a page-number dialog prefilled
     * with the current page counted from 1. Other views are not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == dictButton && miniView != null && !demoVersion) {
            setPaused(true);
            int dictCount = (int) plecoengineJNI.akp(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), CardTypes.DICTIONARY.value);
            CharSequence[] items = new CharSequence[dictCount];
            for(int i = 0; i < dictCount; ++i) {
                items[i] = plecoengineJNI.Bp(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), CardTypes.DICTIONARY.value, i);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(H0());
            builder.setTitle("Choose a dictionary");
            builder.setItems(items, new DialogClickListener4(this, (byte) 0));
            builder.create().show();
            return false;
        }
        if ((v == liveFlashButton || v == stillFlashButton) && !demoVersion) {
            chooseCategory();
            return true;
        }
        if (v == liveAudioButton || v == stillAudioButton) {
            playAudio(true);
            return true;
        }
        if (v != prevPageButton && v != nextPageButton) {
            return false;
        }
        AlertDialog.Builder builder3 = new AlertDialog.Builder(H0());
        builder3.setTitle("Jump to page #");
        Locale locale = Locale.US;
        builder3.setMessage("Enter a page number between 1 and " + pdfiumCore.d(pdfDocument));
        EditText inputNumber = BelrarenDroid.createInputField(builder3, 2, null, null);
        inputNumber.setText("" + (currentPage + 1));
        inputNumber.selectAll();

        builder3.setPositiveButton("OK", new RegistrationIdConfirmListener(this, inputNumber, (byte) 2));
        builder3.setNegativeButton("Cancel", new DialogClickListener4(this, (byte) 1));
        AlertDialog taskDialog = builder3.create();
        inputNumber.setOnFocusChangeListener(new PageInputFocusListener((byte) 0, taskDialog, inputNumber, this));
        inputNumber.setOnEditorActionListener(new DialogEditorActionListener((byte) 1, taskDialog, inputNumber, this));
        taskDialog.show();
        return true;
    }

    /**
     * Hands each frame to a PageCheckTask on AsyncTask's serial executor, so frames are handled
     * one at a time in arrival order.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera previewCamera) {
        new PageCheckTask(this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new byte[][]{data, null, null});
    }

    /**
     * Keeps the latest accelerometer x, y and z in sensorValues[0..2].
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        if(sensor == this.accelerometer) {
            float[] values = event.values;
            sensorValues[0] = values[0];
            sensorValues[1] = values[1];
            sensorValues[2] = values[2];
            return;
        }
        if(sensor == null) {
            float[] values = event.values;
            sensorValues[3] = values[0];
            sensorValues[4] = values[1];
            sensorValues[5] = values[2];
        }
    }

    @Override
    public final void setTouchActive(boolean active) {
        this.touchActive = active;
    }

    /** Lets the user pick one of the alternatives the OCR engine offered for a character. */
    @Override
    public void showAlternateChars(int charIndex) {
        // Each character owns ten slots in alternateChars and a space ends its list; charIndex 3
        // uses slots 30–39, and a space in slot 32 offers two choices. Out-of-range indices show
        // nothing.
        char[] chars = this.alternateChars;
        if(chars == null) return;
        int base = charIndex * 10;
        if(base + 10 > chars.length) return;
        int count;
        for(count = 0; count < 10 && this.alternateChars[base + count] != ' '; ++count) {
        }
        CharSequence[] items = new CharSequence[count];
        for(int i = 0; i < count; ++i) {
            items[i] = String.format(Locale.US, "%c", Character.valueOf(this.alternateChars[base + i]));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(H0());
        builder.setTitle("Choose Alternate Character");
        builder.setItems(items, new DialogClickListener3(this, charIndex, items, (byte) 1));
        builder.create().show();
    }

    /**
     * Scales the engine's document rectangle to width×height while it is active (left 0.25 at
     * width 800 gives 200); otherwise returns the focus rectangle.
     */
    @Override
    public Rect getSelectionRect(int width, int height) {
        if (this.selectionRectActive) {
            Rect selectionRect1 = new Rect();
            selectionRect1.left = (int) (((float) width) * this.selectionRect.left);
            selectionRect1.top = (int) (((float) height) * this.selectionRect.top);
            selectionRect1.right = (int) (((float) width) * this.selectionRect.right);
            selectionRect1.bottom = (int) (((float) height) * this.selectionRect.bottom);
            return selectionRect1;
        }
        return getPreviewRect(width, height);
    }

    @Override
    public final ArrayList getExtraResults() {
        return null;
    }

    @Override
    public final boolean isTouchActive() {
        return touchActive;
    }

    @Override
    public final ToolbarHost getToolbarHost() {
        return this;
    }

    /**
     * Shows the text in the alert header; null hides it.
     */
    @Override
    public final void showAlert(String text) {
        this.alertHeaderView.setText(text);
        View header = this.alertHeaderView;
        if (text == null) {
            header.setVisibility(View.GONE);
            return;
        }
        header.setVisibility(View.VISIBLE);
    }

    @Override
    public void launchIntent(Intent pendingIntent) {
        H0().startActivity(pendingIntent);
    }

    @Override
    public final boolean hasDocumentRect() {
        return selectionRectActive;
    }
}
