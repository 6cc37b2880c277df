package app.tasks

import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar

// View binding of the hiring-client choice (layout activity_select_hiring_client, kind 2).
class ResetPasswordBinding(
    val root: ConstraintLayout,
    val emptyText: TextView,
    val recyclerView: RecyclerView,
    val swipeRefresh: SwipeRefreshLayout,
    val resultsLayout: ConstraintLayout,
    val searchInput: EditText,
    val toolbar: MaterialToolbar,
    val kind: Int
)
