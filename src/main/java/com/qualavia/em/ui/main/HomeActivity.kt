/*
 * Hosts the home screen: a bottom navigation bar over a fragment container, with one HomeViewModel
 * shared by the activity's observers and its handlers. onCreate binds the layout, sets the view
 * model's sign-out values, observes its live data, routes bar selections to
 * HomeActivityResultHandler and requests a messaging token. Tabs and dialogs are found in the
 * fragment manager by fixed tags, and onResume uses these tags to reselect the current tab when
 * its fragment is gone. The camera path runs from onScanDescriptionButtonPressed through a
 * permission request to onRequestPermissionsResult and showScanner, with a fallback to the app's
 * system settings page. The remaining members answer the listener interfaces the activity
 * implements, by switching tabs, opening web pages or starting activities through result
 * launchers.
 */
package com.qualavia.em.ui.main

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.qualavia.em.R
import com.qualavia.em.ui.businessunit.SwitchAccessModeActivity
import com.qualavia.em.ui.businessunit.SwitchBusinessUnitActivity
import com.qualavia.em.ui.webview.WebViewActivity
import app.home.MoreClickListener
import app.scroll.ScreenViewModelLazy
import androidx.lifecycle.viewModelScope
import app.businessunit.ObserverFunctionWrapper
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.Language
import com.qualavia.em.ui.scan.ScanDescriptionFragment
import com.qualavia.em.ui.scan.ScannerFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import lottie.MultiAdapter
import home.ELearningListFragmentInterfaceListener
import app.home.FragmentHost
import app.home.HomeActivityObserver
import app.home.HomeActivityResultHandler
import app.home.HomeActivityViewModelProvider
import app.home.HomeViewModel
import app.home.LogoutDialogFragmentListener
import app.home.MoreFragmentListener
import app.home.SetLanguageContinuation
import kotlinx.coroutines.launch
import locale.LanguagePickerFragmentInterfaceListener
import locale.LocaleUtils
import progress.ProgressObserver
import registration.TokenCompleteListener
import scan.ScanDescriptionCallback
import scan.ScanDescriptionClickListener
import scan.ScanListener
import storage.UserStorage
import views.ViewBindings

