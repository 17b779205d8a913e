/*
 * Message wrapping one items list, which starts as the shared empty list. dynamicMethod maps 1 to
 * byte 1, 3 to a RawMessageInfo2 naming ItemEntry, 4 to a new instance, 5 to a NestedBuilder and 6
 * to the default; anything else gives null.
 */
package unnamed;

public final class ItemList extends GeneratedMessage {
	private static final ItemList DEFAULT_INSTANCE = new ItemList();
	private ProtoList2 items;

	static {
		GeneratedMessage.registerDefaultInstance(ItemList.class, DEFAULT_INSTANCE);
	}

	public ItemList() {
		this.items = EmptyFieldList.EMPTY_LIST;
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
					return new NestedBuilder(DEFAULT_INSTANCE);
				}
				return new ItemList();
			}
			Object[] objects = new Object[]{"", ItemEntry.class};
			ItemList instance = DEFAULT_INSTANCE;
			return new RawMessageInfo2(instance, "", objects);
		}
		return (byte) 1;
	}
}
