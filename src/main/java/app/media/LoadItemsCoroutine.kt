package app.media

import android.net.Uri
import app.media.model.MediaItem

class LoadItemsCoroutine(private val viewModel: VideoListViewModel) {

	/**
	 * Storage type 0 loads videos from the stored path. Any other value uses the stored URI, which
	 * is null when none is saved.
	 */
	suspend operator fun invoke(): List<MediaItem> = when (VideoListViewModel.getAppSettings(viewModel).locationStorageType) {
		0 -> VideoListViewModel.accessQueryPathVideos(viewModel, VideoListViewModel.getAppSettings(viewModel).videoDirectory) as List<MediaItem>
		else -> VideoListViewModel.accessQueryUriVideos(viewModel, VideoListViewModel.getAppSettings(viewModel).externalStorageUri?.let { Uri.parse(it) }) as List<MediaItem>
	}

}
