/*
 * Opens TrimVideoActivity for the holder's video. The URI is resolved through
 * ResolveMediaUriCoroutine on Dispatchers.IO and then passed as a string extra together with an
 * ads flag. invoke() runs invokeTyped inside its own coroutineScope.
 */
package app.media

import android.content.Intent
import android.net.Uri
import com.drareren.screenrecorder.tasktrimvideo.TrimVideoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal class TrimVideoCoroutine(
    private val host: VideoItemViewHolder,
    private val context: android.content.Context
) {
    suspend operator fun invoke() = coroutineScope { invokeTyped(this) }

    suspend fun invokeTyped(scope: CoroutineScope) {
        // The lookup runs on Dispatchers.IO. startActivity below runs back in the caller's
        // context.
        val uri = withContext(Dispatchers.IO) {
            ResolveMediaUriCoroutine(host).invokeTyped(this)
        }

        // Both null and Uri.EMPTY mean there is no usable video, so no activity is started.
        if (uri != null && uri != Uri.EMPTY) {
            val intent = Intent(context, TrimVideoActivity::class.java)
            intent.putExtra("com.example.screenrecorder.TRIM_VIDEO_URI", uri.toString())
            intent.putExtra("EXTRA_ALLOW_SHOW_ADS", true)
            context.startActivity(intent)
        }
    }
}
