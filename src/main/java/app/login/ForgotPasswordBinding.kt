/*
 * Inflates the forgot-password layout and keeps four of its views. The alias getters return those
 * same views, so email, emailAddressEdittext and usernameInput are one field.
 */
package app.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.qualavia.em.R

// View binding of the forgot-password form (layout fragment_forgot_password); the form's helpers
// know its views under several names.
class ForgotPasswordBinding(
    val root: View,
    val usernameLayout: TextInputLayout,
    val usernameInput: TextInputEditText,
    val sendEmailButton: Button,
    val progressBar: ProgressBar
) {
    val emailAddressEdittext: TextInputEditText get() = usernameInput
    val email: TextInputEditText get() = usernameInput
    val submitButton: Button get() = sendEmailButton
    val spinningLoader: ProgressBar get() = progressBar

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ForgotPasswordBinding {
            // With attachToParent true, LayoutInflater returns the parent rather than the new
            // layout, so the lookups below search the parent.
            val root = inflater.inflate(R.layout.fragment_forgot_password, parent, attachToParent)
            // Each id must exist in what was searched. A null result throws when it is passed as a
            // non-null constructor argument.
            return ForgotPasswordBinding(
                root,
                root.findViewById(R.id.email_layout),
                root.findViewById(R.id.email_input),
                root.findViewById(R.id.send_email_button),
                root.findViewById(R.id.progress_bar)
            )
        }
    }
}
