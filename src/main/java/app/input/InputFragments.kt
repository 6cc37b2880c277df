/*
 * Clear-button and password-toggle flags for text inputs, derived from the attached view's text,
 * focus and transformation.
 */
package app.input

import android.widget.EditText
import android.widget.TextView

// A text input that can show a clear button.
open class ClearableInputFragment {
    @JvmField
    var input: EditText? = null
    private var clearShown = false
    val clearVisible get() = clearShown

    /**
     * False when no input is attached or its text is empty.
     */
    fun isClearable(): Boolean = !input?.text.isNullOrEmpty()

    fun setClearVisible(visible: Boolean) {
        clearShown = visible
    }

    fun updateClearButton() = setClearVisible(isClearable())
}

// A clearable input that tracks its focus and can go back to its first text.
class InputFragment : ClearableInputFragment() {
    @JvmField
    var hasFocus = false

    @JvmField
    var clearPending = false
    var initialText: CharSequence = ""

    fun resetInput() {
        // Restores the first text, then recomputes the button so it matches that text.
        input?.setText(initialText)
        updateState()
    }

    fun updateState() {
        setClearVisible(hasFocus && isClearable())
    }
}

// A password input whose text can be shown or hidden.
class PasswordToggleFragment {
    @JvmField
    var passwordField: TextView? = null
    var shown = false

    fun updateToggleIcon() {
        // Shown means there is no transformation method, so the text is plain. With no field
        // attached this is also true.
        shown = passwordField?.transformationMethod == null
    }
}
