/*
 * A checkbox that takes its button tint either from an XML attribute or from colors in the
 * Material theme. The constructor wraps the context in the theme overlay, applies any tint
 * attribute and reads whether theme colors are wanted. onAttachedToWindow then applies the theme
 * tint only when that flag is set and no tint exists yet. The theme tint list is built once from
 * three theme colors and then cached.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import app.resources.Attrs;
import app.resources.StyleableIds;
import app.resources.Styles;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialCheckBox extends AppCompatCheckBox {

  private static final int defStyleRes = Styles.defaultStyle;
  /**
   * Combinations of enabled and checked, where a negative id means the state is absent; this order
   * must match the colors array built below.
   */
  private static final int[][] colorStates = {
      {android.R.attr.state_enabled, android.R.attr.state_checked},
      {android.R.attr.state_enabled, -android.R.attr.state_checked},
      {-android.R.attr.state_enabled, android.R.attr.state_checked},
      {-android.R.attr.state_enabled, -android.R.attr.state_checked},};
  private ColorStateList tintList;
  private boolean useMaterialThemeColors;

  public MaterialCheckBox(Context context, AttributeSet attrs) {
    this(context, attrs, Attrs.styleAttr);
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (tintList == null) {
      int[][] states = colorStates;
      int[] colors = new int[states.length];
      // Each entry blends a theme color over the surface color at the given alpha, so colors[0] is
      // the active color at full strength and both disabled entries use 38 percent.
      int colorActive = MaterialColors.getColor(this, Attrs.activeColorAttr);
      int colorSurface = MaterialColors.getColor(this, Attrs.baseColorAttr);
      int colorOnSurface = MaterialColors.getColor(this, Attrs.disabledColorAttr);

      // enabled, checked
      colors[0] = MaterialColors.layer(colorSurface, colorActive, 1.0f);
      // enabled, unchecked
      colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
      // disabled, checked
      colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
      // disabled, unchecked
      colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
      // The list is cached after the first call, so later theme changes do not rebuild it.
      tintList = new ColorStateList(states, colors);
    }
    return tintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (useMaterialThemeColors
            && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useThemeColors) {
    this.useMaterialThemeColors = useThemeColors;
    if (useThemeColors) {
      CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      // Passing false removes any tint, including one set from XML.
      CompoundButtonCompat.setButtonTintList(this, null);
    }
  }

  public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);

    Context themedContext = getContext();
    TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attrs, StyleableIds.STYLEABLE, defStyleAttr, defStyleRes);
    if (attributes.hasValue(StyleableIds.TINT_ATTR_INDEX)) {
      CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(themedContext, attributes, StyleableIds.TINT_ATTR_INDEX));
    }
    useMaterialThemeColors = attributes.getBoolean(StyleableIds.USE_THEME_COLORS_INDEX, false);
    attributes.recycle();
  }
}
