/*
 * Names the coroutine dispatchers the app uses: IO and background both map to Dispatchers.IO, and
 * main maps to Dispatchers.Main.
 */
package app.media2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the app runs its work on; the top-level functions below are the Kotlin forms. */
object AppDispatchers {

    /**
     * A getter, so the dispatcher is read on each access rather than stored.
     */
    @JvmStatic
    val IO: CoroutineDispatcher get() = Dispatchers.IO

    @JvmStatic
    fun background(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun main(): CoroutineDispatcher = Dispatchers.Main
}

fun ioDispatcher(): CoroutineDispatcher = AppDispatchers.IO

fun backgroundDispatcher(): CoroutineDispatcher = AppDispatchers.background()

fun mainDispatcher(): CoroutineDispatcher = AppDispatchers.main()
