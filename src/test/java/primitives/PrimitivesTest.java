/*
 * Checks the Ints, Longs, Booleans and Floats helpers on plain values and on out-of-range, null
 * and empty input.
 */
package primitives;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import org.junit.Test;

public class PrimitivesTest {
  @Test
  public void castsComparesAndHashes() {
    assertEquals(-5, Ints.checkedCast(-5L));
    // 2.9 becomes 2, as narrowing to int truncates.
    assertArrayEquals(new int[] {1, 2}, Ints.toIntArray(Arrays.asList(1, 2.9)));
    assertEquals(9L, Longs.max(3, 9, -1));
    // Upper and lower halves are combined: 2^32 has high half 1 and low half 0, giving 1.
    assertEquals(1, Longs.hash(1L << 32));
    assertEquals(-1, Booleans.compare(false, true));
    assertEquals(1, Ints.compare(2, 1));
    // 0f and -0f have different bit patterns and are expected to hash apart.
    assertNotEquals(Floats.hash(0f), Floats.hash(-0f));
  }

  @Test
  public void badInputsThrow() {
    assertEquals("Out of range: 2147483648",
        assertThrows(IllegalArgumentException.class, () -> Ints.checkedCast(2147483648L)).getMessage());
    assertThrows(NullPointerException.class, () -> Ints.toIntArray(Arrays.asList(1, null)));
    assertThrows(IllegalArgumentException.class, () -> Longs.max());
  }
}
