/*
 * Checks where a MaterialCheckBox gets its button tint. A buttonTint given in the layout
 * attributes is kept. Otherwise the theme's colors are applied once the box is attached to a
 * window, and useMaterialThemeColors set to false leaves no tint at all. Each case builds a fresh
 * activity, reads the tint after setContentView, and destroys the activity in a finally block so
 * no window outlives the case.
 */
package app.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.core.widget.CompoundButtonCompat;

import com.profre.android.screenrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MaterialCheckBoxTest {
    /** Inflates a box from the given layout attributes and attaches it to a window. */
    private static ColorStateList attachedTint(AttributeSet attrs) {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        try {
            // AppTheme is layered over the activity so the box resolves the app's theme
            // attributes, including the accent checked below.
            Context context = new ContextThemeWrapper(controller.get(), R.style.AppTheme);
            MaterialCheckBox box = new MaterialCheckBox(context, attrs);
            controller.get().setContentView(box);
            return CompoundButtonCompat.getButtonTintList(box);
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void layoutTintWinsOverThemeColors() {
        ColorStateList tint = attachedTint(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonTint, "#ff00ff00").build());
        // The attribute string parses to opaque green, and that color must come back unchanged as
        // the default color.
        assertEquals(0xff00ff00, tint.getDefaultColor());
    }

    @Test
    public void themeColorsApplyOnAttachUnlessTheLayoutTurnsThemOff() {
        ColorStateList themed = attachedTint(Robolectric.buildAttributeSet().build());
        // Enabled and checked: colorControlActivated (the accent) fully over the surface.
        int accent = 0xFF2196F3;
        // The fallback 0 is returned only when no state matches, so a correct result must be the
        // accent itself.
        assertEquals(accent, themed.getColorForState(
                new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, 0));
        assertNull(attachedTint(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "false").build()));
    }
}
