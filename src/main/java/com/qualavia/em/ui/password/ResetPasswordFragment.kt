package com.qualavia.em.ui.password

import app.tasks.ResetPasswordBinding
import app.businessunit.EnterKeyListener
import app.ui.callbacks.MultiLambda
import app.ui.dispatch.ClickDispatcher
import app.auth.ObserverFunctionWrapper
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import password.ResetPasswordFocusListener
import password.ResetPasswordViewModel
import com.qualavia.em.R

class ResetPasswordFragment: Fragment() {

    @JvmField
    var binding: ResetPasswordBinding? = null

    /**
     * An empty string means no token was received.
     */
    @JvmField
    var resetToken: String = ""

    /**
     * Call this only while the view exists, because binding is read with !!.
     */
    fun showReadyState() {
        binding!!.spinningLoader.visibility = View.GONE
        binding!!.updatePasswordButton.isEnabled = true
        binding!!.updatePasswordButton.setBackgroundColor(binding!!.updatePasswordButton.context.getColor(R.color.color_red_no_translation))
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the view.
        binding = ResetPasswordBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Cleanup the reference to the binding when the fragment's view is being destroyed.
     * This is critical for avoiding memory leaks, as ViewBinding does not use weak references.
     * */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Called when Fragment is no longer visible
     */
    override fun onPause() {
        super.onPause()
        if (binding!!.spinningLoader.visibility == View.VISIBLE) binding!!.spinningLoader.visibility = View.GONE
    }

    /**
     * The resolved token is saved under the same key as the intent extra. After recreation, the
     * saved value is used when the extra is missing or empty.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("RESET_PW_TOKEN", resetToken)
    }

    /**
     * A non-empty intent extra always wins over the saved state. If neither has a value,
     * resetToken stays "".
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Try to get the reset token from the intent, if not found or empty, get the reset token from the saved instance state
        resetToken = (activity?.intent?.getStringExtra("RESET_PW_TOKEN")?.takeUnless { it.isEmpty() }
            ?: savedInstanceState?.getString("RESET_PW_TOKEN", "")) ?: ""
        // Only whether a token is present is logged, never its value
        Log.i("reset token received", resetToken.isNotEmpty().toString())

        // Get the viewModel
        val viewModel = activityViewModels<ResetPasswordViewModel>()

        // Using viewLifecycleOwner means no updates arrive after onDestroyView has cleared
        // binding.
        viewModel.value.uiState.observe(viewLifecycleOwner, ObserverFunctionWrapper(MultiLambda(this, 10), 2))

        binding!!.updatePasswordButton.setOnClickListener(ClickDispatcher(5, this, viewModel))

        binding!!.repeatPasswordEdittext.setOnKeyListener(EnterKeyListener(this, 4))
        binding!!.passwordEdittext.onFocusChangeListener = ResetPasswordFocusListener(this, 0)
        binding!!.repeatPasswordEdittext.onFocusChangeListener = ResetPasswordFocusListener(this, 1)
    }
}
