/*
 * Runs the OCR screen's lifecycle around an OcrCameraView. The fragment creates the view, builds
 * its controls, opens and releases the camera, and saves and restores camera, still-image and PDF
 * position state, while the view handles clicks and recognition. onResume wires the inflated
 * controls into the view while the view's cameraStarted flag is false and then sets it; in live
 * mode it then opens the camera and probes what it supports. onPause releases the camera and
 * writes settings back to the engine or to the "ocrprefs" preferences. View state moves through
 * the retained savedViewState field, the instance-state Bundle and, across sessions, engine
 * settings and SharedPreferences. Menu actions and page turns call straight into the view, and the
 * fragment answers the view's OcrHost calls for navigation, alerts and the window manager.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ortiz.touch.TouchImageView;
import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;

import java.util.List;

import unnamed.BaseFragment;
import unnamed.CameraMenuListener;
import unnamed.CardHandle;
import unnamed.DialogClickListener4;
import unnamed.EngineHandle;
import unnamed.HistoryFragment;
import unnamed.LayoutChangeListener;
import unnamed.OcrHost;
import unnamed.OrientationMode;
import unnamed.BelrarenEngineApi;
import unnamed.TaskCompletionCallback;
import unnamed.ToolbarHost;

/**
 * Hosts an OcrCameraView and serves as its host: it opens other fragments, shows alerts and
 * supplies the window manager through the OcrHost and ToolbarHost methods.
 */
public class OcrFragment extends BaseFragment implements OcrHost {
    /**
     * Filled by onDestroyView with the view's saveState() result and read first by onCreateView.
     * Because the fragment instance is retained, this field outlives the view and still carries
     * the paused frame that the instance-state Bundle drops.
     */
    public Bundle savedViewState;
    /**
     * Key under which onSaveInstanceState nests the view-state Bundle inside outState, and under
     * which onCreateView looks it up again.
     */
    public final String viewStateKey = "view_state";

    // Steps the popup reader, or else the open PDF, one page backwards or forwards.
    public final void turnPage(boolean isBackwards) {
        // An open popup takes priority. While it is shown, the arrows replay a click on the popup
        // reader's previous-word or next-word button, and the PDF page does not change.
        OcrCameraView view = (OcrCameraView) getView();
        if (view.popupWindow != null) {
            if (isBackwards) {
                view.popupReader.onClick(view.popupReader.prevWordButton);
                return;
            } else {
                view.popupReader.onClick(view.popupReader.nextWordButton);
                return;
            }
        }
        // A PDF page change is a three-step sequence: showPdfPage moves to the page,
        // reloadStillImage refreshes the displayed image, and runOcr recognizes it. Going back
        // from page 0 or forward from the last page does nothing, and for a still image that is
        // not a PDF the call has no effect.
        if (view.isPdf) {
            if (isBackwards) {
                if (view.pageIndex > 0) {
                    view.showPdfPage(view.pageIndex - 1);
                    view.reloadStillImage();
                    view.runOcr();
                }
            } else if (view.pageIndex < view.pdfium.getPageCount(view.pdfDocument) - 1) {
                view.showPdfPage(view.pageIndex + 1);
                view.reloadStillImage();
                view.runOcr();
            }
        }
    }

    /**
     * Counts a URI as local when it is null, has no scheme, or has the scheme "content" or "file".
     * The comparison is case-sensitive, so an http or https URI returns false, and so does a
     * scheme written in upper case.
     */
    public static boolean isLocalUri(Uri uri) {
        return uri == null || uri.getScheme() == null || uri.getScheme().equals("content")
                || uri.getScheme().equals("file");
    }