class HomeActivity : Hilt_HomeActivity(),
    LanguagePickerFragmentInterfaceListener,
    LogoutDialogFragmentListener,
    ScanListener,
    ScanDescriptionCallback,
    MoreFragmentListener,
    ELearningListFragmentInterfaceListener,
    FragmentHost
{
    companion object { const val defaultValue = 0 }

    // Applies a picked language: it updates languageState, marks resourceState as loading, saves
    // the language on the stored user, clears navigationEvent and then runs
    // SetLanguageContinuation in the view model's scope. The stored user is written before the
    // coroutine is launched.
    override fun onLanguageSelected(language: Language) {
        getViewModel().languageState.value = language
        val viewModel = getViewModel()
        viewModel.resourceState.value = Resource.loading(null)
        val localDataSource = viewModel.userRepository.localDataSource
        val user = (localDataSource.userStorage as UserStorage).getUser()
        user.language = language
        (localDataSource.userStorage as UserStorage).saveUser(user)
        viewModel.navigationEvent.value = null
        viewModel.viewModelScope.launch(block = SetLanguageContinuation(viewModel, language, null))
    }

    // Set in onCreate; a read before then throws UninitializedPropertyAccessException. Its target
    // is cast to BottomNavigationView wherever it is used.
    lateinit var binding: MultiAdapter

    // Fragment-manager tags; a lookup by one of these tags tells whether that tab or dialog is
    // already shown.
    val languagePickerTag = "languagePicker"
    val signOutAlertTag = "signOutAlert"
    val scannerTag = "scannerTag"
    val scannerDescriptionTag = "scannerDescriptionTag"
    val proProfileFragmentTag = "proProfileFragmentTag"
    val moreFragmentTag = "moreFragmentTag"
    val qrcodeFragmentTag = "qrcodeFragmentTag"
    val eLearningListFragmentTag = "eLearningListFragmentTag"
    // Ties the camera permission request to its answer in onRequestPermissionsResult.
    val cameraRequestCode = 2

    // Resolved on the first getViewModel call, so every caller gets the same instance.
    val viewModelLazy = ScreenViewModelLazy(
        HomeViewModel::class,
        HomeActivityViewModelProvider(this, 1),
        HomeActivityViewModelProvider(this, 0),
        HomeActivityViewModelProvider(this, 2),
    )

    fun getViewModel(): HomeViewModel {
        return viewModelLazy.value
    }

    // Set by onRequestPermissionsResult after a camera denial: true when the system offers no
    // rationale, false when it does.
    var cameraPermissionNeverAsk: Boolean = false

    // The launchers are fields because registerForActivityResult must run before the activity is
    // started. Each launcher hands its result to HomeActivityResultHandler with its own index.
    val pickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeActivityResultHandler(this, 2))
    val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeActivityResultHandler(this, 3))
    val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeActivityResultHandler(this, 4))
    val notificationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeActivityResultHandler(this, 5))
    val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeActivityResultHandler(this, 0))

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent because it becomes the whole content view.
        val view = this.layoutInflater.inflate(R.layout.activity_home, null, false)
        // id holds the child view reported when a required lookup fails.
        var id = R.id.bottom_navigation
        val bottomBar = ViewBindings.findChildViewById(R.id.bottom_navigation, view) as BottomNavigationView?
        if (bottomBar != null) {
            id = R.id.fragment_container
            // The container is checked for presence only; fragments are placed into it by its id.
            if (ViewBindings.findChildViewById(R.id.fragment_container, view) as FrameLayout? != null) {
                val layout = view as ConstraintLayout
                this.binding = MultiAdapter(layout, bottomBar)

                setContentView(layout)

                val viewModel = getViewModel()
                // The sign-out values come from string resources and are set before the observers
                // below are attached.
                viewModel.signOutRedirectUri = getString(R.string.sso_logout_redirect_uri)
                viewModel.signOutClientId = getString(R.string.sso_logout_client_id)

                // The observers use the activity as owner, so they last as long as the activity.
                // The bar's selection listener is set before its e-learning item is selected, so
                // that first selection goes through the listener.
                viewModel.notificationState.observe(this, ObserverFunctionWrapper(HomeActivityObserver(this, 0), 7))
                viewModel.loading.observe(this, ObserverFunctionWrapper(ProgressObserver(5, this, viewModel), 7))
                viewModel.languageState.observe(this, ObserverFunctionWrapper(HomeActivityObserver(this, 1), 7))
                viewModel.profileState.observe(this, ObserverFunctionWrapper(HomeActivityObserver(this, 2), 7))

                (binding.target as BottomNavigationView).setOnItemSelectedListener(HomeActivityResultHandler(this, 1))
                (binding.target as BottomNavigationView).selectedItemId = R.id.navigation_elearning

                // The messaging token arrives asynchronously, and TokenCompleteListener receives
                // the completed task along with the view model.
                FirebaseMessaging.getInstance().token.addOnCompleteListener(TokenCompleteListener(getViewModel(), 18))

                return
            }
        }
        // Reached only when a lookup returned null, and id then names that view.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        results: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, results)
        // Only cameraRequestCode is handled here; any other request code does nothing beyond the
        // super call. A grant in the first result opens the scanner.
        if (results.isNotEmpty() && results[0] == PackageManager.PERMISSION_GRANTED &&
            requestCode == cameraRequestCode) {
            showScanner()
        } else if (requestCode == cameraRequestCode) {
            // When shouldShowRequestPermissionRationale is true, the denial is only logged and the
            // flag is cleared. When it is false, the description fragment switches to its settings
            // mode and the flag is set.
            val isNeverAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")

            if (isNeverAskAgain) {
                Log.e("denied", "Manifest.permission.CAMERA")
                cameraPermissionNeverAsk = false
            } else {
                Log.e("set to never ask again", "Manifest.permission.CAMERA")
                // If the description fragment is shown, it is marked neverAskAgain, its title and
                // button are relabelled in the fragment's language, and its button's click
                // listener is replaced.
                val fragment =
                    supportFragmentManager.findFragmentByTag(scannerDescriptionTag) as ScanDescriptionFragment?

                if (fragment != null) {
                    fragment.neverAskAgain = true
                    val language = LocaleUtils.languageFromName(fragment.languageName)
                    if (fragment.activity != null) {
                        val activity = fragment.activity!!
                        val context = LocaleUtils.localizedContext(activity, language)
                        // The text is set only when a localized context could be built; the click
                        // listener is replaced either way.
                        if (context != null) {
                            fragment.titleView?.text = context.getString(R.string.scan_title_settings)
                            fragment.actionView?.text = context.getString(R.string.scan_btn_settings)
                        }
                    }
                    fragment.actionView?.setOnClickListener(null)
                    fragment.actionView?.setOnClickListener(ScanDescriptionClickListener(fragment, 2))
                }
                cameraPermissionNeverAsk = true
            }
        }
    }

    //Navigation
    fun updateMenuTitles(context: Context) {
        (binding.target as BottomNavigationView).menu.findItem(R.id.navigation_elearning).title = context.getString(R.string.title_elearning)
        (binding.target as BottomNavigationView).menu.findItem(R.id.navigation_more).title = context.getString(R.string.title_more)
        (binding.target as BottomNavigationView).menu.findItem(R.id.navigation_profile).title = context.getString(R.string.title_profile)
        (binding.target as BottomNavigationView).menu.findItem(R.id.navigation_scan)?.title = context.getString(R.string.title_scan)
        (binding.target as BottomNavigationView).menu.findItem(R.id.navigation_qrcode)?.title =
            context.getString(R.string.title_qrcode)
    }

    // When the selected tab's fragment is no longer in the fragment manager, the same item is
    // assigned to selectedItemId again, so the bar's selection handling runs for it once more. The
    // scan tab counts as shown if either the scanner or its description is present. The e-learning
    // tab is not checked, and at most one branch runs per resume.
    override fun onResume() {
        super.onResume()

        if(((binding.target as BottomNavigationView).selectedItemId == R.id.navigation_more && supportFragmentManager.findFragmentByTag(moreFragmentTag) == null) ) {
            (binding.target as BottomNavigationView).selectedItemId = R.id.navigation_more
            return
        }
        else if(((binding.target as BottomNavigationView).selectedItemId == R.id.navigation_profile && supportFragmentManager.findFragmentByTag(proProfileFragmentTag) == null) ) {
            (binding.target as BottomNavigationView).selectedItemId = R.id.navigation_profile
            return
        }
        else if(((binding.target as BottomNavigationView).selectedItemId == R.id.navigation_scan && supportFragmentManager.findFragmentByTag(scannerTag) == null) && supportFragmentManager.findFragmentByTag(scannerDescriptionTag) == null) {
            (binding.target as BottomNavigationView).selectedItemId = R.id.navigation_scan
            return
        }
        else if(((binding.target as BottomNavigationView).selectedItemId == R.id.navigation_qrcode && supportFragmentManager.findFragmentByTag(qrcodeFragmentTag) == null) ) {
            (binding.target as BottomNavigationView).selectedItemId = R.id.navigation_qrcode
            return
        }
    }

    // Replaces the container's contents with a new ScannerFragment, passing the current language
    // name, or an empty name when languageState has none. Reordering is allowed so the fragment
    // manager can optimise the replace, and commit only schedules the transaction.
    fun showScanner() {
        val s = supportFragmentManager.beginTransaction()
        val language = getViewModel().languageState.value

        val languageName = language?.name ?: ""
        val scannerFragment = ScannerFragment()
        val b = Bundle().apply {
            putString("SCANNER_LANGUAGE_NAME", languageName)
        }
        scannerFragment.arguments = b
        // Shown in the tab's container, in place of what it shows. The tag lets onResume detect the fragment.
        s.replace(R.id.fragment_container, scannerFragment, scannerTag)
        s.setReorderingAllowed(true)
        s.commit()
    }

    // The menu titles follow the language of the context.
    fun applyLocale(context: Context) = updateMenuTitles(context)

    // Opens the scanner at once when the camera permission is granted. Otherwise it asks for the
    // permission, and the answer comes back in onRequestPermissionsResult under cameraRequestCode.
    override fun onScanDescriptionButtonPressed() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            showScanner()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.CAMERA"), cameraRequestCode)
        }
    }

    // Leads to the app's settings page, where the camera permission can be granted by hand.
    override fun scanDescriptionNeverAskAgain() = openAppSettings()

    // The More tab's entries.
    override fun reLoginUser() = loginLauncher.launch(Intent(this, SwitchBusinessUnitActivity::class.java))

    // Started through notificationLauncher, so its result goes to that launcher's handler.
    override fun switchAccessMode() = notificationLauncher.launch(Intent(this, SwitchAccessModeActivity::class.java))

    // Each web link opens in WebViewActivity with a URL taken from a string resource.
    override fun callQualaviaService() = openWebPage(getString(R.string.qualavia_service_url))

    override fun goToVideoTutorialUrl() = openWebPage(getString(R.string.video_tutorial_url))

    // Runs the More fragment's click listener as though the decor view had been clicked. The More
    // fragment must be attached under moreFragmentTag, or the cast throws.
    override fun emailUs() {
        MoreClickListener(supportFragmentManager.findFragmentByTag(moreFragmentTag) as MoreFragment, getViewModel(), 5)
            .onClick(window.decorView)
    }

    // Tab switches go through selectedItemId, so they pass through the bar's selection listener
    // just as a tap would.
    override fun navigateToCurriculum() {
        (binding.target as BottomNavigationView).selectedItemId = R.id.navigation_elearning
    }

    override fun navigateToResource() {
        (binding.target as BottomNavigationView).selectedItemId = R.id.navigation_profile
    }

    override fun navigateToAlerts() = openWebPage(getString(R.string.alerts_url))

    override fun navigateToAssignment() = openWebPage(getString(R.string.assignments_url))

    override fun navigateToCalendar() = openWebPage(getString(R.string.calendar_url))

    override fun navigateToTool() = openWebPage(getString(R.string.tools_url))

    // Sign out, after the user confirms it; once the server has ended the session, straight to the login screen.
    override fun navigateToLogin() {
        // An empty or missing stored user_token skips the confirmation and goes to the inherited
        // navigateToLogin. With a token, the confirmation dialog is shown unless one already
        // exists under signOutAlertTag, which keeps repeated taps from stacking dialogs.
        if ((app.di.NetworkModule.provideNetworkPreferences(this).target as android.content.SharedPreferences).getString("user_token", "").isNullOrEmpty()) {
            super.navigateToLogin()
        } else if (supportFragmentManager.findFragmentByTag(signOutAlertTag) == null) {
            LogoutDialogFragment().show(supportFragmentManager, signOutAlertTag)
        }
    }

    override fun changeActionBarTitle(title: String) {
        setTitle(title)
    }

    override fun navigateToNotification(notification: Any?) {}

    // Passes the URL to WebViewActivity in the WEB_SITE_URL extra.
    private fun openWebPage(url: String) =
        startActivity(Intent(this, WebViewActivity::class.java).putExtra("WEB_SITE_URL", url))

    // Opens this app's page in the system settings through a package: URI built from packageName.
    // It runs through settingsLauncher, so the return is handled by HomeActivityResultHandler.
    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        settingsLauncher.launch(intent)
    }

}
