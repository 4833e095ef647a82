/*
 * Opens a media item in an external viewer. It resolves the item's Uri on the IO dispatcher,
 * builds a view intent through MediaFileHelper and starts it from the row's context.
 */
package app.media

import android.content.ActivityNotFoundException
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import app.media2.MediaFileHelper
import kotlinx.coroutines.withContext
import app.media.model.MediaItem

class LaunchOpenMediaCoroutine(private val mediaItem: MediaItem, private val viewHolder: VideoItemViewHolder) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            val uri = mediaItem.resolveUri()
            // An item whose Uri resolves to Uri.EMPTY launches nothing, and a missing viewer app
            // is swallowed.
            if (uri != Uri.EMPTY) {
                try {
                    val intent = uri.let { mediaUri ->
                        MediaFileHelper.createVideoViewIntent(mediaUri)
                    }

                    VideoItemViewHolder.getBinding(viewHolder).root.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    /* do nothing */
                }
            }
        }
    }

}
