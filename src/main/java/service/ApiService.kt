/*
 * Retrofit builds each call from these annotations and resolves the paths against the base URL set
 * where the service is created. Every method is suspend, so the caller awaits the decoded body,
 * and a non-2xx status throws HttpException, which ErrorUtils.postError wraps in a
 * NetworkException. Most write calls send a map nested one level deep: each outer key becomes one
 * top-level JSON object holding the inner string fields.
 */
package service

import com.google.gson.JsonObject
import com.qualavia.libraries.network.models.auth.LoginResponseNetworkModel
import com.qualavia.libraries.network.models.qualification.HiringClientsNetworkModel
import com.qualavia.libraries.network.models.qualification.ScannedEmployeeResultNetworkModel
import com.qualavia.libraries.network.models.shared.CountryNetworkModel
import com.qualavia.libraries.network.models.shared.EmAppConfigNetworkModel
import com.qualavia.libraries.network.models.shared.ProvinceNetworkModel
import com.qualavia.libraries.network.models.user.AvatarNetworkModel
import com.qualavia.libraries.network.models.user.SessionResponseNetworkModel
import com.qualavia.libraries.network.models.qualification.ProfessionalQualificationsNetworkModel
import com.qualavia.libraries.network.models.qualification.TrainingCertificatesNetworkModel
import com.qualavia.libraries.network.models.training.ELearningNetworkModel
import com.qualavia.libraries.network.models.user.UpdateProfileResponseNetworkModel
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import okhttp3.ResponseBody

/**
 * The app's one REST server. Calls after sign-in carry the user token (see NetworkModule.provideApiService).
 */
interface ApiService {
    @GET("api/v1/config")
    suspend fun fetchRemoteConfig(): EmAppConfigNetworkModel

    /**
     * The id fills the {id} path segment, so 7 gives api/v1/auth/7.
     */
    @GET("api/v1/auth/{id}")
    suspend fun fetchAuthById(@Path("id") id: Int): LoginResponseNetworkModel

    /**
     * Unlike postLogin, this body is a flat map of fields with no outer key.
     */
    @POST("api/v1/sessions/token")
    suspend fun postTokenLogin(@Body body: HashMap<String, String>): LoginResponseNetworkModel

    @POST("api/v1/sessions")
    suspend fun postLogin(@Body body: HashMap<String, HashMap<String, String>>): LoginResponseNetworkModel

    @POST("api/v1/users")
    suspend fun register(@Body body: HashMap<String, HashMap<String, String>>): JsonObject

    @PUT("api/v1/users/password")
    suspend fun postResetPassword(@Body body: HashMap<String, HashMap<String, String>>): JsonObject

    /**
     * The body is declared as a plain String, left for the caller to parse. A null search is left
     * out of the query, because Retrofit omits null query values.
     */
    @GET("api/v1/business_units")
    suspend fun fetchBusinessUnits(@Query("page") page: Int, @Query("per_page") perPage: Int, @Query("search") search: String?): String

    @POST("api/v1/users/avatar")
    suspend fun postAvatar(@Body body: HashMap<String, HashMap<String, String>>): AvatarResponse

    @POST("api/v1/notification_tokens")
    suspend fun postToken(@Body body: HashMap<String, String>): JsonObject

    /**
     * Sends the same request as fetchSessionById below.
     */
    @GET("api/v1/user_sessions/{id}")
    suspend fun fetchSession(@Path("id") id: Int): SessionResponseNetworkModel

    @GET("api/v1/user_sessions/{id}")
    suspend fun fetchSessionById(@Path("id") id: Int): SessionResponseNetworkModel

    @GET("api/v1/hiring_clients")
    suspend fun fetchHiringClients(@Query("page") page: Int, @Query("per_page") perPage: Int, @Query("search") search: String?): HiringClientsNetworkModel

    @GET("api/v1/user_session")
    suspend fun fetchCurrentSession(): SessionResponseNetworkModel

    /**
     * The Int map is sent as the JSON body. The answer is decoded as a full session, as it is for
     * switchAccessMode.
     */
    @PUT("api/v1/user_session/business_unit")
    suspend fun switchBusinessUnit(@Body body: HashMap<String, Int>): SessionResponseNetworkModel

    @PUT("api/v1/user_session/access_mode")
    suspend fun switchAccessMode(@Body body: HashMap<String, Int>): SessionResponseNetworkModel

    /**
     * Same path as postResetPassword; the two calls differ only by method, POST here and PUT
     * there.
     */
    @POST("api/v1/users/password")
    suspend fun postForgotPassword(@Body body: HashMap<String, HashMap<String, String>>): JsonObject

    @PUT("api/v1/users/change_password")
    suspend fun changePassword(@Body body: HashMap<String, HashMap<String, String>>): JsonObject

    @DELETE("api/v1/sessions")
    suspend fun signOut(): JsonObject

    @PUT("api/v1/users/language")
    suspend fun updateLanguage(@Body body: HashMap<String, String>): UpdateProfileResponseNetworkModel

    @GET("api/v1/elearning/courses")
    suspend fun fetchCourses(): List<ELearningNetworkModel>

    /**
     * Each null parameter is dropped from the query, so a call with three nulls sends the bare
     * path.
     */
    @GET("api/v1/qualifications")
    suspend fun getQualifications(@Query("page") page: Int?, @Query("per_page") perPage: Int?, @Query("business_unit_id") businessUnitId: Int?): ProfessionalQualificationsNetworkModel

    @GET("api/v1/training_certificates")
    suspend fun getTrainingCertificates(@Query("page") page: Int?, @Query("per_page") perPage: Int?, @Query("business_unit_id") businessUnitId: Int?): TrainingCertificatesNetworkModel

    /**
     * The ids are sent as Strings, and a null accessModeId is dropped from the query.
     */
    @GET("api/v1/employees/scan")
    suspend fun scanEmployee(@Query("user_id") userId: String, @Query("employee_id") employeeId: String, @Query("business_unit_id") businessUnitId: String, @Query("access_mode_id") accessModeId: Int?): ScannedEmployeeResultNetworkModel

    @GET("api/v1/profile")
    suspend fun fetchProfile(): UpdateProfileResponseNetworkModel

    /**
     * Any? lets one body mix text, numbers and nulls.
     */
    @PUT("api/v1/profile")
    suspend fun saveProfile(@Body body: HashMap<String, HashMap<String, Any?>>): UpdateProfileResponseNetworkModel

    @GET("api/v1/countries")
    suspend fun fetchCountries(): List<CountryNetworkModel>

    @GET("api/v1/countries/{id}/states")
    suspend fun fetchProvinces(@Path("id") countryId: Int): List<ProvinceNetworkModel>

    @GET
    suspend fun download(@Url url: String): ResponseBody

    /**
     * The certificate comes back as raw bytes in a ResponseBody, which the caller must read and
     * close.
     */
    @GET("api/v1/trainings/{id}/certificate")
    suspend fun fetchTrainingCertificate(@Path("id") id: Int): ResponseBody

    /**
     * Decodes a body whose result field holds the avatar. postAvatar returns this wrapper.
     */
    class AvatarResponse(val result: AvatarNetworkModel)
}
