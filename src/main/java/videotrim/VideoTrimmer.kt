/*
 * Copies a time slice of a video into a new MP4 without re-encoding. A MediaExtractor reads the
 * compressed samples of the video and audio tracks, and a MediaMuxer writes them with timestamps
 * shifted to start at zero. All tracks are registered before the muxer starts, and one interleaved
 * loop copies samples until the end time or the end of stream. Both objects are released in nested
 * finally blocks, even when the copy throws or the coroutine is cancelled.
 */
package videotrim

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Build
import kotlinx.coroutines.ensureActive
import java.io.File
import java.io.FileDescriptor
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext

/** The trimmer's copy: the samples between two times of a video, into a new MP4. */
object VideoTrimmer {

    /**
     * Reads [videoInputFD] when given, else [videoInputFile]; writes [videoOutputFD] when given (API
     * 26+), else [videoOutputFile]. Times in milliseconds.
     */
    suspend fun trimVideo(
        videoInputFile: File,
        videoInputFD: FileDescriptor?,
        videoOutputFile: File?,
        videoOutputFD: FileDescriptor?,
        startVideoTimeMs: Long,
        endVideoTimeMs: Long
    ) {
        // Copy the samples between the start and the end into the output container
        val extractor = MediaExtractor()
        try {
            if (videoInputFD != null) {
                extractor.setDataSource(videoInputFD)
            } else {
                extractor.setDataSource(videoInputFile.absolutePath)
            }

            // The FileDescriptor constructor of MediaMuxer exists only on API 26+.
            // Below that the muxer writes by path, which needs videoOutputFile.
            val muxer = if (videoOutputFD != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MediaMuxer(videoOutputFD, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            } else {
                // A descriptor passed below API 26 is ignored here, and a null videoOutputFile
                // then throws NullPointerException before any muxing.
                MediaMuxer(videoOutputFile!!.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            }

            try {
                // Maps extractor track numbers to muxer track numbers, which differ when tracks
                // are skipped, e.g. extractor tracks 0 and 2 become muxer tracks 0 and 1.
                val trackIndexes = HashMap<Int, Int>()
                // Used when no track reports its largest sample size
                var bufferSize = 1024 * 1024

                for (track in 0 until extractor.trackCount) {
                    val format = extractor.getTrackFormat(track)
                    val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                    if (mime.startsWith("video/") || mime.startsWith("audio/")) {
                        extractor.selectTrack(track)
                        // Every track must be added before muxer.start(). Only
                        // video and audio tracks are selected, so other tracks are
                        // never read.
                        trackIndexes[track] = muxer.addTrack(format)
                        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                            // readSampleData needs a buffer that holds the largest
                            // sample. It starts at 1 MiB and grows to the biggest
                            // KEY_MAX_INPUT_SIZE of any selected track.
                            bufferSize = maxOf(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
                        }
                    }
                }

                // The range comes in milliseconds, e.g. 90_000 becomes 90_000_000 µs.
                val startUs = TimeUnit.MILLISECONDS.toMicros(startVideoTimeMs)
                val endUs = TimeUnit.MILLISECONDS.toMicros(endVideoTimeMs)
                // Seeking to the previous sync sample makes the output begin on a
                // keyframe, so the clip can start up to one keyframe interval
                // before the start.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                // The sync seek can land before startUs, so every timestamp is
                // shifted by the first sample actually read and the clip starts at
                // 0. Example: a start of 5 s gives startUs 5_000_000; with a keyframe
                // at 4.2 s, firstSampleUs is 4_200_000 and a sample at 4.5 s is
                // written at 300_000. The max with 0 covers sampleTime being -1
                // when no sample is left.
                val firstSampleUs = maxOf(extractor.sampleTime, 0L)

                // One buffer is reused for every sample; each readSampleData overwrites it from
                // position 0.
                val buffer = ByteBuffer.allocate(bufferSize)
                // One BufferInfo is reused; set overwrites the offset, size, time and flags for
                // each sample.
                val info = MediaCodec.BufferInfo()
                muxer.start()

                while (true) {
                    // This lets cancelTrimming stop the copy between samples. The
                    // CancellationException is not passed to a
                    // CoroutineExceptionHandler, so a cancel never triggers the
                    // activity's retry.
                    coroutineContext.ensureActive()
                    // A sample's bytes are read before its time is checked, so the first sample
                    // past endUs is read but never written; a sample exactly at endUs is still
                    // written.
                    val size = extractor.readSampleData(buffer, 0)
                    // A negative size means end of stream. Samples from all tracks
                    // come interleaved, so the first sample of any track past
                    // endUs ends the copy for every track.
                    if (size < 0 || extractor.sampleTime > endUs)
                        break

                    // Offset is 0 because readSampleData above writes from the
                    // start of the buffer.
                    info.set(0, size, maxOf(extractor.sampleTime - firstSampleUs, 0L), extractor.sampleFlags)
                    // Only selected tracks deliver samples, so every
                    // sampleTrackIndex has an entry in trackIndexes.
                    muxer.writeSampleData(trackIndexes.getValue(extractor.sampleTrackIndex), buffer, info)
                    // advance moves to the next sample in time order across all selected tracks;
                    // the write above clamps any time earlier than firstSampleUs to 0.
                    extractor.advance()
                }

                // stop finalizes the MP4 file; if the loop throws, stop is skipped and only
                // release runs.
                muxer.stop()
            } finally {
                // The muxer is released before the extractor, following the nesting of the two try
                // blocks.
                muxer.release()
            }
        } finally {
            extractor.release()
        }
    }
}
