/*
 * Creates configuration objects for Android's parcel machinery: each read is passed to the parcel
 * constructor, and empty typed arrays are allocated on request.
 */
package com.pspdfkit.configuration;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_PSPDFConfiguration$1 implements Parcelable.Creator<AutoParcel_PSPDFConfiguration> {
  @Override
  public AutoParcel_PSPDFConfiguration createFromParcel(Parcel in) {
    return new AutoParcel_PSPDFConfiguration(in);
  }

  @Override
  public AutoParcel_PSPDFConfiguration[] newArray(int size) {
    return new AutoParcel_PSPDFConfiguration[size];
  }
}
