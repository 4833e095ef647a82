/*
 * Orders File objects by modification time, with the later timestamp first; anything other than a
 * File throws ClassCastException.
 */
package screenshots;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class LastModifiedComparator implements Comparator {
    // compare items in descending order
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((File) b).lastModified(), ((File) a).lastModified());
    }
}
