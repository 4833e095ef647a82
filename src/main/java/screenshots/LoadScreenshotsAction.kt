/*
 * Loads screenshot items using the view model's settings repository. Storage type 0 loads from the
 * configured directory path; any other type loads from the stored tree uri, parsed when present
 * and null otherwise.
 */
package screenshots

import android.net.Uri
import app.media.model.MediaItem

/** Lists the screenshots from where the storage setting says: storage type 0 the folder (MediaStore on Q+), else the tree. */
class LoadScreenshotsAction(private val viewModel: ScreenshotViewModel) {

    suspend operator fun invoke(): List<MediaItem> {
        val settings = ScreenshotViewModel.accessRepository(viewModel)
        return when (settings.locationStorageType) {
            0 -> ScreenshotViewModel.accessLoadImages(viewModel, settings.videoDirectory) as List<MediaItem>
            else -> ScreenshotViewModel.accessLoadImagesFromUri(viewModel, settings.externalStorageUri?.let { Uri.parse(it) }) as List<MediaItem>
        }
    }
}
