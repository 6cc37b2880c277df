/*
 * Plays an e-learning course inside a WebView and reports back to the caller when it closes.
 * onCreate applies a slide transition, builds the binding from the inflated layout, and reads the
 * course id and user token from intent extras and then saved state. Only when both are valid does
 * it enable cookies, configure the WebView and its clients, and call loadCourse. In every other
 * case it shows an error toast and finishes. loadCourse reuses the URL cached on the view model,
 * or builds it from a string template the first time.
 */
package com.qualavia.em.ui.elearning

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.backpress.ActivityTransitions
import app.elearning.ELearningViewModel
import app.elearning.ELearningWebChromeClient
import app.elearning.ELearningWebViewClient
import app.services.AppServices
import app.session.UserSession
import app.toast.ToastUtils
import app.views.ViewFinder
import com.qualavia.em.R
import dagger.hilt.android.AndroidEntryPoint
import sdk.pendo.io.Pendo

@AndroidEntryPoint
class ELearningActivity : Hilt_ELearningActivity() {

    companion object {
        /**
         * Zero means no course; only ids greater than this are loaded.
         */
        const val defaultCode = 0
    }

    private lateinit var binding: AppServices

    private var courseId = 0
    private val viewModel: ELearningViewModel by viewModels()
    private var userToken = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Pendo.track(
            "E_Learning_Player_Page",
            hashMapOf<String, Any>("sc_mobile_environment" to getString(R.string.pendo_id))
        )

        // On API 34 and above the helper applies the open transition; older versions fall back to
        // the deprecated overridePendingTransition.
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions.applyOpenTransition(this)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
        }

        val view = layoutInflater.inflate(R.layout.activity_elearning, null, false)
        val webView = ViewFinder.findChildView<WebView>(R.id.web_view, view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.web_view)
            )
        val progressBar = ViewFinder.findChildView<ProgressBar>(R.id.web_view_progress_bar, view)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    view.resources.getResourceName(R.id.web_view_progress_bar)
            )
        val layout = view as ConstraintLayout
        binding = AppServices(layout, webView, progressBar, 22)
        setContentView(layout)

        /** Get course id */
        courseId = intent?.getIntExtra("COURSE_ID", defaultCode) ?: defaultCode
        // Saved state is read only when the intent gave the default id, so an id from the intent
        // takes precedence.
        if (courseId == defaultCode && savedInstanceState != null) {
            courseId = savedInstanceState.getInt("COURSE_ID", defaultCode)
        }

        /** Get user token */
        userToken = intent?.getStringExtra("USER_TOKEN") ?: ""
        if (userToken.isEmpty() && savedInstanceState != null) {
            userToken = savedInstanceState.getString("USER_TOKEN", "") ?: ""
        }

        // Both a positive course id and a non-empty token are required; either one missing ends
        // the screen through finish, which still reports RESULT_OK.
        if (courseId > defaultCode && userToken.isNotEmpty()) {
            /** Configure the web view */
            CookieManager.getInstance().setAcceptCookie(true)
            val cookieManager = CookieManager.getInstance()
            // Third-party cookie acceptance is set per WebView, so it has to name this view in
            // addition to the global setAcceptCookie.
            cookieManager.setAcceptThirdPartyCookies(binding.webView, true)
            binding.webView.settings.loadsImagesAutomatically = true
            binding.webView.settings.allowFileAccess = true
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.settings.useWideViewPort = true
            binding.webView.settings.builtInZoomControls = true
            binding.webView.settings.displayZoomControls = false
            binding.webView.settings.javaScriptCanOpenWindowsAutomatically = true
            binding.webView.settings.domStorageEnabled = true
            binding.webView.settings.allowContentAccess = true
            binding.webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
            binding.webView.settings.databaseEnabled = true
            binding.webView.isVerticalScrollBarEnabled = true
            binding.webView.webChromeClient = ELearningWebChromeClient(this)
            // The clients are installed before loadCourse so the first page load already goes
            // through them.
            binding.webView.webViewClient = ELearningWebViewClient(this, 0)

            loadCourse()
        } else {
            ToastUtils.showMessage(
                getString(R.string.unknown_error_message),
                this,
                -1
            )
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("COURSE_ID", courseId)
        outState.putString("USER_TOKEN", userToken)
        super.onSaveInstanceState(outState)
    }

    /**
     * Every exit, including the error path in onCreate, returns RESULT_OK with COURSE_RETURN set
     * to true.
     */
    override fun finish() {
        val result = Intent()
        result.putExtra("COURSE_RETURN", true)
        setResult(RESULT_OK, result)
        super.finish()
        // The close transition is applied after super.finish so it replaces the default exit
        // animation.
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions.applyCloseTransition(this)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }
    }

    private fun loadCourse() {
        // The view model outlives recreation, so after a rotation the cached URL is reused instead
        // of being rebuilt.
        var message = viewModel.url
        if (message.isEmpty()) {
            val url = getString(R.string.cbx_url)
            val baseUrl =
                if (UserSession.current().isTestUser) UserSession.current().baseUrl else url

            // Each "[id]" in the template becomes the course id, for example 42, and each
            // "[CBX_URL]" becomes the chosen base URL.
            message = "${getString(R.string.elearning_url)}"
                .replace("[id]", "$courseId")
                .replace("[CBX_URL]", baseUrl)
            viewModel.url = message
        }
        // WebView sends these extra headers only with this request, so the token reaches the
        // server on the initial load only.
        binding.webView.loadUrl(
            message, mapOf(
                "AUTHORIZATION" to "Token token=$userToken"
            )
        )
        // The progress bar is shown when loading starts.
        binding.progressBar.isVisible = true
    }
}
