/*
 * Wraps an IOFunction as a java.util.function.Function; kind picks which static helper, from
 * IOFunction or IOStream, applies the function to each argument.
 */
package unnamed;

import java.util.function.Function;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOStream;

public final class IOFunctionAdapter implements Function {
  public final byte kind;
  public final IOFunction function;

  public IOFunctionAdapter(IOFunction function0, byte type0) {
    this.kind = type0;
    this.function = function0;
  }

  @Override
  public final Object apply(Object object) {
    byte b = this.kind;
    IOFunction f = this.function;
    switch(b) {
      case 0:
        return IOFunction.l(f, object);

      case 1:
        return IOStream.b0(f, object);

      case 2:
        return IOStream.U(f, object);

      case 3:
        return IOStream.w(f, object);

      case 4:
        return IOStream.o(f, object);

      // Any kind outside 0 to 4, including negative bytes, goes to IOStream.R.
      default:
        return IOStream.R(f, object);
    }
  }
}
