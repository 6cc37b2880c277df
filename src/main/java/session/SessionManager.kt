/*
 * Reads and writes session data stored as JSON strings in the injected SharedPreferences: the
 * signed-in user, a notification token, a countries list and an app config. Each getter parses its
 * key with Gson on every access and returns a fresh default object when the parse yields null. The
 * countries list also expires an hour after it was saved. The save methods serialize with Gson and
 * commit synchronously.
 */
package session


import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import com.qualavia.em.data.local.CountriesTypeToken
import com.qualavia.em.data.local.EmAppConfigTypeToken
import com.qualavia.em.data.local.NotificationTokenTypeToken
import com.qualavia.em.data.local.UserTypeToken
import com.qualavia.em.data.model.shared.Country
import com.qualavia.em.data.model.shared.EmAppConfig
import com.qualavia.em.data.model.user.NotificationToken
import com.qualavia.em.data.model.user.User

import javax.inject.Inject

class SessionManager @Inject constructor(val prefs: SharedPreferences) {

    val countries: ArrayList<Country>
        get() {
            // Seconds since the epoch, written by saveCountries; 0 means the list was never saved.
            val savedAt = prefs.getLong("cbx_countries_saved_at", 0)
            val currentTime = System.currentTimeMillis() / 1000
            Log.i("currentTime", currentTime.toString())
            Log.i("savedTime", savedAt.toString())
            // the saved countries are only used for an hour after they were stored
            val intervalExpired = !(savedAt > 0 && currentTime - savedAt <= 3600)
            Log.i("timeOut", intervalExpired.toString())
            if (intervalExpired) {
                return ArrayList()
            }

            val ret = prefs.getString("cbx_countries", "")
            val json = Gson()
            return json.fromJson(ret, CountriesTypeToken().type) ?: ArrayList()
        }

    val emAppConfig: EmAppConfig
        get() {
            val ret = prefs.getString("emAppConfig", "")
            val json = Gson()
            return json.fromJson(ret, EmAppConfigTypeToken().type) ?: EmAppConfig()
        }

    val notificationToken: NotificationToken
        get() {
            val ret = prefs.getString("cbx_em_notification_token", "")
            val json = Gson()
            return json.fromJson(ret, NotificationTokenTypeToken().type) ?: NotificationToken()
        }

    /**
     * Renames the property's JVM getter so that it does not clash with the getUser() function
     * below.
     */
    @get:JvmName("getSessionUser")
    val user: User
        get() {
            val ret = prefs.getString("sessionUser", "")
            val json = Gson()
            return json.fromJson(ret, UserTypeToken().type) ?: User()
        }

    fun getUser(): User = user

    // The trainings that each business unit's compliance check requires, from the remote config.
    fun getComplianceCheckList() = emAppConfig.complianceCheck

    /**
     * The list and its timestamp go in two separate commits, list first; serializeNulls keeps null
     * fields in the stored JSON.
     */
    fun saveCountries(countries: ArrayList<Country>) {
        val builder = GsonBuilder()
        builder.serializeNulls()
        val json = builder.create()
        val ret = json.toJson(countries)
        prefs.edit().putString("cbx_countries", ret).commit()
        prefs.edit().putLong("cbx_countries_saved_at", System.currentTimeMillis() / 1000).commit()
    }

    /**
     * Passing null stores the JSON literal null, which the notificationToken getter reads back as
     * a default NotificationToken; saveUser behaves the same way for User.
     */
    fun saveNotificationToken(value: NotificationToken?) {
        val json = Gson()
        val ret = json.toJson(value)
        prefs.edit().putString("cbx_em_notification_token", ret).commit()
    }

    fun saveUser(value: User?) {
        val json = Gson()
        val ret = json.toJson(value)
        prefs.edit().putString("sessionUser", ret).commit()
    }

}
