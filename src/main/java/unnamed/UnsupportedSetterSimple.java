/*
 * Same throwing writer as UnsupportedSetter, except that its class-load StringUtils2 chain nests
 * only tags 1 and 2.
 */
package unnamed;

public final class UnsupportedSetterSimple implements ObjectWriter {
   public static final UnsupportedSetterSimple INSTANCE = new UnsupportedSetterSimple();

   static {
      StringUtils2.build(StringUtils2.bind(FieldTag.class, StringUtils2.tag(StringUtils2.bind(FieldTag.class, new IntHolder(1)), 2)));
   }

   @Override
   public final void write(Object value, Object context) {
      throw ErrorFactory.newError(value);
   }
}
