/*
 * Runs one fetch from the QR code repository and publishes the outcome to the parent view model's
 * loadingResult LiveData. The holder, repository and LiveData are taken from the parent at
 * construction, so this loader shares their state.
 */
package app.qrcode

import androidx.lifecycle.MutableLiveData
import app.qrcodemodel.QRCodeUserModel
import app.util.ErrorUtils
import com.qualavia.em.data.model.shared.Resource

class QRCodeUserLoader(parent: QRCodeViewModel) {

    private var userModelHolder: UserModelHolder

    private var repo: QRCodeUserRepository

    private var loadingResult: MutableLiveData<Resource<Any>>

    init
    {
        this.userModelHolder = parent.userModelHolder

        this.repo = parent.repository

        this.loadingResult = parent.loadingResult
    }

    public fun load() {
        val mutable: MutableLiveData<Resource<Any>> = this.loadingResult
        try {
            val resource: Resource<Any>? = this.repo.fetch()
            // Only a SUCCESS result's data is stored in the holder, but results with any status
            // are published below.
            if (resource!!.status === Resource.Status.SUCCESS)
            {
                val user: QRCodeUserModel? = resource.data as QRCodeUserModel

                this.userModelHolder.set(user!!)
            }
            // Assigning value goes through LiveData.setValue, which must run on the main thread.
            mutable.value = resource
        }
        catch (ex: Exception) {
            ex.printStackTrace()
            // Any exception raised while fetching or storing is passed to ErrorUtils together with
            // the same LiveData, so its observers see the failure.
            ErrorUtils.postError(Resource, ex, mutable)
        }
    }

}
