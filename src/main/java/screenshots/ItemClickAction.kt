/*
 * Opens a tapped screenshot in an image viewer. The holder's media item is resolved to a uri on
 * the IO dispatcher and, when one exists, passed with the tile view's context to the media helper.
 */
package screenshots

import android.net.Uri
import android.view.View
import app.media2.MediaFileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A tap on a screenshot tile: opens the image in a viewer. */
class ItemClickAction(private val holder: ScreenshotViewHolder, private val view: View) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            val uri = ScreenshotViewHolder.getMediaItem(holder).resolveUri()
            // Uri.EMPTY means the item has no URI to open, so nothing is launched.
            if (uri != Uri.EMPTY) {
                MediaFileHelper.openImage(view.context, uri)
            }
        }
    }
}
