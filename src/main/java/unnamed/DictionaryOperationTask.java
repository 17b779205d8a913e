package unnamed;

import android.hardware.Camera;
import android.os.AsyncTask;

import com.belraren.chinesesystem.OcrCameraView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;

/**
 * A long job run off the main thread, chosen by kind. Kind 0: undo the last card import (ImportCardsFragment). Kind 1: a user dictionary operation (ManageDictFragment). Kind 2: recognise the text in the focus box of a camera frame
 * the OCR tracker marked as changed (OcrRecognitionTask), then hand the frame's buffer back to the camera.
 */
public final class DictionaryOperationTask extends AsyncTask<Object, Object, Object> {
    public final Object owner;
    public final byte kind;
    public Object[] frame;

    public DictionaryOperationTask(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object doInBackground(Object... params) {
        switch (kind) {
            case 0: {
                // "Yes" on Undo Import (ImportCardsFragment): the last card import is taken back; the cards removed
                ImportCardsFragment fragment = (ImportCardsFragment) owner;
                return plecoengineJNI.awt(CardHandle.getCPtr(BelrarenEngineApi.createCardHandleFromEngine(fragment.database)), 0);
            }
            case 1: {
                // a user dictionary operation (ManageDictFragment): 1 lock, 2 unlock, 3 upgrade, 4 add full-text,
                // 5 optimize, 6 rebuild, 7 remove full-text; the engine's result code (0 = done)
                ManageDictFragment fragment = (ManageDictFragment) owner;
                long engine = EngineHandle.getCPtr(fragment.dict);
                int list = fragment.dictListIndex, index = fragment.dictIndex;
                switch ((Integer) params[0]) {
                    case 1: return plecoengineJNI.rj(engine, list, index, true, 0L);
                    case 2: return plecoengineJNI.rj(engine, list, index, false, 0L);
                    case 3: return plecoengineJNI.rl(engine, list, index, 0L);
                    case 4: return plecoengineJNI.ro(engine, list, index, true, 0L);
                    case 5: return plecoengineJNI.rp(engine, list, index);
                    case 6: return plecoengineJNI.rq(engine, list, index);
                    default: return plecoengineJNI.ro(engine, list, index, false, 0L);
                }
            }
            default: {
                // params[0] is {frame bytes, {flags, transform, held frame, box to read}}
                OcrCameraView view = (OcrCameraView) owner;
                frame = (Object[]) params[0];
                Object[] tracked = (Object[]) frame[1];
                Camera.Parameters cameraParams = view.cameraParams;
                if (cameraParams == null) {
                    return null;
                }
                Camera.Size size = cameraParams.getPreviewSize();
                long results = plecoocrJNI.Qax(CardHandle.getCPtr(view.historyHandle), (Long) tracked[3], (byte[]) frame[0],
                        size.width, size.height, size.width, 0);
                return results == 0L ? null : new OcrRawResults(results);
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            case 0: {
                ImportCardsFragment fragment = (ImportCardsFragment) owner;
                com.belraren.chinesesystem.BelrarenDroid.cardEventCount++;
                if (fragment.getActivity() != null) {
                    com.belraren.chinesesystem.BelrarenDroid.showCharSequenceDialog(fragment.getActivity(), "Undo Import",
                            (Integer) result >= 0 ? result + " cards removed." : "Sorry, the import could not be undone.");
                }
                return;
            }
            case 1: {
                ManageDictFragment fragment = (ManageDictFragment) owner;
                if (fragment.getActivity() == null) return;
                if ((Integer) result != 0) {
                    com.belraren.chinesesystem.BelrarenDroid.showCharSequenceDialog(fragment.getActivity(), "Error", "Sorry, the operation could not be completed.");
                }
                fragment.bindOperationPrefs();
                fragment.bindInfoPrefs();
                return;
            }
            default: {
                // The next tracked frame shows these results with its own transform.
                OcrCameraView view = (OcrCameraView) owner;
                view.previousResults = (OcrRawResults) result;
                view.frameQueued = false;
                Object[] tracked = (Object[]) frame[1];
                ResultHandle held = (ResultHandle) tracked[2];
                plecoocrJNI.lo(held != null ? held.nativeHandle : 0L);
                view.sendFrameForOcr((byte[]) frame[0]);
            }
        }
    }
}
