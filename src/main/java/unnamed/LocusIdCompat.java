/*
 * Wraps a non-empty string id. On API 29 and above it also holds a platform LocusId made from the
 * id; below that, mWrapped is null. Equality and hashing depend only on the id string, and
 * toString shows only the id's length.
 */
package unnamed;

import android.content.LocusId;
import android.os.Build;
import android.text.TextUtils;

public final class LocusIdCompat {
   public final LocusId mWrapped;
   public final String mId;

   public LocusIdCompat(String id) {
      // A null or empty id is reported through Checks and construction fails; throw null raises a
      // NullPointerException.
      if(TextUtils.isEmpty(id)) {
         Checks.reportError("id cannot be empty");
         throw null;
      }

      this.mId = id;
      LocusId wrapped;
      if(Build.VERSION.SDK_INT >= 29) {
         wrapped = LocusIds.create(id);
      } else {
         wrapped = null;
      }

      this.mWrapped = wrapped;
   }

   public boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else if(other == null) {
         result = false;
      } else if(LocusIdCompat.class != other.getClass()) {
         result = false;
      } else {
         String otherId = ((LocusIdCompat)other).mId;
         String id = this.mId;
         if(id == null) {
            if(otherId == null) {
               result = true;
            } else {
               result = false;
            }
         } else {
            result = id.equals(otherId);
         }
      }

      return result;
   }

   public int hashCode() {
      String id = this.mId;
      int idHash;
      if(id == null) {
         idHash = 0;
      } else {
         idHash = id.hashCode();
      }

      // A null id hashes to 31, and "a" hashes to 31 + 97 = 128.
      return 31 + idHash;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("LocusIdCompat[");
      // Only the length is printed, so id "abc" gives "LocusIdCompat[3_chars]".
      String description = this.mId.length() + "_chars";
      builder.append(description);
      builder.append("]");
      return builder.toString();
   }
}
