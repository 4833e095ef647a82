/*
 * A single callback that the list adapters call after the selection changes.
 */
package app.media.model

/** Told by the list adapters whenever the selection changes. */
interface ActionModeMenuListener {
    fun onSelectionChanged()
}
