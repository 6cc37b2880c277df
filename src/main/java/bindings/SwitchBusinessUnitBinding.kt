/*
 * Keeps the business-unit switch screen's views in lateinit fields, each of which must be assigned
 * before it is read, or it throws.
 */
package bindings

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.qualavia.em.R

// View binding of the business-unit switch (layout activity_switch_business_unit).
class SwitchBusinessUnitBinding {
    lateinit var root: ConstraintLayout
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var contentLayout: ConstraintLayout
    lateinit var resultText: TextView
    lateinit var searchLayout: ConstraintLayout
    lateinit var searchInput: EditText
    lateinit var toolbar: MaterialToolbar

    /**
     * Looked up by id on every read rather than stored, so root must already be set.
     */
    val overlay: View get() = root.findViewById(R.id.overlay)
    /**
     * content and switchBusinessUnitContainer both return root itself.
     */
    val content: View get() = root
    val switchBusinessUnitContainer: View get() = root
}
