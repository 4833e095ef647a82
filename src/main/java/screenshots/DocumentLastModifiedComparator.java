/*
 * Orders DocumentFile objects newest first by last-modified time. Equal times compare as 0, and
 * arguments of any other type fail with ClassCastException.
 */
package screenshots;

import java.util.Comparator;

import androidx.documentfile.provider.DocumentFile;

import kotlin.comparisons.ComparisonsKt;

public final class DocumentLastModifiedComparator implements Comparator {
    // compare items in descending order
    @Override
    public final int compare(Object a, Object b) {
        // b and a are swapped, so larger lastModified() values sort first.
        return ComparisonsKt.compareValues(((DocumentFile) b).lastModified(), ((DocumentFile) a).lastModified());
    }
}
