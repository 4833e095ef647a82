/*
 * Pins the behaviour of ObjectUtils: the toString helper starts with the simple class name, lists
 * the added fields in call order and shows null values as null. equal treats two nulls as equal,
 * and hash depends on argument order.
 */
package app.certs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ObjectUtilsTest {
  /**
   * An empty nested class; only its simple name appears in the helper's output.
   */
  static class Name {}

  @Test
  public void toStringHelperJoinsFieldsInOrder() {
    assertEquals("Name{a=1, b=null}", ObjectUtils.toStringHelper(new Name()).add("a", 1).add("b", null).toString());
    assertEquals("Name{}", ObjectUtils.toStringHelper(new Name()).toString());
    assertThrows(NullPointerException.class, () -> ObjectUtils.toStringHelper(new Name()).add(null, 1));
  }

  @Test
  public void equalTreatsNullsAlikeAndHashFollowsOrder() {
    assertTrue(ObjectUtils.equal(null, null));
    assertFalse(ObjectUtils.equal(null, "a"));
    assertTrue(ObjectUtils.equal("a", new String("a")));
    assertFalse(ObjectUtils.hash(1, 2) == ObjectUtils.hash(2, 1));
  }
}
