/*
 * Holds the certificate display model and a dialog helper whose single OK button only closes the
 * dialog. It also adds an extension that reads a failed Resource's text from its data. A Throwable
 * gives its message, or its toString when the message is null; a String is returned as it is;
 * anything else gives null.
 */
package com.qualavia.em.ui.certificate

import android.app.AlertDialog
import android.content.Context
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource

// A certificate as the screen shows it: its title and the URL of its proof file.
class Certificate(val title: String, val proofFileUrl: String)

object DialogUtils {
    fun showMessage(context: Context, title: String, message: String?) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(R.string.common_text_ok, null).show()
    }
}

// The text of a failed result: its message, or the failure's own message.
val Resource<*>.message: String?
    get() = when (val value = data) {
        is Throwable -> value.message ?: value.toString()
        is String -> value
        else -> null
    }
