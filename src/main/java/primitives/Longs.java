/*
 * Largest of one or more longs, and a long hash that folds the high 32 bits into the low 32, as
 * Long.hashCode does.
 */
package primitives;

import com.google.common.base.Preconditions;

public abstract class Longs {
    public static long max(long... array) {
        // An empty array throws IllegalArgumentException.
        Preconditions.checkArgument(array.length > 0);
        long max = array[0];
        for (int i = 1; i < array.length; i++) {
            if (array[i] > max) max = array[i];
        }
        return max;
    }

    public static int hash(long value) {
        return (int) (value ^ (value >>> 32));
    }
}
