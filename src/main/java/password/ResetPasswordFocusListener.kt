/*
 * Tints the reset-password fragment's field icons according to focus. Kind 0 tints the password
 * layout and any other kind the confirmation layout, in the primary colour when focused and gray
 * otherwise.
 */
package password

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import com.qualavia.em.R
import com.qualavia.em.ui.password.ResetPasswordFragment
import com.google.android.material.textfield.TextInputLayout

class ResetPasswordFocusListener(val fragment: ResetPasswordFragment, val kind: Int) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Assigned in both branches with the same rule; only the layout being tinted differs.
        var iconColorId: Int
        when (kind) {
            0 -> {
                iconColorId = if (hasFocus) {
                    v.context.getColor(R.color.primary)
                } else {
                    Color.GRAY
                }
                // checkNotNull throws IllegalStateException if the fragment's binding is null when
                // focus changes.
                val binding = checkNotNull(fragment.binding)
                val inputLayoutPassword = binding.passwordLayout as TextInputLayout
                inputLayoutPassword.setStartIconTintList(ColorStateList.valueOf(iconColorId))
                // ColorStateList.valueOf gives one colour for every state, so the start and end
                // icons switch together whenever focus changes.
                inputLayoutPassword.setEndIconTintList(ColorStateList.valueOf(iconColorId))
            }

            else -> {
                iconColorId = if (hasFocus) {
                    v.context.getColor(R.color.primary)
                } else {
                    Color.GRAY
                }

                val binding = checkNotNull(fragment.binding)
                val inputLayoutConfirmPassword = binding.confirmPasswordLayout as TextInputLayout
                inputLayoutConfirmPassword.setStartIconTintList(ColorStateList.valueOf(iconColorId))
                inputLayoutConfirmPassword.setEndIconTintList(ColorStateList.valueOf(iconColorId))
            }
        }
    }
}
