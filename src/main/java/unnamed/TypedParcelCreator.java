package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Rect;
import android.media.MediaDescription;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.os.IResultReceiver;
import android.support.v4.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.ComplianceOptions;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;
import com.google.android.material.badge.BadgeState;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.RangeDateSelector;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.internal.ParcelableSparseBooleanArray;
import com.google.android.material.internal.ParcelableSparseIntArray;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.ScreenContentNode;
import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__EditEntryInfo;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenBrowserView;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One creator serves many classes. The byte tag picks the class in both newArray and
 * createFromParcel, so a tag's case in one switch must name the same class as in the other. Tags 0
 * to 28 are listed; every other value falls to the default case and yields zaa.
 */
public final class TypedParcelCreator implements Parcelable.Creator {
    /**
     * Tag 0, so this creator reads and builds ApiMetadata.
     */
    public static final TypedParcelCreator DEFAULT_CREATOR = new TypedParcelCreator((byte) 0);
    public final byte type;

    public TypedParcelCreator(byte b) {
        this.type = b;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new ApiMetadata[i];
            case 1:
                return new ActivityResult[i];
            case 2:
                return new BadgeState.State[i];
            case 3:
                return new DateValidatorPointBackward[i];
            case 4:
                return new DateValidatorPointForward[i];
            case 5:
                return new FlashBigCardList[i];
            case 6:
                return new IntentSenderRequest[i];
            case 7:
                return new MediaDescriptionCompat[i];
            case 8:
                return new MediaMetadataCompat[i];
            case 9:
                return new ParcelImpl[i];
            case 10:
                return new ParcelableSparseBooleanArray[i];
            case 11:
                return new ParcelableSparseIntArray[i];
            case 12:
                return new ParcelableVolumeInfo[i];
            case 13:
                return new PlaybackStateCompat[i];
            case 14:
                return new RangeDateSelector[i];
            case 15:
                return new RatingCompat[i];
            case 16:
                return new ResultReceiver[i];
            case 17:
                return new SWIGTYPE_p__EditEntryInfo[i];
            case 18:
                return new SWIGTYPE_p__BelrarenBrowserView[i];
            case 19:
                return new SWIGTYPE_p__BelrarenMiniView[i];
            case 20:
                return new ScreenContentNode[i];
            case 21:
                return new SingleDateSelector[i];
            case 22:
                return new BitmapTeleporter[i];
            case 23:
                return new ClientIdentity[i];
            case 24:
                return new ModuleAvailabilityResponse[i];
            case 25:
                return new FavaDiagnosticsEntity[i];
            case 26:
                return new GoogleSignInOptionsExtensionParcelable[i];
            case 27:
                return new TelemetryData[i];
            case 28:
                return new ModuleInstallIntentResponse[i];
            default:
                return new zaa[i];
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Loop index for tags 10 and 11. Only one case runs per call, so it always starts at 0.
        int i = 0;
        switch (this.type) {
            case 0: {
                int dataPosition = parcel.dataPosition();
                // Parcels without this marker hold no metadata and yield the default instance
                if (parcel.readInt() == -204102970) {
                    int end = ParcelFieldReader.readHeader(parcel);
                    ComplianceOptions complianceOptions = null;
                    boolean flag = false;
                    // The loop is bounded by the end offset from readHeader, so fields may come in
                    // any order. A repeated id overwrites the earlier value.
                    while (parcel.dataPosition() < end) {
                        int header = parcel.readInt();
                        // Casting the header to char keeps its low 16 bits, which hold the field
                        // id; the rest of the header is left to ParcelFieldReader. Unknown ids are
                        // skipped, so extra fields from a newer writer do not break reading. A
                        // field that was never written keeps its initial value (null, false or 0).
                        switch ((char) header) {
                            case 1:
                                complianceOptions = (ComplianceOptions) ParcelFieldReader.readParcelable(parcel, header, ComplianceOptions.CREATOR);
                                break;
                            case 2:
                                flag = ParcelFieldReader.readBoolean(parcel, header);
                                break;
                            default:
                                ParcelFieldReader.skipField(parcel, header);
                                break;
                        }
                    }
                    ParcelFieldReader.ensureAtEnd(parcel, end);
                    // A missing field 1 leaves complianceOptions null, and a missing field 2 gives
                    // false.
                    return new ApiMetadata(complianceOptions, flag);
                }
                parcel.setDataPosition(dataPosition - 4);
                return ApiMetadata.f;
            }
            case 1:
                return new ActivityResult(parcel);
            case 2: {
                // Fields are read in a fixed order that does not follow their names: E comes
                // before C and D, and v, p, F and G come last. It must match the writer exactly.
                // Every preset below is overwritten by a later read. Each boxed field may come
                // back null from readSerializable.
                BadgeState.State state = new BadgeState.State();
                state.k = 255;
                state.m = -2;
                state.n = -2;
                state.o = -2;
                state.v = Boolean.TRUE;
                state.c = parcel.readInt();
                state.d = (Integer) parcel.readSerializable();
                state.e = (Integer) parcel.readSerializable();
                state.f = (Integer) parcel.readSerializable();
                state.g = (Integer) parcel.readSerializable();
                state.h = (Integer) parcel.readSerializable();
                state.i = (Integer) parcel.readSerializable();
                state.j = (Integer) parcel.readSerializable();
                state.k = parcel.readInt();
                state.l = parcel.readString();
                state.m = parcel.readInt();
                state.n = parcel.readInt();
                state.o = parcel.readInt();
                state.q = parcel.readString();
                state.r = parcel.readString();
                state.s = parcel.readInt();
                state.u = (Integer) parcel.readSerializable();
                state.w = (Integer) parcel.readSerializable();
                state.x = (Integer) parcel.readSerializable();
                state.y = (Integer) parcel.readSerializable();
                state.z = (Integer) parcel.readSerializable();
                state.A = (Integer) parcel.readSerializable();
                state.B = (Integer) parcel.readSerializable();
                state.E = (Integer) parcel.readSerializable();
                state.C = (Integer) parcel.readSerializable();
                state.D = (Integer) parcel.readSerializable();
                state.v = (Boolean) parcel.readSerializable();
                state.p = (Locale) parcel.readSerializable();
                state.F = (Boolean) parcel.readSerializable();
                state.G = (Integer) parcel.readSerializable();
                return state;
            }
            case 3:
                return new DateValidatorPointBackward(parcel.readLong());
            case 4:
                return new DateValidatorPointForward(parcel.readLong());
            case 5: {
                // The engine library is loaded before any native call in this case.
                BelrarenDroid.loadEngineLibrary(null);
                boolean isValidParcel = BelrarenDroid.isValidParcel(parcel);
                // The byte array is read before the validity result is used. Even when null is
                // returned, the parcel has moved past the payload and the next value can still be
                // read.
                byte[] bytes = parcel.createByteArray();
                if (!isValidParcel) {
                    return null;
                }
                NativeBuffer buffer = BelrarenEngineApi.createBufferFromBytes(bytes);
                long aww = plecoengineJNI.aww(NativeBuffer.getCPtr(buffer), 0L, 0);
                // A zero handle becomes null rather than an object wrapping address 0.
                FlashBigCardList flashBigCardList = aww != 0 ? new FlashBigCardList(aww) : null;
                // The buffer is released after the native call whether or not it produced a
                // handle.
                BelrarenEngineApi.releaseBuffer(buffer);
                return flashBigCardList;
            }
            case 6:
                // Calling getClass() throws NullPointerException at once for a null parcel, before
                // any read.
                parcel.getClass();
                // Java evaluates arguments left to right, so the IntentSender, the Intent and then
                // the two ints are read in the order they were written.
                return new IntentSenderRequest((IntentSender) parcel.readParcelable(IntentSender.class.getClassLoader()), (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 7:
                // The parcel holds a framework MediaDescription; it is read with that class's
                // creator and then converted.
                return MediaDescriptionCompat.a(MediaDescription.CREATOR.createFromParcel(parcel));
            case 8:
                return new MediaMetadataCompat(parcel);
            case 9:
                return new ParcelImpl(parcel);
            case 10: {
                // The count is read first and sizes both arrays. A negative count throws
                // NegativeArraySizeException, and zero gives empty arrays and no loop passes.
                // readIntArray and readBooleanArray throw if the stored length differs from the
                // count.
                int size = parcel.readInt();
                ParcelableSparseBooleanArray parcelableSparseBooleanArray = new ParcelableSparseBooleanArray(size);
                int[] keys = new int[size];
                boolean[] values = new boolean[size];
                parcel.readIntArray(keys);
                parcel.readBooleanArray(values);
                while (i < size) {
                    parcelableSparseBooleanArray.put(keys[i], values[i]);
                    i++;
                }
                return parcelableSparseBooleanArray;
            }
            case 11: {
                // Same layout as tag 10: a count, then all keys, then all values.
                int size = parcel.readInt();
                ParcelableSparseIntArray parcelableSparseIntArray = new ParcelableSparseIntArray(size);
                int[] keys = new int[size];
                int[] values = new int[size];
                parcel.readIntArray(keys);
                parcel.readIntArray(values);
                while (i < size) {
                    parcelableSparseIntArray.put(keys[i], values[i]);
                    i++;
                }
                return parcelableSparseIntArray;
            }
            case 12: {
                ParcelableVolumeInfo parcelableVolumeInfo = new ParcelableVolumeInfo();
                parcelableVolumeInfo.c = parcel.readInt();
                parcelableVolumeInfo.e = parcel.readInt();
                parcelableVolumeInfo.f = parcel.readInt();
                parcelableVolumeInfo.g = parcel.readInt();
                // d is read last, after g. This order must stay in step with the writer.
                parcelableVolumeInfo.d = parcel.readInt();
                return parcelableVolumeInfo;
            }
            case 13:
                return new PlaybackStateCompat(parcel);
            case 14: {
                RangeDateSelector rangeDateSelector = new RangeDateSelector();
                // f and g are cleared and never read; only d and e come from the parcel, and
                // either may be null.
                rangeDateSelector.d = null;
                rangeDateSelector.e = null;
                rangeDateSelector.f = null;
                rangeDateSelector.g = null;
                rangeDateSelector.d = (Long) parcel.readValue(Long.class.getClassLoader());
                rangeDateSelector.e = (Long) parcel.readValue(Long.class.getClassLoader());
                return rangeDateSelector;
            }
            case 15:
                // The int is read before the float.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            case 16: {
                ResultReceiver resultReceiver = new ResultReceiver();
                IBinder binder = parcel.readStrongBinder();
                // Read only for its side effect of loading the stub class
                int stubValue = IResultReceiver.Stub.e;
                IResultReceiver receiver = null;
                // A null binder leaves c null.
                if (binder != null) {
                    // queryLocalInterface returns an object only for a binder in this process. A
                    // remote binder, or one whose local interface is of another type, is stored in
                    // a new android.support.v4.os.a instead.
                    IInterface queryLocalInterface = binder.queryLocalInterface(IResultReceiver.d);
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof IResultReceiver)) {
                        android.support.v4.os.a proxy = new android.support.v4.os.a();
                        proxy.e = binder;
                        receiver = proxy;
                    } else {
                        receiver = (IResultReceiver) queryLocalInterface;
                    }
                }
                resultReceiver.c = receiver;
                return resultReceiver;
            }
            case 17: {
                // Same steps as tag 5; only the native call and its argument order differ.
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
            case 20: {
                ScreenContentNode screenContentNode = new ScreenContentNode();
                screenContentNode.id = parcel.readInt();
                screenContentNode.parentId = parcel.readInt();
                screenContentNode.type = parcel.readInt();
                screenContentNode.flags = parcel.readInt();
                int childCount = parcel.readInt();
                // A count of zero or less leaves children as the constructor set it. Otherwise
                // readTypedArray fills an array of exactly that length and throws if the stored
                // length differs.
                if (childCount > 0) {
                    screenContentNode.children = new ScreenContentNode[childCount];
                    parcel.readTypedArray(screenContentNode.children, ScreenContentNode.CREATOR);
                }
                // The bounds are read after the children, so the whole subtree must be consumed
                // first. A null class loader is enough since Rect is a framework class.
                screenContentNode.boundsInParent = (Rect) parcel.readParcelable(null);
                screenContentNode.boundsInScreen = (Rect) parcel.readParcelable(null);
                screenContentNode.className = parcel.readString();
                screenContentNode.text = parcel.readString();
                screenContentNode.contentDescription = parcel.readString();
                screenContentNode.resourceName = parcel.readString();
                return screenContentNode;
            }
            case 21: {
                SingleDateSelector singleDateSelector = new SingleDateSelector();
                // The stored value may be null.
                singleDateSelector.c = (Long) parcel.readValue(Long.class.getClassLoader());
                return singleDateSelector;
            }
            case 22: {
                int end = ParcelFieldReader.readHeader(parcel);
                int width = 0;
                ParcelFileDescriptor descriptor = null;
                int height = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                ParcelFieldReader.skipField(parcel, header);
                            } else {
                                height = ParcelFieldReader.readInt(parcel, header);
                            }
                        } else {
                            descriptor = (ParcelFileDescriptor) ParcelFieldReader.readParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                        }
                    } else {
                        width = ParcelFieldReader.readInt(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // Field 1 feeds the first constructor argument, field 3 the last, and the
                // descriptor from field 2 sits between them.
                return new BitmapTeleporter(width, descriptor, height);
            }
            case 23: {
                int end = ParcelFieldReader.readHeader(parcel);
                int uid = 0;
                String packageName = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            ParcelFieldReader.skipField(parcel, header);
                        } else {
                            packageName = ParcelFieldReader.readString(parcel, header);
                        }
                    } else {
                        uid = ParcelFieldReader.readInt(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                return new ClientIdentity(uid, packageName);
            }
            case 24: {
                int end = ParcelFieldReader.readHeader(parcel);
                boolean available = false;
                int status = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            ParcelFieldReader.skipField(parcel, header);
                        } else {
                            status = ParcelFieldReader.readInt(parcel, header);
                        }
                    } else {
                        available = ParcelFieldReader.readBoolean(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // Without field 1 the result reports false; without field 2 the status is 0.
                return new ModuleAvailabilityResponse(available, status);
            }
            case 25: {
                int end = ParcelFieldReader.readHeader(parcel);
                int version = 0;
                int id = 0;
                String value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                ParcelFieldReader.skipField(parcel, header);
                            } else {
                                id = ParcelFieldReader.readInt(parcel, header);
                            }
                        } else {
                            value = ParcelFieldReader.readString(parcel, header);
                        }
                    } else {
                        version = ParcelFieldReader.readInt(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                return new FavaDiagnosticsEntity(version, id, value);
            }
            case 26: {
                int end = ParcelFieldReader.readHeader(parcel);
                Bundle bundle = null;
                int version = 0;
                int extensionType = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            if (field != 3) {
                                ParcelFieldReader.skipField(parcel, header);
                            } else {
                                bundle = ParcelFieldReader.readBundle(parcel, header);
                            }
                        } else {
                            extensionType = ParcelFieldReader.readInt(parcel, header);
                        }
                    } else {
                        version = ParcelFieldReader.readInt(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                return new GoogleSignInOptionsExtensionParcelable(version, extensionType, bundle);
            }
            case 27: {
                int end = ParcelFieldReader.readHeader(parcel);
                int telemetryConfigVersion = 0;
                ArrayList invocations = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            ParcelFieldReader.skipField(parcel, header);
                        } else {
                            // The list stays null when field 2 is absent; it is not replaced by an
                            // empty list.
                            invocations = ParcelFieldReader.readTypedList(parcel, header, MethodInvocation.CREATOR);
                        }
                    } else {
                        telemetryConfigVersion = ParcelFieldReader.readInt(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                return new TelemetryData(telemetryConfigVersion, invocations);
            }
            case 28: {
                int end = ParcelFieldReader.readHeader(parcel);
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        ParcelFieldReader.skipField(parcel, header);
                    } else {
                        pendingIntent = (PendingIntent) ParcelFieldReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // The pending intent stays null if field 1 is absent.
                return new ModuleInstallIntentResponse(pendingIntent);
            }
            default: {
                int end = ParcelFieldReader.readHeader(parcel);
                int version = 0;
                StringToIntConverter stringToIntConverter = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 1) {
                        if (field != 2) {
                            ParcelFieldReader.skipField(parcel, header);
                        } else {
                            stringToIntConverter = (StringToIntConverter) ParcelFieldReader.readParcelable(parcel, header, StringToIntConverter.CREATOR);
                        }
                    } else {
                        version = ParcelFieldReader.readInt(parcel, header);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                return new zaa(version, stringToIntConverter);
            }
        }
    }
}
