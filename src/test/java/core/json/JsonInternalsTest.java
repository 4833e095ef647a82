package core.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class JsonInternalsTest {
  static class Secret {
    int v = 1;
  }

  static class Fields {
    transient int t;
    @Since(1.1) int since;
    @Until(1.1) int until;
    @Expose(serialize = false) int exposed;
    volatile int vol;
  }

  private static final ExclusionStrategy SKIP_SECRET = new ExclusionStrategy() {
    @Override public boolean shouldSkipField(FieldAttributes f) { return f.getName().equals("vol"); }
    @Override public boolean shouldSkipClass(Class<?> c) { return c == Secret.class; }
  };

  private static boolean skips(Excluder excluder, String field, boolean serialize) throws Exception {
    return excluder.excludeField(Fields.class.getDeclaredField(field), serialize);
  }

  @Test
  public void excluderSkipsByModifiersVersionExposeAndStrategies() throws Exception {
    assertTrue(skips(Excluder.DEFAULT, "t", true));
    assertFalse(skips(Excluder.DEFAULT.withModifiers(Modifier.VOLATILE), "t", true));
    assertTrue(skips(Excluder.DEFAULT.withModifiers(Modifier.VOLATILE), "vol", true));
    assertFalse(skips(Excluder.DEFAULT.withVersion(1.1), "since", true));
    assertTrue(skips(Excluder.DEFAULT.withVersion(1.0), "since", true));
    assertTrue(skips(Excluder.DEFAULT.withVersion(1.1), "until", true));
    assertFalse(skips(Excluder.DEFAULT.withVersion(1.0), "until", true));
    Excluder expose = Excluder.DEFAULT.excludeFieldsWithoutExposeAnnotation();
    assertTrue(skips(expose, "exposed", true));
    assertFalse(skips(expose, "exposed", false));
    assertTrue(skips(expose, "vol", false));
    Excluder strategy = Excluder.DEFAULT.withExclusionStrategy(SKIP_SECRET, true, false);
    assertTrue(skips(strategy, "vol", true));
    assertFalse(skips(strategy, "vol", false));
    assertTrue(strategy.excludeClass(Secret.class, true) && !strategy.excludeClass(Secret.class, false));
    assertFalse(Excluder.DEFAULT.excludeClass(Inner.class, true));
    assertTrue(Excluder.DEFAULT.disableInnerClassSerialization().excludeClass(Inner.class, true));
  }

  class Inner {}

  @Test
  public void excluderAdapterSkipsOnlyTheExcludedDirection() {
    Gson gson = new GsonBuilder()
        .registerTypeAdapterFactory(Excluder.DEFAULT.withExclusionStrategy(SKIP_SECRET, true, false)).create();
    assertEquals("null", gson.toJson(new Secret()));
    assertEquals(2, gson.fromJson("{\"v\":2}", Secret.class).v);
    assertNull(Excluder.DEFAULT.create(gson, TypeToken.get(String.class)));
  }

  @Test
  public void lazyNumberParsesOnEachRequest() {
    assertEquals(1, new LazyNumber("4294967297").intValue());
    assertEquals(1, new LazyNumber("1.5").intValue());
    assertEquals(1L, new LazyNumber("1.5").longValue());
    assertEquals(1.5, new LazyNumber("1.5").doubleValue(), 0);
    assertFalse(new LazyNumber("1").equals(new LazyNumber("1.0")));
  }

  @Test
  public void entryIteratorWalksInInsertionOrder() {
    LanguageDefaults map = new LanguageDefaults();
    map.put("b", 1);
    map.put("a", 2);
    map.put("c", 3);
    List<Object> keys = new ArrayList<>();
    for (Iterator<Map.Entry> it = map.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = it.next();
      keys.add(entry.getKey());
      if (entry.getKey().equals("a")) {
        it.remove();
      }
    }
    assertEquals(List.of("b", "a", "c"), keys);
    assertEquals(2, map.size());
    assertEquals(3, map.get("c"));
  }

  @Test(expected = ClassCastException.class)
  public void naturalOrderRejectsKeysThatAreNotComparable() {
    LanguageDefaults map = new LanguageDefaults();
    map.put(new Object(), 1);
    map.put(new Object(), 2);
  }
}
