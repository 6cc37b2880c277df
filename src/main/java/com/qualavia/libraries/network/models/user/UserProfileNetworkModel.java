/*
 * Mutable profile of a user as read from JSON: contact details, address, birth date, job title,
 * language, country and state ids, and two avatar objects. Multi-word keys are snake_case mapped
 * through SerializedName, single-word keys bind by field name, and every field is a reference type
 * so a missing key yields null.
 */
package com.qualavia.libraries.network.models.user;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public final class UserProfileNetworkModel {
    private String address;
    private AvatarNetworkModel avatar;
    /**
     * Held as the raw string from the payload; no date parsing happens here, so any format
     * checking falls to callers.
     */
    @SerializedName("birth_date")
    private String birthDate;
    private String city;
    /**
     * Numeric id rather than a name, boxed so a missing key stays null instead of becoming zero.
     */
    @SerializedName("country_id")
    private Integer countryId;
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("job_title")
    private String jobTitle;
    /**
     * Parsed through LanguageNetworkEnum; a code outside en, fr, es, it, nl and pt leaves this
     * null, the same as a missing key.
     */
    private LanguageNetworkEnum language;
    @SerializedName("last_name")
    private String lastName;
    private String phone;
    /**
     * The extension is kept apart from phone as its own string, and this class never joins the
     * two.
     */
    @SerializedName("phone_ext")
    private String phoneExt;
    @SerializedName("postal_code")
    private String postalCode;
    /**
     * Second AvatarNetworkModel independent of avatar; either may be present without the other.
     */
    @SerializedName("small_avatar")
    private AvatarNetworkModel smallAvatar;
    /**
     * Numeric id like country_id, boxed so an absent state stays null.
     */
    @SerializedName("state_id")
    private Integer stateId;
    /**
     * Bound to the username key by field name, separate from email.
     */
    private String username;

    public final String getAddress() {
        return this.address;
    }

    public final AvatarNetworkModel getAvatar() {
        return this.avatar;
    }

    public final String getBirthDate() {
        return this.birthDate;
    }

    public final String getCity() {
        return this.city;
    }

    public final Integer getCountryId() {
        return this.countryId;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getJobTitle() {
        return this.jobTitle;
    }

    public final LanguageNetworkEnum getLanguage() {
        return this.language;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getPhoneExt() {
        return this.phoneExt;
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    public final AvatarNetworkModel getSmallAvatar() {
    return this.smallAvatar;
}

    public final Integer getStateId() {
        return this.stateId;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setAvatar(AvatarNetworkModel avatar) {
        this.avatar = avatar;
    }

    public final void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public final void setLanguage(LanguageNetworkEnum language) {
        this.language = language;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setPhoneExt(String phoneExt) {
        this.phoneExt = phoneExt;
    }

    public final void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public final void setSmallAvatar(AvatarNetworkModel smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public final void setStateId(Integer stateId) {
        this.stateId = stateId;
    }

    public final void setUsername(String username) {
        this.username = username;
    }
}
