/*
 * Serves profile, country, province, avatar and certificate data, and builds its collaborators
 * from target on every access instead of once. Each read of services or profiles makes a fresh
 * AppServices or UserProfileRepository around the current api and session manager. api uses a
 * Database target's own service, and otherwise builds a service from the store's application. Any
 * member that reads store casts target to PreferenceStore, so it throws ClassCastException when
 * target is a Database.
 */
package app.usecase

import app.di.NetworkModule
import app.api.ApiHolder
import app.locale.LocaleUtils
import app.profile2.UserProfileRepository
import app.profilemodel.CountryItem
import app.profilemodel.ProfileDetails
import app.profilemodel.ProvinceItem
import app.scroll.PreferenceStore
import app.services.AppServices
import com.qualavia.em.data.model.shared.Country
import com.qualavia.em.data.model.shared.Province
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.Language
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lottie.Database
import okhttp3.ResponseBody
import service.ApiService

/**
 * The data that one screen works on, over the REST service. Kind 6 is the profile (target: the
 * PreferenceStore), kind 1 the certificate files (target: a Database holding the service).
 */
class UseCase(val target: Any, val kind: Int) {
    private val store get() = target as PreferenceStore

    /**
     * Decided on each read: a Database target supplies its own service, and any other target is
     * treated as a PreferenceStore.
     */
    val api: ApiService
        get() = if (target is Database) target.api else NetworkModule.provideApiService(store.application)

    private val services get() = AppServices(ApiHolder().apply { apiService = api }, store.sessionManager)

    private val profiles get() = services.let { UserProfileRepository(it, it, store) }

    suspend fun loadProfile(): Resource<ProfileDetails> = profiles.loadProfile()

    suspend fun saveProfile(details: ProfileDetails): Resource<Boolean> = profiles.saveProfile(details)

    // The signed-in user, as the server has it now, kept in the session.
    suspend fun loadUserProfileBlock() = services.fetchUser()

    // The countries, in the user's language, by priority then name.
    suspend fun fetchProfile(): Resource<List<CountryItem>> = Resource.createSuccess(
        api.fetchCountries().map { Country(it) }
            .map { CountryItem(it.id, it.priority ?: 0, localized(it.name) ?: "") }
            .sortedWith(compareBy({ it.priority }, { it.name }))
    )

    /**
     * Provinces keep the server's order, unlike countries, which are sorted. A name missing in
     * both the current and the default language becomes an empty string.
     */
    suspend fun fetchProvinces(countryId: Int): Resource<List<ProvinceItem>> = Resource.createSuccess(
        api.fetchProvinces(countryId).map { Province(it) }.map { province ->
            ProvinceItem().apply {
                id = province.id
                name = localized(province.name) ?: ""
            }
        }
    )

    /**
     * Unwraps the list from the success, so the caller gets the plain list.
     */
    suspend fun getProvinces(countryId: Int) = fetchProvinces(countryId).data

    // Forgets the signed-in user here, after the server answered 401.
    suspend fun forceLogout() = store.clear()

    // Sends the cropped avatar (a data URI) and answers the new avatar's URL; the session's user gets it too.
    suspend fun fetchAvatarUrl(dataUri: String): Resource<String?> {
        // The data URI is sent nested as avatar_attributes → base64, and the reply's result
        // becomes the new avatar.
        val avatar = api.postAvatar(hashMapOf("avatar_attributes" to hashMapOf("base64" to dataUri))).result
        // Reads the session's user, gives it the new avatar and saves it back, so later session
        // reads show the new picture without a profile reload.
        val user = store.sessionManager.user
        user.avatar = com.qualavia.em.data.model.user.Avatar(avatar)
        store.sessionManager.saveUser(user)
        return Resource.createSuccess(avatar.url)
    }

    // A certificate's file from its URL, kept in a temporary file named after it.
    suspend fun downloadFile(url: String, label: String, extension: String): File =
        keep(api.download(url), label, extension)

    // The certificate of a training, as a PDF.
    suspend fun downloadCertificate(id: Int, label: String): File = keep(api.fetchTrainingCertificate(id), label, "pdf")

    /**
     * Returns the response's open byte stream; nothing here closes it, so the reader must.
     */
    suspend fun getCertificateById(id: Int): Resource<InputStream> =
        Resource.createSuccess(api.fetchTrainingCertificate(id).byteStream())

    suspend fun getCertificateByUrl(url: String): Resource<InputStream> = Resource.createSuccess(api.download(url).byteStream())

    // The user's training certificates, as the profession profile lists them.
    suspend fun prefetchCertificates() = api.getTrainingCertificates(null, null, null)

    /**
     * Copies the body into a new temporary file on the IO dispatcher and closes both streams when
     * the copy ends. File.createTempFile rejects prefixes shorter than three characters, so padEnd
     * turns a label "ab" into "ab_", giving a name such as ab_ followed by generated digits and
     * ".pdf".
     */
    private suspend fun keep(body: ResponseBody, label: String, extension: String): File = withContext(Dispatchers.IO) {
        File.createTempFile(label.padEnd(3, '_'), ".$extension").also { file ->
            body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        }
    }

    /**
     * Looks up the current language first and falls back to the default language. The result is
     * null only when both entries are absent or null.
     */
    private fun localized(names: Map<Language, String?>): String? =
        names[LocaleUtils.currentLanguage()] ?: names[LocaleUtils.defaultLanguage]
}
