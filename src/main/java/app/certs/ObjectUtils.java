/*
 * Static helpers for null-tolerant equality, hashing of several values and building toString text.
 */
package app.certs;

import androidx.annotation.RecentlyNonNull;

import java.util.Arrays;

public abstract class ObjectUtils {
    public static boolean equal(Object first, Object second) {
        // Two nulls are equal; a null first argument never reaches equals.
        if (first == second || (first != null && first.equals(second))) {
            return true;
        }
        return false;
    }

    public static int hash(@RecentlyNonNull Object... values) {
        return Arrays.hashCode(values);
    }

    @RecentlyNonNull
    public static ToStringHelper toStringHelper(@RecentlyNonNull Object obj) {
        return new ToStringHelper(obj);
    }
}
