package app.ui.text

import android.widget.EditText
import watchers.SearchTextWatcher

// Text helpers of the profile form.
object ToastUtils {
    // Calls onChanged with the field's text after each change.
    fun afterTextChanged(field: EditText, onChanged: (String) -> Unit) =
        field.addTextChangedListener(SearchTextWatcher(onChanged, 1))
}
