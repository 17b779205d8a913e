/*
 * Rebuilds a FastJsonResponse.Field from a parcel in the SafeParcel layout. A header read fixes
 * where the object ends. Each following field header names a field id, and the matching
 * ParcelReader call reads that field's value. The loop stops at that end position, and validateEnd
 * then checks that the read finished exactly there.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.response.FastJsonResponse;

public final class FastJsonFieldCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.readHeader(in);
        // Defaults used for any field the parcel omits: 0 for numbers, false for flags and null
        // for the strings and the converter.
        int inputType = 0;
        boolean inputIsArray = false;
        zaa converter = null;
        String typeName = null;
        String outputName = null;
        int versionCode = 0;
        int fieldId = 0;
        boolean outputIsArray = false;
        int outputType = 0;
        while (in.dataPosition() < end) {
            int header = in.readInt();
            // The low 16 bits of each header hold the field id, which is why the header is cast to
            // char.
            switch ((char) header) {
                case 1: {
                    versionCode = ParcelReader.readInt(in, header);
                    break;
                }
                case 2: {
                    inputType = ParcelReader.readInt(in, header);
                    break;
                }
                case 3: {
                    inputIsArray = ParcelReader.readBoolean(in, header);
                    break;
                }
                case 4: {
                    outputType = ParcelReader.readInt(in, header);
                    break;
                }
                case 5: {
                    outputIsArray = ParcelReader.readBoolean(in, header);
                    break;
                }
                case 6: {
                    outputName = ParcelReader.readString(in, header);
                    break;
                }
                case 7: {
                    fieldId = ParcelReader.readInt(in, header);
                    break;
                }
                case 8: {
                    typeName = ParcelReader.readString(in, header);
                    break;
                }
                case 9: {
                    converter = (zaa) ParcelReader.readParcelable(in, header, zaa.CREATOR);
                    break;
                }
                // An unknown field id is skipped by its encoded size, so parcels that carry extra
                // fields still read.
                default: {
                    ParcelReader.skipUnknownField(in, header);
                    break;
                }
            }
        }
        ParcelReader.validateEnd(in, end);
        return new FastJsonResponse.Field(versionCode, inputType, inputIsArray, outputType, outputIsArray, outputName, fieldId, typeName, converter);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FastJsonResponse.Field[size];
    }
}
