/*
 * Pairs a creation-extras slot with the QR screen's inflated root. inflate must run before root or
 * scanBtnSkip is read.
 */
package app.scroll

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.viewmodel.CreationExtras
import com.qualavia.em.R

/**
 * Holds the creation extras that an activity's view models take their saved state from. It is
 * ready for new extras until an activity has stored its own.
 *
 * The same name is the view binding of the QR code screen (layout activity_qr_code), which
 * inflate builds.
 */
class ActivityQrCodeBinding() {
    @JvmField
    var creationExtras: CreationExtras? = null

    fun isReady(): Boolean = creationExtras == null

    lateinit var root: View
    /**
     * Looked up on each access. Reading it before inflate throws, because root is unset.
     */
    val scanBtnSkip: View get() = root.findViewById(R.id.scan_btn_skip)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityQrCodeBinding().apply { root = inflater.inflate(R.layout.activity_qr_code, null) }
    }
}
