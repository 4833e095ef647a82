/*
 * Declares the listener that is handed a look array and an angle for the device orientation.
 */
package app.input;

/**
 * Reports the device orientation to a listener.
 */
interface OrientationTracker {
    interface Listener {
        void setAngle(float[] look, float angle);
    }
}
