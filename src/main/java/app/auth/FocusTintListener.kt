/*
 * Tints the input icons green while a field has focus and gray once it loses focus; index 0 tints
 * the username field's start icon, and any other index tints both the start and end icons of the
 * password field.
 */
package app.auth

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import com.qualavia.em.ui.login.LoginInputsFragment

class FocusTintListener(val fragment: LoginInputsFragment, val index: Int) : View.OnFocusChangeListener {
  
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when(index){
            0->{
                // requireActivity throws if the fragment is not attached, so this only works while
                // the fragment is attached.
                val color = if (hasFocus) fragment.requireActivity().getColor(com.qualavia.em.R.color.green) else Color.GRAY
                fragment.binding.usernameLayout.setStartIconTintList(ColorStateList.valueOf(color))
            }
            else->{
                val color = if (hasFocus) fragment.requireActivity().getColor(com.qualavia.em.R.color.green) else Color.GRAY
                fragment.binding.passwordLayout.setStartIconTintList(ColorStateList.valueOf(color))
                fragment.binding.passwordLayout.setEndIconTintList(ColorStateList.valueOf(color))
            }
        }
    }

}
