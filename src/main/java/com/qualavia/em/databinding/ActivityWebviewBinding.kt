/*
 * Inflates the web page layout without a parent and looks up its toolbar, icon, URL text, web view
 * and progress bar once, while the binding is being constructed.
 */
package com.qualavia.em.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import com.qualavia.em.R

// View binding of the web page screen (layout activity_webview).
class ActivityWebviewBinding(val root: View) {
    val toolbar: MaterialToolbar = root.findViewById(R.id.webview_toolbar)
    val iconView: ImageView = root.findViewById(R.id.webview_icon)
    val urlText: TextView = root.findViewById(R.id.webview_url)
    val webView: WebView = root.findViewById(R.id.webview_page)
    val progressBar: ProgressBar = root.findViewById(R.id.webview_progress)

    companion object {
        // With a null parent, inflate returns the layout's own root, which becomes root.
        fun inflate(inflater: LayoutInflater) = ActivityWebviewBinding(inflater.inflate(R.layout.activity_webview, null))
    }
}
