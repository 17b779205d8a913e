/*
 * Lets Android's parcel machinery recreate activity configurations through the parcel constructor,
 * and allocates typed arrays of the requested size.
 */
package com.pspdfkit.configuration.activity;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_PSPDFActivityConfiguration$1 implements Parcelable.Creator<AutoParcel_PSPDFActivityConfiguration> {
  @Override
  public AutoParcel_PSPDFActivityConfiguration createFromParcel(Parcel in) {
    return new AutoParcel_PSPDFActivityConfiguration(in);
  }

  @Override
  public AutoParcel_PSPDFActivityConfiguration[] newArray(int size) {
    return new AutoParcel_PSPDFActivityConfiguration[size];
  }
}
