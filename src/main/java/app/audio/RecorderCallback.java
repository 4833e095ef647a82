package app.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import kotlin.coroutines.Continuation;

/**
 * Receives AudioCapture's encoder output. queueInput and onError take a Continuation and return
 * Object, so they can be called as suspending functions.
 */
public interface RecorderCallback {
    Object onError(Exception exc, Continuation continuation);

    Object onAudioFormatChanged(MediaFormat format);

    // Writes the encoded buffer and releases its index back to the codec.
    Object onAudioEncoded(ByteBuffer buffer, MediaCodec.BufferInfo info, int index);

    Object queueInput(int index, int offset, int size, long timeUs, int flags, Continuation continuation);
}
