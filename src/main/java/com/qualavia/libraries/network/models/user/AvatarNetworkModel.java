/*
 * Mutable holder for an image id and URL, used for both the full and the small avatar of a user
 * profile; either field is null when absent.
 */
package com.qualavia.libraries.network.models.user;

import androidx.annotation.Keep;

@Keep
public final class AvatarNetworkModel {
    private Integer id;
    private String url;

    public final Integer getId() {
        return this.id;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
