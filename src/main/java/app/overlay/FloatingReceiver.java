/*
 * Broadcast receiver for MagicButtonOverlay2 that handles two actions. The system
 * close-system-dialogs broadcast collapses the control layout to the configured opacity.
 * ACTION_UPDATE_TIME refreshes the open button's label with the elapsed time; any other action is
 * ignored.
 */
package app.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import app.media2.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class FloatingReceiver extends BroadcastReceiver {
    final MagicButtonOverlay2 owner;

    FloatingReceiver(MagicButtonOverlay2 owner) {
        super();
        this.owner = owner;
    }

    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (Intrinsics.areEqual("android.intent.action.CLOSE_SYSTEM_DIALOGS", intent.getAction())) {
            this.owner.showHideControlLayout(true, this.owner.getAppSettings().getMagicButtonOpacity());
        } else if (Intrinsics.areEqual("ACTION_UPDATE_TIME", intent.getAction())) {
            TextView view = this.owner.getOpenButton();
            // A null button means the Kotlin lateinit property was never set. The helper throws,
            // so the null assignment below is never reached.
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnOpenMagicButton");
                view = null;
            }

            // The owner's last time counts seconds and is scaled to milliseconds for the
            // formatter, so 75 becomes 75000.
            long millis = this.owner.getLastTime() * 1000L;

            view.setText(AppUtils.INSTANCE.formatMinutesSeconds(millis));
        }
    }
}
