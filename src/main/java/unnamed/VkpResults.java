/*
 * Holds a recognition status, a text parcel, line-box parcels and a cold-call flag. fromStatus
 * builds a result with empty text and no line boxes for a given status. In equals, the text parcel
 * is compared by identity and the other fields with equals.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbok;

public final class VkpResults {
  public final VkpStatus status;
  public final zbok textParcel;
  public final ParcelList lineBoxParcels;
  public final boolean fromColdCall;

  public VkpResults(
      VkpStatus status,
      zbok textParcel,
      ParcelList lineBoxParcels,
      boolean fromColdCall) {
    this.status = status;
    this.textParcel = textParcel;

    // Only lineBoxParcels is checked. A null is reported before the throw, while status and
    // textParcel are stored as given.
    if (lineBoxParcels != null) {
      this.lineBoxParcels = lineBoxParcels;
      this.fromColdCall = fromColdCall;
    } else {
      Logger3.reportNull("Null lineBoxParcels");
      throw null;
    }
  }

  public static VkpResults fromStatus(VkpStatus status) {
    ParcelListIterator emptyTextParcel = ParcelList.EMPTY_ITERATOR;
    RegularParcelList emptyLineBoxParcels = RegularParcelList.EMPTY;
    // The text parcel gets an empty string and the same empty list that is used for the line
    // boxes.
    zbok textParcel = new zbok("", emptyLineBoxParcels);
    return new VkpResults(status, textParcel, emptyLineBoxParcels, false);
  }

  @Override
  public boolean equals(Object that) {
    if (that == this) {
      return true;
    } else if (that instanceof VkpResults) {
      VkpResults thatVkpResults = (VkpResults) that;
      return this.status.equals(thatVkpResults.status)
          && this.textParcel == thatVkpResults.textParcel
          && this.lineBoxParcels.equals(thatVkpResults.lineBoxParcels)
          && this.fromColdCall == thatVkpResults.fromColdCall;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts from 1 and, for each field in turn, multiplies by 1000003 and XORs in that field's
    // hash.
    int hash = 1;
    hash *= 1000003;
    hash ^= status.hashCode();
    hash *= 1000003;
    hash ^= textParcel.hashCode();
    hash *= 1000003;
    hash ^= lineBoxParcels.hashCode();
    hash *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    hash ^= fromColdCall ? 1231 : 1237;
    return hash;
  }

  @Override
  public String toString() {
    String statusString = status.toString();
    String textString = textParcel.toString();
    String lineBoxParcelsString = lineBoxParcels.toString();

    StringBuilder builder = ErrorFactory.joinFiveToBuilder("VkpResults{status=", statusString,
            ", textParcel=", textString, ", lineBoxParcels=").append(lineBoxParcelsString);
    boolean isShown = fromColdCall;
    return builder.append(", fromColdCall=").append(isShown).append("}").toString();
  }
}
