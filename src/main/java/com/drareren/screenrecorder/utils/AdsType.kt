/*
 * Ad kinds; NATIVE is the only value defined.
 */
package com.drareren.screenrecorder.utils

/** The kind of ad asked for; the ad code passes it through unchanged. */
enum class AdsType {
    NATIVE
}
