/*
 * Gson model of a login response: token, user profile, session and a temporary-password flag.
 */
package com.qualavia.libraries.network.models.auth;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.qualavia.libraries.network.models.user.UserProfileNetworkModel;
import com.qualavia.libraries.network.models.user.UserSessionNetworkModel;

@Keep
public final class LoginResponseNetworkModel {
    /**
     * Gson accepts either the "token" or the "authentication_token" key for this field.
     */
    @SerializedName(alternate = {"authentication_token"}, value = "token")
    private String token;
    /**
     * Bound to the "user" JSON key by its field name, since it has no annotation.
     */
    private UserProfileNetworkModel user;
    @SerializedName("temporary_password")
    private boolean isTemporaryPassword;
    @SerializedName("user_session")
    private UserSessionNetworkModel userSession;

    public final String getToken() {
        return this.token;
    }

    public final UserProfileNetworkModel getUser() {
        return this.user;
    }

    public final UserSessionNetworkModel getUserSession() {
        return this.userSession;
    }

    public final boolean isTemporaryPassword() {
        return this.isTemporaryPassword;
    }

    public final void setTemporaryPassword(boolean isTemporaryPassword) {
        this.isTemporaryPassword = isTemporaryPassword;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUser(UserProfileNetworkModel user) {
        this.user = user;
    }

    public final void setUserSession(UserSessionNetworkModel userSession) {
        this.userSession = userSession;
    }
}
