/*
 * Parcelable factory that rebuilds an EbookBackEntry by reading two doubles from the parcel,
 * chapter index first and then fraction; whatever writes the parcel must use the same order.
 */
package com.belraren.chinesesystem;

import android.os.Parcel;
import android.os.Parcelable;

public final class EbookBackEntryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        BelrarenDocumentReaderFragment.EbookBackEntry result = new BelrarenDocumentReaderFragment.EbookBackEntry();
        result.chapterIndex = in.readDouble();
        result.chapterFraction = in.readDouble();
        return result;
    }

    @Override
    public final Object[] newArray(int size) {
        // The slots of the new array start as null.
        return new BelrarenDocumentReaderFragment.EbookBackEntry[size];
    }

}
