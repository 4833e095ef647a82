/*
 * Fills one video list row. It first starts a Glide thumbnail load for the item's location. It
 * then reads width, height and duration with MediaMetadataRetriever on the IO dispatcher. Back on
 * the caller's context, it writes name, duration, resolution and size into the row's text views.
 * Any failure in the metadata step leaves every text view untouched.
 */
package app.media

import android.media.MediaMetadataRetriever
import android.text.format.Formatter
import app.glide.GlideHelper
import app.media2.AppUtils
import kotlinx.coroutines.Dispatchers
import app.media2.ContextExtensionsKt.setTextOrEmpty
import com.profre.android.screenrecorder.R
import kotlinx.coroutines.withContext
import app.media.model.ContentMediaItem
import app.media.model.FileMediaItem
import app.media.model.MediaItem
import app.media.model.MediaStoreItem

class BindMetadataCoroutine(private val viewHolder: VideoItemViewHolder, private val mediaItem:MediaItem) {
    suspend operator fun invoke() {
        val context = VideoItemViewHolder.getBinding(viewHolder).root.context
        // File items give a plain path string and the other kinds give a Uri, so the when yields a
        // common supertype that is handed to loadObject untyped.
        val uri = when (mediaItem) {
            is FileMediaItem -> mediaItem.file.path
            is MediaStoreItem -> {
                mediaItem.record.uri
            }
            else -> {
                (mediaItem as ContentMediaItem).documentFile.uri
            }
    }
        .also {
            // The thumbnail request is issued before the suspending metadata read, so the image
            // does not wait for extraction.
            GlideHelper.getRequests(context)
                .loadObject(it)
                .apply(VideoItemViewHolder.getAdapter(viewHolder).thumbnailOptions)
                .into(VideoItemViewHolder.getBinding(viewHolder).videoThumbnail)
        }
        val videoInfo = withContext(Dispatchers.IO) {
            // Declared nullable outside the try so that finally can release it; it stays null if
            // the constructor throws.
            var retriever: MediaMetadataRetriever? = null
            try {
                retriever = MediaMetadataRetriever()
                // Paths are read directly, while store and document items need the context to
                // resolve their content Uri.
                when (mediaItem) {
                    is FileMediaItem -> {
                        val path = mediaItem.file.path
                        retriever.setDataSource(path)
                    }
                    is MediaStoreItem -> {
                        val uri = mediaItem.record.uri
                        retriever.setDataSource(context, uri)
                    }
                    is ContentMediaItem -> {
                        val uri = mediaItem.documentFile.uri
                        retriever.setDataSource(context, uri)
                    }
                }
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                val videoDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // A failure to format the size falls back to the literal "0" rather than
                // discarding the rest of the row's metadata.
                val videoSize = try {
                    Formatter.formatFileSize(context, mediaItem.size)
                } catch (e: Exception) {
                    "0"
                }

                // Resolution is built as width x height, so 1920 and 1080 give "1920x1080"; the
                // duration stays the raw millisecond string from the retriever.
                VideoInfo("${width}x$height", videoSize, videoDuration, mediaItem.fileName)
            } catch (e: Exception) {
                // Any error from the source or from extraction yields null, which skips all text
                // updates below.
                null
            } finally {
                retriever?.release()
            }
        }
        if (videoInfo != null) {
            val (resolution, videoSize, fileDuration, fileName) = videoInfo
            setTextOrEmpty(VideoItemViewHolder.getBinding(viewHolder).txtRecordTime, fileName)
            // Duration is shown only when the retriever returned a non-empty value; it is parsed
            // with toLong, so "65000" is 65000 ms, and then passed to formatDuration.
            fileDuration?.also { duration ->
                if (duration.isNotEmpty()) {
                    setTextOrEmpty(VideoItemViewHolder.getBinding(viewHolder).txtVideoDuration, context.getString(R.string.duration) + AppUtils.INSTANCE.formatDuration(duration.toLong()))
                }
            }
            setTextOrEmpty(VideoItemViewHolder.getBinding(viewHolder).txtVideoResolution, context.getString(R.string.resolution) + resolution)
            setTextOrEmpty(VideoItemViewHolder.getBinding(viewHolder).txtVideoSize, context.getString(R.string.size) + videoSize)
        }
    }
}
