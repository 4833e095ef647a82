/*
 * Static int helpers: range-checked narrowing from long, unboxing numbers into an int array, and
 * three-way comparison.
 */
package primitives;

import com.google.common.base.Preconditions;

import java.util.Collection;

public abstract class Ints {
    public static int checkedCast(long value) {
        int result = (int) value;
        // The cast keeps only the low 32 bits, so 4294967296L becomes 0, differs from the input
        // and throws IllegalArgumentException.
        Preconditions.checkArgument(result == value, "Out of range: %s", value);
        return result;
    }

    public static int[] toIntArray(Collection<? extends Number> collection) {
        Object[] boxedArray = collection.toArray();
        int len = boxedArray.length;
        int[] array = new int[len];
        for (int i = 0; i < len; i++) {
            // A null element throws NullPointerException; fractional values are truncated by
            // intValue.
            array[i] = ((Number) Preconditions.checkNotNull(boxedArray[i])).intValue();
        }
        return array;
    }

    public static int compare(int a, int b) {
        return a < b ? -1 : a > b ? 1 : 0;
    }
}
