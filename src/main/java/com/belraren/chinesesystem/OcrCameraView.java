/*
 * Runs an OCR screen over either the live camera preview or a still picture (a bitmap file or a
 * rendered PDF page), and links what it reads to the dictionary mini view and flashcard tools. The
 * constructor chooses between the native OCR engine and the shared text recognizer, loads any
 * still image, and reads saved toggles; the camera side then feeds preview frames through serial
 * background tasks. Recognised results come back through showOcrResults, which picks a headword
 * near the image centre, passes it to selectOcrText and showDefinition, and updates the overlay.
 * focusWidth, focusHeight, focusCenterX and focusCenterY are fractions of the view shared by the
 * live preview, the still viewer and crop mode; setFocusSize has to run after layout before
 * getCropRect yields usable rectangles. Button presses all arrive in onClick, which compares the
 * view with each button field in turn.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.ortiz.touch.TouchImageView;
import com.belraren.chinesesystem.pdfium.PdfiumCore;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__EditEntryInfo;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.MultiRoleDelegate;
import unnamed.ErrorFactory;
import unnamed.OcrCapture;
import unnamed.BelrarenEngineApi;
import unnamed.ScreenReaderOverlay;
import unnamed.SequentialExecutorWorker;
import unnamed.ClickHandler;
import unnamed.RegistrationIdConfirmListener;
import unnamed.NativeOcrHandle;
import unnamed.WeakMessageHandler;
import unnamed.LifecycleCloseable;
import unnamed.DefinitionInfo;
import unnamed.OcrPoint;
import unnamed.DialogClickListener3;
import unnamed.OcrImage;
import unnamed.CardHandle;
import unnamed.OcrHostCallbacks;
import unnamed.AddOnUpdateCheck;
import unnamed.OcrRawResults;
import unnamed.ErrorKind;
import unnamed.SelectionMode;
import unnamed.DialogFocusListener;
import unnamed.EngineHandle;
import unnamed.MediaCompletionListener;
import unnamed.OcrSize;
import unnamed.DialogEditorActionListener;
import unnamed.ToolbarHost;
import unnamed.CardRef;
import unnamed.OcrResultCallbacks;
import unnamed.NativeBuffer;
import unnamed.StringUtils2;
import unnamed.ViewTask;
import unnamed.CategoryChooserCallback;
import unnamed.CameraMenuListener;
import unnamed.OcrEngineHandle;
import unnamed.TaskRunnable;
import unnamed.DialogClickListener4;
import unnamed.TaskRunnable2;
import unnamed.DetailsFragment;
import unnamed.CardTypes;
import unnamed.CategoryPickerFragment;
import unnamed.CameraOpener;
import unnamed.OcrHost;
import unnamed.EditEntryFragment;
import unnamed.TaskQueue;
import unnamed.OcrRecognitionTask;
import unnamed.OrientationMode;

/**
 * A FrameLayout that receives the camera's preview and autofocus callbacks, handles clicks and
 * long clicks for every toolbar button, and answers the overlay and popup callbacks through the
 * implemented interfaces. Most state is public and is written both by this class and by the helper
 * tasks built with a byte selector.
 */
