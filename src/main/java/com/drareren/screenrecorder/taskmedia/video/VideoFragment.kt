/*
 * Shows the device's videos in a RecyclerView and reloads them whenever the local broadcast
 * "ACTION_UPDATE_NEW_VIDEO" arrives while the fragment is started. It also runs a multi-select
 * action mode for selecting all, deleting and sharing. System consent prompts for edit, delete and
 * rename go through IntentSender launchers. Each request method stores a pending URI, position or
 * name before launching, and the matching result callback reads those fields back. A coroutine can
 * park in awaitPermissionResult() until the delete result callback resumes it through unFreeze().
 */
package com.drareren.screenrecorder.taskmedia.video

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.util.forEach
import androidx.core.util.valueIterator
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseMediaFragment
import app.media.model.ActionModeMenuListener
import app.media.model.MediaItem
import app.media.FragmentSupplier
import app.media.ViewModelStoreSupplier
import com.drareren.screenrecorder.activity.MainActivity
import com.drareren.screenrecorder.customview.WrapContentLinearLayoutManager
import com.profre.android.screenrecorder.R
import app.databinding.RecyclerViewBinding
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.ui.InsetItemDecoration
import app.media2.ContextExtensionsKt
import app.media2.MediaFileHelper
import app.media2.SettingsStore
import app.media.VideoListAdapter
import app.media.VideoListViewModel
import kotlin.coroutines.resume

/**
 * Passes itself to the adapter twice, as the selection listener and as the fragment, and also
 * serves as the callback for the support action mode it starts.
 */
class VideoFragment : BaseMediaFragment(R.layout.fragment_videos), ActionModeMenuListener, ActionMode.Callback {

    internal lateinit var videosAdapter: VideoListAdapter
    private lateinit var binding: RecyclerViewBinding

    /**
     * The store comes from ViewModelStoreSupplier(FragmentSupplier(this)); the !! throws if that
     * supplier yields null.
     */
    private val viewModel: VideoListViewModel by ViewModelLazy(VideoListViewModel::class, { ViewModelStoreSupplier(FragmentSupplier(this)).invoke()!! }, { defaultViewModelProviderFactory })

    private val settings: SettingsStore by lazy {
        SettingsStore.getInstance(requireContext())
    }

