/*
 * Holds the reset-password response body, which carries only the returned user profile.
 */
package com.qualavia.libraries.network.models.auth

import androidx.annotation.Keep

import com.qualavia.libraries.network.models.user.UserProfileNetworkModel

@Keep
data class ResetPasswordResponseNetworkModel(
    var user: UserProfileNetworkModel
)
