/*
 * Inflates the change-password layout and holds its toolbar, its three password fields with their
 * layouts, the submit button and the progress bar. The companion's inflate looks up every view by
 * id once and hands them to the constructor in parameter order. The alias getters return those
 * same objects, so a screen may use either name and reach the same view.
 */
package app.settings

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.qualavia.em.R

// View binding of the change-password screen (layout activity_change_password); its helpers know
// its views under several names.
class ChangePasswordBinding(
    val root: View,
    val toolbar: MaterialToolbar,
    val oldPasswordLayout: TextInputLayout,
    val oldPasswordEdittext: TextInputEditText,
    val newPasswordLayout: TextInputLayout,
    val passwordEdittext: TextInputEditText,
    val confirmPasswordLayout: TextInputLayout,
    val repeatPasswordEdittext: TextInputEditText,
    val updatePasswordButton: Button,
    val progressBar: ProgressBar
) {
    /**
     * Each alias returns the field itself rather than a copy, so for example currentPasswordInput
     * and oldPasswordEdittext are one view.
     */
    val currentPasswordInput: TextInputEditText get() = oldPasswordEdittext
    val newPasswordInput: TextInputEditText get() = passwordEdittext
    val confirmPasswordInput: TextInputEditText get() = repeatPasswordEdittext
    val submitButton: Button get() = updatePasswordButton
    val spinningLoader: ProgressBar get() = progressBar

    companion object {
        fun inflate(inflater: LayoutInflater): ChangePasswordBinding {
            // Inflated with no parent, so the returned view is the layout's own root and is not
            // attached anywhere.
            val root = inflater.inflate(R.layout.activity_change_password, null, false)
            // Arguments follow the constructor's order, which is how each id lands on its
            // property: old_password_input becomes oldPasswordEdittext and new_password_input
            // becomes passwordEdittext.
            return ChangePasswordBinding(
                root,
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.old_password_layout),
                root.findViewById(R.id.old_password_input),
                root.findViewById(R.id.new_password_layout),
                root.findViewById(R.id.new_password_input),
                root.findViewById(R.id.confirm_password_layout),
                root.findViewById(R.id.confirm_password_input),
                root.findViewById(R.id.update_password_button),
                root.findViewById(R.id.progress_bar)
            )
        }
    }
}
