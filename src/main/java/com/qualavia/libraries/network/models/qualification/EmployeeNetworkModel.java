/*
 * Gson model of an employee profile. It holds identity (a string uid and a separate integer user
 * id), name, birth date as a raw string, phone and avatar. It also carries a nullable banished
 * flag with a list of banishment records, and the business units the employee belongs to. Nested
 * models are deserialized by Gson from the same JSON object.
 */
package com.qualavia.libraries.network.models.qualification;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.qualavia.libraries.network.models.user.AvatarNetworkModel;
import com.qualavia.libraries.network.models.user.BusinessUnitNetworkModel;

import java.util.List;

@Keep
public final class EmployeeNetworkModel {
    private AvatarNetworkModel avatar;
    /**
     * Boxed Boolean, so it can be null when the key is missing, unlike a primitive false.
     */
    @SerializedName("banished")
    private Boolean banished;
    /**
     * Gson reads this list on its own; nothing here ties it to the banished flag.
     */
    @SerializedName("banishments")
    private List<BanishmentNetworkModel> banishments;
    @SerializedName("birth_date")
    private String birthDate;
    /**
     * Elements are BusinessUnitNetworkModel objects read from "business_units".
     */
    @SerializedName("business_units")
    private List<BusinessUnitNetworkModel> businessUnits;
    /**
     * The string "uid" key maps here; the integer "user_id" is a separate value.
     */
    @SerializedName("uid")
    private String employeeId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String phone;
    @SerializedName("user_id")
    private Integer userId;

    public final AvatarNetworkModel getAvatar() {
        return this.avatar;
    }

    public final Boolean getBanished() {
        return this.banished;
    }

    public final List<BanishmentNetworkModel> getBanishments() {
        return this.banishments;
    }

    public final String getBirthDate() {
        return this.birthDate;
    }

    public final List<BusinessUnitNetworkModel> getBusinessUnits() {
        return this.businessUnits;
    }

    public final String getEmployeeId() {
        return this.employeeId;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final Integer getUserId() {
        return this.userId;
    }

    public final void setAvatar(AvatarNetworkModel avatar) {
        this.avatar = avatar;
    }

    public final void setBanished(Boolean banished) {
        this.banished = banished;
    }

    public final void setBanishments(List<BanishmentNetworkModel> banishments) {
        this.banishments = banishments;
    }

    public final void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public final void setBusinessUnits(List<BusinessUnitNetworkModel> businessUnits) {
        this.businessUnits = businessUnits;
    }

    public final void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setUserId(Integer userId) {
        this.userId = userId;
    }
}
