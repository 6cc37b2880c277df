/*
 * The handler is empty; closing comes from the dialog's own button behaviour.
 */
package app.home

import android.content.DialogInterface

// A dialog button that only closes its dialog.
class NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
