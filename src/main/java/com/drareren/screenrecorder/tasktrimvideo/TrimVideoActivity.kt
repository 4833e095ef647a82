/*
 * Lets the user load a video, preview it, choose a range with a two-thumb slider and save that
 * range as a new video. A video URI comes from an intent extra or the picker and goes to
 * initPlayer; the player reports back through the PlayerListener callbacks, and onDurationReady
 * sets the slider bounds that later drive trimStart and trimEnd in whole seconds. The trim menu
 * item checks the storage permission and then calls startTrimVideo. startTrimVideo opens one
 * output target, runs the trim on the IO dispatcher, publishes the result and swaps the progress
 * dialog to the result view. The output target fields are set by the create and open helpers and
 * emptied by clearPreviousOutput on retry, cancel or delete.
 */
package com.drareren.screenrecorder.tasktrimvideo

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentValues
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import com.drareren.screenrecorder.MyApplication
import com.profre.android.screenrecorder.R
import g7.PlayerListener
import g7.VideoPlayerManager
import app.media2.ContextExtensionsKt
import app.media2.FileNameFormatter
import app.media2.MediaFileHelper
import app.media2.NativeAdManager
import app.media2.SettingsStore
import app.media2.StoragePaths
import app.glide.GlideHelper
import app.base.BaseActivity
import app.storage.UriPathResolver as PathUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.databinding.ActivityTrimVideoBinding
import app.logging.Logger
import java.io.File
import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Implements PlayerListener so the shared player can send the clip duration and position changes
 * back into this screen.
 */
class TrimVideoActivity : BaseActivity(), PlayerListener {

    private val prefs: SettingsStore by lazy {
        SettingsStore.getInstance(this)
    }

    /**
     * Every output name comes from this single format applied to the current Date, so each new
     * target is named after the moment it is created.
     */
    private val fileNameFormat by lazy {
        FileNameFormatter.INSTANCE.createFormat(prefs, true)
    }

    /**
     * Thumbnails are forced to a square of camera_width_normal pixels, center-cropped, then given
     * corners of dimen_8dp radius.
     */
    private val glideOptions by lazy {
        val size = resources.getDimensionPixelSize(R.dimen.camera_width_normal)
        val radius = resources.getDimensionPixelSize(R.dimen.dimen_8dp)

        RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(size, size)
                .transform(CenterCrop(), RoundedCorners(radius))
    }

    /**
     * Comes from VideoPlayerManager.getInstance(); it is released before each new load and in
     * onDestroy.
     */
    private var player: VideoPlayerManager? = null
    private lateinit var binding: ActivityTrimVideoBinding

    private var videoUri: Uri? = null

    /**
     * Range bounds in seconds, read from the slider; initPlayer resets both to zero and
     * onDurationReady sets the full clip.
     */
    internal var trimStart: Long = 0
    internal var trimEnd: Long = 0

    /**
     * Output targets: outputFile is set for the pre-Q shared path and the tree path,
     * outputDocument only for the tree path, insertedUri only for the Q+ MediaStore path.
     */
    internal var outputFile: File? = null
    private var outputDocument: DocumentFile? = null

    /**
     * Set by whichever helper creates the target, and later shown on the result screen.
     */
    private var fileName: String? = null
    internal var insertedUri: Uri? = null

    /**
     * Created by showProgressDialog and reused by the result view and the error view.
     */
    private var progressDialog: AlertDialog? = null
    private var progressLayout: View? = null
    private var trimResultLayout: View? = null

    /**
     * URI of the finished video; the result view is shown only after this is set.
     */
    internal var videoContentUri: Uri? = null

    /** The descriptors a trim reads and writes through, closed once it ends. */
    private val openedFiles = ArrayList<java.io.Closeable>()

    private var allowShowAds = false

    private var nativeAdLoader: NativeAdManager? = null

