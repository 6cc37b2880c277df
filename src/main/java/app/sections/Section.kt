/*
 * model.Section, under the name this package's callers use.
 */
package app.sections

typealias Section = model.Section
