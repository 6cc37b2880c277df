/*
 * Holds an avatar's id and url, either set directly or copied from an AvatarNetworkModel.
 */
package com.qualavia.em.data.model.user;

import androidx.annotation.Keep;

import com.qualavia.libraries.network.models.user.AvatarNetworkModel;

@Keep
public final class Avatar {

    // _01_FIELD_
    private Integer id;
    private String url;

    // _02_CONSTRUCTOR_
    public Avatar() {
    }

    /**
     * A null network model gives an avatar with both fields null instead of failing, which lets
     * User.mergeProfile pass its avatar through unchecked.
     */
    public Avatar(AvatarNetworkModel network) {
        this();
        this.id = network != null ? network.getId() : null;
        this.url = network != null ? network.getUrl() : null;
    }

    // _04_BOILER_PLATE_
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
