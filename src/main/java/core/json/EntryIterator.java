/*
 * An iterator over a LinkedTreeMapWrapper entry set that hands back each map node itself as the
 * Map.Entry.
 */
package core.json;

import java.util.Map;

class EntryIterator extends LinkedTreeMapWrapper.EntryIteratorBase {
    
    EntryIterator(LinkedTreeMapWrapper.EntrySet entrySet) {
        // The qualified super call ties the inner base iterator to the map that owns this entry
        // set.
        entrySet.map.super();
    }

    @Override
    public Map.Entry next() {
        return nextNode();
    }
}
