/*
 * Shows a single-choice list of province names from the ProfileViewModel shared with the host
 * activity and pre-checks the current province. The selection is settled first and mapped to a
 * list position; save, cancel and item clicks then go to ProvincesDialogClickListener with codes
 * 0, 1 and 2. The host must implement ProfileDateListener, which onAttach checks.
 */
package com.qualavia.em.ui.profile

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.qualavia.em.R
import app.home.NoOpClickListener
import app.profile.ProfileDateListener
import profile.ProfileViewModel
import app.profile.ProvincesDialogClickListener

class ProvincesPickerFragment : DialogFragment() {

    var listener: ProfileDateListener? = null

    // Save the selected item from radio button
    var selectedIndex = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Retrieve provinces list
        val viewModel: ProfileViewModel by activityViewModels()

        // selectedIndex is a province id, not a list position, and it is public so it can be set
        // before the dialog is built. Saved state, and then the profile's province, are used only
        // while it is still -1.
        if (selectedIndex < 0 && savedInstanceState != null) {
            // Get saved selection
            selectedIndex = savedInstanceState.getInt("SELECTED_PROVINCE", -1)
        } else if (selectedIndex < 0) {
            // Retrieve selected province from the profile data
            viewModel.profileDetails.value?.province?.let { selectedIndex = it.id }
        }

        val provinces = mutableListOf<String>()
        var provinceIndex = -1
        // If no province has that id, or the list is not loaded, provinceIndex stays -1 and no row
        // is checked.
        viewModel.provinces.value?.forEachIndexed { index, province ->
            if (province.id == selectedIndex) {
                // Got index position from the selected item
                provinceIndex = index
            }
            provinces.add(province.name)
        }

        return activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.select_province)
                .setPositiveButton(R.string.alert_dialog_save, ProvincesDialogClickListener(this@ProvincesPickerFragment, viewModel, 0))
                .setNeutralButton(R.string.action_dismiss, NoOpClickListener())
                .setNegativeButton(R.string.cancel_button, ProvincesDialogClickListener(this@ProvincesPickerFragment, viewModel, 1))
            builder.setSingleChoiceItems(provinces.toTypedArray(), provinceIndex, ProvincesDialogClickListener(this@ProvincesPickerFragment, viewModel, 2))
            // Create the AlertDialog object and return it
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ProfileDateListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement ProvincesPickerFragmentInterfaceListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Saving the id lets the choice survive recreation of the dialog.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("SELECTED_PROVINCE", selectedIndex)
        super.onSaveInstanceState(outState)
    }
}
