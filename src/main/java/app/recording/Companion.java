/*
 * Empty companion object type, created once as ScreenshotController.companion through the marker
 * constructor.
 */
package app.recording;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
        this();
    }
}
