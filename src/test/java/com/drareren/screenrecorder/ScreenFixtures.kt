/*
 * Helpers shared by the screen tests: one renders a view's whole window into a PNG file, the other
 * clears settings that one test's app would leave for the next.
 */
package com.drareren.screenrecorder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import app.media2.SettingsStore
import java.io.File

/** Draws the window of a view to target/screens/<name>.png, for the README's start run. */
fun drawScreen(view: View, name: String) {
    val root = view.rootView
    // Bitmap.createBitmap throws on a zero width or height, so a window not yet laid out still
    // gives a 1×1 image.
    val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    File("target/screens").apply { mkdirs() }.resolve("$name.png").outputStream()
        .use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** The store and AppCompat's night mode outlive a test's app here: the next app then starts as a new one does. */
fun forgetStoredSettings() {
    SettingsStore.setInstance(null)
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
}
