/*
 * Observes data for the forgot-password fragment, and kind decides what the incoming value is.
 * Kind 0 expects a UserInfo and copies its username into the input field. Any other kind expects a
 * Resource and drives the screen by its status. On success it shows a toast and finishes the host
 * activity, and on error it restores the ready state and reports through ErrorManager. While
 * loading it shows the progress bar and disables and recolours the send button, and any other
 * status restores the ready state.
 */
package password

import account.UserInfo
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.shared.Resource.Status
import com.qualavia.em.ui.password.ForgotPasswordFragment
import com.qualavia.em.utils.ErrorManager
import com.google.android.material.textfield.TextInputEditText
import toast.ToastUtils

class ForgotPasswordObserver(val fragment: ForgotPasswordFragment, val kind: Int) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val userInfo = value as UserInfo
                val binding = checkNotNull(fragment.binding)
                binding.usernameInput.setText(userInfo.username)
            }

            else -> {
                val resource = value as Resource<*>
                when (resource.status) {
                    Status.SUCCESS -> {
                        // The toast uses the long duration and the activity from
                        // requireActivity(), which throws when no activity is attached.
                        ToastUtils.showToast(fragment.getActivity()?.getResources()?.getText(R.string.UIPW_EmailToast).toString(), fragment.requireActivity(), Toast.LENGTH_LONG)
                        fragment.activity?.finish()
                    }

                    Status.ERROR -> {
                        fragment.showReadyState()
                        val errorManager = ErrorManager()
                        val binding = checkNotNull(fragment.binding)
                        // The progress bar's context is the Context handed to ErrorManager.
                        val context: Context = binding.progressBar.getContext()
                        errorManager.resourceError(context, resource)
                    }

                    Status.LOADING -> {
                        // Each step reads fragment.binding again through checkNotNull, which
                        // throws IllegalStateException if the binding is null at that point.
                        val progressBinding = checkNotNull(fragment.binding)
                        (progressBinding.progressBar as ProgressBar).setVisibility(View.VISIBLE)
                        val buttonBinding = checkNotNull(fragment.binding)
                        (buttonBinding.sendEmailButton as Button).setEnabled(false)
                        val sendBinding = checkNotNull(fragment.binding)
                        val buttonSendEmail = sendBinding.sendEmailButton as Button
                        val colorBinding = checkNotNull(fragment.binding)
                        buttonSendEmail.setBackgroundColor((colorBinding.sendEmailButton as Button).getContext().getColor(R.color.pdf_box_button))
                    }

                    else -> {
                        fragment.showReadyState()
                    }
                }
            }
        }
        // Returns Unit on every path, so the callback satisfies its (Any?) -> Any type.
        return Unit
    }
}