public final class OcrCameraView extends FrameLayout implements Camera.PreviewCallback, Camera.AutoFocusCallback,
		View.OnClickListener, View.OnLongClickListener, OcrHostCallbacks, CategoryChooserCallback,
		View.OnLayoutChangeListener, OcrCapture, OcrResultCallbacks
{
	/**
	 * Looked up in runOcr for text-PDF code points 12032 to 12245, indexed by the code point minus
	 * 12032.
	 */
	public static final char[] KANGXI_RADICAL_MAP = {};
	/**
	 * Indexed by code point minus 11942 for 11942 to 12019; a zero entry leaves that character
	 * unchanged.
	 */
	public static final char[] RADICAL_SUPPLEMENT_MAP = {};
	/**
	 * While true, a scheduled autofocus is pushed back by 2 s instead of running.
	 */
	public boolean focusSuppressed;
	public OCROverlayViewNew overlayView;
	public ImageButton orientStillButton;
	public float lastOffsetY;
	public boolean paused;
	public TextView definitionText;
	public ImageButton rotateLeftButton;
	public Rect savedCropRect;
	/**
	 * When true and spanPrefixText is set, showOcrResults puts the carried-over text in front of
	 * each new result.
	 */
	public boolean spanning;
	public TextView statusText;
	public ImageButton rotateRightButton;
	public TextView spanPrefixLabel;
	public ImageButton readerCropButton;
	public LinearLayout liveToolbar;
	public ImageButton shareCropButton;
	public LinearLayout stillToolbar;
	public ImageButton copyCropButton;
	public LinearLayout definitionPanel;
	public ImageButton cropDoneButton;
	public LinearLayout liveTopBar;
	public ImageButton hideCharsButton;
	/**
	 * Last match state, used for focus retries: set through setHasMatch while live and directly by
	 * showDefinition for stills.
	 */
	public boolean hasMatch;
	public LinearLayout stillTopBar;
	/**
	 * Snapshot of cropRect taken by beginCropDrag; moveCropRect applies its whole-drag deltas to
	 * this copy, so the deltas are totals since the drag began, not increments.
	 */
	public Rect dragStartRect;
	public LinearLayout cropToolbar;
	/**
	 * While capturing, the pause button only sets captureStopRequested, and setPaused ignores
	 * calls.
	 */
	public boolean capturing;
	public ImageButton zoomOutButton;
	public OcrRawResults previousResults;
	public boolean captureStopRequested;
	public ImageButton zoomInButton;
	public ImageButton flashButton;
	public float touchDownX;
	public ImageButton flashStillButton;
	public float touchDownY;
	public ImageButton macroButton;
	/**
	 * Distance, in view pixels, the first finger must move before interceptTouch hands a crop-mode
	 * gesture to the image view.
	 */
	public float touchSlop;
	/**
	 * Time of the last rate-limited autofocus call; zero means another one may start at once.
	 */
	public long lastAutoFocusTime;
	public ImageButton exposureButton;
	public MotionEvent downEvent;
	public ImageButton continuousFocusButton;
	public ImageButton selectionModeButton;
	public int pageIndex;
	public ImageButton dictionaryButton;
	public MenuItem prevPageItem;
	public ImageButton previousEntryButton;
	public SWIGTYPE_p__BelrarenMiniView miniView;
	public MenuItem nextPageItem;
	public ImageButton nextEntryButton;
	public ImageButton prevPageButton;
	public Button leftButton;
	/**
	 * First of the two preview callback buffers; restartPreview makes it larger when needed and
	 * reuses it otherwise.
	 */
	public byte[] previewBuffer;
	public ImageButton nextPageButton;
	public Button rightButton;
	public byte[] previewBuffer2;
	public Button focusTextButton;
	public CardHandle cardHandle;
	public Button pauseTextButton;
	public CardHandle categoryHandle;
	public Button spanTextButton;
	public CardHandle historyHandle;
	/**
	 * Copy of the most recent preview frame, kept with its size and rotation; setPaused turns it
	 * into the still picture and saveState stores it while paused.
	 */
	public byte[] lastFrame;
	public Button copyTextButton;
	public boolean demoMode;
	public int lastFrameWidth;
	public Button shareTextButton;
	public boolean macroSupported;
	public Camera camera;
	public int lastFrameHeight;
	public ImageButton copyButton;
	public boolean autoFocusSupported;
	public ImageButton shareButton;
	/**
	 * Cached camera parameters; most camera changes read them again from the camera before
	 * editing, while the exposure menu reads this copy as it stands.
	 */
	public Camera.Parameters cameraParams;
	public boolean processingFrame;
	public ImageButton addFlashcardButton;
	public boolean continuousVideoSupported;
	public ImageButton focusButton;
	public boolean continuousPictureSupported;
	/**
	 * Native selection for the popup reader; its int pair is read as a [start, end) range of
	 * ocrText.
	 */
	public CardRef selectionHandle;
	public ImageButton speakButton;
	public boolean infinitySupported;
	/**
	 * Focus-box width as a fraction of the view width, clamped by setFocusSize to at least 0.1.
	 */
	public double focusWidth;
	public BelrarenPopupReaderView popupReader;
	/** How far below the definition bubble's window top the picture starts (the toolbar over a still page). */
	public int popupOffsetY;
	public ImageButton readerButton;
	/**
	 * Focus-box height as a fraction of the view height, clamped by setFocusSize to at least
	 * 0.025.
	 */
	public double focusHeight;
	public PopupWindow popupWindow;
	public ImageButton searchButton;
	public boolean exposureSupported;
	/**
	 * Focus-box centre as a fraction of the view width; getCropRect shifts the box by its distance
	 * from 0.5.
	 */
	public double focusCenterX;
	/**
	 * Index of the character tapped for the popup, or -1 once cleared; getFocusRect uses it for a
	 * single-character rectangle.
	 */
	public int selectedCharIndex;
	public ImageButton spanButton;
	/**
	 * Set while continuous focus has been switched to a one-off "auto" focus; onAutoFocus puts the
	 * continuous mode back and clears it.
	 */
	public boolean temporaryAutoFocus;
	public double focusCenterY;
	public ImageButton detailsButton;
	public LinearLayout pausedToolbar;
	public LinearLayout pausedActionsBar;
	/**
	 * Crop rectangle in pixel coordinates of the rotated still image (or of the whole rendered PDF
	 * page), kept within 0..stillWidth and 0..stillHeight.
	 */
	public Rect cropRect;
	/**
	 * Text recognised before spanning began; results and headword offsets are counted after it.
	 */
	public String spanPrefixText;
	public ImageButton invertButton;
	/**
	 * The still image after stillRotation is applied; it is the same object as stillBitmap when
	 * the rotation is 0.
	 */
	public Bitmap rotatedBitmap;
	public boolean definitionCollapsed;
	public String lookupText;
	public ImageButton orientButton;
	public int stillWidth;
	public int highlightStart;
	public String recognizedText;
	public ImageButton searchStillButton;
	public int stillHeight;
	public String ocrText;
	public ImageButton shareStillButton;
	/**
	 * Rotation of the still image in degrees, kept in 0..270 in steps of 90.
	 */
	public int stillRotation;
	public String accumulatedText;
	public ImageButton readerStillButton;
	public int lastFrameRotation;
	public OcrRawResults lastResults;
	public ImageButton copyStillButton;
	public int displayOrientation;
	/**
	 * Index in ocrText where the current dictionary lookup starts; onCharTapped compares a tap
	 * against it to narrow a match.
	 */
	public int headwordOffset;
	public ImageButton speakStillButton;
	public boolean autoAddEnabled;
	/**
	 * Number of CJK characters the mini view matched, as read in showDefinition.
	 */
	public int headwordLength;
	public ImageButton addFlashcardStillButton;
	public boolean autoAdded;
	public int extraHeadwordChars;
	public ImageButton spanStillButton;
	public int autoAddCategory;
	public String headwordText;
	public ImageButton detailsStillButton;
	/**
	 * Set elsewhere; onLayoutChange posts a refit task after the still image view is laid out
	 * while this is true.
	 */
	public boolean refitPending;
	public TouchInterceptingRelativeLayout touchLayer;
	public ImageButton definitionToggleButton;
	/**
	 * Checked before refitPending in onLayoutChange, so a pending reset wins over a refit.
	 */
	public boolean resetPending;
	public OCRPreviewSurfaceNew previewSurface;
	public ImageButton cropButton;
	public float lastScale;
	public boolean touchActive;
	public TouchImageView stillImageView;
	public ImageButton invertStillButton;
	public float lastOffsetX;
	/**
	 * Guards swapping the camera field to null before release when the preview cannot start.
	 */
	public final Object cameraLock = new Object();
	/**
	 * Ratio of the view's width to the preview surface's width; restartPreview sets one of the two
	 * scales to 1.0 and the other to at most 1.0 when the surface overflows.
	 */
	public double previewScaleX = 1.0;
	public double previewScaleY = 1.0;
	public boolean demoShown = false;
	public boolean stillLoaded;
	public boolean stillPreviewing;
	public boolean cropMode;
	public boolean cropLocked;
	public boolean dragDisabled;
	public boolean crosshairMode;
	public boolean hideChars;
	public int focusRetryCount;
	public boolean snapMode;
	public boolean useTextRecognizer;
	/**
	 * Read across threads, hence volatile; chosen in the constructor from the dictionary state and
	 * the device's RAM class.
	 */
	public volatile boolean backgroundRecognizer;
	/**
	 * Pairs the loader task queued in onAttachedToWindow with the release in onDetachedFromWindow,
	 * so each happens at most once per attachment.
	 */
	public boolean recognizerRetained;
	public boolean cameraStarted;
	/**
	 * Applied once by restartPreview and then cleared.
	 */
	public boolean restoreTorch;
	/**
	 * Exposure compensation to reapply in restartPreview; 0 means nothing to restore, and values
	 * outside the camera's range are dropped.
	 */
	public int restoreExposure;
	/**
	 * Set when a crop-mode touch lands inside the picture area, until interceptTouch decides
	 * whether to pass it to the image view.
	 */
	public boolean touchPending;
	public final float displayScale;
	public boolean stopped;
	public boolean ocrDisabled;
	public CameraOpener cameraOpener;
	public boolean frameQueued;
	/**
	 * When true, preview frames go straight to the serial executor instead of being wrapped in an
	 * OcrRecognitionTask.
	 */
	public boolean directFrameOcr;
	public boolean focusChanged;
	/**
	 * Increases by one for each preview frame passed to an OcrRecognitionTask.
	 */
	public int frameNumber;
	public final OcrHost host;
	public final EngineHandle engine;
	public boolean screenCapture;
	/**
	 * Position of this still image in the main activity's sequence; runOcr skips work when the
	 * activity has moved past it.
	 */
	public int stillIndex;
	public Bundle savedState;
	public OcrEngineHandle ocrEngine;
	public LifecycleCloseable textRecognizer;
	public TaskQueue taskQueue;
	public WeakMessageHandler handler;
	public OrientationMode orientationMode;
	public PdfiumCore pdfium;
	public AddOnUpdateCheck pdfDocument;
	public boolean isPdf;
	public boolean pdfIsText;
	/**
	 * Upper bound for the PDF render scale: 3, or 4 on devices reporting at least 4 GiB of memory.
	 */
	public float pdfMaxScale;
	public float pdfScale;
	public Uri pdfDocumentUri;
	public Bitmap stillBitmap;
	public Uri bookmarkUri;
	public boolean macroMode;
	public boolean continuousFocus;
	/**
	 * True once the vertical-text choice came from the user or saved state, so it is restored on
	 * recreation.
	 */
	public boolean orientSet;
	public boolean orientVertical;
	/**
	 * True once the user or saved state picked inversion; showOcrResults then stops overwriting
	 * invertColors with the engine's guess.
	 */
	public boolean invertSet;
	public boolean invertColors;
	/**
	 * Whether native continuous focus can be used; the retry logic in onAutoFocus and setHasMatch
	 * turns on it.
	 */
	public boolean continuousSupported;
	public boolean disableContinuousAf;

	/**
	 * Sets up the OCR back end and, when arguments name a file, loads the still image or PDF
	 * before any views exist. Each failure shows an alert through the host and returns early,
	 * leaving later fields at their defaults. If the engine cannot be obtained, the constructor
	 * returns having set only host and engine.
	 */
	public OcrCameraView(Context context, OcrFragment hostFragment, Bundle args, Bundle restoredState)
	{
		super(context);
		this.stillLoaded = false;
		this.stillPreviewing = false;
		this.cropMode = false;
		this.cropLocked = false;
		this.dragDisabled = false;
		this.crosshairMode = false;
		this.hideChars = false;
		this.focusRetryCount = 0;
		this.snapMode = false;
		this.useTextRecognizer = false;
		this.backgroundRecognizer = false;
		this.recognizerRetained = false;
		this.cameraStarted = false;
		this.restoreTorch = false;
		this.restoreExposure = 0;
		this.touchPending = false;
		this.displayScale = 1.0F;
		this.stopped = false;
		this.ocrDisabled = false;
		this.cameraOpener = null;
		this.frameQueued = false;
		this.directFrameOcr = false;
		this.focusChanged = false;
		this.frameNumber = 0;
		this.host = hostFragment;
		BelrarenDroid app = (BelrarenDroid) this.getContext().getApplicationContext();
		this.engine = app.getEngine(this.getContext());
		if(this.engine == null) {
			return;
		}
		// A screen capture reads its initial hide-characters state from engine setting 417.
		if(args != null && args.getBoolean("is_screen_capture")) {
			this.hideChars = BelrarenEngineApi.getEngineLongValue(this.engine, 417L) != 0L;
			this.screenCapture = true;
		}

		if(args != null) {
			stillIndex = args.getInt("still_index", 0);
		}
		this.savedState = restoredState;
		plecoengineJNI.aay(EngineHandle.getCPtr(this.engine));
		BelrarenDroid.loadOcrLibrary();
		boolean wantSnapMode;
		if(args != null && args.getBoolean("want_snap")) {
			this.snapMode = true;
			wantSnapMode = true;
		} else {
			wantSnapMode = false;
		}

		// imageUri is the file to open; bookmarkPath starts equal to it but is replaced by the
		// separate bookmark path when one is given, and is later stored as bookmarkUri.
		Uri bookmarkPath;
		Uri imageUri;
		if(args != null) {
			bookmarkPath = (Uri) args.getParcelable("belrarenOCRStillImageFile");
			Uri savedBookmark = (Uri) args.getParcelable("belrarenStillBookmarkPath");
			imageUri = bookmarkPath;
			if(savedBookmark != null) {
				bookmarkPath = savedBookmark;
			}
		} else {
			bookmarkPath = null;
			imageUri = null;
		}

		// Outside snap mode, and where the dictionary feature is allowed, the native OCR database
		// at the current path is used; every other case falls back to the shared text recognizer.
		if(!wantSnapMode && app.canUseDictionaryFeature()) {
			if(this.ocrEngine == null) {
				String dbPath = BelrarenDroid.currentPath;
				if(dbPath == null) {
					hostFragment.showAlert("OCR Not Installed", "Sorry, the OCR module does not appear to be installed correctly - you can download it from the Lexio \"Add-ons\" screen.");
					return;
				}

				plecoocrJNI.lz(dbPath);
				// A zero pointer from the native open means the database could not be used; the
				// handle owns the native memory otherwise.
				long enginePtr = plecoocrJNI.ex(this.engine.swigCPtr, dbPath);
				OcrEngineHandle handle;
				if(enginePtr == 0L) {
					handle = null;
				} else {
					handle = new OcrEngineHandle();
					handle.swigCMemOwn = true;
					handle.swigCPtr = enginePtr;
				}
				this.ocrEngine = handle;
				if(this.ocrEngine == null) {
					hostFragment.showAlert("OCR Not Accessible", "Sorry, the OCR database file appears to be corrupted - please delete and re-download it via the \"Installed\" and \"Paid\" sections of the \"Add-ons\" screen.");
					return;
				}
			}

			this.useTextRecognizer = false;
			this.snapMode = false;
		} else {
			if(this.textRecognizer == null) {
				this.textRecognizer = BelrarenDroid.getTextRecognizer();
			}

			// The recognizer is also published statically, so code that holds no reference to this
			// view can reach it.
			TextRecognizerHolder.recognizer = this.textRecognizer;
			this.useTextRecognizer = true;
			// The recognizer runs in the background only when the dictionary state resolves to 0,
			// the global switch allows it, and the device is not flagged as low-RAM; a missing
			// ActivityManager counts as not low-RAM.
			if(app.resolveDictionaryState(!wantSnapMode) == 0) {
				Context appContext = (BelrarenDroid) this.getContext().getApplicationContext();
				boolean runInBackground;
				if(BelrarenDroid.disableBackgroundRecognizer) {
					runInBackground = false;
				} else {
					ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
					runInBackground = activityManager == null || !activityManager.isLowRamDevice();
				}
				this.backgroundRecognizer = runInBackground;
			} else {
				this.backgroundRecognizer = false;
			}
		}

		this.refreshDemoState();
		this.taskQueue = new TaskQueue();
		// The handler holds this view only through a weak reference, so queued messages do not
		// keep a discarded view alive.
		WeakReference<OcrCameraView> ref = new WeakReference<>(this);
		WeakMessageHandler messageHandler = new WeakMessageHandler((byte)3);
		messageHandler.owner = ref;
		this.handler = messageHandler;

		// An engine value that OrientationMode cannot map falls back to AUTO.
		try {
			this.orientationMode = OrientationMode.fromValue((int) BelrarenEngineApi.getEngineLongValue(this.engine, 837L));
		} catch (IllegalArgumentException iae) {
			this.orientationMode = OrientationMode.AUTO;
		}

		int configOrientation = this.getResources().getConfiguration().orientation;
		boolean openedFromReader = args != null ? args.getBoolean("opened_from_reader") : false;
		SharedPreferences prefs = this.getContext().getSharedPreferences("ocrprefs", 0);

		if(imageUri != null) {
			boolean isContent = imageUri.getScheme() != null && imageUri.getScheme().equals("content");
			InputStream inputStream = null;
			String filePath;
			boolean isPdfType;
			ParcelFileDescriptor parcelFileDescriptor;
			FileDescriptor fileDescriptor;

			// A plain file URI is read by path; a content URI first tries the provider's "_data"
			// column to get a real file path, then falls back to a descriptor and a stream.
			if(!isContent) {
				filePath = imageUri.getPath();
				isPdfType = false;
				fileDescriptor = null;
				parcelFileDescriptor = null;
			} else {
				String[] projection = new String[]{"_data"};
				Cursor cursor = null;
				try {
					cursor = this.getContext().getContentResolver().query(imageUri, projection, null, null, null);
					int index;
					if(cursor != null && cursor.moveToFirst() && (index = cursor.getColumnIndex(projection[0])) >= 0 && index < cursor.getColumnCount()) {
						filePath = cursor.getString(index);
					} else {
						filePath = null;
					}
				} catch (Exception e) {
					filePath = null;
				} finally {
					if(cursor != null) {
						try {
							cursor.close();
						} catch (Exception e) {
						}
					}
				}

				try {
					String contentType = this.getContext().getContentResolver().getType(imageUri);
					isPdfType = contentType != null && (contentType.equals("application/pdf") || contentType.equals("application/x-pdf"));
				} catch (Exception e) {
					isPdfType = false;
				}

				// PDF content always goes through a descriptor, even when a path exists, because
				// the PDF library is given a descriptor rather than a path.
				if(filePath == null || !(new File(filePath)).exists() || isPdfType) {
					parcelFileDescriptor = null;
					fileDescriptor = null;
					try {
						ContentResolver resolver = this.getContext().getContentResolver();
						parcelFileDescriptor = resolver.openFileDescriptor(imageUri, "r");
						fileDescriptor = parcelFileDescriptor.getFileDescriptor();
					} catch (Exception e) {
					}

					try {
						inputStream = this.getContext().getContentResolver().openInputStream(imageUri);
					} catch (Exception e) {
					}
				} else {
					fileDescriptor = null;
					parcelFileDescriptor = null;
				}
			}

			// Nothing readable at all: the remembered path is cleared so the same file is not
			// reopened automatically next time.
			if(inputStream == null && fileDescriptor == null && (filePath == null || !(new File(filePath)).exists())) {
				prefs.edit().remove("lastfilepathv1").commit();
				this.stillLoaded = true;
				OcrHost hostRef = this.host;
				if(hostRef != null) {
					hostRef.showAlert("Error", "Sorry, Lexio cannot access this image file.");
				}
				return;
			}

			boolean fromStream = inputStream != null || fileDescriptor != null;
			// args is non-null here, since imageUri can only be set from args; a PDF is detected
			// by the caller's flag, the MIME type or a ".pdf" name.
			boolean openAsPdf = args.getBoolean("isPDF") || isPdfType
					|| (imageUri.getLastPathSegment() != null && imageUri.getLastPathSegment().toLowerCase().endsWith(".pdf"));

			// Content without a recognisable type: sniff the "%PDF-" header
			if(!openAsPdf && isContent && inputStream != null) {
				// mark and reset let the five header bytes be read without using them up, so the
				// later decode still sees the whole stream.
				try {
					if(!inputStream.markSupported()) {
						inputStream = new BufferedInputStream(inputStream);
					}

					byte[] headerBytes = new byte[5];
					inputStream.mark(5);
					int bytesRead = 0;
					while(bytesRead < 5) {
						int read = inputStream.read(headerBytes, bytesRead, 5 - bytesRead);
						if(read <= 0) {
							break;
						}
						bytesRead += read;
					}

					inputStream.reset();
					if(bytesRead == 5 && headerBytes[0] == 37 && headerBytes[1] == 80 && headerBytes[2] == 68 && headerBytes[3] == 70 && headerBytes[4] == 45) {
						openAsPdf = true;
					}
				} catch (Exception e) {
				}
			}

			boolean outOfMemory = false;
			if(openAsPdf) {
				// The descriptor handed to the PDF document stays open for it
				ParcelFileDescriptor descriptorToClose = parcelFileDescriptor;
				try {
					this.pdfium = ((BelrarenDroid) this.getContext().getApplicationContext()).getPdfiumCore();
					ParcelFileDescriptor pdfDescriptor;
					if(!isContent) {
						// A plain file is opened with ParcelFileDescriptor.MODE_READ_ONLY.
						pdfDescriptor = ParcelFileDescriptor.open(new File(imageUri.getPath()), 268435456);
					} else {
						// Clearing descriptorToClose keeps the content descriptor out of the close
						// step below, because the PDF document keeps using it.
						descriptorToClose = null;
						pdfDescriptor = parcelFileDescriptor != null ? parcelFileDescriptor : this.getContext().getContentResolver().openFileDescriptor(imageUri, "r");
					}

					this.pdfDocument = this.pdfium.newDocument(pdfDescriptor);
					this.isPdf = true;
					this.pdfIsText = args.getBoolean("pdfIsText");
					if(this.pdfIsText) {
						this.refreshDemoState();
					}

					// Example: a device reporting 6 GiB of total memory gets pdfMaxScale 4; one
					// reporting 3 GiB keeps 3.
					this.pdfMaxScale = 3.0F;

					try {
						ActivityManager am = (ActivityManager) this.getContext().getSystemService("activity");
						ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
						am.getMemoryInfo(mi);
						if(mi.totalMem >= 4294967296L) {
							this.pdfMaxScale = 4.0F;
						}
					} catch (Exception e) {
					}

					this.pdfScale = this.pdfMaxScale;
					int startPage;
					// A text PDF resumes at the page saved for the same document URI in reader
					// preferences and is recorded as the latest file and as a recent bookmark.
					if(this.pdfIsText) {
						this.pdfDocumentUri = bookmarkPath;
						SharedPreferences readerPrefs = this.getContext().getSharedPreferences("readerprefs", 0);
						startPage = 0;

						if(this.pdfDocumentUri != null) {
							try {
								if(readerPrefs.getString("last_pdf_document_path", "").equals(this.pdfDocumentUri.toString())) {
									startPage = readerPrefs.getInt("last_pdf_document_page", 0);
								}
							} catch (Exception e) {
								startPage = 0;
							}
						}

						try {
							this.showPdfPage(startPage);
							if(this.pdfDocumentUri != null) {
								readerPrefs.edit().putString("lastfileuriv2", this.pdfDocumentUri.toString()).commit();
								BookmarkStorage recent = app.loadBookmarkStorage();
								Context recentContext = this.getContext();
								synchronized (recent) {
									DocumentBookmarks store = recent.bookmarks;
									if(store != null) {
										DocumentBookmarks.saveRecent(store, recentContext, this.pdfDocumentUri);
										recent.save();
									}
								}
							}
						} catch (Exception e) {
						}
					} else {
						startPage = 0;
						String lastPath = prefs.getString("lastfilepathv1", null);
						// A picture-only PDF resumes at the saved page only when it is the same
						// file and no saved instance state is being restored.
						if(lastPath != null && lastPath.equals(bookmarkPath.toString()) && restoredState == null) {
							startPage = prefs.getInt("last_pdf_page", 0);
						}
					}

					this.showPdfPage(startPage);
					if(openedFromReader) {
						try {
							this.getContext().getSharedPreferences("readerprefs", 0).edit().putString("lastfileuriv2", bookmarkPath.toString()).commit();
						} catch (Exception e) {
						}
					}
				} catch (Exception e) {
				}
				// Only a descriptor not handed to the PDF document is closed below.
				parcelFileDescriptor = descriptorToClose;
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				if(fileDescriptor != null) {
					BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
				} else if(inputStream != null) {
					BitmapFactory.decodeStream(inputStream, null, options);
				} else {
					BitmapFactory.decodeFile(filePath, options);
				}

				// The first sample size follows the larger side: under 4000 pixels decodes at full
				// size, under 8000 at half, otherwise at a quarter; for example 5000x3000 starts
				// at 2 and 9000x6000 at 4.
				int sampleSize = 2;
				int outHeight = options.outHeight;
				int outWidth;
				if(outHeight < 8000 && (outWidth = options.outWidth) < 8000) {
					if(outHeight < 4000 && outWidth < 4000) {
						sampleSize = 1;
					}
				} else {
					sampleSize = 4;
				}

				// Each OutOfMemoryError doubles the sample size and tries again up to 8; any other
				// exception also moves on to the next size, and a decode that returns without
				// throwing ends the loop even if it gave null.
				for(; sampleSize <= 8; sampleSize *= 2) {
					BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
					decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
					decodeOptions.inSampleSize = sampleSize;
					try {
						if(inputStream != null) {
							// A null result from the stream is tried again from the descriptor
							// when one is open.
							if((this.stillBitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions)) == null && fileDescriptor != null) {
								this.stillBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, decodeOptions);
							}
							break;
						}

						this.stillBitmap = BitmapFactory.decodeFile(filePath, decodeOptions);
						break;
					} catch (OutOfMemoryError e) {
						outOfMemory = true;
					} catch (Exception e) {
					}
				}
			}

			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}

			if(parcelFileDescriptor != null) {
				try {
					parcelFileDescriptor.close();
				} catch (Exception e) {
				}
			}

			Bitmap loadedBitmap = this.stillBitmap;
			// Only a failure caused by memory gets the out-of-memory alert; other failures reach
			// the generic load-failed alert below.
			if(loadedBitmap == null && outOfMemory) {
				prefs.edit().remove("lastfilepathv1").commit();
				this.stillLoaded = true;
				OcrHost hostRef = this.host;
				if(hostRef != null) {
					hostRef.showAlert("Out of memory", "Sorry, your device does not have enough free memory to open this image file.");
				}
				return;
			}

			this.bookmarkUri = bookmarkPath;
			if(loadedBitmap != null) {
				// A PDF has no EXIF data, so this call only records the bitmap's size; images read
				// their EXIF orientation from the URI or the file path.
				if(this.isPdf) {
					this.readExifOrientation(null, null);
				} else if(fromStream) {
					this.readExifOrientation(imageUri, null);
				} else {
					this.readExifOrientation(null, filePath);
				}
			}

			this.stillLoaded = true;
			if(this.stillBitmap == null) {
				prefs.edit().remove("lastfilepathv1").commit();
				OcrHost hostRef = this.host;
				if(hostRef != null) {
					hostRef.showAlert("Image Load Failed", "Sorry, this image file cannot be opened (possibly due to a lack of available memory) or is in an unsupported format.");
				}
				return;
			}
		}

		// Macro and continuous focus start from engine settings; the text recognizer always starts
		// with continuous focus.
		if(BelrarenEngineApi.getEngineLongValue(this.engine, 682L) != 0L) {
			macroMode = true;
		}

		if(useTextRecognizer || BelrarenEngineApi.getEngineLongValue(this.engine, 833L) != 0L) {
			continuousFocus = true;
		}

		// Invert and orientation choices survive recreation only if the user had set them.
		if(restoredState != null) {
			if(restoredState.containsKey("last_orient")) {
				orientSet = true;
				orientVertical = restoredState.getBoolean("last_orient");
			}

			if(restoredState.containsKey("last_invert")) {
				invertSet = true;
				invertColors = restoredState.getBoolean("last_invert");
			}
		}
	}

	/**
	 * Picks a camera preview size no wider than 960 pixels. The first pass keeps sizes whose
	 * aspect ratio is within 0.1 of the requested one and takes the one whose height is closest;
	 * bestRatioDiff holds that height difference. For a 1920x1080 request, 960x540 is taken while
	 * 640x480 (ratio 1.33) and 1280x720 (too wide) are skipped. Returns null when sizes is null or
	 * every size is wider than 960.
	 */
	public static Camera.Size chooseBestPreviewSize(int desiredWidth, int desiredHeight, List sizes) {
		double desiredRatio = (double)desiredWidth / desiredHeight;
		Camera.Size bestSize = null;
		if(sizes == null) {
			return null;
		}
		double bestHeightDiff = Double.MAX_VALUE;
		double bestRatioDiff = Double.MAX_VALUE;
		for(Camera.Size size : (List<Camera.Size>) sizes) {
			int width = size.width;
			if(width > 960 || Math.abs((double)width / size.height - desiredRatio) > 0.1 || !(Math.abs(size.height - desiredHeight) < bestRatioDiff)) {
				continue;
			}
			bestRatioDiff = Math.abs(size.height - desiredHeight);
			bestSize = size;
		}

		// No size with a matching aspect ratio: take the closest height
		if(bestSize == null) {
			for(Camera.Size size : (List<Camera.Size>) sizes) {
				if(size.width > 960 || !(Math.abs(size.height - desiredHeight) < bestHeightDiff)) {
					continue;
				}
				bestHeightDiff = Math.abs(size.height - desiredHeight);
				bestSize = size;
			}
		}

		return bestSize;
	}

	// NV21 camera frame to ARGB pixels (BT.601), in plain Java: RenderScript has no host support
	public static int[] yuvToRgb(Context context, int width, int height, byte[] data) {
		int[] argb = new int[width * height];
		for(int y = 0; y < height; y++) {
			for(int x = 0; x < width; x++) {
				int luma = Math.max(0, (data[y * width + x] & 0xff) - 16);
				// NV21 stores a full-size luma plane followed by interleaved V and U bytes, one
				// pair for each 2x2 block; for pixel (3, 5) in an 8x6 frame the pair starts at 48
				// + 2*8 + 2 = 66.
				int uv = width * height + (y >> 1) * width + (x & ~1);
				int v = (data[uv] & 0xff) - 128;
				int u = (data[uv + 1] & 0xff) - 128;
				int r = (int) (1.164f * luma + 1.596f * v);
				int g = (int) (1.164f * luma - 0.813f * v - 0.391f * u);
				int b = (int) (1.164f * luma + 2.018f * u);
				argb[y * width + x] = 0xff000000 | Math.max(0, Math.min(255, r)) << 16 | Math.max(0, Math.min(255, g)) << 8 | Math.max(0, Math.min(255, b));
			}
		}
		return argb;
	}

	/**
	 * A drawable of 0 keeps the button's current icon and changes only its label.
	 */
	public static void setButtonIconAndText(Button labelButton, int drawable, String label) {
		if(drawable != 0) {
			labelButton.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
		}
		labelButton.setText(label);
	}

	/**
	 * Runs recognition of one frame on AsyncTask's serial executor, so frames are handled one at a
	 * time in the order they arrive; nothing is queued once the camera is gone.
	 */
	public final void sendFrameForOcr(byte[] data) {
		if(camera != null && data != null) {
			AsyncTask.SERIAL_EXECUTOR.execute(new TaskRunnable(this, data, (byte)9, false));
		}
	}

	/**
	 * Builds the screen rectangle used to place the popup. With a tapped character and
	 * wholeSelection false it is that one character; otherwise the selection handle's [start, end)
	 * pair is read, and wholeSelection joins the first and last characters while false uses only
	 * the first. The result is moved into popup coordinates by removing the overlay's position and
	 * adding popupOffsetY, and it is empty when there is no selection handle or the overlay has no
	 * rectangle for the character.
	 */
	public final Rect getFocusRect(boolean wholeSelection) {
		CardRef reader = this.selectionHandle;
		if(reader == null) {
			return new Rect();
		}
		int startIdx = this.selectedCharIndex;
		int endIdx;
		if(startIdx >= 0 && !wholeSelection) {
			endIdx = startIdx;
		} else {
			int[] indices = new int[2];
			BelrarenEngineApi.setCardRefIntArray(reader, indices);
			endIdx = indices[0];
			if(wholeSelection) {
				int last = indices[1] - 1;
				startIdx = endIdx;
				endIdx = last;
			} else {
				startIdx = endIdx;
			}
		}

		RectF location = this.overlayView.charRectAtPos(startIdx);
		if(location == null) {
			return new Rect();
		}
		if(endIdx != startIdx) {
			RectF endLocation = this.overlayView.charRectAtPos(endIdx);
			if(endLocation != null) {
				location.union(endLocation);
			}
		}

		// popupOffsetY is added because the popup window starts above the picture by that many
		// pixels.
		location.offset(-this.overlayView.getLeft(), -this.overlayView.getTop() + popupOffsetY);
		return new Rect((int)location.left, (int)location.top, (int)location.right, (int)location.bottom);
	}

	/**
	 * Gives the OCR region in view pixels. In crop mode the image-space cropRect is shifted by h()
	 * and then multiplied by c() horizontally and d() vertically. Otherwise the box is centred and
	 * then moved by the centre's distance from 0.5: with a width of 1000 and focusWidth 0.6 the
	 * border is 200, so the box runs 200..800 at centre 0.5 and 300..900 at centre 0.6.
	 */
	public final Rect getCropRect(int surfaceWidth, int surfaceHeight) {
		if(cropMode) {
			Rect result = new Rect(cropRect);
			PointF scrollPos = stillImageView.h();
			float left = result.left;
			float scrollX = scrollPos.x;
			int shiftedLeft = result.left = (int)(left - scrollX);
			result.right = (int)(result.right - scrollX);
			float top = result.top;
			float scrollY = scrollPos.y;
			result.top = (int)(top - scrollY);
			result.bottom = (int)(result.bottom - scrollY);
			result.left = (int)(stillImageView.c() * shiftedLeft);
			float right = result.right;
			result.right = (int)(stillImageView.c() * right);
			float shiftedTop = result.top;
			result.top = (int)(stillImageView.d() * shiftedTop);
			float bottom = result.bottom;
			result.bottom = (int)(stillImageView.d() * bottom);
			return result;
		}
		Rect result = new Rect();
		double width = surfaceWidth;
		int borderX = (int)((1.0 - focusWidth) * width) / 2;
		double height = surfaceHeight;
		int borderY = (int)((1.0 - focusHeight) * height) / 2;
		double centerX = this.focusCenterX;
		result.left = (int)(borderX - (0.5 - centerX) * width);
		result.right = (int)(surfaceWidth - borderX - (0.5 - centerX) * width);
		double centerY = this.focusCenterY;
		result.top = (int)(borderY - (0.5 - centerY) * height);
		result.bottom = (int)(surfaceHeight - borderY - (0.5 - centerY) * height);
		return result;
	}

	@Override
	public final boolean dismissPopup() {
		CardRef reader = this.selectionHandle;
		if(reader != null) {
			plecoengineJNI.aoa(CardRef.getCPtr(reader), 0L, 0, 0, 0L);
		}

		BelrarenPopupReaderView popup = this.popupReader;
		if(popup != null) {
			popup.stopSpeech();
		}

		PopupWindow window = this.popupWindow;
		boolean dismissed;
		if(window != null) {
			window.dismiss();
			this.popupWindow = null;
			dismissed = true;
		} else {
			dismissed = false;
		}

		this.refresh();
		return dismissed;
	}

	public final Context getAppContext() {
		return this.getContext().getApplicationContext();
	}

	/**
	 * Adds the definition panel's height, when it is visible, to the height of whichever toolbar
	 * is active (still or live); setFocusSize and interceptTouch treat this as the covered strip
	 * at the bottom.
	 */
	public final float getBottomBarHeight() {
		return (definitionPanel.getVisibility() == View.VISIBLE ? 0.0F + definitionPanel.getLayoutParams().height : 0.0F)
				+ (stillLoaded ? stillToolbar.getLayoutParams().height : liveToolbar.getLayoutParams().height);
	}

	/**
	 * Chooses the camera focus mode in priority order: macro, then continuous picture or video
	 * when continuous focus is on, then auto, infinity and finally "fixed". Every branch needs
	 * both the user's choice and the camera's support flag.
	 */
	public final String getFocusModeName() {
		if(this.macroMode && this.macroSupported) {
			return "macro";
		}
		boolean continuous = this.continuousFocus;
		if(continuous && this.continuousPictureSupported) {
			return "continuous-picture";
		}
		if(continuous && this.continuousVideoSupported) {
			return "continuous-video";
		}
		if(this.autoFocusSupported) {
			return "auto";
		}
		if(this.infinitySupported) {
			return "infinity";
		}
		return "fixed";
	}

	@Override
	public final Rect getStartRect() {
		return getFocusRect(true);
	}

	@Override
	public final void showCategoryPicker() {
		CategoryPickerFragment categoryFragment = new CategoryPickerFragment();
		Bundle args = new Bundle();
		args.putBoolean("categorySkipRoot", true);
		args.putBoolean("categoryShowCreateNew", true);
		categoryFragment.setArguments(args);
		OcrHost hostRef = this.host;
		if(hostRef.isSupportedByHost()) {
			categoryFragment.setTargetFragment((androidx.fragment.app.Fragment) hostRef.getOcrCallbacks(), 0);
			hostRef.openFragment(categoryFragment);
		}
	}

	@Override
	public final boolean interceptTouch(MotionEvent event) {
		if((stillLoaded || stillPreviewing) && cropMode) {
			if(event.getActionMasked() == 0) {
				touchDownX = event.getX();
				touchDownY = event.getY();
				downEvent = MotionEvent.obtain(event);
				float topBar = getActionBarHeight();
				float bottomBar = getBottomBarHeight();
				Point screenSize = new Point();
				host.getWindowManager2().getDefaultDisplay().getSize(screenSize);
				float screenWidth = screenSize.x;
				float screenHeight = screenSize.y;
				float x = touchDownX;
				if(!(x < 0.0F) && !(x > screenWidth - 0.0F)) {
					float y = touchDownY;
					if(!(y < topBar) && !(y > screenHeight - bottomBar)) {
						touchPending = true;
						return false;
					}
				}
			} else if(touchPending) {
				if(touchActive) {
					touchPending = false;
					return false;
				}
				if(event.getActionMasked() == 5) {
					stillImageView.dispatchTouchEvent(downEvent);
					stillImageView.dispatchTouchEvent(event);
					touchPending = false;
					return true;
				}
				if(event.getActionMasked() == 2 && event.getPointerId(0) == 0) {
					float dx = touchDownX - event.getX();
					float dy = touchDownY - event.getY();
					if((float) Math.sqrt(dy * dy + dx * dx) > touchSlop) {
						stillImageView.dispatchTouchEvent(downEvent);
						stillImageView.dispatchTouchEvent(event);
						touchPending = false;
						return true;
					}
				} else if(event.getActionMasked() == 1 || event.getActionMasked() == 3) {
					touchPending = false;
				}
			}
		}
		return false;
	}

	/**
	 * In live crosshair mode the text comes from the mini view. Otherwise, when engine setting 687
	 * is on, each call adds the current ocrText to accumulatedText on a new line and returns the
	 * whole of it; for example "甲" and then "乙" give "甲\n乙". Because of this, every call appends
	 * once more, including calls made only to read the text.
	 */
	public final String getOcrText(boolean copyToClipboard) {
		String text;
		if(!stillLoaded && crosshairMode) {
			text = BelrarenEngineApi.getMiniViewText(miniView, false, false);
		} else {
			text = null;
		}
		String currentText = this.ocrText;
		if(text == null) {
			if(BelrarenEngineApi.getEngineLongValue(engine, 687L) != 0L) {
				if(accumulatedText != null) {
					text = StringUtils2.append(new StringBuilder(), accumulatedText, "\n", currentText);
					accumulatedText = text;
				} else {
					accumulatedText = currentText;
					text = currentText;
				}
			} else {
				text = currentText;
			}
		}
		if(copyToClipboard) {
			((ClipboardManager) getContext().getSystemService("clipboard"))
					.setPrimaryClip(ClipData.newPlainText("Belraren OCR", text));
		}
		return text;
	}

	/**
	 * Finds where the headword starts in the result text. With span text carried over, that is
	 * simply the prefix length. Otherwise two values from the image's native size object are
	 * halved to make a point, the transform's two values are subtracted when a transform is given,
	 * and the native lookup's index is used when it is not negative; otherwise the offset is 0.
	 */
	public final int getHeadwordOffset(OcrRawResults ocrResult, NativeOcrHandle transform) {
		int offset = 0;
		if(ocrResult != null && ocrResult.getImage() != null) {
			String prefix = this.spanPrefixText;
			if(prefix != null) {
				return prefix.length();
			}
			// Look up the character nearest the image centre
			float[] screenCenter = new float[2];
			OcrImage image = ocrResult.getImage();
			long sizePtr = plecoocrJNI.ga(image.swigCPtr, image);
			OcrSize size = null;
			OcrSize imageSize;
			if(sizePtr == 0L) {
				imageSize = null;
			} else {
				imageSize = new OcrSize();
				imageSize.swigCPtr = sizePtr;
			}
			screenCenter[0] = plecoocrJNI.fr(imageSize.swigCPtr, imageSize) / 2.0F;
			OcrImage image2 = ocrResult.getImage();
			long sizePtr2 = plecoocrJNI.ga(image2.swigCPtr, image2);
			if(sizePtr2 != 0L) {
				size = new OcrSize();
				size.swigCPtr = sizePtr2;
			}
			screenCenter[1] = plecoocrJNI.ft(size.swigCPtr, size) / 2.0F;
			if(transform != null) {
				screenCenter[0] = (float) (screenCenter[0] - plecoocrJNI.gt(transform.nativeHandle, transform));
				screenCenter[1] = (float) (screenCenter[1] - plecoocrJNI.gv(transform.nativeHandle, transform));
			}
			long pointPtr = plecoocrJNI.fn();
			OcrPoint point = new OcrPoint();
			point.swigCMemOwn = true;
			point.swigCPtr = pointPtr;
			plecoocrJNI.fj(pointPtr, point, screenCenter[0]);
			float centerY = screenCenter[1];
			plecoocrJNI.fl(point.swigCPtr, point, centerY);
			int index = plecoocrJNI.jh(ocrResult.swigCPtr, ocrResult, point.swigCPtr, point, true);
			if(index >= 0) {
				offset = index;
			}
			String prefix2 = this.spanPrefixText;
			if(prefix2 != null) {
				return prefix2.length() + offset;
			}
		}
		return offset;
	}

	/**
	 * Gives the OCR region in image pixels: crop mode returns a copy of cropRect; otherwise the
	 * view-space focus box is divided by c(), shifted by h() and clipped to the image, so a region
	 * partly off the picture shrinks to the part on it.
	 */
	public final Rect getImageCropRect() {
		float scale = stillImageView.c();
		float viewWidth = stillImageView.getWidth();
		float viewHeight = stillImageView.getHeight();
		PointF scrollPos = stillImageView.h();
		float x = scrollPos.x;
		float y = scrollPos.y;
		int imageWidth = this.stillWidth;
		int imageHeight = this.stillHeight;
		if(cropMode) {
			return new Rect(cropRect);
		}
		Rect rect = getCropRect((int) viewWidth, (int) viewHeight);
		rect.left = (int) (rect.left / scale + x);
		rect.top = (int) (rect.top / scale + y);
		rect.right = (int) (rect.right / scale + x);
		rect.bottom = (int) (rect.bottom / scale + y);
		rect.intersect(new Rect(0, 0, imageWidth, imageHeight));
		return rect;
	}

	@Override
	public final void clearSelection() {
		selectedCharIndex = -1;
		refresh();
	}

	/**
	 * Zero when the context is not an AppCompatActivity; setFocusSize and interceptTouch use this
	 * as the top margin.
	 */
	public final float getActionBarHeight() {
		if(this.getContext() instanceof AppCompatActivity) {
			return ((AppCompatActivity) this.getContext()).getSupportActionBar().getHeight();
		}
		return 0.0F;
	}

	/**
	 * Adds the current mini-view entry as a flashcard, or opens the entry editor instead. catId -1
	 * means the default category. Returns the native or service result for a direct add, and 0
	 * when the editor was opened or nothing was done, for example with no mini view or in demo
	 * mode.
	 */
	public final int createFlashcard(int catId, boolean quiet, boolean forceEditor) {
		if(this.miniView != null && !this.demoMode) {
			EngineHandle settings = this.engine;
			// Unless setting 613 is on or a support license exists, the chosen category is stored
			// in setting 83, which later lookups use as the default category.
			if(catId != -1 && BelrarenEngineApi.getEngineLongValue(settings, 613L) == 0L && !BelrarenDroid.hasSupportLicense()) {
				BelrarenEngineApi.setEngineLongPair(settings, 83L, catId);
			}

			int fromDictionary;
			int showEditor;
			if(!forceEditor) {
				ErrorKind creationMode;
				try {
					creationMode = ErrorKind.forNumber((int) BelrarenEngineApi.getEngineLongValue(settings, 688L));
				} catch (IllegalArgumentException e) {
					creationMode = ErrorKind.UNKNOWN_TRUNCATE;
				}

				ErrorKind edit = ErrorKind.UNKNOWN_CUSTOM_CARD;
				ErrorKind editFromDictionary = ErrorKind.UNKNOWN_CUSTOM_DICT_CARD;
				// Creation mode: any mode other than the two custom ones adds directly; the
				// custom-card mode, or the dictionary mode when dictionary cards cannot be made,
				// opens a blank editor; the dictionary mode with permission opens the editor
				// filled from the dictionary.
				if(creationMode != edit && creationMode != editFromDictionary) {
					showEditor = 0;
					fromDictionary = showEditor;
				} else if(creationMode != editFromDictionary || !BelrarenEngineApi.canCreateDictCards(settings)) {
					fromDictionary = 0;
					showEditor = 1;
				} else {
					showEditor = 1;
					fromDictionary = showEditor;
				}
			} else {
				fromDictionary = 0;
				showEditor = 1;
			}

			OcrHost hostRef = this.host;
			// The direct add is also used when the native mini-view check returns true or there is
			// no lookup text for the editor.
			if(showEditor == 0 || plecoengineJNI.akg(SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniView)) || this.lookupText == null) {
				boolean useService = BelrarenDroid.hasSupportLicense();
				SWIGTYPE_p__BelrarenMiniView view = this.miniView;
				int result;
				if(useService) {
					DefinitionInfo definition = BelrarenEngineApi.wrapMiniViewChild(view);
					BelrarenDroid appContext = (BelrarenDroid) this.getAppContext();
					Context context = this.getContext();
					// Flag 2 is the quiet variant of the service call, matching the no-prompt card
					// type used on the native path.
					int flags = quiet ? 2 : 0;
					ViewTask callback = new ViewTask(this, (byte) 0);
					result = appContext.createAnkiNoteDefault(context, engine, definition, -1, flags, null, callback);
				} else {
					result = BelrarenEngineApi.miniViewQueryWithType(view, quiet ? CardTypes.ADD_TO_FLASH_NO_PROMPT : CardTypes.ADD_TO_FLASH, catId);
					if(result > 0) {
						// A negative category other than -3 is replaced by the stored default from
						// setting 83 for the feedback view.
						int category = catId < 0 && catId != -3 ? (int) BelrarenEngineApi.getEngineLongValue(settings, 83L) : catId;
						BelrarenDroid.showMiniView(this.getContext(), hostRef.getOcrCallbacks(), result, category, this.miniView, new MultiRoleDelegate(this, (byte) 17));
						this.updateFlashcardIcon();
					}
				}
				return result;
			}

			EditEntryFragment dialogFragment = new EditEntryFragment();
			Bundle args = new Bundle();
			if(catId != -1) {
				args.putInt("new_card_category", catId);
			} else {
				args.putInt("new_card_category", (int) BelrarenEngineApi.getEngineLongValue(settings, 83L));
			}

			args.putBoolean("show_category", true);
			if(fromDictionary != 0) {
				SWIGTYPE_p__EditEntryInfo info = BelrarenEngineApi.getEditEntryInfo(settings, 4096L);
				args.putBoolean("create_card_from_dict", true);
				args.putParcelable("edit_info", info);
			} else {
				args.putInt("card_id", -1);
				if(BelrarenEngineApi.isCantoneseEnabled(settings)) {
					args.putBoolean("show_cantonese", true);
				}
			}

			args.putString("initial_chars_to_breakdown", this.lookupText);
			dialogFragment.setArguments(args);
			if(hostRef.isSupportedByHost()) {
				hostRef.openFragment(dialogFragment);
			}
		}

		return 0;
	}

	/**
	 * With useTts and speech enabled, the whole OCR text is spoken (note that getOcrText may add
	 * to the accumulation). Otherwise the mini-view entry is spoken, with flag 4 when setting 987
	 * is on.
	 */
	public final void playAudio(boolean useTts) {
		if(demoMode) {
			BelrarenDroid.showCharSequenceDialog(getContext(), "Demo Version",
					"Sorry, playing audio is not supported in the demo version of the OCR module.");
			return;
		}
		int flags = 0;
		EngineHandle settings = this.engine;
		if(useTts && BelrarenEngineApi.isTtsEnabled(settings)) {
			((BelrarenDroid) getContext().getApplicationContext()).startSpeechPlayback(getContext(), getOcrText(false), null, null, 0);
			return;
		}
		if(miniView != null) {
			int speakAll = BelrarenEngineApi.getEngineLongValue(settings, 987L) != 0L ? 1 : 0;
			BelrarenDroid appContext = (BelrarenDroid) getContext().getApplicationContext();
			Context context = getContext();
			SWIGTYPE_p__BelrarenMiniView view = miniView;
			appContext.startSpeechPlayback(context, view, null, null, 65535, 0, speakAll != 0 ? 4 : flags);
		}
	}

	/**
	 * Three ways to pick a category: the license path goes through the service note call, setting
	 * 611 opens the category picker fragment, and otherwise a plain list dialog of categories is
	 * built from the native card store.
	 */
	public final void showCategoryDialog() {
		if(BelrarenDroid.hasSupportLicense()) {
			DefinitionInfo definition = BelrarenEngineApi.wrapMiniViewChild(this.miniView);
			BelrarenDroid appContext = (BelrarenDroid) this.getAppContext();
			Context context = this.getContext();
			ViewTask callback = new ViewTask(this, (byte) 1);
			appContext.createAnkiNoteDefault(context, this.engine, definition, -1, 1, null, callback);
			return;
		}
		EngineHandle settings = this.engine;
		if(BelrarenEngineApi.getEngineLongValue(settings, 611L) != 0L) {
			CategoryPickerFragment categoryFragment = new CategoryPickerFragment();
			Bundle args = new Bundle();
			args.putBoolean("categorySkipRoot", true);
			args.putBoolean("categoryShowCreateNew", true);
			categoryFragment.setArguments(args);
			OcrHost hostRef = this.host;
			if(hostRef.isSupportedByHost()) {
				categoryFragment.setTargetFragment((androidx.fragment.app.Fragment) hostRef.getOcrCallbacks(), 0);
				hostRef.openFragment(categoryFragment);
			}
			return;
		}

		CardHandle categoryStore = BelrarenEngineApi.createCardHandleFromEngine(settings);
		int[] categoryIds = BelrarenEngineApi.getCardIntRange(categoryStore, 8, -1);
		int defaultCatId = (int) BelrarenEngineApi.getEngineLongValue(settings, 83L);
		CharSequence[] categoryNames = new CharSequence[categoryIds.length];
		for(int i = 0; i < categoryIds.length; i++) {
			String name = BelrarenEngineApi.getCardLabel(categoryStore, categoryIds[i]);
			if(categoryIds[i] == defaultCatId) {
				name = StringUtils2.concat("", name);
			}
			categoryNames[i] = name;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
		if(BelrarenEngineApi.getEngineLongValue(settings, 613L) != 0L) {
			builder.setTitle(this.getResources().getString(R.string.choose_category_nonsticky_prompt));
		} else {
			builder.setTitle(this.getResources().getString(R.string.choose_category_prompt));
		}

		builder.setItems(categoryNames, new ClickHandler(this, categoryIds, categoryStore, (byte) 3));
		Dialog dialog = builder.create();
		// A dialog shown from a Service has no activity window, so it needs the overlay window
		// type.
		if(this.getContext() instanceof Service) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}

		dialog.show();
	}

	@Override
	public final String getSelectedText() {
		if(this.ocrText != null) {
			CardRef reader = this.selectionHandle;
			if(reader != null) {
				int[] indices = new int[2];
				BelrarenEngineApi.setCardRefIntArray(reader, indices);
				if(indices[1] <= this.ocrText.length()) {
					return this.ocrText.substring(indices[0], indices[1]);
				}
			}
		}
		return null;
	}

	/**
	 * Turns the still image by 90 degrees and wraps the angle into 0..270; for example 270 + 90
	 * becomes 0 and 0 - 90 becomes 270. In crop mode the crop is reset to the whole image, because
	 * the old coordinates no longer fit the rotated size, and updateFocusArea then runs OCR again.
	 */
	public final void rotateStill(boolean counterClockwise) {
		int rotation = this.stillRotation;
		if(counterClockwise) {
			rotation -= 90;
			this.stillRotation = rotation;
		} else {
			rotation += 90;
			this.stillRotation = rotation;
		}
		if(rotation >= 360) {
			this.stillRotation = rotation - 360;
		} else if(rotation < 0) {
			this.stillRotation = rotation + 360;
		}
		rotateBitmap();
		stillImageView.setImageBitmap(rotatedBitmap);
		if(cropMode) {
			Rect rect = this.cropRect;
			if(rect != null) {
				rect.top = 0;
				rect.left = 0;
				rect.right = stillWidth;
				rect.bottom = stillHeight;
			}
		}
		updateFocusArea();
	}

	/**
	 * Renders one PDF page into stillBitmap and makes the crop cover the whole render. The scale
	 * is capped so that width times height times scale squared stays near 24 megapixels: a
	 * 612x792-point page allows about 7.2, so it keeps pdfMaxScale 3, while a 3000x4000-point page
	 * gets about 1.45. The last argument depends on whether engine setting 360 is positive.
	 */
	public final void showPdfPage(int page) {
		if(isPdf) {
			AddOnUpdateCheck document = pdfDocument;
			if(document != null) {
				PdfiumCore core = pdfium;
				core.openPage(document, page);
				int pageWidth = core.getPageWidthPoint(pdfDocument, page);
				int pageHeight = core.getPageHeightPoint(pdfDocument, page);
				float maxScale = pdfMaxScale;
				if(maxScale > 0.0F) {
					// Keep the rendered page within about 24 megapixels
					pdfScale = Math.min(maxScale, (float) Math.sqrt(2.5165824E07 / Math.max(1.0, (double) pageWidth * pageHeight)));
				}
				stillBitmap = core.renderPageBitmap(pdfDocument, page, pdfScale, BelrarenEngineApi.getEngineLongValue(engine, 360L) > 0L);
				pageIndex = page;
				float scale;
				cropRect = new Rect(0, 0, (int) (pageWidth * (scale = pdfScale)), (int) (pageHeight * scale));
				updateMenuAlpha();
			}
		}
	}

	/**
	 * Posts the opener's task to its handler and blocks until that task notifies the opener's
	 * monitor; if the post fails it returns at once. The wait has no timeout, and an interrupt
	 * simply ends it.
	 */
	public final void openCameraSync() {
		CameraOpener opener = cameraOpener;
		if(opener == null) {
			opener = new CameraOpener(this);
			cameraOpener = opener;
		}
		synchronized (opener) {
			CameraOpener current = cameraOpener;
			if(current.handler.post(new TaskRunnable2(current, (byte) 19))) {
				try {
					current.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Applies the focus box again with the current fractions and, in crop mode, redraws the crop
	 * frame.
	 */
	public final void refreshOverlay() {
		this.setFocusSize(focusWidth, focusHeight);
		if(this.cropMode) {
			this.overlayView.requestDraw();
		}
	}

	/**
	 * Applies a finished recognition result. With null data it only clears the overlay. Otherwise
	 * it may update the auto-detected inversion, puts any span prefix in front, finds the headword
	 * position, resets the headword fields and calls selectOcrText, which fills them in again, and
	 * only after that pushes the result and headword to the overlay. This order matters because
	 * the overlay reads the headword fields that selectOcrText has just set.
	 */
	public final void showOcrResults(OcrRawResults ocrData, NativeOcrHandle viewMapping) {
		OCROverlayViewNew overlay = this.overlayView;
		if(overlay == null) {
			return;
		}
		if(ocrData != null) {
			String fixedResult = plecoocrJNI.jd(ocrData.swigCPtr, ocrData);
			int adjustedOffset = 0;
			if(!this.invertSet) {
				this.invertColors = plecoocrJNI.ic(ocrData.swigCPtr, ocrData);
			}

			this.updateInvertOrientIcons();
			if(this.spanning && this.spanPrefixText != null) {
				fixedResult = StringUtils2.append(new StringBuilder(), this.spanPrefixText, fixedResult);
			} else {
				this.overlayView.hideCrosshairs = false;
			}

			String cleanedText;
			if(fixedResult != null) {
				cleanedText = fixedResult.replaceAll("", "");
			} else {
				cleanedText = null;
			}

			int headwordPos = this.getHeadwordOffset(ocrData, viewMapping);
			int cleanedPos;
			// headwordPos indexes the raw text, and cleanedPos is the same position measured in
			// the cleaned text, since the lookup runs on cleanedText.
			if(headwordPos > 0) {
				cleanedPos = fixedResult.substring(0, headwordPos > fixedResult.length() ? fixedResult.length() : headwordPos).replaceAll("", "")
						.length();
			} else {
				cleanedPos = headwordPos;
			}

			// Out-of-range positions fall back to 0 so that later substring calls stay within the
			// text.
			if(fixedResult == null || headwordPos < 0 || headwordPos >= fixedResult.length()) {
				headwordPos = 0;
			}

			int selectEnd = cleanedText == null || cleanedPos < 0 || cleanedPos >= cleanedText.length() ? 0 : cleanedPos;
			this.highlightStart = headwordPos;
			this.autoAdded = false;
			this.headwordOffset = 0;
			this.headwordLength = 0;
			this.headwordText = null;
			this.selectOcrText(cleanedText, headwordPos, selectEnd, true);
			this.recognizedText = cleanedText;
			this.lookupText = cleanedText;
			this.ocrText = fixedResult;
			this.lastResults = ocrData;
			this.overlayView.glOCR = this.useTextRecognizer && !this.backgroundRecognizer;
			this.overlayView.bdOCR = this.backgroundRecognizer;
			OCROverlayViewNew view = this.overlayView;
			view.snapMode = this.snapMode;
			view.updateResults(ocrData);
			if(viewMapping != null) {
				this.overlayView.updateTransform(viewMapping, 0);
			}

			int length = this.headwordLength;
			int offset = this.headwordOffset;
			String text = this.headwordText;
			String prefix = this.spanPrefixText;
			// Headword offsets count from the end of the carried-over span text
			if(prefix != null) {
				offset -= prefix.length();
				if(offset < 0) {
					length += offset;
					if(length < 0) {
						length = 0;
					}
				} else {
					adjustedOffset = offset;
				}
			} else {
				adjustedOffset = offset;
			}

			this.overlayView.updateHeadwordLenOffsetText(length, adjustedOffset, text);
			this.overlayView.requestDraw();
			return;
		}
		overlay.updateResults(null);
		this.overlayView.requestDraw();
	}

	/**
	 * Only the live mode changes anything. There are four layouts: snap running, snap paused
	 * (shows copy and share), live running (focus and span text buttons), and paused or capturing
	 * (the paused toolbars, with focus and span while capturing or the reader button while
	 * paused). The pause label reads capture/resume in snap mode and pause/resume otherwise, and
	 * it is left unchanged while capturing.
	 */
	public final void updateButtonVisibility() {
		if(!this.stillLoaded) {
			this.copyTextButton.setVisibility(GONE);
			this.shareTextButton.setVisibility(GONE);
			boolean snap = this.snapMode;
			if(snap && !this.paused) {
				this.focusTextButton.setVisibility(GONE);
				this.spanTextButton.setVisibility(GONE);
				this.pausedToolbar.setVisibility(GONE);
				this.pausedActionsBar.setVisibility(GONE);
			} else if(snap && this.paused) {
				this.focusTextButton.setVisibility(GONE);
				this.spanTextButton.setVisibility(GONE);
				this.pausedToolbar.setVisibility(GONE);
				this.pausedActionsBar.setVisibility(GONE);
				this.copyTextButton.setVisibility(VISIBLE);
				this.shareTextButton.setVisibility(VISIBLE);
			} else if(!this.paused && !this.capturing) {
				this.focusTextButton.setVisibility(VISIBLE);
				this.spanTextButton.setVisibility(VISIBLE);
				this.pausedToolbar.setVisibility(GONE);
				this.pausedActionsBar.setVisibility(GONE);
			} else {
				this.focusTextButton.setVisibility(GONE);
				this.spanTextButton.setVisibility(GONE);
				this.pausedToolbar.setVisibility(VISIBLE);
				this.pausedActionsBar.setVisibility(VISIBLE);
				View focus = this.focusButton;
				if(this.capturing) {
					focus.setVisibility(VISIBLE);
					this.spanButton.setVisibility(VISIBLE);
					this.readerButton.setVisibility(GONE);
				} else {
					focus.setVisibility(GONE);
					this.spanButton.setVisibility(GONE);
					this.readerButton.setVisibility(VISIBLE);
				}
			}

			if(snap) {
				if(this.paused) {
					setButtonIconAndText(this.pauseTextButton, R.drawable.ocrplay_whiteopaque, "resume");
					return;
				}
				setButtonIconAndText(this.pauseTextButton, R.drawable.ocrpause_whiteopaque, "capture");
				return;
			}

			if(!this.capturing) {
				if(this.paused) {
					setButtonIconAndText(this.pauseTextButton, R.drawable.ocrplay_whiteopaque, "resume");
					return;
				}
				setButtonIconAndText(this.pauseTextButton, R.drawable.ocrpause_whiteopaque, "pause");
			}
		}
	}

	@Override
	public final RectF getToolbarBounds() {
		View toolbar;
		if(stillLoaded) {
			toolbar = stillToolbar;
		} else {
			toolbar = liveToolbar;
		}
		int[] location = new int[2];
		toolbar.getLocationOnScreen(location);
		int left = location[0];
		float top = location[1];
		float right = toolbar.getWidth() + left;
		int topInt = location[1];
		float bottom = toolbar.getHeight() + topInt;
		return new RectF(left, top, right, bottom);
	}

	/**
	 * Reads the camera parameters again and changes them only if the desired mode differs from the
	 * current one, then starts a focus pass. Errors from the camera are ignored, which leaves the
	 * old mode in place.
	 */
	public final void updateFocusMode() {
		String newFocusMode = this.getFocusModeName();
		Camera.Parameters parameters;
		try {
			parameters = this.camera.getParameters();
			this.cameraParams = parameters;
		} catch (RuntimeException e) {
			return;
		}

		if(parameters != null && !parameters.getFocusMode().equals(newFocusMode)) {
			this.cameraParams.setFocusMode(newFocusMode);
			this.updateButtonVisibility();

			try {
				this.camera.setParameters(this.cameraParams);
				this.camera.autoFocus(this);
			} catch (RuntimeException e) {
			}
		}
	}

	@Override
	public final void onCharTapped(int index) {
		if(miniView != null) {
			String text = this.ocrText;
			if(text != null) {
				// Never start on the low half of a surrogate pair
				if(index > 0 && index < text.length() && Character.isLowSurrogate(text.charAt(index))
						&& Character.isHighSurrogate(text.charAt(index - 1))) {
					index--;
				}
				if((!stillLoaded && !stillPreviewing || !cropMode) && (!snapMode || !paused)) {
					int extra;
					// Tapping the current headword start again narrows the lookup: the text is cut
					// so it keeps one CJK character fewer than the current match. For "中文字典" with
					// a 2-character match at 0, the text becomes "中", so the next lookup finds the
					// shorter entry.
					if(index == this.headwordOffset) {
						int matchLength = BelrarenEngineApi.getMiniViewCount(miniView);
						if(matchLength > 1) {
							extra = matchLength - 1;
							extraHeadwordChars = extra;
						} else {
							extraHeadwordChars = 0;
							extra = 0;
						}
					} else {
						extraHeadwordChars = 0;
						extra = 0;
					}
					if(extra > 0) {
						int count = 0;
						for(int pos = index; pos < this.ocrText.length(); pos++) {
							char charAt = text.charAt(pos);
							if(charAt >= '\u4e00' && charAt <= '\u9faf') {
								if(count >= extraHeadwordChars) {
									text = text.substring(0, pos);
									break;
								}
								count++;
							}
						}
					}
					if(text.length() > index) {
						this.headwordOffset = index;
						// The lookup is sent at most 40 characters, starting at the tapped index.
						int end = index + 40;
						String query = text.substring(index, end > text.length() ? text.length() : end);
						BelrarenEngineApi.miniViewSendText(miniView, query, 2L, 65535);
						overlayView.hideCrosshairs = true;
						showDefinition(query, false);
						return;
					}
				} else if(BelrarenDroid.isCjkIdeograph(text.codePointAt(index))) {
					CardRef reader = this.selectionHandle;
					EngineHandle settings = engine;
					if(reader == null) {
						// The popup selection handle is created on first use and then reused for
						// later taps.
						plecoengineJNI.aom(CardRef.getCPtr(this.selectionHandle = BelrarenEngineApi.createCardRefFromSelection(settings, SelectionMode.POPUP)), true);
					}
					boolean demo = this.demoMode;
					CardRef currentReader = this.selectionHandle;
					Activity activity = null;
					if(demo) {
						plecoengineJNI.aoj(CardRef.getCPtr(currentReader),
								"DEMO VERSION - in the paid version the definition will appear here.");
					} else {
						plecoengineJNI.aoj(CardRef.getCPtr(currentReader), null);
					}
					BelrarenEngineApi.setCardRefString(this.selectionHandle, text);
					BelrarenEngineApi.setCardRefIndex(this.selectionHandle, index);
					(this.popupReader = new BelrarenPopupReaderView(getContext())).setDocument(this.selectionHandle);
					this.popupReader.attachHost(this);
					this.popupReader.initViews();
					BelrarenPopupReaderView popup = this.popupReader;
					popup.miniMode = screenCapture;
					popup.refreshContent();
					if(this.demoMode) {
						this.popupReader.demoMode = true;
					}
					if(BelrarenEngineApi.isTtsEnabled(settings)) {
						this.popupReader.hasSpeech = true;
					}
					refresh();
					selectedCharIndex = index;
					Rect rect = new Rect();
					Context context = getContext();
					// The visible display frame comes from the host activity, found directly or
					// through one ContextWrapper; without one, the view's own bounds are used.
					if(context instanceof Activity) {
						activity = (Activity) context;
					} else if(context instanceof ContextWrapper) {
						ContextWrapper wrapper = (ContextWrapper) context;
						if(wrapper.getBaseContext() instanceof Activity) {
							activity = (Activity) wrapper.getBaseContext();
						}
					}
					if(activity != null) {
						activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
					} else {
						rect.set(getLeft(), getTop(), getRight(), getBottom());
					}
					popupWindow = new PopupWindow(this.popupReader, rect.width(), rect.height());
					int[] location = new int[2];
					stillImageView.getLocationOnScreen(location);
					// The offset between the frame's top and the picture lets getFocusRect place
					// rectangles inside the popup window; 80 is Gravity.BOTTOM.
					popupOffsetY = location[1] - rect.top;
					popupWindow.showAtLocation(touchLayer, 80, 0, 0);
					return;
				}
			}
		}
	}

	@Override
	public final void onCategoriesChosen(String name, int[] ids, String label) {
		if(name != null) {
			autoAddCategory = ids[0];
			autoAddEnabled = true;
			return;
		}
		if(cropMode) {
			BelrarenPopupReaderView popup = this.popupReader;
			if(popup != null) {
				popup.showAddFlashcard(ids[0]);
			}
			return;
		}
		createFlashcard(ids[0], false, false);
	}

	@Override
	public final boolean isStillImage() {
		return stillLoaded || stillPreviewing;
	}

	/**
	 * Builds rotatedBitmap from stillBitmap with a filtered rotation matrix, sharing the original
	 * when the rotation is 0, and records the rotated size in stillWidth and stillHeight. Nothing
	 * happens when there is no still bitmap.
	 */
	public final void rotateBitmap() {
		Bitmap bitmap = this.stillBitmap;
		if(bitmap != null) {
			if(stillRotation == 0) {
				rotatedBitmap = bitmap;
			} else {
				Matrix matrix = new Matrix();
				matrix.postRotate(stillRotation);
				Bitmap source = this.stillBitmap;
				bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), this.stillBitmap.getHeight(), matrix, true);
				rotatedBitmap = bitmap;
			}
			if(bitmap != null) {
				stillWidth = bitmap.getWidth();
				stillHeight = rotatedBitmap.getHeight();
			}
		}
	}

	@Override
	public final boolean isHidingChars() {
		return hideChars;
	}

	@Override
	public final Rect getEndRect() {
		return getFocusRect(false);
	}

	@Override
	public final boolean dispatchKeyEventPreIme(KeyEvent event) {
		if(getContext() instanceof ScreenReaderServiceShared && event.getKeyCode() == 4) {
			if(event.getAction() == 0) {
				if(event.getKeyCode() == 4 && popupWindow != null) {
					dismissPopup();
					return true;
				}
				Handler messageHandler = this.handler;
				if(messageHandler != null) {
					messageHandler.postDelayed(new ViewTask(this, (byte) 3), 100L);
					return true;
				}
				if(getContext() instanceof ScreenReaderServiceShared) {
					((ScreenReaderServiceShared) getContext()).onOverlayClosed(true);
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public final void showScreenReaderOverlay() {
		if(screenCapture) {
			Context context = getContext();
			String text = this.ocrText;
			ScreenReaderOverlay.showScreenReaderMenu(context, handler, text, null, null, false);
		}
	}

	/**
	 * Starts recognition of the current still or paused frame. Work for a still image that the
	 * main activity has already moved past is skipped. Image OCR goes through the task queue,
	 * which is cleared first so only the latest request runs. A PDF page with a text layer is read
	 * straight from the PDF into a single-block, single-line result.
	 */
	public final void runOcr() {
		if(!ocrDisabled) {
			if(getContext() instanceof BelrarenDroidMainActivity) {
				int index = this.stillIndex;
				if(index > 0 && ((BelrarenDroidMainActivity) getContext()).stillImageIndex > index) {
					return;
				}
			}
			if(!isPdf || !pdfIsText) {
				SequentialExecutorWorker worker = new SequentialExecutorWorker(this);
				TaskQueue queue = this.taskQueue;
				queue.clear();
				queue.add(worker);
				queue.start();
				return;
			}
			// PDF pages with embedded text are read directly instead of being recognised
			AddOnUpdateCheck document = pdfDocument;
			if(document != null) {
				int page = pageIndex;
				PdfiumCore core = pdfium;
				int charCount = core.getPageTextLength(document, page);
				String pageText = core.getPageText(pdfDocument, pageIndex);
				String text = pageText == null ? "" : pageText;
				core.getPageHeightPoint(pdfDocument, pageIndex);
				RectF pageBox = core.getPageBoundingBox(pdfDocument, pageIndex);
				int pageTop = (int) pageBox.top;
				int pageLeft = (int) pageBox.left;
				char[] chars = text.toCharArray();
				if(charCount > chars.length) {
					charCount = chars.length;
				}
				Rect rect = getImageCropRect();
				OCROverlayViewNew.ProcessedOCRResults res = new OCROverlayViewNew.ProcessedOCRResults();
				res.bounds = new RectF(rect);
				RectF[] charBoxes = core.getPageTextRects(pdfDocument, pageIndex);
				res.blocks = new OCROverlayViewNew.ProcessedOCRResultsBlock[1];
				res.blocks[0] = new OCROverlayViewNew.ProcessedOCRResultsBlock();
				OCROverlayViewNew.ProcessedOCRResultsBlock block = res.blocks[0];
				block.bounds = res.bounds;
				block.lines = new OCROverlayViewNew.ProcessedOCRResultsLine[1];
				block.lines[0] = new OCROverlayViewNew.ProcessedOCRResultsLine();
				OCROverlayViewNew.ProcessedOCRResultsLine line = res.blocks[0].lines[0];
				line.lineRect = res.bounds;
				line.charRects = new RectF[charCount];
				StringBuilder builder = new StringBuilder();
				int rectIndex = 0;
				for(int i = 0; i < charCount; i++) {
					char ch = chars[i];
					// Line breaks, and characters without a box, get no rectangle and are left out
					// of the built string, so string indexes and rectangle indexes stay in step.
					if(ch != '\n' && ch != '\r' && i < charBoxes.length) {
						RectF box = charBoxes[i];
						box.height();
						int code = chars[i];
						// Map radical code points to their unified ideographs
						if(code >= 12032 && code <= 12245) {
							code -= 12032;
							code = KANGXI_RADICAL_MAP[code];
						} else if(code >= 11942 && code <= 12019) {
							char mapped = RADICAL_SUPPLEMENT_MAP[code - 11942];
							if(mapped > '\0') {
								code = mapped;
							}
						}
						builder.append((char) code);
						RectF[] charRects = res.blocks[0].lines[0].charRects;
						float left = box.left;
						float originX = pageLeft;
						float scale = pdfScale;
						float originY = pageTop;
						// PDF page space has y increasing upward, so tops and bottoms are measured
						// down from the page top; for example with pageTop 792, a box top of 700
						// and scale 3 the top lands at 276.
						float top = (originY - box.top) * scale;
						float right = (box.right - originX) * scale;
						float bottom = (originY - box.bottom) * scale;
						charRects[rectIndex] = new RectF((left - originX) * scale, top, right, bottom);
						charRects[rectIndex].offset(-rect.left, -rect.top); // from the crop's corner, as the overlay places them
						rectIndex++;
					}
				}
				res.blocks[0].lines[0].chars = builder.toString();
				ocrText = builder.toString();
				overlayView.updateProcessedResults(res);
				return;
			}
		}
	}

	@Override
	public final boolean isCropMode() {
		return cropMode;
	}

	/**
	 * Records the still image's size and, when a path or URI is given, reads the EXIF Orientation
	 * tag: 6 becomes 90 degrees, 3 becomes 180 and 8 becomes 270, while other values leave
	 * stillRotation unchanged. A missing tag makes Integer.valueOf throw, which is caught, so
	 * rotateBitmap is skipped in that case.
	 */
	public final void readExifOrientation(Uri uri, String path) {
		Bitmap bitmap = this.stillBitmap;
		if(bitmap != null) {
			stillWidth = bitmap.getWidth();
			stillHeight = this.stillBitmap.getHeight();
			if(path != null || uri != null) {
				InputStream stream = null;
				try {
					ExifInterface exif;
					if(path != null) {
						exif = new ExifInterface(path);
					} else {
						stream = getContext().getContentResolver().openInputStream(uri);
						exif = new ExifInterface(stream);
					}
					int orientation = Integer.valueOf(exif.getAttribute("Orientation"));
					if(orientation == 6) {
						stillRotation = 90;
					} else if(orientation == 3) {
						stillRotation = 180;
					} else if(orientation == 8) {
						stillRotation = 270;
					}
					rotateBitmap();
				} catch (Exception e) {
				} catch (StackOverflowError e) {
				} finally {
					if(stream != null) {
						try {
							stream.close();
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}

	@Override
	public final void finalize() throws Throwable {
		super.finalize();
		OCROverlayViewNew overlay = this.overlayView;
		if(overlay != null) {
			overlay.setCapture(null);
		}
		OCRPreviewSurfaceNew surface = this.previewSurface;
		if(surface != null) {
			surface.controller = null;
		}
		TouchImageView imageView = this.stillImageView;
		if(imageView != null) {
			imageView.setImageBitmap(null);
		}
		ViewGroup layer = this.touchLayer;
		if(layer != null) {
			layer.removeAllViews();
		}
		this.touchLayer = null;
		this.overlayView = null;
		this.previewSurface = null;
		this.stillImageView = null;
		this.statusText = null;
		this.spanPrefixLabel = null;
		this.definitionText = null;
		this.definitionPanel = null;
		this.liveTopBar = null;
		this.stillTopBar = null;
		this.liveToolbar = null;
		this.stillToolbar = null;
		this.cropToolbar = null;
		this.zoomInButton = null;
		this.zoomOutButton = null;
		this.flashButton = null;
		this.macroButton = null;
		this.exposureButton = null;
		this.selectionModeButton = null;
		this.continuousFocusButton = null;
		this.dictionaryButton = null;
		this.previousEntryButton = null;
		this.nextEntryButton = null;
		this.focusTextButton = null;
		this.pauseTextButton = null;
		this.spanTextButton = null;
		this.copyButton = null;
		this.shareButton = null;
		this.addFlashcardButton = null;
		this.focusButton = null;
		this.readerButton = null;
		this.searchButton = null;
		this.spanButton = null;
		this.detailsButton = null;
		this.speakButton = null;
		this.invertButton = null;
		this.orientButton = null;
		this.pausedToolbar = null;
		this.pausedActionsBar = null;
		this.searchStillButton = null;
		this.shareStillButton = null;
		this.readerStillButton = null;
		this.copyStillButton = null;
		this.addFlashcardStillButton = null;
		this.spanStillButton = null;
		this.detailsStillButton = null;
		this.speakStillButton = null;
		this.cropButton = null;
		this.definitionToggleButton = null;
		this.invertStillButton = null;
		this.orientStillButton = null;
		this.rotateLeftButton = null;
		this.rotateRightButton = null;
		this.readerCropButton = null;
		this.shareCropButton = null;
		this.copyCropButton = null;
		this.cropDoneButton = null;
		this.hideCharsButton = null;
		if(this.engine != null) {
			this.miniView = null;
			CardRef reader = this.selectionHandle;
			if(reader != null) {
				BelrarenEngineApi.flushCardRef(reader);
			}

			Bitmap rotated = this.rotatedBitmap;
			if(rotated != null && rotated != stillBitmap) {
				TouchImageView view = this.stillImageView;
				if(view != null) {
					view.setImageBitmap(null);
				}
				this.rotatedBitmap.recycle();
			}

			if(stillBitmap != null) {
				TouchImageView view = this.stillImageView;
				if(view != null) {
					view.setImageBitmap(null);
				}
				stillBitmap.recycle();
			}

			AddOnUpdateCheck document = this.pdfDocument;
			if(document != null) {
				this.pdfium.closeDocument(document);
				this.pdfDocument = null;
			}
		}
	}

	@Override
	public final void triggerAutoFocus(boolean scheduled) {
		Camera currentCamera = this.camera;
		if(currentCamera != null) {
			if(scheduled && (processingFrame || paused || focusSuppressed)) {
				Handler messageHandler = this.handler;
				messageHandler.removeMessages(1264);
				messageHandler.sendEmptyMessageDelayed(1264, 2000L);
				return;
			}
			if(!scheduled) {
				focusRetryCount = 0;
			}
			// Continuous focus is switched to a one-off "auto" focus and restored in onAutoFocus
			if(autoFocusSupported && continuousSupported && continuousFocus && !macroMode) {
				temporaryAutoFocus = true;
				try {
					(this.cameraParams = currentCamera.getParameters()).setFocusMode("auto");
					this.camera.setParameters(this.cameraParams);
					this.camera.autoFocus(this);
					return;
				} catch (RuntimeException e) {
					return;
				}
			}
			long currentTimeMillis = System.currentTimeMillis();
			long lastTime = lastAutoFocusTime;
			if(lastTime <= 0L || currentTimeMillis - lastTime >= 5000L) {
				lastAutoFocusTime = currentTimeMillis;
				try {
					this.camera.autoFocus(this);
					return;
				} catch (RuntimeException e) {
					lastAutoFocusTime = 0L;
					return;
				}
			}
		}
	}

	@Override
	public final Handler getHandler() {
		return handler;
	}

	@Override
	public final double getFocusCenterX() {
		return focusCenterX;
	}

	/**
	 * Focus size is saved in display pixels, for example 0.6 of a 1080-pixel width as 648, and is
	 * not saved in snap mode. The PDF page goes to reader preferences rather than the bundle.
	 * Still mode saves rotation, view scale, scroll and crop; live mode saves macro and pause; a
	 * paused frame and the torch and exposure settings are added when present.
	 */
	public final Bundle saveState() {
		Bundle bundle = new Bundle();
		OcrHost hostRef = this.host;
		int width = hostRef.getWindowManager2().getDefaultDisplay().getWidth();
		int height = hostRef.getWindowManager2().getDefaultDisplay().getHeight();
		if(width > 0 && height > 0 && !snapMode) {
			bundle.putDouble("last_focus_width", focusWidth * width);
			bundle.putDouble("last_focus_height", focusHeight * height);
		}
		Uri documentUri = this.pdfDocumentUri;
		if(documentUri != null) {
			getContext().getSharedPreferences("readerprefs", 0).edit().putString("last_pdf_document_path", documentUri.toString())
					.putInt("last_pdf_document_page", pageIndex).commit();
		}
		bundle.putBoolean("demo_shown", demoShown);
		if(stillLoaded && stillImageView != null) {
			bundle.putInt("last_still_rot", stillRotation);
			bundle.putFloat("last_still_scale", stillImageView.c);
			bundle.putFloat("last_still_x", stillImageView.h().x);
			bundle.putFloat("last_still_y", stillImageView.h().y);
			bundle.putBoolean("last_still_scrollable", cropMode);
			if(cropMode) {
				Rect rect = this.cropRect;
				if(rect != null) {
					bundle.putInt("last_still_rect_left", rect.left);
					bundle.putInt("last_still_rect_top", this.cropRect.top);
					bundle.putInt("last_still_rect_right", this.cropRect.right);
					bundle.putInt("last_still_rect_bottom", this.cropRect.bottom);
				}
			}
		} else {
			bundle.putBoolean("last_macro", macroMode);
			bundle.putBoolean("last_paused", paused);
		}
		if(invertSet) {
			bundle.putBoolean("last_invert", invertColors);
		}
		if(orientSet) {
			bundle.putBoolean("last_orient", orientVertical);
		}
		if(paused) {
			byte[] frame = this.lastFrame;
			if(frame != null) {
				bundle.putByteArray("last_frame", frame);
				bundle.putInt("last_frame_width", lastFrameWidth);
				bundle.putInt("last_frame_height", lastFrameHeight);
				bundle.putInt("last_frame_orientation", lastFrameRotation);
			}
		}
		Camera.Parameters params = this.cameraParams;
		if(params != null) {
			String flashMode = params.getFlashMode();
			if(flashMode != null && flashMode.equals("torch")) {
				bundle.putBoolean("last_torch", true);
			}
			if(exposureSupported) {
				bundle.putInt("last_exposure", this.cameraParams.getExposureCompensation());
			}
		}
		return bundle;
	}

	@Override
	public final void updateFocusArea() {
		setFocusSize((float) focusWidth, (float) focusHeight);
		if(cropMode) {
			Rect rect = this.cropRect;
			if(rect != null) {
				if(rect.left < 0) {
					rect.left = 0;
				}
				if(rect.top < 0) {
					rect.top = 0;
				}
				int right = rect.right;
				int width = this.stillWidth;
				if(right > width) {
					rect.right = width;
				}
				int bottom = rect.bottom;
				int height = this.stillHeight;
				if(bottom > height) {
					rect.bottom = height;
				}
			}
		}
		if((stillLoaded || stillPreviewing) && !touchActive) {
			runOcr();
		}
	}

	/**
	 * Only live mode reacts here. Losing a match while continuous focus depends on one-shot
	 * focusing (no native continuous support, or macro) schedules a focus pass 3 s later; finding
	 * a match cancels any scheduled pass. Both cases reset the retry count.
	 */
	public final void setHasMatch(boolean found) {
		boolean hadMatch = hasMatch;
		hasMatch = found;
		if(!stillLoaded && !stillPreviewing) {
			Handler messageHandler = this.handler;
			if(hadMatch && !found && continuousFocus && autoFocusSupported && (!continuousSupported || macroMode)) {
				messageHandler.removeMessages(1264);
				messageHandler.sendEmptyMessageDelayed(1264, 3000L);
				focusRetryCount = 0;
				return;
			}
			if(found) {
				messageHandler.removeMessages(1264);
				focusRetryCount = 0;
			}
		}
	}

	@Override
	public final double getFocusCenterY() {
		return focusCenterY;
	}

	/**
	 * Binds the camera preview to the surface, sets the display rotation unless orientation
	 * handling is off, and restarts the preview at screen size. On any failure the camera field is
	 * cleared under cameraLock before release, so other code that checks it under the lock never
	 * sees a released camera.
	 */
	public final void startPreviewDisplay(SurfaceHolder holder) {
		try {
			Camera currentCamera = this.camera;
			if(currentCamera != null) {
				currentCamera.setPreviewDisplay(holder);
				Display display = host.getWindowManager2().getDefaultDisplay();
				Point screenSize = new Point();
				display.getSize(screenSize);
				int width = screenSize.x;
				int height = screenSize.y;
				if(orientationMode != OrientationMode.NONE) {
					try {
						this.camera.setDisplayOrientation(displayOrientation);
					} catch (RuntimeException e) {
					}
				}
				restartPreview(width, height);
			}
		} catch (IOException ex) {
			Camera temp;
			synchronized (cameraLock) {
				temp = this.camera;
				this.camera = null;
			}
			if(temp != null) {
				temp.release();
			}
		} catch (RuntimeException e) {
			Camera temp;
			synchronized (cameraLock) {
				temp = this.camera;
				this.camera = null;
			}
			if(temp != null) {
				temp.release();
			}
		}
	}

	@Override
	public final void dragCropCorner(boolean moveLeft, boolean moveTop, float x, float y) {
		if(dragDisabled) {
			return;
		}
		float scale = stillImageView.c();
		PointF scrollPos = stillImageView.h();
		float scrollX = scrollPos.x;
		float scrollY = scrollPos.y;
		float imageX = x / scale + scrollX;
		float imageY = y / scale + scrollY;
		if(imageX < 0.0F) {
			imageX = 0.0F;
		}
		if(imageY < 0.0F) {
			imageY = 0.0F;
		}
		float width = stillWidth;
		if(imageX > width) {
			imageX = width;
		}
		float height = stillHeight;
		if(imageY > height) {
			imageY = height;
		}
		Rect rect = this.cropRect;
		if(moveLeft) {
			float right = rect.right;
			rect.left = (int) (imageX > right ? right : imageX);
		} else {
			float left = rect.left;
			rect.right = (int) (imageX < left ? left : imageX);
		}
		if(moveTop) {
			float bottom = rect.bottom;
			rect.top = (int) (imageY > bottom ? bottom : imageY);
		} else {
			float top = rect.top;
			rect.bottom = (int) (imageY < top ? top : imageY);
		}
		overlayView.requestDraw();
	}

	@Override
	public final void setFocusSize(double width, double height) {
		if(snapMode) {
			width = 1.0;
			height = 1.0;
		}
		float topBar = getActionBarHeight();
		float bottomBar = getBottomBarHeight();
		boolean still = stillLoaded;
		float viewWidth;
		int viewHeightInt;
		if(!still && !stillPreviewing) {
			viewWidth = getWidth();
			viewHeightInt = getHeight();
		} else {
			viewWidth = this.stillImageView.getWidth();
			viewHeightInt = this.stillImageView.getHeight();
		}
		float viewHeight = viewHeightInt;
		// Before layout the size is 0; the box is then clamped to 0..1 only, and the overlay is
		// told to hide the focus frame.
		if(viewWidth != 0.0 && viewHeight != 0.0) {
			overlayView.badFocusHidden = false;
			float availableWidth = viewWidth - 0.0F;
			float availableHeight = viewHeight - (bottomBar + topBar);
			float maxWidth = availableWidth / viewWidth;
			float heightFraction = availableHeight / viewHeight;
			float centerX = availableWidth / 2.0F + 0.0F;
			float centerY = availableHeight / 2.0F + topBar;
			float maxHeight;
			if(!still && !stillPreviewing) {
				if(maxWidth > 0.0F && heightFraction > 0.0F) {
					maxWidth = Math.max(maxWidth, 0.1F);
					maxHeight = Math.max(heightFraction, 0.025F);
				} else {
					maxWidth = 1.0F;
					maxHeight = 1.0F;
				}
			} else {
				float imageWidth = stillWidth;
				float imageHeight = stillHeight;
				float scaledWidth = this.stillImageView.c() * imageWidth;
				if(scaledWidth == 0.0F) {
					scaledWidth = imageWidth;
				}
				if(scaledWidth < availableWidth) {
					maxWidth *= scaledWidth / availableWidth;
				}
				float scaledHeight = this.stillImageView.d() * imageHeight;
				if(scaledHeight != 0.0F) {
					imageHeight = scaledHeight;
				}
				maxHeight = imageHeight < availableHeight ? heightFraction * (imageHeight / availableHeight) : heightFraction;
			}
			if(width < 0.10000000149011612) {
				width = 0.10000000149011612;
			}
			if(height < 0.02500000037252903) {
				height = 0.02500000037252903;
			}
			double widthLimit = maxWidth;
			double heightLimit = maxHeight;
			double clampedHeight = height > heightLimit ? heightLimit : height;
			focusWidth = width > widthLimit ? widthLimit : width;
			this.focusHeight = clampedHeight;
			focusCenterX = centerX / viewWidth;
			focusCenterY = centerY / viewHeight;
			focusChanged = true;
			lastResults = null;
			TouchImageView imageView = this.stillImageView;
			// Old results are cleared from the overlay whenever the box may have moved away from
			// them, and focusChanged plus the cleared lastResults mark the change for later
			// passes.
			if(imageView != null && !cropMode && imageView.I != 1 || touchActive) {
				overlayView.updateResults(null);
				overlayView.requestDraw();
			}
			// The gaps between the crop box and the four view edges are written to the image
			// view's A to D fields, and its matrix is rebuilt when p is set.
			if(still || stillPreviewing) {
				Rect rect;
				if(cropMode) {
					int x;
					int y;
					rect = new Rect(x = (int) centerX, y = (int) centerY, x, y);
				} else {
					rect = getCropRect((int) viewWidth, (int) viewHeight);
				}
				TouchImageView view = this.stillImageView;
				float left = rect.left;
				float top = rect.top;
				float right = viewWidth - rect.right;
				float bottom = viewHeight - rect.bottom;
				view.A = left;
				view.B = top;
				view.C = right;
				view.D = bottom;
				if(view.p) {
					view.b();
					view.setImageMatrix(view.f);
				}
			}
			return;
		}
		overlayView.badFocusHidden = true;
		if(width < 0.10000000149011612) {
			width = 0.10000000149011612;
		}
		if(height < 0.02500000037252903) {
			height = 0.02500000037252903;
		}
		double clampedHeight = height > 1.0 ? 1.0 : height;
		focusWidth = width > 1.0 ? 1.0 : width;
		this.focusHeight = clampedHeight;
	}

	/**
	 * Reads the flash mode from the cached parameters and shows the "on" icon on both flash
	 * buttons only when the torch is lit.
	 */
	public final void updateFlashIcons() {
		if(flashButton != null && flashStillButton != null) {
			String flashMode = this.cameraParams.getFlashMode();
			if(flashMode != null && flashMode.equals("torch")) {
				flashButton.setImageResource(R.drawable.ic_flash_on_white_24dp);
				flashStillButton.setImageResource(R.drawable.ic_flash_on_white_24dp);
				return;
			}
			flashButton.setImageResource(R.drawable.ic_flash_off_white_24dp);
			flashStillButton.setImageResource(R.drawable.ic_flash_off_white_24dp);
		}
	}

	@Override
	public final void setFocusSuppressed(boolean suppressed) {
		focusSuppressed = suppressed;
	}

	/**
	 * Formats the mini view's current entry into the definition panel, updates the dictionary and
	 * entry-navigation buttons, and records the headword length and text. In live mode a match or
	 * a miss is debounced by one second through messages 1262 and 1263, each cancelling the other;
	 * for still images hasMatch is set at once. The headword offset is then adjusted for any span
	 * prefix, in the same way as in showOcrResults.
	 */
	public final void showDefinition(String entryName, boolean skipInvalidate) {
		if(this.miniView != null) {
			NativeBuffer viewInfo = BelrarenEngineApi.createBuffer();
			// One of two native view-flag sets is chosen depending on whether engine setting 153
			// equals 17.
			long viewFlags = BelrarenEngineApi.getEngineLongValue(this.engine, 153L) == 17L ? 262163L : 19L;
			plecoengineJNI.ajq(SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniView), NativeBuffer.getCPtr(viewInfo), viewFlags);
			String definition = BelrarenEngineApi.getBufferString(viewInfo);
			String definitionText = this.demoMode ? StringUtils2.concat(definition, "\nDEMO - in the paid OCR module the definition will appear here.") : definition;
			int textSizePx = (int)(this.definitionText.getTextSize() / BelrarenDroid.density);
			this.definitionText.setText(BelrarenDroid.formatText((BelrarenDroid) this.getAppContext(), definitionText, textSizePx));
			BelrarenEngineApi.releaseBuffer(viewInfo);
			String headword = plecoengineJNI.akd(SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniView));
			boolean found = true;
			Bitmap headwordBitmap = BelrarenDroid.createLabelBitmap(1, headword);
			this.dictionaryButton.setImageBitmap(headwordBitmap);
			int[] entries = BelrarenEngineApi.getMiniViewIntArray(this.miniView, true);
			View previous = this.previousEntryButton;
			int adjustedOffset = 0;
			// The pair read here gives the current entry index and the number of entries; previous
			// is shown only after the first entry, next only before the last, and the buttons stay
			// INVISIBLE so the layout does not move.
			previous.setVisibility(entries[0] > 0 ? 0 : 4);
			this.nextEntryButton.setVisibility(entries[0] < entries[1] - 1 ? 0 : 4);
			this.updateFlashcardIcon();
			this.headwordLength = BelrarenEngineApi.getMiniViewCount(this.miniView);
			if(entryName != null) {
				int charCount = 0;
				// headwordText is entryName cut just after its headwordLength-th CJK character;
				// for "中文书" with length 2 it is "中文", and it stays null when there are fewer such
				// characters.
				for(int i = 0; i < entryName.length(); ++i) {
					if(BelrarenDroid.isCjkIdeograph(entryName.charAt(i))) {
						++charCount;
						if(charCount == this.headwordLength) {
							this.headwordText = entryName.substring(0, i + 1);
							break;
						}
					}
				}
			}

			if(this.headwordLength <= 0) {
				found = false;
			}
			if(!this.stillLoaded && !this.stillPreviewing) {
				Handler messageHandler = this.handler;
				if(found) {
					messageHandler.removeMessages(1263);
					if(!messageHandler.hasMessages(1262)) {
						messageHandler.sendEmptyMessageDelayed(1262, 1000L);
					}
				} else {
					messageHandler.removeMessages(1262);
					if(!messageHandler.hasMessages(1263)) {
						messageHandler.sendEmptyMessageDelayed(1263, 1000L);
					}
				}
			} else {
				this.hasMatch = found;
			}

			int length = this.headwordLength;
			int offset = this.headwordOffset;
			String selectedText = this.headwordText;
			String prefix = this.spanPrefixText;
			if(prefix != null) {
				offset -= prefix.length();
				if(offset < 0) {
					length += offset;
					if(length < 0) {
						length = 0;
					}
				} else {
					adjustedOffset = offset;
				}
			} else {
				adjustedOffset = offset;
			}

			this.overlayView.updateHeadwordLenOffsetText(length, adjustedOffset, selectedText);
			if(!skipInvalidate) {
				this.overlayView.requestDraw();
			}
		}
	}

	@Override
	public final void setPaused(boolean pause) {
		if(paused != pause && !stillLoaded && !capturing) {
			paused = pause;
			OCROverlayViewNew overlay = overlayView;
			overlay.charTapEnabled = pause;
			overlay.showPaused = pause;
			overlay.showAutoPaused = false;
			overlay.requestDraw();
			if(paused) {
				Camera currentCamera = this.camera;
				if(currentCamera != null) {
					currentCamera.setPreviewCallbackWithBuffer(null);
				}
				updateFlashcardIcon();
				// Show the last preview frame as a still image
				if(lastFrame != null) {
					try {
						Bitmap bitmap = Bitmap.createBitmap(lastFrameWidth, lastFrameHeight, Bitmap.Config.ARGB_8888);
						bitmap.setPixels(yuvToRgb(getContext(), lastFrameWidth, lastFrameHeight, lastFrame), 0, lastFrameWidth, 0, 0, lastFrameWidth, lastFrameHeight);
						stillBitmap = bitmap;
						this.previewSurface.setVisibility(View.GONE);
						TouchImageView imageView = this.stillImageView;
						ImageView.ScaleType type = ImageView.ScaleType.CENTER_CROP;
						imageView.setScaleType(type);
						this.stillImageView.setVisibility(View.VISIBLE);
						stillRotation = lastFrameRotation % 360;
						rotateBitmap();
						this.stillImageView.setImageBitmap(rotatedBitmap);
						TouchImageView view = this.stillImageView;
						view.H = this;
						view.m(1.0F, 0.5F, 0.5F, type);
						stillPreviewing = true;
						overlayView.setTextureMode(true);
						updateFocusArea();
					} catch (Exception e) {
					}
				}
				boolean demo = this.demoMode;
				if(!demo && recognizedText != null && !demo && !crosshairMode && BelrarenEngineApi.getEngineLongValue(engine, 832L) != 0L) {
					((ClipboardManager) getContext().getSystemService("clipboard"))
							.setPrimaryClip(ClipData.newPlainText("Belraren OCR", recognizedText));
				}
			} else {
				stillPreviewing = false;
				this.stillImageView.setVisibility(View.GONE);
				this.stillImageView.setImageBitmap(null);
				this.stillImageView.H = null;
				stillBitmap = null;
				rotatedBitmap = null;
				this.previewSurface.setVisibility(View.VISIBLE);
				overlayView.setTextureMode(false);
				if(this.camera == null) {
					try {
						openCameraSync();
					} catch (Exception e) {
					}
					if(this.camera != null) {
						OCRPreviewSurfaceNew surface = this.previewSurface;
						surface.controller = this;
						if(surface.previewReady) {
							startPreviewDisplay(surface.getHolder());
						}
					}
				}
				Camera currentCamera = this.camera;
				if(currentCamera != null) {
					byte[] buffer = previewBuffer;
					if(buffer != null && previewBuffer2 != null) {
						currentCamera.addCallbackBuffer(buffer);
						this.camera.addCallbackBuffer(previewBuffer2);
						this.camera.setPreviewCallbackWithBuffer(this);
					}
				}
				if(continuousFocus) {
					triggerAutoFocus(false);
				}
				updateFocusArea();
			}
			updateButtonVisibility();
		}
	}

	/**
	 * The definition panel is shown only when it is not collapsed and neither crop nor snap mode
	 * is active; the toggle icon shows the collapsed state either way.
	 */
	public final void updateDefinitionPanel() {
		View panel = definitionPanel;
		if(panel != null) {
			if(!definitionCollapsed && !cropMode && !snapMode) {
				panel.setVisibility(View.VISIBLE);
			} else {
				panel.setVisibility(View.GONE);
			}
			ImageView toggle = this.definitionToggleButton;
			if(toggle != null) {
				if(!definitionCollapsed) {
					toggle.setImageResource(R.drawable.defnclose_whiteopaque);
					return;
				}
				toggle.setImageResource(R.drawable.defnopen_whiteopaque);
			}
		}
	}

	@Override
	public final boolean isPaused() {
		return paused;
	}

	/**
	 * Looks up the dictionary from selectEnd onwards (or from the start when selectEnd is 0 or out
	 * of range) and records selectStart as the headword offset. The mini view keeps the last text
	 * sent to it, so when the single-character retry below fails, the original query is sent again
	 * before showDefinition reads the result. With auto-add on, at most one card is added per
	 * result, and only once engine setting 691 is earlier than the current time.
	 */
	public final void selectOcrText(String ocrText, int selectStart, int selectEnd, boolean skipInvalidate) {
		if(this.miniView != null) {
			this.headwordOffset = selectStart;
			headwordLength = 0;
			extraHeadwordChars = 0;
			headwordText = null;
			String query;
			if(selectEnd > 0 && selectEnd < ocrText.length()) {
				query = ocrText.substring(selectEnd);
			} else {
				query = ocrText;
			}
			BelrarenEngineApi.miniViewSendText(this.miniView, query, 2L, 65535);
			// A single-character match may belong to a word starting one character earlier
			if(selectEnd > 0 && selectEnd <= ocrText.length() && BelrarenEngineApi.getMiniViewCount(this.miniView) == 1) {
				String extended = ocrText.substring(selectEnd - 1);
				BelrarenEngineApi.miniViewSendText(this.miniView, extended, 2L, 65535);
				if(BelrarenEngineApi.getMiniViewCount(this.miniView) > 1) {
					String currentText = ocrText;
					if(currentText != null) {
						// When the earlier start gives a longer match, the headword offset moves
						// back to the nearest CJK character before the old one, so the overlay
						// highlights the longer word.
						for(int pos = Math.min(this.headwordOffset - 1, currentText.length() - 1); pos >= 0; pos--) {
							char charAt = currentText.charAt(pos);
							if(charAt >= '\u4e00' && charAt <= '\u9faf') {
								this.headwordOffset = pos;
								break;
							}
						}
						query = extended;
					} else {
						BelrarenEngineApi.miniViewSendText(this.miniView, query, 2L, 65535);
					}
				} else {
					BelrarenEngineApi.miniViewSendText(this.miniView, query, 2L, 65535);
				}
			}
			this.showDefinition(query, true);
			if(this.autoAddEnabled) {
				long time = System.currentTimeMillis();
				if(!this.autoAdded) {
					EngineHandle settings = this.engine;
					if(BelrarenEngineApi.getEngineLongValue(settings, 691L) < time) {
						int result = this.createFlashcard(this.autoAddCategory, true, false);
						this.autoAdded = true;
						// Result codes 1 and 5 play the confirmation beep when setting 690 is on;
						// the listener handles the player once playback finishes.
						if((result == 1 || result == 5) && BelrarenEngineApi.getEngineLongValue(settings, 690L) != 0L) {
							MediaPlayer player = MediaPlayer.create(this.getContext(), R.raw.beep);
							player.setOnCompletionListener(new MediaCompletionListener(this, (byte)1));
							player.start();
						}
					}
				}
			}
		}
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(this.backgroundRecognizer && !this.recognizerRetained) {
			((BelrarenDroid)this.getContext().getApplicationContext()).queueLoaderTask();
			this.recognizerRetained = true;
		}
	}

	@Override
	public final void onAutoFocus(boolean success, Camera focusedCamera) {
		lastAutoFocusTime = 0L;
		boolean continuous = this.continuousSupported;
		if(continuous && !macroMode || !continuousFocus || hasMatch) {
			if(autoFocusSupported && continuous && temporaryAutoFocus) {
				try {
					camera.cancelAutoFocus();
					Camera.Parameters parameters = camera.getParameters();
					this.cameraParams = parameters;
					if(continuousPictureSupported) {
						parameters.setFocusMode("continuous-picture");
					} else {
						parameters.setFocusMode("continuous-video");
					}
					camera.setParameters(this.cameraParams);
				} catch (RuntimeException e) {
				}
				temporaryAutoFocus = false;
			}
		} else if(focusRetryCount < 9) {
			Handler messageHandler = this.handler;
			messageHandler.removeMessages(1264);
			messageHandler.sendEmptyMessageDelayed(1264, 2000L);
			focusRetryCount++;
		}
	}

	@Override
	public final void onClick(View view) {
		SWIGTYPE_p__BelrarenMiniView currentView = miniView;
		if(currentView == null || view == null) {
			return;
		}
		EngineHandle settings = this.engine;
		if(view == addFlashcardButton || view == addFlashcardStillButton) {
			if(!demoMode) {
				if(BelrarenEngineApi.getEngineLongValue(settings, 610L) != 0L) {
					showCategoryDialog();
					return;
				}
				createFlashcard(-1, false, false);
				return;
			}
			BelrarenDroid.showCharSequenceDialog(getContext(), "Demo Version",
					"Sorry, creating flashcards is not supported in the demo version of the OCR module.");
			return;
		}
		if(view == focusButton || view == focusTextButton) {
			if(!autoFocusSupported) {
				BelrarenDroid.showCharSequenceDialog(getContext(), "Autofocus Not Supported",
						"Sorry, the camera in this device does not appear to support autofocus; please try holding it farther away from the text and zooming in, or try OCRing a still image instead using the \"Load Picture\" menu command.\n\nYou also might be able to purchase a macro lens attachment for your device to improve its close-up focus; do an internet search to find one of those.");
				return;
			}
			triggerAutoFocus(false);
			return;
		}
		if(view == pauseTextButton) {
			if(capturing) {
				captureStopRequested = true;
				return;
			}
			setPaused(!paused);
			return;
		}
		boolean still = stillLoaded;
		if(view == spanButton || view == spanTextButton || view == spanStillButton) {
			String recognized = this.recognizedText;
			boolean spanOn;
			if(recognized == null) {
				spanning = false;
				spanOn = false;
			} else {
				// Span toggles only when there is recognised text; switching it on freezes that
				// text as the prefix for later results, and switching it off in still mode re-runs
				// OCR without the prefix.
				spanOn = !spanning;
				spanning = spanOn;
			}
			if(spanOn) {
				spanPrefixText = recognized;
				spanPrefixLabel.setText(spanPrefixText + " +");
				spanPrefixLabel.setVisibility(View.VISIBLE);
				Button button = spanTextButton;
				if(view == button) {
					setButtonIconAndText(button, 0, "cancel span");
				}
				OCROverlayViewNew overlay = overlayView;
				overlay.hideCrosshairs = true;
				overlay.requestDraw();
				return;
			}
			spanPrefixText = null;
			spanPrefixLabel.setText(null);
			spanPrefixLabel.setVisibility(View.GONE);
			OCROverlayViewNew overlay = overlayView;
			overlay.hideCrosshairs = false;
			overlay.requestDraw();
			Button button = spanTextButton;
			if(view == button) {
				setButtonIconAndText(button, 0, "span lines");
			}
			if(still || stillPreviewing) {
				runOcr();
			}
			return;
		}
		OcrHost hostRef = this.host;
		if(view == detailsButton || view == detailsStillButton) {
			if(demoMode) {
				BelrarenDroid.showCharSequenceDialog(getContext(), "Demo Version",
						"Sorry, this command is not supported in the demo version of the OCR module.");
				return;
			}
			SWIGTYPE_p__BelrarenMiniView viewCopy = BelrarenEngineApi.getNextMiniView(currentView);
			DetailsFragment fragment = new DetailsFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("com.belraren.chinesesystem.parcel.miniview", viewCopy);
			bundle.putBoolean("fill_in_on_scroll", true);
			fragment.setArguments(bundle);
			if(hostRef.isSupportedByHost()) {
				hostRef.openFragment(fragment);
			}
			return;
		}
		if(view == definitionToggleButton) {
			definitionCollapsed ^= true;
			updateDefinitionPanel();
			return;
		}
		Handler messageHandler = this.handler;
		if(view == flashButton || view == flashStillButton) {
			try {
				String flashMode = (this.cameraParams = this.camera.getParameters()).getFlashMode();
				if(flashMode != null) {
					if(flashMode.equals("torch")) {
						this.cameraParams.setFlashMode("off");
					} else {
						this.cameraParams.setFlashMode("torch");
					}
				}
				this.camera.setParameters(this.cameraParams);
				updateFlashIcons();
			} catch (RuntimeException e) {
			}
			if(autoFocusSupported) {
				// Message 1261 is sent 500 ms after a flash change so focus can follow the new
				// lighting.
				messageHandler.sendEmptyMessageDelayed(1261, 500L);
			}
			return;
		}
		if((view == zoomInButton || view == zoomOutButton) && !still && !stillPreviewing) {
			try {
				int zoom = (this.cameraParams = this.camera.getParameters()).getZoom();
				List<Integer> zoomRatios = this.cameraParams.getZoomRatios();
				int currentRatio = zoomRatios.get(zoom).intValue();
				int maxZoom = this.cameraParams.getMaxZoom();
				// Step to the next zoom level at least twice (or at most half) the current ratio
				if(view == zoomInButton && zoom < maxZoom) {
					do {
						if(zoom >= maxZoom) {
							break;
						}
						zoom++;
					} while(zoom >= zoomRatios.size()
							|| zoomRatios.get(zoom).intValue() < currentRatio * 2);
				} else if(view == zoomOutButton && zoom > 0) {
					do {
						if(zoom <= 0) {
							break;
						}
						zoom--;
					} while(zoomRatios.get(zoom).intValue() > currentRatio / 2);
				}
				this.cameraParams.setZoom(zoom);
				this.camera.setParameters(this.cameraParams);
				BelrarenEngineApi.setEngineLongPair(settings, 670L, zoom);
			} catch (RuntimeException e) {
			}
			return;
		}
		if(view == previousEntryButton) {
			if(!demoMode) {
				setPaused(true);
				BelrarenEngineApi.miniViewQueryWithType(miniView, CardTypes.PREV_ENTRY, -1);
				showDefinition(null, false);
			}
			return;
		}
		if(view == nextEntryButton) {
			if(!demoMode) {
				setPaused(true);
				BelrarenEngineApi.miniViewQueryWithType(miniView, CardTypes.NEXT_ENTRY, -1);
				showDefinition(null, false);
			}
			return;
		}
		if(view == dictionaryButton) {
			if(!demoMode) {
				setPaused(true);
				BelrarenEngineApi.miniViewQueryWithType(miniView, CardTypes.CYCLE_DICTS, -1);
				showDefinition(null, false);
			}
			return;
		}
		ImageView macro = macroButton;
		if(view == macro) {
			if(!still && !stillPreviewing && macroSupported) {
				boolean wasMacro = this.macroMode;
				this.macroMode = !wasMacro;
				if(macro != null) {
					macro.setImageResource(!wasMacro
							? R.drawable.macro_on_whiteopaque
							: R.drawable.macro_off_whiteopaque);
				}
				updateFocusMode();
			}
			return;
		}
		if(view == exposureButton) {
			if(!still && !stillPreviewing && exposureSupported) {
				PopupMenu menu = new PopupMenu(getContext(), view);
				int exposureCompensation = this.cameraParams.getExposureCompensation();
				float exposureCompensationStep = this.cameraParams.getExposureCompensationStep();
				int minExposureCompensation = this.cameraParams.getMinExposureCompensation();
				int maxExposureCompensation = this.cameraParams.getMaxExposureCompensation();
				int step = 1;
				// Fine-grained cameras (step below 0.2 with even bounds) list every second value;
				// each item's id is its compensation index plus 3822, and the separate listener
				// handles the choice.
				if(exposureCompensationStep < 0.2 && minExposureCompensation % 2 == 0
						&& maxExposureCompensation % 2 == 0) {
					step = 2;
				}
				for(; minExposureCompensation <= maxExposureCompensation; minExposureCompensation += step) {
					String label = String.format(Locale.US, "",
							Float.valueOf(minExposureCompensation * exposureCompensationStep));
					if(minExposureCompensation == exposureCompensation) {
						label = "".concat(label);
					}
					menu.getMenu().add(0, minExposureCompensation + 3822, 0, label);
				}
				menu.setOnMenuItemClickListener(new CameraMenuListener(this, (byte) 0));
				menu.show();
			}
			return;
		}
		if(view == readerButton || view == readerStillButton || view == readerCropButton) {
			if(demoMode) {
				BelrarenDroid.showCharSequenceDialog(getContext(), "Demo Version",
						"Sorry, sending text to the document reader is not supported in the demo version of the OCR module.");
				return;
			}
			String text = this.ocrText;
			if(text != null && text.length() > 0) {
				BelrarenDocumentReaderFragment fragment = new BelrarenDocumentReaderFragment();
				Bundle bundle = new Bundle();
				bundle.putString("documentReaderForceText", getOcrText(true));
				fragment.setArguments(bundle);
				if(hostRef.isSupportedByHost()) {
					hostRef.openFragment(fragment);
				}
			}
			return;
		}
		if(view == copyButton || view == copyStillButton || view == copyCropButton || view == copyTextButton) {
			if(demoMode) {
				BelrarenDroid.showCharSequenceDialog(getContext(), "Demo Version",
						"Sorry, copying text to the clipboard is not supported in the demo version of the OCR module.");
				return;
			}
			getOcrText(true);
			Toast.makeText(getContext(), "Copied to clipboard", 0).show();
			return;
		}
		if(view == shareButton || view == shareStillButton || view == shareCropButton || view == shareTextButton) {
			if(demoMode) {
				BelrarenDroid.showCharSequenceDialog(getContext(), "Demo Version",
						"Sorry, sharing text with other apps is not supported in the demo version of the OCR module.");
				return;
			}
			String text = getOcrText(false);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.SEND");
			intent.putExtra("android.intent.extra.TEXT", text);
			intent.setType("text/plain");
			launchIntent(Intent.createChooser(intent, "Share recognized text with..."));
			return;
		}
		if(view == searchButton || view == searchStillButton) {
			if(demoMode) {
				BelrarenDroid.showCharSequenceDialog(getContext(), "Demo Version",
						"Sorry, searching for OCRed text in the dictionary is not supported in the demo version of the OCR module.");
				return;
			}
			String text = getOcrText(false);
			if(getContext() instanceof BelrarenDroidMainActivity) {
				((BelrarenDroidMainActivity) getContext()).searchDictionaryWithText(text, false);
			}
			return;
		}
		if(view == continuousFocusButton) {
			// Continuous-focus toggling is only offered in live mode with the native engine;
			// turning it on schedules a temporary one-off pass, and turning it off cancels any
			// pending focus retry.
			if(!still && !stillPreviewing && !useTextRecognizer) {
				boolean wasContinuous = continuousFocus;
				continuousFocus = !wasContinuous;
				if(!wasContinuous) {
					temporaryAutoFocus = true;
					triggerAutoFocus(true);
				} else {
					messageHandler.removeMessages(1264);
				}
				ImageView button = continuousFocusButton;
				if(button != null) {
					button.setImageResource(continuousFocus ? R.drawable.afon : R.drawable.afoff);
				}
				updateFocusMode();
			}
			return;
		}
		ImageView selectionButton = selectionModeButton;
		if(view == selectionButton) {
			boolean wasCrosshair = this.crosshairMode;
			this.crosshairMode = !wasCrosshair;
			if(selectionButton != null) {
				selectionButton.setImageResource(!wasCrosshair
						? R.drawable.crosshairs_whiteopaque
						: R.drawable.selrect_whiteopaque);
			}
			return;
		}
		if(view == speakButton || view == speakStillButton) {
			playAudio(false);
			return;
		}
		if(view == cropButton || view == cropDoneButton) {
			if(!cropLocked) {
				// Entering crop mode turns the current focus box into an image rectangle (the same
				// conversion as getImageCropRect), swaps the toolbars and routes touches through
				// this view's interceptTouch. Leaving it reverses that, re-applies the focus box
				// and runs OCR on the new region.
				if(!cropMode) {
					float scale = this.stillImageView.c();
					PointF scrollPos = this.stillImageView.h();
					float x = scrollPos.x;
					float y = scrollPos.y;
					float viewWidth = this.stillImageView.getWidth();
					float viewHeight = this.stillImageView.getHeight();
					int imageWidth = this.stillWidth;
					int imageHeight = this.stillHeight;
					Rect rect = getCropRect((int) viewWidth, (int) viewHeight);
					rect.left = (int) (rect.left / scale + x);
					rect.top = (int) (rect.top / scale + y);
					rect.right = (int) (rect.right / scale + x);
					rect.bottom = (int) (rect.bottom / scale + y);
					rect.intersect(new Rect(0, 0, imageWidth, imageHeight));
					cropRect = rect;
					cropToolbar.setVisibility(View.VISIBLE);
					stillToolbar.setVisibility(View.GONE);
					cropMode = true;
					updateDefinitionPanel();
					TouchInterceptingRelativeLayout layer = this.touchLayer;
					TouchImageView imageView = this.stillImageView;
					layer.interceptor = this;
					layer.touchTarget = imageView;
					overlayView.requestDraw();
					return;
				}
				cropMode = false;
				TouchInterceptingRelativeLayout layer = this.touchLayer;
				layer.interceptor = null;
				layer.touchTarget = null;
				cropToolbar.setVisibility(View.GONE);
				stillToolbar.setVisibility(View.VISIBLE);
				updateDefinitionPanel();
				setFocusSize(focusWidth, this.focusHeight);
				runOcr();
			}
			return;
		}
		ImageView hideButton = hideCharsButton;
		if(view == hideButton) {
			boolean wasHidden = this.hideChars;
			boolean nowHidden = this.hideChars = !wasHidden;
			overlayView.hideChars = nowHidden;
			if(hideButton != null) {
				hideButton.setImageResource(!wasHidden
						? R.drawable.showchars
						: R.drawable.hidechars);
			}
			overlayView.requestDraw();
			return;
		}
		if(view == invertButton || view == this.invertStillButton) {
			boolean wasInverted = invertColors;
			invertColors = !wasInverted;
			if(wasInverted) {
				((ImageButton) view).setImageResource(R.drawable.invert_bonw_whiteopaque);
			} else {
				((ImageButton) view).setImageResource(R.drawable.invert_wonb_whiteopaque);
			}
			// Marking the choice as user-set stops showOcrResults from replacing it with the
			// engine's auto-detected inversion.
			invertSet = true;
			if(still || stillPreviewing) {
				runOcr();
			}
			return;
		}
		if(view == orientButton || view == orientStillButton) {
			boolean wasVertical = orientVertical;
			orientVertical = !wasVertical;
			if(wasVertical) {
				((ImageButton) view).setImageResource(R.drawable.orient_h_whiteopaque);
			} else {
				((ImageButton) view).setImageResource(R.drawable.orient_v_whiteopaque);
			}
			orientSet = true;
			if(still || stillPreviewing) {
				runOcr();
			}
			return;
		}
		ImageButton rotateLeft = rotateLeftButton;
		if(view == rotateLeft || view == rotateRightButton) {
			rotateStill(view == rotateLeft);
			return;
		}
		// Page buttons render the next page, rebuild the displayed bitmap and run OCR on it; the
		// first and last pages are bounds for the step.
		if(view == prevPageButton) {
			int page = pageIndex;
			if(page > 0) {
				showPdfPage(page - 1);
				reloadStillImage();
				runOcr();
			}
			return;
		}
		if(view == nextPageButton && pageIndex < pdfium.getPageCount(pdfDocument) - 1) {
			showPdfPage(pageIndex + 1);
			reloadStillImage();
			runOcr();
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(this.recognizerRetained) {
			((BelrarenDroid)this.getContext().getApplicationContext()).releaseTtsSpeakLock();
			this.recognizerRetained = false;
		}
	}

	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if(view == stillImageView) {
			boolean reset = this.resetPending;
			Handler messageHandler = this.handler;
			if(reset) {
				messageHandler.post(new ViewTask(this, (byte) 4));
				return;
			}
			if(refitPending) {
				messageHandler.post(new ViewTask(this, (byte) 5));
			}
		}
	}

	@Override
	public final boolean onLongClick(View view) {
		if(view == dictionaryButton && this.miniView != null && !this.demoMode) {
			this.setPaused(true);
			SWIGTYPE_p__BelrarenMiniView currentView = this.miniView;
			CardTypes action = CardTypes.CYCLE_DICTS;
			int count = (int) plecoengineJNI.akp(SWIGTYPE_p__BelrarenMiniView.getCPtr(currentView), action.value);
			CharSequence[] dictionaryNames = new CharSequence[count];
			for(int i = 0; i < count; i++) {
				SWIGTYPE_p__BelrarenMiniView entryView = this.miniView;
				CardTypes entryAction = CardTypes.CYCLE_DICTS;
				dictionaryNames[i] = plecoengineJNI.Bp(SWIGTYPE_p__BelrarenMiniView.getCPtr(entryView), entryAction.value, i);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
			builder.setTitle("Choose a dictionary");
			builder.setItems(dictionaryNames, new DialogClickListener4(this, (byte) 0));
			Dialog dialog = builder.create();
			if(this.getContext() instanceof Service) {
				Window window = dialog.getWindow();
				EngineHandle sharedEngine = BelrarenDroid.engineHandle;
				window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
			}
			dialog.show();
			return false;
		}
		if((view == addFlashcardButton || view == addFlashcardStillButton) && !demoMode) {
			this.showCategoryDialog();
			return true;
		}
		if(view == speakButton || view == speakStillButton) {
			this.playAudio(true);
			return true;
		}
		if(view != prevPageButton && view != nextPageButton) {
			return false;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
		builder.setTitle("Jump to page #");
		Locale locale = Locale.US;
		builder.setMessage("Enter a page number between 1 and " + this.pdfium.getPageCount(this.pdfDocument));
		EditText pageInput = BelrarenDroid.createInputField(builder, 2, null, null);
		pageInput.setText("" + (this.pageIndex + 1));
		pageInput.selectAll();
		builder.setPositiveButton("", new RegistrationIdConfirmListener(this, pageInput, (byte)3));
		builder.setNegativeButton("Cancel", new DialogClickListener4(this, (byte)1));
		AlertDialog dialog = builder.create();
		if(this.getContext() instanceof Service) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}
		pageInput.setOnFocusChangeListener(new DialogFocusListener(dialog, (byte) 7));
		pageInput.setOnEditorActionListener(new DialogEditorActionListener((byte)2, dialog, pageInput, this));
		dialog.show();
		return true;
	}

	@Override
	public final void onPreviewFrame(byte[] data, Camera previewCamera) {
		if(directFrameOcr) {
			sendFrameForOcr(data);
			return;
		}
		new OcrRecognitionTask(this, frameNumber++).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new byte[][]{data, null, null});
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	public final void setTouchActive(boolean active) {
		this.touchActive = active;
	}

	/**
	 * Only when a still, paused or capturing view is showing does the add-flashcard icon change,
	 * to reflect the entry's card state: 1 shows already added, 2 the no-category icon, and
	 * anything else the plain add icon.
	 */
	public final void updateFlashcardIcon() {
		boolean still = this.stillLoaded;
		if(still || this.stillPreviewing || this.paused || this.capturing) {
			boolean useService = BelrarenDroid.hasSupportLicense();
			EngineHandle settings = this.engine;
			int state;
			if(useService) {
				DefinitionInfo definition = BelrarenEngineApi.wrapMiniViewChild(this.miniView);
				state = ((BelrarenDroid)this.getAppContext()).openEntry(this.getContext(), settings, definition);
			} else {
				int category = (int) BelrarenEngineApi.getEngineLongValue(settings, 83L);
				state = plecoengineJNI.afo(SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniView), category);
			}

			int iconResId;
			if(state == 1) {
				iconResId = R.drawable.addflashadded_whiteopaque;
			} else if(state == 2) {
				iconResId = R.drawable.addflashnocat_whiteopaque;
			} else {
				iconResId = R.drawable.addflash_whiteopaque;
			}

			if(still) {
				ImageView button = this.addFlashcardStillButton;
				if(button != null) {
					button.setImageResource(iconResId);
				}
			} else {
				ImageView button = this.addFlashcardButton;
				if(button != null) {
					button.setImageResource(iconResId);
				}
			}
		}
	}

	@Override
	public final void showAlternateChars(int index) {
		OcrRawResults results = this.lastResults;
		if(results != null) {
			String alternates = plecoocrJNI.jg(results.swigCPtr, results, index);
			if(alternates != null) {
				String trimmed = alternates.trim();
				int length = trimmed.length();
				if(length != 0) {
					CharSequence[] choices = new CharSequence[length];
					int next;
					for(int i = 0; i < length; i = next) {
						next = i + 1;
						choices[i] = trimmed.substring(i, next);
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setTitle("Choose Alternate Character");
					builder.setItems(choices, new DialogClickListener3(this, index, choices, (byte) 2));
					Dialog dialog = builder.create();
					if(getContext() instanceof Service) {
						Window window = dialog.getWindow();
						EngineHandle sharedEngine = BelrarenDroid.engineHandle;
						window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
					}
					dialog.show();
				}
			}
		}
	}

	@Override
	public final void refresh() {
		CardRef reader = this.selectionHandle;
		if(reader != null && this.overlayView != null) {
			int[] indices = new int[2];
			BelrarenEngineApi.setCardRefIntArray(reader, indices);
			this.overlayView.updateSelection(indices[0], indices[1]);
			this.overlayView.requestDraw();
			if(indices[1] > indices[0]) {
				Rect focusRect = this.getFocusRect(true);
				int handleSize = BelrarenPopupReaderView.getToolbarHeight(this.getContext());
				focusRect.top -= handleSize;
				focusRect.bottom += handleSize;
			}
		}
	}

	@Override
	public final Rect computeCropRect(int surfaceWidth, int surfaceHeight) {
		return getCropRect(surfaceWidth, surfaceHeight);
	}

	/**
	 * A text PDF is never in demo mode; otherwise the mode follows the recognizer check or the
	 * engine check, depending on which back end is in use. A new mini view is fetched only when
	 * the flag actually changes.
	 */
	public final void refreshDemoState() {
		boolean pdf = isPdf;
		boolean demo = false;
		if(!pdf || !pdfIsText) {
			boolean recognizer = this.useTextRecognizer;
			EngineHandle settings = engine;
			if(recognizer ? !plecoengineJNI.abc(EngineHandle.getCPtr(settings)) : !BelrarenEngineApi.isEngineEnabled(settings)) {
				demo = true;
			}
		}
		if(demo != demoMode) {
			demoMode = demo;
			miniView = ((BelrarenDroid) getAppContext()).getOrCreateOcrView(demoMode);
		}
	}

	@Override
	public final ArrayList getResultList() {
		return null;
	}

	/**
	 * Shows the invert and orientation state on whichever pair of buttons belongs to the current
	 * mode, still or live.
	 */
	public final void updateInvertOrientIcons() {
		boolean still = this.stillLoaded;
		ImageView invertBtn;
		if(still) {
			invertBtn = this.invertStillButton;
		} else {
			invertBtn = this.invertButton;
		}
		ImageView orientBtn;
		if(still) {
			orientBtn = this.orientStillButton;
		} else {
			orientBtn = this.orientButton;
		}

		if(invertBtn != null && orientBtn != null) {
			if(this.invertColors) {
				invertBtn.setImageResource(R.drawable.invert_wonb_whiteopaque);
			} else {
				invertBtn.setImageResource(R.drawable.invert_bonw_whiteopaque);
			}

			if(this.orientVertical) {
				orientBtn.setImageResource(R.drawable.orient_v_whiteopaque);
				return;
			}
			orientBtn.setImageResource(R.drawable.orient_h_whiteopaque);
		}
	}

	// Nothing here reads aloud along with the popup.
	@Override
	public final void stopSpeech() {
	}

	@Override
	public final boolean isTouchActive() {
		return touchActive;
	}

	@Override
	public final ToolbarHost getToolbarHost() {
		return host.getOcrCallbacks();
	}

	@Override
	public final void setStatusText(String text) {
		statusText.setText(text);
		View label = statusText;
		if(text == null) {
			label.setVisibility(View.GONE);
			return;
		}
		label.setVisibility(View.VISIBLE);
	}

	/**
	 * Dims the previous and next page actions to 0.33 on the first and last pages; the next action
	 * is left alone when no PDF is open.
	 */
	public final void updateMenuAlpha() {
		MenuItem prevItem = prevPageItem;
		float disabledAlpha = 0.33F;
		if(prevItem != null) {
			prevItem.getActionView().setAlpha(pageIndex > 0 ? 1.0F : 0.33F);
		}
		MenuItem nextItem = nextPageItem;
		if(nextItem != null && pdfDocument != null) {
			nextItem.getActionView().setAlpha(pageIndex < pdfium.getPageCount(pdfDocument) - 1 ? 1.0F : disabledAlpha);
		}
	}

	@Override
	public final boolean isLocked() {
		return false;
	}

	/**
	 * Stops the preview and starts it again at the best size for the view. When no size can be
	 * chosen it stops there and leaves the preview stopped. The zoom, focus mode and any pending
	 * torch or exposure restore are applied, and the surface is resized to cover the view without
	 * stretching. Callback buffers are only returned to the camera when not paused.
	 */
	public final void restartPreview(int width, int height) {
		Camera currentCamera = this.camera;
		if(currentCamera != null) {
			currentCamera.stopPreview();
			Camera openedCamera = this.camera;
			Camera.Size bestSize;
			if(openedCamera != null) {
				try {
					List<Camera.Size> supportedPreviewSizes = (this.cameraParams = openedCamera.getParameters()).getSupportedPreviewSizes();
					int orientation = this.displayOrientation;
					// Camera sizes are given in sensor orientation, so a display turned 90 or 270
					// degrees asks for the swapped size.
					if(orientation != 0 && orientation != 180) {
						bestSize = chooseBestPreviewSize(height, width, supportedPreviewSizes);
					} else {
						bestSize = chooseBestPreviewSize(width, height, supportedPreviewSizes);
					}
				} catch (RuntimeException e) {
					bestSize = null;
				}
			} else {
				bestSize = null;
			}

			if(bestSize != null) {
				this.cameraParams.setPreviewSize(bestSize.width, bestSize.height);
				this.cameraParams.setFocusMode(this.getFocusModeName());
				if(this.cameraParams.isZoomSupported()) {
					int savedZoom = (int) BelrarenEngineApi.getEngineLongValue(engine, 670L);
					int maxZoom = this.cameraParams.getMaxZoom();
					Camera.Parameters params = this.cameraParams;
					if(savedZoom <= maxZoom) {
						params.setZoom(savedZoom);
					} else {
						params.setZoom(params.getMaxZoom());
					}
				}

				if(this.restoreTorch) {
					if(this.cameraParams.getSupportedFlashModes() != null) {
						this.cameraParams.setFlashMode("torch");
						try {
							this.camera.setParameters(this.cameraParams);
						} catch (RuntimeException e) {
						}
					}
					this.restoreTorch = false;
				}

				int exposure = this.restoreExposure;
				if(exposure != 0) {
					if(this.exposureSupported && exposure >= this.cameraParams.getMinExposureCompensation()
							&& this.restoreExposure <= this.cameraParams.getMaxExposureCompensation()) {
						this.cameraParams.setExposureCompensation(this.restoreExposure);
						try {
							this.camera.setParameters(this.cameraParams);
						} catch (RuntimeException e) {
						}
					}
					this.restoreExposure = 0;
				}

				try {
					this.camera.setParameters(this.cameraParams);
				} catch (RuntimeException e) {
				}

				float previewRatio = (float) bestSize.width / bestSize.height;
				int orientation = this.displayOrientation;
				if(orientation == 90 || orientation == 270) {
					previewRatio = 1.0F / previewRatio;
				}

				// Scale the preview surface to fill the view without distortion
				float screenRatio = (float) this.getWidth() / this.getHeight();
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.previewSurface.getLayoutParams();
				// Example: a 960x540 preview turned 90 degrees has ratio 0.5625; in a 1080x2160
				// view (ratio 0.5) the surface fills the height and is 1215 wide, giving
				// previewScaleX of about 0.889 and previewScaleY of 1.
				if(previewRatio < screenRatio) {
					layoutParams.width = -1;
					layoutParams.height = (int) (this.getWidth() / previewRatio);
					this.previewScaleX = 1.0;
					this.previewScaleY = (double) this.getHeight() / layoutParams.height;
				} else {
					layoutParams.height = -1;
					layoutParams.width = (int) (this.getHeight() * previewRatio);
					this.previewScaleX = (double) this.getWidth() / layoutParams.width;
					this.previewScaleY = 1.0;
				}

				this.previewSurface.setLayoutParams(layoutParams);
				this.updateFlashIcons();
				int bitsPerPixel = ImageFormat.getBitsPerPixel(this.cameraParams.getPreviewFormat());
				this.camera.setPreviewCallbackWithBuffer(null);
				// One frame's byte count plus 16 bytes of slack; a 960x540 frame at 12 bits per
				// pixel needs 777600 + 16 bytes.
				int bufferSize = bestSize.width * bestSize.height * bitsPerPixel / 8 + 16;
				byte[] buffer1 = this.previewBuffer;
				if(buffer1 == null || buffer1.length < bufferSize) {
					buffer1 = new byte[bufferSize];
					this.previewBuffer = buffer1;
				}

				byte[] buffer2 = this.previewBuffer2;
				if(buffer2 == null || buffer2.length < bufferSize) {
					this.previewBuffer2 = new byte[bufferSize];
				}

				if(!this.paused) {
					this.camera.addCallbackBuffer(buffer1);
					this.camera.addCallbackBuffer(this.previewBuffer2);
					this.camera.setPreviewCallbackWithBuffer(this);
				}

				try {
					this.camera.startPreview();
				} catch (RuntimeException e) {
				}

				if(this.continuousFocus && this.autoFocusSupported && (this.macroMode || !this.continuousSupported)) {
					this.camera.autoFocus(this);
				}

				try {
					this.cameraParams = this.camera.getParameters();
				} catch (RuntimeException e) {
				}

				this.updateFocusArea();
			}
		}
	}

	@Override
	public final void endCropDrag() {
		dragStartRect = null;
		updateFocusArea();
	}

	public final void reloadStillImage() {
		// With no path or URI, readExifOrientation only refreshes the size from the new page
		// bitmap; the existing rotation is then applied and shown.
		readExifOrientation(null, null);
		rotateBitmap();
		stillImageView.setImageBitmap(rotatedBitmap);
	}

	@Override
	public final void beginCropDrag() {
		dragStartRect = new Rect(cropRect);
	}

	@Override
	public final void launchIntent(Intent intent) {
		dismissPopup();
		if(!screenCapture) {
			getContext().startActivity(intent);
			return;
		}
		getContext().getApplicationContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		ViewTask task = new ViewTask(this, (byte) 2);
		handler.postDelayed(task, 500L);
	}

	@Override
	public final void moveCropRect(float dx, float dy) {
		if(dragStartRect == null) {
			return;
		}
		float scale = stillImageView.c();
		float imageDx = dx / scale;
		float imageDy = dy / scale;
		this.cropRect.set(dragStartRect);
		Rect rect = this.cropRect;
		// Keep the moved rectangle inside the image
		int left = rect.left;
		if(left + imageDx < 0.0F) {
			imageDx = -left;
		} else {
			int right = rect.right;
			int width = this.stillWidth;
			if(right + imageDx > width) {
				imageDx = width - right;
			}
		}
		int top = rect.top;
		if(top + imageDy < 0.0F) {
			imageDy = -top;
		} else {
			int bottom = rect.bottom;
			int height = this.stillHeight;
			if(bottom + imageDy > height) {
				imageDy = height - bottom;
			}
		}
		rect.left = (int) (left + imageDx);
		rect.right = (int) (rect.right + imageDx);
		rect.top = (int) (top + imageDy);
		rect.bottom = (int) (rect.bottom + imageDy);
		overlayView.requestDraw();
	}
}
