package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.ScreenContentNode;
import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__EditEntryInfo;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenBrowserView;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

/**
 * One creator serves several classes. The byte tag picks the class in both newArray and
 * createFromParcel, so a tag's case in one switch must name the same class as in the other: 5, 17,
 * 18 and 19 are engine handles sent as bytes, 20 a screen content node.
 */
public final class TypedParcelCreator implements Parcelable.Creator {
    /**
     * Fixed at construction and read by both methods, so one instance always builds one class; any
     * tag other than 5, 17, 18 or 19 (for example 0 or 20) falls to the default case.
     */
    public final byte type;

    public TypedParcelCreator(byte b) {
        this.type = b;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // The array's element class must match the object class that createFromParcel returns for
        // the same tag.
        switch (this.type) {
            case 5:
                return new FlashBigCardList[i];
            case 17:
                return new SWIGTYPE_p__EditEntryInfo[i];
            case 18:
                return new SWIGTYPE_p__BelrarenBrowserView[i];
            case 19:
                return new SWIGTYPE_p__BelrarenMiniView[i];
            default:
                return new ScreenContentNode[i];
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 5: {
                // Loads the engine library before any engine call, since every native call below
                // needs it.
                BelrarenDroid.loadEngineLibrary(null);
                // Validity is checked before the byte array is read, but the array is read either
                // way, so the parcel's position moves past it even when null is returned.
                boolean isValidParcel = BelrarenDroid.isValidParcel(parcel);
                byte[] bytes = parcel.createByteArray();
                if (!isValidParcel) {
                    return null;
                }
                // Copies the bytes into a native buffer whose pointer is passed to the engine; the
                // buffer is released only after the engine call has returned.
                NativeBuffer buffer = BelrarenEngineApi.createBufferFromBytes(bytes);
                long aww = plecoengineJNI.aww(NativeBuffer.getCPtr(buffer), 0L, 0);
                // A zero result yields null rather than a wrapper around a zero handle.
                FlashBigCardList flashBigCardList = aww != 0 ? new FlashBigCardList(aww) : null;
                // Reached on every path that built a buffer, so no native buffer outlives this
                // call.
                BelrarenEngineApi.releaseBuffer(buffer);
                return flashBigCardList;
            }
            // Same read, check, buffer and release steps as tag 5; only the engine call, its
            // argument order and the wrapper class differ.
            case 17: {
                BelrarenDroid.loadEngineLibrary(null);
                boolean isValidParcel = BelrarenDroid.isValidParcel(parcel);
                byte[] bytes = parcel.createByteArray();
                if (!isValidParcel) {
                    return null;
                }
                NativeBuffer buffer = BelrarenEngineApi.createBufferFromBytes(bytes);
                long amf = plecoengineJNI.amf(0, NativeBuffer.getCPtr(buffer));
                SWIGTYPE_p__EditEntryInfo editEntryInfo = amf != 0 ? new SWIGTYPE_p__EditEntryInfo(amf) : null;
                BelrarenEngineApi.releaseBuffer(buffer);
                return editEntryInfo;
            }
            // Same steps as tag 17, using a different engine call and wrapper class.
            case 18: {
                BelrarenDroid.loadEngineLibrary(null);
                boolean isValidParcel = BelrarenDroid.isValidParcel(parcel);
                byte[] bytes = parcel.createByteArray();
                if (!isValidParcel) {
                    return null;
                }
                NativeBuffer buffer = BelrarenEngineApi.createBufferFromBytes(bytes);
                long alj = plecoengineJNI.alj(0, NativeBuffer.getCPtr(buffer));
                SWIGTYPE_p__BelrarenBrowserView browserView = alj != 0 ? new SWIGTYPE_p__BelrarenBrowserView(alj) : null;
                BelrarenEngineApi.releaseBuffer(buffer);
                return browserView;
            }
            // Same steps again, producing a mini view handle.
            case 19: {
                BelrarenDroid.loadEngineLibrary(null);
                boolean isValidParcel = BelrarenDroid.isValidParcel(parcel);
                byte[] bytes = parcel.createByteArray();
                if (!isValidParcel) {
                    return null;
                }
                NativeBuffer buffer = BelrarenEngineApi.createBufferFromBytes(bytes);
                long akj = plecoengineJNI.akj(0, NativeBuffer.getCPtr(buffer));
                SWIGTYPE_p__BelrarenMiniView miniView = akj != 0 ? new SWIGTYPE_p__BelrarenMiniView(akj) : null;
                BelrarenEngineApi.releaseBuffer(buffer);
                return miniView;
            }
            default: {
                // Fields are read in a fixed order, so the writer must write the same values in
                // the same order or every later read shifts.
                ScreenContentNode screenContentNode = new ScreenContentNode();
                screenContentNode.id = parcel.readInt();
                screenContentNode.parentId = parcel.readInt();
                screenContentNode.flags = parcel.readInt();
                screenContentNode.inputType = parcel.readInt();
                // A count of zero or less leaves children unset and reads no array, so the writer
                // must skip the array in that case; a count of 3 allocates three slots that
                // readTypedArray fills in place.
                int childCount = parcel.readInt();
                if (childCount > 0) {
                    screenContentNode.children = new ScreenContentNode[childCount];
                    parcel.readTypedArray(screenContentNode.children, ScreenContentNode.CREATOR);
                }
                // Reading with a null class loader uses the default loader, which can resolve the
                // platform Rect class; either bounds value may come back null if null was written.
                screenContentNode.bounds = (Rect) parcel.readParcelable(null);
                screenContentNode.parentBounds = (Rect) parcel.readParcelable(null);
                // These four strings are read last and may each be null.
                screenContentNode.contentDescription = parcel.readString();
                screenContentNode.text = parcel.readString();
                screenContentNode.className = parcel.readString();
                screenContentNode.packageName = parcel.readString();
                return screenContentNode;
            }
        }
    }
}
