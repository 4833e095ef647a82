/*
 * Maps the screenshot format setting to a compress quality and a Bitmap format; for example,
 * setting 2 gives JPEG at quality 100 - 10 * 2 = 80.
 */
package app.media2

import android.graphics.Bitmap

object ScreenshotSaver {
    /**
     * SCREENSHOT_FORMAT_AND_QUALITY: 0-3 are JPEG at quality 100, 90, 80 and 70, 4 is PNG, 5 is WebP.
     */
    fun getCompressOptions(settings: SettingsStore): Pair<Int, Bitmap.CompressFormat> =
        when (val value = settings.screenshotFormatAndQuality) {
            4 -> 100 to Bitmap.CompressFormat.PNG
            5 -> 100 to Bitmap.CompressFormat.WEBP
            else -> 100 - 10 * value to Bitmap.CompressFormat.JPEG
        }
}
