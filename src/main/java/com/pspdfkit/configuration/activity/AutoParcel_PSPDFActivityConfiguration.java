/*
 * Holds an immutable set of activity settings and makes them Parcelable. It wraps the SDK
 * configuration together with the activity class, extras and title, the layout, feature switches,
 * search type, page and seven optional theme settings. The field constructor requires only the
 * nested SDK configuration; every other reference may be null, and primitives are stored without
 * range checks. writeToParcel and the parcel constructor carry twenty values in one fixed order,
 * and the nested creator class rebuilds instances from a parcel. Equality and hashing cover all
 * twenty fields and use the nested configuration's own equals and hashCode.
 */
package com.pspdfkit.configuration.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pspdfkit.configuration.PSPDFConfiguration;
import com.pspdfkit.configuration.theming.ActionBarIconsThemeConfiguration;
import com.pspdfkit.configuration.theming.DocumentThemeConfiguration;
import com.pspdfkit.configuration.theming.InlineSearchThemeConfiguration;
import com.pspdfkit.configuration.theming.ModularSearchThemeConfiguration;
import com.pspdfkit.configuration.theming.OutlineThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailBarThemeConfiguration;
import com.pspdfkit.configuration.theming.ThumbnailGridThemeConfiguration;

final class AutoParcel_PSPDFActivityConfiguration extends PSPDFActivityConfiguration {
  private final PSPDFConfiguration configuration;
  private final String activityClass;
  private final Bundle activityExtras;
  private final String activityTitle;
  /**
   * Holds an int resource id, per the getter's annotation; the constructor accepts any value,
   * including 0.
   */
  private final int layout;
  private final boolean immersiveMode;
  private final boolean showPageNumberOverlay;
  private final boolean thumbnailBarEnabled;
  private final boolean thumbnailGridEnabled;
  private final boolean searchEnabled;
  private final int searchType;
  private final boolean outlineEnabled;
  private final int page;
  /**
   * Each of the seven theme settings below may be null; equals and hashCode treat null as a value
   * of its own.
   */
  private final ActionBarIconsThemeConfiguration actionBarIconsThemeConfiguration;
  private final InlineSearchThemeConfiguration inlineSearchThemeConfiguration;
  private final ModularSearchThemeConfiguration modularSearchThemeConfiguration;
  private final OutlineThemeConfiguration outlineThemeConfiguration;
  private final ThumbnailBarThemeConfiguration thumbnailBarThemeConfiguration;
  private final ThumbnailGridThemeConfiguration thumbnailGridThemeConfiguration;
  private final DocumentThemeConfiguration documentThemeConfiguration;

  /**
   * The parameter order matches both the parcel read order and the write order in writeToParcel,
   * so a new setting must be added in all three places in step.
   */
  AutoParcel_PSPDFActivityConfiguration(
      PSPDFConfiguration configuration,
      String activityClass,
      Bundle activityExtras,
      String activityTitle,
      int layout,
      boolean immersiveMode,
      boolean showPageNumberOverlay,
      boolean thumbnailBarEnabled,
      boolean thumbnailGridEnabled,
      boolean searchEnabled,
      int searchType,
      boolean outlineEnabled,
      int page,
      ActionBarIconsThemeConfiguration actionBarIconsThemeConfiguration,
      InlineSearchThemeConfiguration inlineSearchThemeConfiguration,
      ModularSearchThemeConfiguration modularSearchThemeConfiguration,
      OutlineThemeConfiguration outlineThemeConfiguration,
      ThumbnailBarThemeConfiguration thumbnailBarThemeConfiguration,
      ThumbnailGridThemeConfiguration thumbnailGridThemeConfiguration,
      DocumentThemeConfiguration documentThemeConfiguration) {
    // Only the SDK configuration is required. The exception message uses the getter name rather
    // than the field name, matching the labels toString prints.
    if (configuration == null) {
      throw new NullPointerException("Null getConfiguration");
    }
    this.configuration = configuration;
    // The strings, Bundle and theme objects are stored by reference as passed, so a caller that
    // later changes the same Bundle changes what this object reports and parcels.
    this.activityClass = activityClass;
    this.activityExtras = activityExtras;
    this.activityTitle = activityTitle;
    this.layout = layout;
    this.immersiveMode = immersiveMode;
    this.showPageNumberOverlay = showPageNumberOverlay;
    this.thumbnailBarEnabled = thumbnailBarEnabled;
    this.thumbnailGridEnabled = thumbnailGridEnabled;
    this.searchEnabled = searchEnabled;
    this.searchType = searchType;
    this.outlineEnabled = outlineEnabled;
    this.page = page;
    this.actionBarIconsThemeConfiguration = actionBarIconsThemeConfiguration;
    this.inlineSearchThemeConfiguration = inlineSearchThemeConfiguration;
    this.modularSearchThemeConfiguration = modularSearchThemeConfiguration;
    this.outlineThemeConfiguration = outlineThemeConfiguration;
    this.thumbnailBarThemeConfiguration = thumbnailBarThemeConfiguration;
    this.thumbnailGridThemeConfiguration = thumbnailGridThemeConfiguration;
    this.documentThemeConfiguration = documentThemeConfiguration;
  }

