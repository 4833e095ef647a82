package app.audio;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import kotlin.coroutines.Continuation;

/**
 * Each method takes a Continuation and returns Object, so it can be called as a suspending
 * function.
 */
public interface RecorderCallback {
    Object onError(Exception exc, Continuation continuation);

    Object onFormatChanged(Continuation continuation);

    Object onOutput(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo, int i, Continuation continuation);

    Object queueInput(int i, int i2, int i3, long j, int i4, Continuation continuation);
}
