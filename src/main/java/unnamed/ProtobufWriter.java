/*
 * Serializes objects into the protobuf wire format. writeField picks an encoding from the value's
 * runtime type and writes each field as a varint tag (the field number shifted left 3, ORed with
 * the wire type) followed by its payload. Field numbers and integer encodings come from each
 * descriptor's SampleType property. Nested messages go through writeNested, which first encodes
 * into a counting stream to learn the length, then writes the tag, the length and the encoding
 * again to the real output, so the shared output field is swapped during that measuring pass.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ProtobufWriter implements FieldWriter {
  public static final Charset UTF8 = Charset.forName("UTF-8");

  /**
   * The key and value descriptors differ only in name and in the IntHolder number, 1 and 2, put
   * into their SampleType properties.
   */
  public static final FieldDescriptor keyDescriptor;

  static {
    HashMap keyProperties = StringUtils2.propertiesOf(SampleType.class, new IntHolder(1));
    keyDescriptor = new FieldDescriptor("key", ErrorFactory.unmodifiable(keyProperties));
  }

  public static final FieldDescriptor valueDescriptor;

  static {
    HashMap valueProperties = StringUtils2.propertiesOf(SampleType.class, new IntHolder(2));
    valueDescriptor = new FieldDescriptor("value", ErrorFactory.unmodifiable(valueProperties));
  }

  public static final ProtoType defaultType = ProtoType.MAP_ENTRY;

  /**
   * Every write goes through this field; writeNested swaps it for a counter while measuring and
   * restores it afterwards.
   */
  public OutputStream output;
  /**
   * One context is reused for every value encoder; writeField resets hasValue, valueName and flag
   * before each use.
   */
  public final EncoderValueContext fieldContext = new EncoderValueContext(this, (byte) 1);
  public final HashMap encoders;
  public final HashMap valueEncoders;

  public ProtobufWriter(
      ByteArrayOutputStream outputStream,
      HashMap encoders,
      HashMap valueEncoders) {
    this.output = outputStream;
    this.encoders = encoders;
    this.valueEncoders = valueEncoders;
  }

  public static int fieldNumber(FieldDescriptor field) {
    SampleType protobuf = (SampleType) field.getProperty(SampleType.class);
    if (protobuf == null) {
      throw new EncodingException("Field has no @Protobuf config");
    }
    return protobuf.tag();
  }

  @Override
  public final FieldWriter add(FieldDescriptor valueName, Object value) throws IOException {
    writeField(valueName, value, true);
    return this;
  }

  /**
   * skipDefault drops empty strings, zero numbers, false, empty byte arrays and empty nested
   * messages; elements of collections and maps are written with it off, so repeated zero values
   * are kept.
   */
  public final void writeField(FieldDescriptor valueName, Object value, boolean skipDefault)
      throws IOException {
    if (value == null) {
      return;
    }

    if (value instanceof CharSequence) {
      CharSequence ch = (CharSequence) value;
      if (skipDefault && ch.length() == 0) {
        return;
      }
      // A string "hi" in field 3 becomes tag 26 ((3 << 3) | 2), then length 2, then its UTF-8
      // bytes.
      writeVarint32((fieldNumber(valueName) << 3) | 2);
      byte[] bytes = ch.toString().getBytes(UTF8);
      writeVarint32(bytes.length);
      output.write(bytes);
      return;
    }
    if (value instanceof Collection) {
      for (Object o : (Collection<?>) value) {
        writeField(valueName, o, /*skipDefault=*/ false);
      }
      return;
    }
    if (value instanceof Map) {
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        // Each entry is written as its own length-delimited message using the map-entry encoder,
        // giving one field occurrence per entry.
        writeNested(defaultType, valueName, entry, /*skipDefault=*/ false);
      }
      return;
    }
    // Double and Float are checked before Number so they keep their fixed-width encodings instead
    // of being turned into longs.
    if (value instanceof Double) {
      double valueDouble = (double) value;
      if (skipDefault && valueDouble == 0) {
        return;
      }
      writeVarint32((fieldNumber(valueName) << 3) | 1);
      output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(valueDouble).array());
      return;
    }
    if (value instanceof Float) {
      float valueFloat = (float) value;
      if (skipDefault && valueFloat == 0) {
        return;
      }
      writeVarint32((fieldNumber(valueName) << 3) | 5);
      output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(valueFloat).array());
      return;
    }
    if (value instanceof Number) {
      writeInt64Field(valueName, ((Number) value).longValue(), skipDefault);
      return;
    }
    if (value instanceof Boolean) {
      writeInt32Field(valueName, (boolean) value ? 1 : 0, skipDefault);
      return;
    }
    if (value instanceof byte[]) {
      byte[] valueBytes = (byte[]) value;
      if (skipDefault && valueBytes.length == 0) {
        return;
      }
      writeVarint32((fieldNumber(valueName) << 3) | 2);
      writeVarint32(valueBytes.length);
      output.write(valueBytes);
      return;
    }

    // Both encoder maps are keyed by exact class, so subclasses of a registered class fall through
    // to the later checks.
    ThrowingBiConsumerBase classEncoder = (ThrowingBiConsumerBase) encoders.get(value.getClass());
    if (classEncoder != null) {
      writeNested(classEncoder, valueName, value, skipDefault);
      return;
    }

    ValueWriter encoder = (ValueWriter) valueEncoders.get(value.getClass());
    if (encoder != null) {
      EncoderValueContext context = fieldContext;
      context.hasValue = false;
      context.valueName = valueName;
      context.flag = skipDefault;
      encoder.encode(value, context);
      return;
    }

    // IntValued numbers and enum ordinals always skip zero, even inside collections where
    // skipDefault is false.
    if (value instanceof IntValued) {
      writeInt32Field(valueName, ((IntValued) value).getNumber(), /*skipDefault=*/ true);
      return;
    }
    if (value instanceof Enum<?>) {
      writeInt32Field(valueName, ((Enum<?>) value).ordinal(), /*skipDefault=*/ true);
      return;
    }
    writeNested(ProtoType.FALLBACK, valueName, value, skipDefault);
  }

  public final void writeInt32Field(FieldDescriptor valueName, int valueInt, boolean skipDefault)
      throws IOException {
    if (skipDefault && valueInt == 0) {
      return;
    }
    SampleType protobuf = (SampleType) valueName.getProperty(SampleType.class);
    if (protobuf == null) {
      throw new EncodingException("Field has no @Protobuf config");
    }
    // An encoding other than the three ordinals handled below writes nothing.
    int encoding = protobuf.intEncoding().ordinal();
    switch (encoding) {
      case 0: // VARINT
        writeVarint32(protobuf.tag() << 3);
        writeVarint32(valueInt);
        break;
      case 1: // SIGNED
        writeVarint32(protobuf.tag() << 3);
        // Zigzag mapping keeps small magnitudes short: 0, -1, 1 and -2 become 0, 1, 2 and 3.
        writeVarint32((valueInt + valueInt) ^ (valueInt >> 31));
        break;
      case 2: // FIXED
        writeVarint32((protobuf.tag() << 3) | 5);
        output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(valueInt).array());
        break;
    }
  }

  @Override
  public final FieldWriter addLong(FieldDescriptor valueName, long value) throws IOException {
    writeInt64Field(valueName, value, /*skipDefault=*/ true);
    return this;
  }

  public final void writeInt64Field(FieldDescriptor valueName, long valueLong, boolean skipDefault)
      throws IOException {
    if (skipDefault && valueLong == 0) {
      return;
    }
    SampleType protobuf = (SampleType) valueName.getProperty(SampleType.class);
    if (protobuf == null) {
      throw new EncodingException("Field has no @Protobuf config");
    }
    int encoding = protobuf.intEncoding().ordinal();
    switch (encoding) {
      case 0: // VARINT
        writeVarint32(protobuf.tag() << 3);
        writeVarint64(valueLong);
        break;
      case 1: // SIGNED
        writeVarint32(protobuf.tag() << 3);
        writeVarint64((valueLong + valueLong) ^ (valueLong >> 63));
        break;
      case 2: // FIXED
        writeVarint32((protobuf.tag() << 3) | 1);
        output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(valueLong).array());
        break;
    }
  }

  public final void writeNested(
      ThrowingBiConsumerBase encoder,
      FieldDescriptor valueName,
      Object value,
      boolean skipDefault)
      throws IOException {
    // The encoder runs twice, first to count bytes and then to write them, so it must produce the
    // same output both times.
    CountingOutputStream counter = new CountingOutputStream((byte) 1);
    counter.count = 0L;
    long size;
    try {
      OutputStream originalOutput = output;
      output = counter;
      try {
        encoder.encode(value, this);
      } finally {
        output = originalOutput;
      }
      size = counter.count;
    } catch (Throwable thrown) {
      // A failure while closing the counter is attached to the original exception through
      // reflection, and the original exception is rethrown.
      try {
        counter.close();
      } catch (Throwable suppressed) {
        // Attach the close failure to the original exception where supported
        try {
          Object[] args = {suppressed};
          Class<?>[] parameterTypes = {Throwable.class};
          Throwable.class.getDeclaredMethod("addSuppressed", parameterTypes).invoke(thrown, args);
        } catch (Exception ignored) {
        }
      }
      throw thrown;
    }
    counter.close();

    // An empty nested message is left out when defaults are skipped; otherwise even a zero-length
    // message writes its tag and a 0 length.
    if (skipDefault && size == 0) {
      return;
    }

    writeVarint32((fieldNumber(valueName) << 3) | 2);
    writeVarint64(size);
    encoder.encode(value, this);
  }

  public final void writeVarint32(int val) throws IOException {
    while (true) {
      // Writes seven bits per byte, low group first, with the high bit set on every byte but the
      // last: 300 is written as 0xAC 0x02.
      if ((val & ~0x7F) == 0) {
        output.write(val & 0x7f);
        return;
      } else {
        output.write((val & 0x7F) | 0x80);

        val >>>= 7;
      }
    }
  }

  public final void writeVarint64(long val) throws IOException {
    while (true) {
      // Same scheme for longs; a negative value takes ten bytes, because the unsigned shift clears
      // only seven bits at a time.
      if ((val & ~0x7FL) == 0) {
        output.write(((int) val) & 0x7f);
        return;
      } else {
        output.write((((int) val) & 0x7F) | 0x80);

        val >>>= 7;
      }
    }
  }
}
