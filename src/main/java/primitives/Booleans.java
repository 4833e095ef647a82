/*
 * Three-way comparison of booleans that orders false before true.
 */
package primitives;

public abstract class Booleans {
    public static int compare(boolean a, boolean b) {
        return a == b ? 0 : a ? 1 : -1;
    }
}
