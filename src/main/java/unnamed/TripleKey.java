/*
 * Exception type that doubles as a value key of three strings: two keys are equal when all three
 * strings match in order, and hashCode is built from the same three strings.
 */
package unnamed;

public final class TripleKey extends Exception {
   public static final int DEFAULT = 0;
   public final String first;
   public final String second;
   public final String third;

   public TripleKey(String first, String second, String third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (other != this) {
         if (other instanceof TripleKey) {
            TripleKey key = (TripleKey)other;
            if (this.first.equals(key.first) && this.second.equals(key.second) && this.third.equals(key.third)) {
               return true;
            }

            result = false;
         } else {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      int firstHash = this.first.hashCode();
      int secondHash = this.second.hashCode();
      int thirdHash = this.third.hashCode();
      // Mixes the three hashes with 1000003 so equal keys hash equally; all three fields are
      // dereferenced here and in equals, so none may be null.
      return ((firstHash ^ 1000003) * 1000003 ^ secondHash) * 1000003 ^ thirdHash;
   }
}
