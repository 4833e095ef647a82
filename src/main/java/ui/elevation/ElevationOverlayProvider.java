package ui.elevation;

import android.content.Context;
import android.graphics.Color;

import app.resources.ThemeAttrs;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * A class for calculating elevation overlay colors for elevated surfaces.
 */
public class ElevationOverlayProvider {

    private final boolean themeElevationOverlayEnabled;
    private final int overlayColor;
    private final int themeSurfaceColor;
    private final float displayDensity;

    /**
     * Theme values and display density are read once here. A later theme or density change needs a
     * new provider.
     */
    public ElevationOverlayProvider(Context context) {
        this.themeElevationOverlayEnabled =
                MaterialAttributes.resolveBoolean(
                        context,
                        ThemeAttrs.elevationOverlayEnabled,
                        false);
        this.overlayColor = MaterialColors.getColor(context,
                ThemeAttrs.elevationOverlayColor, 0);
        this.themeSurfaceColor = MaterialColors.getColor(context,
                ThemeAttrs.colorSurface, 0);
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Determines if the given color, made opaque, is equal to the theme's surface color.
     */
    private boolean isThemeSurfaceColor(int color) {
        return ColorUtils.setAlphaComponent(color, 255) == themeSurfaceColor;
    }

    /**
     * Calculates the overlay alpha value, between 0 and 1, for a given elevation.
     *
     * @param elevation Elevation value (in pixels) of the view.
     */
    public float calculateOverlayAlpha(float elevation) {
        // A zero or negative density would break the division into dp. A non-positive elevation
        // gets no overlay at all.
        if (displayDensity <= 0 || elevation <= 0) {
            return 0;
        }
        // Converts pixels to density-independent units, so the same dp elevation gives the same
        // alpha on every screen.
        float dp = elevation / displayDensity;
        // For example, 8 px at density 2 is 4 dp. log1p(4) is about 1.609, giving (7.24 + 2) /
        // 100, about 0.092. The clamp to 1 only takes effect at enormous elevations.
        float alphaValue = (4.5f * (float) Math.log1p(dp) + 2f) / 100f;
        return Math.min(alphaValue, 1f);
    }

    /**
     * Composites the overlay color, with an elevation-based opacity, on top of the given color made
     * opaque, and gives the result the alpha of the given color.
     *
     * @param colorSurface Original color that surface needs before considering elevation overlay.
     * @param elevation    Elevation of the surface.
     */
    public int compositeOverlay(int colorSurface, float elevation) {
        float alpha = calculateOverlayAlpha(elevation);
        // The surface's own alpha is saved here and reapplied at the end, so translucent surfaces
        // keep their transparency after compositing.
        int surfaceAlpha = Color.alpha(colorSurface);
        int colorSurfaceOpaque = ColorUtils.setAlphaComponent(colorSurface, 255);
        int compositeColorOpaque = MaterialColors.layer(colorSurfaceOpaque, overlayColor, alpha);
        return ColorUtils.setAlphaComponent(compositeColorOpaque, surfaceAlpha);
    }

    /**
     * Composites the elevation overlay over the given color if the theme has elevation overlay
     * enabled and the given color equals the theme's surface color. Otherwise, the given color is
     * returned unchanged.
     *
     * @param backgroundColor Original color that might be equal to the theme's surface color.
     * @param elevation       Elevation of the surface.
     */
    public int compositeOverlayIfNeeded(int backgroundColor, float elevation) {
        // Colors other than the theme surface color pass through untouched, as does everything
        // when the theme disables overlays.
        if (themeElevationOverlayEnabled && isThemeSurfaceColor(backgroundColor)) {
            return compositeOverlay(backgroundColor, elevation);
        }
        return backgroundColor;
    }

    /**
     * Returns true if theme has elevation overlay enabled.
     */
    public boolean getThemeElevationOverlayEnabled() {
        return themeElevationOverlayEnabled;
    }
}
