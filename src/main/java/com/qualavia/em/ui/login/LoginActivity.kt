/*
 * Hosts the sign-in screen and passes user actions into the shared AuthViewModel, which the login
 * fragments also obtain through activityViewModels. The activity observes the view model's loading
 * flag, selected language and navigation events. On those events it either opens the business-unit
 * picker for a result or hands the forgot-password case to a click handler on the inputs fragment.
 * As the language picker's listener, it writes the chosen language both into the view model and
 * onto the saved session user.
 */
package com.qualavia.em.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.auth.AuthViewModel
import com.qualavia.em.BuildConfig
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.Language
import com.qualavia.em.ui.businessunit.SwitchBusinessUnitActivity
import com.qualavia.em.ui.language.LanguagePickerFragment
import dagger.hilt.android.AndroidEntryPoint
import locale.LanguagePickerFragmentInterfaceListener
import sdk.pendo.io.Pendo

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity(), LanguagePickerFragmentInterfaceListener {

    val viewModel: AuthViewModel by viewModels()

    /**
     * When the view model handles the returned intent as an authorization response, nothing else
     * runs. Otherwise only a RESULT_OK result passes the session user's id, as a success resource,
     * to a ResourceStateHandler.
     */
    val loginResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (viewModel.handleAuthorizationResult(this, result.data)) return@registerForActivityResult
            if (result.resultCode == RESULT_OK) {
                app.observers.ResourceStateHandler(4, findViewById(R.id.loading), this).invoke(Resource.createSuccess(viewModel.userRepository.preferences.sessionManager.user.id))
            }
        }

    override fun onLanguageSelected(language: Language) {
        // Update the selected language
        viewModel.selectedLanguage.value = language
        // We also need to change the language on the user
        val loginRepository = viewModel.loginRepository
        // The session user is read, edited and written back, so the choice outlasts this screen.
        val user = loginRepository.dataSource.sessionManager.getUser()
        user.language = language
        loginRepository.dataSource.sessionManager.saveUser(user)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)

        Pendo.track(
            "Login_Page",
            hashMapOf<String, Any>("sc_mobile_environment" to getString(R.string.environment_profile))
        )

        // Default screen texts are stored on the view model before any observer is attached.
        viewModel.loginTitle = getString(R.string.auth_title_signing_in)
        viewModel.loginSubtitle = getString(R.string.auth_subtitle_signing_in)
        viewModel.loginButtonText = getString(R.string.auth_button_sign_in)

        val loadingProgressBar = findViewById<ProgressBar>(R.id.loading)
        val appVersionTextView = findViewById<TextView>(R.id.app_version)
        val languageClickableView = findViewById<LinearLayout>(R.id.language_clickable_view)

        // A null loading value leaves the progress bar as it is.
        viewModel.isLoading.observe(this) { isLoading ->
            isLoading?.let {
                loadingProgressBar.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        viewModel.selectedLanguage.observe(this) {
            appVersionTextView.text = "v ${BuildConfig.VERSION_NAME} / ${it.label}"
        }

        // Only non-null content from getContentIfNotHandled is acted on, and the two route strings
        // are matched exactly.
        viewModel.navigationEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let {
                // Forgot password with no login typed: the forgot-password screen asks for the e-mail.
                if (it == "forgotPassword") {
                    // first throws if no LoginInputsFragment is attached at that moment.
                    app.businessunit.ClickHandler(supportFragmentManager.fragments.first { f -> f is LoginInputsFragment }, 5).onClick(null)
                }
                if (it == "chooseBusinessUnit") {
                    val intent = Intent(this, SwitchBusinessUnitActivity::class.java)
                    loginResultLauncher.launch(intent)
                }
            }
        }

        languageClickableView.setOnClickListener {
            // Open the dialog
            val dialogFragment = LanguagePickerFragment()
            // No tag is given, so each tap adds a new dialog instance.
            dialogFragment.show(supportFragmentManager, null)
        }

    }
}
