/*
 * Shows an alert dialog with an optional title, a message and one OK button. The title and message
 * come from the fragment arguments, and saved instance state fills only a field the arguments left
 * empty. onSaveInstanceState writes both values back under the same keys.
 */
package com.qualavia.em.utils

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.qualavia.em.R
import app.home.NoOpClickListener

class AlertDialogFragment : DialogFragment() {

    private var alertMessage: String = ""
    private var alertTitle: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        if (args != null) {
            alertMessage = args.getString("ALERT_MESSAGE", "")
            alertTitle = args.getString("ALERT_TITLE", "")
        }

        if (alertMessage.isEmpty() && savedInstanceState != null) {
            alertMessage = savedInstanceState.getString("ALERT_MESSAGE") ?: ""
        }

        if (alertTitle.isEmpty() && savedInstanceState != null) {
            alertTitle = savedInstanceState.getString("ALERT_TITLE") ?: ""
        }

        return activity?.let {
            val builder = android.app.AlertDialog.Builder(it)
            // A null title passed in the arguments becomes the default empty string, so the dialog
            // is then shown without a title row.
            if (alertTitle.isNotEmpty())
                builder.setTitle(alertTitle)
            builder.setMessage(alertMessage)
                .setPositiveButton(
                    R.string.ok,
                    NoOpClickListener()
                )
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("ALERT_MESSAGE", alertMessage)
        outState.putString("ALERT_TITLE", alertTitle)
        super.onSaveInstanceState(outState)
    }
}
