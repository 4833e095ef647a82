/*
 * Shared set-up for the recording tests. A ContentProvider registered under MediaStore's authority
 * keeps rows in memory and backs each row with a cache file. An object offers helpers to reset the
 * settings, build the screen-capture consent, start and stop ScreenRecorderService, wait on the
 * main looper and read private fields. setUp must run first in every test, because it clears the
 * settings singleton, the service registry and the provider rows, and grants permissions. The rows
 * live in a companion map, so they are shared by every provider instance and by the test code that
 * reads them.
 */
package com.drareren.screenrecorder

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import app.helper.ProjectionHelper
import app.media2.SettingsStore
import app.service.ServiceRegistry
import com.drareren.screenrecorder.service.ScreenRecorderService
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.lang.reflect.Proxy

/** Test-side stand-in for the MediaStore provider, which Robolectric lacks: rows backed by files. */
class FakeMediaStore : ContentProvider() {
    companion object {
        /**
         * Keyed by id in insertion order. The map is static, so tests can read what the app
         * inserted.
         */
        val rows = LinkedHashMap<Long, ContentValues>()
        /**
         * Each id maps to media-<id>.mp4 in the cache dir, so id 3 gives media-3.mp4 whatever the
         * collection.
         */
        fun file(uri: Uri) = File(RuntimeEnvironment.getApplication().cacheDir, "media-${ContentUris.parseId(uri)}.mp4")
        fun install() {
            // Rows are cleared before the provider is registered, so each test's ids start again
            // at 1.
            rows.clear()
            Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        }
    }

