package screenshots;

import java.util.Comparator;

import o0.a_2;

public final class DateTakenComparator implements Comparator {
    // compare items in descending order
    @Override
    public final int compare(Object a, Object b) {
        // b and a are swapped, so larger l() values sort first.
        return p7.a_2.a(((a_2) b).l(), ((a_2) a).l());
    }
}
