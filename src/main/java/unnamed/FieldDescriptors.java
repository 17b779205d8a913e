/*
 * Holds one shared map-entry descriptor: INT32 keys defaulting to 0 and message values defaulting
 * to ProtoLabelMessage's default instance.
 */
package unnamed;

public abstract class FieldDescriptors {
    public static final MapEntryDescriptor INT32_MESSAGE_DESCRIPTOR;

    static {
        INT32_MESSAGE_DESCRIPTOR = new MapEntryDescriptor(WireKind.INT32, 0, WireKind.MESSAGE, ProtoLabelMessage.getDefaultInstance());
    }
}
