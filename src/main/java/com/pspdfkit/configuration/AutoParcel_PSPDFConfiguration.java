/*
 * Holds one immutable SDK configuration and lets it travel as a Parcelable. The builder calls the
 * field constructor, which rejects a null license key, scroll direction, scroll mode or fit mode,
 * so those getters never return null. The annotation render configuration is the only field that
 * may be null. writeToParcel and the parcel constructor move the eleven fields in one fixed order,
 * and the nested creator class rebuilds instances through that constructor. Equality and hashing
 * cover every field, so two configurations with the same settings compare equal and hash alike.
 */
package com.pspdfkit.configuration;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;
import com.pspdfkit.configuration.rendering.AnnotationRenderConfiguration;

final class AutoParcel_PSPDFConfiguration extends PSPDFConfiguration {
  private final String licenseKey;
  private final PageScrollDirection scrollDirection;
  private final PageScrollMode scrollMode;
  private final PageFitMode fitMode;
  private final int backgroundColor;
  private final int memoryCacheSize;
  private final int diskCacheSize;
  private final boolean invertColors;
  private final boolean toGrayscale;
  private final AnnotationRenderConfiguration annotationRenderConfiguration;
  private final boolean loggingEnabled;

  /**
   * Each null check runs before its assignment, so a missing required value throws
   * NullPointerException naming the field, and no partly filled instance escapes. The int, boolean
   * and annotation render arguments are stored as given, with no range checks.
   */
  AutoParcel_PSPDFConfiguration(
      String licenseKey,
      PageScrollDirection scrollDirection,
      PageScrollMode scrollMode,
      PageFitMode fitMode,
      int backgroundColor,
      int memoryCacheSize,
      int diskCacheSize,
      boolean invertColors,
      boolean toGrayscale,
      AnnotationRenderConfiguration annotationRenderConfiguration,
      boolean loggingEnabled) {
    if (licenseKey == null) {
      throw new NullPointerException("Null licenseKey");
    }
    this.licenseKey = licenseKey;
    if (scrollDirection == null) {
      throw new NullPointerException("Null scrollDirection");
    }
    this.scrollDirection = scrollDirection;
    if (scrollMode == null) {
      throw new NullPointerException("Null scrollMode");
    }
    this.scrollMode = scrollMode;
    if (fitMode == null) {
      throw new NullPointerException("Null fitMode");
    }
    this.fitMode = fitMode;
    this.backgroundColor = backgroundColor;
    this.memoryCacheSize = memoryCacheSize;
    this.diskCacheSize = diskCacheSize;
    this.invertColors = invertColors;
    this.toGrayscale = toGrayscale;
    this.annotationRenderConfiguration = annotationRenderConfiguration;
    this.loggingEnabled = loggingEnabled;
  }

  @Override
  public final String getLicenseKey() {
    return licenseKey;
  }

  @Override
  public final PageScrollDirection getScrollDirection() {
    return scrollDirection;
  }

  @Override
  public final PageScrollMode getScrollMode() {
    return scrollMode;
  }

  @Override
  public final PageFitMode getFitMode() {
    return fitMode;
  }

  @Override
  public final int getBackgroundColor() {
    return backgroundColor;
  }

  @Override
  public final int getMemoryCacheSize() {
    return memoryCacheSize;
  }

  @Override
  public final int getDiskCacheSize() {
    return diskCacheSize;
  }

  @Override
  public final boolean isInvertColors() {
    return invertColors;
  }

  @Override
  public final boolean isToGrayscale() {
    return toGrayscale;
  }

  @Override
  @Nullable
  public final AnnotationRenderConfiguration getAnnotationRenderConfiguration() {
    return annotationRenderConfiguration;
  }

  @Override
  public final boolean isLoggingEnabled() {
    return loggingEnabled;
  }

