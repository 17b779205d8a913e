/*
 * Message with one list field that starts as ProtoListFactory's shared empty list. dynamicMethod
 * maps 1 to byte 1, 3 to a RawMessageInfo2, 4 to a new instance, 5 to a ForwardingMessageWrapper
 * and 6 to the default. Any other number returns null.
 */
package unnamed;

public final class ListSettings extends GeneratedMessage {
	private static final ListSettings DEFAULT_INSTANCE = new ListSettings();
	private ProtoList items;

	static {
		GeneratedMessage.registerDefaultInstance(ListSettings.class, DEFAULT_INSTANCE);
	}

	public ListSettings() {
		this.items = ProtoListFactory.EMPTY_LIST;
	}

	@Override
	public final Object dynamicMethod(int method, GeneratedMessage message) {
		int index = method - 1;
		if (index != 0) {
			if (index != 2) {
				if (index != 3) {
					if (index != 4) {
						if (index != 5) {
							return null;
						}
						return DEFAULT_INSTANCE;
					}
					return new ForwardingMessageWrapper(DEFAULT_INSTANCE);
				}
				return new ListSettings();
			}
			Object[] objects = new Object[]{""};
			ListSettings instance = DEFAULT_INSTANCE;
			return new RawMessageInfo2(instance, "", objects);
		}
		return (byte) 1;
	}
}
