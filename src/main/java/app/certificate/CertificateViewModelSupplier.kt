package app.certificate

import com.qualavia.em.ui.certificate.CertificateFileActivity

class CertificateViewModelSupplier(
    val activity: CertificateFileActivity,
    val type: Int
) : () -> Any {
    // Supplies the factory, the store or the creation extras of the activity, chosen by type
    override fun invoke(): Any {
        // Any type other than 0 or 1, including negative values, falls through to the creation
        // extras.
        return when (type) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
