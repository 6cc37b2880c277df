/*
 * Reacts to focus changes on several unrelated input screens, with kind choosing both the
 * behaviour and the type that target is cast to. Kind 0 tints the forgot-password username icon,
 * and kind 1 formats a profile phone number once focus leaves. Kind 2 refreshes a clearable
 * field's clear button, and any other value updates an InputFragment's focus state. A kind that
 * does not match target's real type fails with a ClassCastException at the first focus event.
 */
package password

import android.content.res.ColorStateList
import android.graphics.Color
import android.telephony.PhoneNumberUtils
import android.view.View
import com.qualavia.em.R
import com.qualavia.em.ui.password.ForgotPasswordFragment
import com.qualavia.em.ui.profile.ProfileActivity
import com.google.android.material.textfield.TextInputLayout
import inputfield.ClearableInputFragment
import inputfield.InputFragment
import java.util.Locale

class FocusHandler(val target: Any, val kind: Int) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        var iconColor: Int
        when (kind) {
            0 -> {
                // A focused field uses the primary colour; an unfocused one falls back to plain
                // gray.
                iconColor = if (hasFocus) {
                    view.context.getColor(R.color.primary)
                } else {
                    Color.GRAY
                }

                // checkNotNull throws IllegalStateException when the fragment's binding is null.
                val binding = checkNotNull((target as ForgotPasswordFragment).binding)
                val textInputLayout = binding.usernameLayout as TextInputLayout
                textInputLayout.setStartIconTintList(ColorStateList.valueOf(iconColor))
            }

            1 -> {
                val activity = target as ProfileActivity
                // Format the phone number once the field loses focus
                if (!hasFocus) {
                    val formatted = PhoneNumberUtils.formatNumber(
                        activity.binding.phoneNumberInput.text.toString(),
                        Locale.getDefault().getCountry()
                    )
                    // formatNumber returns null when it cannot format the text, and in that case
                    // the typed value is left as it is.
                    if (formatted != null) {
                        activity.binding.phoneNumberInput.setText(formatted)
                    }
                }
            }

            2 -> {
                val clearable = target as ClearableInputFragment
                // The clear button's visibility follows isClearable() on every focus change,
                // whatever hasFocus is.
                clearable.setClearVisible(clearable.isClearable())
            }

            else -> {
                val inputFragment = target as InputFragment
                inputFragment.hasFocus = hasFocus
                inputFragment.updateState()
                // Losing focus hides the clear button and resets clearPending; gaining focus
                // leaves both unchanged after updateState().
                if (!hasFocus) {
                    inputFragment.setClearVisible(false)
                    inputFragment.clearPending = false
                }
            }
        }
    }
}
