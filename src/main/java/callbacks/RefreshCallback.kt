/*
 * Forwards a swipe-to-refresh gesture to HomeViewModel.loadCourses through refresh, which can also
 * be called directly.
 */
package callbacks

import androidx.lifecycle.viewModelScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.HomeViewModel
import com.qualavia.em.ui.main.ELearningListFragment

// Pull-to-refresh of the e-learning tab (kind 7): loads the courses again.
class RefreshCallback(val kind: Int, val fragment: ELearningListFragment, val viewModel: HomeViewModel) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = refresh()

    fun refresh() {
        viewModel.loadCourses()
    }
}