  @Override
  public final String toString() {
    return "PSPDFConfiguration{"
        + "licenseKey=" + licenseKey + ", "
        + "scrollDirection=" + scrollDirection + ", "
        + "scrollMode=" + scrollMode + ", "
        + "fitMode=" + fitMode + ", "
        + "backgroundColor=" + backgroundColor + ", "
        + "memoryCacheSize=" + memoryCacheSize + ", "
        + "diskCacheSize=" + diskCacheSize + ", "
        + "invertColors=" + invertColors + ", "
        + "toGrayscale=" + toGrayscale + ", "
        + "annotationRenderConfiguration=" + annotationRenderConfiguration + ", "
        + "loggingEnabled=" + loggingEnabled
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any PSPDFConfiguration, not only this class, and reads the other object only through
    // its getters, so another implementation holding the same values counts as equal.
    if (o instanceof PSPDFConfiguration) {
      PSPDFConfiguration that = (PSPDFConfiguration) o;
      // Only the annotation render configuration is compared null-safely, because the constructor
      // allows it to be null; the other references are known to be non-null here.
      return (this.licenseKey.equals(that.getLicenseKey()))
           && (this.scrollDirection.equals(that.getScrollDirection()))
           && (this.scrollMode.equals(that.getScrollMode()))
           && (this.fitMode.equals(that.getFitMode()))
           && (this.backgroundColor == that.getBackgroundColor())
           && (this.memoryCacheSize == that.getMemoryCacheSize())
           && (this.diskCacheSize == that.getDiskCacheSize())
           && (this.invertColors == that.isInvertColors())
           && (this.toGrayscale == that.isToGrayscale())
           && ((this.annotationRenderConfiguration == null) ? (that.getAnnotationRenderConfiguration() == null) : this.annotationRenderConfiguration.equals(that.getAnnotationRenderConfiguration()))
           && (this.loggingEnabled == that.isLoggingEnabled());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and then XORing in the field's hash. For
    // example, after the first step h is 1 * 1000003 = 1000003, which is then XORed with the
    // license key's hash. Booleans contribute 1231 or 1237, the same values Boolean.hashCode uses,
    // and a null annotation render configuration contributes 0. Overflow wraps in int arithmetic.
    int h = 1;
    h *= 1000003;
    h ^= this.licenseKey.hashCode();
    h *= 1000003;
    h ^= this.scrollDirection.hashCode();
    h *= 1000003;
    h ^= this.scrollMode.hashCode();
    h *= 1000003;
    h ^= this.fitMode.hashCode();
    h *= 1000003;
    h ^= this.backgroundColor;
    h *= 1000003;
    h ^= this.memoryCacheSize;
    h *= 1000003;
    h ^= this.diskCacheSize;
    h *= 1000003;
    h ^= this.invertColors ? 1231 : 1237;
    h *= 1000003;
    h ^= this.toGrayscale ? 1231 : 1237;
    h *= 1000003;
    h ^= (annotationRenderConfiguration == null) ? 0 : this.annotationRenderConfiguration.hashCode();
    h *= 1000003;
    h ^= this.loggingEnabled ? 1231 : 1237;
    return h;
  }


  /**
   * Rebuilds an instance from a parcel written by writeToParcel, reading values in exactly the
   * order they were written; reordering either side would cast values into the wrong fields.
   * Integer and Boolean values are unboxed into the primitive parameters. The result passes
   * through the field constructor, so parcelled data gets the same null checks.
   */
  AutoParcel_PSPDFConfiguration(Parcel in) {
    this(
        (String) in.readValue(CL),
        (PageScrollDirection) in.readValue(CL),
        (PageScrollMode) in.readValue(CL),
        (PageFitMode) in.readValue(CL),
        (Integer) in.readValue(CL),
        (Integer) in.readValue(CL),
        (Integer) in.readValue(CL),
        (Boolean) in.readValue(CL),
        (Boolean) in.readValue(CL),
        (AnnotationRenderConfiguration) in.readValue(CL),
        (Boolean) in.readValue(CL)
    );
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // writeValue tags each value with its type so readValue can restore it; the sequence below is
    // the format the parcel constructor relies on.
    dest.writeValue(licenseKey);
    dest.writeValue(scrollDirection);
    dest.writeValue(scrollMode);
    dest.writeValue(fitMode);
    dest.writeValue(backgroundColor);
    dest.writeValue(memoryCacheSize);
    dest.writeValue(diskCacheSize);
    dest.writeValue(invertColors);
    dest.writeValue(toGrayscale);
    dest.writeValue(annotationRenderConfiguration);
    dest.writeValue(loggingEnabled);
  }

  @Override
  public final int describeContents() {
    // Reports no special contents, such as file descriptors, in the parcel.
    return 0;
  }

  /**
   * Android's parcel code looks up this public static field to recreate instances.
   */
  public static final Parcelable.Creator<AutoParcel_PSPDFConfiguration> CREATOR
      = new AutoParcel_PSPDFConfiguration$1();

  /**
   * Passed to every readValue call so that nested values are loaded with this class's loader.
   */
  private static final ClassLoader CL = AutoParcel_PSPDFConfiguration.class.getClassLoader();
}
