/*
 * Wraps one UncheckedBufferedReader so it can be passed wherever commons-io expects an IOFunction,
 * IOSupplier, IOTriFunction, IOIntSupplier or IOBooleanSupplier. Each interface method hands the
 * stored reader to a static helper on UncheckedBufferedReader. Only the single-argument apply
 * looks at kind; every other method always calls the same helper.
 */
package unnamed;

import java.io.IOException;
import java.nio.CharBuffer;

import org.apache.commons.io.function.IOBooleanSupplier;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOIntSupplier;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.IOTriFunction;
import org.apache.commons.io.input.UncheckedBufferedReader;

public final class BufferedReaderAdapter implements IOFunction, IOSupplier, IOTriFunction, IOIntSupplier, IOBooleanSupplier {
   public final byte kind;
   public final UncheckedBufferedReader reader;

   public BufferedReaderAdapter(UncheckedBufferedReader reader, byte kind) {
      this.kind = kind;
      this.reader = reader;
   }

   @Override
   public Object apply(Object input) {
      byte kind = this.kind;
      UncheckedBufferedReader reader = this.reader;
      // Kind 0 expects a char[], kind 2 a CharBuffer, and any other kind a Long. An input of the
      // wrong type fails with ClassCastException before any helper runs.
      switch (kind) {
         case 0:
            return UncheckedBufferedReader.a0(reader, (char[])input);
         case 2:
            return UncheckedBufferedReader.h(reader, (CharBuffer)input);
         default:
            return UncheckedBufferedReader.d(reader, (Long)input);
      }
   }

   @Override
   public Object apply(Object buffer, Object offset, Object length) {
      char[] chars = (char[])buffer;
      // Unboxing throws NullPointerException if offset or length is null, so both must be non-null
      // Integers.
      int start = (Integer)offset;
      int count = (Integer)length;
      return UncheckedBufferedReader.S(this.reader, chars, start, count);
   }

   @Override
   public boolean getAsBoolean() throws IOException {
      return UncheckedBufferedReader.Y(this.reader);
   }

   @Override
   public int getAsInt() throws IOException {
      return UncheckedBufferedReader.l(this.reader);
   }

   @Override
   public Object get() {
      return UncheckedBufferedReader.Q(this.reader);
   }
}
