// Stand-in for androidx.recyclerview.selection (recyclerview-selection): Selection is the set of
// selected keys a SelectionTracker holds, iterable in the order the keys were selected.
package androidx.recyclerview.selection;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class Selection<K> implements Iterable<K> {

    final Set<K> keys = new LinkedHashSet<>();

    Selection() {
    }

    public boolean contains(K key) {
        return keys.contains(key);
    }

    public int size() {
        return keys.size();
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    @Override
    public Iterator<K> iterator() {
        return Collections.unmodifiableSet(keys).iterator();
    }

    @Override
    public String toString() {
        return "Selection{" + keys + "}";
    }
}
