/*
 * Records microphone or app playback audio and encodes it to AAC with a MediaCodec, passing
 * encoded buffers and format changes to the RecorderCallback. prepare() must run first. It sizes
 * the buffer, builds the format, starts the encoder and opens the AudioRecord, in that order
 * because each step reads the one before it. startCaptureJob() then runs two coroutines on the IO
 * dispatcher that share the encoder: one feeds it PCM input and one drains its encoded output.
 * stop() asks the input loop to queue end-of-stream, waits for both loops to finish, then releases
 * the encoder and recorder.
 */
package app.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioPlaybackCaptureConfiguration
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaRecorder.AudioSource
import android.media.projection.MediaProjection
import androidx.core.content.ContextCompat
import app.media2.MediaFileHelper
import app.media2.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.concurrent.CancellationException

class AudioCapture(
        private val context: Context,
        appSettings: SettingsStore, sourceType: Int, private val callback: RecorderCallback,
        private val coroutineScope: CoroutineScope, private val mediaProjection: MediaProjection?
) {

    companion object {
        /**
         * The AudioRecord buffer is this many times the platform minimum, so a minimum of 3840
         * bytes gives a 7680-byte buffer.
         */
        private const val BUFFER_ADDITION = 2
    }

    /**
     * One BufferInfo is reused for every output dequeue, including the one passed to
     * onAudioEncoded, so its values are overwritten on the next loop pass.
     */
    private val encodeBufferInfo = MediaCodec.BufferInfo()
    /**
     * This is read on each access, so it follows the audio mode at that moment:
     * VOICE_COMMUNICATION during a call or communication session, otherwise MIC.
     */
    private val audioSourceType: Int get() = ContextCompat.getSystemService(context, AudioManager::class.java)!!.run {
        when (mode) {
            AudioManager.MODE_IN_CALL, AudioManager.MODE_IN_COMMUNICATION -> {
                AudioSource.VOICE_COMMUNICATION
            }
            else -> {
                AudioSource.MIC
            }
        }
    }

    /**
     * This is fixed at construction from sourceType. 0 follows the current audio mode, 1 prefers
     * UNPROCESSED, 2 prefers VOICE_PERFORMANCE, and any other value selects playback capture,
     * marked by -1 and tested in createAudioRecord.
     */
    private val audioSource = when (sourceType) {
        0 -> {
            audioSourceType
        }
        1 -> {
            if (MediaFileHelper.isAtLeastNougat()) {
                val supportUnProcessed = (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                        .getProperty(AudioManager.PROPERTY_SUPPORT_AUDIO_SOURCE_UNPROCESSED)
                // UNPROCESSED is used only when the device reports a non-empty value for the
                // support property; a null or empty value falls back to VOICE_RECOGNITION.
                if (!supportUnProcessed.isNullOrEmpty()) AudioSource.UNPROCESSED else AudioSource.VOICE_RECOGNITION
            } else {
                AudioSource.VOICE_RECOGNITION
            }
        }
        2 -> {
            // VOICE_PERFORMANCE exists only from Q, so older devices fall back to the mode-based
            // choice.
            if (MediaFileHelper.isAtLeastQ()) AudioSource.VOICE_PERFORMANCE else audioSourceType
        }
        else -> {
            -1 // Internal audio, captured through the media projection on Android Q and above
        }
    }

    /**
     * A setting of 0 gives 48000 Hz, and any other value gives 44100 Hz.
     */
    private val sampleRate = if (appSettings.audioSampleRate == 0) 48000 else 44100
    private val channelMask = if (appSettings.audioChannel == 0) AudioFormat.CHANNEL_IN_MONO else AudioFormat.CHANNEL_IN_STEREO
    private val channelCount = if (appSettings.audioChannel == 0) 1 else 2
    private val mimeType = MediaFormat.MIMETYPE_AUDIO_AAC
    private val aacProfile = when (appSettings.audioEncoder) {
        0 -> {
            MediaCodecInfo.CodecProfileLevel.AACObjectLC
        }
        1 -> {
            MediaCodecInfo.CodecProfileLevel.AACObjectELD
        }
        2 -> {
            MediaCodecInfo.CodecProfileLevel.AACObjectHE
        }
        else -> { // Default
            MediaCodecInfo.CodecProfileLevel.AACObjectMain
        }
    }
    /**
     * The setting is in kilobits, so 128 gives 128000 bits per second.
     */
    private val bitrate = appSettings.qualitySound * 1000

    private var audioRecord: AudioRecord? = null
    var codec: MediaCodec? = null

    private var bufferSize = 0
    private var format: MediaFormat? = null
    /**
     * isRecording is written by the launched job and stop() and read by the IO loops on other
     * threads, so it is volatile.
     */
    @Volatile
    private var isRecording = false
    private var recordingJob: Job? = null
    /**
     * This is set only by stop(). When the input loop sees it, that loop queues its next buffer
     * with end-of-stream and stops feeding.
     */
    @Volatile
    private var isStarted = false

    private fun createMediaFormat(): MediaFormat {
        val format = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount)
        format.run {
            setInteger(MediaFormat.KEY_AAC_PROFILE, aacProfile)
            setInteger(MediaFormat.KEY_CHANNEL_MASK, channelMask)
            setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
            setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount)
        }
        return format
    }

    private fun createAudioRecord(): AudioRecord? {
        return try {
            // A non-negative source opens a plain recorder. bufferSize must already be set by
            // prepare(), and an argument the platform rejects with IllegalArgumentException is
            // caught below and yields null.
            val record = if (audioSource != -1) {
                AudioRecord(audioSource, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT, bufferSize * BUFFER_ADDITION)
            } else if (MediaFileHelper.isAtLeastQ()) {
                // Playback capture needs a non-null media projection and picks up only audio
                // tagged with unknown, media or game usage.
                val configuration = AudioPlaybackCaptureConfiguration.Builder(mediaProjection!!)
                        .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                        .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                        .addMatchingUsage(AudioAttributes.USAGE_GAME)
                        .build()
                AudioRecord.Builder().setAudioPlaybackCaptureConfig(configuration)
                        .setAudioFormat(AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(sampleRate).setChannelMask(channelMask).build())
                        .setBufferSizeInBytes(bufferSize * BUFFER_ADDITION).build()
            } else {
                // Below Q no recorder is made, so hasRecord() is false and startCaptureJob does
                // nothing.
                null
            }
            record?.let {
                /**
                 * A recorder that failed to initialize is released at once so its native resources
                 * are freed, and null is returned as for any other failure.
                 */
                if (it.state != AudioRecord.STATE_INITIALIZED) {
                    it.release()
                    null
                } else {
                    it
                }
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            null
        }
    }

    private fun createMediaCodec(): MediaCodec {
        try {
            return MediaCodec.createEncoderByType(mimeType).apply {
                try {
                    // This depends on format having been set by prepare(), and it starts the
                    // encoder, so a codec returned from here is already running.
                    configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                    start()
                } catch (e: RuntimeException) {
                    // A rejected format still leaves a native encoder to release.
                    release()
                    throw e
                }
            }
        } catch (e: IOException) {
            // IOException from creating the encoder is rethrown unchecked, so prepare() fails
            // before the recorder is opened.
            throw RuntimeException("Error createMediaCodec() -> $e")
        }
    }

    /**
     * Drains encoded output until the end-of-stream flag comes back or isRecording is cleared. A
     * negative index other than format-changed, such as try-again-later after the 10 ms wait, just
     * repeats the loop.
     */
    private suspend fun startRecordingSuspend() {
        withContext(Dispatchers.IO) {
            val mediaCodec = codec ?: return@withContext
            // Drain the encoder until the end of stream arrives
            while (isRecording) {
                val outputIndex = mediaCodec.dequeueOutputBuffer(encodeBufferInfo, 10_000L)
                if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    callback.onAudioFormatChanged(mediaCodec.outputFormat)
                } else if (outputIndex >= 0) {
                    val outputBuffer = mediaCodec.getOutputBuffer(outputIndex)
                    // Empty and codec-config buffers are not passed on; for AAC the codec-specific
                    // data is also carried in the output format reported above.
                    // The callback releases the buffers it is given.
                    if (outputBuffer != null && encodeBufferInfo.size > 0
                            && (encodeBufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        callback.onAudioEncoded(outputBuffer, encodeBufferInfo, outputIndex)
                    } else {
                        mediaCodec.releaseOutputBuffer(outputIndex, false)
                    }
                    // The end-of-stream buffer is the one the input loop queues after stop(), so
                    // reaching it means the earlier input has been encoded.
                    if ((encodeBufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break
                    }
                }
            }
        }
    }

    /**
     * Runs for the whole capture, feeding PCM from the recorder into the encoder, and ends by
     * queuing end-of-stream once isStarted is set.
     */
    private suspend fun stopRecordingSuspend() {
        withContext(Dispatchers.IO) {
            val record = audioRecord ?: return@withContext
            val mediaCodec = codec ?: return@withContext
            // Feed recorded audio to the encoder until a stop is requested
            while (isRecording) {
                val inputIndex = mediaCodec.dequeueInputBuffer(10_000L)
                if (inputIndex < 0) continue
                val inputBuffer = mediaCodec.getInputBuffer(inputIndex) ?: continue
                // clear() resets position and limit, so remaining() is the full capacity and the
                // read fills the buffer from the start.
                inputBuffer.clear()
                // read() returns a negative error code on failure; clamping it to 0 queues an
                // empty buffer instead of handing the encoder a negative size.
                val length = record.read(inputBuffer, inputBuffer.remaining()).coerceAtLeast(0)
                // Timestamps are monotonic microseconds, so a nanoTime of 5_000_000_000 gives
                // 5_000_000.
                val presentationTimeUs = System.nanoTime() / 1000
                if (isStarted) {
                    // The final buffer still carries the data just read, flagged as end of stream,
                    // and nothing more is queued after it.
                    mediaCodec.queueInputBuffer(inputIndex, 0, length, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    break
                }
                mediaCodec.queueInputBuffer(inputIndex, 0, length, presentationTimeUs, 0)
            }
        }
    }

    /**
     * Order matters here: the buffer size feeds createAudioRecord and the format feeds
     * createMediaCodec. If the encoder fails, the recorder is never opened; if the recorder fails,
     * audioRecord stays null.
     */
    fun prepare() {
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT)
        format = createMediaFormat()
        codec = createMediaCodec()
        audioRecord = createAudioRecord()
    }

    /**
     * The stop is flagged first and isRecording stays true during the join, so the input loop can
     * queue end-of-stream and the output loop can drain to it. Only after the join does this clear
     * isRecording and release the encoder and recorder.
     */
    suspend fun stop() {
        isStarted = true

        try {
            // If the calling coroutine is cancelled while waiting, the exception is swallowed and
            // shutdown still releases the encoder and recorder.
            recordingJob?.takeIf { it.isActive }?.join()
        } catch (e: CancellationException) {
        }

        isRecording = false

        // Setting codec and audioRecord to null afterwards makes a second stop() skip these
        // releases.
        codec?.run {
            stop()
            release()
            codec = null
        }

        audioRecord?.run {
            stop()
            release()
            audioRecord = null
        }
    }

    /**
     * This is true from a prepare() that opened a recorder until stop() releases it.
     */
    fun hasRecord(): Boolean = audioRecord != null

    fun startCaptureJob() {
        // Only start capture if the audio record was created
        audioRecord ?: return

        // isRecording is set and recording started before the loops launch, so neither loop exits
        // on its first check. As children of this job, both must finish before the join in stop()
        // returns.
        recordingJob = coroutineScope.launch {
            isRecording = true
            audioRecord?.startRecording()
            launch { startRecordingSuspend() }
            launch { stopRecordingSuspend() }
        }
    }
}
