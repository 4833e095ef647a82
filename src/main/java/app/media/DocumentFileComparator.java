/*
 * Orders DocumentFile objects newest first by comparing b's lastModified against a's, so a file
 * stamped 200 sorts before one stamped 100.
 */
package app.media;

import androidx.documentfile.provider.DocumentFile;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class DocumentFileComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((DocumentFile) b).lastModified(), ((DocumentFile) a).lastModified());
    }
}
