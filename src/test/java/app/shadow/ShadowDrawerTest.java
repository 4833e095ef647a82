/*
 * Draws ShadowDrawer's edge and corner shadows into a 40 x 40 bitmap with an identity matrix and
 * reads the alpha of single pixels back. Native graphics mode makes Robolectric really rasterize,
 * so the alpha values reflect the gradient that was painted.
 */
package app.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShadowDrawerTest {
    /**
     * A new ARGB_8888 bitmap starts fully transparent, so any nonzero alpha was painted by the
     * drawer.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);

    private int alpha(int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    @Test
    public void edgeShadowFadesFromTheShapeOutward() {
        // Shape edge at y = 40; a 20 px shadow reaches up to y = 10.
        new ShadowDrawer().drawEdgeShadow(canvas, new Matrix(), new RectF(0, 30, 40, 40), 20);
        assertEquals(0, alpha(20, 5));
        assertTrue(alpha(20, 15) < alpha(20, 25));
        assertTrue(alpha(20, 25) < alpha(20, 39));
        // Even the darkest point, next to the shape, stays at or below alpha 68, about 27% of full
        // opacity.
        assertTrue(alpha(20, 39) <= 68);
    }

    @Test
    public void cornerShadowFallsOnlyOutsideTheArc() {
        // Quarter circle of radius 10 around (20, 20), from 0 to 90 degrees (lower right).
        new ShadowDrawer().drawCornerShadow(canvas, new Matrix(), new RectF(10, 10, 30, 30), 8, 0, 90);
        assertEquals(0, alpha(25, 25));       // inside the arc, 7 px from the centre
        assertTrue(alpha(28, 28) > 20);       // just outside, 11 px from the centre
        assertEquals(0, alpha(14, 14));       // the other quarters get none
    }
}
