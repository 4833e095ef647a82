/*
 * Refreshes the MagicButtonOverlay duration label when ACTION_UPDATE_TIME arrives. The owner's
 * count of seconds is scaled to milliseconds for the formatter; other actions are ignored.
 */
package app.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import app.media2.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class RecorderTimeReceiver extends BroadcastReceiver {
    final MagicButtonOverlay owner;

    RecorderTimeReceiver(MagicButtonOverlay owner) {
        super();
        this.owner = owner;
    }

    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (Intrinsics.areEqual("ACTION_UPDATE_TIME", intent.getAction())) {
            TextView view = this.owner.getTxtCountDuration();
            // A null label means the lateinit property was never set. The helper throws, so the
            // null assignment below is never reached.
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("txtCountDuration");
                view = null;
            }

            long millis = this.owner.getRecordingDuration() * 1000L;

            view.setText(AppUtils.INSTANCE.formatMinutesSeconds(millis));
        }
    }
}
