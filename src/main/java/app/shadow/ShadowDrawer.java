/*
 * Paints soft shadows with gradients that fade from a start color through a middle color to
 * transparent, all derived from one base color. Corner shadows use a radial gradient over an arc,
 * and edge shadows use a vertical linear gradient over a rectangle. Both draw under a
 * caller-supplied matrix and change the caller's RectF. The position and color arrays are static
 * and refilled on every draw, so all instances share them.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {
    private static final float[] edgePositions = {0.0f, 0.5f, 1.0f};
    private static final int[] edgeColors = new int[3];
    private static final float[] cornerPositions = {0.0f, 0.0f, 0.5f, 1.0f};
    private static final int[] cornerColors = new int[4];
    private final Path cornerPath = new Path();
    private Paint transparentPaint = new Paint();
    private final Paint shadowPaint = new Paint();
    private final Paint cornerShadowPaint;
    private final Paint edgeShadowPaint;
    private int shadowStartColor;
    private int shadowMiddleColor;
    private int shadowEndColor;

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    public ShadowDrawer(int color) {
        setShadowColor(color);
        this.transparentPaint.setColor(0);
        this.cornerShadowPaint = new Paint(Paint.DITHER_FLAG);
        this.cornerShadowPaint.setStyle(Paint.Style.FILL);
        this.edgeShadowPaint = new Paint(this.cornerShadowPaint);
    }

    public void drawCornerShadow(Canvas canvas, Matrix matrix, RectF bounds, int shadowSize, float startAngle, float sweepAngle) {
        boolean negativeSweep = sweepAngle < 0.0f;
        Path path = this.cornerPath;
        // With a negative sweep, no wedge is built, bounds are not grown, and the color order is
        // reversed.
        if (negativeSweep) {
            int[] colors = cornerColors;
            colors[0] = 0;
            colors[1] = this.shadowEndColor;
            colors[2] = this.shadowMiddleColor;
            colors[3] = this.shadowStartColor;
        } else {
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();
            // Grows bounds by shadowSize on every side so the gradient reaches past the wedge.
            float inset = (float) (-shadowSize);
            bounds.inset(inset, inset);
            int[] colors = cornerColors;
            colors[0] = 0;
            colors[1] = this.shadowStartColor;
            colors[2] = this.shadowMiddleColor;
            colors[3] = this.shadowEndColor;
        }
        float radius = bounds.width() / 2.0f;
        if (radius > 0.0f) {
            // Places the gradient start where the original arc edge lies; e.g. width 40 and
            // shadowSize 10 give radius 20, startRatio 0.5 and middle 0.75.
            float startRatio = 1.0f - (((float) shadowSize) / radius);
            float[] positions = cornerPositions;
            positions[1] = startRatio;
            positions[2] = ((1.0f - startRatio) / 2.0f) + startRatio;
            this.cornerShadowPaint.setShader(new RadialGradient(bounds.centerX(), bounds.centerY(), radius, cornerColors, positions, Shader.TileMode.CLAMP));
            canvas.save();
            canvas.concat(matrix);
            // Stretches the circular gradient vertically to fit non-square bounds.
            canvas.scale(1.0f, bounds.height() / bounds.width());
            if (!negativeSweep) {
                // Excludes the wedge itself so only the ring outside it is shaded.
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawPath(path, this.transparentPaint);
            }
            canvas.drawArc(bounds, startAngle, sweepAngle, true, this.cornerShadowPaint);
            canvas.restore();
        }
    }

    public void drawEdgeShadow(Canvas canvas, Matrix matrix, RectF bounds, int shadowSize) {
        // Net effect: the top moves up by shadowSize and the bottom stays, e.g. top 100, bottom
        // 120 and size 8 give top 92, bottom 120.
        bounds.bottom += (float) shadowSize;
        bounds.offset(0.0f, (float) (-shadowSize));
        int[] colors = edgeColors;
        // Transparent at the top, strongest at the bottom.
        colors[0] = this.shadowEndColor;
        colors[1] = this.shadowMiddleColor;
        colors[2] = this.shadowStartColor;
        float left = bounds.left;
        this.edgeShadowPaint.setShader(new LinearGradient(left, bounds.top, left, bounds.bottom, colors, edgePositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, this.edgeShadowPaint);
        canvas.restore();
    }

    public Paint getShadowPaint() {
        return this.shadowPaint;
    }

    public void setShadowColor(int color) {
        // Alphas 68, 20 and 0 out of 255 give the start, middle and end colors; the plain shadow
        // paint uses the start color.
        this.shadowStartColor = ColorUtils.setAlphaComponent(color, 68);
        this.shadowMiddleColor = ColorUtils.setAlphaComponent(color, 20);
        this.shadowEndColor = ColorUtils.setAlphaComponent(color, 0);
        this.shadowPaint.setColor(this.shadowStartColor);
    }
}
