/*
 * A selectable access-mode row; selected reads the mutable isSelected flag.
 */
package app.units.model

// A row of the access-mode list; the selected one is the user's current mode.
class AccessModeItem(val id: Int, val name: String?, var isSelected: Boolean) {
    val selected: Boolean get() = isSelected
}
