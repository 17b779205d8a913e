package unnamed;

public final class ObjectFactory extends MapBackedStore {

	public final byte type;

	public ObjectFactory(final byte type) {
		super((byte) 4);
		this.type = type;
	}

	// Creates a new instance of the kind selected by type.
	@Override
	public final Object createInstance() {
		switch(this.type) {
		case 0: return new MinimumCounter();
		case 1: return new CounterHolder();
		case 2: return new RefCounter();
		default: return new DefaultHolder();
		}
	}
}
