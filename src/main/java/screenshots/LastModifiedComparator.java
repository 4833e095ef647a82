package screenshots;

import java.io.File;
import java.util.Comparator;

import p7.a_2;

public final class LastModifiedComparator implements Comparator {
    // compare items in descending order
    @Override
    public final int compare(Object a, Object b) {
        // b and a are swapped, so the file modified most recently comes first.
        return a_2.a(((File) b).lastModified(), ((File) a).lastModified());
    }
}