  /**
   * Never null, because the constructor rejects a null configuration.
   */
  @Override
  @NonNull
  public final PSPDFConfiguration getConfiguration() {
    return configuration;
  }

  @Override
  @Nullable
  public final String getActivityClass() {
    return activityClass;
  }

  /**
   * Returns the stored Bundle itself rather than a copy, so edits made through the result change
   * what is later parcelled.
   */
  @Override
  @Nullable
  public final Bundle getActivityExtras() {
    return activityExtras;
  }

  @Override
  @Nullable
  public final String getActivityTitle() {
    return activityTitle;
  }

  @Override
  @LayoutRes
  public final int getLayout() {
    return layout;
  }

  @Override
  public final boolean isImmersiveMode() {
    return immersiveMode;
  }

  @Override
  public final boolean isShowPageNumberOverlay() {
    return showPageNumberOverlay;
  }

  @Override
  public final boolean isThumbnailBarEnabled() {
    return thumbnailBarEnabled;
  }

  @Override
  public final boolean isThumbnailGridEnabled() {
    return thumbnailGridEnabled;
  }

  @Override
  public final boolean isSearchEnabled() {
    return searchEnabled;
  }

  /**
   * A plain int with no validation here; any value survives construction and parcelling.
   */
  @Override
  public final int getSearchType() {
    return searchType;
  }

  @Override
  public final boolean isOutlineEnabled() {
    return outlineEnabled;
  }

  /**
   * Returns the page value as stored; nothing here checks it against a range.
   */
  @Override
  public final int page() {
    return page;
  }

  @Override
  @Nullable
  public final ActionBarIconsThemeConfiguration getActionBarIconsThemeConfiguration() {
    return actionBarIconsThemeConfiguration;
  }

  @Override
  @Nullable
  public final InlineSearchThemeConfiguration getInlineSearchThemeConfiguration() {
    return inlineSearchThemeConfiguration;
  }

  @Override
  @Nullable
  public final ModularSearchThemeConfiguration getModularSearchThemeConfiguration() {
    return modularSearchThemeConfiguration;
  }

  @Override
  @Nullable
  public final OutlineThemeConfiguration getOutlineThemeConfiguration() {
    return outlineThemeConfiguration;
  }

  @Override
  @Nullable
  public final ThumbnailBarThemeConfiguration getThumbnailBarThemeConfiguration() {
    return thumbnailBarThemeConfiguration;
  }

  @Override
  @Nullable
  public final ThumbnailGridThemeConfiguration getThumbnailGridThemeConfiguration() {
    return thumbnailGridThemeConfiguration;
  }

  @Override
  @Nullable
  public final DocumentThemeConfiguration getDocumentThemeConfiguration() {
    return documentThemeConfiguration;
  }

