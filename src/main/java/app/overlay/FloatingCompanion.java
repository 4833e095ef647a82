/*
 * Returns the shared MagicButtonOverlay2 instance held by that class's companion.
 */
package app.overlay;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FloatingCompanion {
    private FloatingCompanion() {

    }

    public final MagicButtonOverlay2 instance() {
        return MagicButtonOverlay2.Companion.getInstance();
    }

    /**
     * Kotlin synthetic constructor that ignores the marker and delegates to the private one.
     */
    public FloatingCompanion(DefaultConstructorMarker marker) {
        this();
    }
}
