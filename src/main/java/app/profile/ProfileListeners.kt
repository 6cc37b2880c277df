/*
 * Profile-screen listeners, each switching on a kind fixed at construction. They write straight
 * into ProfileActivity's binding and flags and into ProfileViewModel's LiveData, and a country
 * choice starts the province load.
 */
package app.profile

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.DatePicker
import androidx.lifecycle.viewModelScope
import app.profilemodel.CountryItem
import com.canhub.cropper.CropImageView
import com.qualavia.em.R
import com.qualavia.em.ui.profile.ChopAvatarActivity
import com.qualavia.em.ui.profile.CountriesPickerFragment
import com.qualavia.em.ui.profile.ProfileActivity
import kotlinx.coroutines.launch

// The hosts of the profile's dialogs.
interface ProfileListener

interface DatePickerFragmentInterfaceListener {
    fun onDateSetReady(date: String, view: DatePicker)
}

interface CountriesPickerFragmentInterfaceListener

interface ProfileDateListener

// The profile's live data that ProfileResourceObserver does not take: 0 a sent avatar, which changes
// the profile, 1 the country list, which makes the country field usable.
class ProfileLiveDataObserver(val activity: ProfileActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Kind 0 makes profileChanged sticky: once it is true, later false values leave it true.
        // Any other kind enables the country field only for a non-empty list, and null disables it
        // too.
        if (kind == 0) activity.profileChanged = activity.profileChanged || value == true
        else activity.binding.countryInput.isEnabled = !(value as List<*>?).isNullOrEmpty()
    }
}

// 0: change the photo, once the camera may be used; 1: leave the screen.
class ProfileClickListener(val activity: ProfileActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The permission result reaches the activity with request code 1. Any kind other than 0
        // asks to confirm leaving.
        if (kind == 0) activity.requestPermissions(arrayOf(Manifest.permission.CAMERA), 1)
        else activity.confirmExit()
    }
}

// The country picker's buttons: 0 keeps the checked country and loads its provinces, 1 clears the
// country and province, 2 checks a country.
class CountriesPickerDialogListener(val fragment: CountriesPickerFragment, val viewModel: ProfileViewModel, val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Does nothing unless the fragment is attached to a ProfileActivity.
        val activity = fragment.activity as? ProfileActivity ?: return
        when (kind) {
            0 -> {
                // With nothing checked the position is -1, getOrNull gives null, and the click
                // changes nothing.
                val checked = (dialog as AlertDialog).listView.checkedItemPosition
                val country: CountryItem = viewModel.countries.value?.getOrNull(checked) ?: return
                // The old province belongs to the previous country, so it is cleared before the
                // new country's provinces load.
                viewModel.profileDetails.value?.apply {
                    this.country = country
                    province = null
                }
                activity.binding.countryInput.setText(country.name)
                activity.binding.provinceInput.setText("")
                // Runs in the view model's scope, so it outlives the dialog but stops when the
                // view model is cleared.
                viewModel.viewModelScope.launch(block = LoadProvincesCoroutine(viewModel, country.id))
                activity.showOptionalSection()
            }
            1 -> {
                // Kind 1 clears both choices in the model, then empties the screen fields. Kind 2
                // and other kinds do nothing here.
                viewModel.profileDetails.value?.apply {
                    country = null
                    province = null
                }
                activity.clearFields()
            }
        }
    }
}

// The crop screen's buttons: 0 close, 1 rotate a quarter turn, 2 crop.
class ChopAvatarClickListener(val activity: ChopAvatarActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The view is looked up on each click. Every kind other than 0 and 1 crops, and the crop
        // finishes asynchronously.
        val cropImageView = activity.findViewById<CropImageView>(R.id.cropImageView)
        when (kind) {
            0 -> activity.finish()
            1 -> cropImageView.rotateImage(90)
            else -> cropImageView.croppedImageAsync()
        }
    }
}
