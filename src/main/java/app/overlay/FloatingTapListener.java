package app.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import app.media2.MediaFileHelper;
import kotlin.jvm.internal.Intrinsics;

/**
 * Single tap toggles the controls of MagicButtonOverlay2 and sets which way they open.
 */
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
        if (this.owner.getLayoutParams().x > MagicButtonOverlay2.getMetrics(this.owner).widthPixels / 2) {
            FrameLayout layout = MagicButtonOverlay2.getLayout(this.owner);
            if (layout != null) {
                layout.setLayoutDirection(0);
            }
        } else {
            FrameLayout layout = MagicButtonOverlay2.getLayout(this.owner);
            if (layout != null) {
                layout.setLayoutDirection(1);
            }
        }
        // The controls are shown when they are GONE (8), and at full opacity (100). Otherwise they
        // are hidden at the saved opacity.
        boolean open = MagicButtonOverlay2.getControlLayout(this.owner).getVisibility() == 8;
        if (open) {
            MagicButtonOverlay2.setVisibilityState(this.owner, 0, 100.0F);
            // The pause and resume buttons change only for engine 1 or higher, or on Nougat and
            // later. Otherwise they are left as they are.
            if (this.owner.getAppSettings().getRecordingEngine() >= 1 || MediaFileHelper.instance.isAtLeastNougat()) {
                if (MagicButtonOverlay2.getLocked(this.owner)) {
                    MagicButtonOverlay2.getPauseButton(this.owner).setVisibility(8);
                    MagicButtonOverlay2.getResumeButton(this.owner).setVisibility(0);
                } else {
                    MagicButtonOverlay2.getPauseButton(this.owner).setVisibility(0);
                    MagicButtonOverlay2.getResumeButton(this.owner).setVisibility(8);
                }
            }
        } else {
            MagicButtonOverlay2.setVisibilityState(this.owner, 8, this.owner.getAppSettings().getMagicButtonOpacity());
        }

        return true;
    }
}
