/*
 * Map over Gson's LinkedTreeMap, built with a NaturalComparator and the flag true. put writes
 * straight to the tree. Reads go through an EntrySet view whose size is the tree's size and whose
 * iterator is an EntryIterator; AbstractMap serves get, containsKey and remove by iterating that
 * view. EntryIteratorBase wraps one iterator over the tree's entries, so hasNext, nextNode and
 * remove advance the same walk, and remove deletes from the backing tree.
 */
package core.json;

import com.google.gson.internal.LinkedTreeMap;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A map over Gson's LinkedTreeMap: keys are found in their natural order, and its entry set walks
 * the nodes in insertion order through EntryIterator.
 */
final class LinkedTreeMapWrapper extends AbstractMap<Object, Object> {
    private final LinkedTreeMap<Object, Object> nodes = new LinkedTreeMap<>(new NaturalComparator(), true);

    @Override
    public Object put(Object key, Object value) {
        return nodes.put(key, value);
    }

    @Override
    public Set entrySet() {
        return new EntrySet();
    }

    abstract class EntryIteratorBase implements Iterator<Map.Entry> {
        private final Iterator<Map.Entry<Object, Object>> walk = nodes.entrySet().iterator();

        @Override
        public final boolean hasNext() {
            return walk.hasNext();
        }

        final Map.Entry nextNode() {
            return walk.next();
        }

        @Override
        public final void remove() {
            walk.remove();
        }
    }

    final class EntrySet extends AbstractSet<Map.Entry> {
        final LinkedTreeMapWrapper map = LinkedTreeMapWrapper.this;

        @Override
        public int size() {
            return nodes.size();
        }

        @Override
        public Iterator<Map.Entry> iterator() {
            return new EntryIterator(this);
        }
    }
}
