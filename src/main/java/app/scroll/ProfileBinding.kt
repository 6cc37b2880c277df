/*
 * Binds the profile layout's views. The named getters below decide which view each form value
 * uses, and two more views are looked up when the binding is built.
 */
package app.scroll

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.qualavia.em.R

/**
 * View binding of the profile screen (layout activity_profile). The form's fields are also named
 * by what they hold, in the form's order: first name, last name, middle name, birthday, phone,
 * e-mail, address, address line 2, city, postal code, extension, country and province.
 */
class ProfileBinding(
    val root: ConstraintLayout,
    val cityField: TextInputEditText,
    val loadingOverlay: ProgressBar,
    val birthDateField: TextInputEditText,
    val nicknameField: TextInputEditText,
    val countryField: TextInputEditText,
    val optionalAnchor: TextInputLayout,
    val contentLayout: ConstraintLayout,
    val optionalBottomAnchor: Guideline,
    val headerLayout: RelativeLayout,
    val scrollView: NestedScrollView,
    val saveButton: Button,
    val toolbar: MaterialToolbar,
    val postalField: TextInputEditText,
    val emailField: TextInputEditText,
    val lastNameField: TextInputEditText,
    val phoneNumberField: TextInputEditText,
    val loadingIndicator: ProgressBar,
    val addressField: TextInputEditText,
    val firstNameField: TextInputEditText,
    val phoneField: TextInputEditText,
    val changePhotoButton: ImageView,
    val photoLayout: CoordinatorLayout,
    val provinceField: TextInputEditText,
    val optionalSection: TextInputLayout,
    val languageField: TextInputEditText,
) {
    /**
     * The form goes by these names, and their targets differ from the constructor names.
     * firstNameInput is emailField, lastNameInput is phoneNumberField, middleNameInput is
     * lastNameField, emailInput is languageField and addressInput is firstNameField.
     */
    val firstNameInput get() = emailField
    val lastNameInput get() = phoneNumberField
    val middleNameInput get() = lastNameField
    /**
     * Birthday and date are the same view, birthDateField.
     */
    val birthdayInput get() = birthDateField
    val dateInput get() = birthDateField
    /**
     * phoneInput and phoneNumberInput are the same view, postalField.
     */
    val phoneInput get() = postalField
    val phoneNumberInput get() = postalField
    val emailInput get() = languageField
    /**
     * address2Input is addressField and postalCodeInput is nicknameField. unitInput, which holds
     * the extension, is phoneField.
     */
    val addressInput get() = firstNameField
    val address2Input get() = addressField
    val cityInput get() = cityField
    val postalCodeInput get() = nicknameField
    val unitInput get() = phoneField
    val countryInput get() = countryField
    val provinceInput get() = provinceField
    /**
     * province is provinceInput typed as a TextView: one view under both names.
     */
    val province: TextView get() = provinceField
    val progressBar get() = loadingIndicator
    val submitButton get() = saveButton
    /**
     * There are two progress bars: progressBar is loadingIndicator and photoProgress is
     * loadingOverlay.
     */
    val photoProgress get() = loadingOverlay
    /**
     * Looked up once, in the constructor. A missing id throws, because these properties are
     * non-null.
     */
    val photoView: ImageView = root.findViewById(R.id.photoView)
    val titleBar: TextView = root.findViewById(R.id.titleBar)
}
