/*
 * Accelerometer listener that counts shakes and reports the running count to a ShakeListener. A
 * reading counts as a shake when its magnitude exceeds 2.7 g. Shakes within 500 ms of the last are
 * dropped, and a gap over 3 s resets the count. Nothing happens until a listener is set.
 */
package app.overlay;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import kotlin.jvm.internal.Intrinsics;

public final class ShakeDetector implements SensorEventListener {
    /**
     * Starts at 0, so the first shake is never dropped and resets the count to 1.
     */
    private long lastShakeTime;
    private int shakeCount;

    private ShakeListener listener;

    public final void setListener(ShakeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public void onSensorChanged(SensorEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (this.listener != null) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // acceleration in multiples of standard gravity
            x /= 9.80665f;
            y /= 9.80665f;
            z /= 9.80665f;
            // Readings of (0, 0, 9.81) give about 1.0, which is gravity at rest. Readings of (20,
            // 15, 9.81) give about 2.74, which exceeds 2.7 and counts.
            float force = (float) Math.sqrt((double) (x * x + y * y + z * z));
            if (force > 2.7F) {
                long now = System.currentTimeMillis();

                // ignore shakes closer than 500 ms, restart counting after 3 s without one
                if (this.lastShakeTime + 500L > now) {
                    return;
                }
                // With the last shake 1 s ago, the count goes up by one. With the last shake 4 s
                // ago, it restarts at 1.
                if (this.lastShakeTime + 3000L < now) {
                    shakeCount = 0;
                }
                this.lastShakeTime = now;
                this.shakeCount++;
                ShakeListener listener = this.listener;

                Intrinsics.checkNotNull(listener);
                listener.onShake(shakeCount);
            }
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Intrinsics.checkNotNullParameter(sensor, "sensor");
    }

    public ShakeDetector() {
        super();
    }

    static {
        new SensorCompanion(null);
    }
}
