/*
 * Reacts to observed state changes for several activities and fragments: the login screen, the
 * home navigation bar, MoreFragment, ProfessionProfileFragment, ChangePasswordActivity and three
 * selection activities. Each instance is fixed to a numeric kind plus two objects, and each call
 * to invoke casts the incoming event and those objects to the types that kind expects before
 * acting on them. Most kinds read a Resource status: loading shows a busy indicator, success or
 * idle clears it, and error reports a message. On most screens a NetworkException with code 401
 * also launches a view model call and opens LoginActivity.
 */
package app.observers

import app.businessunit.clearStoredTask
import app.businessunit.fetchInBackground
import app.businessunit.refreshData
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.businessunit.DataViewModel
import app.businessunit.PagedListViewModel
import app.businessunit.PagingViewModel
import app.businessunit.RequestType
import app.callbacks.ScopeProvider
import app.home.HomeViewModel
import app.home.ProfessionProfileViewModel
import app.locale.LocaleUtils
import password.ChangePasswordViewModel
import app.toast.ToastUtils
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.ui.businessunit.SelectHiringClientActivity
import com.qualavia.em.ui.businessunit.SwitchAccessModeActivity
import com.qualavia.em.ui.businessunit.SwitchBusinessUnitActivity
import com.qualavia.em.ui.login.LoginActivity
import com.qualavia.em.ui.main.HomeActivity
import com.qualavia.em.ui.main.MoreFragment
import com.qualavia.em.ui.main.ProfessionProfileFragment
import com.qualavia.em.ui.password.ChangePasswordActivity
import com.qualavia.em.utils.ErrorManager
import com.qualavia.libraries.network.exceptions.NetworkException
import kotlinx.coroutines.launch
import sdk.pendo.io.Pendo
import java.util.HashMap
import java.util.Locale

/**
 * What target, extra and the event must be depends on kind. Each branch of invoke casts them
 * without checking, so pairing a kind with objects of other types throws ClassCastException on the
 * first event.
 */
