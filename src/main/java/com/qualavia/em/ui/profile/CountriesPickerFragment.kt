/*
 * Shows a single-choice list of country names from the ProfileViewModel shared with the host
 * activity and pre-checks the current country. onCreateDialog first settles which country is
 * selected, then maps it to a list position, then wires save, cancel and item clicks to
 * CountriesPickerDialogListener with codes 0, 1 and 2. The host must implement
 * CountriesPickerFragmentInterfaceListener, which onAttach checks.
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
import app.profile.CountriesPickerDialogListener
import app.profile.CountriesPickerFragmentInterfaceListener
import profile.ProfileViewModel

class CountriesPickerFragment : DialogFragment() {
    private var listener: CountriesPickerFragmentInterfaceListener? = null

    // Save the selected item from radio button
    private var selectedIndex = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Retrieve countries list
        val viewModel: ProfileViewModel by activityViewModels()

        // selectedIndex holds a country id, not a list position. Saved state is read only while it
        // is still -1; otherwise the profile's country id is the fallback, and if neither is
        // present nothing is checked.
        if (selectedIndex < 0 && savedInstanceState != null) {
            // Get saved selection
            selectedIndex = savedInstanceState.getInt("SELECTED_COUNTRY", -1)
        } else if (selectedIndex < 0) {
            // Retrieve selected country from the profile data
            viewModel.profileDetails.value?.country?.let { selectedIndex = it.id }
        }

        val countries = mutableListOf<String>()
        var countryIndex = -1
        // The id is matched to a position, so id 7 at index 2 checks the third row. If no country
        // has the id, or the list is not loaded, countryIndex stays -1 and no row is checked.
        viewModel.countries.value?.forEachIndexed { index, country ->
            if (country.id == selectedIndex) {
                // Got index position from the selected item
                countryIndex = index
            }
            countries.add(country.name)
        }

        return activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.select_country)
                .setPositiveButton(R.string.alert_dialog_save, CountriesPickerDialogListener(this@CountriesPickerFragment, viewModel, 0))
                .setNeutralButton(R.string.action_dismiss, NoOpClickListener())
                .setNegativeButton(R.string.cancel_button, CountriesPickerDialogListener(this@CountriesPickerFragment, viewModel, 1))
            builder.setSingleChoiceItems(countries.toTypedArray(), countryIndex, CountriesPickerDialogListener(this@CountriesPickerFragment, viewModel, 2))
            // Create the AlertDialog object and return it
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CountriesPickerFragmentInterfaceListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement CountriesPickerFragmentInterfaceListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Storing the id lets the selection survive recreation of the dialog, and onCreateDialog reads
     * it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("SELECTED_COUNTRY", selectedIndex)
        super.onSaveInstanceState(outState)
    }
}
