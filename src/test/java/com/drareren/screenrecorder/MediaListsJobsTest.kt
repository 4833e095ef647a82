/*
 * Runs the Videos and Screenshots tab fragments end to end against an in-memory MediaStore
 * provider registered under MediaStore.AUTHORITY. The app's queries, renames and deletes land on
 * the rows list that each test fills and then inspects. Each fragment is placed in a
 * ListsHostActivity, and its RecyclerView is polled with waitUntil because results arrive
 * asynchronously. Started intents are read back from the shadow application. Popup and action-mode
 * actions are invoked directly on the listener and the fragment instead of through shown menus. A
 * last test covers the folder-based storage mode, which reads .mp4 files from a chosen directory.
 */
package com.drareren.screenrecorder

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.text.format.Formatter
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.media.MediaMenuClickListener
import app.media.VideoItemViewHolder
import app.media.VideoListViewModel
import app.media.model.FileMediaItem
import app.media.model.MediaItem
import app.media2.AppUtils
import app.media2.SettingsStore
import base.BaseMediaFragment
import com.drareren.screenrecorder.taskmedia.screenshot.ScreenShotFragment
import com.drareren.screenrecorder.taskmedia.video.VideoFragment
import com.google.android.material.textfield.TextInputEditText
import com.profre.android.screenrecorder.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** The Videos and Screenshots tabs over a stand-in MediaStore provider. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaListsJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The rows live in a companion object that outlives each test, so they are emptied before
        // the provider is registered again.
        ListsMediaStore.rows.clear()
        Robolectric.setupContentProvider(ListsMediaStore::class.java, MediaStore.AUTHORITY)
        // The tabs read media, so the read permission is granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Storage type 0 selects the MediaStore source; the folder test switches it to 1.
        SettingsStore.getInstance(app).setLocationStorageType(0)
    }

    /**
     * Every activity started by host is kept here so closeHosts can shut each one down after the
     * test.
     */
    private val hosts = ArrayList<ActivityController<ListsHostActivity>>()

    /** A list left started would go on reacting to later tests' broadcasts. */
    @After
    fun closeHosts() = hosts.forEach { it.close() }

    @Test
    fun videosTabListsRowsWithMetadataAndReloadsOnBroadcast() {
        val uri = addRow("video", 1, "first.mp4", 2048)
        // The shadow retriever answers only for data sources registered here, so duration, width
        // and height are keyed by the same content uri the app will open.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000")
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280")
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720")
        val (_, list) = host(VideoFragment())
        waitUntil { list.adapter!!.itemCount == 2 } // one video and the footer
        val row = VideoItemViewHolder.getBinding(videoHolder(list, 0))
        // The row can be bound before its details arrive, so the test waits for the size text
        // before reading any field.
        waitUntil { row.txtVideoSize.text.isNotEmpty() }
        assertEquals("first.mp4", row.txtRecordTime.text.toString())
        // The 65000 ms are formatted with the app's own formatter, so the expected text does not
        // depend on the format it chooses.
        assertEquals(app.getString(R.string.duration) + AppUtils.INSTANCE.formatDuration(65000), row.txtVideoDuration.text.toString())
        assertEquals(app.getString(R.string.resolution) + "1280x720", row.txtVideoResolution.text.toString())
        assertEquals(app.getString(R.string.size) + Formatter.formatFileSize(list.context, 2048), row.txtVideoSize.text.toString())
        drawScreen(list, "videos-tab")

        // The new row has the higher id, and the provider sorts by id descending, so after the
        // reload it should come first.
        addRow("video", 2, "second.mp4", 10)
        // The Videos tab reloads on this local broadcast action and queries the provider again.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("ACTION_UPDATE_NEW_VIDEO"))
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals("second.mp4", VideoItemViewHolder.getMediaItem(videoHolder(list, 0)).fileName)
    }

    @Test
    fun popupActionsPlayShareTrimRenameAndDelete() {
        val uri = addRow("video", 7, "clip.mp4", 100)
        val (_, list) = host(VideoFragment())
        waitUntil { list.adapter!!.itemCount == 2 }
        val holder = videoHolder(list, 0)

        holder.itemView.performClick()
        val view = waitForStarted()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(uri, view.data)

        menuClick(holder, R.id.action_share)
        // Sharing goes through a chooser, so the ACTION_SEND intent is found as the chooser's
        // EXTRA_INTENT.
        val share = waitForStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(uri, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        menuClick(holder, R.id.action_trim)
        val trim = waitForStarted()
        assertEquals("com.drareren.screenrecorder.tasktrimvideo.TrimVideoActivity", trim.component!!.className)
        assertEquals(uri.toString(), trim.getStringExtra("com.example.screenrecorder.TRIM_VIDEO_URI"))

        menuClick(holder, R.id.action_rename)
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        // Only the base name is typed; the provider row is expected to end up with the .mp4
        // extension added back.
        rename.findViewById<TextInputEditText>(R.id.editDisplayName)!!.setText("holiday")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The rename reaches the provider's update, which sets DISPLAY_NAME on the row whose id
        // the uri ends in.
        waitUntil { ListsMediaStore.rows.single().name == "holiday.mp4" }

        menuClick(videoHolder(list, 0), R.id.action_delete) // the row was rebound after the rename
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // With no rows left the count is 0, not 1, so no footer is shown for an empty list.
        waitUntil { list.adapter!!.itemCount == 0 }
        assertTrue(ListsMediaStore.rows.isEmpty())
    }

    @Test
    fun multiSelectDeleteRemovesExactlyTheSelectedVideos() {
        (1L..3L).forEach { addRow("video", it, "v$it.mp4", 10) }
        val (activity, list) = host(VideoFragment())
        waitUntil { list.adapter!!.itemCount == 4 }
        // A long click starts the action mode with that row selected, and later plain clicks add
        // rows to the selection.
        videoHolder(list, 0).itemView.performLongClick() // v3, newest first
        videoHolder(list, 2).itemView.performClick() // v1
        // This only opens the confirmation dialog; nothing is removed until its positive button is
        // clicked.
        actionModeItem(activity, R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("v2.mp4"), ListsMediaStore.rows.map { it.name })
    }

    @Test
    fun selectAllSharesEveryVideoAtOnce() {
        val uris = (1L..2L).map { addRow("video", it, "v$it.mp4", 10) }
        val (activity, list) = host(VideoFragment())
        waitUntil { list.adapter!!.itemCount == 3 }
        videoHolder(list, 0).itemView.performLongClick()
        actionModeItem(activity, R.id.action_check_all)
        actionModeItem(activity, R.id.action_share)
        val send = waitForStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        // The uris arrive newest first, matching the provider's descending id order, hence
        // reversed().
        assertEquals(uris.reversed(), send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun screenshotsTabOpensAndDeletesImages() {
        // Image rows use the kind images, so their uris end in external/images/media followed by
        // the id.
        val first = addRow("images", 1, "a.png", 10)
        addRow("images", 2, "b.png", 10)
        val (activity, list) = host(ScreenShotFragment())
        waitUntil { list.adapter!!.itemCount == 2 }
        drawScreen(list, "screenshots-tab")
        // Position 1 is a.png, the older image, because rows are listed by id descending.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val view = waitForStarted()
        assertEquals(first, view.data)
        assertEquals("image/*", view.type)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        actionModeItem(activity, R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("a.png"), ListsMediaStore.rows.map { it.name })
    }

    @Test
    fun chosenFolderListsNonEmptyMp4FilesNewestFirst() {
        // Plain files under the cache directory, so the folder mode can be checked without the
        // provider.
        val dir = File(app.cacheDir, "movies").apply { mkdirs() }
        File(dir, "old.mp4").apply { writeText("x"); setLastModified(1_000_000) }
        File(dir, "new.mp4").apply { writeText("x"); setLastModified(2_000_000) }
        // Zero-length files and files without the .mp4 extension are expected to be left out.
        File(dir, "empty.mp4").createNewFile()
        File(dir, "note.txt").writeText("x")
        SettingsStore.getInstance(app).apply {
            setLocationStorageType(1)
            // Storage type 1 together with a file uri points VideoListViewModel at this folder
            // instead of MediaStore.
            setExternalStorageUri(Uri.fromFile(dir).toString())
        }
        // loadVideos is a suspend function, so runBlocking runs it to completion on the test
        // thread.
        val items = runBlocking { VideoListViewModel(app).loadVideos() } as List<MediaItem>
        // Ordered by last-modified time, newest first: 2 000 000 comes before 1 000 000.
        assertEquals(listOf("new.mp4", "old.mp4"), items.map { (it as FileMediaItem).file.name })
    }

    /**
     * Adds a row to the provider and returns the content uri the app will build for it, with the
     * kind as the second path segment and the id appended.
     */
    private fun addRow(kind: String, id: Long, name: String, size: Long): Uri {
        ListsMediaStore.rows.add(ListsMediaStore.Row(id, kind, name, size))
        return ContentUris.withAppendedId(Uri.parse("content://media/external/$kind/media"), id)
    }

    private fun host(fragment: Fragment): Pair<AppCompatActivity, RecyclerView> {
        // setup() takes the host through create, start and resume, and the controller is kept in
        // hosts before the fragment is added.
        val activity = Robolectric.buildActivity(ListsHostActivity::class.java).setup().also(hosts::add).get()
        activity.supportFragmentManager.beginTransaction().replace(ListsHostActivity.CONTAINER, fragment).commitNow()
        return activity to activity.findViewById(R.id.recyclerView)
    }

    private fun videoHolder(list: RecyclerView, position: Int): VideoItemViewHolder {
        // A holder exists only once the list has laid out that position, so this waits for it.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position) as VideoItemViewHolder
    }

    private fun menuClick(holder: VideoItemViewHolder, id: Int) {
        // A popup is inflated only to get real MenuItem objects for the ids; the click goes
        // straight to MediaMenuClickListener without the popup being shown.
        val popup = PopupMenu(holder.itemView.context, holder.itemView)
        popup.menuInflater.inflate(R.menu.popup_action_menu, popup.menu)
        MediaMenuClickListener(holder).onMenuItemClick(popup.menu.findItem(id))
        idle()
    }

    private fun actionModeItem(activity: AppCompatActivity, id: Int) {
        val fragment = activity.supportFragmentManager.findFragmentById(ListsHostActivity.CONTAINER) as BaseMediaFragment
        // Fails with a NullPointerException if no row was long-clicked to start the action mode.
        val mode = fragment.actionMode!!
        fragment.onActionItemClicked(mode, mode.menu.findItem(id))
        idle()
    }

    /**
     * Waits until an activity start is recorded, then takes it off the queue so the next wait sees
     * only later starts.
     */
    private fun waitForStarted(): Intent {
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Advances the main looper's clock by 100 ms and runs whatever becomes due, including delayed
     * posts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Polls up to 200 times, idling the looper and then sleeping 20 ms each time, so background
     * work gets about 4 s of wall time before the test fails.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met")
    }
}

/** Hosts one tab fragment, themed like the app. */
class ListsHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the fragment's views inflate with the app's
        // attributes.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
    }

    companion object {
        /**
         * Generated once per process and used both to build the container and to find the fragment
         * in it.
         */
        val CONTAINER = View.generateViewId()
    }
}

