/*
 * Feeds synthetic touch events into RotationTouchListener and captures the rotation it reports
 * through its callback. A drag becomes yaw in x and pitch in y, scaled by the factor passed to the
 * constructor, and the pitch is clamped, here to -45. The direction of the yaw follows the device
 * roll set through setAngle.
 */
package app.input;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RotationTouchListenerTest {
    private final PointF seen = new PointF();
    /**
     * All events share this down time, so the moves read as one gesture that began at the first
     * ACTION_DOWN.
     */
    private final long down = SystemClock.uptimeMillis();

    private void send(RotationTouchListener listener, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        listener.onTouch(new View(RuntimeEnvironment.getApplication()), event);
        event.recycle();
    }

    @Test
    public void dragTurnsIntoRotationByTheDeviceRollWithPitchClamped() {
        RotationTouchListener listener = new RotationTouchListener(RuntimeEnvironment.getApplication(),
                new RotationTouchListener.RotationCallback() {
                    public void onRotate(PointF rotation) { seen.set(rotation); }
                    public boolean onSingleTapUp(MotionEvent e) { return false; }
                }, 2f);
        send(listener, MotionEvent.ACTION_DOWN, 100, 100);
        // Upright (roll pi): 60 px right and 200 px down at 2 px per unit give yaw +30, pitch -100 -> -45.
        send(listener, MotionEvent.ACTION_MOVE, 160, 300);
        assertEquals(30f, seen.x, 1e-4f);
        assertEquals(-45f, seen.y, 1e-4f);
        // Roll 0 turns the same drag the other way: 20 px right takes 10 off the yaw.
        listener.setAngle(new float[16], 0f);
        send(listener, MotionEvent.ACTION_MOVE, 180, 300);
        // The rotation builds up across moves: the earlier 30 is kept, and only the new 20 px
        // step, halved, is applied to it.
        assertEquals(20f, seen.x, 1e-4f);
    }
}
