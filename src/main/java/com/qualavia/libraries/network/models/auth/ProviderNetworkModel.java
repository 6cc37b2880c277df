/*
 * Gson model with two string fields, email and provider, read from JSON keys of the same names;
 * @Keep preserves the names that binding relies on.
 */
package com.qualavia.libraries.network.models.auth;

import androidx.annotation.Keep;

@Keep
public final class ProviderNetworkModel {
    private String email;
    private String provider;

    public final String getEmail() {
        return this.email;
    }

    public final String getProvider() {
        return this.provider;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setProvider(String provider) {
        this.provider = provider;
    }
}
