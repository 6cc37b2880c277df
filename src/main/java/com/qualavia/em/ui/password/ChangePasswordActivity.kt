/*
 * Shows the change-password screen. onCreate logs a Pendo page event tagged with the environment
 * string, plays an enter transition and whitens the status bar. It then inflates the binding and
 * gives the activity-scoped view model to both the uiState observer and the update-button
 * dispatcher. The focus, key and click listeners are helper objects built around this activity.
 * showReadyState reads binding, so it works only once onCreate has run.
 */
package com.qualavia.em.ui.password

import app.settings.ChangePasswordBinding
import app.auth.ObserverFunctionWrapper
import app.backpress.ActivityTransitionCompat
import app.businessunit.ClickHandler
import app.businessunit.EnterKeyListener
import app.observers.ResourceStateHandler
import app.ui.dispatch.ClickDispatcher
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import password.ChangePasswordViewModel
import password.PasswordFieldFocusListener
import com.qualavia.em.R
import dagger.hilt.android.AndroidEntryPoint
import sdk.pendo.io.Pendo

@AndroidEntryPoint
class ChangePasswordActivity : Hilt_ChangePasswordActivity() {

    lateinit var binding: ChangePasswordBinding

    /**
     * The close animation is set after super.finish(). API 34 and above use
     * ActivityTransitionCompat, and older versions use overridePendingTransition.
     */
    override fun finish() {
        super.finish()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityTransitionCompat.overrideClose(this)
        } else {
            overridePendingTransition(R.anim.dont_change_state, R.anim.on_top_in_slide_out_bottom)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Pendo.track("Change_Password_Page", hashMapOf<String, Any>("sc_mobile_environment" to getString(R.string.phone_env)))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityTransitionCompat.overrideOpen(this)
        } else {
            overridePendingTransition(R.anim.on_top_out_slide_in_bottom, 2130772016)
        }
        // This flag is required for the statusBarColor set below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) //white status bar
        window.statusBarColor = getColor(R.color.color_white)

        binding = ChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The delegate creates the view model lazily on its first read, which is the next line.
        // The instance is scoped to this activity and survives configuration changes.
        val viewModel: ChangePasswordViewModel by viewModels()
        viewModel.uiState.observe(this, ObserverFunctionWrapper(ResourceStateHandler(8, this, viewModel), 1))

        binding.toolbar.setNavigationOnClickListener(ClickHandler(this, 7))

        binding.passwordEdittext.onFocusChangeListener = PasswordFieldFocusListener(this, 0)
        binding.repeatPasswordEdittext.onFocusChangeListener = PasswordFieldFocusListener(this, 1)
        binding.oldPasswordEdittext.onFocusChangeListener = PasswordFieldFocusListener(this, 2)
        binding.oldPasswordEdittext.setOnKeyListener(EnterKeyListener(this, 2))

        binding.updatePasswordButton.setOnClickListener(ClickDispatcher(3, this, viewModel))
    }

    /**
     * Re-enables the update button, restores its red background and hides the loader.
     */
    fun showReadyState() {
        binding.updatePasswordButton.isEnabled = true
        binding.updatePasswordButton.setBackgroundColor(binding.updatePasswordButton.context.getColor(R.color.color_red_no_translation))
        binding.spinningLoader.visibility = View.GONE
    }
}
