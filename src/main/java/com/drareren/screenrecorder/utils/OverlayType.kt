/*
 * Enumerates three overlay kinds by constant name.
 */
package com.drareren.screenrecorder.utils

/** The overlays that carry a border of their own. */
enum class OverlayType {
    BANNER_TEXT, LOGO, FENVODOR
}
