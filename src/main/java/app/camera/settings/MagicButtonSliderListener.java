/*
 * A touch listener for the offset slider of MagicButtonDialog. The start of a drag only checks its
 * argument. Releasing the slider sends the final value to the dialog's settings, so intermediate
 * drag positions are never stored.
 */
package app.camera.settings;

import com.google.android.material.slider.Slider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the simple magic button offset size when the user releases the slider.
 */
public final class MagicButtonSliderListener implements Slider.OnSliderTouchListener {

    /**
     * The dialog whose getSettings returns the store that is written when the slider is released.
     */
    final MagicButtonDialog fragment;

    MagicButtonSliderListener(MagicButtonDialog fragment) {
        this.fragment = fragment;
    }

    public void onValueStarted(Slider slider) {
        Intrinsics.checkNotNullParameter(slider, "slider");
    }

    @Override
    public void onStartTrackingTouch(Slider p1) {
        onValueStarted(p1);
    }

    public void onValueCommitted(Slider slider) {
        Intrinsics.checkNotNullParameter(slider, "slider");
        // The (int) cast truncates, so a slider value of 12.7 is stored as 12.
        fragment.getSettings().setSimpleMagicButtonOffsetSize((int)slider.getValue());
    }

    @Override
    public void onStopTrackingTouch(Slider p1) {
        onValueCommitted(p1);
    }
}
