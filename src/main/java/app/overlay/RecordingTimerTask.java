/*
 * Timer tick for MagicButtonOverlay. Unless paused, it adds one to the recording duration and
 * broadcasts ACTION_UPDATE_TIME, which RecorderTimeReceiver reads as seconds.
 */
package app.overlay;

import android.content.Intent;
import java.util.TimerTask;

public final class RecordingTimerTask extends TimerTask {
    final MagicButtonOverlay owner;

    RecordingTimerTask(MagicButtonOverlay owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        if (this.owner.isPaused) {

            return;
        }
        this.owner.setRecordingDuration(this.owner.getRecordingDuration() + 1L);

        this.owner.getContext().sendBroadcast(new Intent("ACTION_UPDATE_TIME"));
    }
}