    /**
     * Read once on first access, so a storage URI saved in settings later is not seen here; null
     * when none is stored.
     */
    internal val folderUri by lazy {
        settings.getExternalStorageUri()?.toUri()
    }
    private val mediaScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // On R and above with a countdown of 0, the reload runs in the view lifecycle scope;
            // every other case goes through loadVideos(), which does the same load through this
            // fragment's launch.
            if (MediaFileHelper.isAtLeastR() && settings.getCountDownTime() == 0) {
                // Reload
                viewLifecycleOwner.lifecycleScope.launch {
                    (activity as? MainActivity)?.progressBar?.show()
                    val videos = viewModel.loadVideos()
                    videosAdapter.setVideos((videos as List<MediaItem>).toMutableList())
                    (activity as? MainActivity)?.progressBar?.hide()
                }
            } else {
                loadVideos()
            }
        }
    }

    override fun onStop() {
        // Unregistered before super.onStop() to pair with the registration in onStart(), so
        // broadcasts are only handled between onStart and onStop.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mediaScanReceiver)
        super.onStop()
    }

    override fun onStart() {
        super.onStart()

        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(mediaScanReceiver, IntentFilter("ACTION_UPDATE_NEW_VIDEO"))
    }

    /**
     * The pending fields are shared between the request methods and the launcher callbacks. Each
     * request overwrites them, so only the latest outstanding request is tracked; pendingPosition
     * is -1 until the first request.
     */
    private var pendingContinuation: CancellableContinuation<Unit>? = null
    private var pendingUri: Uri? = null
    private var pendingPosition: Int = -1
    private var pendingDisplayName: String? = null

    /**
     * Once the user grants access, the stored URI is removed through tryDeleteUri and its row is
     * dropped only if that call reports success.
     */
    private val editLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val uri = pendingUri
                if (uri != null && MediaFileHelper.tryDeleteUri(uri)) {
                    videosAdapter.removeVideo(pendingPosition)
                }
            }
        }
    /**
     * On OK with a successful delete, a snackbar is shown and the row is removed from both the
     * list and the selection. On cancel, only the selection entry is cleared.
     */
    private val deleteLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Delete successful
                val uri = pendingUri
                if (uri != null && MediaFileHelper.tryDeleteUri(uri)) {
                    showSnackbar()
                    videosAdapter.removeVideo(pendingPosition)
                    videosAdapter.getSelectedItems().delete(pendingPosition)
                }
            } else {
                // User cancelled delete
                videosAdapter.getSelectedItems().delete(pendingPosition)
                // Redraws the row so it no longer shows as selected.
                videosAdapter.notifyItemChanged(pendingPosition)
            }
            // Runs for every result, OK or not, so a coroutine waiting in awaitPermissionResult()
            // is not left suspended after a cancel.
            unFreeze()
        }

    private val renameLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The holder is null when the row at pendingPosition is not laid out; the rename
                // is then skipped with no message. The new name stays reachable through
                // getPendingDisplayName().
                val holder = binding.recyclerView.findViewHolderForAdapterPosition(pendingPosition)
                if (holder != null) {
                    launch {
                        RenameVideoAction(holder, this@VideoFragment).run { launchIn() }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be set before setupRecyclerView(), which reads binding.recyclerView.
        binding = RecyclerViewBinding.bind(view)
        setupRecyclerView()

        // Without access nothing is loaded here, and the list stays empty until loadVideos() is
        // called.
        if (hasAccess()) {
            loadVideos()
        }
    }

    private fun hasWritePermission(): Boolean {
        // True only when a persisted grant has exactly the stored URI and includes write; a
        // missing stored URI gives false.
        val uri = settings.getExternalStorageUri()?.toUri() ?: return false
        return requireContext().contentResolver.persistedUriPermissions
            .any { it.uri == uri && it.isWritePermission }
    }

    private fun hasAccess(): Boolean {
        // On R and above, either a persisted write grant or the runtime permissions is enough;
        // below R, only the runtime permissions count.
        if (MediaFileHelper.isAtLeastR()) {
            return hasWritePermission() || hasStoragePermissions()
        } else {
            return hasStoragePermissions()
        }
    }

    private fun hasStoragePermissions(): Boolean {
        // Every listed permission must be granted; an empty list yields true.
        return ContextExtensionsKt.getStoragePermissions().all {
            ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun setupRecyclerView() {
        val context = requireContext()
        val layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // The first three insets use 8dp and the fourth uses 4dp.
        val spaceRecyclerView = resources.getDimensionPixelOffset(R.dimen.dimen_8dp)
        val bottomSpaceRecyclerView = resources.getDimensionPixelOffset(R.dimen.dimen_4dp)

        videosAdapter = VideoListAdapter(
            requireContext(),
            this,
            this,
            folderUri
        ).apply {
            // Scroll state is restored only once the adapter has items, so a saved position is not
            // lost while videos are still loading.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        binding.recyclerView.apply {
            this.layoutManager = layoutManager
            this.setHasFixedSize(true)
            this.addItemDecoration(
                InsetItemDecoration(
                    spaceRecyclerView,
                    spaceRecyclerView,
                    spaceRecyclerView,
                    bottomSpaceRecyclerView
                )
            )
            this.adapter = videosAdapter
        }
    }

    /**
     * Only starting the coroutine is inside the try; an exception thrown inside it is not caught
     * here. For example, with 3 items the message is built with a count of 3.
     */
    private fun deleteItems(array: SparseArray<MediaItem>) {
        try {
            // The progress item stays visible until every selected item has been attempted.
            deleteJob = launch {
                val message = buildDeleteMessage(R.string.delete_video, array.size())
                showProgressItem(message)
                DeleteVideosTask(array, this@VideoFragment).run { launchIn() }
                dismissProgress()
            }
        } catch (e: Exception) {
            dismissProgress()
            deleteJob?.cancel()
        }
    }

    private fun deleteSelectedItems() {
        // A copy: the selection is cleared while the task runs.
        val array = (videosAdapter.getSelectedItems() as SparseArray<MediaItem>).clone()
        // An empty selection does nothing, so no progress item appears.
        if (array.size() > 0) {
            deleteItems(array)
        }
    }

    // Suspends until unFreeze() resumes it
    suspend fun awaitPermissionResult() = suspendCancellableCoroutine<Unit> { cont ->
        pendingContinuation = cont
    }

    /**
     * Clears the field before resuming, so a later result cannot resume the same continuation
     * twice. It does nothing when no coroutine is waiting.
     */
    private fun unFreeze() = pendingContinuation?.also { pendingContinuation = null }?.resume(Unit)

    /**
     * A null sender stores and launches nothing. The fields are set before the launch because the
     * result callback reads them.
     */
    fun requestEditAccess(sender: IntentSender?, uri: Uri, position: Int) {
        sender?.let {
            pendingUri = uri
            pendingPosition = position
            val request = IntentSenderRequest.Builder(sender).build()
            editLauncher.launch(request)
        }
    }

    /**
     * The uri may be null; an OK result then deletes nothing but still resumes the waiting
     * coroutine.
     */
    fun requestDelete(sender: IntentSender?, uri: Uri?, position: Int) {
        sender?.let {
            pendingUri = uri
            pendingPosition = position
            val request = IntentSenderRequest.Builder(sender).build()
            deleteLauncher.launch(request)
        }
    }


    /**
     * Stores the name and position but not a URI, so pendingUri keeps the value from any earlier
     * request.
     */
    fun requestRename(sender: IntentSender?, displayName: String, position: Int) {
        sender?.let {
            pendingDisplayName = displayName
            pendingPosition = position
            val request = IntentSenderRequest.Builder(sender).build()
            renameLauncher.launch(request)
        }
    }

    fun getPendingDisplayName(): String? = pendingDisplayName

    /**
     * Shows the progress bar, loads through the view model and replaces the adapter's list with a
     * mutable copy. The progress calls are skipped when the host is not a MainActivity.
     */
    fun loadVideos() {
        launch {
            (activity as? MainActivity)?.progressBar?.show()
            val videos = viewModel.loadVideos()
            videosAdapter.setVideos((videos as List<MediaItem>).toMutableList())
            (activity as? MainActivity)?.progressBar?.hide()
        }
    }

    private fun shareSelected() {
        val listItems = videosAdapter.getSelectedItems() as SparseArray<MediaItem>

        if (listItems.size() == 0) return

        if (listItems.size() == 1) {
            launch {
                withContext(Dispatchers.IO) {
                    ShareVideoAction(listItems, this@VideoFragment).run { launchIn() }
                }
                this@VideoFragment.finishActionMode()
            }
        } else {
            launch {
                val uriList = try {
                    // The first flowOn moves the URI resolution to IO and the second runs the
                    // EMPTY filter on Default. For example, if 3 items are selected and one
                    // resolves to Uri.EMPTY, 2 are shared. Any exception yields an empty list, so
                    // nothing is shared.
                    listItems.valueIterator().asFlow()
                        .map { item -> item.resolveUri() }
                        .flowOn(Dispatchers.IO)
                        .filter { uri -> uri != Uri.EMPTY }
                        .flowOn(Dispatchers.Default)
                        .toList()
                } catch (e: Exception) {
                    emptyList()
                }

                if (uriList.isNotEmpty()) {
                    MediaFileHelper.shareMultiple(requireContext(), ArrayList(uriList), "video/*")
                }

                finishActionMode()
            }
        }
    }

    private fun showDeleteConfirm() {
        // The count is placed directly before the string resource with no separator in between.
        // Cancel ends the action mode and OK deletes the selection.
        dialogBuilder()
            .setMessage("${videosAdapter.getSelectedItems().size()}${getString(R.string.delete_videos_message)}")
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                finishActionMode()
                dialog.dismiss()
            }
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                deleteSelectedItems()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * The title is the count, a space, then the selected string. The cast to AppCompatActivity
     * throws if the host is not one.
     */
    override fun onSelectionChanged() {
        if (videosAdapter.getSelectedItems().size() != 0) {
            // The action mode is started on the first selection and reused after that. An empty
            // selection ends it through finishActionMode().
            if (actionMode == null) {
                actionMode = (activity as AppCompatActivity).startSupportActionMode(this)
            }
            actionMode?.let {
                it.title =
                    "${videosAdapter.getSelectedItems().size()} ${getString(R.string.selected)}"
            }
        } else {
            finishActionMode()
        }
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Menu creation is left entirely to the base fragment.
        return super.onCreateActionMode(mode, menu)
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_check_all -> {
                videosAdapter.toggleSelectAll()
                true
            }
            R.id.action_delete -> {
                showDeleteConfirm()
                true
            }
            R.id.action_share -> {
                shareSelected()
                true
            }
            else -> false
        }
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Returning false tells the framework the menu was not changed.
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Hands the base a block that clears the adapter's selection when the action mode is torn
        // down.
        onActionModeDestroyed {
            videosAdapter.clearSelection()
        }
    }

}
