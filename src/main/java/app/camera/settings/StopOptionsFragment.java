/*
 * A settings screen for the ways a recording can be stopped: when the screen turns off, from the
 * notification, or by shaking the device. onViewCreated binds the layout, gets the shared
 * SettingsStore, sends the three rows to one click listener and loads the stored values into their
 * switches. handleClick keeps at least one of the screen-off and notification options on. Turning
 * either of them off is refused with a toast when the other is already off. Shaking has no such
 * rule and simply toggles.
 */
package app.camera.settings;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.profre.android.screenrecorder.R;

import app.databinding.MiscSettingsBinding;
import app.media2.ContextExtensionsKt;
import app.media2.SettingsStore;
import app.media2.SettingsStoreCompanion;

import kotlin.jvm.internal.Intrinsics;

public final class StopOptionsFragment extends Fragment {

    private final View.OnClickListener clickListener = view -> handleClick(this, view);

    private MiscSettingsBinding binding;

    private SettingsStore appSettings;

    public StopOptionsFragment() {
        super(R.layout.fragment_stop_options);
    }

    private static void handleClick(StopOptionsFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        switch (view.getId()) {
            case R.id.btnScreenOff: {
                // Turning this option on is never blocked. Here the switch is updated before the
                // store.
                if (!this$0.binding.btnSwitchWhenScreenOff.isChecked()) {
                    this$0.binding.btnSwitchWhenScreenOff.setChecked(true);
                    this$0.appSettings.setStopWhenScreenOff(true);
                } else {
                    // at least one stop option has to stay enabled
                    if (!this$0.binding.btnSwitchShowNotification.isChecked()) {
                        // Turning this off would leave both options off, so the switch and the
                        // store stay unchanged and the user is told why.
                        this$0.showStopOptionMessage();
                    } else {
                        this$0.binding.btnSwitchWhenScreenOff.setChecked(false);
                        this$0.appSettings.setStopWhenScreenOff(false);
                    }
                }
                break;
            }
            case R.id.btnStopByShake: {
                // This flips whatever the switch shows and saves the result. It plays no part in
                // the at-least-one rule.
                boolean stopByShake = !this$0.binding.btnSwitchStopByShake.isChecked();
                this$0.appSettings.setStopByShake(stopByShake);
                this$0.binding.btnSwitchStopByShake.setChecked(stopByShake);
                break;
            }
            case R.id.btnShowNotification: {
                // This mirrors the screen-off case, with the roles of the two switches swapped.
                if (!this$0.binding.btnSwitchShowNotification.isChecked()) {
                    this$0.binding.btnSwitchShowNotification.setChecked(true);
                    this$0.appSettings.setStopRecordingByNotification(true);
                } else {
                    if (!this$0.binding.btnSwitchWhenScreenOff.isChecked()) {
                        this$0.showStopOptionMessage();
                        break;
                    } else {
                        this$0.binding.btnSwitchShowNotification.setChecked(false);
                        this$0.appSettings.setStopRecordingByNotification(false);
                    }
                }
                break;
            }
        }

    }

    private void showStopOptionMessage() {
        var context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // Both refusal paths in handleClick use this to show the stop_option_message string as a
        // toast.
        ContextExtensionsKt.showToastDefault(context, R.string.stop_option_message, 0, 2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        MiscSettingsBinding bind = MiscSettingsBinding.bind(view);
        Intrinsics.checkNotNullExpressionValue(bind, "bind(view)");
        this.binding = bind;

        SettingsStoreCompanion companion = SettingsStore.Companion;

        var context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        appSettings = companion.getInstance(context);

        binding.btnScreenOff.setOnClickListener(clickListener);
        binding.btnShowNotification.setOnClickListener(clickListener);
        binding.btnStopByShake.setOnClickListener(clickListener);

        // handleClick reads these switches, not the store, so these starting values are what the
        // at-least-one rule checks on the first click.
        binding.btnSwitchWhenScreenOff.setChecked(appSettings.getStopWhenScreenOff());
        binding.btnSwitchShowNotification.setChecked(appSettings.getStopRecordingByNotification());
        binding.btnSwitchStopByShake.setChecked(appSettings.getStopByShake());
    }
}
