package app.media

import android.net.Uri
import app.media.model.MediaItem

class LoadItemsCoroutine(private val thisArg: VideoListViewModel) {

	/**
	 * Storage type 0 loads videos from the stored path. Any other value uses the stored URI, which
	 * is null when none is saved.
	 */
	suspend operator fun invoke(): List<MediaItem> = when (VideoListViewModel.getAppSettings(thisArg).locationStorageType) {
		0 -> VideoListViewModel.accessQueryPathVideos(thisArg, VideoListViewModel.getAppSettings(thisArg).videoDirectory) as List<MediaItem>
		else -> VideoListViewModel.accessQueryUriVideos(thisArg, VideoListViewModel.getAppSettings(thisArg).externalStorageUri?.let { Uri.parse(it) }) as List<MediaItem>
	}

}
