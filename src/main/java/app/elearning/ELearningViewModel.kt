/*
 * Keeps the course URL and drives the player's progress bar from WebView callbacks. The chrome
 * client copies each progress value to the bar; the view client shows the bar when a page starts
 * and hides it when the page finishes. Both look the bar up by id on every call, so the activity's
 * layout must contain web_view_progress_bar.
 */
package app.elearning

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.lifecycle.ViewModel
import app.course.CourseSource
import app.units.UserRepository
import com.qualavia.em.R
import com.qualavia.em.ui.elearning.ELearningActivity

// The course player's state: the URL of the course it shows.
class ELearningViewModel(val userRepository: UserRepository, val courseSource: CourseSource) : ViewModel() {
    var url = ""
}

// The course page's loading progress, on the screen's progress bar.
class ELearningWebChromeClient(val activity: ELearningActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // WebView reports progress from 0 to 100, which matches the bar's default maximum.
        activity.findViewById<ProgressBar>(R.id.web_view_progress_bar).progress = newProgress
    }
}

// Kind 0: the progress bar shows while a page of the course loads.
class ELearningWebViewClient(val activity: ELearningActivity, val kind: Int) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        activity.findViewById<ProgressBar>(R.id.web_view_progress_bar).visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView, url: String?) {
        activity.findViewById<ProgressBar>(R.id.web_view_progress_bar).visibility = View.GONE
    }
}
