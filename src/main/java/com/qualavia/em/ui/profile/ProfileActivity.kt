/*
 * Runs the edit-profile screen. It builds its views by hand into a binding, wires each field,
 * button and the scroll view to listener objects that get this activity or its view model, and
 * feeds five view-model streams to observers. An avatar can come from a camera or gallery app:
 * once permission is granted, a chooser intent is built whose camera targets write to a fresh
 * file, and that file's path and URI stay on the activity for the result handlers. confirmExit
 * either shows a save prompt or finishes, and finish always reports whether the profile changed.
 * The optional section is shown or hidden by re-pinning one anchor in the content layout's
 * constraints.
 */
package com.qualavia.em.ui.profile

import app.backpress.ProfileBackPressedCallback

import app.businessunit.ObserverFunctionWrapper

import app.constraints.ConstraintEditor

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult

import com.qualavia.em.R

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import app.profile.ProfileDateListener
import app.profile.ProfileResourceObserver
import app.profile.ProfileViewModel

import app.scroll.ProfileBinding
import app.ui.text.ToastUtils
import app.views.ViewFinder

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import sdk.pendo.io.Pendo

class ProfileActivity : Hilt_ProfileActivity(), app.profile.ProfileListener, app.profile.DatePickerFragmentInterfaceListener, app.profile.CountriesPickerFragmentInterfaceListener, ProfileDateListener {
    /**
     * Assigned in onCreate; any method that touches binding before then throws an
     * uninitialized-property exception.
     */
    lateinit var binding: ProfileBinding
    /**
     * Created lazily on first access and scoped to this activity, so it survives configuration
     * changes.
     */
    val viewModel: ProfileViewModel by viewModels()
    /**
     * Exposed to outside code through scrollThreshold below.
     */
    val scrollFactor = 0.02
    /**
     * Reads are true whenever the view model reports a dirty form, whatever the stored flag holds.
     */
    var profileChanged: Boolean = false
        // Changed: an avatar sent, or the form edited since it was loaded.
        get() = field || viewModel.isDirty.value == true

    /**
     * Each exit through finish carries the PROFILE_CHANGED flag, and the result code is RESULT_OK
     * even when nothing changed, so callers must read the flag.
     */
    override fun finish() {
        val resultIntent = Intent()
        resultIntent.putExtra("PROFILE_CHANGED", profileChanged)
        setResult(RESULT_OK, resultIntent)
        super.finish()
    }

    // Asks before leaving when the profile changed and the change is not confirmed yet
    fun confirmExit() {
        // A null saveEnabled counts as not enabled, so the prompt appears whenever something
        // changed and saving is not enabled; otherwise the screen closes at once.
        if (profileChanged && (viewModel.saveEnabled.value == null || viewModel.saveEnabled.value != true)) {
            // The tag lookup keeps repeated back presses from stacking a second prompt.
            if (supportFragmentManager.findFragmentByTag("saveAlert") != null) return
            else {
                SaveAlertDialogFragment().show(supportFragmentManager, "saveAlert")
            }
        } else finish()
    }