    override fun onCreate() = true
    override fun getType(uri: Uri) = "video/mp4"
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The new id is one past the largest id in use, and an empty map gives 1. After the top
        // row is deleted, its id is used again.
        val id = (rows.keys.maxOrNull() ?: 0) + 1
        // Copies the caller's values and adds the id and the Uri's second path segment as the
        // collection. For …/external/video/media that segment is video.
        rows[id] = ContentValues(values).apply { put(MediaStore.MediaColumns._ID, id); put("collection", uri.pathSegments[1]) }
        // An empty file is created at once so that openFile finds it.
        return ContentUris.withAppendedId(uri, id).also { file(it).createNewFile() }
    }
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?): Int {
        // An unknown id updates nothing and returns 0. A known row has the new values merged over
        // its old ones.
        val row = rows[ContentUris.parseId(uri)] ?: return 0
        row.putAll(values)
        return 1
    }
    override fun delete(uri: Uri, s: String?, a: Array<out String>?): Int {
        // The file is deleted whether or not a row exists, and the count is 1 only when a row was
        // removed.
        file(uri).delete()
        return if (rows.remove(ContentUris.parseId(uri)) != null) 1 else 0
    }
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor {
        // An item's Uri ends in its id; a collection's Uri (…/video/media) answers all its rows.
        val found = uri.lastPathSegment!!.toLongOrNull()?.let { listOfNotNull(rows[it]) }
            ?: rows.values.filter { it.getAsString("collection") == uri.pathSegments[1] }
        // Without a projection, only DISPLAY_NAME is returned. Columns a row lacks come back as
        // null.
        val columns = p ?: arrayOf(MediaStore.MediaColumns.DISPLAY_NAME)
        return MatrixCursor(columns).apply { found.forEach { row -> addRow(columns.map { row.get(it) }) } }
    }
    /**
     * Opens the row's backing file in the caller's mode, so the app's writes land in the file the
     * tests measure.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
}

object RecordingFixtures {
    /**
     * Read on every use, so it is always the current test's application.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /** Fresh settings for a short recording without overlays, countdown or shake. */
    fun setUp(engine: Int): SettingsStore {
        // The singleton and the registry are cleared first, so getInstance below builds fresh
        // settings.
        SettingsStore.setInstance(null)
        ServiceRegistry.register(ScreenRecorderService.Companion, null)
        ProjectionHelper.setOverlayPermitted(false)
        FakeMediaStore.install()
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO
        )
        // Zero countdown, no overlays, camera, shake or toolbox, 1280x720 at 30 fps, with bitrate
        // settings of 8 and 128. Tests override single fields after this call.
        return SettingsStore.getInstance(app).apply {
            recordingEngine = engine
            countDownTime = 0
            enableMagicButton = false
            simpleEnableMagicButton = false
            showText = false
            showLogo = false
            enableShowCamera = false
            stopByShake = false
            showFloatingToolbox = false
            locationStorageType = 0
            videoSize = "1280x720"
            videoOrientation = 1
            videoBitRate = 8
            videoFrameRate = 30
            videoEncoder = 0
            recordSound = true
            audioSource = 0
            audioEncoder = 0
            audioChannel = 1
            audioSampleRate = 1
            qualitySound = 128
        }
    }

    /** The consent result as the system hands it over: an Intent carrying the projection binder. */
    fun consentData(): Intent {
        // The interface is loaded by name and implemented with a dynamic proxy. Methods that
        // return IBinder give the binder, booleans give false, ints give 0 and anything else gives
        // null.
        val type = Class.forName("android.media.projection.IMediaProjection")
        val binder = Binder()
        val impl = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            when (method.returnType) {
                android.os.IBinder::class.java -> binder
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                else -> null
            }
        }
        // attachInterface makes queryLocalInterface on this binder return the proxy, so in-process
        // callers get it without a Parcel.
        binder.attachInterface(impl as android.os.IInterface, type.name)
        return Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder) })
    }

    /** The recorder service as the consent result starts it. */
    fun startService(): ServiceController<ScreenRecorderService> = Robolectric.buildService(ScreenRecorderService::class.java,
        Intent(app, ScreenRecorderService::class.java).putExtra("EXTRA_RESULT_CODE", android.app.Activity.RESULT_OK)
            .putExtra("EXTRA_DATA", consentData())
    ).create().startCommand(0, 1)

    fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // The timeout is wall-clock time, not looper time.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Each poll advances the main looper's clock by 50 ms, checks the condition, then
            // sleeps 20 ms of real time so background threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        // Reached only if the condition never held, and the message names what was awaited.
        fail("timed out waiting for $what")
    }

    /** The service stopped itself (after its short delay); Robolectric then destroys it as the system would. */
    fun stopAndDestroy(controller: ServiceController<out android.app.Service>) {
        waitFor("stopSelf") {
            // The condition itself advances the looper another 150 ms on each poll, so a delayed
            // stopSelf is reached within a few polls.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150))
            shadowOf(controller.get()).isStoppedBySelf
        }
        // Destroyed only after stopSelf, matching the order a real system follows.
        controller.destroy()
    }

    /** The notification's stop button: the service stops itself, its teardown keeps the video and posts "Video captured". */
    fun stop(controller: ServiceController<ScreenRecorderService>): android.app.Notification {
        // The broadcast must come before stopAndDestroy, which only waits for the stop.
        app.sendBroadcast(Intent("ACTION_STOP_RECORDING").setPackage(app.packageName))
        stopAndDestroy(controller)
        val notifications = shadowOf(app.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as android.app.NotificationManager)
        // The test waits for notification id 1234, which the tests treat as the captured-video
        // notification.
        waitFor("captured notification") { notifications.getNotification(1234) != null }
        return notifications.getNotification(1234)
    }

    /** Reads a private field of the app's object (the service's recorders, the recorder's MediaRecorder). */
    @Suppress("UNCHECKED_CAST")
    fun <T> Any.peek(name: String): T {
        // Walks from the object's class up through its superclasses, so fields declared in a
        // parent class are found.
        var type: Class<*>? = javaClass
        while (type != null) {
            try {
                // The cast is unchecked, so a wrong T fails only where the value is used.
                return type.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
            } catch (_: NoSuchFieldException) {
                type = type.superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        error("no field $name")
    }
}
