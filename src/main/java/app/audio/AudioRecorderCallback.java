/*
 * Handles encoder events for a ScreenRecorder's audio stream, like AudioInputCallback but writing
 * each sample with the codec's own presentation time. Input buffers go to the encoder session's
 * codec. Encoded buffers are written to the audio track only once the muxer has started and while
 * not splitting, and every output index is released afterwards. The first format change records
 * the codec's output format and requests a muxer start; a later one throws. Errors disable audio
 * and are logged.
 */
package app.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import app.logging.Logger;

public final class AudioRecorderCallback implements RecorderCallback {
    final ScreenRecorder recorder;

    AudioRecorderCallback(ScreenRecorder screenRecorder) {
        this.recorder = screenRecorder;
    }

    @Override
    public Object queueInput(int index, int offset, int size, long timeUs, int flags, Continuation continuation) {
        MediaCodec codec;
        AudioCapture encoderSession = ScreenRecorder.getEncoderSession(this.recorder);
        Unit unit = null;
        // Queues nothing when there is no session or codec.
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
        // A sample with zero size or a timestamp of zero or less is skipped, though its index is
        // still released.
        if (ScreenRecorder.isMuxerStarted(this.recorder) && !ScreenRecorder.isSplitting(this.recorder) && info.size > 0 && info.presentationTimeUs > 0) {
            buffer.position(info.offset);
            // Limits the buffer to the encoded bytes at offset..offset+size.
            buffer.limit(info.offset + info.size);
            ScreenRecorder screenRecorder = this.recorder;
            ScreenRecorder.onEncodedSample(screenRecorder, ScreenRecorder.getAudioTrack(screenRecorder), buffer, info);
        }
        AudioCapture encoderSession = ScreenRecorder.getEncoderSession(this.recorder);
        Unit unit = null;
        if (encoderSession != null && (codec = encoderSession.getCodec()) != null) {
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
        // Audio is switched off instead of the error being rethrown.
        ScreenRecorder.setAudioEnabled(this.recorder, false);
        Logger.INSTANCE.log("MicRecorder error: -> " + e);
        return Unit.INSTANCE;
    }

    @Override
    public Object onAudioFormatChanged(MediaFormat format) {
        // A negative track index means the audio format has not been set yet.
        if (ScreenRecorder.getAudioTrack(this.recorder) < 0) {
            ScreenRecorder screenRecorder = this.recorder;
            AudioCapture encoderSession = ScreenRecorder.getEncoderSession(screenRecorder);
            MediaCodec codec = encoderSession != null ? encoderSession.getCodec() : null;
            ScreenRecorder.setAudioFormat(screenRecorder, codec != null ? codec.getOutputFormat() : null);
            ScreenRecorder.requestMuxerStart(this.recorder);
            return Unit.INSTANCE;
        }
        throw new RuntimeException("Audio format changed twice");
    }
}
