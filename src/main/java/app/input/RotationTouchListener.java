/*
 * Turns one-finger drags on a view into a two-axis rotation: onTouch hands each event to a
 * GestureDetector, whose onDown records the touch point and whose onScroll scales the movement
 * since that point, turns it by the current angle, adds it to one shared PointF and passes that
 * PointF to the callback. setAngle, the orientation listener method, replaces that angle, and
 * single taps go straight to the callback.
 */
package app.input;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class RotationTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, OrientationTracker.Listener
{
    public static interface RotationCallback
    {
        public void onRotate(PointF rotation);
        public boolean onSingleTapUp(MotionEvent e);
    }

    private final PointF lastTouch = new PointF();
    private final PointF rotation  = new PointF();

    private final GestureDetector   detector;
    private final RotationCallback  callback;
    private final float             scale;
    /**
     * Volatile so that a value written by setAngle is seen by onScroll even when the two run on
     * different threads; it starts at pi and afterwards holds the negated angle passed in.
     */
    private       volatile float    angle;

    public RotationTouchListener(Context context, RotationCallback callback, float scale)
    {
        this.callback  = callback;
        this.scale     = scale;
        this.detector  = new GestureDetector(context, this);
        this.angle     = (float) Math.PI;
    }

    @Override
    public void setAngle(float[] look, float angle)
    {
        this.angle = -angle;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        lastTouch.set(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        float diffX = (e2.getX() - lastTouch.x) / scale;
        float diffY = (e2.getY() - lastTouch.y) / scale;

        lastTouch.set(e2.getX(), e2.getY());

        // Turn the drag by the current angle, then keep y within [-45, 45]
        float currentAngle = angle;
        float cosAngle  = (float) Math.cos(currentAngle);
        float sinAngle  = (float) Math.sin(currentAngle);

        // At the starting angle of pi, cos is -1 and sin is about 0, so a drag of 10 scaled units
        // to the right adds 10 to x, and a downward drag subtracts from y.
        rotation.x -= cosAngle * diffX - sinAngle * diffY;
        rotation.y += sinAngle * diffX + cosAngle * diffY;
        rotation.y  = Math.max(-45, Math.min(45, rotation.y));

        callback.onRotate(rotation);

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return callback.onSingleTapUp(e);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return detector.onTouchEvent(event);
    }
}
