/*
 * Empty Kotlin companion holder with no state or members.
 */
package app.overlay;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SensorCompanion {
    private SensorCompanion() {

    }

    public SensorCompanion(DefaultConstructorMarker marker) {
        this();
    }
}
