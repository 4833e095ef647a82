/*
 * Checks ElevationOverlayProvider.compositeOverlayIfNeeded against real Material themes under
 * Robolectric. Under the dark theme, the surface colour gets a white overlay that grows with
 * elevation, while other colours and the light theme's surface pass through.
 */
package ui.elevation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayProviderTest {
    /**
     * Wraps the application in the given theme, so the provider reads that theme's attributes.
     */
    private static ElevationOverlayProvider provider(int theme) {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
        return new ElevationOverlayProvider(context);
    }

    @Test
    public void darkThemeLightensItsSurfaceByElevationAndLightThemeLeavesItAlone() {
        // The provider takes elevation in pixels, so 4 dp is scaled by the display density.
        float fourDp = 4 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        ElevationOverlayProvider dark = provider(R.style.Theme_MaterialComponents);
        // White overlay on surface #121212 at alpha (4.5 ln 5 + 2) / 100 = 0.092: 18 + 237 * 0.094 = 40.
        assertEquals(0xFF282828, dark.compositeOverlayIfNeeded(0xFF121212, fourDp));
        // Translucent surface keeps its own alpha; other colours pass through.
        assertEquals(0x80282828, dark.compositeOverlayIfNeeded(0x80121212, fourDp));
        // Red is not the theme's surface colour, so no overlay is applied.
        assertEquals(Color.RED, dark.compositeOverlayIfNeeded(Color.RED, fourDp));
        ElevationOverlayProvider light = provider(R.style.Theme_MaterialComponents_Light);
        // The light theme leaves elevation overlays off, so even its surface comes back unchanged.
        assertEquals(Color.WHITE, light.compositeOverlayIfNeeded(Color.WHITE, fourDp));
    }
}
