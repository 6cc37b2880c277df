/*
 * Paged list of business units, read from the "business_units" key, plugged into
 * ListPaginationNetworkModel through its getList/setList overrides.
 */
package com.qualavia.libraries.network.models.qualification;

import com.google.gson.annotations.SerializedName;

import com.qualavia.libraries.network.models.shared.ListPaginationNetworkModel;
import com.qualavia.libraries.network.models.user.BusinessUnitNetworkModel;

import java.util.List;

public final class HiringClientsNetworkModel extends ListPaginationNetworkModel {
    @SerializedName("business_units")
    private List<BusinessUnitNetworkModel> list;

    @Override
    public List<BusinessUnitNetworkModel> getList() {
        return this.list;
    }

    @Override
    public void setList(List list) {
        this.list = list;
    }
}
