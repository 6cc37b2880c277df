/*
 * Builds the logout confirmation dialog with its title, message and yes/no labels in the user's
 * selected language. The host activity must implement LogoutDialogFragmentListener, which onAttach
 * checks and keeps until onDetach. The language comes from the activity-scoped HomeViewModel. The
 * positive button is handled by DialogClickListener built from this fragment and 2, while the
 * negative button gets a NoOpClickListener.
 */
package com.qualavia.em.ui.main

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.qualavia.em.R
import app.ui.callbacks.DialogClickListener
import app.home.HomeViewModel
import app.home.LogoutDialogFragmentListener
import app.home.NoOpClickListener
import locale.LocaleUtils

class LogoutDialogFragment : DialogFragment() {
    /**
     * Holds the host activity from onAttach until onDetach, so it is non-null only while the
     * fragment is attached.
     */
    var listener: LogoutDialogFragmentListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the fragment has no activity, no dialog can be built and an IllegalStateException is
        // thrown instead.
        return activity?.let {
            val viewModel: HomeViewModel by activityViewModels()
            // Localized context for the user's selected language; may be null
            val localizedContext = LocaleUtils.applyLanguage(it, viewModel.languageState.value)
            // If no localized context is returned, all four texts fall back to empty strings.
            val message = localizedContext?.getString(R.string.more_logout) ?: ""
            val title = localizedContext?.getString(R.string.log_out) ?: ""
            val yes = localizedContext?.getString(R.string.yes) ?: ""
            val no = localizedContext?.getString(R.string.no) ?: ""
            val dialog = AlertDialog.Builder(it)
            dialog.setMessage(message)
                .setTitle(title)
                .setPositiveButton(yes, DialogClickListener(this@LogoutDialogFragment, 2))
                .setNegativeButton(no, NoOpClickListener())
            dialog.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that is not a LogoutDialogFragmentListener fails the attach with a
        // RuntimeException.
        if (context is LogoutDialogFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement LogoutDialogFragmentInterfaceListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
