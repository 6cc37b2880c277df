/*
 * Carries an update-profile response with the user profile and the data under the user_session
 * key, and either may be null.
 */
package com.qualavia.libraries.network.models.user

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class UpdateProfileResponseNetworkModel(
    var user: UserProfileNetworkModel? = null,
    @SerializedName("user_session")
    var userSession: UserSessionNetworkModel? = null
)
