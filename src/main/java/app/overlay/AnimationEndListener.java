/*
 * Bridges an Android animator to a Kotlin coroutine. A suspended caller hands in its continuation,
 * and when the animation ends that continuation is resumed with Unit, so the caller can suspend
 * until the animation finishes.
 */
package app.overlay;

import android.animation.Animator;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

public final class AnimationEndListener implements Animator.AnimatorListener {
    final CancellableContinuation target;

    public AnimationEndListener(CancellableContinuation target) {
        super();
        this.target = target;
    }

    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    /**
     * Nothing is done here because Android still calls onAnimationEnd after a cancel, and the
     * continuation resumes there.
     */
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        // a successful Result is represented by the value itself
        this.target.resumeWith(Unit.INSTANCE);
    }
}
