/*
 * Tints the start and end icons of one change-password field according to focus, with kind naming
 * the field: 0 is the old password, 1 the new password, and anything else the confirmation. A
 * focused field gets the primary colour and an unfocused one gets gray. The three branches differ
 * only in which layout they tint.
 */
package password

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import com.qualavia.em.R
import com.qualavia.em.ui.password.ChangePasswordActivity
import com.google.android.material.textfield.TextInputLayout

class PasswordFieldFocusListener(val activity: ChangePasswordActivity, val kind: Int) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                // iconColorId holds a resolved colour value from getColor when focused, or
                // Color.GRAY when focus is lost.
                val iconColorId: Int = if (hasFocus) {
                    v.context.getColor(R.color.primary)
                } else {
                    Color.GRAY
                }
                // The binding property is cast to TextInputLayout, which throws ClassCastException
                // if the layout is of another type.
                val inputLayoutOld = activity.binding.oldPasswordLayout as TextInputLayout
                inputLayoutOld.setStartIconTintList(ColorStateList.valueOf(iconColorId))
                // ColorStateList.valueOf applies one colour to every view state, so the start and
                // end icons always switch colour together.
                inputLayoutOld.setEndIconTintList(ColorStateList.valueOf(iconColorId))
            }

            1 -> {
                val iconColorId: Int = if (hasFocus) {
                    v.context.getColor(R.color.primary)
                } else {
                    Color.GRAY
                }

                val inputLayoutNew = activity.binding.newPasswordLayout as TextInputLayout
                inputLayoutNew.setStartIconTintList(ColorStateList.valueOf(iconColorId))
                inputLayoutNew.setEndIconTintList(ColorStateList.valueOf(iconColorId))
            }

            else -> {
                val iconColorId: Int = if (hasFocus) {
                    v.context.getColor(R.color.primary)
                } else {
                    Color.GRAY
                }

                val inputLayoutConfirm = activity.binding.confirmPasswordLayout as TextInputLayout
                inputLayoutConfirm.setStartIconTintList(ColorStateList.valueOf(iconColorId))
                inputLayoutConfirm.setEndIconTintList(ColorStateList.valueOf(iconColorId))
            }
        }
    }
}
