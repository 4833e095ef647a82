/*
 * Re-exports one Material style id as a constant under a local name.
 */
package app.resources;

import com.google.android.material.R;

/** The default style of MaterialCheckBox. */
public abstract class Styles
{
    public static final int defaultStyle = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
}
