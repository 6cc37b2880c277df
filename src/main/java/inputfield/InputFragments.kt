/*
 * Pure aliases: each name is the same class from app.input.
 */
package inputfield

// The input helpers under the names the focus handler uses.
typealias ClearableInputFragment = app.input.ClearableInputFragment

typealias InputFragment = app.input.InputFragment
