/*
 * Writer whose write always throws the error ErrorFactory builds from the value. The static block
 * runs a StringUtils2 chain, tagged 1, 2 and 3, once at class load.
 */
package unnamed;

public final class UnsupportedSetter implements ObjectWriter {
   public static final UnsupportedSetter INSTANCE = new UnsupportedSetter();

   static {
      StringUtils2.build(StringUtils2.bind(FieldTag.class, StringUtils2.tag(StringUtils2.bind(FieldTag.class, StringUtils2.tag(StringUtils2.bind(FieldTag.class, new IntHolder(1)), 2)), 3)));
   }

   @Override
   public final void write(Object value, Object context) {
      throw ErrorFactory.newError(value);
   }
}
