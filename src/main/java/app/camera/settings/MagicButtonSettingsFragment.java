/*
 * A settings screen for a floating button, with three toggle rows and an opacity slider, all kept
 * in step with the shared SettingsStore. onViewCreated binds the layout, gets the store, gives one
 * click listener to all three rows, and copies the stored values into the switches, the percent
 * label and the slider. Clicks go to handleClick, which flips the matching switch and writes the
 * new value to the store. Turning on the simple variant also opens a MagicButtonDialog. The
 * slider's label changes on every value change, but the store is written only when a touch ends.
 */
package app.camera.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.slider.Slider;
import com.profre.android.screenrecorder.R;

import app.databinding.MagicButtonSettingsBinding;
import app.media2.SettingsStore;
import app.media2.SettingsStoreCompanion;

import kotlin.jvm.internal.Intrinsics;

public final class MagicButtonSettingsFragment extends Fragment {

    /**
     * One listener serves all three rows. handleClick tells them apart by view id.
     */
    private final View.OnClickListener clickListener = view -> handleClick(this, view);

    private MagicButtonSettingsBinding binding;

    private SettingsStore appSettings;

    public MagicButtonSettingsFragment() {
        super(R.layout.fragment_magic_button_settings);
    }

    /**
     * A static accessor that the anonymous slider touch listener below uses to reach the store.
     */
    public static final SettingsStore getAppSettings(MagicButtonSettingsFragment fragment) {
        return fragment.appSettings;
    }

    private static void handleClick(MagicButtonSettingsFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        int id = view.getId();
        if (id == R.id.btnMagicButtonSettings) {
            // The new value is the inverse of what the switch now shows, so the switch, not the
            // store, holds the current state. The store is written first and the switch is updated
            // after it.
            boolean enabled = !this$0.binding.btnSwitchMagicButtonSettings.isChecked();
            this$0.appSettings.setEnableMagicButton(enabled);
            this$0.binding.btnSwitchMagicButtonSettings.setChecked(enabled);
        } else if (id == this$0.binding.lockPosition.root.getId()) {
            boolean locked = !this$0.binding.lockPosition.btnSwitchLockPosition.isChecked();
            this$0.appSettings.setLockPositionMagicButton(locked);
            this$0.binding.lockPosition.btnSwitchLockPosition.setChecked(locked);
        } else if (id == R.id.btnSimpleMagicButtonSettings) {
            boolean simpleEnabled = !this$0.binding.btnSwitchSimpleMagicButtonSettings.isChecked();
            this$0.appSettings.setSimpleEnableMagicButton(simpleEnabled);
            this$0.binding.btnSwitchSimpleMagicButtonSettings.setChecked(simpleEnabled);
            // The dialog opens only when the option is turned on, never when it is turned off.
            if (simpleEnabled) {
                Context requireContext = this$0.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                MagicButtonDialog dialog = new MagicButtonDialog(requireContext);
                dialog.show();
            }
        }
    }

    private static void updatePercentText(MagicButtonSettingsFragment this$0, Slider slider, float value, boolean fromUser) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(slider, "$noName_0");
        // The float slider value is truncated for the label, so 72.9 shows as 72 in the percent
        // string.
        this$0.binding.opacity.txtOpacityValue.setText(this$0.getString(R.string.percent_value, (int) value));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        MagicButtonSettingsBinding bind = MagicButtonSettingsBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(bind, "bind(view)");
        binding = bind;

        SettingsStoreCompanion companion = SettingsStore.Companion;
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");

        appSettings = companion.getInstance(requireContext);

        binding.btnMagicButtonSettings.setOnClickListener(clickListener);
        binding.btnSimpleMagicButtonSettings.setOnClickListener(clickListener);
        binding.lockPosition.root.setOnClickListener(clickListener);


        binding.btnSwitchMagicButtonSettings.setChecked(appSettings.getEnableMagicButton());
        binding.btnSwitchSimpleMagicButtonSettings.setChecked(appSettings.getSimpleEnableMagicButton());
        binding.lockPosition.btnSwitchLockPosition.setChecked(appSettings.getLockPositionMagicButton());

        binding.opacity.txtOpacityValue.setText(getString(R.string.percent_value, appSettings.getMagicButtonOpacity()));

        Slider slider = binding.opacity.opacity;
        // The value is set before the change listener is added, so this first assignment does not
        // reach updatePercentText. The label was filled in directly on the line above.
        slider.setValue(appSettings.getMagicButtonOpacity());
        // This runs on every value change, including during a drag, and only updates the label,
        // not the store.
        slider.addOnChangeListener((slider1, value, fromUser) -> updatePercentText(this, slider1, value, fromUser));
        slider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(Slider obj) {
                onValueStarted(obj);
            }

            @Override
            public void onStopTrackingTouch(Slider obj) {
                onValueCommitted(obj);
            }

            // Apart from the null check, nothing happens when a touch starts.
            public void onValueStarted(Slider slider) {
                Intrinsics.checkNotNullParameter(slider, "slider");
            }

            public void onValueCommitted(Slider slider) {
                Intrinsics.checkNotNullParameter(slider, "slider");
                SettingsStore settings = getAppSettings(MagicButtonSettingsFragment.this);
                // The value is truncated to int when saved, the same cast the label uses, so the
                // stored and shown numbers agree.
                settings.setMagicButtonOpacity((int) slider.getValue());
            }
        });
    }
}
