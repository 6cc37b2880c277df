/*
 * Inflates the login form and finds its seven child views in inflate, then hands them to the
 * constructor, which does no lookups itself.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.qualavia.em.R

// View binding of the login form (layout fragment_login_inputs).
class FragmentLoginInputsBinding(
    val root: View,
    val usernameLayout: TextInputLayout,
    val usernameInput: TextInputEditText,
    val passwordLayout: TextInputLayout,
    val passwordInput: TextInputEditText,
    val loginButton: Button,
    val registerButton: Button,
    val forgotPasswordButton: Button
) {
    companion object {
        /**
         * With attachToParent true, inflater.inflate returns parent rather than the form's own
         * root. root is then the parent, and the lookups search all of it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLoginInputsBinding {
            val root = inflater.inflate(R.layout.fragment_login_inputs, parent, attachToParent)
            // Arguments go by position, so swapping two of the same type, such as the login and
            // register buttons, still compiles.
            return FragmentLoginInputsBinding(
                root,
                root.findViewById(R.id.username_layout),
                root.findViewById(R.id.username_input),
                root.findViewById(R.id.password_layout),
                root.findViewById(R.id.password_input),
                root.findViewById(R.id.login_button),
                root.findViewById(R.id.register_button),
                root.findViewById(R.id.forgot_password_button)
            )
        }
    }
}
