package app.profile

import android.app.AlertDialog
import android.content.DialogInterface
import com.qualavia.em.ui.profile.ProfileActivity
import com.qualavia.em.ui.profile.ProvincesPickerFragment

/**
 * Mode 0 is confirm and 1 is clear. Any other mode is a tap in the province list, with i as the
 * row.
 */
class ProvincesDialogClickListener(
        private val fragment: ProvincesPickerFragment,
        private val viewModel: Lazy<ProfileViewModel>,
        private val mode: Int
    ) : DialogInterface.OnClickListener {
    constructor(fragment: ProvincesPickerFragment, viewModel: ProfileViewModel, mode: Int) : this(fragment, lazyOf(viewModel), mode)

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (mode) {
            // Confirm: apply the checked province, or clear it when none is checked
            0 -> {
                // Gives -1 when no row is checked. The cast requires the dialog to be an
                // AlertDialog.
                val checkedItemPosition = (dialogInterface as AlertDialog).listView.checkedItemPosition
                if (checkedItemPosition >= 0) {
                    // The checked position indexes provinces directly, so the dialog rows must
                    // follow the list's order.
                    val province = viewModel.value.provinces.value!![checkedItemPosition]

                    viewModel.value.profileDetails.value?.province = province

                    // The visible field is updated only when the fragment has a listener, and that
                    // listener must be a ProfileActivity.
                    if (fragment.listener != null)
                        (fragment.listener as ProfileActivity).binding.province.text = province.name
                } else {
                    viewModel.value.profileDetails.value?.province = null

                    if (fragment.listener != null)
                        (fragment.listener as ProfileActivity).binding.province.text = ""
                }
            }
            // Clear the province
            1 -> {
                viewModel.value.profileDetails.value?.province = null

                if (fragment.listener != null)
                    (fragment.listener as ProfileActivity).binding.province.text = ""
            }
            // Remember the id of the tapped province
            else -> {
                // Stores the id of provinces[i], not the row index. The rows must follow the order
                // of provinces.
                fragment.selectedIndex = viewModel.value.provinces.value!![i].id
            }
        }
    }
}
