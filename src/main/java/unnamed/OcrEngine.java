package unnamed;

import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;

/**
 * The OCR library's recognition function (SWIG module style, native Cj): reads the text inside rect of an RGBA frame
 * with an open recogniser; null when the library returns no results.
 */
public final class OcrEngine {
    public static OcrResultsHandle recognize(OcrEngineHandle engine, byte[] rgba, int width, int height, OcrRectStruct rect,
            int lineXThreshold, int flags, float[] firstValues, float[] secondValues) {
        long results = plecoocrJNI.Cj(OcrEngineHandle.getCPtr(engine), rgba, width, height, OcrRectStruct.getCPtr(rect),
                lineXThreshold, flags, firstValues, secondValues);
        if (results == 0L) {
            return null;
        }
        OcrResultsHandle handle = new OcrResultsHandle();
        handle.swigCPtr = results;
        return handle;
    }
}