  /**
   * The labels use getter names rather than field names. The nested SDK configuration adds its own
   * toString output, which for the AutoParcel implementation includes the license key.
   */
  @Override
  public final String toString() {
    return "PSPDFActivityConfiguration{"
        + "getConfiguration=" + configuration + ", "
        + "getActivityClass=" + activityClass + ", "
        + "getActivityExtras=" + activityExtras + ", "
        + "getActivityTitle=" + activityTitle + ", "
        + "getLayout=" + layout + ", "
        + "isImmersiveMode=" + immersiveMode + ", "
        + "isShowPageNumberOverlay=" + showPageNumberOverlay + ", "
        + "isThumbnailBarEnabled=" + thumbnailBarEnabled + ", "
        + "isThumbnailGridEnabled=" + thumbnailGridEnabled + ", "
        + "isSearchEnabled=" + searchEnabled + ", "
        + "getSearchType=" + searchType + ", "
        + "isOutlineEnabled=" + outlineEnabled + ", "
        + "page=" + page + ", "
        + "getActionBarIconsThemeConfiguration=" + actionBarIconsThemeConfiguration + ", "
        + "getInlineSearchThemeConfiguration=" + inlineSearchThemeConfiguration + ", "
        + "getModularSearchThemeConfiguration=" + modularSearchThemeConfiguration + ", "
        + "getOutlineThemeConfiguration=" + outlineThemeConfiguration + ", "
        + "getThumbnailBarThemeConfiguration=" + thumbnailBarThemeConfiguration + ", "
        + "getThumbnailGridThemeConfiguration=" + thumbnailGridThemeConfiguration + ", "
        + "getDocumentThemeConfiguration=" + documentThemeConfiguration
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    // Comparing an object with itself skips the twenty field comparisons.
    if (o == this) {
      return true;
    }
    // Compares against any PSPDFActivityConfiguration through its getters, so another
    // implementation with matching values is equal. The SDK configuration is compared with its own
    // equals, which for the AutoParcel implementation checks all eleven settings.
    if (o instanceof PSPDFActivityConfiguration) {
      PSPDFActivityConfiguration that = (PSPDFActivityConfiguration) o;
      // Every nullable reference follows one pattern: both null counts as a match, otherwise this
      // side's equals decides, so a null on the other side never throws.
      return (this.configuration.equals(that.getConfiguration()))
           && ((this.activityClass == null) ? (that.getActivityClass() == null) : this.activityClass.equals(that.getActivityClass()))
           && ((this.activityExtras == null) ? (that.getActivityExtras() == null) : this.activityExtras.equals(that.getActivityExtras()))
           && ((this.activityTitle == null) ? (that.getActivityTitle() == null) : this.activityTitle.equals(that.getActivityTitle()))
           && (this.layout == that.getLayout())
           && (this.immersiveMode == that.isImmersiveMode())
           && (this.showPageNumberOverlay == that.isShowPageNumberOverlay())
           && (this.thumbnailBarEnabled == that.isThumbnailBarEnabled())
           && (this.thumbnailGridEnabled == that.isThumbnailGridEnabled())
           && (this.searchEnabled == that.isSearchEnabled())
           && (this.searchType == that.getSearchType())
           && (this.outlineEnabled == that.isOutlineEnabled())
           && (this.page == that.page())
           && ((this.actionBarIconsThemeConfiguration == null) ? (that.getActionBarIconsThemeConfiguration() == null) : this.actionBarIconsThemeConfiguration.equals(that.getActionBarIconsThemeConfiguration()))
           && ((this.inlineSearchThemeConfiguration == null) ? (that.getInlineSearchThemeConfiguration() == null) : this.inlineSearchThemeConfiguration.equals(that.getInlineSearchThemeConfiguration()))
           && ((this.modularSearchThemeConfiguration == null) ? (that.getModularSearchThemeConfiguration() == null) : this.modularSearchThemeConfiguration.equals(that.getModularSearchThemeConfiguration()))
           && ((this.outlineThemeConfiguration == null) ? (that.getOutlineThemeConfiguration() == null) : this.outlineThemeConfiguration.equals(that.getOutlineThemeConfiguration()))
           && ((this.thumbnailBarThemeConfiguration == null) ? (that.getThumbnailBarThemeConfiguration() == null) : this.thumbnailBarThemeConfiguration.equals(that.getThumbnailBarThemeConfiguration()))
           && ((this.thumbnailGridThemeConfiguration == null) ? (that.getThumbnailGridThemeConfiguration() == null) : this.thumbnailGridThemeConfiguration.equals(that.getThumbnailGridThemeConfiguration()))
           && ((this.documentThemeConfiguration == null) ? (that.getDocumentThemeConfiguration() == null) : this.documentThemeConfiguration.equals(that.getDocumentThemeConfiguration()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR scheme as the SDK configuration, so after the
    // first step h is 1000003 XORed with the nested configuration's hash. Nulls contribute 0 and
    // booleans contribute 1231 or 1237. Equal objects hash the same because this method and equals
    // cover the same twenty fields.
    int h = 1;
    h *= 1000003;
    h ^= this.configuration.hashCode();
    h *= 1000003;
    h ^= (activityClass == null) ? 0 : this.activityClass.hashCode();
    h *= 1000003;
    h ^= (activityExtras == null) ? 0 : this.activityExtras.hashCode();
    h *= 1000003;
    h ^= (activityTitle == null) ? 0 : this.activityTitle.hashCode();
    h *= 1000003;
    // layout is mixed in raw, so a layout of 0 XORs in nothing, yet the next multiply still
    // spreads the earlier bits.
    h ^= this.layout;
    h *= 1000003;
    h ^= this.immersiveMode ? 1231 : 1237;
    h *= 1000003;
    h ^= this.showPageNumberOverlay ? 1231 : 1237;
    h *= 1000003;
    h ^= this.thumbnailBarEnabled ? 1231 : 1237;
    h *= 1000003;
    h ^= this.thumbnailGridEnabled ? 1231 : 1237;
    h *= 1000003;
    h ^= this.searchEnabled ? 1231 : 1237;
    h *= 1000003;
    h ^= this.searchType;
    h *= 1000003;
    h ^= this.outlineEnabled ? 1231 : 1237;
    h *= 1000003;
    h ^= this.page;
    h *= 1000003;
    h ^= (actionBarIconsThemeConfiguration == null) ? 0 : this.actionBarIconsThemeConfiguration.hashCode();
    h *= 1000003;
    h ^= (inlineSearchThemeConfiguration == null) ? 0 : this.inlineSearchThemeConfiguration.hashCode();
    h *= 1000003;
    h ^= (modularSearchThemeConfiguration == null) ? 0 : this.modularSearchThemeConfiguration.hashCode();
    h *= 1000003;
    h ^= (outlineThemeConfiguration == null) ? 0 : this.outlineThemeConfiguration.hashCode();
    h *= 1000003;
    h ^= (thumbnailBarThemeConfiguration == null) ? 0 : this.thumbnailBarThemeConfiguration.hashCode();
    h *= 1000003;
    h ^= (thumbnailGridThemeConfiguration == null) ? 0 : this.thumbnailGridThemeConfiguration.hashCode();
    h *= 1000003;
    h ^= (documentThemeConfiguration == null) ? 0 : this.documentThemeConfiguration.hashCode();
    return h;
  }


  /**
   * Reads the twenty values back in the order writeToParcel wrote them. The nested SDK
   * configuration comes first and is rebuilt through its own creator. The result goes through the
   * field constructor, so a missing configuration still throws. Integer and Boolean values are
   * unboxed into the primitive parameters.
   */
  AutoParcel_PSPDFActivityConfiguration(Parcel in) {
    this(
        (PSPDFConfiguration) in.readValue(CL),
        (String) in.readValue(CL),
        (Bundle) in.readValue(CL),
        (String) in.readValue(CL),
        (Integer) in.readValue(CL),
        (Boolean) in.readValue(CL),
        (Boolean) in.readValue(CL),
        (Boolean) in.readValue(CL),
        (Boolean) in.readValue(CL),
        (Boolean) in.readValue(CL),
        (Integer) in.readValue(CL),
        (Boolean) in.readValue(CL),
        (Integer) in.readValue(CL),
        (ActionBarIconsThemeConfiguration) in.readValue(CL),
        (InlineSearchThemeConfiguration) in.readValue(CL),
        (ModularSearchThemeConfiguration) in.readValue(CL),
        (OutlineThemeConfiguration) in.readValue(CL),
        (ThumbnailBarThemeConfiguration) in.readValue(CL),
        (ThumbnailGridThemeConfiguration) in.readValue(CL),
        (DocumentThemeConfiguration) in.readValue(CL)
    );
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The write order here is the parcel format. Each writeValue tags its value with a type so
    // that readValue can restore the nested parcelable, the Bundle, the strings and the boxed
    // primitives.
    dest.writeValue(configuration);
    dest.writeValue(activityClass);
    dest.writeValue(activityExtras);
    dest.writeValue(activityTitle);
    // layout, searchType and page are written as boxed Integers and read back with an Integer cast
    // before unboxing.
    dest.writeValue(layout);
    dest.writeValue(immersiveMode);
    dest.writeValue(showPageNumberOverlay);
    dest.writeValue(thumbnailBarEnabled);
    dest.writeValue(thumbnailGridEnabled);
    dest.writeValue(searchEnabled);
    dest.writeValue(searchType);
    dest.writeValue(outlineEnabled);
    dest.writeValue(page);
    dest.writeValue(actionBarIconsThemeConfiguration);
    dest.writeValue(inlineSearchThemeConfiguration);
    dest.writeValue(modularSearchThemeConfiguration);
    dest.writeValue(outlineThemeConfiguration);
    dest.writeValue(thumbnailBarThemeConfiguration);
    dest.writeValue(thumbnailGridThemeConfiguration);
    dest.writeValue(documentThemeConfiguration);
  }

  @Override
  public final int describeContents() {
    // Reports no special contents, such as file descriptors, in the parcel.
    return 0;
  }

  /**
   * Public static creator that Android's parcel code looks up by name when unparcelling this
   * class.
   */
  public static final Parcelable.Creator<AutoParcel_PSPDFActivityConfiguration> CREATOR
      = new AutoParcel_PSPDFActivityConfiguration$1();

  /**
   * Passed to every readValue call so that nested parcelable values, including the SDK
   * configuration, are created with this class's loader.
   */
  private static final ClassLoader CL = AutoParcel_PSPDFActivityConfiguration.class.getClassLoader();
}
