/*
 * Presents the values of a map as a live collection whose behavior kind picks. Kinds 0, 1 and 3
 * treat the backing map as a CompactMap and differ only in which iterator walks its values; kind 2
 * and every other value treat it as a BackingMap. Reads and clears go straight to the map, so the
 * view holds no elements of its own. Removal first tries the AbstractCollection path through
 * iterator(). For kinds 2 and 4, if that iterator cannot remove, it falls back to finding matching
 * keys and deleting them from the map.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class MapViewCollection extends AbstractCollection {
    /**
     * Set at construction. Every override switches on it, so the cast in each branch must match
     * the map that was passed in.
     */
    public final byte kind;
    public final AbstractMap backing;

    public MapViewCollection(AbstractMap backing, byte kind, boolean flag) {
        this.kind = kind;
        this.backing = backing;
    }

    public MapViewCollection(AbstractMap backing, byte kind) {
        this.kind = kind;
        this.backing = backing;
    }

    /**
     * Clearing the view empties the whole backing map, keys included.
     */
    @Override
    public final void clear() {
        switch(this.kind){
            case 0: {
                CompactMap backing2 = (CompactMap)this.backing;
                backing2.clear();
                break;
            }
            case 1: {
                CompactMap backing2 = (CompactMap)this.backing;
                backing2.clear();
                break;
            }
            case 2:  {
                BackingMap backingMap = (BackingMap)this.backing;
                backingMap.clear();
                return;
            }
            case 3:  {
                CompactMap backing2 = (CompactMap)this.backing;
                backing2.clear();
                break;
            }
            default:  {
                BackingMap backingMap = (BackingMap)this.backing;
                backingMap.clear();
            }
        }
    }

    /**
     * Kinds 2 and 4 ask the map directly. The rest use AbstractCollection.contains, which walks
     * iterator() and compares each value.
     */
    @Override
    public boolean contains(Object obj) {
        switch(this.kind){
            case 2: {
                return ((BackingMap)this.backing).containsValue(obj);
            }
            case 4: {
                return ((BackingMap)this.backing).containsValue(obj);
            }
            default:  {
                return super.contains(obj);
            }
        }
    }

    /**
     * Other kinds use AbstractCollection.isEmpty, which tests size() against zero.
     */
    @Override
    public boolean isEmpty() {
        switch(this.kind){
            case 2: {
                return ((BackingMap)this.backing).isEmpty();
            }
            case 4: {
                return ((BackingMap)this.backing).isEmpty();
            }
            default:  {
                return super.isEmpty();
            }
        }
    }

    /**
     * For the CompactMap kinds, a non-null delegateOrNull means the entries live in a delegate
     * map, so its values are iterated directly. Otherwise a kind-specific iterator reads the
     * compact storage.
     */
    @Override
    public final Iterator iterator() {
        switch(this.kind){
            case 0: {
                Map delegate = ((CompactMap)this.backing).delegateOrNull();
                Iterator iterator = delegate != null ? delegate.values().iterator() : new CompactMapIterator((CompactMap)this.backing, (byte)2);
                return iterator;
            }  
            case 1: {
                Map delegate = ((CompactMap)this.backing).delegateOrNull();
                Iterator iterator = delegate != null ? delegate.values().iterator() : new CompactLinkedIterator((CompactMap)this.backing, (byte)2);
                return iterator;
            }
            case 2: {
                // Built over the map's entry-set iterator, so values come in entry order.
                Iterator map = ((BackingMap)this.backing).entrySet().iterator();
                return new ValuesIterator(map, (byte)0);
            }
            case 3: {
                Map delegate = ((CompactMap)this.backing).delegateOrNull();
                Iterator iterator = delegate != null ? delegate.values().iterator() : new CompactSetIterator((CompactMap)this.backing, (byte)2);
                return iterator;
            }
            default:  {
                Iterator map = ((BackingMap)this.backing).entrySet().iterator();
                return new EntryValuesIterator(map, (byte)1);
            }
        }
    }

    /**
     * AbstractCollection.remove finds the first equal value through iterator() and deletes it with
     * Iterator.remove. If that iterator throws UnsupportedOperationException, kinds 2 and 4 take
     * the manual path in the catch block.
     */
    @Override
    public boolean remove(Object obj) {
        switch(this.kind){
            case 2: {
                BackingMap map = (BackingMap)this.backing;
                Iterator iterator;
                boolean foundAndDeleted = false;
                try {
                    foundAndDeleted = super.remove(obj);
                    return foundAndDeleted;
                }
                catch(UnsupportedOperationException exception) {
                    // Deletes by key only the first entry whose value matches. For {a=1, b=1},
                    // remove(1) drops whichever of a or b the entry set yields first and returns
                    // true. With no match it returns false.
                    iterator = map.entrySet().iterator();
                    Map.Entry e;
                    do {
                        if(!iterator.hasNext()) {
                            return foundAndDeleted;
                        }
                        e = (Map.Entry)iterator.next();
                    }
                    while(!Objects.equals(obj, e.getValue()));
                    map.remove(e.getKey());
                    foundAndDeleted = true;
                    return foundAndDeleted;
                }
            }
            case 4: {
                BackingMap map = (BackingMap)this.backing;
                Iterator iterator;
                boolean foundAndDeleted = false;
                try {
                    foundAndDeleted = super.remove(obj);
                    return foundAndDeleted;
                }
                catch(UnsupportedOperationException exception) {
                    iterator = map.entrySet().iterator();
                    Map.Entry e;
                    do {
                        if(!iterator.hasNext()) {
                            return foundAndDeleted;
                        }
                        e = (Map.Entry)iterator.next();
                    }
                    while(!Equality.equal(obj, e.getValue()));
                    map.remove(e.getKey());
                    foundAndDeleted = true;
                    return foundAndDeleted;
                }
            }
            default:  {
                return super.remove(obj);
            }
        }
    }

    @Override
    public boolean removeAll(Collection collection) {
        switch(this.kind){
            case 2: {
                Set set2;
                BackingMap backingMap;
                try {
                    // A null argument throws NullPointerException before any work. That is not an
                    // UnsupportedOperationException, so it escapes instead of reaching the
                    // fallback.
                    if(collection == null) {
                        NullPointerException nullPointerException = new NullPointerException();
                        throw nullPointerException;
                    }
                    boolean flag = super.removeAll(collection);
                    return flag;
                }
                catch(UnsupportedOperationException unsupportedOperationException) {
                    set2 = new HashSet();
                    backingMap = (BackingMap)this.backing;
                }
                // Collects every key whose value is in the collection, not just the first, and
                // then removes those keys through the source's key set. The result is true only if
                // that key set changed.
                for(Object e: backingMap.entrySet()) {
                    if(!collection.contains(((Map.Entry)e).getValue())) continue;
                    set2.add(((Map.Entry)e).getKey());
                }
                return ((KeyIndex)backingMap.source).keySet().removeAll(set2);
            }
            case 4: {
                BackingMap map = (BackingMap)this.backing;
                Iterator iterator;
                try {
                    if(collection == null) {
                        NullPointerException nullPointerException = new NullPointerException();
                        throw nullPointerException;
                    }
                    return super.removeAll(collection);
                }
                catch(UnsupportedOperationException unsupportedOperationException) {
                    Set set = new HashSet();
                    iterator = map.entrySet().iterator();
                    while(iterator.hasNext()) {
                        Map.Entry e = (Map.Entry)iterator.next();
                        if(!collection.contains(e.getValue())) continue;
                        set.add(e.getKey());
                    }
                    // Kind 4 deletes through the KeyTable's keys() set instead of a KeyIndex key
                    // set. The source field must hold that type or the cast fails.
                    KeyTable keyTable = (KeyTable)map.source;
                    Set set2 = keyTable.keys();
                    Set set3 = set2;
                    return set3.removeAll(set);
                }
            }
            default:  {
                return super.removeAll(collection);
            }
        }
    }

    @Override
    public boolean retainAll(Collection collection) {
        switch(this.kind){
            case 2: {
                Set set2;
                BackingMap backingMap;
                try {
                    if(collection == null) {
                        NullPointerException nullPointerException = new NullPointerException();
                        throw nullPointerException;
                    }
                    boolean flag = super.retainAll(collection);
                    return flag;
                }
                catch(UnsupportedOperationException unsupportedOperationException) {
                    set2 = new HashSet();
                    backingMap = (BackingMap)this.backing;
                }
                // The gathered keys are the ones to keep. For {a=1, b=2, c=3}, retainAll([2])
                // collects {b}, and retaining only b in the key set removes a and c.
                for(Object e: backingMap.entrySet()) {
                    if(!collection.contains(((Map.Entry)e).getValue())) continue;
                    set2.add(((Map.Entry)e).getKey());
                }
                return ((KeyIndex)backingMap.source).keySet().retainAll(set2);
            }
            case 4: {
                BackingMap map = (BackingMap)this.backing;
                Iterator iterator;
                try {
                    if(collection == null) {
                        NullPointerException nullPointerException = new NullPointerException();
                        throw nullPointerException;
                    }
                    return super.retainAll(collection);
                }
                catch(UnsupportedOperationException unsupportedOperationException) {
                    // As in removeAll, collection.contains on each value decides membership, and
                    // the KeyTable's keys() set applies the result.
                    Set set = new HashSet();
                    iterator = map.entrySet().iterator();
                    while(iterator.hasNext()) {
                        Map.Entry e = (Map.Entry)iterator.next();
                        if(!collection.contains(e.getValue())) continue;
                        set.add(e.getKey());
                    }
                    KeyTable keyTable = (KeyTable)map.source;
                    Set set2 = keyTable.keys();
                    Set set3 = set2;
                    return set3.retainAll(set);
                }
            }
            default:  {
                return super.retainAll(collection);
            }
        }
    }

    @Override
    public final int size() {
        switch(this.kind){
            case 0: {
                return ((CompactMap)this.backing).size();
            }
            case 1: {
                return ((CompactMap)this.backing).size();
            }
            case 2:{
                return ((BackingMap)this.backing).size();
            }
            case 3:{
                return ((CompactMap)this.backing).size();
            }
            default:  {
                // Kind 4 and any value above 3 report the size of the BackingMap's delegate rather
                // than calling size() on the BackingMap.
                return ((BackingMap)this.backing).delegate.size();
            }
        }
    }
}
