/*
 * Runs the forgot-password form inside a host activity. binding is set in onCreateView and cleared
 * in onDestroyView, so every binding!! use, including showReadyState and onPause, needs a live
 * view and throws otherwise. onViewCreated gets the ForgotPasswordViewModel and observes its
 * uiState and messageState. It also attaches a text watcher and focus and enter-key listeners to
 * the email field, and a click dispatcher to the send button. showReadyState re-enables the send
 * button with its red background and hides the loader.
 */
package com.qualavia.em.ui.password

import app.login.ForgotPasswordBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.businessunit.ObserverFunctionWrapper
import app.ui.callbacks.MultiLambda
import app.ui.dispatch.ClickDispatcher
import app.businessunit.EnterKeyListener
import watchers.SearchTextWatcher
import password.ForgotPasswordObserver
import password.FocusHandler
import password.ForgotPasswordViewModel
import com.qualavia.em.R

class ForgotPasswordFragment : Fragment() {

    @JvmField
    var binding: ForgotPasswordBinding? = null

    fun showReadyState() {
        binding!!.spinningLoader.visibility = View.GONE
        binding!!.sendEmailButton.isEnabled = true
        binding!!.sendEmailButton.setBackgroundColor(binding!!.sendEmailButton.context.getColor(R.color.color_red_no_translation))
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        binding = ForgotPasswordBinding.inflate(inflater, container, false)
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
     * Hides the loader if it is still showing
     */
    override fun onPause() {
        super.onPause()
        if (binding!!.spinningLoader.visibility == View.VISIBLE) {
            binding!!.spinningLoader.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get the viewModel
        val viewModel = activityViewModels<ForgotPasswordViewModel>()

        // Using viewLifecycleOwner detaches both observers when the view is destroyed, at the
        // point where binding is also set to null.
        viewModel.value.uiState.observe(viewLifecycleOwner, ObserverFunctionWrapper(ForgotPasswordObserver(this, 0), 10))
        viewModel.value.messageState.observe(viewLifecycleOwner, ObserverFunctionWrapper(ForgotPasswordObserver(this, 1), 10))

        // The Lazy itself, not its value, is handed to MultiLambda here and to ClickDispatcher
        // below.
        binding!!.emailAddressEdittext.addTextChangedListener(SearchTextWatcher(MultiLambda(viewModel, 9), 1))
        binding!!.emailAddressEdittext.onFocusChangeListener = FocusHandler(this, 0)
        binding!!.emailAddressEdittext.setOnKeyListener(EnterKeyListener(this, 3))

        binding!!.sendEmailButton.setOnClickListener(ClickDispatcher(4, this, viewModel))
    }
}
