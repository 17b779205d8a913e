/*
 * Builder-style setters for a RecordMessage2. Each one calls copyOnWrite first, then writes level
 * or path onto instance through the matching RecordMessage2 static setter.
 */
package unnamed;

public final class StringIntSetter extends ListWriter implements Initializable {
   public StringIntSetter(GeneratedMessageBase defaultInstance) {
      super(defaultInstance);
   }

   public final void setLevel(int level) {
      copyOnWrite();
      RecordMessage2.setLevel((RecordMessage2)this.instance, level);
   }

   public final void setPath(String path) {
      copyOnWrite();
      RecordMessage2.setPath((RecordMessage2)this.instance, path);
   }
}
