/*
 * Single callback that takes the shake count as its only argument.
 */
package app.overlay;

/**
 * Receives the running shake count from ShakeDetector, which starts at 1 after a reset.
 */
public interface ShakeListener {
    void onShake(int count);
}