    fun hideKeyboard(v: View) {
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0)
    }

    /**
     * Both launchers are created as field initializers, which registers them before the activity
     * starts, as the result API requires; they differ only in the number passed to the shared
     * listener class.
     */
    val imageChooserLauncher = registerForActivityResult(StartActivityForResult(), app.profile.AvatarCropResultListener(this, 0))
    val galleryLauncher = registerForActivityResult(StartActivityForResult(), app.profile.AvatarCropResultListener(this, 1))
    var photoUri: Uri? = null

    val backPressedCallback = ProfileBackPressedCallback(this, 2)

    @SuppressLint("QueryPermissionsNeeded")
    fun createImageChooserIntent(): Intent? {
        // Both are cleared first so that a failed file creation leaves no stale path or URI from
        // an earlier pick.
        photoUri = null

        profilePhotoPath = null

        var attachment: File? = null
        try {
            // The name is "PNG_", a year-month-day_hour-minute-second stamp, then "_";
            // createTempFile adds digits to keep it unique.
            val time: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(
                Date()
            )
            val imageFileName = "PNG_" + time + "_"
            val storageDir: File? =
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // A null storage directory makes createTempFile fall back to the default temp
            // directory; an IOException is swallowed, leaving attachment null.
            attachment = File.createTempFile(imageFileName, ".png", storageDir)
            profilePhotoPath = attachment!!.getAbsolutePath()
        } catch (ex: IOException) { }

        if (attachment != null)
            // Built only when a file exists, so camera intents below get an output target only in
            // that case.
            photoUri = FileProvider.getUriForFile(this, "com.qualavia.em.staging.FileProvider", attachment)

        val allIntents = ArrayList<Intent>()
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Each camera app found gets its own copy of the capture intent pinned to that app's
        // component and package.
        val cameraActivities: List<ResolveInfo> =
            packageManager.queryIntentActivities(cameraIntent, 0)
        for (res in cameraActivities) {
            val intent = Intent(cameraIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            // With EXTRA_OUTPUT set, the camera writes the photo to the file behind photoUri
            // instead of returning a thumbnail.
            photoUri?.let { intent.putExtra(MediaStore.EXTRA_OUTPUT, it) }
            allIntents.add(intent)
        }

        // Gallery apps get the same per-app copies, without an output target.
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
        galleryIntent.setType("image/*")
        val listGallery: List<ResolveInfo> =
            packageManager.queryIntentActivities(galleryIntent, 0)
        for (res in listGallery) {
            val intent = Intent(galleryIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            allIntents.add(intent)
        }

        // No camera or gallery app on the device means no chooser; callers must check for null.
        if (allIntents.size <= 0) return null

        // The default main intent is the last one collected (the last gallery app if there is one,
        // else the last camera app), unless an intent targets this activity's own class.
        var mainIntent: Intent = allIntents.get(allIntents.size - 1)
        for (intent in allIntents) {
            if (intent.getComponent() != null && intent.getComponent()!!.getClassName() == ProfileActivity::class.java.getName()) {
                mainIntent = intent
                break
            }
        }
        // Removed so the main intent is not listed twice once the rest become the chooser's
        // initial intents.
        allIntents.remove(mainIntent)

        val chooserIntent = Intent.createChooser(mainIntent, "Select source")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray())
        // The write grant goes on the chooser so the picked camera app may write to the
        // FileProvider URI.
        chooserIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        return chooserIntent
    }

    @SuppressLint("QueryPermissionsNeeded")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Records an analytics event for opening this page, tagged with the environment string
        // resource.
        val pendoProperty: MutableMap<String, Any> = kotlin.collections.HashMap()
        pendoProperty.put("sc_mobile_environment", getString(R.string.sc_mobile_environment))
        Pendo.track("Edit_Profile_Page", pendoProperty)

        // Inflated without a parent, so the root's layout params come from setContentView below.
        val view = layoutInflater.inflate(R.layout.activity_profile, null, false)

        // Looks up a required child view; a missing one is reported by its resource name
        fun <T : View> requireChild(id: Int): T {
            // The cast is unchecked, so calls whose result is discarded only verify that the view
            // exists in the layout.
            @Suppress("UNCHECKED_CAST")
            return ViewFinder.findChildViewById(id, view) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        // A missing view stops onCreate here with its resource name before any binding or listener
        // is set up.
        val cityField = requireChild<TextInputEditText>(R.id.cityField)
        requireChild<TextInputLayout>(R.id.cityLayout)
        val loadingOverlay = requireChild<ProgressBar>(R.id.loadingOverlay)
        val birthDateField = requireChild<TextInputEditText>(R.id.birthDateField)
        requireChild<TextInputLayout>(R.id.birthDateLayout)
        val nicknameField = requireChild<TextInputEditText>(R.id.nicknameField)
        requireChild<TextInputLayout>(R.id.nicknameLayout)
        val countryField = requireChild<TextInputEditText>(R.id.countryField)
        val optionalAnchor = requireChild<TextInputLayout>(R.id.optionalAnchor)
        requireChild<LinearLayout>(R.id.detailsContainer)
        requireChild<ConstraintLayout>(R.id.headerContent)
        requireChild<Guideline>(R.id.headerGuideline)
        val contentLayout = requireChild<ConstraintLayout>(R.id.contentLayout)
        val optionalBottomAnchor = requireChild<Guideline>(R.id.optionalBottomAnchor)
        requireChild<CollapsingToolbarLayout>(R.id.collapsingToolbar)
        val headerLayout = requireChild<RelativeLayout>(R.id.headerLayout)
        val scrollView = requireChild<NestedScrollView>(R.id.scrollView)
        val saveButton = requireChild<Button>(R.id.saveButton)
        val toolbar = requireChild<MaterialToolbar>(R.id.toolbar)
        requireChild<AppBarLayout>(R.id.appBar)
        val postalField = requireChild<TextInputEditText>(R.id.postalField)
        requireChild<TextInputLayout>(R.id.postalLayout)
        val emailField = requireChild<TextInputEditText>(R.id.emailField)
        requireChild<TextInputLayout>(R.id.emailLayout)
        val lastNameField = requireChild<TextInputEditText>(R.id.lastNameField)
        requireChild<TextInputLayout>(R.id.lastNameLayout)
        val phoneNumberField = requireChild<TextInputEditText>(R.id.phoneNumberField)
        requireChild<TextInputLayout>(R.id.phoneNumberLayout)
        val loadingIndicator = requireChild<ProgressBar>(R.id.loadingIndicator)
        val addressField = requireChild<TextInputEditText>(R.id.addressField)
        requireChild<TextInputLayout>(R.id.addressLayout)
        val firstNameField = requireChild<TextInputEditText>(R.id.firstNameField)
        requireChild<TextInputLayout>(R.id.firstNameLayout)
        val phoneField = requireChild<TextInputEditText>(R.id.phoneField)
        requireChild<TextInputLayout>(R.id.phoneLayout)
        val changePhotoButton = requireChild<ImageView>(R.id.changePhotoButton)
        requireChild<CardView>(R.id.photoCard)
        val photoLayout = requireChild<CoordinatorLayout>(R.id.photoLayout)
        val provinceField = requireChild<TextInputEditText>(R.id.provinceField)
        val optionalSection = requireChild<TextInputLayout>(R.id.optionalSection)
        val languageField = requireChild<TextInputEditText>(R.id.languageField)
        requireChild<TextInputLayout>(R.id.languageLayout)

        // The layout's root must be a ConstraintLayout, or this cast throws.
        val root = view as ConstraintLayout
        binding = ProfileBinding(
            root, cityField, loadingOverlay, birthDateField, nicknameField, countryField,
            optionalAnchor, contentLayout, optionalBottomAnchor, headerLayout, scrollView,
            saveButton, toolbar, postalField, emailField, lastNameField, phoneNumberField,
            loadingIndicator, addressField, firstNameField, phoneField, changePhotoButton,
            photoLayout, provinceField, optionalSection, languageField
        )
        // Shown only after the binding is complete, so every listener below finds its views.
        setContentView(root)

        onBackPressedDispatcher.addCallback(backPressedCallback)

        // Each stream is observed with this activity as owner, and every handler is wrapped in the
        // same way.
        viewModel.loadState.observe(this, ObserverFunctionWrapper(ProfileResourceObserver(this, viewModel, 0), 11))
        viewModel.avatarState.observe(this, ObserverFunctionWrapper(ProfileResourceObserver(this, viewModel, 1), 11))
        viewModel.photoState.observe(this, ObserverFunctionWrapper(app.profile.ProfileLiveDataObserver(this, 0), 11))
        viewModel.profileDetails.observe(this, ObserverFunctionWrapper(ProfileResourceObserver(this, viewModel, 2), 11))
        viewModel.countries.observe(this, ObserverFunctionWrapper(app.profile.ProfileLiveDataObserver(this, 1), 11))

        // The scroll listener gets the activity itself, which exposes scrollThreshold.
        binding. scrollView.setOnScrollChangeListener(app.profile.ProfileScrollListener(this))
        binding.toolbar.setNavigationOnClickListener(
            app.profile.ProfileClickListener(
                this,
                1
            )
        )
        binding.saveButton.setOnClickListener(
            app.ui.dispatch.ClickDispatcher(
                6,
                this,
                viewModel
            )
        )
        // Each editable field gets its own watcher on the view model; across the thirteen fields
        // the numbers 0 through 12 are each used exactly once.
        ToastUtils.afterTextChanged(binding.emailField, app.profile.ProfileFieldWatcher(viewModel, 2))
        ToastUtils.afterTextChanged(
            binding.phoneNumberField,
            app.profile.ProfileFieldWatcher(
                viewModel,
                3
            )
        )
        ToastUtils.afterTextChanged(
            binding.lastNameField,
            app.profile.ProfileFieldWatcher(
                viewModel,
                4
            )
        )
        ToastUtils.afterTextChanged(
            binding.birthDateField,
            app.profile.ProfileFieldWatcher(
                viewModel,
                5
            )
        )
        ToastUtils.afterTextChanged(
            binding.postalField,
            app.profile.ProfileFieldWatcher(
                viewModel,
                6
            )
        )
        ToastUtils.afterTextChanged(
            binding.languageField,
            app.profile.ProfileFieldWatcher(
                viewModel,
                7
            )
        )
        ToastUtils.afterTextChanged(
            binding.firstNameField,
            app.profile.ProfileFieldWatcher(
                viewModel,
                8
            )
        )
        ToastUtils.afterTextChanged(
            binding.addressField,
            app.profile.ProfileFieldWatcher(
                viewModel,
                9
            )
        )
        ToastUtils.afterTextChanged(
            binding.cityField,
            app.profile.ProfileFieldWatcher(
                viewModel,
                10
            )
        )
        ToastUtils.afterTextChanged(
            binding.nicknameField,
            app.profile.ProfileFieldWatcher(
                viewModel,
                11
            )
        )
        ToastUtils.afterTextChanged(binding.phoneField, app.profile.ProfileFieldWatcher(viewModel, 12))
        ToastUtils.afterTextChanged(binding.countryField, app.profile.ProfileFieldWatcher(viewModel, 0))
        ToastUtils.afterTextChanged(binding.provinceField, app.profile.ProfileFieldWatcher(viewModel, 1))
        // The overlay is hidden only after all wiring is done.
        binding .loadingOverlay.setVisibility(View.GONE)

        binding.changePhotoButton.setOnClickListener(
            app.profile.ProfileClickListener(
                this,
                0
            )
        )
        binding.firstNameField.setOnFocusChangeListener(
            password.FocusHandler(
                this,
                1
            )
        )
        binding.lastNameField.setOnEditorActionListener(
            app.profile.ProfileEditorActionListener(
                this,
                0
            )
        )
        // TYPE_NULL keeps the soft keyboard from opening; the value is set through the touch
        // listener instead.
        binding.birthDateField.setInputType(InputType.TYPE_NULL)
        binding.birthDateField.setOnTouchListener(app.profile.ProfileTouchListener(this, 0))

        binding.firstNameField.setOnEditorActionListener(
            app.profile.ProfileEditorActionListener(
                this,
                1
            )
        )
        binding.nicknameField.setOnEditorActionListener(
            app.profile.ProfileEditorActionListener(
                this,
                2
            )
        )
        binding.phoneField.setOnEditorActionListener(
            app.profile.ProfileEditorActionListener(
                this,
                3
            )
        )

        // Country and province follow the same pattern as the birth date: no keyboard input, only
        // a touch listener.
        binding.countryField.setInputType(InputType.TYPE_NULL)
        binding.countryField.setOnTouchListener(app.profile.ProfileTouchListener(this, 1))
        binding.provinceField.setInputType(InputType.TYPE_NULL)
        binding.provinceField.setOnTouchListener(app.profile.ProfileTouchListener(this, 2))
    }

    fun showDatePicker() {
        // The tag check stops repeated touches on the field from opening a second picker.
        if (supportFragmentManager.findFragmentByTag("datePicker") != null) return
        else {
            // The field's current text is handed to the dialog, so it receives whatever was shown
            // before, even an empty string.
            val date = binding.birthDateField.getText().toString()
            val dialog = DatePickerFragment()
            dialog.date = date
            dialog.show(supportFragmentManager, "datePicker")
        }
    }

    /**
     * Set by createImageChooserIntent to the new file's absolute path, or left null if creation
     * failed.
     */
    var profilePhotoPath: String? = null
    /**
     * A delegated alias: reads and writes go straight to profilePhotoPath.
     */
    var photoPath by this::profilePhotoPath
    val scrollThreshold get() = scrollFactor

    // The picked birth date goes in its field, whose watcher keeps it in the form.
    override fun onDateSetReady(date: String, view: android.widget.DatePicker) = binding.birthDateField.setText(date)

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode : Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as after a cancelled request, and a denied first permission are
        // both ignored.
        if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only request code 1 leads to the chooser; a null intent, when no app can supply an
            // image, launches nothing.
            if (requestCode == 1) {
                val intent = createImageChooserIntent()
                if (intent != null)
                    imageChooserLauncher.launch(intent)
            }
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    fun enableSubmitButton() {
        // Also hides the loading indicator, so calling this ends the loading state as well as
        // re-enabling save.
        binding.loadingIndicator.setVisibility(View.GONE)
        binding.saveButton.setEnabled(true)
        binding.saveButton.setTextColor(binding.saveButton.getContext().getColor(R.color.white))
    }

    fun hideOptionalSection() {
        binding.optionalSection.setVisibility(View.GONE)
        // Cloning the current constraints first keeps every other constraint while only this
        // connection changes.
        val set = ConstraintEditor()
        set.cloneFrom(binding.contentLayout)
        // While hidden, the anchor is pinned to the content layout itself instead of to the
        // guideline used when the section is shown.
        set.connect(binding.optionalAnchor.id, 7, binding.contentLayout.id, 7)
        set.applyTo(binding.contentLayout)
    }

    fun clearFields() {
        binding.countryField.setText("")
        binding.provinceField.setText("")
        // Uses a safe call, so this does nothing when no details have loaded yet.
        viewModel.profileDetails.value?.photoUrl = null
        hideOptionalSection()
    }

    fun showOptionalSection() {
        binding.optionalSection.setVisibility(View.VISIBLE)
        val set = ConstraintEditor()
        set.cloneFrom(binding.contentLayout)
        // The reverse of hideOptionalSection: the anchor goes back to the bottom guideline once
        // the section is visible.
        set.connect(binding.optionalAnchor.id, 7, binding.optionalBottomAnchor.id, 7)
        set.applyTo(binding.contentLayout)
    }
}
