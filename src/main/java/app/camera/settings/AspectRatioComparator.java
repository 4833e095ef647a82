/*
 * Sorts Size objects by width divided by height, in ascending order, so narrower shapes come
 * before wider ones.
 */
package app.camera.settings;

import android.util.Size;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AspectRatioComparator implements Comparator {
    @Override
    public final int compare(Object e1, Object e2) {
        // The division is in float, so 1920x1080 gives about 1.78 and 1280x960 gives 1.33, where
        // integer division would give 1 for both.
        float value = (float) ((Size) e1).getWidth() / (float) ((Size) e1).getHeight();
        return ComparisonsKt.compareValues(value,
                (float) ((Size) e2).getWidth() / (float) ((Size) e2).getHeight());
    }
}
