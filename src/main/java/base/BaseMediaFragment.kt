/*
 * Base class for the media list fragments. It is its own CoroutineScope, backed by the fragment's
 * lifecycleScope, so launched work is cancelled when the fragment is destroyed. It keeps at most
 * one progress dialog and one action mode, and clears each reference when that dialog or mode
 * ends. The action mode callbacks inflate the shared action menu and otherwise do nothing.
 */
package base

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.dialog.MaterialAlertBuilder
import app.media2.createDialogBuilder
import app.ui.ProgressDialog
import com.google.android.material.snackbar.Snackbar
import com.profre.android.screenrecorder.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * A media tab: runs its work in the fragment's lifecycle scope, holds the selection action mode
 * and shows the delete progress.
 */
abstract class BaseMediaFragment(@LayoutRes layoutId: Int) : Fragment(layoutId), CoroutineScope, ActionMode.Callback {

    /**
     * The getter reads lifecycleScope on every access instead of storing a context.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    var deleteJob: Job? = null
    var actionMode: ActionMode? = null
    private var progressDialog: AlertDialog? = null

    /**
     * For example, a title of Delete with a count of 3 gives "Delete (3)".
     */
    fun buildDeleteMessage(@StringRes titleRes: Int, count: Int): String = "${getString(titleRes)} ($count)"

    fun showProgressItem(message: String) {
        // Any earlier dialog is dismissed first, so only one is ever held and none is left
        // showing.
        dismissProgress()
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_progress, null, false)
        // Not cancelable, so the dialog stays until dismissProgress runs.
        progressDialog = ProgressDialog.factory.createProgressDialog(requireContext())
            .setTitle(message)
            .setView(view)
            .setCancelable(false)
            .show()
    }

    fun dismissProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun showSnackbar() {
        // view is null once the fragment's view is gone, so the snackbar is skipped then.
        view?.let { Snackbar.make(it, R.string.deleted, Snackbar.LENGTH_SHORT).show() }
    }

    fun dialogBuilder(): MaterialAlertBuilder = requireContext().createDialogBuilder()

    /** Ends the action mode (which clears the selection through onDestroyActionMode). */
    fun finishActionMode() {
        actionMode?.finish()
        // Also cleared here, so the reference is dropped even when no mode was running.
        actionMode = null
    }

    /**
     * Runs the caller's selection clearing first, then forgets the mode.
     */
    fun onActionModeDestroyed(clearSelection: () -> Unit) {
        clearSelection()
        actionMode = null
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.menu_action_mode, menu)
        // Returning true lets the action mode start with this menu.
        return true
    }

    /**
     * False: the menu never needs updating after it is created.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    /**
     * False: no item is handled at this level.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode) {
        actionMode = null
    }
}
