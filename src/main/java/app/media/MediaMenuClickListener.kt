/*
 * Handles the popup menu of a video row. Delete and rename open dialogs, while share, edit and
 * trim launch coroutines through the row's fragment. Every action gets its context, item and
 * fragment through VideoItemViewHolder's static accessors. A confirmed delete runs on the IO
 * dispatcher and asks for edit access when a recoverable security error is raised. The row is
 * removed from the adapter only when the delete succeeds.
 */
package app.media

import android.app.RecoverableSecurityException
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.PopupMenu
import kotlinx.coroutines.Dispatchers
import app.media2.MediaFileHelper
import app.media2.createDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.profre.android.screenrecorder.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.model.FileMediaItem
import app.media.model.MediaStoreItem
import java.io.File

class MediaMenuClickListener(private val viewHolder: VideoItemViewHolder) : PopupMenu.OnMenuItemClickListener {
    /**
     * The message quotes the text currently in txtRecordTime, which binding fills with the file
     * name; OK hands off to confirmDelete.
     */
    private fun showDeleteDialog() {
        val context = VideoItemViewHolder.getBinding(viewHolder).root.context
        val dialogBuilder = context.createDialogBuilder()
            .withTitle(R.string.delete_video)
            .withMessage(context.getString(R.string.delete_message, VideoItemViewHolder.getBinding(viewHolder).txtRecordTime.text))
            .setNegativeButton(android.R.string.cancel, null)
        dialogBuilder.setPositiveButton(android.R.string.ok) { dialog, which ->
            confirmDelete(viewHolder, dialog, which)
        }
        dialogBuilder.show()
    }

    /**
     * Returns true only for ids handled with an early return, and PopupMenu treats false as a
     * click that was not consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val context = VideoItemViewHolder.getBinding(viewHolder).root.context
        when (item.itemId) {
            R.id.action_delete -> {
                showDeleteDialog()
                return true
            }
            R.id.action_rename -> {
                val inflater = LayoutInflater.from(context)
                // Inflated without a parent because the dialog attaches the layout through
                // setView.
                val renameLayout = inflater.inflate(R.layout.rename_file_layout, null, false)
                val editDisplayName = renameLayout.findViewById<TextInputEditText>(R.id.editDisplayName)

                // With a null name the field starts empty and no keyboard is requested.
                VideoItemViewHolder.getMediaItem(viewHolder).fileName?.let { displayName ->

                    editDisplayName.setText(displayName)
                    // Selects the base name up to the first dot, so typing replaces it and keeps
                    // the rest. For example, "clip.final.mp4" selects 0..4, which is "clip", and a
                    // name without a dot is selected whole.
                    editDisplayName.setSelection(0, displayName.indexOf(".").takeIf { it >= 0 } ?: displayName.length)

                    // Posted so that focus and the soft keyboard are requested on a later pass,
                    // after the view is attached to the dialog.
                    editDisplayName.post { focusAndShowKeyboard(editDisplayName, context) }
                }
                val renameDialogBuilder = context.createDialogBuilder()
                    .withTitle(R.string.rename)
                    .setPositiveButton(android.R.string.ok) { dialog, which ->
                        confirmRename(viewHolder, editDisplayName, context, this, dialog, which)
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .setView(renameLayout)

                renameDialogBuilder.show()

            }
            R.id.action_share -> {
                VideoItemViewHolder.getVideoFragment(viewHolder).launch {
                    LaunchShareCoroutine(viewHolder, context).invokeTyped(this)
                }
                return true
            }

            R.id.action_edit_in -> {
                VideoItemViewHolder.getVideoFragment(viewHolder).launch {
                    EditVideoCoroutine(context, viewHolder).invokeTyped(this)
                }
            }
            R.id.action_trim -> {
                VideoItemViewHolder.getVideoFragment(viewHolder).launch {
                    TrimVideoCoroutine(viewHolder, context).invokeTyped(this)
                }
                return true

            }

        }
        // Reached by ids that have no branch, and by rename and edit, which have no early return.
        return false
    }

    companion object {

        /**
         * Swaps the last path segment for newName, so "/sdcard/Movies/a.mp4" with "b.mp4" gives
         * "/sdcard/Movies/b.mp4". A path without a slash becomes the fallback string instead.
         */
        fun buildRenamedFile(listener: MediaMenuClickListener, file: FileMediaItem, newName: String): File {
            return listener.let { _ ->

                file.file.path.replaceAfterLast("/", newName, "Error change file name").let { newPath -> File(newPath) }
            }
        }
        /**
         * Focus is requested first because showSoftInput targets the focused view; SHOW_IMPLICIT
         * marks the request as not forced by the user.
         */
        private fun focusAndShowKeyboard(editDisplayName: TextInputEditText, context: Context) {
            editDisplayName.requestFocus()
            val mgr = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mgr.showSoftInput(editDisplayName, InputMethodManager.SHOW_IMPLICIT)
        }

        /**
         * Runs only after OK is pressed, handing the edit field, holder, context and listener to
         * RenameInputCoroutine through the fragment.
         */
        private fun confirmRename(holder: VideoItemViewHolder, editDisplayName: TextInputEditText, context: Context, clickListener: MediaMenuClickListener, dialog: DialogInterface, which: Int) {
            VideoItemViewHolder.getVideoFragment(holder).launch {
                RenameInputCoroutine(editDisplayName, holder, context, clickListener).invokeTyped(this)
            }
        }

        private fun confirmDelete(holder: VideoItemViewHolder, dialog: DialogInterface, which: Int) {
            VideoItemViewHolder.getVideoFragment(holder).launch {
                // Deletion runs on IO. Items with a MediaStoreItem are deleted by URI; other
                // items go through deleteDocument with a request built from holder.uri.
                val isDeleted = try {
                    withContext(Dispatchers.IO) {
                        // The item is read when the user confirms, so it reflects whatever the
                        // holder is bound to at that moment.
                        when (val item = VideoItemViewHolder.getMediaItem(holder)) {
                            is MediaStoreItem -> {
                                val uri = item.resolveUri()
                                MediaFileHelper.deleteUri(uri)
                            }
                            else -> MediaFileHelper.deleteDocument(item.toRequest(VideoItemViewHolder.getUri(holder)))
                        }
                    }
                } catch (securityException: SecurityException) {
                    // On newer Android versions the user has to grant access to the item first
                    if (MediaFileHelper.isAtLeastQ()) {
                        // A plain SecurityException is rethrown, since only the recoverable kind
                        // carries an intent the user can act on.
                        val recoverableSecurityException = securityException as? RecoverableSecurityException
                            ?: throw securityException

                        // Starts the system access prompt through the fragment, passing the item's
                        // Uri and the row position; this attempt still returns false, so the row
                        // stays.
                        VideoItemViewHolder.getVideoFragment(holder).requestEditAccess(
                            recoverableSecurityException.userAction.actionIntent.intentSender,
                            VideoItemViewHolder.getMediaItem(holder).resolveUri(),
                            holder.position
                        )
                    }
                    // Below Android Q, any SecurityException also ends here as false.
                    false
                }
                if (isDeleted) {
                    // The row is removed only after a successful delete.
                    VideoItemViewHolder.getAdapter(holder).removeVideo(holder.position)
                }
            }
        }
    }
}
