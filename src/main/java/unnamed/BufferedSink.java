/*
 * Buffered byte sink that is also a java.nio writable channel. It can write raw arrays, numbers,
 * UTF-8 text and byte strings, and every write returns the sink so that calls can be chained.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {

  Buffer buffer();

  BufferedSink write(byte[] source);
  BufferedSink write(byte[] source, int offset, int byteCount);
  long writeAll(Source source);

  BufferedSink emit();


  BufferedSink emitCompleteSegments();


  @Override
  void flush();
  BufferedSink writeUtf8(String string);
  BufferedSink writeDecimalLong(long value);
  BufferedSink writeHexadecimalUnsignedLong(long value);
  BufferedSink writeByte(int b);
  BufferedSink writeByteString(ByteString s);
  BufferedSink writeShort(int i);
  BufferedSink writeInt(int i);
}
