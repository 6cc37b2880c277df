/*
 * Holds a user's profile and session data in one mutable object fed by two network models.
 * mergeProfile overwrites the personal and contact fields from a UserProfileNetworkModel, while
 * setSession replaces id, uid, scanner flag, business unit and access modes from a
 * UserSessionNetworkModel. The two sets of fields do not overlap, so the calls can come in either
 * order without one undoing the other. Token, state and the temporary-password flag change only
 * through their setters, and getCurrentAccessMode reads whichever access-mode list was stored
 * last.
 */
package com.qualavia.em.data.model.user;

import app.mapping.LanguageMapper;
import app.mapping.LoginResponseMapper;

import androidx.annotation.Keep;

import com.qualavia.libraries.network.models.user.AccessModelNetworkModel;
import com.qualavia.libraries.network.models.user.BusinessUnitNetworkModel;
import com.qualavia.libraries.network.models.user.LanguageNetworkEnum;
import com.qualavia.libraries.network.models.user.UserProfileNetworkModel;
import com.qualavia.libraries.network.models.user.UserSessionNetworkModel;

import java.util.Iterator;
import java.util.List;

@Keep
public final class User {

    // _00_UTIL_
    public static final LoginResponseMapper Companion = LoginResponseMapper.INSTANCE;

    // _01_FIELD_
    private List<AccessMode> accessModes;
    private String address;
    private Avatar avatar;
    private String birthDate;
    private BusinessUnit businessUnit;
    private String city;
    private Integer countryId;
    private String email;
    private String firstName;
    private Integer id;
    private String jobTitle;
    private Language language;
    private String lastName;
    private String phone;
    private String phoneExt;
    private String postalCode;
    /**
     * Primitive, so it reads false until setSession or setScanner sets it.
     */
    private boolean scanner;
    private String state;
    private Integer stateId;
    private String token;
    private String uid;
    private String username;
    /**
     * Defaults to false; read through isTemporaryPassword and written only by
     * setTemporaryPassword.
     */
    private boolean isTemporaryPassword;

    // _02_CONSTRUCTOR_
    public User() {
    }

    /**
     * Fills only the profile side; id, uid, business unit and access modes stay null, and scanner
     * false, until setSession runs.
     */
    public User(UserProfileNetworkModel network) {
        this();
        this.mergeProfile(network);
    }

    // _03_FUNCTION_
    public final AccessMode getCurrentAccessMode() {
        if (this.accessModes == null) {
            return null;
        }
        Iterator<AccessMode> it = this.accessModes.iterator();
        while (it.hasNext()) {
            AccessMode accessMode = it.next();
            // Calls getCurrent on every element it reaches, so the list must hold no null entries.
            if (accessMode.getCurrent()) {
                return accessMode;
            }
        }
        return null;
    }

    /**
     * Replaces every profile field rather than merging: a null model, or a null value in it,
     * clears the matching field, so a partial profile erases earlier data. After the call avatar
     * is never null, since a new Avatar is built each time.
     */
    public final void mergeProfile(UserProfileNetworkModel network) {
        this.email = network != null ? network.getEmail() : null;
        this.firstName = network != null ? network.getFirstName() : null;
        this.lastName = network != null ? network.getLastName() : null;
        this.username = network != null ? network.getUsername() : null;
        this.jobTitle = network != null ? network.getJobTitle() : null;
        this.phone = network != null ? network.getPhone() : null;
        this.phoneExt = network != null ? network.getPhoneExt() : null;
        this.stateId = network != null ? network.getStateId() : null;
        this.address = network != null ? network.getAddress() : null;
        this.birthDate = network != null ? network.getBirthDate() : null;
        this.city = network != null ? network.getCity() : null;
        this.countryId = network != null ? network.getCountryId() : null;
        this.postalCode = network != null ? network.getPostalCode() : null;
        // Passed to LanguageMapper.toLanguage even when null; that mapper decides what a missing
        // language becomes.
        LanguageNetworkEnum language = network != null ? network.getLanguage() : null;
        this.language = LanguageMapper.toLanguage(language);
        this.avatar = new Avatar(network != null ? network.getAvatar() : null);
    }

    /**
     * Unlike mergeProfile, a null model is ignored and existing session data is kept. A non-null
     * model replaces all five session fields, so a model without a business unit clears the stored
     * one.
     */
    public final void setSession(UserSessionNetworkModel network) {
        if (network != null) {
            this.id = network.getId();
            this.uid = network.getUid();
            this.scanner = network.getScanner();
            BusinessUnitNetworkModel businessUnit = network.getBusinessUnit();
            // Wrapped in a BusinessUnit only when present; otherwise the field becomes null.
            this.businessUnit = businessUnit != null ? new BusinessUnit(businessUnit) : null;
            List<AccessModelNetworkModel> accessModels = network.getAccessModes();
            // The converted list is what getCurrentAccessMode later scans.
            this.accessModes = AccessMode.toAccessModes(accessModels);
        }
    }


    // _04_BOILER_PLATE_
    public final String getAddress() {
        return this.address;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in getCurrentAccessMode.
     */
    public final List<AccessMode> getAccessModes() {
        return this.accessModes;
    }

    public final String getBirthDate() {
        return this.birthDate;
    }

    public final BusinessUnit getBusinessUnit() {
        return this.businessUnit;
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

    public final Integer getId() {
        return this.id;
    }

    public final String getJobTitle() {
        return this.jobTitle;
    }

    public final Language getLanguage() {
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

    public final boolean getScanner() {
        return this.scanner;
    }

    /**
     * Set only through setState; mergeProfile fills stateId but never this text field.
     */
    public final String getState() {
        return this.state;
    }

    public final Integer getStateId() {
        return this.stateId;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUid() {
        return this.uid;
    }

    public final String getUsername() {
        return this.username;
    }

    public final Avatar getAvatar() {
        return avatar;
    }

    public final boolean isTemporaryPassword() {
        return isTemporaryPassword;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    /**
     * Replaces the list getCurrentAccessMode scans; storing null makes that method return null.
     */
    public final void setAccessModes(List<AccessMode> accessModes) {
        this.accessModes = accessModes;
    }

    public final void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public final void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public final void setBusinessUnit(BusinessUnit businessUnit) {
        this.businessUnit = businessUnit;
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

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public final void setLanguage(Language language) {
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

    public final void setScanner(boolean scanner) {
        this.scanner = scanner;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setStateId(Integer stateId) {
        this.stateId = stateId;
    }

    public final void setTemporaryPassword(boolean temporaryPassword) {
        this.isTemporaryPassword = temporaryPassword;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final void setUsername(String username) {
        this.username = username;
    }
}
