/*
 * Gson model for one banishment record, holding its id plus the buyer's id, name and resolved
 * path, all mapped from snake_case keys.
 */
package com.qualavia.libraries.network.models.qualification;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public final class BanishmentNetworkModel {
    /**
     * Boxed Integer, so a missing or null JSON value stays null instead of becoming 0.
     */
    @SerializedName("buyer_id")
    private Integer buyerId;
    @SerializedName("buyer_name")
    private String buyerName;
    @SerializedName("buyer_resolved_path")
    private String buyerResolvedPath;
    @SerializedName("id")
    private Integer id;

    public final Integer getBuyerId() {
        return this.buyerId;
    }

    public final String getBuyerName() {
        return this.buyerName;
    }

    public final String getBuyerResolvedPath() {
        return this.buyerResolvedPath;
    }

    public final Integer getId() {
        return this.id;
    }

    public final void setBuyerId(Integer buyerId) {
        this.buyerId = buyerId;
    }

    public final void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public final void setBuyerResolvedPath(String buyerResolvedPath) {
        this.buyerResolvedPath = buyerResolvedPath;
    }

    public final void setId(Integer id) {
        this.id = id;
    }
}
