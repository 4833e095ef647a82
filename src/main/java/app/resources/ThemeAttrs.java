/*
 * Re-exports three Material theme attribute ids; colorSurface is the same id that Attrs exposes as
 * baseColorAttr.
 */
package app.resources;

import com.google.android.material.R;

/** The theme attributes ElevationOverlayProvider reads. */
public abstract class ThemeAttrs
{
    public static final int elevationOverlayEnabled = R.attr.elevationOverlayEnabled;
    public static final int elevationOverlayColor = R.attr.elevationOverlayColor;
    public static final int colorSurface = R.attr.colorSurface;
}
