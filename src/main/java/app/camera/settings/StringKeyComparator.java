package app.camera.settings;

import java.util.Comparator;

import n7.i_2;

import p7.a_2;

public final class StringKeyComparator implements Comparator {
    @Override
    public final int compare(Object e1, Object e2) {
        i_2 it1 = (i_2) e1;
        i_2 it2 = (i_2) e2;
        // Both elements must be i_2 whose d() is a String, otherwise a ClassCastException is
        // thrown.
        return a_2.a((String) it1.d(), (String) it2.d());
    }
}
