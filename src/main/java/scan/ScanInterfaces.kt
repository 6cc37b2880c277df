/*
 * The scan screens reach their hosts through these types. The description's button calls one of
 * the callback's two methods on the fragment's listener.
 */
package scan

import android.view.View
import com.qualavia.em.ui.scan.ScanDescriptionFragment

// The host of the scanner.
interface ScanListener

// The host of the scan description: it starts the scanner or sends the user to the settings.
interface ScanDescriptionCallback {
    fun onScanDescriptionButtonPressed()

    fun scanDescriptionNeverAskAgain()
}

typealias ScanDescriptionInterface = ScanDescriptionCallback

// The scan description's button: kind 2 sends the user to the app settings for the camera.
class ScanDescriptionClickListener(val fragment: ScanDescriptionFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // With no listener attached, the click does nothing. Every kind except 2 asks to start the
        // scanner.
        if (kind == 2) fragment.listener?.scanDescriptionNeverAskAgain() else fragment.listener?.onScanDescriptionButtonPressed()
    }
}
