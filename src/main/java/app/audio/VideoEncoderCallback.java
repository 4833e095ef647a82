/*
 * Handles MediaCodec callbacks for a ScreenRecorder's video encoder. Each output buffer is fetched
 * from the recorder's encoder. Once the muxer has started and while not splitting, it is written
 * to the video track with its timestamp made relative to the first written frame, and the index is
 * then released. Codec config buffers are never written. The first format change stores the
 * encoder's output format and requests a muxer start; a second throws. Errors are only logged.
 */
package app.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;
import app.logging.Logger;

public final class VideoEncoderCallback extends MediaCodec.Callback {
    /**
     * Codec timestamp of the first written frame, in microseconds; zero while unset.
     */
    private long firstTimestampUs;
    final ScreenRecorder recorder;

    VideoEncoderCallback(ScreenRecorder screenRecorder) {
        this.recorder = screenRecorder;
    }

    // Makes timestamps relative to the first written frame.
    private final void normalizeTimestamp(MediaCodec.BufferInfo bufferInfo) {
        // For example, a first frame at 3,000,000 µs becomes 0 and the next at 3,033,333 becomes
        // 33,333.
        if (this.firstTimestampUs == 0) {
            this.firstTimestampUs = bufferInfo.presentationTimeUs;
        }
        bufferInfo.presentationTimeUs -= this.firstTimestampUs;
    }

    @Override
    public void onError(MediaCodec mediaCodec, MediaCodec.CodecException codecException) {
        Intrinsics.checkNotNullParameter(mediaCodec, "codec");
        Intrinsics.checkNotNullParameter(codecException, "e");
        Logger.INSTANCE.log("MediaCodec " + mediaCodec.getName() + " onError: -> " + codecException);
    }

    @Override
    public void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
        Intrinsics.checkNotNullParameter(mediaCodec, "codec");
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo videoBufferInfo) {
        Intrinsics.checkNotNullParameter(mediaCodec, "codec");
        Intrinsics.checkNotNullParameter(videoBufferInfo, "videoBufferInfo");
        MediaCodec encoder = ScreenRecorder.getVideoEncoder(this.recorder);
        // The encoder must exist when a buffer arrives; otherwise this check fails.
        Intrinsics.checkNotNull(encoder);
        ByteBuffer outputBuffer = encoder.getOutputBuffer(index);
        if (outputBuffer != null) {
            // Codec config data is not written as a sample.
            if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                videoBufferInfo.size = 0;
            }
            if (ScreenRecorder.isMuxerStarted(this.recorder) && !ScreenRecorder.isSplitting(this.recorder) && videoBufferInfo.size > 0) {
                outputBuffer.position(videoBufferInfo.offset);
                outputBuffer.limit(videoBufferInfo.offset + videoBufferInfo.size);
                // Rebasing happens only for frames that are written, so dropped frames never fix
                // the base.
                normalizeTimestamp(videoBufferInfo);
                ScreenRecorder screenRecorder = this.recorder;
                ScreenRecorder.onEncodedSample(screenRecorder, ScreenRecorder.getVideoTrack(screenRecorder), outputBuffer, videoBufferInfo);
            }
            // Releases the index only if the encoder is still set.
            encoder = ScreenRecorder.getVideoEncoder(this.recorder);
            if (encoder != null) {
                encoder.releaseOutputBuffer(index, false);
                return;
            }
            return;
        }
        // Reached when the encoder returns no buffer for this index.
        throw new RuntimeException("couldn't fetch buffer at index " + index);
    }

    @Override
    public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        Intrinsics.checkNotNullParameter(mediaCodec, "codec");
        Intrinsics.checkNotNullParameter(mediaFormat, "format");
        // A negative video track means the format has not been stored yet.
        if (ScreenRecorder.getVideoTrack(this.recorder) < 0) {
            ScreenRecorder screenRecorder = this.recorder;
            MediaCodec videoEncoder = ScreenRecorder.getVideoEncoder(screenRecorder);
            Intrinsics.checkNotNull(videoEncoder);
            ScreenRecorder.setVideoFormat(screenRecorder, videoEncoder.getOutputFormat());
            ScreenRecorder.requestMuxerStart(this.recorder);
            return;
        }
        throw new RuntimeException("Video format changed twice");
    }
}
