/*
 * Watches a text field that holds a video height. After each edit it cleans up the number and asks
 * SettingsFragment to recompute the preview resolution for the aspect ratio selected in a radio
 * group. Only afterTextChanged does any work; the other two callbacks are empty.
 */
package app.camera.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drareren.screenrecorder.tasksettings.SettingsFragment;
import com.profre.android.screenrecorder.R;

public final class VideoWidthWatcher implements TextWatcher {

    final SettingsFragment fragment;
    /**
     * This ratio is passed through unchanged to updatePreviewResolution.
     */
    final float ratio;
    final TextView widthView;
    final RadioGroup ratioGroup;

    public VideoWidthWatcher(RadioGroup ratioGroup, SettingsFragment fragment, float ratio, TextView widthView) {
        this.ratioGroup = ratioGroup;
        this.ratio = ratio;
        this.fragment = fragment;
        this.widthView = widthView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text, for example after every digit is deleted, is ignored instead of being
        // parsed.
        var isEmpty = s == null || s.length() == 0;
        if (isEmpty) return;

        // Text that is not a number, or is out of int range, makes parseInt throw. The exception
        // is caught and that edit has no effect.
        try {
            // The sign is dropped and odd heights are rounded up, e.g. "-1081" becomes 1082.
            var height = Math.abs(Integer.parseInt(s.toString()));
            // the height is kept even
            if (height % 2 != 0) height++;

            // The checked radio id becomes a type code: 16:9 gives 1, 4:3 gives 0, and any other
            // selection, including none, gives 2.
            int type;
            switch (ratioGroup.getCheckedRadioButtonId()) {
                case R.id.btnRatio_16_9:
                    type = 1;
                    break;
                case R.id.btnRatio_4_3:
                    type = 0;
                    break;
                default:
                    type = 2;
                    break;
            }

            SettingsFragment.updatePreviewResolution(fragment, height, type, this.ratio, this.widthView);
        } catch (Exception e) {
           
        }
    }
    
}
