/*
 * Serves HomeActivity both as an activity-result callback and as a bottom navigation listener,
 * with the kind choosing the role. Result kinds 0, 2 and any other refresh the home view model
 * when the returning activity reports RESULT_OK (-1) together with its own change flag. Kind 2
 * also refreshes the e-learning list after a course. Kinds 3 and 4 ignore the result and show the
 * scanner or select the scan tab. Navigation swaps fragments in fragment_container, keyed by tag.
 */
package app.home

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.view.MenuItem
import com.google.android.material.navigation.NavigationBarView
import com.qualavia.em.R
import com.qualavia.em.ui.main.MoreFragment
import com.qualavia.em.ui.main.ProfessionProfileFragment
import com.qualavia.em.ui.qrcode.QRCodeFragment
import com.qualavia.em.ui.scan.ScanDescriptionFragment

import com.qualavia.em.ui.main.ELearningListFragment
import com.qualavia.em.ui.main.HomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

class HomeActivityResultHandler(private val activity: HomeActivity, private val kind: Int) : ActivityResultCallback<ActivityResult>,
    NavigationBarView.OnItemSelectedListener {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                val data = result.data
                // -1 is Activity.RESULT_OK; any other code, a cancel for instance, changes
                // nothing, and null data or a missing extra counts as false.
                if (result.resultCode == -1) {
                    val changed = (data?.getBooleanExtra("BUSINESS_UNIT_CHANGED", false) ?: false)
                    if (changed) {
                        activity.getViewModel().refresh()
                    }
                }
                return
            }
            2 -> {
                val data = result.data
                if (result.resultCode == -1) {
                    if (data?.getBooleanExtra("COURSE_RETURN", false) ?: false) {
                        // The e-learning list is refreshed only when a fragment with its tag is
                        // currently in the manager.
                        val fragment = activity.getSupportFragmentManager().findFragmentByTag(activity.eLearningListFragmentTag)
                        if (fragment != null) {
                            (fragment as ELearningListFragment).refreshListener?.refresh()
                        }
                    }
                    // The profile flag is checked on its own, so a single result can trigger both
                    // the list refresh and the view model refresh.
                    val changed = (data?.getBooleanExtra("PROFILE_CHANGED", false) ?: false)
                    if (changed) {
                        activity.getViewModel().refresh()
                    }
                }
                return
            }
            3 -> {
                activity.showScanner()
                return
            }
            4 -> {
                // Setting selectedItemId selects the scan item through the bottom navigation,
                // which triggers its item-selected listener.
                activity.binding.bottomNavigation.selectedItemId = R.id.navigation_scan
                return
            }
            else -> {
                // Kinds other than 0, 2, 3 and 4 use the access-mode flag.
                val data = result.data
                if (result.resultCode == -1) {
                    val changed = (data?.getBooleanExtra("ACCESS_MODE_CHANGED", false) ?: false)
                    if (changed) {
                        activity.getViewModel().refresh()
                    }
                }
                return
            }
        }
    }

    // Kind 1 is the bottom navigation: each tab shows its fragment in the home screen's container.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val manager = activity.supportFragmentManager
        // The scan tab shows the scanner once the camera is allowed, else its description, as the
        // camera permission stands now (it may have changed in the settings).
        if (item.itemId == R.id.navigation_scan) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                activity.showScanner()
            } else {
                manager.beginTransaction().replace(R.id.fragment_container, ScanDescriptionFragment().apply {
                    arguments = Bundle().apply {
                        // The description gets the current language name (empty when none) and the
                        // activity's never-ask flag for the camera permission.
                        putString("SCAN_DESC_LANGUAGE_NAME", this@HomeActivityResultHandler.activity.getViewModel().languageState.value?.name ?: "")
                        putBoolean("SCAN_DESC_NEVER_ASK_AGAIN", this@HomeActivityResultHandler.activity.cameraPermissionNeverAsk)
                    }
                }, activity.scannerDescriptionTag).commit()
            }
            return true
        }
        // Each tab maps to its tag and a factory lambda, so a fragment is only built when it must
        // be added; any unknown item falls back to the e-learning list.
        val (tag, fragment) = when (item.itemId) {
            R.id.navigation_more -> activity.moreFragmentTag to { MoreFragment() }
            R.id.navigation_profile -> activity.proProfileFragmentTag to { ProfessionProfileFragment() }
            R.id.navigation_qrcode -> activity.qrcodeFragmentTag to { QRCodeFragment() }
            else -> activity.eLearningListFragmentTag to { ELearningListFragment() }
        }
        // When a fragment with this tag already exists, reselecting its tab leaves it in place and
        // keeps its state.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().replace(R.id.fragment_container, fragment(), tag).commit()
        }
        return true
    }
}
