package app.media

import android.net.Uri
import app.model.MediaItem

class LoadItemsCoroutine(private val thisArg: VideoListViewModel) {

	/**
	 * sourceType 0 loads videos from the stored path. Any other value uses the stored URI, which
	 * is null when none is saved.
	 */
	suspend operator fun invoke(): List<MediaItem> = when (thisArg.appSettings.sourceType) {
		0 -> thisArg.loadPathVideos(thisArg.appSettings.videoPath)
		else -> thisArg.loadUriVideos(thisArg.appSettings.videoUri?.let { Uri.parse(it) })
	}

}
