package app.overlay;

import android.content.Intent;
import java.util.TimerTask;

/**
 * Adds one to the elapsed time on each run, and receivers read the time as seconds. While paused,
 * it neither counts nor broadcasts.
 */
public final class FloatingTimerTask extends TimerTask {
    final MagicButtonOverlay2 owner;

    FloatingTimerTask(MagicButtonOverlay2 owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        if (this.owner.getPaused()) {

            return;
        }
        this.owner.setLastTime(this.owner.getLastTime() + 1L);

        this.owner.getContext().sendBroadcast(new Intent("ACTION_UPDATE_TIME"));
    }
}
