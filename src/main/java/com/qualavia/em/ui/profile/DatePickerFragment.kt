/*
 * Shows a date picker seeded from a yyyy-MM-dd string and reports the picked date back in the same
 * format. The date property or saved state supplies the initial value, and onCreateDialog parses
 * it into a Calendar. The positive button makes the DatePickerDialog call onDateSet on this
 * fragment, which formats the date and passes it to the host's
 * DatePickerFragmentInterfaceListener. The host must implement that interface, which onAttach
 * checks.
 */
package com.qualavia.em.ui.profile

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import app.ui.callbacks.DialogClickListener
import com.qualavia.em.R
import app.home.NoOpClickListener
import app.profile.DatePickerFragmentInterfaceListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
    var listener: DatePickerFragmentInterfaceListener? = null

    private val dateFormat = "yyyy-MM-dd"
    // Initial date selection
    private var selectedDate = ""
    var date: String
        get() = selectedDate
        set(value) {
            selectedDate = value
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Saved state is used only when no date was set through the date property before the
        // dialog was built.
        if (selectedDate.isEmpty() && savedInstanceState != null) {
            // Get saved selection
            selectedDate = savedInstanceState.getString("MY_DATE_SELECTION", "")
        }

        // Use the current date as the default date in the picker
        val c = Calendar.getInstance()

        if (selectedDate.isNotEmpty()) {
            // An unparseable string is printed and ignored, which leaves the picker on the current
            // date.
            try {
                val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
                sdf.timeZone = TimeZone.getDefault()
                val dateC = sdf.parse(selectedDate)
                dateC?.let {
                    c.time = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val year = c[Calendar.YEAR]
        // Calendar months are zero-based, so a parsed month of 03 gives 2, which is the form
        // DatePickerDialog expects.
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]

        // Create a new instance of DatePickerDialog and return it
        val datePickerDialog = DatePickerDialog(requireActivity(), this, year, month, day)
        // Passing the dialog itself as the listener keeps the platform behaviour for the positive
        // button: it reads the picker's values and calls onDateSet.
        datePickerDialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            datePickerDialog.context.getText(R.string.alert_dialog_save),
            datePickerDialog
        )
        // Cancel goes through DialogClickListener with code 3, and dismiss does nothing.
        datePickerDialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            datePickerDialog.context.getText(R.string.cancel_button),
            DialogClickListener(this, 3)
        )
        datePickerDialog.setButton(
            DialogInterface.BUTTON_NEUTRAL,
            datePickerDialog.context.getText(R.string.action_dismiss),
            NoOpClickListener()
        )
        return datePickerDialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DatePickerFragmentInterfaceListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement DatePickerFragmentInterfaceListener")
        }
    }

    /**
     * The month arrives zero-based and is set back unchanged, so SimpleDateFormat prints it
     * one-based: month 2 becomes "03". Only the date fields are formatted, so the current time of
     * day in the Calendar has no effect.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        val c = Calendar.getInstance()
        c[Calendar.YEAR] = year
        c[Calendar.MONTH] = month
        c[Calendar.DAY_OF_MONTH] = day

        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
        sdf.timeZone = TimeZone.getDefault()
        val newDate = sdf.format(c.time)

        listener?.onDateSetReady(newDate, view)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("MY_DATE_SELECTION", selectedDate)
        super.onSaveInstanceState(outState)
    }
}
