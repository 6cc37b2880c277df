/*
 * Connects a WebViewActivity to its web view. The back callback walks back through the page
 * history before it finishes the activity. The client sets pageLoading, shows the new URL and
 * shows progress when a page starts. When the page finishes, it clears pageLoading and hides the
 * bar.
 */
package com.qualavia.em.ui.webview

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback

// Back goes to the previous page while there is one, then leaves the screen.
class ActivityBackPressedCallback(val activity: WebViewActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val webView = activity.binding.webView
        if (webView.canGoBack()) webView.goBack() else activity.finish()
    }
}

// The page's address follows the navigation; the progress bar shows while a page loads.
class ActivityWebViewClient(val activity: WebViewActivity) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        activity.pageLoading = true
        activity.showUrl(url)
        activity.showProgress()
    }

    override fun onPageFinished(view: WebView, url: String?) {
        activity.pageLoading = false
        activity.binding.progressBar.visibility = View.GONE
    }
}
