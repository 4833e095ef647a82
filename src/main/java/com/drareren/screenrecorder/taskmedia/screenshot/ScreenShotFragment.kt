/*
 * Fragment that lists saved screenshots in a three-column grid and runs select-all, share and
 * delete on the selection. Lists load through the view model, and load again on each local
 * new-screenshot broadcast while the fragment is started. A delete that needs the user's consent
 * records its uri and tile in launchIntentSender, suspends in awaitUserConfirmationFor, and is
 * resumed by the result launcher. Selection changes start and retitle the action mode, and
 * destroying the action mode clears the adapter's selection.
 */
package com.drareren.screenrecorder.taskmedia.screenshot

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelLazy
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.RecyclerViewBinding
import app.media.model.ActionModeMenuListener
import app.media.model.MediaItem
import app.media2.MediaFileHelper
import app.media2.SettingsStore
import app.ui.GridSpacingItemDecoration
import base.BaseMediaFragment
import com.drareren.screenrecorder.activity.MainActivity
import com.profre.android.screenrecorder.R
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import screenshots.ScreenshotAdapter
import screenshots.ScreenshotViewModel
import screenshots.FragmentProvider
import screenshots.FragmentViewModelStoreProvider
import kotlin.coroutines.resume

/** The screenshots tab: the twin of the videos tab over the saved images. */
class ScreenShotFragment : BaseMediaFragment(R.layout.fragment_screenshots), ActionModeMenuListener {

    internal lateinit var screenShotsAdapter: ScreenshotAdapter

    /**
     * The view model store comes from FragmentViewModelStoreProvider over this fragment; the !!
     * makes a null store fail on first access.
     */
    private val viewModel: ScreenshotViewModel by ViewModelLazy(ScreenshotViewModel::class, { FragmentViewModelStoreProvider(FragmentProvider(this)).invoke()!! }, { defaultViewModelProviderFactory })

    private val settings: SettingsStore by lazy { SettingsStore.getInstance(requireContext()) }

    /**
     * These three fields hold one consent request at a time; a new launchIntentSender overwrites
     * the previous uri and position.
     */
    private var pendingContinuation: CancellableContinuation<Unit>? = null
    private var pendingUri: Uri? = null
    private var pendingPosition = -1

    /** After the user's consent the pending image is deleted and its tile removed. */
    private val deleteLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val uri = pendingUri
                // Deletion runs only on RESULT_OK, and the tile is removed only when tryDeleteUri
                // reports success.
                if (uri != null && MediaFileHelper.tryDeleteUri(uri)) {
                    screenShotsAdapter.removeItem(pendingPosition)
                }
            }
            // Clearing the field before resume means a later result finds no continuation, so none
            // is resumed twice; the waiter resumes even when the user declines.
            pendingContinuation?.also { pendingContinuation = null }?.resume(Unit)
        }

    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadScreenshots()
        }
    }

    /**
     * Registering here and unregistering in onStop means new-screenshot broadcasts are received
     * only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(updateReceiver, IntentFilter("ACTION_UPDATE_NEW_SCREENSHOT"))
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = RecyclerViewBinding.bind(view)
        screenShotsAdapter = ScreenshotAdapter(requireContext(), this, this)
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(SPAN_COUNT, resources.getDimensionPixelOffset(R.dimen.dimen_4dp), true)
        )
        binding.recyclerView.adapter = screenShotsAdapter
        loadScreenshots()
    }

    fun loadScreenshots() {
        // The progress bar is shown only when the host is MainActivity; the loaded list is copied
        // into a mutable list for the adapter.
        launch {
            (activity as? MainActivity)?.progressBar?.show()
            screenShotsAdapter.setItems((viewModel.loadScreenshots() as List<MediaItem>).toMutableList())
            (activity as? MainActivity)?.progressBar?.hide()
        }
    }

    fun launchIntentSender(sender: IntentSender, uri: Uri, position: Int) {
        pendingUri = uri
        pendingPosition = position
        deleteLauncher.launch(IntentSenderRequest.Builder(sender).build())
    }

    /**
     * Suspends the caller until deleteLauncher delivers a result, whatever its code.
     */
    suspend fun awaitUserConfirmationFor() = suspendCancellableCoroutine<Unit> { pendingContinuation = it }

    fun getSaveFolderUriOf(): Uri? = settings.getExternalStorageUri()?.toUri()

    fun dismissProgressDialog() = dismissProgress()

    private fun selectedItems() = screenShotsAdapter.getSelectedItems() as SparseArray<MediaItem>

    private fun deleteSelected() {
        // A copy: the selection is cleared while the task runs.
        val array = selectedItems().clone()
        // An empty selection starts no job and shows no progress.
        if (array.size() == 0) return
        deleteJob = launch {
            showProgressItem(buildDeleteMessage(R.string.delete_screenshot, array.size()))
            DeleteScreenShotsTask(array, this@ScreenShotFragment).run { launchIn() }
            // Progress is dismissed and the action mode ended only after the task's launchIn
            // returns.
            dismissProgress()
            finishActionMode()
        }
    }

    private fun shareSelected() {
        val items = selectedItems()
        if (items.size() == 0) return
        launch {
            // One item is shared through ShareScreenShotImage on the IO dispatcher; several are
            // resolved to uris on IO and shared together after switching back.
            if (items.size() == 1) {
                withContext(Dispatchers.IO) {
                    ShareScreenShotImage(items, this@ScreenShotFragment).run { launchIn() }
                }
            } else {
                val uris = withContext(Dispatchers.IO) {
                    val list = ArrayList<Uri>()
                    for (index in 0 until items.size()) {
                        val uri = items.valueAt(index).resolveUri()
                        // Items resolving to Uri.EMPTY are dropped; if none remain nothing is
                        // shared, but the action mode still ends.
                        if (uri != Uri.EMPTY) list.add(uri)
                    }
                    list
                }
                if (uris.isNotEmpty()) {
                    MediaFileHelper.shareMultiple(requireContext(), uris, "image/*")
                }
            }
            finishActionMode()
        }
    }

    private fun showDeleteConfirm() {
        // The selected count is prefixed to the localized text, e.g. 3 gives "3" followed by the
        // message; cancel ends the action mode without deleting.
        dialogBuilder()
            .setMessage("${selectedItems().size()}${getString(R.string.delete_screenshots_message)}")
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                finishActionMode()
                dialog.dismiss()
            }
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                deleteSelected()
                dialog.dismiss()
            }
            .show()
    }

    override fun onSelectionChanged() {
        if (selectedItems().size() != 0) {
            if (actionMode == null) {
                // The action mode starts once, on the first selection; later changes only retitle
                // it, e.g. "2 " plus the selected string.
                actionMode = (activity as AppCompatActivity).startSupportActionMode(this)
            }
            actionMode?.title = "${selectedItems().size()} ${getString(R.string.selected)}"
        } else {
            // Deselecting the last tile ends the action mode.
            finishActionMode()
        }
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_check_all -> {
                screenShotsAdapter.toggleSelectAll()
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

    override fun onDestroyActionMode(mode: ActionMode) {
        onActionModeDestroyed {
            screenShotsAdapter.clearSelection()
        }
    }

    private companion object {
        const val SPAN_COUNT = 3
    }
}
