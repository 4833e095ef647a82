/*
 * Holds Material attribute ids as constants under local names; the class only serves as a holder
 * of constants.
 */
package app.resources;

import com.google.android.material.R;

/** The theme attributes MaterialCheckBox reads. */
public abstract class Attrs
{
    public static final int styleAttr = R.attr.checkboxStyle;
    public static final int activeColorAttr = R.attr.colorControlActivated;
    public static final int baseColorAttr = R.attr.colorSurface;
    public static final int disabledColorAttr = R.attr.colorOnSurface;
}
