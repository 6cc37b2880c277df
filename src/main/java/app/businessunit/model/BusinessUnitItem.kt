/*
 * Aliases only: each name is the same type as its app.units.model class.
 */
package app.businessunit.model

// The list row models under the names the click dispatcher uses.
typealias BusinessUnitItem = app.units.model.BusinessUnitItem

typealias AccessModeItem = app.units.model.AccessModeItem
