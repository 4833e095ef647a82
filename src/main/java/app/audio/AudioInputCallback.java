/*
 * Handles encoder events for a ScreenRecorder's audio stream. Input buffers are queued on the
 * codec of the recorder's encoder session. Each encoded buffer is written to the recorder's audio
 * track with its timestamp rebased to the first written sample, and its index is then released to
 * the codec. The first format change stores the codec's output format and asks the recorder to
 * start its muxer; a second one throws. An error turns audio off and is logged. Apart from the
 * timestamp base, all state is read and set through the recorder's static accessors.
 */
package app.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import app.logging.Logger;

public final class AudioInputCallback implements RecorderCallback {
    /**
     * Presentation time in microseconds of the first written sample; zero until normalizeTimestamp
     * first runs.
     */
    private long firstTimestampUs;
    final ScreenRecorder recorder;

    AudioInputCallback(ScreenRecorder screenRecorder) {
        this.recorder = screenRecorder;
    }

    // Makes timestamps relative to the first written sample.
    private final void normalizeTimestamp(MediaCodec.BufferInfo bufferInfo) {
        // Zero means unset, and onAudioEncoded passes only positive timestamps, so the base is set once.
        // For example, a first sample at 5,000,000 µs becomes 0 and a later one at 5,020,000
        // becomes 20,000.
        if (this.firstTimestampUs == 0) {
            this.firstTimestampUs = bufferInfo.presentationTimeUs;
        }
        bufferInfo.presentationTimeUs -= this.firstTimestampUs;
    }

    @Override
    public Object queueInput(int index, int offset, int size, long timeUs, int flags, Continuation continuation) {
        MediaCodec codec;
        AudioCapture encoderSession = ScreenRecorder.getEncoderSession(this.recorder);
        Unit unit = null;
        // Without a session or codec nothing is queued, yet the call still returns Unit.
        if (encoderSession != null && (codec = encoderSession.getCodec()) != null) {
            codec.queueInputBuffer(index, offset, size, timeUs, flags);
            unit = Unit.INSTANCE;
        }
        if (unit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return unit;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object onAudioEncoded(ByteBuffer buffer, MediaCodec.BufferInfo info, int index) {
        MediaCodec codec;
        // Samples are dropped before the muxer starts and while splitting; the index is still
        // released below.
        if (ScreenRecorder.isMuxerStarted(this.recorder) && !ScreenRecorder.isSplitting(this.recorder) && info.size > 0 && info.presentationTimeUs > 0) {
            // Narrows the buffer to offset..offset+size so only the encoded bytes are written.
            buffer.position(info.offset);
            buffer.limit(info.offset + info.size);
            normalizeTimestamp(info);
            ScreenRecorder screenRecorder = this.recorder;
            ScreenRecorder.onEncodedSample(screenRecorder, ScreenRecorder.getAudioTrack(screenRecorder), buffer, info);
        }
        AudioCapture encoderSession = ScreenRecorder.getEncoderSession(this.recorder);
        Unit unit = null;
        if (encoderSession != null && (codec = encoderSession.getCodec()) != null) {
            // Returns the output buffer to the codec unrendered, whether or not the sample was
            // written.
            codec.releaseOutputBuffer(index, false);
            unit = Unit.INSTANCE;
        }
        if (unit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return unit;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object onError(Exception e, Continuation continuation) {
        ScreenRecorder.setAudioEnabled(this.recorder, false);
        Logger.INSTANCE.log("MicRecorder error: -> " + e);
        return Unit.INSTANCE;
    }

    @Override
    public Object onAudioFormatChanged(MediaFormat format) {
        // A negative audio track means no format has been taken yet.
        if (ScreenRecorder.getAudioTrack(this.recorder) < 0) {
            ScreenRecorder screenRecorder = this.recorder;
            AudioCapture encoderSession = ScreenRecorder.getEncoderSession(screenRecorder);
            MediaCodec codec = encoderSession != null ? encoderSession.getCodec() : null;
            // The stored format comes from the codec, not the format argument, and is null if no
            // codec exists.
            ScreenRecorder.setAudioFormat(screenRecorder, codec != null ? codec.getOutputFormat() : null);
            ScreenRecorder.requestMuxerStart(this.recorder);
        } else {
            throw new RuntimeException("Audio format changed twice");
        }
        return Unit.INSTANCE;
    }
}
