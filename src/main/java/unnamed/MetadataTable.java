package unnamed;

import java.util.Set;

public final class MetadataTable extends BaseRecord
{
	public final MetadataSource firstSource;

	public final MetadataSource secondSource;

	// the low five bits of each slot hold an index into the combined sources; a repeated required
	// type also sets bit (index + 4) for each further index; only the first `count` values are populated
	public final int[] indices;

	// the number of slots populated in `indices`
	public final int count;

	public MetadataTable(final MetadataSource metadataSource, final MetadataSource metadataSource2)
	{
		this.firstSource = metadataSource;
		this.secondSource = metadataSource2;
		final int size = metadataSource.size() + metadataSource2.size();
		// The cap keeps the highest flag bit, 27 + 4 = 31, inside an int; the low five bits hold
		// indexes 0 to 31.
		if (!(size <= 28))
		{
			Preconditions4.fail("metadata size too large");
			throw null;
		}
		this.indices = new int[size];
		long br = 0L;
		int populated = 0;
		for (int index = 0; index < size; ++index)
		{
			final Identifier metaType = this.typeAt(index);
			final long br2 = br | metaType.mask;
			// only a mask seen before can belong to a type that is already stored
			if (br2 == br)
			{
				int slot;
				// A linear search of the populated slots, comparing the types at their stored
				// indexes.
				for (slot = 0; slot < populated; ++slot)
				{
					if (metaType.equals(this.typeAt(this.indices[slot] & 0x1F)))
					{
						break;
					}
				}
				// A repeated required type keeps its first index and ORs in a flag, e.g. index 3
				// sets bit 7; a repeated optional type is overwritten by the later index, so the
				// last value wins.
				if ((slot = (slot == populated) ? -1 : slot) != -1)
				{
					int entry;
					if (metaType.required)
					{
						entry = this.indices[slot];
						entry |= 1 << index + 4;
					}
					else
					{
						entry = index;
					}
					this.indices[slot] = entry;
					continue;
				}
			}
			this.indices[populated] = index;
			++populated;
			br = br2;
		}
		this.count = populated;
	}

	public Identifier typeAt(int index)
	{
		final MetadataSource firstSource = this.firstSource;
		final int size = firstSource.size();
		if (index < size)
		{
			return firstSource.identifierAt(index);
		}
		else
		{
			return this.secondSource.identifierAt(index - size);
		}
	}

	public int getFlags()
	{
		// Returns the number of populated slots, not a bit set.
		return this.count;
	}

	public Set getTags()
	{
		return new TagSetView(this, (byte) 2);
	}

	public void dispatch(final ValueSink valueSink, final Visitor visitor)
	{
		for (int i = 0; i < this.count; ++i)
		{
			final int index = this.indices[i];
			// The mask strips the flag bits; optional entries never carry flags, so their raw
			// index is used directly below.
			final Identifier metaType = this.typeAt(index & 0x1F);
			if (!metaType.required)
			{
				final MetadataSource firstSource = this.firstSource;
				final int size = firstSource.size();
				MetadataSource metaSource;
				int realIndex;
				if (index < size)
				{
					metaSource = firstSource;
					realIndex = index;
				}
				else
				{
					metaSource = this.secondSource;
					realIndex = index - size;
				}
				final Object value = metaSource.valueAt(realIndex);
				valueSink.onValue(metaType, metaType.type.cast(value), visitor);
			}
			else
			{
				// Required types are delivered lazily with the full slot value, flag bits
				// included.
				valueSink.onLazy(metaType, new LazyMetadataValue(this, metaType, index), visitor);
			}
		}
	}
}
