/*
 * Writes tagged fields into a Parcel. Each non-null value gets an int of 0xFFFF0000 ORed with its
 * field id, then a length placeholder. The value is written after it, and finishObjectHeader seeks
 * back to patch in the byte length. A null value writes nothing at all. Array and list writers add
 * a count and a per-element size marker.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class ParcelWriter {
    public static void writeBundle(Parcel parcel, int pos, Bundle val) {
        if (val == null) {
            return;
        }
        int idx = beginObjectHeader(parcel, pos);
        parcel.writeBundle(val);
        finishObjectHeader(parcel, idx);
    }

    public static void writeBinder(Parcel parcel, int pos, IBinder val) {
        if (val == null) {
            return;
        }
        int idx = beginObjectHeader(parcel, pos);
        parcel.writeStrongBinder(val);
        finishObjectHeader(parcel, idx);
    }

    public static void writeParcelable(Parcel parcel, int pos, Parcelable val, int flags) {
        if (val == null) {
            return;
        }
        int idx = beginObjectHeader(parcel, pos);
        val.writeToParcel(parcel, flags);
        finishObjectHeader(parcel, idx);
    }
    public static void writeString(Parcel parcel, int pos, String val) {
        if (val == null) {
            return;
        }
        int idx = beginObjectHeader(parcel, pos);
        parcel.writeString(val);
        finishObjectHeader(parcel, idx);
    }

    public static void writeStringList(Parcel parcel, int pos, List
                                       list) {
        if (list == null) {
            return;
        }
        int idx = beginObjectHeader(parcel, pos);
        parcel.writeStringList(list);
        finishObjectHeader(parcel, idx);
    }

    public static void writeParcelableArray(Parcel parcel, int pos, Parcelable[] val, int flags) {
        if (val == null) {
            return;
        }
        int header = beginObjectHeader(parcel, pos);
        int i = val.length;
        // Count first, then each element: 0 for null, otherwise its byte size followed by its
        // data.
        parcel.writeInt(i);
        for (int idx = 0; idx < i; idx++) {
            Parcelable element = val[idx];
            if (element == null) {
                parcel.writeInt(0);
            } else {
                int i2 = parcel.dataPosition();
                // The 1 is a placeholder that is overwritten below. For example, a marker at 36
                // with data from 40 to 64 receives 24, then the position returns to 64.
                parcel.writeInt(1);
                int i3 = parcel.dataPosition();
                element.writeToParcel(parcel, flags);
                int i4 = parcel.dataPosition();
                parcel.setDataPosition(i2);
                parcel.writeInt(i4 - i3);
                parcel.setDataPosition(i4);
            }
        }
        finishObjectHeader(parcel, header);
    }

    public static void writeParcelableList(Parcel parcel, int pos, List list) {
        if (list == null) {
            return;
        }
        int idx = beginObjectHeader(parcel, pos);
        int size = list.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            Parcelable element = (Parcelable) list.get(i);
            if (element == null) {
                parcel.writeInt(0);
            } else {
                int i2 = parcel.dataPosition();
                parcel.writeInt(1);
                int i3 = parcel.dataPosition();
                // List elements always get flags 0, while the array writer passes its caller's
                // flags.
                element.writeToParcel(parcel, 0);
                int i4 = parcel.dataPosition();
                parcel.setDataPosition(i2);
                parcel.writeInt(i4 - i3);
                parcel.setDataPosition(i4);
            }
        }
        finishObjectHeader(parcel, idx);
    }

    public static void writeShortHeader(Parcel parcel, int pos, int val) {
        // The field id takes the low 16 bits and the value the high 16, so id 3 with value 4 packs
        // to 0x00040003. An id over 0xFFFF would overlap the value bits.
        parcel.writeInt(pos | (val << 16));
    }

    public static int beginObjectHeader(Parcel parcel, int pos) {
        // The top 16 bits mark a length-prefixed field. Because they are ORed in, any id bits
        // above 16 are lost, so ids must fit in 16 bits.
        int parcelableFlag = 0xFFFF0000;
        parcel.writeInt(parcelableFlag | pos);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishObjectHeader(Parcel parcel, int startPos) {
        int curPos = parcel.dataPosition();
        // The length slot is the int just before startPos. For startPos 8 and an end of 28 it
        // receives 20, and writing resumes at 28.
        parcel.setDataPosition(startPos - 4);
        parcel.writeInt(curPos - startPos);
        parcel.setDataPosition(curPos);
    }
}
