/*
 * Carries no state; the public marker constructor just calls the private one.
 */
package app.audio;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RecorderDefaults {
    private RecorderDefaults() {
    }

    public /* synthetic */ RecorderDefaults(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
