/*
 * Maps the Enter key to a button click on the login inputs fragment: index 0 clicks the SSO
 * button, and any other index clicks the login button.
 */
package app.auth

import android.view.KeyEvent
import android.view.View
import com.qualavia.em.ui.login.LoginInputsFragment

class EnterKeyListener(val fragment: LoginInputsFragment, val index: Int) : View.OnKeyListener {
  
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        when(index){
            0->{
                // Only the key-down of Enter is consumed; its key-up and every other key return
                // false, so the view handles them as usual.
                return if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    fragment.binding.ssoButton.performClick()
                    true
                } else {
                    false
                }

            }
            else->{
                return if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    fragment.binding.loginButton.performClick()
                    true
                } else {
                    false
                }
            }
        }
    }

}
