/*
 * Runs the start screen: it shows the app version, observes two view-model values and waits until
 * the view model reports that it is both ready and checked. After that it asks for the
 * notification permission where needed, then either shows the required-update dialog or opens the
 * home or login screen. checkVersionAndNavigate is the single decision point and may run several
 * times. The permission callback calls it again once the user answers, and the two permission
 * flags stop a request from being launched twice and keep the flow going after a denial. Pressing
 * OK in the update dialog calls back onUpdateClick here.
 */
package com.qualavia.em.ui.splash

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.businessunit.ObserverFunctionWrapper
import app.ui.callbacks.DialogClickListener
import app.ui.callbacks.MultiLambda
import com.qualavia.em.R
import com.qualavia.em.ui.login.LoginActivity
import com.qualavia.em.ui.main.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import ui.splash.SplashNavigationLambda
import ui.splash.SplashViewModel
import ui.splash.UpdateListener

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity(), UpdateListener {
    val viewModel: SplashViewModel by viewModels()
    var loggedIn = false
    val versionAlertTag = "VERSION_UPDATE_ALERT_TAG"
    /**
     * True only while a permission request is on screen; while it is true the version check and
     * navigation are skipped.
     */
    var notificationPermissionRequested = false
    // Set once the user answered the notification permission, whatever the answer.
    var permissionAnswered = false

    /**
     * The result is handled the same way whether the permission was granted or denied. The pending
     * flag is cleared, the answer is recorded and the check runs again, so a denial still lets the
     * start continue.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted -> notificationPermissionRequested = false; permissionAnswered = true; checkVersionAndNavigate()}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_splash)
        val versionNameTextView = findViewById<TextView>(R.id.tv_app_version)
        // This is the same version string that checkVersionAndNavigate compares against the latest
        // release.
        versionNameTextView.text = "2.5.0.0"

        val data: Uri? = intent?.data
        val deeplink: String? = data?.toString()
        val versionAlert =
            getString(R.string.version_alert_prefix) + getString(R.string.version_alert_suffix)

        viewModel.updateCheckResult.observe(
            this, ObserverFunctionWrapper (SplashNavigationLambda(this, deeplink, versionAlert), 0)
        )
        viewModel.updateInfo.observe(
            this, ObserverFunctionWrapper(MultiLambda(this, 14), 0)
        )
    }

    fun checkVersionAndNavigate(): Unit {
        // The start navigates once: the config's and the summary's answers can both arrive after it did.
        if (isFinishing) return
        if (viewModel.isReady && viewModel.isChecked) {
            // Below Android 13, allPermissionGranted is always true, so the request branch is
            // reached only on Android 13 and later.
            if (allPermissionGranted() || permissionAnswered){
                // All permission are granted so navigate
            } else if (!notificationPermissionRequested) {
                // Else need permissions so request, once: a request already pending is waited for ...
                notificationPermissionRequested = true
                requestPermission()
            }
            // Now, look for version alert
            if(!notificationPermissionRequested) {
                val latestVersion = viewModel.updateInfo.value?.release?.version ?: ""
                if (latestVersion.isNotEmpty()) {
                    val current = "2.5.0.0".split(".")
                    val latest = latestVersion.split(".")
                    if (current.size >= 3 && latest.size >= 3) {
                        for (i in 0..2) {
                            val currentVersion = current[i].toIntOrNull() ?: 0
                            val latestVersionV = latest[i].toIntOrNull() ?: 0
                            if (currentVersion != latestVersionV) {
                                if (currentVersion < latestVersionV) {
                                    // The installed version is older than the latest one: show the update alert.
                                    val ft = supportFragmentManager
                                    // Check that the dialog hasn't already been added to the FragmentManager before adding a new one
                                    if (ft.findFragmentByTag(versionAlertTag) != null) {
                                        // Returning here also skips navigation, so the start stays
                                        // on this screen while the alert is shown.
                                        return
                                    }
                                    // A missing language gives an empty name, which the dialog
                                    // reads from its arguments.
                                    var languageName =
                                        viewModel.updateCheckResult.value?.language?.name ?: ""
                                    // Create and show the dialog.

                                    val newFragment = RequiredUpdateDialogFragment()
                                    val bundle = Bundle()
                                    bundle.putString("SELECTED_LANGUAGE_NAME", languageName)
                                    newFragment.arguments = bundle
                                    // The dialog is not cancelable, so a back press or an outside
                                    // touch cannot dismiss it; only its button closes it.
                                    newFragment.isCancelable = false
                                    newFragment.show(supportFragmentManager, versionAlertTag)
                                    return
                                } else {
                                    break
                                }
                            }
                        }
                    }
                }

                // navigate
                if (loggedIn) {
                    startActivity(Intent(this, HomeActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }
            }
        }
    }

    /**
     * Runs when the update dialog's positive button is pressed, and looks the dialog up by the
     * same tag it was shown with.
     */
    override fun onUpdateClick() {
        val alert = supportFragmentManager.findFragmentByTag(versionAlertTag) as RequiredUpdateDialogFragment
        DialogClickListener(alert, 5).onClick(alert.requireDialog(), DialogInterface.BUTTON_POSITIVE)
    }

    /**
     * Notification permission is a runtime permission only from Android 13, so earlier versions
     * count as granted.
     */
    private fun allPermissionGranted(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if ((ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                )
                        != PackageManager.PERMISSION_GRANTED)
            ) {
                return false
            } else {
                return true
            }
        } else {
            return true
        }
    }

    /**
     * Below Android 13 this does nothing and no result callback follows.
     */
    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
