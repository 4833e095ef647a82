package app.overlay;

import android.content.Intent;
import java.util.TimerTask;

/**
 * Adds one to the duration on each run, and receivers read the duration as seconds. While paused,
 * it neither counts nor broadcasts.
 */
public final class RecordingTimerTask extends TimerTask {
    final MagicButtonOverlay owner;

    RecordingTimerTask(MagicButtonOverlay owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        if (MagicButtonOverlay.isPaused(this.owner)) {

            return;
        }
        MagicButtonOverlay.setDuration(this.owner, MagicButtonOverlay.getDuration(this.owner) + 1L);
        MagicButtonOverlay.getDuration(this.owner);

        this.owner.getContext().sendBroadcast(new Intent("ACTION_UPDATE_TIME"));
    }
}
