/*
 * Wraps a session response, and Gson reads the JSON key user_session into userSession.
 */
package com.qualavia.libraries.network.models.user

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class SessionResponseNetworkModel(
    @SerializedName("user_session")
    var userSession: UserSessionNetworkModel
)
