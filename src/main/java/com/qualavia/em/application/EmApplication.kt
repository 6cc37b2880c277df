/*
 * Holds app-wide state: a static instance, the test-user flag and the last generated QR code
 * bitmap. On start it sets up the Pendo SDK, then calls updateBaseUrl with no user, which clears
 * NetworkModule.apiService and stores the plant base URL in private preferences. A later call with
 * a listed test username stores the test URL instead.
 */
package com.qualavia.em.application

import app.di.BaseApplication
import android.content.Context
import android.graphics.Bitmap
import app.di.NetworkModule
import com.qualavia.em.R
import java.util.HashMap
import com.google.zxing.EncodeHintType
import sdk.pendo.io.Pendo

open class EmApplication : BaseApplication() {
    val baseUrl = "https://cms-test.example"
    val testUsers = listOf("demo.user@test.example", "demo.user")

    // NETWORK
    var isTestUser: Boolean = false

    var qrCodeBitmap: Bitmap? = null

    fun updateBaseUrl(username: String?) {
        var baseUrl = this.baseUrl
        // Null or unlisted usernames give false, so the plant URL resource is stored instead.
        isTestUser = username != null && baseUrl.startsWith("http") && testUsers.contains(username)

        if (!isTestUser) {
            baseUrl = baseContext.getString(R.string.network_plant_base_url)
        }

        // Reset before the base url changes
        NetworkModule.apiService = null

        val sharedPreferences = getSharedPreferences("CBX_NETWORK_PREFS", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("BASE_URL", baseUrl)
        editor.apply()
    }

    fun generateQrCode(userId: String?, employeeId: String?) {
        // Always uses the plant URL resource, even for test users, and a null id becomes the text
        // null in the query.
        val data = getString(R.string.network_plant_base_url) +
                getString(R.string.employee_details_portal_webpage) +
                "?user_id=$userId&employee_id=$employeeId"

        qrCodeBitmap = try {
            // Keep a white margin around the generated code
            val hintMap = HashMap<EncodeHintType, Any>()
            hintMap[EncodeHintType.MARGIN] = 1

            NetworkModule.encodeQrCode(data, hintMap)
        } catch (e: Exception) {
            // Any encoding failure leaves qrCodeBitmap null instead of throwing.
            null
        }
    }

    override fun onCreate() {
        super.onCreate()

        // init the singleton to be able to be accessed statically in non Activity classes
        instance = this

        Pendo.setup(this, getString(R.string.pendo_app_key), null, null)

        updateBaseUrl(null)
    }

    companion object {
        // singleton
        var instance: EmApplication? = null
    }
}
