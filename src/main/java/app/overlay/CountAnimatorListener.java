/*
 * Each instance carries one fixed count and writes it to the owning dialog's count text when its
 * animator starts. The other callbacks only check their argument.
 */
package app.overlay;

import android.animation.Animator;
import kotlin.jvm.internal.Intrinsics;

public final class CountAnimatorListener implements Animator.AnimatorListener {
    final CountDownDialog owner;
    final int count;

    public CountAnimatorListener(CountDownDialog owner, int count) {
        super();
        this.owner = owner;
        this.count = count;
    }

    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        // Because the text is set at start rather than at end, the number is visible for the whole
        // of this animation's run.
        this.owner.getCountText().setText(String.valueOf(this.count));
    }

    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }
}
