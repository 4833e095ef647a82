/*
 * Returns the shared MagicButtonOverlay instance held by that class's companion.
 */
package app.overlay;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RecorderCompanion {
    private RecorderCompanion() {

    }

    public final MagicButtonOverlay instance() {
        return MagicButtonOverlay.Companion.getInstance();
    }

    /**
     * Kotlin synthetic constructor that ignores the marker and delegates to the private one.
     */
    public RecorderCompanion(DefaultConstructorMarker marker) {
        this();
    }
}
