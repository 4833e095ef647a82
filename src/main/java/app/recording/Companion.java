package app.recording;

import z7.g_2;

public final class Companion {
    private Companion() {}

    /**
     * The argument is ignored; this only reaches the private constructor.
     */
    public Companion(g_2 marker) {
        this();
    }
}
