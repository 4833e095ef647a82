/*
 * Single-tap handler for MagicButtonOverlay2 that toggles its control layout. It first sets the
 * layout direction from the half of the screen the button sits in. It then either opens the
 * controls at full opacity and shows pause or resume to match the paused flag, or closes them to
 * the configured opacity.
 */
package app.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import app.media2.MediaFileHelper;
import kotlin.jvm.internal.Intrinsics;

final class FloatingTapListener extends GestureDetector.SimpleOnGestureListener {
    final MagicButtonOverlay2 owner;

    public FloatingTapListener(MagicButtonOverlay2 owner) {


        super();
        Intrinsics.checkNotNullParameter(owner, "this$0");
        this.owner = owner;
    }

    public boolean onSingleTapConfirmed(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "e");
        // open the controls towards the middle of the screen
        if (this.owner.getLayoutParams().x > this.owner.getMetrics().widthPixels / 2) {
            // On a 1080 px wide screen, x 700 exceeds 540 and gets LTR, while x 540 or less falls
            // to RTL below.
            FrameLayout layout = this.owner.getLayout();
            if (layout != null) {
                layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        } else {
            FrameLayout layout = this.owner.getLayout();
            if (layout != null) {
                layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
        // Only GONE counts as closed. VISIBLE or INVISIBLE both lead to closing.
        boolean open = this.owner.getControlLayout().getVisibility() == View.GONE;
        if (open) {
            this.owner.showHideControlLayout(false, 100.0F);
            // The pause and resume buttons are adjusted only when the recording engine setting is
            // 1 or more or the device runs Nougat or later. Otherwise their visibility is left
            // unchanged.
            if (this.owner.getAppSettings().getRecordingEngine() >= 1 || MediaFileHelper.INSTANCE.isAtLeastNougat()) {
                if (this.owner.getPaused()) {
                    this.owner.getPauseButton().setVisibility(View.GONE);
                    this.owner.getResumeButton().setVisibility(View.VISIBLE);
                } else {
                    this.owner.getPauseButton().setVisibility(View.VISIBLE);
                    this.owner.getResumeButton().setVisibility(View.GONE);
                }
            }
        } else {
            this.owner.showHideControlLayout(true, this.owner.getAppSettings().getMagicButtonOpacity());
        }

        return true;
    }
}
