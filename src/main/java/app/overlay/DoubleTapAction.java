/*
 * Single-method callback with no arguments and no result, so a lambda can stand for it.
 */
package app.overlay;

/**
 * What a double tap on a floating overlay does.
 */
public interface DoubleTapAction {
    void onAction();
}
