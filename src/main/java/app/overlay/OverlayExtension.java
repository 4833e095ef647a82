/*
 * Kind of floating window, which picks its lock flag and saved-position keys.
 */
package app.overlay;

public enum OverlayExtension {
    BANNER_TEXT,
    LOGO,
    FENVODOR,
    OTHER,
}
