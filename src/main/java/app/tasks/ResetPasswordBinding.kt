/*
 * Serves two layouts from one class by keeping every view in a lateinit field. inflate fills only
 * the six password-form fields, and the public constructor fills only the six list, search and
 * toolbar fields. Any field that the building path left unset throws
 * UninitializedPropertyAccessException when it is read. An instance must therefore be used only
 * for the layout that built it, and the alias getters follow the same rule because they read those
 * fields.
 */
package app.tasks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.qualavia.em.R

/**
 * A view binding of two layouts: the reset-password form (fragment_reset_password, made by
 * inflate) and the hiring-client choice (activity_select_hiring_client, kind 2). The form's
 * helpers know its views under several names.
 */
class ResetPasswordBinding private constructor(val root: View) {
    /**
     * Set only by the secondary constructor; an instance made by inflate leaves these six unset.
     */
    lateinit var emptyText: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var resultsLayout: ConstraintLayout
    lateinit var searchInput: EditText
    lateinit var toolbar: MaterialToolbar

    /**
     * Set only by inflate; an instance from the secondary constructor leaves these six unset.
     */
    lateinit var passwordLayout: TextInputLayout
    lateinit var passwordEdittext: TextInputEditText
    lateinit var confirmPasswordLayout: TextInputLayout
    lateinit var repeatPasswordEdittext: TextInputEditText
    lateinit var updatePasswordButton: Button
    lateinit var progressBar: ProgressBar

    val newPassword: TextInputEditText get() = passwordEdittext
    val confirmPassword: TextInputEditText get() = repeatPasswordEdittext
    val spinningLoader: ProgressBar get() = progressBar
    /**
     * primaryView and buttonBack both return the same update-password button.
     */
    val primaryView: Button get() = updatePasswordButton
    val buttonBack: Button get() = updatePasswordButton

    /**
     * Passes root on to the private constructor first, then assigns the six list-screen views. The
     * password fields stay unset on this path.
     */
    constructor(
        root: ConstraintLayout,
        emptyText: TextView,
        recyclerView: RecyclerView,
        swipeRefresh: SwipeRefreshLayout,
        resultsLayout: ConstraintLayout,
        searchInput: EditText,
        toolbar: MaterialToolbar,
        kind: Int
    ) : this(root) {
        this.emptyText = emptyText
        this.recyclerView = recyclerView
        this.swipeRefresh = swipeRefresh
        this.resultsLayout = resultsLayout
        this.searchInput = searchInput
        this.toolbar = toolbar
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ResetPasswordBinding {
            // When attachToParent is true, LayoutInflater returns the parent instead of the
            // inflated layout, so the ids below are then searched inside the parent.
            val root = inflater.inflate(R.layout.fragment_reset_password, parent, attachToParent)
            // apply assigns all six form fields before the instance is returned, so a caller never
            // receives it half-filled.
            return ResetPasswordBinding(root).apply {
                passwordLayout = root.findViewById(R.id.password_layout)
                passwordEdittext = root.findViewById(R.id.password_input)
                confirmPasswordLayout = root.findViewById(R.id.confirm_password_layout)
                repeatPasswordEdittext = root.findViewById(R.id.confirm_password_input)
                updatePasswordButton = root.findViewById(R.id.update_password_button)
                progressBar = root.findViewById(R.id.progress_bar)
            }
        }
    }
}
