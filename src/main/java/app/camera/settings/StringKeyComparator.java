package app.camera.settings;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class StringKeyComparator implements Comparator {
    @Override
    public final int compare(Object e1, Object e2) {
        Pair it1 = (Pair) e1;
        Pair it2 = (Pair) e2;
        // Both elements must be Pairs whose first is a String, otherwise a ClassCastException is
        // thrown.
        return ComparisonsKt.compareValues((String) it1.getFirst(), (String) it2.getFirst());
    }
}
