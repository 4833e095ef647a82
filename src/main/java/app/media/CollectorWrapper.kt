/*
 * Adapts a Uri collector to accept media items, emitting each item's resolved Uri to the wrapped
 * collector.
 */
package app.media

import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector
import app.media.model.MediaItem

internal class CollectorWrapper(private val delegate: FlowCollector<Uri>) : FlowCollector<MediaItem> {

    override suspend fun emit(value: MediaItem) {
        delegate.emit(value.resolveUri())
    }

}
