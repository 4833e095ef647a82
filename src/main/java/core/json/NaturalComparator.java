/*
 * A comparator that casts both arguments to Comparable and uses compareTo. An argument that is not
 * Comparable throws ClassCastException at the cast.
 */
package core.json;

import java.util.Comparator;

/**
 * Compares {@link Comparable} objects by their natural order.
 */
final class NaturalComparator implements Comparator {
    public int compareNatural(Comparable comparable, Comparable another) {
        return comparable.compareTo(another);
    }

    @Override
    public int compare(Object comparable, Object another) {
       return compareNatural((Comparable) comparable, (Comparable) another);
    }
}
