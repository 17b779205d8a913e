/*
 * Shared adapter that puts one object in value, and kind tells what that object is. Each interface
 * method casts value to the type it needs: a Class for construct, a ContextHolder or
 * PopupCallback2 for provide, the proxy billing activity for accept, a protobuf encoder or writer
 * for the message writers, an ObjectMap for putAllValues, a TaskRunner array for open, and a
 * TaskSource for call. A method used with the wrong value fails with ClassCastException, so each
 * instance must only be used through the methods that fit its constructor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.activity.result.ActivityResult;

import com.android.billingclient.api.ProxyBillingActivityV2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;

/** Adapter whose behaviour depends on {@link #kind} and the type of {@link #value}. */
public final class MultiAdapter
    implements StreamOpener, Converter, Creator, ActivityResultListener, ValueProvider, Callable3 {

  /**
   * Fixed by the constructor. provide reads it directly, and the other methods rely on value
   * having the matching type.
   */
  public final byte kind;
  /**
   * Not final, because putAllValues replaces a null value with a new ObjectMap on first use.
   */
  public Object value;

  public MultiAdapter(Object value, byte k) {
    kind = k;
    this.value = value;
  }

  public MultiAdapter(SourceNode node) {
    kind = 13;
    NodeDefaults defaults = NodeDefaults.DEFAULT;
    value = node;
  }

  public MultiAdapter(byte k) {
    kind = k;
  }

  /**
   * Links the writer back to this adapter, so that nested messages written by writeGroupMessage
   * and writeLengthDelimitedMessage go through the same adapter.
   */
  public MultiAdapter(ProtoWriter w) {
    kind = 6;
    Charset charset = WriterInternal.UTF_8;
    value = w;
    w.owner = this;
  }

  /**
   * Sets the encoder's owner, which writeGroupValue and writeLengthDelimitedValue pass to
   * schema.mergeFrom for nested output.
   */
  public MultiAdapter(ProtoEncoder pw) {
    kind = 2;
    Charset charset = EncoderInternal.UTF_8;
    value = pw;
    pw.owner = this;
  }

  /**
   * Creates an object of the Class held in value through InstanceAllocator. Any failure is logged
   * as a warning with a hint about registering a creator, and null is returned.
   */
  @Override
  public Object construct() {
    Class cls = (Class) value;
    try {
      return InstanceAllocator.INSTANCE.newInstance(cls);
    } catch (Exception e) {
      Logger3.warn(ErrorFactory.buildMessage("Unable to create instance of ", String.valueOf(cls), ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem."), e);
      return null;
    }
  }

  /**
   * Ignores its argument and returns the Element held in value.
   */
  @Override
  public Element convert(Object name) {
    Boolean flag = (Boolean) name;
    return ((Element) value);
  }

  /**
   * Kind 11 returns the holder's context after a non-null check. Every other kind reads value as a
   * PopupCallback2 and returns its executor.
   */
  @Override
  public Object provide() {
    byte k = kind;
    switch (k) {
      case 11:
      {
        Context context = ((ContextHolder) value).context;
        NullCheck.checkNotNull(context);
        return context;
      }
      default:
      {
        return (TaskExecutor) ((PopupCallback2) value).executor;
      }
    }
  }

  /**
   * Completes the external-link billing flow of the proxy activity held in value, and finishes
   * that activity on every path.
   */
  @Override
  public void accept(Object obj) {
    ProxyBillingActivityV2 thiz = (ProxyBillingActivityV2) value;
    ActivityResult pr = ((ActivityResult) obj);
    Intent in = pr.d;
    int rc = pr.c;
    Bundle extras = in == null ? null : in.getExtras();
    // -1 is Activity.RESULT_OK. Any other result code adds internal error reason 134 and a detail
    // string to the extras, creating a Bundle if the intent had none.
    if (rc != -1) {
      if (extras == null) {
        extras = new Bundle();
      }
      BillingLog.logInfo("ProxyBillingActivityV2", "Launch external link flow finished with resultCode: " + rc);
      extras.putInt("INTERNAL_LOG_ERROR_REASON", 134);
      extras.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "Launch external link flow finished with error resultCode: " + rc);
    }
    // The billing response code is parsed from the returned intent and is independent of the
    // activity result code checked above.
    int responseCode = BillingLog.parseResult(in, "ProxyBillingActivityV2").responseCode;
    ResultReceiver resultReceiver = thiz.E;
    // Without a receiver the result cannot be delivered, so it is only logged.
    if (resultReceiver != null) {
      resultReceiver.send(responseCode, extras);
    } else {
      BillingLog.logInfo("ProxyBillingActivityV2", "Launch external link flow result receiver is null");
    }
    if (responseCode != 0) {
      BillingLog.logInfo("ProxyBillingActivityV2", "Launch external link flow finished with billing responseCode: " + responseCode);
    }
    thiz.finish();
  }

  /**
   * Writes a protobuf group: a start-group tag (wire type 3), the nested message through the
   * schema, then an end-group tag (wire type 4) for the same field number.
   */
  public void writeGroupValue(int fieldNumber, Object value, MessageSchema schema) {
    Message message = (Message) value;
    ProtoEncoder encoder = (ProtoEncoder) this.value;
    encoder.writeTag(fieldNumber, 3);
    schema.mergeFrom(message, encoder.owner);
    encoder.writeTag(fieldNumber, 4);
  }

  public void writeLengthDelimitedValue(int fieldNumber, Object value, MessageSchema schema) {
    Message message = (Message) value;
    ProtoEncoder encoder = (ProtoEncoder) this.value;
    // The key is the field number shifted left by 3 with wire type 2 in the low bits, so field 5
    // gives key 42, followed by the serialized length.
    encoder.writeVarint(fieldNumber << 3 | 2);
    encoder.writeVarint(message.serialize(schema));
    schema.mergeFrom(message, encoder.owner);
  }

  public Context getContext() {
    Context context = ((ContextHolder) value).context;
    NullCheck.checkNotNull(context);
    return context;
  }

  /**
   * Appends the non-empty item list to the ObjectArrayBuffer stored under key, creating the map
   * and the buffer on first use. While the buffer's hash table is usable, an item equal to one
   * already added is skipped.
   */
  public void putAllValues(String key, Object... items) {
    Iterable iterable = Arrays.asList(items);
    Iterator iterator = iterable.iterator();
    // Nothing is created for an empty argument list
    if (iterator.hasNext()) {
      ObjectMap map = (ObjectMap) value;
      if (map == null) {
        map = new ObjectMap((byte) 1);
        value = map;
      }
      // A new buffer starts with room for 4 elements and a hash table sized by chooseTableSize for
      // that capacity.
      ObjectArrayBuffer buffer = (ObjectArrayBuffer) map.get(key);
      if (buffer == null) {
        boolean isSet = iterable instanceof Set;
        int capacity = 4;
        if (isSet) {
          capacity = Math.max(4, ((Set) iterable).size());
        }
        EntryChecks.checkNonnegative(capacity, "expectedSize");
        buffer = new ObjectArrayBuffer();
        EntryChecks.checkNonnegative(capacity, "initialCapacity");
        buffer.elements = new Object[capacity];
        buffer.size = 0;
        buffer.backup = new Object[ImmutableSetBase.chooseTableSize(capacity)];
        ObjectMap currentMap = (ObjectMap) value;
        if (currentMap == null) {
          currentMap = new ObjectMap((byte) 1);
          value = currentMap;
        }
        currentMap.put(key, buffer);
      }
      nextItem:
      while (iterator.hasNext()) {
        Object item = iterator.next();
        // Each item is checked with its key before it touches the buffer.
        EntryChecks.checkEntryNotNull(key, item);
        if (buffer.backup != null) {
          int tableSize = ImmutableSetBase.chooseTableSize(buffer.size);
          Object[] table = buffer.backup;
          // The table is used only while chooseTableSize for the current size still fits in it.
          // The table never grows, so once the buffer outgrows it, deduplication stops.
          if (tableSize <= table.length) {
            // The mask assumes a power-of-two table length. Probing goes one slot further each
            // time and wraps through the mask.
            int mask = table.length - 1;
            int hashCode = item.hashCode();
            int slot = Hashing.smear(hashCode);
            // Linear probing: stop at a free slot or at an equal element
            while (true) {
              slot &= mask;
              Object[] currentTable = buffer.backup;
              Object existing = currentTable[slot];
              if (existing == null) {
                currentTable[slot] = item;
                // version accumulates the hash codes of the items that went in through the table.
                buffer.version += hashCode;
                buffer.addElement(item);
                continue nextItem;
              }
              if (existing.equals(item)) {
                continue nextItem;
              }
              slot++;
            }
          }
        }
        // Without a usable hash table the element is added without deduplication
        buffer.backup = null;
        // After backup is set to null, later items skip the table and are appended as they come,
        // duplicates included.
        buffer.addElement(item);
      }
    }
  }

  public void writeGroupMessage(int fieldNumber, Object value, WriterSchema schema) throws IOException {
    ProtoWriter writer = (ProtoWriter) this.value;
    AbstractSerializableMessage message = (AbstractSerializableMessage) value;
    writer.writeTag(fieldNumber, 3);
    schema.writeTo(message, this);
    writer.writeTag(fieldNumber, 4);
  }

  /** Creates an output stream based on the open request parameters. */
  @Override
  public Object open(OpenRequest request) throws IOException {
    // Stacks output streams in a list: the base stream from the factory, then an optional tee,
    // then one DeflaterOutputStream for each compressor, each wrapping the last stream in the
    // list.
    OutputStream current = request.factory.wrap(request.mode);
    ArrayList streams = new ArrayList<>();
    streams.add(current);

    ArrayList listeners = request.listeners;
    // A listener whose observer map has no entry for this Uri adds nothing. The map is read under
    // the listener's lock.
    if (!listeners.isEmpty()) {
      Uri uri = request.uri;
      int teeMode = TeeOutput.defaultMode;
      ArrayList observers = new ArrayList<>();
      int size = listeners.size();
      int i = 0;
      while (i < size) {
        Object item = listeners.get(i);
        i++;
        Listener listener = (Listener) item;
        StreamObserver observer;
        synchronized (listener.lock) {
          observer = (StreamObserver) listener.observers.get(uri);
        }
        if (observer != null) {
          observers.add(observer);
        }
      }
      TeeOutput tee;
      // The tee copies writes to the base stream and to the observers found, and it is added only
      // when at least one observer was found.
      if (!observers.isEmpty()) {
        tee = new TeeOutput(current, observers);
      } else {
        tee = null;
      }
      if (tee != null) {
        streams.add(tee);
      }
    }
    // For example, base B, tee T and two compressors give [B, T, D1(T), D2(D1)], and after
    // reversing the list D2 is first and B is last.
    ReadOnlyListIterator iterator = request.compressors.listIterator(0);
    while (iterator.hasNext()) {
      Codec codec = (Codec) iterator.next();
      OutputStream lower = (OutputStream) Lists.last(streams);
      streams.add(new DeflaterOutputStream(lower));
    }

    Collections.reverse(streams);

    // When value holds receivers, the first one is given the innermost stream, if it is a
    // TrackedOutputStream, and the outermost stream.
    TaskRunner[] receivers = (TaskRunner[]) value;
    if (receivers != null) {
      TaskRunner telemetryReceiver = receivers[0];
      Objects.requireNonNull(telemetryReceiver);
      OutputStream lower = (OutputStream) Lists.last(streams);
      if (lower instanceof TrackedOutputStream) {
        telemetryReceiver.owner = (TrackedOutputStream) lower;
        telemetryReceiver.completer = (OutputStream) streams.get(0);
      }
    }

    // The returned stream is the outermost one, so writes pass through every compressor and the
    // tee before they reach the base stream.
    return (OutputStream) streams.get(0);
  }

  /**
   * Writes the field tag with wire type 2, the size computed from the schema, and then the message
   * body through this adapter.
   */
  public void writeLengthDelimitedMessage(int fieldNumber, Object value, WriterSchema schema) throws IOException {
    ProtoWriter writer = (ProtoWriter) this.value;
    AbstractSerializableMessage message = (AbstractSerializableMessage) value;
    writer.writeTag(fieldNumber, 2);
    writer.writeLength(message.computeSchemaSize(schema));
    schema.writeTo(message, this);
  }

  /**
   * Chains a Task2 on the main scheduler's context after the source's input future, runs it on the
   * source's executor, and passes the result through nonCancellationPropagating.
   */
  @Override
  public TransformResult call() {
    TaskSource input = ((TaskSource) value);
    TaskWrapper wrapper = new TaskWrapper(input, (byte) 0);
    int holderValue = Holder.value;
    TaskContext context = Schedulers.main();
    Task2 task = new Task2(context, wrapper, (byte) 3);
    TaskExecutor executor = (TaskExecutor) input.executor;
    return FutureHelpers.nonCancellationPropagating(
        FutureHelpers.transformAsync((TransformResult) input.input, task, executor));
  }
}
