/*
 * The implementer, not the dialog, decides how the store is opened.
 */
package ui.splash

// The host of the forced-update dialog: its button asks it to open the store.
interface UpdateListener {
    fun onUpdateClick()
}
