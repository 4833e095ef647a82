package g7

/** What the trim preview hears from [VideoPlayerManager]. */
interface PlayerListener {
    /** The playing position, in whole seconds. */
    fun onPositionChanged(position: Long)

    /** The video's duration, in milliseconds, once the player knows it. */
    fun onDurationReady(duration: Long)
}
