/*
 * Runs one of two deferred jobs for a fragment or an activity, picked by the constructor used.
 * Kind 0 installs a newly opened document in the reader fragment. It releases the old paged
 * document and file descriptor, adopts the new handle and descriptor, and lays them out for the
 * current view mode. It then stores the file URI and restores the saved position now, or marks it
 * for later when layout is not yet measured. Kind 1 stops text-to-speech and posts a TtsSpeakTask
 * carrying the same arguments.
 */
package unnamed;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class ReaderTask implements Runnable {
    /**
     * Set only by the constructors, 0 for the document path and 1 for the speech path; run treats
     * any value other than 0 as speech.
     */
    public final byte kind;
    public final Object payload;
    public final Object source;
    public final boolean flag;
    public final Object handle;
    public final Object extra;
    /**
     * Typed as ComponentCallbacks so one field can hold either the fragment or the BelrarenDroid;
     * run casts it back according to kind.
     */
    public final ComponentCallbacks target;

    public ReaderTask(BelrarenDocumentReaderFragment target, DocumentRef payload, Uri source, boolean flag, NativeHandle2 handle, ParcelFileDescriptor extra) {
        this.kind = 0;
        this.payload = payload;
        this.source = source;
        this.flag = flag;
        this.handle = handle;
        this.extra = extra;
        this.target = target;
    }

    public ReaderTask(BelrarenDroid target, String payload, Context source, VoiceEngineType handle, SyncWordCallback extra, boolean flag) {
        this.kind = 1;
        this.payload = payload;
        this.source = source;
        this.handle = handle;
        this.extra = extra;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Object extra = this.extra;
        Object handle = this.handle;
        Object source = this.source;
        Object payload = this.payload;
        int wasSpeaking = 0;
        ComponentCallbacks target = this.target;
        switch (kind) {
            case 0: {
                BelrarenDocumentReaderFragment fragment = (BelrarenDocumentReaderFragment) target;
                DocumentRef document = (DocumentRef) payload;
                Uri uri = (Uri) source;
                NativeHandle2 newHandle = (NativeHandle2) handle;
                ParcelFileDescriptor descriptor = (ParcelFileDescriptor) extra;
                // Checked first, so a destroyed fragment is never modified; the handle and
                // descriptor made for it are released here instead of being adopted.
                if (fragment.destroyed) {
                    // The fragment is gone: just release what was opened for it
                    if (newHandle != null) {
                        plecoengineJNI.bej(NativeHandle2.getPtr(newHandle), newHandle);
                    }
                    if (descriptor != null) {
                        try {
                            descriptor.close();
                        } catch (Exception ignored) {
                        }
                    }
                    return;
                }

                fragment.currentDocument = document;
                fragment.documentManager.addDocument(document);
                // Copied from the adopted document, then used at the end either as restoreOffset
                // or for scheduleJump.
                fragment.lastLocation = fragment.currentDocument.lastLocation;

                // The previous paged document is released, and its selection text and highlights
                // are cleared, before the new one takes its place; lastWidth is reset to 0 with
                // it.
                if (fragment.pagedDocument != null) {
                    BelrarenEngineApi.setCardRefString(fragment.selectionState, "");
                    fragment.clearHighlights();
                    NativeHandle2 pagedDocument = fragment.pagedDocument;
                    plecoengineJNI.bej(NativeHandle2.getPtr(pagedDocument), pagedDocument);
                    fragment.pagedDocument = null;
                    fragment.lastWidth = 0;
                }

                ParcelFileDescriptor fileDescriptor = fragment.fileDescriptor;
                if (fileDescriptor != null) {
                    try {
                        fileDescriptor.close();
                    } catch (Exception ignored) {
                    }
                    fragment.fileDescriptor = null;
                }

                // A null handle means no reader was produced. The new descriptor is closed, the
                // pager is told its data changed because the old document is already gone, and
                // onFileOpenFailed reports the failure with flag.
                if (newHandle == null) {
                    if (descriptor != null) {
                        try {
                            descriptor.close();
                        } catch (Exception ignored) {
                        }
                    }
                    androidx.viewpager.widget.PagerAdapter smallPagerAdapter = fragment.smallPagerAdapter;
                    if (smallPagerAdapter != null) {
                        smallPagerAdapter.notifyDataSetChanged();
                    }
                    fragment.onFileOpenFailed("Could not initialize file reader", flag);
                    return;
                }

                // From here the fragment holds the descriptor and the handle, and a later run of
                // this path releases them at the steps above.
                fragment.fileDescriptor = descriptor;
                fragment.pagedDocument = newHandle;
                fragment.lastWidth = 0;
                CardRef selection = fragment.selectionState;
                plecoengineJNI.ber(newHandle.nativePtr, newHandle, CardRef.getCPtr(selection));

                // viewMode 4 sizes the layout from pagedPager. Any other mode uses largeTextView
                // and returns early, before the URI is saved, if that view is null.
                if (fragment.viewMode == 4) {
                    fragment.updatePagedLayout(fragment.pagedPager.getWidth(), fragment.pagedPager.getHeight());
                    fragment.smallPagerAdapter.notifyDataSetChanged();
                } else {
                    View view = fragment.largeTextView;
                    if (view == null) {
                        return;
                    }
                    fragment.updatePagedLayout(view.getWidth(), fragment.largeTextView.getHeight());
                    fragment.largeTextView.setDocument(fragment.pagedDocument, false, 0);
                    fragment.largeTextScroll.requestLayout();
                }

                fragment.fileUri = uri;
                // commit writes the preference synchronously, so the last opened file is stored
                // before run returns.
                fragment.preferences.edit().putString("lastopenfilev1", uri.toString()).commit();
                // lastWidth was set to 0 above, so it is still 0 unless updatePagedLayout changed
                // it.
                if (fragment.lastWidth == 0) {
                    // Layout not measured yet: remember the position and restore it later
                    fragment.pendingRestore = true;
                    fragment.restoreOffset = fragment.lastLocation;
                } else {
                    fragment.scheduleJump(fragment.lastLocation, 0.0);
                }
                return;
            }
            default: {
                BelrarenDroid droid = (BelrarenDroid) target;
                TextToSpeech tts = droid.tts;
                // Recorded before stopTts so the delay depends on whether speech was running: 500
                // ms if it was, otherwise 0.
                if (tts != null && tts.isSpeaking()) {
                    wasSpeaking = 1;
                }
                droid.stopTts();
                // Give a running utterance time to stop before speaking again
                droid.mainHandler.postDelayed(new TtsSpeakTask(this, (String) payload, (Context) source, (VoiceEngineType) handle, (SyncWordCallback) extra, flag), wasSpeaking != 0 ? 500L : 0L);
                return;
            }
        }
    }
}
