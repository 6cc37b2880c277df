/*
 * Reads one page of training certificates: page counts come from the inherited fields and the
 * items from the "training_certificates" key.
 */
package com.qualavia.libraries.network.models.qualification;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.qualavia.libraries.network.models.shared.ListPaginationNetworkModel;

import java.util.List;

@Keep
public final class TrainingCertificatesNetworkModel extends ListPaginationNetworkModel {

    @SerializedName("training_certificates")
    private List<TrainingNetworkModel> list;

    /**
     * Overridden so pagination callers get this class's list, not the inherited list field, which
     * these methods leave untouched.
     */
    @Override
    public List<TrainingNetworkModel> getList() {
        return this.list;
    }

    @Override
    public void setList(List list) {
        this.list = list;
    }
}
