/*
 * Lowercase constants; mapper is one shared SwipeDirectionMapper, created when the enum class
 * loads.
 */
package com.drareren.screenrecorder.customview;

import app.ui.SwipeDirectionMapper;

/**
 * The four directions a swipe gesture can take.
 */
public enum SwipeDirection {
    up,
    down,
    left,
    right;

    public static final SwipeDirectionMapper mapper = new SwipeDirectionMapper(null);
}
