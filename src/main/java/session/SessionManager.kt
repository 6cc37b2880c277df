package session

import Z4.n_2
import Z4.o_2

import android.content.SharedPreferences
import android.util.Log

import com.qualavia.em.data.local.CountriesTypeToken
import com.qualavia.em.data.local.EmAppConfigTypeToken
import com.qualavia.em.data.local.NotificationTokenTypeToken
import com.qualavia.em.data.local.UserTypeToken
import com.qualavia.em.data.model.shared.Country
import com.qualavia.em.data.model.shared.EmAppConfig
import com.qualavia.em.data.model.user.NotificationToken
import com.qualavia.em.data.model.user.User

import javax.inject.Inject

class SessionManager @Inject constructor(private val prefs: SharedPreferences) {

    val countries: ArrayList<Country>
        get() {
            // Stored in epoch seconds to match the write in saveCountries. A missing key reads as
            // 0, which always counts as expired.
            val savedAt = prefs.getLong("cbx_countries_saved_at", 0)
            val currentTime = System.currentTimeMillis() / 1000
            Log.i("currentTime", currentTime.toString())
            Log.i("savedTime", savedAt.toString())
            // the saved countries are only used for an hour after they were stored
            val intervalExpired = !(savedAt > 0 && currentTime - savedAt <= 3600)
            Log.i("timeOut", intervalExpired.toString())
            // Saved at 1000 and read at 4600 is still valid, 3600 apart, while 4601 is expired. A
            // saved time ahead of the clock gives a negative gap and stays valid.
            if (intervalExpired) {
                return ArrayList()
            }

            val ret = prefs.getString("cbx_countries", "")
            val json = n_2()
            // Falls back to an empty list whenever parsing yields null.
            return json.d(ret, CountriesTypeToken().b) ?: ArrayList()
        }

    /**
     * Each read parses the stored string again. If that yields null, a default-constructed object
     * is returned, so these getters never return null.
     */
    val emAppConfig: EmAppConfig
        get() {
            val ret = prefs.getString("emAppConfig", "")
            val json = n_2()
            return json.d(ret, EmAppConfigTypeToken().b) ?: EmAppConfig()
        }

    val notificationToken: NotificationToken
        get() {
            val ret = prefs.getString("cbx_em_notification_token", "")
            val json = n_2()
            return json.d(ret, NotificationTokenTypeToken().b) ?: NotificationToken()
        }

    val user: User
        get() {
            val ret = prefs.getString("sessionUser", "")
            val json = n_2()
            return json.d(ret, UserTypeToken().b) ?: User()
        }

    fun saveCountries(countries: ArrayList<Country>) {
        val builder = o_2()
        builder.i = true
        val json = builder.a()
        val ret = json.h(countries)
        // The list and its timestamp go in two separate commits, list first, so a read between
        // them pairs the new list with the previous timestamp.
        prefs.edit().putString("cbx_countries", ret).commit()
        prefs.edit().putLong("cbx_countries_saved_at", System.currentTimeMillis() / 1000).commit()
    }

    fun saveNotificationToken(value: NotificationToken?) {
        val json = n_2()
        val ret = json.h(value)
        prefs.edit().putString("cbx_em_notification_token", ret).commit()
    }

    fun saveUser(value: User?) {
        val json = n_2()
        val ret = json.h(value)
        prefs.edit().putString("sessionUser", ret).commit()
    }

}
