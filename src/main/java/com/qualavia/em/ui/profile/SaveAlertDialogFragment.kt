package com.qualavia.em.ui.profile

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.ui.callbacks.DialogClickListener
import com.qualavia.em.R
import app.home.NoOpClickListener
import app.profile.ProfileListener

/**
 * Asks for confirmation before leaving unsaved changes. OK routes through DialogClickListener with
 * code 4, and dismiss does nothing further.
 */
class SaveAlertDialogFragment : DialogFragment() {

    var listener: ProfileListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            // Use the Builder class for convenient dialog construction
            val builder = AlertDialog.Builder(it)
            builder.setMessage(R.string.msg_dialog_confirmation)
                .setTitle(R.string.title_dialog_confirmation)
                .setPositiveButton(R.string.common_text_ok, DialogClickListener(this@SaveAlertDialogFragment, 4))
                .setNegativeButton(R.string.action_dismiss, NoOpClickListener())

            // Create the AlertDialog object and return it
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    /**
     * The host must implement ProfileListener. Any other host fails at attach time rather than
     * when a button is pressed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ProfileListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement SaveAlertDialogFragmentInterfaceListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
