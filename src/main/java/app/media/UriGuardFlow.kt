package app.media

import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes every URI on to the wrapped collector except [Uri.EMPTY].
 */
class UriGuardFlow(private val upstream: FlowCollector<Uri?>) : FlowCollector<Uri?> {

    override suspend fun emit(value: Uri?) {
        // Null passes through; only Uri.EMPTY is dropped.
        if (value != Uri.EMPTY) {
            upstream.emit(value)
        }
    }
}
