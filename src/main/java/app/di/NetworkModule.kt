/*
 * provideApiService builds the Retrofit service once and caches it in apiService; until that field
 * is set back to null, callers get the cached service. The base URL is read once at build time,
 * while the interceptor reads the token on every request, so a new token takes effect without a
 * rebuild. A 401 on a request that carried a token removes the stored token, auth state and
 * session user. The other functions create the database, the preferences adapter, 512-pixel QR
 * bitmaps and the scan-result analytics event.
 */
package app.di

import android.content.Context
import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.journeyapps.barcodescanner.BarcodeEncoder
import lottie.Database
import lottie.MultiAdapter
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import service.ApiService

/**
 * The app's network module: the REST service on the base URL kept in CBX_NETWORK_PREFS, the stores
 * it is built with, and the QR code encoder.
 */
object NetworkModule {
    // The service built for the current base URL; EmApplication.updateBaseUrl resets it.
    @JvmField
    var apiService: ApiService? = null

    @JvmStatic
    fun provideApiService(context: Context): ApiService {
        apiService?.let { return it }
        val preferences = provideNetworkPreferences(context).target as android.content.SharedPreferences
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // The token is read on each request, so a sign-in or sign-out applies to the next
            // call.
            val token = preferences.getString("user_token", "") ?: ""
            if (token.isNotEmpty()) {
                // Requests are sent without the header while no token is stored.
                request.header("AUTHORIZATION", "Token token=$token")
            }
            val response = chain.proceed(request.build())
            // The server ended the session: what is stored of it goes; the screen that asked opens the login screen.
            if (response.code == 401 && token.isNotEmpty()) signedOut(context, preferences)
            // The response goes back unchanged even after the sign-out, so the caller still sees
            // the 401.
            response
        }.build()
        // The scalars converter is registered first, so String and primitive bodies are handled by
        // it before Gson is tried.
        val service = Retrofit.Builder()
            .baseUrl(preferences.getString("BASE_URL", "") ?: "")
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
        apiService = service
        return service
    }

    private fun signedOut(context: Context, preferences: android.content.SharedPreferences) {
        // commit writes synchronously, so the removal is on disk before the response reaches the
        // caller.
        preferences.edit().remove("user_token").remove("auth_state").commit()
        context.getSharedPreferences(context.getString(com.qualavia.em.R.string.qualavia_app_preferences), Context.MODE_PRIVATE)
            .edit().remove("sessionUser").commit()
    }

    @JvmStatic
    fun provideDatabase(): Database = Database()

    /**
     * Each call creates a new MultiAdapter for the given context.
     */
    @JvmStatic
    fun provideNetworkPreferences(context: Context): MultiAdapter = MultiAdapter(context)

    @JvmStatic
    fun encodeQrCode(data: String, hints: Map<EncodeHintType, Any>): Bitmap =
        BarcodeEncoder().encodeBitmap(data, BarcodeFormat.QR_CODE, 512, 512, hints)

    // The analytics event of a scan result: who scanned whom, from which unit, and what came of it.
    @JvmStatic
    fun trackScanResult(
        context: Context, userId: Int?, companyId: Int?, role: String?, token: String, businessUnitIds: List<Int>?,
        compliant: Boolean?, success: Boolean, error: String?, method: String,
    ) = sdk.pendo.io.Pendo.track(
        "Scan_Result",
        hashMapOf(
            "user_id" to userId, "company_id" to companyId, "role" to role, "employee_token" to token,
            "business_unit_ids" to businessUnitIds, "compliant" to compliant, "success" to success, "error" to error,
            "method" to method, "sc_mobile_environment" to context.getString(com.qualavia.em.R.string.survey_environment),
        ),
    )
}
