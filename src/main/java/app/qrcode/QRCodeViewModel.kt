/*
 * Builds the signed-in user's QR code. The user is read from the session into a LiveData holder,
 * the application draws the code, and the result is published as QrInfo.
 */
package app.qrcode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.qrcodemodel.QRCodeUserModel
import app.services.AppServices
import com.qualavia.em.application.EmApplication
import com.qualavia.em.data.model.shared.Resource
import qrcode.QrInfo

class UserModelHolder : MutableLiveData<QRCodeUserModel>() {
    fun set(user: QRCodeUserModel) {
        value = user
    }
}

// The signed-in user, from the stored session.
class QRCodeUserRepository(val services: AppServices) {
    /**
     * Always succeeds. The fields come straight from the session user, and missing parts become
     * empty text.
     */
    fun fetch(): Resource<Any> {
        val user = services.sessionManager.user
        return Resource.createSuccess(
            QRCodeUserModel(
                user.id?.toString(), user.uid, listOfNotNull(user.firstName, user.lastName).joinToString(" "),
                user.businessUnit?.name ?: "", user.avatar?.url,
            )
        )
    }
}

// The user's own QR code, which the scanner reads to show their compliance.
class QRCodeViewModel(val services: AppServices) : ViewModel() {
    val qrCodeResults = MutableLiveData<QrInfo>()
    val loadingResult = MutableLiveData<Resource<Any>>()
    val userModelHolder = UserModelHolder()
    val repository = QRCodeUserRepository(services)

    fun generateQRCode() {
        // The holder is read right after this load; if it is still empty, nothing is generated.
        QRCodeUserLoader(this).load()
        val user = userModelHolder.value ?: return
        val application = EmApplication.instance!!
        // The bitmap is read only after generation. The null-asserted instance throws if the
        // application is not created.
        application.generateQrCode(user.userId, user.employeeId)
        qrCodeResults.value = QrInfo(user.name, user.businessUnitName, user.avatarUrl ?: "", application.qrCodeBitmap)
    }
}
