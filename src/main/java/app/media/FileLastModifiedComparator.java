/*
 * Orders java.io.File objects newest first by comparing b's lastModified against a's; equal
 * timestamps compare as 0.
 */
package app.media;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileLastModifiedComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((File) b).lastModified(), ((File) a).lastModified());
    }
}
