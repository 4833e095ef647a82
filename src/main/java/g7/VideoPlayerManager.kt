/*
 * Shared preview player for the trim screen. initialize builds an ExoPlayer and attaches it to the
 * PlayerView without controls. It wires tap-to-toggle on the wrapper and reports the duration to
 * the listener and play state to the activity; release undoes all of this. A main-looper Handler
 * reposts a position runnable every 500 ms only while playing, restarted from the isPlaying
 * callback. getInstance always returns one lazily built object, so the player and listener fields
 * are shared by every caller.
 */
package g7

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.drareren.screenrecorder.tasktrimvideo.TrimVideoActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

/**
 * The one preview player (ExoPlayer 2) of the trimmer. A tap on the wrapper plays or pauses; the
 * play icon shows while paused; the position goes to the listener every half second while playing.
 */
class VideoPlayerManager private constructor() {

    private var player: ExoPlayer? = null
    private var listener: PlayerListener? = null
    private val handler = Handler(Looper.getMainLooper())

    private val positionUpdate = object : Runnable {
        override fun run() {
            val exoPlayer = player ?: return
            // Positions are reported in whole seconds, e.g. 2_750 ms gives 2; the runnable stops
            // reposting once playback stops or the player is released.
            listener?.onPositionChanged(exoPlayer.currentPosition / 1000)
            if (exoPlayer.isPlaying) handler.postDelayed(this, 500)
        }
    }

    fun initialize(context: Context, activity: TrimVideoActivity, playerView: PlayerView,
                   wrapper: FrameLayout, uri: Uri, listener: PlayerListener) {
        this.listener = listener
        val exoPlayer = ExoPlayer.Builder(context).build()
        player = exoPlayer
        playerView.useController = false
        playerView.player = exoPlayer
        exoPlayer.addListener(object : Player.Listener {
            // Per-player flag, so the duration is sent on the first READY only and not after later
            // buffering returns to READY.
            private var durationSent = false

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY && !durationSent) {
                    durationSent = true
                    listener.onDurationReady(exoPlayer.duration)
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                activity.setPlayIconVisible(!isPlaying)
                // Removing before posting keeps at most one copy of the runnable queued when
                // playing toggles quickly.
                handler.removeCallbacks(positionUpdate)
                if (isPlaying) handler.post(positionUpdate)
            }
        })
        wrapper.setOnClickListener {
            if (exoPlayer.isPlaying) {
                exoPlayer.pause()
            } else {
                // After playback has ended, a tap restarts from 0 instead of playing at the end
                // position.
                if (exoPlayer.playbackState == Player.STATE_ENDED) exoPlayer.seekTo(0)
                exoPlayer.play()
            }
        }
        exoPlayer.setMediaItem(MediaItem.fromUri(uri))
        exoPlayer.prepare()
    }

    fun isPlaying() = player?.isPlaying == true

    fun pause() {
        player?.pause()
    }

    /** [positionMs] in milliseconds. */
    fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    fun release() {
        handler.removeCallbacks(positionUpdate)
        player?.release()
        player = null
        listener = null
    }

    companion object {
        private val shared by lazy { VideoPlayerManager() }

        @JvmStatic
        fun getInstance(): VideoPlayerManager = shared
    }
}
