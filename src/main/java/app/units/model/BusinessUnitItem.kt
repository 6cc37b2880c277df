/*
 * A mutable list row that starts with no id, an empty name and no selection.
 */
package app.units.model

// A row of a business-unit or hiring-client list: id null is the "all hiring clients" row.
class BusinessUnitItem {
    var id: Int? = null
    var name: String = ""
    var isSelected: Boolean = false
    val selected: Boolean get() = isSelected
}
