package app.scroll

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Holds the creation extras that an activity's view models take their saved state from. It is
 * ready for new extras until an activity has stored its own.
 */
class ActivityQrCodeBinding {
    @JvmField
    var creationExtras: CreationExtras? = null

    fun isReady(): Boolean = creationExtras == null
}
