package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

/** Stand-in for the Play Billing library's immutable list. */
public class ImmutableListBase<E> extends AbstractList<E> {
    private final ArrayList<E> items;

    public ImmutableListBase(Collection<? extends E> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
