/*
 * Mutable session payload linking a session id and uid to the business unit it runs under and its
 * access modes, plus a scanner flag.
 */
package com.qualavia.libraries.network.models.user;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class UserSessionNetworkModel {
    /**
     * The JSON key is singular access_mode while the field is plural and holds a list, unlike
     * BusinessUnitNetworkModel, which reads access_modes.
     */
    @SerializedName("access_mode")
    private List<AccessModelNetworkModel> accessModes;
    @SerializedName("business_unit")
    private BusinessUnitNetworkModel businessUnit;
    private Integer id;
    /**
     * Primitive, so a missing scanner key leaves false rather than null, unlike every other field
     * here.
     */
    private boolean scanner;
    private String uid;

    public final List<AccessModelNetworkModel> getAccessModes() {
        return this.accessModes;
    }

    public final BusinessUnitNetworkModel getBusinessUnit() {
        return this.businessUnit;
    }

    public final Integer getId() {
        return this.id;
    }

    public final boolean getScanner() {
        return this.scanner;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setAccessModes(List<AccessModelNetworkModel> accessModes) {
        this.accessModes = accessModes;
    }

    public final void setBusinessUnit(BusinessUnitNetworkModel businessUnit) {
        this.businessUnit = businessUnit;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setScanner(boolean scanner) {
        this.scanner = scanner;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }
}
