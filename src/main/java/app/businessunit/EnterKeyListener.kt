/*
 * Handles the Enter key for five screens, with kind deciding which class target is and which
 * action runs. Each branch acts only on the Enter key-down event and returns true to consume it.
 * Any other key, and the key-up of Enter, returns false so the view handles it as usual.
 */
package app.businessunit

import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.qualavia.em.ui.businessunit.SelectHiringClientActivity
import com.qualavia.em.ui.businessunit.SwitchBusinessUnitActivity
import com.qualavia.em.ui.password.ChangePasswordActivity
import com.qualavia.em.ui.password.ForgotPasswordFragment
import com.qualavia.em.ui.password.ResetPasswordFragment

class EnterKeyListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Target is cast to the class that matches kind, so a mismatched pair throws
        // ClassCastException; kind 1 casts on any key, the others only on Enter.
        when (kind) {
            0 -> {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    SelectHiringClientActivity.performSearch(target as SelectHiringClientActivity)
                    return true
                }
                return false
            }
            1 -> {
                val switchBusinessUnitActivity = target as SwitchBusinessUnitActivity
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    val query: String =
                        switchBusinessUnitActivity.binding.searchInput.text.toString().trim()
                    val viewModel = switchBusinessUnitActivity.viewModel
                    // Both page counters go back to 1 and the trimmed query is stored before
                    // loading, so a new search starts at the first page; for example, typing "
                    // acme " loads page 1 for "acme".
                    viewModel.currentPage = 1
                    viewModel.startPage = 1
                    viewModel.searchQuery = query
                    viewModel.loadPage(1, query)
                    return true
                }
                return false
            }
            2 -> {
                // Kinds 2 to 4 perform a click on the screen's button, so Enter runs whatever that
                // button's click listener does.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    ((target as ChangePasswordActivity).binding.submitButton as Button).performClick()
                    return true
                }
                return false
            }
            3 -> {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    ((target as ForgotPasswordFragment).binding!!.submitButton as Button).performClick()
                    return true
                }
                return false
            }
            else -> {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    ((target as ResetPasswordFragment).binding!!.primaryView as Button).performClick()
                    return true
                }
                return false
            }
        }
    }
}
