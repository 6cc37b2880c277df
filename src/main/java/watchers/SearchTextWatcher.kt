/*
 * Watches text, with kind choosing both the behaviour and the type of target. Kind 0 treats target
 * as a Material SearchView and shows its clear button only while the text is not empty. Any other
 * kind treats target as a (String) -> Unit callback and passes it the whole text after each edit.
 */
package watchers

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.android.material.search.SearchView

class SearchTextWatcher(val target: Any, val kind: Int) : TextWatcher {

    private fun notifyTextEdited(editable: Editable?) {}

    private fun notifyTextChanged(start: Int, before: Int, count: Int, s: CharSequence?) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        when (kind) {
            0 -> {
            }

            else -> {
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {
                // Only show the view while the query is not empty
                (target as SearchView).findViewById<View>(com.google.android.material.R.id.search_view_clear_button).visibility = if (s.length > 0) View.VISIBLE else View.GONE
            }

            else -> {
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {
            }

            else -> {
                // The cast checks only that target is a one-argument function, so a wrong
                // parameter type fails later at invoke; s.toString() on a null Editable yields
                // "null".
                @Suppress("UNCHECKED_CAST")
                val callback = target as (String) -> Unit
                callback.invoke(s.toString())
            }
        }
    }
}
