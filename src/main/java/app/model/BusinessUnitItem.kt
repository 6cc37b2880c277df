/*
 * Aliases only: both names resolve to the units package models.
 */
package app.model

// The list row models under the names the adapters use.
typealias BusinessUnitItem = app.units.model.BusinessUnitItem

typealias AccessModeItem = app.units.model.AccessModeItem