class ResourceStateHandler(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : ScopeProvider {

    /**
     * Kinds 1 to 8 handle their screen's state; any other kind does nothing. Every path returns
     * Unit.
     */
    override fun invoke(event: Any?): Any? {

        // Exactly one branch runs per call. The return Unit statements inside the branches leave
        // invoke before the later error steps, so a branch's alert dialog is reached only when no
        // special error code matched first.
        when {
            kind == 1 -> {
                val resource = event as Resource<*>
                // Here target is the SelectHiringClientActivity itself, despite the local name,
                // and extra supplies the PagingViewModel that is used only on a 401.
                val viewModel = target as SelectHiringClientActivity
                val pagingViewModel = extra as PagingViewModel
                when (resource.status) {
                    Resource.Status.IDLE, Resource.Status.SUCCESS -> {
                        // Idle is treated like success, so the swipe refresh spinner also stops
                        // when nothing is loading.
                        viewModel.binding.swipeRefresh.isRefreshing = false
                    }

                    Resource.Status.LOADING -> {
                        viewModel.binding.swipeRefresh.isRefreshing = true
                    }

                    Resource.Status.ERROR -> {
                        viewModel.binding.swipeRefresh.isRefreshing = false
                        // The message is extracted before any branching, so the same text serves
                        // both the 401 toast and the general alert dialog.
                        val errorMessage = ErrorManager().extractResourceErrorMessage(
                            context = viewModel.binding.swipeRefresh.context,
                            resource = resource
                        )
                        if (resource.data is NetworkException) {
                            val networkException = resource.data as NetworkException
                            // Example: an error whose data is a NetworkException with code 401
                            // shows a toast, launches fetchInBackground without waiting for it,
                            // navigates to login and returns, skipping the dialog. Code 500 falls
                            // through to the dialog instead.
                            if (networkException.code == 401) {
                                ToastUtils.show(
                                    errorMessage,
                                    viewModel.binding.swipeRefresh.context
                                )
                                // The coroutine is tied to viewModelScope rather than to the
                                // activity, so it is cancelled only when that view model is
                                // cleared, not when the activity goes away.
                                pagingViewModel.viewModelScope.launch {
                                    pagingViewModel.fetchInBackground()
                                }
                                viewModel.navigateToLogin()
                                return Unit
                            }
                        }
                        viewModel.showAlertDialog(
                            message = errorMessage,
                            title = viewModel.getString(R.string.error)
                        )
                    }
                }
            }
            kind == 2 -> {
                val resource = event as Resource<*>
                val switchAccessModeActivity = target as SwitchAccessModeActivity
                val viewModel = extra as DataViewModel
                when (resource.status) {
                    Resource.Status.IDLE, Resource.Status.SUCCESS -> {

                        // The overlay is hidden before the data is checked, so it comes down on
                        // every idle or success update whatever the data holds.
                        switchAccessModeActivity.binding.overlay.visibility = View.GONE
                        // Only Boolean data ends the screen: the value is stored on the activity,
                        // then finish runs. Success with null or any other data just hides the
                        // overlay, and the activity stays open.
                        if (resource.data != null && resource.data is Boolean) {
                            switchAccessModeActivity.accessModeChanged = resource.data as Boolean
                            switchAccessModeActivity.finish()
                        }
                    }

                    Resource.Status.LOADING -> {
                        switchAccessModeActivity.binding.overlay.visibility = View.VISIBLE
                        // The empty click listener makes the overlay clickable, so while it is
                        // visible it takes taps that would otherwise reach the views beneath it.
                        switchAccessModeActivity.binding.overlay.setOnClickListener {}
                    }

                    Resource.Status.ERROR -> {
                        switchAccessModeActivity.binding.overlay.visibility = View.GONE
                        //This Condition runs If user session is expired
                        if (resource.data is NetworkException) {
                            if ((resource.data as NetworkException).code == 401) {
                                // On 401 the error is reported through ErrorManager rather than a
                                // dialog, clearStoredTask is launched in the view model scope, and
                                // LoginActivity is started. This activity is not finished here.
                                ErrorManager().resourceError(
                                    context = switchAccessModeActivity.binding.content.context,
                                    resource = resource
                                )
                                viewModel.viewModelScope.launch {
                                    viewModel.clearStoredTask()
                                }
                                switchAccessModeActivity.startActivity(
                                    Intent(
                                        switchAccessModeActivity,
                                        LoginActivity::class.java
                                    )
                                )
                                return Unit
                            }
                        }
                        // Any other error, including data that is not a NetworkException, ends in
                        // an alert dialog titled with the error string.
                        val errorMsg = ErrorManager().extractResourceErrorMessage(
                            context = switchAccessModeActivity.binding.content.context,
                            resource = resource
                        )
                        switchAccessModeActivity.showAlertDialog(
                            message = errorMsg,
                            title = switchAccessModeActivity.getString(R.string.error)
                        )
                    }
                }
            }
            kind == 3 -> {
                val resource = event as Resource<*>
                val switchBusinessUnitActivity = target as SwitchBusinessUnitActivity
                val viewModel = extra as PagedListViewModel
                when (resource.status) {
                    Resource.Status.IDLE, Resource.Status.SUCCESS -> {
                        switchBusinessUnitActivity.hideLoading()
                        if (resource.data != null && resource.data is Boolean) {
                            switchBusinessUnitActivity.businessUnitChanged =
                                resource.data as Boolean
                            switchBusinessUnitActivity.finish()
                        }
                    }

                    Resource.Status.LOADING -> {
                        // The blocking overlay appears only when the loading data equals
                        // RequestType.UPDATE. Every other load shows just the progress bar set
                        // below.
                        if (resource.data == RequestType.UPDATE) {
                            switchBusinessUnitActivity.binding.overlay.visibility = View.VISIBLE
                            switchBusinessUnitActivity.binding.overlay.setOnClickListener {}
                        }
                        switchBusinessUnitActivity.binding.progressBar.visibility = View.VISIBLE
                    }

                    Resource.Status.ERROR -> {
                        switchBusinessUnitActivity.hideLoading()

                        //This Condition runs If user session is expired
                        if (resource.data is NetworkException) {
                            // The 401 check runs first and returns, so an expired session never
                            // reaches the 404 handling that follows.
                            if ((resource.data as NetworkException).code == 401) {
                                ErrorManager().resourceError(
                                    context = switchBusinessUnitActivity.binding.content.context,
                                    resource = resource
                                )
                                viewModel.viewModelScope.launch {
                                    viewModel.refreshData()
                                }
                                switchBusinessUnitActivity.startActivity(
                                    Intent(
                                        switchBusinessUnitActivity,
                                        LoginActivity::class.java
                                    )
                                )
                                return Unit
                            }
                        }

                        //This Condition runs if Response code is 404
                        if (resource.data is NetworkException) {
                            // Example: a NetworkException with code 404 replaces searchResource
                            // with an empty list and returns without a dialog or ErrorManager
                            // call. Any other code goes on to the alert dialog.
                            if ((resource.data as NetworkException).code == 404) {
                                viewModel.searchResource.update(arrayListOf())
                                return Unit
                            }
                        }

                        val errorMsg = ErrorManager().extractResourceErrorMessage(
                            context = switchBusinessUnitActivity.binding.content.context,
                            resource = resource
                        )
                        switchBusinessUnitActivity.showAlertDialog(
                            message = errorMsg,
                            title = switchBusinessUnitActivity.getString(R.string.error)
                        )
                    }
                }
            }
            kind == 4 -> {
                val resource = event as Resource<*>
                val progressBar = target as ProgressBar
                val loginActivity = extra as LoginActivity
                when (resource.status) {
                    Resource.Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE
                    }

                    Resource.Status.SUCCESS -> {
                        // The user id is the success data's toString, or null when the data is
                        // null. It is the first argument passed to Pendo.startSession.
                        val userId: String? = resource.data?.toString()
                        val values: MutableMap<String, Any> = HashMap()
                        // Despite the variable name, this value comes from the env string resource
                        // and not from a locale. Country comes from the JVM default locale, and
                        // language from LocaleUtils.
                        val currentLocale = loginActivity.getString(R.string.env)
                        values.put("sc_mobile_environment", currentLocale)
                        values.put("sc_mobile_country", Locale.getDefault().country.toString())
                        values.put("sc_mobile_language", LocaleUtils.currentLanguage().name)
                        Pendo.startSession(
                            userId,
                            null,
                            values,
                            null
                        )
                        progressBar.visibility = View.GONE
                        val intent = Intent(loginActivity, HomeActivity::class.java)
                        // CLEAR_TASK combined with NEW_TASK starts HomeActivity as the root of a
                        // new task, removing the login screen from the back stack. finish then
                        // also closes this activity directly.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        loginActivity.startActivity(intent)
                        loginActivity.finish()
                    }

                    Resource.Status.ERROR -> {
                        progressBar.visibility = View.GONE
                        // The error is shown in a context localized to the language the login view
                        // model holds, or to the default language when that is null. If localizing
                        // returns null, the activity itself is used as the context.
                        val context = LocaleUtils.localizedContext(
                            loginActivity,
                            loginActivity.viewModel.languageState.value
                                ?: LocaleUtils.defaultLanguage
                        ) ?: loginActivity
                        ErrorManager().resourceError(
                            context = context,
                            resource = resource
                        )
                    }

                    // Idle only hides the progress bar, leaving the login screen as it is.
                    Resource.Status.IDLE -> {
                        progressBar.visibility = View.GONE
                    }
                }
            }
            kind == 5 -> {
                // This kind takes a plain Boolean event rather than a Resource, and rebuilds the
                // bottom navigation menu each time it changes.
                val isGuest = event as Boolean
                val homeActivity = target as HomeActivity
                val viewModel = extra as HomeViewModel

                // The selected item id is read before the menu is cleared, so it can be assigned
                // back after the menu is reinflated and trimmed.
                val selectedNavigationItem =
                    (homeActivity.binding.target as BottomNavigationView).selectedItemId
                (homeActivity.binding.target as BottomNavigationView).menu.clear()
                (homeActivity.binding.target as BottomNavigationView).inflateMenu(R.menu.main_nav_graph)
                // Example: isGuest true removes the professionProfileFragment item and keeps
                // moreFragment. False removes moreFragment and keeps the profession profile item.
                if (isGuest) {
                    (homeActivity.binding.target as BottomNavigationView).menu.removeItem(R.id.professionProfileFragment)
                } else {
                    (homeActivity.binding.target as BottomNavigationView).menu.removeItem(R.id.moreFragment)
                }

                (homeActivity.binding.target as BottomNavigationView).selectedItemId = selectedNavigationItem
                // Menu titles are refreshed only when a localized context can be built. A null
                // result leaves the titles as inflated from the menu resource.
                val currentContext = LocaleUtils.localizedContext(
                    homeActivity,
                    viewModel.languageState.value
                )
                if (currentContext != null) {
                    homeActivity.updateMenuTitles(currentContext)
                }
            }
            kind == 6 -> {
                val resource = event as Resource<*>
                val moreFragment = target as MoreFragment
                val viewModel = extra as HomeViewModel
                when (resource.status) {
                    Resource.Status.IDLE, Resource.Status.SUCCESS -> {
                        // binding is nullable and forced with !!, so these updates require the
                        // fragment to still hold its binding. A null binding throws
                        // NullPointerException.
                        moreFragment.binding!!.loadingView.visibility = View.GONE
                    }

                    Resource.Status.LOADING -> {
                        moreFragment.binding!!.loadingView.visibility = View.VISIBLE
                    }

                    Resource.Status.ERROR -> {
                        moreFragment.binding!!.loadingView.visibility = View.GONE
                        // The context is localized to the home view model's language when
                        // possible, falling back to the container's own context.
                        val context =
                            LocaleUtils.localizedContext(
                                moreFragment.binding!!.container.context,
                                viewModel.languageState.value
                            )
                                ?: moreFragment.binding!!.container.context

                        // The error is reported for every error status, 401 included, before the
                        // session check. On 401 the branch then calls refreshProfile and starts
                        // LoginActivity.
                        ErrorManager().resourceError(
                            context = context,
                            resource = resource
                        )

                        if (resource.data is NetworkException) {
                            if ((resource.data as NetworkException).code == 401) {
                                viewModel.refreshProfile()
                                moreFragment.startActivity(
                                    Intent(
                                        moreFragment.activity,
                                        LoginActivity::class.java
                                    )
                                )
                            }
                        }
                    }
                }
            }
            kind == 7 -> {
                val resource = event as Resource<*>
                val fragment = target as ProfessionProfileFragment
                val viewModel = extra as ProfessionProfileViewModel
                when (resource.status) {
                    Resource.Status.IDLE, Resource.Status.SUCCESS -> {
                        fragment.binding!!.swipeRefresh.isRefreshing =
                            false
                    }

                    Resource.Status.LOADING -> {
                        fragment.binding!!.swipeRefresh.isRefreshing =
                            true
                        // While loading, the content is made INVISIBLE rather than GONE, so it
                        // keeps its layout space behind the refresh spinner.
                        fragment.binding!!.content.visibility =
                            View.INVISIBLE
                    }

                    Resource.Status.ERROR -> {
                        fragment.binding!!.swipeRefresh.isRefreshing =
                            false
                        val context =
                            LocaleUtils.localizedContext(
                                fragment.binding!!.swipeRefresh.context,
                                viewModel.languageState.value
                            )
                                ?: fragment.binding!!.swipeRefresh.context
                        // As in MoreFragment, the error message is reported first in every case,
                        // and the 401 handling is added afterwards.
                        ErrorManager().resourceError(
                            context = context,
                            resource = resource
                        )

                        if (resource.data is NetworkException) {
                            if ((resource.data as NetworkException).code == 401) {
                                // On 401 the fragment's listener is cast to HomeActivity. A null
                                // listener skips both refreshProfile and the login navigation, and
                                // a listener of any other type throws ClassCastException.
                                val listener = fragment.listener
                                listener?.let {
                                    val homeActivity = it as HomeActivity
                                    homeActivity.getViewModel().refreshProfile()
                                    homeActivity.navigateToLogin()
                                }
                            }
                        }
                    }
                }
            }
            kind == 8 -> {
                val resource = event as Resource<*>
                val activity = target as ChangePasswordActivity
                val viewModel = extra as ChangePasswordViewModel
                when (resource.status) {
                    Resource.Status.LOADING -> {
                        // While loading, the submit button is disabled and recoloured with
                        // disable_button, so no second submit can start while a request is
                        // pending.
                        activity.binding.submitButton.isEnabled = false
                        activity.binding.submitButton.setBackgroundColor(
                            activity.binding.submitButton.context.getColor(
                                R.color.disable_button
                            )
                        )

                        activity.binding.progressBar.visibility =
                            View.VISIBLE
                    }

                    Resource.Status.SUCCESS -> {
                        // On success the message comes from the password_changed_successfully
                        // resource and is shown as a long toast. The activity then finishes.
                        val message: String =
                            activity.resources?.getText(R.string.password_changed_successfully)
                                .toString()
                        ToastUtils.show(
                            message,
                            activity.binding.root.context,
                            Toast.LENGTH_LONG
                        )
                        activity.finish()
                    }

                    Resource.Status.ERROR -> {
                        // On error, showReadyState runs before the error is reported. On 401,
                        // loadUser is then launched in the view model scope and LoginActivity is
                        // started without finishing this activity.
                        activity.showReadyState()
                        ErrorManager().resourceError(
                            activity.binding.progressBar.context,
                            resource
                        )

                        if (resource.data is NetworkException) {
                            val networkException = resource.data as NetworkException
                            if (networkException.code == 401) {
                                viewModel.viewModelScope.launch {
                                    viewModel.loadUser()
                                }
                                activity.startActivity(Intent(activity, LoginActivity::class.java))
                            }
                        }
                    }

                    else -> {
                        // Every status not named above, IDLE included, also goes through
                        // showReadyState.
                        activity.showReadyState()
                    }
                }
            }
        }
        // This is reached by every branch that did not return early, including any kind outside
        // one to eight.
        return Unit
    }

}
