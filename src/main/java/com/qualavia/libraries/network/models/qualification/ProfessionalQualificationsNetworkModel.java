/*
 * Paged list of certifications from the "professional_qualifications" key, exposed through the
 * getList/setList overrides of ListPaginationNetworkModel.
 */
package com.qualavia.libraries.network.models.qualification;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.qualavia.libraries.network.models.shared.ListPaginationNetworkModel;

import java.util.List;

@Keep
public final class ProfessionalQualificationsNetworkModel extends ListPaginationNetworkModel {
    @SerializedName("professional_qualifications")
    private List<CertificationNetworkModel> list;

    @Override
    public List<CertificationNetworkModel> getList() {
        return this.list;
    }

    @Override
    public void setList(List list) {
        this.list = list;
    }
}
