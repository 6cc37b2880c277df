/*
 * Wraps ApiService calls for user data: business units, avatar upload, token posting with retries,
 * and session lookups. Business units arrive as a raw string, which is patched if its closing
 * brace is missing and then parsed with Gson. The other calls return fields of replies that are
 * already typed.
 */
package app.api

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qualavia.libraries.network.models.user.AvatarNetworkModel
import com.qualavia.libraries.network.models.user.BusinessUnitListNetworkModel
import com.qualavia.libraries.network.models.user.UserSessionNetworkModel
import kotlinx.coroutines.delay
import service.ApiService

class UserApi(val api: ApiService) {
    suspend fun getBusinessUnits(userId: Int, clientId: Int, token: String): BusinessUnitListNetworkModel {
        val response = api.fetchBusinessUnits(userId, clientId, token)
        // Only a single missing "}" is repaired, so "{\"units\":[]" becomes "{\"units\":[]}". A
        // reply that does not start with "{" is parsed unchanged.
        val correctedResponse = if (response.startsWith("{") && !response.endsWith("}")) {
            Log.e("response error", "not end with }")
            "$response}"
        } else {
            response
        }

        val listType = object : TypeToken<BusinessUnitListNetworkModel>() {}.type
        val gson = Gson()
        val networkModel: BusinessUnitListNetworkModel = gson.fromJson(correctedResponse, listType)
        return networkModel
    }

    suspend fun setAvatar(base64: String): AvatarNetworkModel {
        val f = HashMap<String, String>().apply {
            put("base64", base64)
        }
        // Sent as {"avatar_attributes": {"base64": ...}}.
        val recursiveJson = HashMap<String, HashMap<String, String>>().apply {
            put("avatar_attributes", f)
        }

        val response = api.postAvatar(recursiveJson)
        return response.result
    }

    // Tries retries - 1 times with a pause after each failure, then once more letting errors through
    suspend fun retryWithToken(token: String, retries: Int, delay: Long) {
        val f = HashMap<String, String>().apply {
            put("token", token)
        }
        var currentDelay = delay
        // With retries = 3 there are two guarded attempts, each failure followed by a pause, and
        // then the final call. A success returns at once. With retries at 1 or below, repeat runs
        // zero times and only the final call is made.
        repeat(retries - 1) {
            try {
                api.postToken(f)
                return
            } catch (e: Exception) { }
            delay(currentDelay)
        }

        // Any exception from this last attempt propagates to the caller.
        api.postToken(f)
    }

    /**
     * Returns only the userSession part of the reply, which may be null.
     */
    suspend fun fetchSession(id: Int): UserSessionNetworkModel? {
        return api.fetchSession(id).userSession
    }

    suspend fun fetchSessionById(id: Int): UserSessionNetworkModel? {
        return api.fetchSessionById(id).userSession
    }
}
