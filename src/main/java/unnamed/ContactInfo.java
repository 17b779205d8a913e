/*
 * Defines a message type with a flags word, three strings and an extra object. Its dynamicMethod
 * answers the runtime's numbered requests, and every request for the default gets one shared
 * instance.
 */
package unnamed;

public final class ContactInfo extends GeneratedMessage {
	private static final ContactInfo DEFAULT_INSTANCE;

	static {
		// Built and registered once, at class load. Every default-instance request returns this
		// object.
		ContactInfo message = new ContactInfo();
		DEFAULT_INSTANCE = message;
		GeneratedMessage.registerDefaultInstance(ContactInfo.class, message);
	}

	private int flags = 0;
	private String name = "";
	private String email = "";
	private String message = "";
	private Object extra;

	// 1: initialized flag, 3: message info, 4: new instance, 5: builder, 6: default instance
	@Override
	public final Object dynamicMethod(int methodId, GeneratedMessage other) {
		// After the shift, any id not listed above, such as 2 or 7, returns null.
		methodId -= 1;
		if (methodId != 0) {
			if (methodId != 2) {
				if (methodId != 3) {
					if (methodId != 4) {
						if (methodId != 5) {
							return null;
						} else {
							return DEFAULT_INSTANCE;
						}
					} else {
						return new NestedBuilder(DEFAULT_INSTANCE);
					}
				} else {
					return new ContactInfo();
				}
			} else {
				Object[] fieldInfo = new Object[]{"", "", "", "", ""};
				return new RawMessageInfo2(DEFAULT_INSTANCE, "", fieldInfo);
			}
		} else {
			return (byte) 1;
		}
	}
}
