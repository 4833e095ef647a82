/*
 * Tests three JSON helpers of this package: which fields and classes Excluder.DEFAULT drops and
 * what adapter it gives, how LazyNumber turns its text into each number type, and the order and
 * key rules of LinkedTreeMapWrapper.
 */
package core.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class JsonInternalsTest {
  /**
   * One transient and one volatile field, showing that only the transient modifier leads to
   * exclusion.
   */
  static class Fields {
    transient int t;
    volatile int vol;
  }

  /**
   * A non-static inner class, which by default is not excluded.
   */
  class Inner {}

  @Test
  @SuppressWarnings({"rawtypes", "unchecked"})
  public void defaultExcluderSkipsTransientFieldsAndAnonymousClassesInBothDirections() throws Exception {
    Object anonymous = new Object() {};
    assertTrue(Excluder.DEFAULT.excludeField(Fields.class.getDeclaredField("t"), true));
    assertFalse(Excluder.DEFAULT.excludeField(Fields.class.getDeclaredField("vol"), false));
    assertTrue(Excluder.DEFAULT.excludeClass(anonymous.getClass(), false));
    assertFalse(Excluder.DEFAULT.excludeClass(Inner.class, true));
    Gson gson = new Gson();
    // Null means the excluder declines the type and leaves it to other factories.
    assertNull(Excluder.DEFAULT.create(gson, TypeToken.get(String.class)));
    TypeAdapter skipping = Excluder.DEFAULT.create(gson, (TypeToken) TypeToken.get(anonymous.getClass()));
    // For an excluded class, the adapter writes JSON null instead of the object.
    assertEquals("null", skipping.toJson(anonymous));
  }

  @Test
  public void lazyNumberParsesOnEachRequest() {
    // 2^32 + 1 keeps only its low 32 bits, which is 1, as an int.
    assertEquals(1, new LazyNumber("4294967297").intValue());
    assertEquals(1, new LazyNumber("1.5").intValue());
    assertEquals(1L, new LazyNumber("1.5").longValue());
    assertEquals(1.5, new LazyNumber("1.5").doubleValue(), 0);
    // Unequal though numerically the same: equality goes by the text.
    assertFalse(new LazyNumber("1").equals(new LazyNumber("1.0")));
  }

  @Test
  public void entryIteratorWalksInInsertionOrder() {
    LinkedTreeMapWrapper map = new LinkedTreeMapWrapper();
    map.put("b", 1);
    map.put("a", 2);
    map.put("c", 3);
    List<Object> keys = new ArrayList<>();
    for (Iterator<Map.Entry> it = map.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = it.next();
      keys.add(entry.getKey());
      if (entry.getKey().equals("a")) {
        // Removing through the iterator mid-walk still lets it reach c.
        it.remove();
      }
    }
    // Insertion order b, a, c, not the sorted a, b, c.
    assertEquals(List.of("b", "a", "c"), keys);
    assertEquals(2, map.size());
    assertEquals(3, map.get("c"));
  }

  @Test(expected = ClassCastException.class)
  public void naturalOrderRejectsKeysThatAreNotComparable() {
    LinkedTreeMapWrapper map = new LinkedTreeMapWrapper();
    map.put(new Object(), 1);
    // Object is not Comparable, so natural order cannot compare the second key with the first and
    // throws.
    map.put(new Object(), 2);
  }
}
