package app.home

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.qualavia.em.ui.main.ELearningListFragment
import com.qualavia.em.ui.main.HomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Kind 1 has no branch of its own. It falls to the else branch, as does any value above 4.
 */
class HomeActivityResultHandler(private val activity: HomeActivity, private val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                val data = result.data
                // Extras are read only when resultCode is -1. Other results, or a null data
                // intent, change nothing.
                if (result.resultCode == -1) {
                    val changed = (data?.getBooleanExtra("BUSINESS_UNIT_CHANGED", false) ?: false)
                    if (changed) {
                        activity.viewModel.refresh()
                    }
                }
                return
            }
            2 -> {
                val data = result.data
                if (result.resultCode == -1) {
                    if (data?.getBooleanExtra("COURSE_RETURN", false) ?: false) {
                        // The list refreshes only if the fragment is found under its tag.
                        // Otherwise that step is skipped.
                        val fragment = activity.getSupportFragmentManager().findFragmentByTag(activity.eLearningListFragmentTag)
                        if (fragment != null) {
                            (fragment as ELearningListFragment).refreshListener?.refresh()
                        }
                    }
                    // Checked independently of COURSE_RETURN, so one result can trigger both
                    // refreshes.
                    val changed = (data?.getBooleanExtra("PROFILE_CHANGED", false) ?: false)
                    if (changed) {
                        activity.viewModel.refresh()
                    }
                }
                return
            }
            3 -> {
                // Opens the scanner whatever the result code or data.
                activity.showScanner()
                return
            }
            4 -> {
                (activity.binding.bottomNavigation as BottomNavigationView).selectedItemId = 2131231456
                return
            }
            else -> {
                val data = result.data
                if (result.resultCode == -1) {
                    val changed = (data?.getBooleanExtra("ACCESS_MODE_CHANGED", false) ?: false)
                    if (changed) {
                        activity.viewModel.refresh()
                    }
                }
                return
            }
        }
    }
}
