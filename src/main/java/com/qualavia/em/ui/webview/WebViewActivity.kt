/*
 * Shows a web page in a WebView with JavaScript, DOM storage and zoom turned on and caching turned
 * off. The address comes from the WEB_SITE_URL extra or, failing that, from the saved state.
 * Addresses starting with http are loaded, and PDF links open through the Google Docs viewer. The
 * toolbar shows the address without the viewer prefix, with a lock or warning icon. The toolbar's
 * navigation closes the screen and its reload item reloads the current page. The URL is written to
 * the saved state so a recreated activity can load it again.
 */
package com.qualavia.em.ui.webview

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import androidx.appcompat.app.AppCompatActivity
import com.qualavia.em.R
import com.qualavia.em.databinding.ActivityWebviewBinding

class WebViewActivity : AppCompatActivity() {
    lateinit var binding: ActivityWebviewBinding
    var pageLoading = false
    var url = ""
    /**
     * The PDF's own address is appended after this prefix, and showUrl strips the prefix again for
     * display.
     */
    val googleViewerPrefix = "https://docs.google.com/gview?embedded=true&url="
    val backPressedCallback = ActivityBackPressedCallback(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registered so that back presses are routed to backPressedCallback.
        onBackPressedDispatcher.addCallback(backPressedCallback)
        if (intent?.getStringExtra("WEB_SITE_URL") != null) {
            url = intent.getStringExtra("WEB_SITE_URL")!!
        }
        // The saved state is used only when the intent carried no address.
        if (url.isEmpty() && savedInstanceState != null) {
            url = savedInstanceState.getString("WEB_SITE_URL", "")
        }
        Log.i("intent web Url", url)

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_client_reload -> {
                    reloadPage()
                    true
                }
                else -> false
            }
        }

        // setting up WebView to reflect content
        binding.webView.settings.loadsImagesAutomatically = true
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.builtInZoomControls = true
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        binding.webView.settings.displayZoomControls = false
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.allowContentAccess = true
        // Pages are always fetched from the network instead of the cache, so a reload shows
        // current content.
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webView.settings.databaseEnabled = true
        binding.webView.isVerticalScrollBarEnabled = true
        binding.webView.webChromeClient = WebChromeClient()
        binding.webView.webViewClient = ActivityWebViewClient(this)
        pageLoading = false

        // The PDF check comes first because a .pdf link also starts with http, and ignoreCase
        // accepts .PDF as well. Any address that does not start with http, including an empty one,
        // is not loaded but is still shown.
        if (url.startsWith("http") && url.endsWith(".pdf", ignoreCase = true)) {
            binding.webView.loadUrl(googleViewerPrefix + url)
            showProgress()

        } else if (url.startsWith("http")) {
            binding.webView.loadUrl(url)
            showProgress()
        }
        showUrl(url)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("WEB_SITE_URL", url)

        super.onSaveInstanceState(outState)
    }

    fun showUrl(url: String?) {
        binding.urlText.text = url?.replace(googleViewerPrefix, "") ?: ""
        if (url?.startsWith("https") == true) {
            binding.iconView.setImageResource(R.drawable.ic_baseline_lock_24)
            binding.iconView.visibility = View.VISIBLE
        } else if (url?.startsWith("http") == true) {
            binding.iconView.setImageResource(R.drawable.symbol_warning)
            binding.iconView.visibility = View.VISIBLE
        } else {
            binding.iconView.visibility = View.GONE
        }
    }

    fun reloadPage() {
        pageLoading = false

        // A reload is only possible once a page has been loaded, and only then the progress bar
        // shows; otherwise it is hidden instead.
        if (binding.webView.url != null) {
            binding.webView.reload()
            showProgress()
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }
}