/** Stand-in for the host's MediaStore provider: rows of external/video and external/images. */
class ListsMediaStore : ContentProvider() {
    data class Row(val id: Long, val kind: String, var name: String, val size: Long)

    companion object {
        /**
         * Shared by every provider instance and by the test, which both seeds and inspects the
         * data here.
         */
        val rows = mutableListOf<Row>()
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf(MediaStore.MediaColumns._ID)
        val cursor = MatrixCursor(columns)
        // The second path segment, video or images, picks the rows, and higher ids come first,
        // which is why lists show the newest row at position 0.
        rows.filter { it.kind == uri.pathSegments[1] }.sortedByDescending { it.id }.forEach { row ->
            cursor.addRow(columns.map {
                when (it) {
                    MediaStore.MediaColumns._ID -> row.id
                    MediaStore.MediaColumns.DISPLAY_NAME -> row.name
                    MediaStore.MediaColumns.SIZE -> row.size
                    else -> 0
                }
            })
        }
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        // Returns 0 when no row has the uri's id; otherwise it returns 1 even if no new name was
        // given.
        val row = rows.find { it.id == ContentUris.parseId(uri) } ?: return 0
        values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)?.let { row.name = it }
        return 1
    }

    /**
     * Reports 1 when a row with the id was removed and 0 otherwise; the selection and its args are
     * not consulted.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) =
        if (rows.removeIf { it.id == ContentUris.parseId(uri) }) 1 else 0

    /**
     * Neither a MIME type nor inserts are provided, since the tests here only query, update and
     * delete.
     */
    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
}
