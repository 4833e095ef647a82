/*
 * A Gson type-adapter factory and field filter that rejects classes and fields by modifiers,
 * version annotations, the expose annotation, kind of class and registered strategies. create
 * checks the raw type once for each direction and returns null when neither direction is excluded;
 * otherwise it returns a SkippingAdapter told which directions to skip. excludeClass and
 * excludeField give the same decisions to callers that walk the fields themselves. clone relies on
 * Object.clone, which copies shallowly, so a copy shares the strategy lists with the original.
 */
package core.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Decides which classes and fields are skipped during serialization or deserialization,
 * based on field modifiers, version annotations, the expose annotation, anonymous, local
 * and inner classes, and the registered exclusion strategies.
 */
public final class Excluder implements TypeAdapterFactory, Cloneable {

    /**
     * Default instance that has the following settings:
     * <ul>
     *   <li>Version: ignored</li>
     *   <li>Modifiers: {@link Modifier#TRANSIENT} and {@link Modifier#STATIC}</li>
     *   <li>Synthetic fields excluded</li>
     *   <li>Anonymous and local classes excluded</li>
     * </ul>
     */
    public static final Excluder DEFAULT = new Excluder();

    /**
     * -1.0 means no version is set, and while it holds that value every Since and Until check is
     * skipped.
     */
    private double version = -1.0;
    /**
     * A bit mask of Modifier flags: a field that has any of these bits is excluded. By default
     * transient and static fields are skipped.
     */
    private int modifiers = Modifier.TRANSIENT | Modifier.STATIC;
    /**
     * When this is false, non-static member classes, and fields whose type is such a class, are
     * excluded.
     */
    private boolean serializeInnerClasses = true;

  /**
   * Whether a field is only kept when it carries the expose annotation allowing the
   * current direction. Defaults to false.
   */
  private boolean requireExpose;

  /* Strategy to be used when serializing */
    private List serializationStrategies = Collections.emptyList();
  /* Strategy to be used when deserializing */
    private List deserializationStrategies = Collections.emptyList();

 
    /**
     * These class-level rules do not depend on direction. They are checked in order: version, then
     * inner class, then anonymous or local.
     */
    private boolean isExcludedClass(Class clazz) {
   
    if (version != -1.0
            && !isValidVersion((Since) clazz.getAnnotation(Since.class), (Until) clazz.getAnnotation(Until.class))) {
        return true;
    }

    if (!serializeInnerClasses && isInnerClass(clazz)) {
      return true;
    }

    return isAnonymousOrLocal(clazz);
  }

   
  private boolean isExcludedByStrategy(Class clazz, boolean serialize) {
    List strategies = serialize ? serializationStrategies : deserializationStrategies;
    // This returns at the first strategy that skips the class. An empty list, which is the
    // default, excludes nothing.
    for (Iterator iterator = strategies.iterator(); iterator.hasNext();) {
      ExclusionStrategy exclusionStrategy = (ExclusionStrategy) iterator.next();
      if (exclusionStrategy.shouldSkipClass(clazz)) {
        return true;
      }
    }

    return false;
  }

    private boolean isAnonymousOrLocal(Class clazz) {
    // Enum types are never counted as anonymous or local here, even when a constant with its own
    // body would report isAnonymousClass as true.
    return !Enum.class.isAssignableFrom(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass());
  }

    private boolean isInnerClass(Class clazz) {
    // Only member classes count, and a static nested class is not treated as inner.
    return clazz.isMemberClass() && !isStaticClass(clazz);
  }

    private boolean isStaticClass(Class clazz) {
    return (clazz.getModifiers() & Modifier.STATIC) != 0;
  }

  private boolean isValidVersion(Since since, Until until) {
        return isValidSince(since) && isValidUntil(until);
  }

  private boolean isValidSince(Since annotation) {
    if (annotation != null) {
      double annotationVersion = annotation.value();
      // Since is inclusive: with a version of 1.0, @Since(1.0) passes and @Since(1.1) fails.
      if (annotationVersion > version) {
        return false;
      }
    }
    return true;
  }

  private boolean isValidUntil(Until annotation) {
    if (annotation != null) {
      double annotationVersion = annotation.value();
      // Until is exclusive: with a version of 1.0, @Until(1.0) fails and @Until(1.1) passes.
      if (annotationVersion <= version) {
        return false;
      }
    }
    return true;
  }

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
    // Only the raw type is used, so List<String> and List<Integer> get the same decision.
    Class rawType = type.getRawType();

        // The class rules apply the same way to both directions; only the strategy list differs by
        // direction.
        boolean skipSerialize = isExcludedClass(rawType) || isExcludedByStrategy(rawType, true);
        boolean skipDeserialize = isExcludedClass(rawType) || isExcludedByStrategy(rawType, false);

    if (!skipSerialize && !skipDeserialize) {
      // Returning null tells Gson that this factory does not handle the type, so the next factory
      // is tried.
      return null;
    }

    // The arguments give skip-deserialize before skip-serialize.
    return new SkippingAdapter<>(this, skipDeserialize, skipSerialize, gson, type);
  }

  @Override protected Excluder clone() {
    try {
      return (Excluder) super.clone();
    } catch (CloneNotSupportedException e) {
      // This cannot happen, because the class implements Cloneable.
      throw new AssertionError(e);
    }
  }

    public boolean excludeClass(Class clazz, boolean serialize) {
        return isExcludedClass(clazz) || isExcludedByStrategy(clazz, serialize);
  }

    public boolean excludeField(Field field, boolean serialize) {
        // Any overlap with the mask excludes the field, for example a transient field under the
        // default mask.
        if ((modifiers & field.getModifiers()) != 0) {
      return true;
    }

    if (version != -1.0
            && !isValidVersion(field.getAnnotation(Since.class), field.getAnnotation(Until.class))) {
      return true;
    }

    // Synthetic fields, such as an inner class's reference to its outer instance, are always
    // dropped.
    if (field.isSynthetic()) {
      return true;
    }

    if (requireExpose) {
      Expose annotation = field.getAnnotation(Expose.class);
      // A missing annotation excludes the field in both directions. When it is present, the flag
      // for the current direction decides.
      if (annotation == null || (serialize ? !annotation.serialize() : !annotation.deserialize())) {
        return true;
      }
    }

        // This check and the next one look at the field's declared type, not at the class that
        // declares the field.
        if (!serializeInnerClasses && isInnerClass(field.getType())) {
      return true;
    }

        if (isAnonymousOrLocal(field.getType())) {
      return true;
    }

        List list = serialize ? serializationStrategies : deserializationStrategies;
    if (!list.isEmpty()) {
            // FieldAttributes is built only when there is a strategy to ask, and the same instance
            // is reused for all of them.
            FieldAttributes fieldAttributes = new FieldAttributes(field);
      for (Iterator iterator = list.iterator(); iterator.hasNext();) {
        ExclusionStrategy exclusionStrategy = (ExclusionStrategy) iterator.next();
        if (exclusionStrategy.shouldSkipField(fieldAttributes)) {
          return true;
        }
      }
    }

    return false;
  }

}
