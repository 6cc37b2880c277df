/*
 * Serves as one function-typed observer for the e-learning list screen, with a fixed kind choosing
 * what each incoming value means. Kind 0 takes a Resource and drives the swipe-refresh spinner. On
 * error it also reports the problem in the current language and sends a 401 response to the login
 * screen. Kinds 1, 2 and any other value take a list, write its size into the enrolled, succeeded
 * or expired tab label, and click that tab when it matches the view model's enrollment status.
 * Every branch dereferences the fragment binding with !!, so it must only run while the fragment's
 * view exists.
 */
package app.home

import android.content.Intent
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.ui.login.LoginActivity
import com.qualavia.em.ui.main.ELearningListFragment
import com.qualavia.em.utils.ErrorManager
import com.qualavia.libraries.network.exceptions.NetworkException

import java.util.ArrayList

import locale.LocaleUtils
import model.EnrollmentStatus
import utils.ErrorUtils
import com.qualavia.em.R

/**
 * The kind is set once per instance, so one instance handles one source; a value of the wrong type
 * for that kind fails the cast with ClassCastException, and every branch returns Unit.
 */
class ELearningListObserver(private val kind: Int, private val viewModel: HomeViewModel, private val fragment: ELearningListFragment) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val resource = value as Resource<*>
                when (resource.status) {
                    // IDLE and SUCCESS both only stop the spinner; nothing else is shown for them.
                    Resource.Status.IDLE, Resource.Status.SUCCESS -> {
                        fragment.binding!!.swipeRefreshLayout.isRefreshing = false
                    }
                    Resource.Status.LOADING -> {
                        fragment.binding!!.swipeRefreshLayout.isRefreshing = true
                    }
                    Resource.Status.ERROR -> {
                        fragment.binding!!.swipeRefreshLayout.isRefreshing = false
                        val language = viewModel.languageState.value
                        // LoadsUtils.createContext may return null, and the next line then falls
                        // back to the view's own context so the error can still be shown.
                        var context = LocaleUtils.createContext(fragment.binding!!.swipeRefreshLayout.context, language)
                        if (context == null) context = fragment.binding!!.swipeRefreshLayout.context
                        val errorManager = ErrorManager()
                        // The error is reported before the 401 check, so the message still appears
                        // when the user is sent to the login screen.
                        errorManager.resourceError(context!!, resource)
                        if (resource.data is NetworkException) {
                            val code = (resource.data as NetworkException).code
                            // An unauthorized response sends the user back to the login screen
                            if (code != null && code == 401) {
                                // refreshProfile is called before the login screen starts, on the
                                // same 401 condition.
                                viewModel.refreshProfile()
                                fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
                            }
                        }
                    }
                }
                return Unit
            }
            1 -> {
                // The cast accepts null, but list!!.size below throws on a null list.
                val list = value as ArrayList<*>?
                val language = viewModel.languageState.value
                // When the localized context is null the label falls back to the empty string, and
                // the tab text becomes empty.
                val string = LocaleUtils.createContext(fragment.binding!!.enrolledTab.context, language)?.getString(R.string.elearning_tab_enrolled) ?: ""
                // Only the literal "(0)" in the label is replaced: for a label such as "Enrolled
                // (0)" and 3 items, the "(0)" becomes ErrorUtils.wrapCount(3, "(", ")"), and a
                // label without "(0)" is left unchanged.
                fragment.binding!!.enrolledTab.text = string.replace("(0)", ErrorUtils.wrapCount(list!!.size, "(", ")"))
                // The tab is clicked only when it matches the current enrollment status, so each
                // list update reselects the tab for that status.
                if (viewModel.enrollmentStatus.value == EnrollmentStatus.ENROLLED) {
                    fragment.binding!!.enrolledTab.performClick()
                }
                return Unit
            }
            2 -> {
                val list = value as ArrayList<*>?
                val language = viewModel.languageState.value
                val string = LocaleUtils.createContext(fragment.binding!!.succeededTab.context, language)?.getString(R.string.elearning_tab_succeeded) ?: ""
                fragment.binding!!.succeededTab.text = string.replace("(0)", ErrorUtils.wrapCount(list!!.size, "(", ")"))
                if (viewModel.enrollmentStatus.value == EnrollmentStatus.SUCCEEDED) {
                    fragment.binding!!.succeededTab.performClick()
                }
                return Unit
            }
            else -> {
                val list = value as ArrayList<*>?
                val language = viewModel.languageState.value
                val string = LocaleUtils.createContext(fragment.binding!!.expiredTab.context, language)?.getString(R.string.elearning_tab_expired) ?: ""
                fragment.binding!!.expiredTab.text = string.replace("(0)", ErrorUtils.wrapCount(list!!.size, "(", ")"))
                if (viewModel.enrollmentStatus.value == EnrollmentStatus.EXPIRED) {
                    fragment.binding!!.expiredTab.performClick()
                }
                return Unit
            }
        }
    }
}
