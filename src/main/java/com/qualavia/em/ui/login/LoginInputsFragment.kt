/*
 * Binds the username and password form to the shared AuthViewModel. Observers on the loading flag,
 * the error codes, the selected language and the login and forgot-password results update the
 * views. Listeners send button clicks and Enter presses back to the view model. The loading flag
 * disables both text fields and the login and register buttons, and the arrival of either result
 * sets it back to false.
 */
package com.qualavia.em.ui.login

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.auth.AuthViewModel
import com.qualavia.em.R
import databinding.FragmentLoginInputsBinding

class LoginInputsFragment : Fragment() {

    /**
     * Valid only between onCreateView and onDestroyView. The observers use viewLifecycleOwner, so
     * they stop before the binding is nulled.
     */
    private var binding: FragmentLoginInputsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginInputsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel: AuthViewModel by activityViewModels()

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding!!.usernameInput.isEnabled = !isLoading
            binding!!.passwordInput.isEnabled = !isLoading
            binding!!.loginButton.isEnabled = !isLoading
            binding!!.registerButton.isEnabled = !isLoading
        }

        // Username codes map to messages: 2 is required, 3 and 4 both show the taken message, 5 is
        // invalid, 7 is too short and 8 is too long. Any other code, or null, clears the error.
        viewModel.usernameError.observe(viewLifecycleOwner) { error ->
            binding!!.usernameLayout.error = if (error !== null) when (error) {
                2 -> resources.getString(R.string.auth_username_required_error)
                3 -> resources.getString(R.string.auth_username_taken_error)
                4 -> resources.getString(R.string.auth_username_taken_error)
                5 -> resources.getString(R.string.auth_username_invalid_error)
                7-> resources.getString(R.string.auth_username_too_short)
                8-> resources.getString(R.string.auth_username_too_long)
                else -> null
            } else {
                null
            }
        }

        // Observer for viewmodel selected language
        // will be used for initiliazing text fields
        viewModel.selectedLanguage.observe(viewLifecycleOwner) {
            // Hints and button labels come from a context localized to the chosen language, so
            // they follow that choice even when the device locale differs. Error messages are read
            // from the fragment's own resources instead.
            val resources = locale.LocaleUtils.localizedContext(requireContext(), it).resources
            binding!!.usernameLayout.hint = resources.getString(R.string.auth_username)
            binding!!.passwordLayout.hint = resources.getString(R.string.auth_password)
            binding!!.loginButton.text = resources.getString(R.string.auth_button_sign_in)
            binding!!.registerButton.text = resources.getString(R.string.auth_button_sign_up)
            binding!!.forgotPasswordButton.text = resources.getString(R.string.forgot_password)
        }

        // Password codes: 3 is required, 4 is too short, 5 is too long and 6 is must match. Any
        // other code clears the error.
        viewModel.passwordError.observe(viewLifecycleOwner) { error ->
            binding!!.passwordLayout.error = if (error !== null) when (error) {
                3 -> resources.getString(R.string.auth_password_required_error)
                4 -> resources.getString(R.string.auth_password_too_short)
                5 -> resources.getString(R.string.auth_password_too_long)
                6 -> resources.getString(R.string.auth_password_must_match)
                else -> null
            } else {
                null
            }
        }

        viewModel.loginResult.observe(viewLifecycleOwner) { loginResult ->
            if (loginResult !== null) {
                // A result ends the pending request
                viewModel.isLoading.value = false
            }
        }

        viewModel.forgotPasswordResult.observe(viewLifecycleOwner) { forgotPasswordResult ->
            if (forgotPasswordResult !== null) {
                // A result ends the pending request
                viewModel.isLoading.value = false
            }
        }

        // Each field's stroke uses box_stroke while it has focus and blue_200 otherwise.
        binding!!.passwordInput.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                binding!!.passwordLayout.boxStrokeColor = if (hasFocus)
                    resources.getColor(R.color.box_stroke)
                else
                    resources.getColor(R.color.blue_200)
            }
        binding!!.usernameInput.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                binding!!.usernameLayout.boxStrokeColor = if (hasFocus)
                    resources.getColor(R.color.box_stroke)
                else
                    resources.getColor(R.color.blue_200)
            }

        // Only the password error is cleared as the user types; the username error stays until the
        // view model changes it.
        binding!!.passwordInput.addTextChangedListener(afterTextChanged = {
            // Hide the error during input
            viewModel.passwordError.value = null
        })

        binding!!.forgotPasswordButton.setOnClickListener {
            // The typed username is passed as it is, even when empty.
            viewModel.forgotPassword(binding!!.usernameInput.text.toString())
        }

        // Enter in the password field submits the form
        binding!!.passwordInput.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                // performClick runs the login button's listener, the same path as a tap.
                binding!!.loginButton.performClick()
                true
            } else {
                false
            }
        }
        // Enter in the username field moves on to the password
        binding!!.usernameInput.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                // Only the key release acts, so one Enter press moves focus once rather than
                // twice.
                binding!!.passwordInput.requestFocus()
                true
            } else {
                false
            }
        }

        binding!!.registerButton.setOnClickListener {
            // Register sends the text of both fields, unlike login below.
            viewModel.register(
                binding!!.usernameInput.text.toString(),
                binding!!.passwordInput.text.toString()
            )
        }

        binding!!.loginButton.setOnClickListener {
            // Login reads neither field; authentication goes through the view model with the
            // hosting activity.
            viewModel.authenticateKeycloak(requireActivity())
        }
    }
}