    // The menu key opens the extra commands, as the toolbar's menu item does.
    public final void showMenu() {
        // Anchors the popup to the toolbar item for the current mode, still or live, and inflates
        // the matching extra menu. If that item is not on screen, findViewById returns null and no
        // menu appears.
        OcrCameraView view = (OcrCameraView) getView();
        View anchor = getActivity().findViewById(view.stillLoaded ? R.id.OCRStillMenu : R.id.OCRLiveMenu);
        if (anchor != null) {
            PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);
            // Picks go to a CameraMenuListener with tag 1, the same listener the menu branch of
            // onOptionsItemSelected uses.
            popupMenu.setOnMenuItemClickListener(new CameraMenuListener(view, (byte) 1));
            popupMenu.getMenuInflater().inflate(view.stillLoaded ? R.menu.ocrstillextra_new : R.menu.ocrliveextra, popupMenu.getMenu());
            popupMenu.show();
        }
    }

    @Override
    public final void openFragment(BaseFragment newFragment) {
        // Navigation is handed to navigator.showPageWhenReady. The history branch of
        // onOptionsItemSelected reaches it through view.host.
        navigator.showPageWhenReady(newFragment);
    }

    @Override
    public final ToolbarHost getOcrCallbacks() {
        // Returns the fragment itself as the ToolbarHost, so toolbar callbacks from the view
        // arrive here too.
        return this;
    }

    public final boolean isHostAttached() {
        // Returns true in every case, whatever the fragment's lifecycle state.
        return true;
    }

    @Override
    public final boolean isSupportedByHost() {
        // Returns true in every case, so when view.host is this fragment the history branch of
        // onOptionsItemSelected opens its fragment without further checks.
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would not call onCreateOptionsMenu and
        // onOptionsItemSelected below.
        setHasOptionsMenu(true);
        // Retain this fragment across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Relies on getView() already returning the OcrCameraView. The menu resource depends on
        // whether a still image is loaded and whether dragging is disabled.
        OcrCameraView view = (OcrCameraView) getView();
        if (view.stillLoaded) {
            if (view.dragDisabled) {
                inflater.inflate(R.menu.ocrstill_newalgoritihm, menu);
            } else {
                inflater.inflate(R.menu.ocrstill, menu);
            }
            // The page arrows are kept only for PDFs. A PDF that carries text also loses the
            // rotate items and the extra-commands item.
            if (!view.isPdf) {
                menu.removeItem(R.id.OCRStillPrevPage);
                menu.removeItem(R.id.OCRStillNextPage);
            } else {
                if (view.pdfIsText) {
                    menu.removeItem(R.id.OCRStillRotateLeft);
                    menu.removeItem(R.id.OCRStillRotateRight);
                    menu.removeItem(R.id.OCRStillMenu);
                }
                // Each page item's action view is an ImageButton, and the view handles both its
                // click and its long click. The background is cleared and a 48 dp minimum width is
                // set in pixels, for example 96 px at density 2.0.
                view.prevPageItem = menu.findItem(R.id.OCRStillPrevPage);
                view.nextPageItem = menu.findItem(R.id.OCRStillNextPage);
                view.prevPageButton = (ImageButton) view.prevPageItem.getActionView();
                view.prevPageButton.setOnClickListener(view);
                view.prevPageButton.setOnLongClickListener(view);
                view.prevPageButton.setBackgroundDrawable(null);
                view.prevPageButton.setContentDescription("Previous Page");
                view.prevPageButton.setMinimumWidth((int) (BelrarenDroid.density * 48.0f));
                view.prevPageButton.setImageResource(R.drawable.ic_chevron_left_white_24dp);
                view.nextPageButton = (ImageButton) view.nextPageItem.getActionView();
                view.nextPageButton.setOnClickListener(view);
                view.nextPageButton.setOnLongClickListener(view);
                view.nextPageButton.setBackgroundDrawable(null);
                view.nextPageButton.setContentDescription("Next Page");
                view.nextPageButton.setMinimumWidth((int) (BelrarenDroid.density * 48.0f));
                view.nextPageButton.setImageResource(R.drawable.ic_chevron_right_white_24dp);
                // Runs only after both page buttons are assigned, since updateMenuAlpha works on
                // the view's page items and buttons.
                view.updateMenuAlpha();
            }
        } else {
            // Live mode inflates a single menu resource and removes no items.
            inflater.inflate(R.menu.ocrlive_new, menu);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The in-memory state saved in onDestroyView comes first, because it still holds the paused frame.
        // The Bundle copy has the frame stripped in onSaveInstanceState.
        Bundle viewState = this.savedViewState;
        if (viewState == null && savedInstanceState != null) {
            viewState = savedInstanceState.getBundle(this.viewStateKey);
        }
        // The fragment arguments are passed through unchanged, together with the chosen state,
        // which is null on a first start.
        return new OcrCameraView(getContext(), this, getArguments(), viewState);
    }

    @Override
    public final void onDestroyView() {
        // The state is saved before the teardown below, so the saved copy reflects the view as the
        // user last saw it.
        OcrCameraView view = (OcrCameraView) getView();
        if (view != null) {
            this.savedViewState = view.saveState();
            view.ocrDisabled = true;
            if (view.taskQueue != null) {
                // The queue is stopped and cleared, then a TaskCompletionCallback for the view
                // with tag 7 is added, which leaves it as the only queued entry.
                view.taskQueue.stop();
                view.taskQueue.clear();
                view.taskQueue.add(new TaskCompletionCallback(view, (byte) 7));
            }
            if (view.cameraOpener != null) {
                // quitSafely is called on cameraOpener and the reference is dropped, so a repeated
                // teardown finds null and skips this step.
                view.cameraOpener.quitSafely();
                view.cameraOpener = null;
            }
            // The document is closed only when both it and pdfium are present. It is then set to
            // null so no later call uses a closed document.
            if (view.pdfDocument != null && view.pdfium != null) {
                view.pdfium.closeDocument(view.pdfDocument);
                view.pdfDocument = null;
            }
        }
        super.onDestroyView();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true and is cleared only in the final else. A matched item therefore reports
        // the event as consumed, and an unknown id returns false so other handlers can take it.
        boolean handled = true;
        OcrCameraView view = (OcrCameraView) getView();
        int itemId = item.getItemId();
        if (itemId == R.id.OCRLiveCameraOptions) {
            // The options items toggle their top bar: VISIBLE becomes GONE, and any other state,
            // including INVISIBLE, becomes VISIBLE.
            if (view.liveTopBar.getVisibility() == View.VISIBLE) {
                view.liveTopBar.setVisibility(View.GONE);
            } else {
                view.liveTopBar.setVisibility(View.VISIBLE);
            }
        } else if (itemId == R.id.OCRStillImageOptions) {
            if (view.stillTopBar.getVisibility() == View.VISIBLE) {
                view.stillTopBar.setVisibility(View.GONE);
            } else {
                view.stillTopBar.setVisibility(View.VISIBLE);
            }
        } else if (itemId == R.id.OCRLiveHistory || itemId == R.id.OCRStillHistory) {
            OcrHost host = view.host;
            // Demo mode shows a dialog instead of history. Otherwise a HistoryFragment is created
            // with "jump_to_ocr" set to true in its arguments and opened through the view's host.
            if (view.demoMode) {
                BelrarenDroid.showCharSequenceDialog(view.getContext(), "Demo Version", "Sorry, history is not available in the demo version of the OCR module.");
            } else {
                HistoryFragment historyFragment = new HistoryFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("jump_to_ocr", true);
                historyFragment.setArguments(bundle);
                if (host.isSupportedByHost()) {
                    host.openFragment(historyFragment);
                }
            }
        } else if (itemId == R.id.OCRLiveMenu || itemId == R.id.OCRStillMenu) {
            // Builds the same popup as showMenu, but only when the view's context is the main
            // activity, because findViewById is called on that context cast to Activity.
            if (view.getContext() instanceof BelrarenDroidMainActivity) {
                boolean isStill = view.stillLoaded;
                int id = isStill ? R.id.OCRStillMenu : R.id.OCRLiveMenu;
                View v = ((Activity) view.getContext()).findViewById(id);
                if (v != null) {
                    PopupMenu popupMenu = new PopupMenu(view.getContext(), v);
                    popupMenu.setOnMenuItemClickListener(new CameraMenuListener(view, (byte) 1));
                    MenuInflater inflater = popupMenu.getMenuInflater();
                    inflater.inflate(isStill ? R.menu.ocrstillextra_new : R.menu.ocrliveextra, popupMenu.getMenu());
                    popupMenu.show();
                }
            }
        } else if (itemId == R.id.OCRStillRotateLeft || itemId == R.id.OCRStillRotateRight) {
            // Passes true for rotate left and false for rotate right.
            view.rotateStill(itemId == R.id.OCRStillRotateLeft);
        } else if (itemId == R.id.OCRStillPrevPage || itemId == R.id.OCRStillNextPage) {
            // Uses the same bounds as turnPage: the previous page needs pageIndex above 0, and the
            // next page needs pageIndex below the page count minus one. Both then run the same
            // show, reload and recognize sequence.
            int id2 = item.getItemId();
            int pageIdx = view.pageIndex;
            if (id2 == R.id.OCRStillPrevPage) {
                if (pageIdx > 0) {
                    view.showPdfPage(pageIdx - 1);
                    view.reloadStillImage();
                    view.runOcr();
                }
            } else if (pageIdx < view.pdfium.getPageCount(view.pdfDocument) - 1) {
                view.showPdfPage(view.pageIndex + 1);
                view.reloadStillImage();
                view.runOcr();
            }
        } else {
            handled = false;
        }
        // Equivalent to returning handled.
        if (!handled) {
            return false;
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // All the work below depends on an engine. With a null engine, only super.onPause() runs.
        OcrCameraView view = (OcrCameraView) getView();
        if (view.engine != null) {
            // When a mini view exists, the application object's saveOcrState is called.
            if (view.miniView != null) {
                ((BelrarenDroid) view.getAppContext()).saveOcrState();
            }
            // The popup is dismissed and set to null, so after resume turnPage steps PDF pages
            // instead of popup words.
            if (view.popupWindow != null) {
                view.popupWindow.dismiss();
                view.popupWindow = null;
            }
            if (!view.stillLoaded) {
                view.previewSurface.setKeepScreenOn(false);
                // restoreTorch is reset on every pause and set again only if the flash mode reads
                // "torch". An exception from the parameters is ignored and leaves it false.
                view.restoreTorch = false;
                if (view.cameraParams != null) {
                    try {
                        String flashMode = view.cameraParams.getFlashMode();
                        if (flashMode != null && flashMode.equals("torch")) {
                            view.restoreTorch = true;
                        }
                        // Exposure is recorded only when supported and non-zero, so a zero
                        // compensation keeps whatever restoreExposure already held.
                        if (view.exposureSupported && view.cameraParams.getExposureCompensation() != 0) {
                            view.restoreExposure = view.cameraParams.getExposureCompensation();
                        }
                    } catch (Exception e) {
                    }
                }
                if (view.camera != null) {
                    Camera cam;
                    // The camera reference is taken and cleared under cameraLock, so code that
                    // reads view.camera under the same lock sees null before the camera is
                    // stopped. stopPreview and then release run outside the lock.
                    synchronized (view.cameraLock) {
                        cam = view.camera;
                        view.camera = null;
                    }
                    cam.stopPreview();
                    cam.release();
                }
                // Live-mode toggles are written to the engine settings so the next session starts
                // with them. Setting 935 is read back in onResume to set crosshairsOn.
                BelrarenEngineApi.setEngineLongPair(view.engine, 935L, view.crosshairMode ? 1L : 0L);
                // The macro and continuous-focus flags are stored as 1 or 0 under settings 682 and
                // 833.
                BelrarenEngineApi.setEngineLongPair(view.engine, 682L, view.macroMode ? 1L : 0L);
                BelrarenEngineApi.setEngineLongPair(view.engine, 833L, view.continuousFocus ? 1L : 0L);
            } else {
                // The still-image position is saved under "ocrprefs". onResume restores these keys only
                // when lastfilepathv1 matches the bookmarkUri of the file being opened.
                SharedPreferences.Editor editor = view.getContext().getSharedPreferences("ocrprefs", 0).edit();
                // The file path key is written only when a bookmark URI exists. The rotation,
                // scale, position and crop-flag keys are written in every case.
                if (view.bookmarkUri != null) {
                    editor.putString("lastfilepathv1", view.bookmarkUri.toString());
                }
                editor.putInt("last_still_rot", view.stillRotation);
                editor.putFloat("last_still_scale", view.stillImageView.c);
                editor.putFloat("last_still_x", view.stillImageView.h().x);
                editor.putFloat("last_still_y", view.stillImageView.h().y);
                editor.putBoolean("last_still_scrollable", view.cropMode);
                // Crop corners are written only in crop mode with a rectangle set. Otherwise the
                // corner keys from an earlier commit stay in the file.
                if (view.cropMode && view.cropRect != null) {
                    editor.putInt("last_still_rect_left", view.cropRect.left);
                    editor.putInt("last_still_rect_top", view.cropRect.top);
                    editor.putInt("last_still_rect_right", view.cropRect.right);
                    editor.putInt("last_still_rect_bottom", view.cropRect.bottom);
                }
                if (view.isPdf) {
                    editor.putInt("last_pdf_page", view.pageIndex);
                }
                // commit() writes to disk before returning, so the values are on disk before onPause
                // returns.
                editor.commit();
            }
            try {
                // The display size comes through the host's window manager. A zero width or
                // height, or snap mode, skips saving the focus box.
                int width = view.host.getWindowManager2().getDefaultDisplay().getWidth();
                int height = view.host.getWindowManager2().getDefaultDisplay().getHeight();
                // Width follows the same rule as height. For example, a focusWidth of 0.4 on a
                // 1080 px wide screen gives 0.4 × 1080 × 16384 = 7077888 under setting 671.
                if (width > 0 && height > 0 && !view.snapMode) {
                    // Focus box size is stored in pixels as a 1/16384 fixed-point value.
                    BelrarenEngineApi.setEngineLongPair(view.engine, 671L, (int) (view.focusWidth * width * 16384.0d));
                    // For example, 0.1 of a 1920 px tall screen is stored as 0.1 × 1920 × 16384 =
                    // 3145728. It is read back in onResume by dividing by 16384.
                    BelrarenEngineApi.setEngineLongPair(view.engine, 672L, (int) (view.focusHeight * height * 16384.0d));
                }
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        OcrCameraView view = (OcrCameraView) getView();
        // Setup needs a host and runs only while cameraStarted is false; the end of this block
        // sets it to true. Later resumes of the same view skip straight to the camera part.
        if (!view.cameraStarted && view.host != null) {
            // The layout is inflated with a dark theme wrapper and no parent. Only its touch layer
            // is added to the view, and every other control is found inside that inflated tree.
            LayoutInflater layoutInflater = LayoutInflater.from(view.getContext()).cloneInContext(new ContextThemeWrapper(view.getContext(), R.style.Theme_Belraren_Dark));
            ViewGroup container = (ViewGroup) layoutInflater.inflate(R.layout.ocr_new, (ViewGroup) null, false);
            view.touchLayer = (TouchInterceptingRelativeLayout) container.findViewById(R.id.BelrarenOCRContainerView);
            view.addView(view.touchLayer);
            view.overlayView = (OCROverlayViewNew) container.findViewById(R.id.BelrarenOCROverlay);
            view.overlayView.setCapture(view);
            // Overlay modes: texture mode follows stillLoaded, glOCR is on for the text recognizer
            // unless the background recognizer is in use, and bdOCR follows the background
            // recognizer.
            view.overlayView.isFixedDocumentOverlay = false;
            view.overlayView.setTextureMode(view.stillLoaded);
            view.overlayView.stillSizeLocked = false;
            view.overlayView.glOCR = view.useTextRecognizer && !view.backgroundRecognizer;
            view.overlayView.bdOCR = view.backgroundRecognizer;
            view.statusText = (TextView) container.findViewById(R.id.BelrarenOCRAlertHeaderView);
            view.statusText.setVisibility(View.GONE);
            if (view.isPdf && view.pdfIsText) {
                view.overlayView.isFixedDocumentOverlay = true;
            }
            // Each overlay colour is read from an engine setting and ORed with -16777216
            // (0xFF000000), which sets the alpha byte to fully opaque. For example, 0x0000FF00
            // becomes 0xFF00FF00.
            view.overlayView.normalColor = BelrarenEngineApi.getEngineLongValue(view.engine, 683L) | -16777216;
            view.overlayView.highlightColor = BelrarenEngineApi.getEngineLongValue(view.engine, 684L) | -16777216;
            view.overlayView.pauseColor = BelrarenEngineApi.getEngineLongValue(view.engine, 734L) | -16777216;
            view.overlayView.autoPauseColor = BelrarenEngineApi.getEngineLongValue(view.engine, 742L) | -16777216;
            view.spanPrefixLabel = (TextView) container.findViewById(R.id.BelrarenOCRAppendHeaderView);
            view.spanPrefixLabel.setVisibility(View.GONE);
            view.definitionText = (TextView) container.findViewById(R.id.BelrarenOCRDefnView);
            view.definitionPanel = (LinearLayout) container.findViewById(R.id.BelrarenOCRDefnContainer);
            // The size from setting 296 is applied in scaled pixels, because unit 1 is
            // TypedValue.COMPLEX_UNIT_SP.
            int textSize = (int) BelrarenEngineApi.getEngineLongValue(view.engine, 296L);
            view.definitionText.setTextSize(1, textSize);
            view.liveTopBar = (LinearLayout) container.findViewById(R.id.BelrarenOCRLiveCameraBar);
            view.stillTopBar = (LinearLayout) container.findViewById(R.id.BelrarenOCRStillImageBar);
            view.liveToolbar = (LinearLayout) container.findViewById(R.id.BelrarenOCRLiveBottomBar);
            view.stillToolbar = (LinearLayout) container.findViewById(R.id.BelrarenOCRStillBottomBar);
            view.cropToolbar = (LinearLayout) container.findViewById(R.id.BelrarenOCRScrollRecBottomBar);
            view.zoomInButton = (ImageButton) container.findViewById(R.id.BelrarenOCRZoomInButton);
            view.zoomOutButton = (ImageButton) container.findViewById(R.id.BelrarenOCRZoomOutButton);
            view.flashButton = (ImageButton) container.findViewById(R.id.BelrarenOCRFlashButton);
            view.flashStillButton = (ImageButton) container.findViewById(R.id.BelrarenOCRMainBarFlashButton);
            view.macroButton = (ImageButton) container.findViewById(R.id.BelrarenOCRMacroButton);
            view.exposureButton = (ImageButton) container.findViewById(R.id.BelrarenOCRExposureButton);
            view.selectionModeButton = (ImageButton) container.findViewById(R.id.BelrarenOCRCrosshairsButton);
            view.continuousFocusButton = (ImageButton) container.findViewById(R.id.BelrarenOCRContinuousAFButton);
            view.dictionaryButton = (ImageButton) container.findViewById(R.id.BelrarenOCRDictButton);
            view.previousEntryButton = (ImageButton) container.findViewById(R.id.BelrarenOCRPrevButton);
            view.nextEntryButton = (ImageButton) container.findViewById(R.id.BelrarenOCRNextButton);
            view.leftButton = (Button) container.findViewById(R.id.BelrarenOCRLiveABToggleButton);
            view.rightButton = (Button) container.findViewById(R.id.BelrarenOCRStillABToggleButton);
            view.leftButton.setVisibility(View.GONE);
            view.rightButton.setVisibility(View.GONE);
            // The view is the listener for every control wired here, so all clicks and long clicks
            // funnel into one handler on the view.
            view.dictionaryButton.setOnClickListener(view);
            view.dictionaryButton.setLongClickable(true);
            view.dictionaryButton.setOnLongClickListener(view);
            view.previousEntryButton.setOnClickListener(view);
            view.nextEntryButton.setOnClickListener(view);
            if (view.continuousFocusButton != null) {
                // The autofocus icon reflects continuousFocus as it stands before the camera's
                // capabilities are probed.
                view.continuousFocusButton.setImageResource(view.continuousFocus ? R.drawable.afon : R.drawable.afoff);
            }
            view.focusTextButton = (Button) container.findViewById(R.id.BelrarenOCRLiveBigFocusButton);
            view.pauseTextButton = (Button) container.findViewById(R.id.BelrarenOCRLivePauseButton);
            view.spanTextButton = (Button) container.findViewById(R.id.BelrarenOCRLiveBigSpanButton);
            view.focusTextButton.setOnClickListener(view);
            view.pauseTextButton.setOnClickListener(view);
            view.spanTextButton.setOnClickListener(view);
            view.copyTextButton = (Button) container.findViewById(R.id.BelrarenOCRLiveBigCopyButton);
            view.shareTextButton = (Button) container.findViewById(R.id.BelrarenOCRLiveBigShareButton);
            view.copyTextButton.setOnClickListener(view);
            view.shareTextButton.setOnClickListener(view);
            view.copyButton = (ImageButton) container.findViewById(R.id.BelrarenOCRLiveCopyButton);
            view.shareButton = (ImageButton) container.findViewById(R.id.BelrarenOCRLiveShareButton);
            view.addFlashcardButton = (ImageButton) container.findViewById(R.id.BelrarenOCRLiveFlashButton);
            view.focusButton = (ImageButton) container.findViewById(R.id.BelrarenOCRLiveFocusButton);
            view.readerButton = (ImageButton) container.findViewById(R.id.BelrarenOCRLiveReaderButton);
            view.searchButton = (ImageButton) container.findViewById(R.id.BelrarenOCRLiveSearchButton);
            view.spanButton = (ImageButton) container.findViewById(R.id.BelrarenOCRLiveSpanButton);
            view.detailsButton = (ImageButton) container.findViewById(R.id.BelrarenOCRLiveGoButton);
            view.speakButton = (ImageButton) container.findViewById(R.id.BelrarenOCRLiveAudioButton);
            view.invertButton = (ImageButton) container.findViewById(R.id.BelrarenOCRLiveInvertButton);
            view.orientButton = (ImageButton) container.findViewById(R.id.BelrarenOCRLiveOrientButton);
            view.copyButton.setOnClickListener(view);
            view.shareButton.setOnClickListener(view);
            view.addFlashcardButton.setOnClickListener(view);
            view.addFlashcardButton.setOnLongClickListener(view);
            view.focusButton.setOnClickListener(view);
            view.readerButton.setOnClickListener(view);
            view.searchButton.setOnClickListener(view);
            view.spanButton.setOnClickListener(view);
            view.detailsButton.setOnClickListener(view);
            view.speakButton.setOnClickListener(view);
            view.speakButton.setOnLongClickListener(view);
            view.invertButton.setOnClickListener(view);
            view.orientButton.setOnClickListener(view);
            view.pausedToolbar = (LinearLayout) container.findViewById(R.id.BelrarenOCRLiveLeftBlock);
            view.pausedActionsBar = (LinearLayout) container.findViewById(R.id.BelrarenOCRLiveRightBlock);
            view.searchStillButton = (ImageButton) container.findViewById(R.id.BelrarenOCRStillSearchButton);
            view.shareStillButton = (ImageButton) container.findViewById(R.id.BelrarenOCRStillShareButton);
            view.readerStillButton = (ImageButton) container.findViewById(R.id.BelrarenOCRStillReaderButton);
            view.copyStillButton = (ImageButton) container.findViewById(R.id.BelrarenOCRStillCopyButton);
            view.addFlashcardStillButton = (ImageButton) container.findViewById(R.id.BelrarenOCRStillFlashButton);
            view.spanStillButton = (ImageButton) container.findViewById(R.id.BelrarenOCRStillSpanButton);
            view.detailsStillButton = (ImageButton) container.findViewById(R.id.BelrarenOCRStillGoButton);
            view.speakStillButton = (ImageButton) container.findViewById(R.id.BelrarenOCRStillAudioButton);
            view.cropButton = (ImageButton) container.findViewById(R.id.BelrarenOCRStillScrollRecButton);
            view.definitionToggleButton = (ImageButton) container.findViewById(R.id.BelrarenOCRStillDictButton);
            view.invertStillButton = (ImageButton) container.findViewById(R.id.BelrarenOCRStillInvertButton);
            view.orientStillButton = (ImageButton) container.findViewById(R.id.BelrarenOCRStillOrientButton);
            view.rotateLeftButton = (ImageButton) container.findViewById(R.id.BelrarenOCRRotateLeftButton);
            view.rotateRightButton = (ImageButton) container.findViewById(R.id.BelrarenOCRRotateRightButton);
            view.searchStillButton.setOnClickListener(view);
            view.shareStillButton.setOnClickListener(view);
            view.readerStillButton.setOnClickListener(view);
            view.copyStillButton.setOnClickListener(view);
            view.addFlashcardStillButton.setOnClickListener(view);
            view.addFlashcardStillButton.setOnLongClickListener(view);
            view.spanStillButton.setOnClickListener(view);
            view.detailsStillButton.setOnClickListener(view);
            view.speakStillButton.setOnClickListener(view);
            view.speakStillButton.setOnLongClickListener(view);
            view.cropButton.setOnClickListener(view);
            view.definitionToggleButton.setOnClickListener(view);
            view.invertStillButton.setOnClickListener(view);
            view.orientStillButton.setOnClickListener(view);
            view.rotateLeftButton.setOnClickListener(view);
            view.rotateRightButton.setOnClickListener(view);
            view.readerCropButton = (ImageButton) container.findViewById(R.id.BelrarenOCRScrollRecReaderButton);
            view.shareCropButton = (ImageButton) container.findViewById(R.id.BelrarenOCRScrollRecShareButton);
            view.copyCropButton = (ImageButton) container.findViewById(R.id.BelrarenOCRScrollRecCopyButton);
            view.cropDoneButton = (ImageButton) container.findViewById(R.id.BelrarenOCRScrollRecScrollRecButton);
            view.hideCharsButton = (ImageButton) container.findViewById(R.id.BelrarenOCRScrollRecHideCharsButton);
            view.readerCropButton.setOnClickListener(view);
            view.shareCropButton.setOnClickListener(view);
            view.copyCropButton.setOnClickListener(view);
            view.cropDoneButton.setOnClickListener(view);
            view.hideCharsButton.setOnClickListener(view);
            if (view.demoMode) {
                // In demo mode the lowest bit of setting 269 is set and its other bits are kept. A
                // non-zero setting 834 marks the demo dialog as already shown.
                long demoFlags = BelrarenEngineApi.getEngineLongValue(view.engine, 269L) | 1L;
                BelrarenEngineApi.setEngineLongPair(view.engine, 269L, demoFlags);
                if (BelrarenEngineApi.getEngineLongValue(view.engine, 834L) != 0L) {
                    view.demoShown = true;
                }
            }
            // Continuous autofocus is turned off when setting 936 is positive, except that the
            // text recognizer leaves it on in every case.
            view.disableContinuousAf = BelrarenEngineApi.getEngineLongValue(view.engine, 936L) > 0L;
            if (view.useTextRecognizer) {
                view.disableContinuousAf = false;
            }
            view.miniView = ((BelrarenDroid) view.getAppContext()).getOrCreateOcrView(view.demoMode);
            view.previewSurface = (OCRPreviewSurfaceNew) container.findViewById(R.id.BelrarenOCRPreview);
            view.stillImageView = (TouchImageView) container.findViewById(R.id.BelrarenOCRStillView);
            view.stillImageView.i = 5.0f;
            view.stillImageView.k = 6.25f;
            // Registers a LayoutChangeListener with tag 4. The still and paused-frame paths below
            // add the view itself as a further listener.
            view.stillImageView.addOnLayoutChangeListener(new LayoutChangeListener(view, (byte) 4));
            if (view.cropMode) {
                view.cropButton.setImageResource(R.drawable.scrollrecon);
            }
            Display display = view.host.getWindowManager2().getDefaultDisplay();
            Point size = new Point();
            boolean usingPreviousSize = false;
            display.getSize(size);
            int screenWidth = size.x;
            int screenHeight = size.y;
            // The focus box defaults to 40% of the screen width and 10% of its height. A restored
            // size is in pixels and is turned back into fractions below.
            double focusWidthFraction = 0.4d;
            double focusHeightFraction = 0.1d;
            // If the display reports a zero size, the defaults stand and nothing is restored.
            if (screenWidth > 0 && screenHeight > 0) {
                if (view.savedState != null) {
                    // Saved-state sizes are read as pixels, defaulting to the same 40% and 10% of
                    // the screen in pixels, and are divided by the screen size further down.
                    focusWidthFraction = view.savedState.getDouble("last_focus_width", screenWidth * 0.4d);
                    focusHeightFraction = view.savedState.getDouble("last_focus_height", screenHeight * 0.1d);
                    usingPreviousSize = true;
                } else {
                    long prefWidth = BelrarenEngineApi.getEngineLongValue(view.engine, 671L);
                    long prefHeight = BelrarenEngineApi.getEngineLongValue(view.engine, 672L);
                    if (prefWidth > 0 && prefHeight > 0) {
                        // Engine values are divided by 16384 with integer division, giving whole
                        // pixels. For example, 3145728 / 16384 = 192, which on a 1920 px tall
                        // screen becomes a fraction of 0.1.
                        focusWidthFraction = prefWidth / 16384L;
                        focusHeightFraction = prefHeight / 16384L;
                        usingPreviousSize = true;
                    }
                }
                if (usingPreviousSize) {
                    focusWidthFraction /= screenWidth;
                    focusHeightFraction /= screenHeight;
                    // A restored box narrower than 10% or shorter than 2.5% of the screen is
                    // replaced by the defaults. For example, 96 px on a 1080 px wide screen is
                    // about 0.089, so both fractions fall back to 0.4 and 0.1.
                    if (focusWidthFraction < 0.1d || focusHeightFraction < 0.025d) {
                        focusWidthFraction = 0.4d;
                        focusHeightFraction = 0.1d;
                    }
                }
            }
            // Saved instance state takes priority. The preferences restore below runs only when
            // savedState is null.
            if (view.savedState != null) {
                // getInt returns 0 when a key is missing, so an absent "last_exposure" restores
                // zero compensation.
                view.restoreTorch = view.savedState.getBoolean("last_torch");
                view.restoreExposure = view.savedState.getInt("last_exposure");
                view.macroMode = view.savedState.getBoolean("last_macro");
                view.demoShown = view.savedState.getBoolean("demo_shown");
                if (view.stillLoaded) {
                    view.stillRotation = view.savedState.getInt("last_still_rot", view.stillRotation);
                    view.refitPending = true;
                    // With the text recognizer, crop mode is forced on and locked and dragging is
                    // disabled, regardless of the saved crop flag.
                    if (view.useTextRecognizer) {
                        view.cropMode = true;
                        view.dragDisabled = true;
                        view.cropLocked = true;
                    } else {
                        view.cropMode = view.savedState.getBoolean("last_still_scrollable", false);
                    }
                    // Missing keys fall back to a scale of 1 and zero offsets.
                    view.lastScale = view.savedState.getFloat("last_still_scale", 1.0f);
                    // The saved x and y offsets are put into lastOffsetX and lastOffsetY, matching the
                    // keys onPause writes.
                    view.lastOffsetX = view.savedState.getFloat("last_still_x", 0.0f);
                    view.lastOffsetY = view.savedState.getFloat("last_still_y", 0.0f);
                    // The corners default to 0, so missing keys give an empty Rect at the origin.
                    if (view.cropMode) {
                        int left = view.savedState.getInt("last_still_rect_left", 0);
                        int top = view.savedState.getInt("last_still_rect_top", 0);
                        int right = view.savedState.getInt("last_still_rect_right", 0);
                        int bottom = view.savedState.getInt("last_still_rect_bottom", 0);
                        view.savedCropRect = new Rect(left, top, right, bottom);
                    }
                } else if (view.savedState.getBoolean("last_paused")) {
                    byte[] frame = view.savedState.getByteArray("last_frame");
                    int w = view.savedState.getInt("last_frame_width");
                    int h = view.savedState.getInt("last_frame_height");
                    int r = view.savedState.getInt("last_frame_orientation");
                    // The byte array must hold at least width × height bytes, for example 307200
                    // for a 640 × 480 frame. The frame is converted through yuvToRgb into an
                    // ARGB_8888 bitmap, and the still image view replaces the preview surface to
                    // show it.
                    if (frame != null && w > 0 && h > 0 && frame.length >= w * h) {
                        view.paused = true;
                        view.lastFrame = frame;
                        view.lastFrameWidth = w;
                        view.lastFrameHeight = h;
                        view.lastFrameRotation = r;
                        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        bitmap.setPixels(OcrCameraView.yuvToRgb(view.getContext(), w, h, frame), 0, w, 0, 0, w, h);
                        view.stillBitmap = bitmap;
                        view.stillRotation = r;
                        // resetPending keeps the still image view visible when the live branch
                        // below hides the other still controls.
                        view.resetPending = true;
                        view.previewSurface.setVisibility(View.GONE);
                        view.stillImageView.setVisibility(View.VISIBLE);
                        view.stillImageView.addOnLayoutChangeListener(view);
                    }
                }
            } else if (view.stillLoaded) {
                // This restore applies only when "lastfilepathv1" equals the current bookmark
                // URI's string, so opening a different file starts from the defaults.
                SharedPreferences prefs = view.getContext().getSharedPreferences("ocrprefs", 0);
                String lastPath = prefs.getString("lastfilepathv1", null);
                if (lastPath != null && view.bookmarkUri != null && lastPath.equals(view.bookmarkUri.toString()) && view.savedState == null) {
                    view.stillRotation = prefs.getInt("last_still_rot", view.stillRotation);
                    view.refitPending = true;
                    view.lastScale = prefs.getFloat("last_still_scale", 1.0f);
                    view.lastOffsetX = prefs.getFloat("last_still_x", 0.0f);
                    view.lastOffsetY = prefs.getFloat("last_still_y", 0.0f);
                    // The text recognizer crops the whole image, swapping width and height for 90
                    // or 270 degrees. For example, a 1000 × 600 image rotated 90 gives Rect(0, 0,
                    // 600, 1000).
                    if (view.useTextRecognizer) {
                        view.cropMode = true;
                        if (view.stillRotation == 90 || view.stillRotation == 270) {
                            view.savedCropRect = new Rect(0, 0, view.stillHeight, view.stillWidth);
                        } else {
                            view.savedCropRect = new Rect(0, 0, view.stillWidth, view.stillHeight);
                        }
                        view.dragDisabled = true;
                        view.cropLocked = true;
                    } else {
                        view.cropMode = prefs.getBoolean("last_still_scrollable", false);
                        if (view.cropMode) {
                            int left2 = prefs.getInt("last_still_rect_left", 0);
                            int top2 = prefs.getInt("last_still_rect_top", 0);
                            int right2 = prefs.getInt("last_still_rect_right", 0);
                            int bottom2 = prefs.getInt("last_still_rect_bottom", 0);
                            view.savedCropRect = new Rect(left2, top2, right2, bottom2);
                        }
                    }
                } else if (view.useTextRecognizer) {
                    view.refitPending = true;
                    view.cropMode = true;
                    view.savedCropRect = new Rect(0, 0, view.stillWidth, view.stillHeight);
                    view.lastScale = 1.0f;
                    view.dragDisabled = true;
                    view.cropLocked = true;
                    view.lastOffsetX = 0.0f;
                    view.lastOffsetY = -view.getActionBarHeight();
                }
            }
            // With dragging disabled, the crop-done button is hidden.
            if (view.dragDisabled) {
                view.cropDoneButton.setVisibility(View.GONE);
            }
            // In crop mode the touch layer hands events to the view as its interceptor, with
            // stillImageView as the touch target.
            if (view.cropMode) {
                view.touchLayer.interceptor = view;
                view.touchLayer.touchTarget = view.stillImageView;
            }
            // Still mode hides the live controls and lets the overlay react to taps on characters.
            // rotateBitmap must run before setImageBitmap, so that rotatedBitmap matches
            // stillRotation.
            if (view.stillLoaded) {
                view.selectionModeButton.setVisibility(View.GONE);
                view.continuousFocusButton.setVisibility(View.GONE);
                view.previewSurface.setVisibility(View.GONE);
                view.liveToolbar.setVisibility(View.GONE);
                view.overlayView.charTapEnabled = true;
                view.stillImageView.H = view;
                view.rotateBitmap();
                view.stillImageView.setImageBitmap(view.rotatedBitmap);
                view.stillImageView.addOnLayoutChangeListener(view);
                // Toolbar choice: a PDF with text shows neither bar, crop mode shows the crop
                // toolbar, and otherwise the still toolbar stays.
                if (view.isPdf && view.pdfIsText) {
                    view.stillToolbar.setVisibility(View.GONE);
                    view.cropToolbar.setVisibility(View.GONE);
                } else {
                    if (view.cropMode) {
                        view.stillToolbar.setVisibility(View.GONE);
                    } else {
                        view.cropToolbar.setVisibility(View.GONE);
                    }
                }
                // Caches the touch slop in pixels for the view's touch handling.
                view.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            } else {
                // Crosshair mode is read back from setting 935, which onPause writes.
                view.crosshairMode = BelrarenEngineApi.getEngineLongValue(view.engine, 935L) != 0L;
                if (view.selectionModeButton != null) {
                    view.selectionModeButton.setImageResource(view.crosshairMode ? R.drawable.crosshairs_whiteopaque : R.drawable.selrect_whiteopaque);
                }
                // With the text recognizer, the legacy secondary bar is hidden and the camera
                // bar's height is halved by integer division, for example 150 px to 75. The
                // main-bar flash button is wired in place of the continuous-focus button.
                if (view.useTextRecognizer) {
                    container.findViewById(R.id.BelrarenOCRLegacySecondaryBar).setVisibility(View.GONE);
                    View primaryBar = container.findViewById(R.id.BelrarenOCRLiveCameraBar);
                    ViewGroup.LayoutParams params = primaryBar.getLayoutParams();
                    params.height /= 2;
                    primaryBar.setLayoutParams(params);
                    view.flashStillButton.setOnClickListener(view);
                    view.continuousFocusButton.setVisibility(View.GONE);
                } else {
                    view.continuousFocusButton.setOnClickListener(view);
                    view.selectionModeButton.setOnClickListener(view);
                    view.flashStillButton.setVisibility(View.GONE);
                }
                view.zoomInButton.setOnClickListener(view);
                view.zoomOutButton.setOnClickListener(view);
                view.flashButton.setOnClickListener(view);
                view.macroButton.setOnClickListener(view);
                view.exposureButton.setOnClickListener(view);
                // The still image view stays visible only when a paused frame was restored above.
                if (!view.resetPending) {
                    view.stillImageView.setVisibility(View.GONE);
                }
                view.stillToolbar.setVisibility(View.GONE);
                view.cropToolbar.setVisibility(View.GONE);
                if (view.macroButton != null) {
                    view.macroButton.setImageResource(view.macroMode ? R.drawable.macro_on_whiteopaque : R.drawable.macro_off_whiteopaque);
                }
                // A non-zero setting 781 starts the view in capturing state. The pause button then
                // gets the play icon and character taps are enabled.
                view.capturing = BelrarenEngineApi.getEngineLongValue(view.engine, 781L) != 0L;
                if (view.capturing) {
                    OcrCameraView.setButtonIconAndText(view.pauseTextButton, R.drawable.ocrplay_whiteopaque, "pulse");
                    view.overlayView.charTapEnabled = true;
                }
                // Native handles are created only while cardHandle is null. Each native call
                // returns a pointer, and a zero pointer leaves its field null.
                if (view.cardHandle == null) {
                    try {
                        long engineHandle = EngineHandle.getCPtr(view.engine);
                        long ptr = plecoocrJNI.lh(engineHandle, 1.0d, view.focusWidth, view.focusHeight, 0);
                        view.cardHandle = ptr == 0 ? null : new CardHandle(ptr);
                        long ptr2 = plecoocrJNI.lk(engineHandle);
                        CardHandle settingsB;
                        if (ptr2 == 0) {
                            settingsB = null;
                        } else {
                            settingsB = new CardHandle();
                            settingsB.swigCPtr = ptr2;
                        }
                        view.categoryHandle = settingsB;
                        long ptr3 = plecoocrJNI.lj(engineHandle);
                        CardHandle settingsC;
                        if (ptr3 == 0) {
                            settingsC = null;
                        } else {
                            settingsC = new CardHandle();
                            settingsC.swigCPtr = ptr3;
                        }
                        view.historyHandle = settingsC;
                    } catch (UnsatisfiedLinkError e2) {
                        OcrHost host2 = view.host;
                        if (host2 != null) {
                            host2.showAlert("OCR Library Inaccessible", "Cannot access OCR library; please reinstall Belraren.");
                        }
                    }
                }
                try {
                    // Camera 0's orientation becomes lastFrameRotation. If the query throws, an
                    // alert is shown and the previous value stays.
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(0, cameraInfo);
                    view.lastFrameRotation = cameraInfo.orientation;
                } catch (RuntimeException e3) {
                    OcrHost host3 = view.host;
                    if (host3 != null) {
                        host3.showAlert("Camera Inaccessible", "Cannot access your device's camera; please reboot and try again.");
                    }
                }
                int deviceRotation = 0;
                // Display rotation values 1, 2 and 3 map to 90, 180 and 270 degrees; 0 and any
                // other value stay 0.
                switch (view.host.getWindowManager2().getDefaultDisplay().getRotation()) {
                    case 1:
                        deviceRotation = 90;
                        break;
                    case 2:
                        deviceRotation = 180;
                        break;
                    case 3:
                        deviceRotation = 270;
                        break;
                }
                // Fixed modes ignore both the sensor and the device rotation. Auto modes subtract
                // the device rotation from the camera orientation, adding 360 before the modulo so
                // the result stays between 0 and 359. For example, a 90° camera on a device at
                // 270° gives (90 − 270 + 360) % 360 = 180, and AUTO_ROTATED_90 then yields 90.
                if (view.orientationMode == OrientationMode.FIXED_0 || view.orientationMode == OrientationMode.NONE) {
                    view.displayOrientation = 0;
                } else if (view.orientationMode == OrientationMode.FIXED_90) {
                    view.displayOrientation = 90;
                } else if (view.orientationMode == OrientationMode.FIXED_180) {
                    view.displayOrientation = 180;
                } else if (view.orientationMode == OrientationMode.FIXED_270) {
                    view.displayOrientation = 270;
                } else {
                    view.displayOrientation = ((view.lastFrameRotation - deviceRotation) + 360) % 360;
                    if (view.orientationMode == OrientationMode.AUTO_ROTATED_90) {
                        view.displayOrientation = ((view.displayOrientation - 90) + 360) % 360;
                    } else if (view.orientationMode == OrientationMode.AUTO_ROTATED_180) {
                        view.displayOrientation = ((view.displayOrientation - 180) + 360) % 360;
                    } else if (view.orientationMode == OrientationMode.AUTO_ROTATED_270) {
                        view.displayOrientation = ((view.displayOrientation - 270) + 360) % 360;
                    }
                }
            }
            // The focus fractions apply in both modes, followed by refreshes of the buttons, the
            // definition panel and the focus mode. cameraStarted is set last, so this whole block
            // does not run again for this view.
            view.setFocusSize(focusWidthFraction, focusHeightFraction);
            view.updateButtonVisibility();
            view.updateDefinitionPanel();
            view.updateFocusMode();
            view.cameraStarted = true;
        }
        // The camera part runs on every resume, provided an engine and either recognizer exist.
        if (view.engine != null && (view.ocrEngine != null || view.textRecognizer != null)) {
            // The camera is opened only in live mode without a still preview. Otherwise only the
            // focus area is updated.
            if (!view.stillLoaded && !view.stillPreviewing) {
                if (view.previewSurface != null) {
                    view.previewSurface.setKeepScreenOn(true);
                    try {
                        // A RuntimeException from openCameraSync is treated like a camera that
                        // could not be opened.
                        view.openCameraSync();
                    } catch (RuntimeException e4) {
                        view.camera = null;
                    }
                    // On camera failure the pending activity state is cleared here, because the
                    // early return skips the same clearing at the end of onResume.
                    if (view.camera == null) {
                        String errorMsg = "Could not establish a connection to your device's camera.";
                        // The build fingerprint check appends a permission hint that applies to
                        // one device maker only.
                        if (Build.FINGERPRINT.contains("Xiaomi")) {
                            errorMsg = errorMsg + "\n\nOn Xiaomi devices, this error may be caused by a permissions issue; go into the permission manage screen (Settings / Security / Permissions) and enable \"Trust this app\" for Belraren; also make sure that Belraren's access to the camera is not disabled in that screen.";
                        }
                        String errorMsg2 = errorMsg + "\n\nThe OCR system will now exit; to have it open directly in still image mode (avoiding the camera), press your device's menu button, go to Settings / OCR and enable \"Default to Still Image.\"";
                        OcrHost host4 = view.host;
                        if (host4 != null) {
                            host4.showAlert("Camera Error", errorMsg2);
                        }
                        // This cast requires the hosting activity to be BelrarenDroidMainActivity.
                        BelrarenDroidMainActivity mainActivity = (BelrarenDroidMainActivity) getActivity();
                        mainActivity.returnedFromCamera = false;
                        mainActivity.pendingStillUri = null;
                        return;
                    }
                    // The preview surface reports to the view. The preview starts here only if the
                    // surface already reports ready.
                    view.previewSurface.controller = view;
                    if (view.previewSurface.previewReady) {
                        view.startPreviewDisplay(view.previewSurface.getHolder());
                    }
                    // Capability flags are reset before probing so values from an earlier camera
                    // do not carry over. If getParameters or any query throws, the flags stay
                    // false, and the macro and exposure buttons are hidden below.
                    view.macroSupported = false;
                    view.autoFocusSupported = false;
                    view.continuousVideoSupported = false;
                    view.continuousPictureSupported = false;
                    view.infinitySupported = false;
                    view.exposureSupported = false;
                    try {
                        view.cameraParams = view.camera.getParameters();
                        // A null list of flash modes hides both flash buttons. Missing zoom
                        // support hides both zoom buttons.
                        if (view.cameraParams.getSupportedFlashModes() == null) {
                            view.flashButton.setVisibility(View.GONE);
                            view.flashStillButton.setVisibility(View.GONE);
                        }
                        if (!view.cameraParams.isZoomSupported()) {
                            view.zoomInButton.setVisibility(View.GONE);
                            view.zoomOutButton.setVisibility(View.GONE);
                        }
                        // Exposure counts as supported when either end of the compensation range
                        // is non-zero.
                        if (view.cameraParams.getMinExposureCompensation() != 0 || view.cameraParams.getMaxExposureCompensation() != 0) {
                            view.exposureSupported = true;
                        }
                        List<String> modes = view.cameraParams.getSupportedFocusModes();
                        if (modes != null) {
                            // The continuous focus modes are recorded only when continuous
                            // autofocus is not turned off by setting 936.
                            for (int i = 0; i < modes.size(); i++) {
                                if (modes.get(i).equals("macro")) {
                                    view.macroSupported = true;
                                } else if (modes.get(i).equals("auto")) {
                                    view.autoFocusSupported = true;
                                } else if (modes.get(i).equals("continuous-video")) {
                                    if (!view.disableContinuousAf) {
                                        view.continuousVideoSupported = true;
                                    }
                                } else if (modes.get(i).equals("continuous-picture")) {
                                    if (!view.disableContinuousAf) {
                                        view.continuousPictureSupported = true;
                                    }
                                } else if (modes.get(i).equals("infinity")) {
                                    view.infinitySupported = true;
                                }
                            }
                        }
                    } catch (RuntimeException e5) {
                    }
                    // macroMode is cleared when macro is not supported, so onPause does not save macro
                    // as on for a camera without it.
                    if (!view.macroSupported) {
                        view.macroButton.setVisibility(View.GONE);
                        view.macroMode = false;
                    }
                    if (!view.exposureSupported) {
                        view.exposureButton.setVisibility(View.GONE);
                    }
                    // Either continuous mode triggers updateFocusMode and then sets
                    // continuousSupported.
                    if (view.continuousVideoSupported || view.continuousPictureSupported) {
                        view.updateFocusMode();
                        view.continuousSupported = true;
                    }
                }
            } else {
                view.updateFocusArea();
            }
            // The demo dialog appears on each resume until demoShown is set, with wording that
            // differs between live and still mode. OK maps to DialogClickListener4 tag 2 and
            // Disable Alert to tag 3.
            if (view.demoMode && !view.demoShown) {
                String msg = "Point your phone's camera at the text you want to recognize, lining up the top left corner of the green box with the start of the word, and the recognized text will appear below.\n\nYou can drag the corners of the green box to resize it to match the size of the word, though it should work even if the box is larger than the word.";
                if (view.stillLoaded) {
                    msg = "Tap on the word you wish to look up to pop up a bubble with its definition. (in the demo version, this will be limited to just the Pinyin reading)";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("OCR Demo");
                builder.setMessage("Welcome to the demo version of Belraren's Optical Character Recognizer module.\n\n" + msg + "\n\nThis works best with printed text that's well-lit and against a clear background; handwritten / cursive text, text that's unevenly lit, and text with lots of shapes / lines behind it don't work as well.\n\nThe paid version of this module lets you look up the definitions of words along with their pronunciations, create flashcards from looked-up words, and copy and save blocks of recognized text.");
                builder.setPositiveButton("OK", new DialogClickListener4(view, (byte) 2));
                builder.setNegativeButton("Disable Alert", new DialogClickListener4(view, (byte) 3));
                Dialog dialog = builder.create();
                // Inside a Service there is no activity window, so the dialog window is given the
                // application-overlay type.
                if (view.getContext() instanceof Service) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }
                dialog.show();
            }
        }
        // Clears the activity's return flags after every resume that reaches this point. The
        // camera-error path clears them itself before returning early.
        BelrarenDroidMainActivity mainActivity2 = (BelrarenDroidMainActivity) getActivity();
        mainActivity2.returnedFromCamera = false;
        mainActivity2.pendingStillUri = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Bundle inner;
        // The live view's state is preferred. After the view is destroyed, the copy from
        // onDestroyView is used, and if neither exists nothing is written.
        if (getView() != null) {
            inner = ((OcrCameraView) getView()).saveState();
        } else {
            inner = this.savedViewState;
            if (inner == null) {
                inner = null;
            }
        }
        if (inner != null) {
            // Copying the Bundle keeps these removals off the original. Without "last_paused",
            // onResume restoring from this Bundle does not bring back a paused frame.
            Bundle sanitized = new Bundle(inner);
            sanitized.remove("last_frame");
            sanitized.remove("last_paused");
            outState.putBundle(this.viewStateKey, sanitized);
        }
    }

    @Override
    public final void showAlert(String title, String message) {
        // Delegates to BelrarenDroid.showAlertDialog, passing this fragment.
        BelrarenDroid.showAlertDialog(this, title, message);
    }

    @Override
    public final WindowManager getWindowManager2() {
        // Returns null while the fragment is not attached to an activity. Calls in onPause are inside a
        // try block.
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getWindowManager();
    }
}
