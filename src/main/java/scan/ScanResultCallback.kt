/*
 * The decoder calls barcodeResult for each code it reads. The callback drops repeats, gives
 * feedback, and asks the Home screen's launcher to open the scanned employee, with the code's text
 * as SCANNED_URL.
 */
package scan

import android.content.Intent
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.qualavia.em.ui.main.HomeActivity
import com.qualavia.em.ui.scan.ScannedEmployeeActivity
import com.qualavia.em.ui.scan.ScannerFragment

// The scanner's decoded codes: a new code beeps and opens the scanned employee's screen from Home.
class ScanResultCallback(val fragment: ScannerFragment) : BarcodeCallback {
    // The same text scanned twice in a row is ignored, so one code opens the screen only once.
    var lastScannedText: String? = null

    override fun barcodeResult(result: BarcodeResult) {
        val url = result.text
        if (url == null || url == lastScannedText) return
        fragment.beepManager?.playBeepSoundAndVibrate()
        lastScannedText = url
        // A host other than HomeActivity stops here after the beep. The text is already remembered
        // at this point, so the same code stays ignored.
        val activity = fragment.scannerListener as? HomeActivity ?: return
        activity.scanLauncher.launch(Intent(activity, ScannedEmployeeActivity::class.java).putExtra("SCANNED_URL", url))
    }
}