    /**
     * GetContent hands back null when the user leaves the picker, and then nothing changes; a
     * picked URI replaces the current video and reloads the player.
     */
    private val pickVideoLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            videoUri = uri
            initPlayer()
        }
    }

    /**
     * The launchers are created as fields because registerForActivityResult has to be called
     * before the activity is started.
     */
    private val trimPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted)
            trimAfterPermission()
    }

    private val addPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted)
            pickVideoLauncher.launch("video/mp4")
    }

    /**
     * On Q and above output goes through MediaStore or the document tree, so the check asks only
     * for read access; below Q a plain file is written.
     */
    private val storagePermission = if (MediaFileHelper.isAtLeastQ()) {
        Manifest.permission.READ_EXTERNAL_STORAGE
    } else {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    }

    /**
     * The shared video collection into which new rows are inserted on Q and above.
     */
    private val videoMediaUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)

    /**
     * showErrorView is false on the first attempt and true on the one retry: the retry keeps the
     * dialog that is already open and shows the error view if it fails.
     */
    private fun startTrimVideo(showErrorView: Boolean = false) {
        // A path that cannot be resolved, or an empty one, ends the call without a dialog or any
        // message.
        val videoPath: String? = try {
            PathUtils.getPath(this, videoUri!!)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (videoPath != null && videoPath.isNotEmpty()) {
            val videoInput = File(videoPath)

            var inputFileDescriptor: FileDescriptor? = null
            var outputFileDescriptor: FileDescriptor? = null

            // Type 0 writes to the shared video collection: through MediaStore on Android Q+, as a
            // file in the video directory below that. Any other value writes into the saved
            // document tree, and externalStorageUri must then be non-null.
            if (prefs.locationStorageType == 0) {
                if (MediaFileHelper.isAtLeastQ()) {
                    // An input descriptor is opened only on this path, so every other path passes
                    // a null input to the trim task.
                    inputFileDescriptor =
                        contentResolver.openFileDescriptor(videoUri!!, "r")?.also { openedFiles += it }?.fileDescriptor
                    outputFileDescriptor = createMediaStoreDescriptor()
                } else {
                    outputFile = createOutputFile()
                }
            } else {
                val parentUri = Uri.parse(prefs.externalStorageUri!!)
                // When this returns null, neither outputFile nor a descriptor is set, so the check
                // below skips the trim entirely.
                val outputFileInfo = openDocumentTarget(parentUri)

                if (outputFileInfo != null) {
                    outputFile = File(outputFileInfo.filePath!!)
                    outputFileDescriptor = outputFileInfo.fileDescriptor
                }
            }

            // The trim goes ahead only when there is a file or a descriptor to write into.
            if (outputFile != null || outputFileDescriptor != null) {

                if (!showErrorView) {
                    showProgressDialog()
                }

                // On failure the partial output is removed, the trim is retried once and then the error is shown
                val exceptionHandler = CoroutineExceptionHandler { _, _ ->
                    lifecycleScope.launch {
                        try {
                            clearPreviousOutput()
                        } catch (ignored: Exception) {
                        }

                        if (!showErrorView) {
                            // The retry goes through the whole setup again and so creates a new
                            // target with a fresh name; a second failure leads to
                            // showTrimErrorView.
                            startTrimVideo(true)
                        } else if (progressDialog != null) {
                            showTrimErrorView()
                        }
                    }
                }

                // File work runs on Dispatchers.IO, and the broadcast and views run afterward on
                // the lifecycle scope's own dispatcher.
                lifecycleScope.launch(exceptionHandler) {
                    withContext<Unit>(Dispatchers.IO) {
                        // Copies the captured vars into local vals before they are handed to the
                        // task.
                        val inputDescriptor = inputFileDescriptor
                        val outputDescriptor = outputFileDescriptor

                        try {
                            saveTrimmedVideoTask(videoInput, inputDescriptor, this@TrimVideoActivity, outputDescriptor)
                        } finally {
                            // Closing happens in finally so descriptors are released even when the
                            // trim throws; clearing the list leaves it empty for the next attempt.
                            openedFiles.forEach { it.close() }
                            openedFiles.clear()
                        }

                        val document = outputDocument
                        val mediaUri = insertedUri
                        val file = outputFile

                        // The branch order matters: on the tree path outputFile is set as well,
                        // but the document branch comes first, so the document URI is used.
                        when {
                            document != null -> {
                                videoContentUri = document.uri
                                rememberOutputPath(document)
                            }
                            mediaUri != null -> {
                                val values = ContentValues()
                                // Setting IS_PENDING to 0 makes the row that was inserted as
                                // pending visible to other apps.
                                values.put(MediaStore.Video.Media.IS_PENDING, 0)
                                contentResolver.update(mediaUri, values, null, null)
                                videoContentUri = mediaUri
                            }
                            file != null -> {
                                // Suspends until the scanner's callback runs; if the scan gives no
                                // URI, a file URI for the output is used instead.
                                videoContentUri = suspendCoroutine { continuation ->
                                    MediaScannerConnection.scanFile(this@TrimVideoActivity,
                                            arrayOf(file.absolutePath), arrayOf("video/mp4")) { _, uri ->
                                        continuation.resume(uri ?: Uri.fromFile(file))
                                    }
                                }
                            }
                        }
                    }

                    // Sent after every trim that completes, before the check on the result URI.
                    ContextExtensionsKt.sendLocalBroadcast(this@TrimVideoActivity, "ACTION_UPDATE_NEW_VIDEO")

                    if (videoContentUri != null) {
                        showResultView()
                    }
                }
            }
        }
    }

    /**
     * When the configured directory cannot be created, the file goes into the root of external
     * storage instead.
     */
    private fun createOutputFile(): File {
        var outputDir = File(prefs.videoDirectory)

        if (!outputDir.exists()) {
            val create = outputDir.mkdirs()

            if (!create) {
                Logger.debug("Can't create folder")
                outputDir = Environment.getExternalStorageDirectory()
            }
        }

        fileName = fileNameFormat.format(Date())
        return File(outputDir, fileName!!)
    }

    /**
     * Inserts a pending row under the movies relative path and opens it for writing; the
     * descriptor is added to openedFiles so the trim closes it.
     */
    private fun createMediaStoreDescriptor(): FileDescriptor {
        val values = ContentValues()

        fileName = fileNameFormat.format(Date())

        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        values.put(MediaStore.Video.Media.RELATIVE_PATH, StoragePaths.INSTANCE.moviesPath)

        //Mark file pending for next process
        values.put(MediaStore.Video.Media.IS_PENDING, 1)

        insertedUri = contentResolver.insert(videoMediaUri, values)
        return contentResolver.openFileDescriptor(insertedUri!!, "w")!!.also { openedFiles += it }.fileDescriptor
    }

    /**
     * Pairs the write descriptor with the resolved path; the caller turns the path into
     * outputFile.
     */
    data class RemovableFileInfo(val fileDescriptor: FileDescriptor?, val filePath: String?)

    /**
     * Returns null when the tree is missing or not writable, when the new document has no
     * resolvable path, or when opening it for writing fails; a document made by then is deleted.
     * outputDocument is set only once the descriptor is open.
     */
    private fun openDocumentTarget(parentUri: Uri): RemovableFileInfo? {
        var outputFileDescriptor: FileDescriptor? = null
        val filePath: String?

        val parentFile = DocumentFile.fromTreeUri(this, parentUri)

        if (parentFile != null && parentFile.exists() && parentFile.canWrite()) {
            fileName = fileNameFormat.format(Date())
            val documentFile = parentFile.createFile("video/mp4", fileName!!)
            filePath = PathUtils.getPath(this, documentFile!!.uri)
            if (filePath.isNullOrEmpty()) {
                documentFile.delete()
                return null
            }

            try {
                // If the resolver returns null, the descriptor stays null while the path is still
                // returned, so the caller still gets an outputFile.
                outputFileDescriptor = contentResolver.openAssetFileDescriptor(documentFile.uri, "w")?.also { openedFiles += it }?.fileDescriptor
                outputDocument = documentFile
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                documentFile.delete()
                return null
            }
        } else {
            return null
        }

        return RemovableFileInfo(outputFileDescriptor, filePath)
    }

    /**
     * Deletes only the first target found, in the order document, file, MediaStore row, and nulls
     * that field so the same target is not deleted twice.
     */
    private suspend fun clearPreviousOutput() {
        withContext<Unit>(Dispatchers.IO) {
            when {
                outputDocument != null -> {
                    outputDocument!!.delete()
                    outputDocument = null
                }
                outputFile != null -> {
                    outputFile!!.delete()
                    outputFile = null
                }
                insertedUri != null -> {
                    contentResolver.delete(insertedUri!!, null, null)
                    insertedUri = null
                }
            }
        }
    }

    /**
     * One inflated view holds both the progress layout and the result layout. The dialog stays
     * non-cancelable until the result or error view enables cancelling.
     */
    @SuppressLint("InflateParams")
    private fun showProgressDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.trim_video_dialog, null, false)

        val adView = dialogView.findViewById<NativeAdView>(R.id.nativeAdViewDialog)
        // Without a loader (Pro, or ads not allowed by the caller) the ad space is hidden.
        nativeAdLoader?.loadAdInto(adView) ?: run { adView.visibility = View.GONE }

        progressLayout = dialogView.findViewById(R.id.progressLayout)

        progressLayout!!.findViewById<MaterialButton>(R.id.btnCancelTrimVideo).setOnClickListener {
            cancelTrimming()
        }

        trimResultLayout = dialogView.findViewById(R.id.trimVideoResultLayout)

        progressDialog = AlertDialog.Builder(this, R.style.AlertDialogThemeTrimVideo)
                .setView(dialogView)
                .setOnDismissListener {
                    //destroy ad
                    nativeAdLoader?.getNativeAd()?.destroy()
                }
                .setCancelable(false)
                .create()
        progressDialog!!.show()
    }

    /**
     * cancelChildren cancels every child coroutine of the lifecycle scope, including a running
     * trim, but not the scope's own job, so the cleanup launch below still runs. Cancellation does
     * not reach the CoroutineExceptionHandler, so no retry follows.
     */
    private fun cancelTrimming() {
        if (lifecycleScope.coroutineContext.isActive)
            lifecycleScope.coroutineContext.cancelChildren()
        lifecycleScope.launch {
            try {
                clearPreviousOutput()
            } catch (ignored: Exception) {
            }
        }

        progressDialog?.let {
            dismissDialog(it)
        }
    }

    /**
     * Dismisses only a dialog that is showing.
     */
    private fun dismissDialog(dialog: Dialog) {
        if (dialog.isShowing)
            dialog.dismiss()
    }

    /**
     * A missing or empty URI extra leaves videoUri unchanged, so no video loads until one is
     * picked.
     */
    private fun readIntentExtras() {
        allowShowAds = intent?.getBooleanExtra("EXTRA_ALLOW_SHOW_ADS", false) ?: false

        val videoPathUri = intent?.getStringExtra("com.example.screenrecorder.TRIM_VIDEO_URI")

        if (!videoPathUri.isNullOrEmpty()) {
            videoUri = Uri.parse(videoPathUri)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initPlayer() {
        if (videoUri == null)
            return

        // The range is reset before the new clip reports its duration.
        trimStart = 0
        trimEnd = 0

        initSeekVideo()

        // The instance is shared, so it is released first to drop whatever was loaded before the
        // new video is set.
        player = VideoPlayerManager.getInstance()
        player?.release()

        try {
            player?.initialize(
                    this,
                    this,
                    binding.playerView,
                    binding.wrapperPlayerViewLayout,
                    videoUri!!,
                    this)
        } catch (e: NullPointerException) {
            // Only a NullPointerException is caught and logged here; other exceptions reach the
            // caller.
            Logger.error(e, "Error init exoplayer video -> ")
        }
    }

    private fun initSeekVideo() {
        with(binding) {
            rangeSeekBar.apply {
                // Shows thumb values as minutes and seconds; for example 125 becomes 125 / 60 = 2
                // and 125 % 60 = 5, shown as "02:05".
                setLabelFormatter { value ->
                    val seconds = value.toLong()
                    String.format(Locale.US, "%02d:%02d", (seconds / 60), (seconds % 60))
                }

                // Runs for either thumb, and value belongs to the thumb that moved. Playback
                // pauses and the player seeks to that point, with seconds multiplied by 1000 to
                // get milliseconds.
                addOnChangeListener { slider, value, _ ->
                    player?.let {

                        if (it.isPlaying()) {
                            it.pause()
                        }

                        val start = slider.values[0].toLong()
                        val end = slider.values[1].toLong()

                        if (trimStart != start) {
                            trimStart = start
                        }

                        if (trimEnd != end) {
                            trimEnd = end
                        }

                        onPositionChanged(value.toLong())
                        it.seekTo(value.toLong() * 1000)
                    }
                }
            }
        }
    }

    private fun hasPermission(s: String): Boolean =
            ContextCompat.checkSelfPermission(this, s) == PackageManager.PERMISSION_GRANTED

    /**
     * Pauses the preview so playback does not go on during the trim.
     */
    private fun trimAfterPermission() {
        player?.pause()
        startTrimVideo()
    }

    /**
     * A document URI is resolved to a file path, and an empty string is used when that fails; any
     * other URI is passed on as its string form.
     */
    internal fun rememberOutputPath(outputDocument: DocumentFile) {
        val path = if (DocumentsContract.isDocumentUri(this, outputDocument.uri)) {
            try {
                PathUtils.getPath(this, outputDocument.uri)
            } catch (e: Exception) {
                null
            } ?: ""
        } else outputDocument.uri.toString()

        MediaFileHelper.notifyMediaScanner(path)
    }

    fun setPlayIconVisible(visible: Boolean) {
        binding.iconPlay.visibility = if (!visible) View.GONE else View.VISIBLE
    }

    /**
     * Position is in seconds; for example 125 gives 2 minutes and 125 - 120 = 5 seconds, so
     * "02:05", formatted in the default locale.
     */
    override fun onPositionChanged(position: Long) {
        binding.iconPlay.text = String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.SECONDS.toMinutes(position),
                TimeUnit.SECONDS.toSeconds(position) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(position)))
    }

    override fun onDurationReady(duration: Long) {
        trimStart = 0
        // The duration arrives in milliseconds and is truncated to whole seconds, e.g. 90_500
        // gives 90, so the last partial second cannot be selected. A clip under a second gets 1,
        // as the slider needs an end past its start.
        trimEnd = (duration / 1000).coerceAtLeast(1)

        // The slider is hidden until a duration arrives; the whole clip starts out selected.
        binding.rangeSeekBar.apply {
            visibility = View.VISIBLE
            valueFrom = trimStart.toFloat()
            valueTo = trimEnd.toFloat()
            values = listOf(trimStart.toFloat(), trimEnd.toFloat())
        }

        onPositionChanged(trimStart)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding has to exist before initPlayer, which attaches the player to its views.
        binding = ActivityTrimVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = getString(R.string.video_trimmer)

        readIntentExtras()

        videoUri?.let {
            initPlayer()
        }

        // The ad loader is created only for non-Pro users when the caller allowed ads, and the
        // progress dialog reads it later.
        if (!prefs.proVersion && allowShowAds) {
            nativeAdLoader = NativeAdManager(this).apply {
                setAdUnitId("ca-app-pub-0000000000000000/0000000000")
                setPersonalizedAds(MyApplication.isPersonalizedAdsAllowed())
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            menuInflater.inflate(R.menu.trim_video, menu)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        player?.release()
        nativeAdLoader?.getNativeAd()?.destroy()
        super.onDestroy()
    }

    /**
     * Each branch falls through to the super call, so its result is returned even for items
     * handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.action_add_video -> {
                player?.pause()

                // Picking is restricted to MP4 whether or not a permission prompt comes first.
                if (hasPermission(storagePermission)) {
                    pickVideoLauncher.launch("video/mp4")
                } else {
                    addPermissionLauncher.launch(storagePermission)
                }
            }
            R.id.action_trim_video -> {
                if (hasPermission(storagePermission)) {
                    trimAfterPermission()
                } else {
                    trimPermissionLauncher.launch(storagePermission)
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Pauses playback when the screen is no longer visible; the player is released only in
     * onDestroy.
     */
    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    @SuppressLint("SetTextI18n")
    private fun showResultView() {
        // Letting the dialog be cancelled now lets the user close the finished result.
        progressDialog?.setCancelable(true)

        progressLayout?.visibility = View.GONE
        trimResultLayout?.visibility = View.VISIBLE

        trimResultLayout!!.apply {

            val imageView = findViewById<AppCompatImageView>(R.id.imageVideoThumbnail)
            val txtOpenVideo = findViewById<AppCompatTextView>(R.id.txtClickToOpen)

            val btnShare = findViewById<MaterialButton>(R.id.btnShareVideo)
            val btnDelete = findViewById<MaterialButton>(R.id.btnDeleteVideo)
            val btnPlay = findViewById<LinearLayout>(R.id.btnPlayVideo)

            // The thumbnail is loaded straight from the output URI using the square rounded
            // options.
            GlideHelper.getRequests(this@TrimVideoActivity)
                    .load(videoContentUri)
                    .apply(glideOptions)
                    .into(imageView)

            txtOpenVideo.text = getString(R.string.click_to_open) + " " + fileName

            btnPlay.setOnClickListener {
                lifecycleScope.launch {
                    openVideoIntentTask(this@TrimVideoActivity)
                }
            }

            btnShare.setOnClickListener {
                lifecycleScope.launch {
                    shareVideoTask(this@TrimVideoActivity)
                }
            }

            // Delete removes the output, tells listeners the video list changed, and closes the
            // dialog.
            btnDelete.setOnClickListener {
                lifecycleScope.launch {
                    try {
                        clearPreviousOutput()
                    } catch (e: Exception) {
                    }
                    ContextExtensionsKt.sendLocalBroadcast(this@TrimVideoActivity, "ACTION_UPDATE_NEW_VIDEO")
                    progressDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Hides the spinner and shows the error text while the progress layout stays visible; the
     * dialog becomes cancelable so the user can close it.
     */
    private fun showTrimErrorView() {
        progressDialog?.setCancelable(true)

        progressLayout?.apply {
            findViewById<View>(R.id.progressView).visibility = View.GONE
            findViewById<View>(R.id.txtErrorTrimVideo).visibility = View.VISIBLE
        }
    }
}
