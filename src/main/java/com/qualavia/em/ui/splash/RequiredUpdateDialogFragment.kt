/*
 * Shows an alert asking the user to update. Its title, message and button text are read from a
 * context wrapped in the locale of a language name, which comes from the fragment arguments or the
 * saved state. The host activity must implement UpdateListener: it becomes the listener on attach
 * and is cleared on detach. The OK button calls its onUpdateClick and then finishes the activity.
 * The language name is written back to the saved state, so a recreated dialog keeps its language
 * even when no arguments are set.
 */
package com.qualavia.em.ui.splash

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.qualavia.em.R
import com.qualavia.em.data.model.user.Language
import com.qualavia.em.utils.LocaleUtils
import ui.splash.UpdateListener

class RequiredUpdateDialogFragment : DialogFragment() {
    var listener: UpdateListener? = null
    var languageName: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        arguments?.let {
            languageName = it.getString("SELECTED_LANGUAGE_NAME", "")
        }
        // The saved state is read only when the arguments gave no name, so an argument value
        // always wins over a saved one.
        if (languageName.isEmpty() && savedInstanceState != null) {
            languageName = savedInstanceState.getString("SELECTED_LANGUAGE_NAME", "")
        }
        return activity?.let {
            val defaultLanguage: Language = LocaleUtils.defaultLanguage
            val wrappedContext = LocaleUtils.wrap(it, LocaleUtils.localeFor(languageName))

            // If the wrapped context is null, each text falls back to an empty string and the
            // dialog is still built.
            val title = wrappedContext?.getString(R.string.version_alert_title) ?: ""
            val message = wrappedContext?.getString(R.string.version_alert_message) ?: ""
            val okButton = wrappedContext?.getString(R.string.version_alert_ok_button) ?: ""
            // Use the Builder class for convenient dialog construction
            val builder = AlertDialog.Builder(it)
            builder.setMessage(message)
                .setTitle(title)
                .setPositiveButton(okButton,
                    DialogInterface.OnClickListener { dialog, id ->
                        listener?.onUpdateClick()
                        // The host is finished right after the callback, so pressing OK always
                        // closes the activity.
                        activity?.finish()
                    })
            // Create the AlertDialog object and return it
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Verify that the host activity implements the callback interface
        listener = if (context is UpdateListener) {
            // Keep the host so we can send events to it
            context
        } else {
            // The activity doesn't implement the interface, throw an exception
            throw RuntimeException("$context must implement RequiredUpdateDialogFragment")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps the fragment from holding or calling a host it is no longer
        // attached to.
        listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("SELECTED_LANGUAGE_NAME", languageName)
        super.onSaveInstanceState(outState)
    }
}
