package app.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class CloseDialogReceiver extends BroadcastReceiver {
    final ScreenRecorder recorder;

    CloseDialogReceiver(ScreenRecorder screenRecorder) {
        this.recorder = screenRecorder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Ignores null intents, other actions, and any broadcast once stopping has begun.
        if (intent != null && !ScreenRecorder.isStopping(this.recorder) && Intrinsics.areEqual(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, intent.getAction())) {
            ScreenRecorder screenRecorder = this.recorder;
            // Splitting follows the pause flag. Notification 2 is shown while splitting, and 1
            // otherwise.
            ScreenRecorder.setSplitting(screenRecorder, ScreenRecorder.isPaused(screenRecorder));
            if (ScreenRecorder.isSplitting(this.recorder)) {
                this.recorder.updateNotification(2);
            } else {
                this.recorder.updateNotification(1);
            }
        }
    }
}
