/*
 * Hashes a float as a boxed Float would, from its bit pattern.
 */
package primitives;

public abstract class Floats {
    public static int hash(float value) {
        return Float.valueOf(value).hashCode();
    }
}
