/*
 * Converts between the remote User record and the editable ProfileDetails form model. loadProfile
 * fetches the user on the IO dispatcher and copies its plain fields. It then resolves country and
 * province names with extra lookups, taking the current language's name and falling back to the
 * default language. saveProfile does the reverse copy, sends only IDs for country and province,
 * and reports success by comparing the email that comes back. Both methods wrap their results as
 * successful Resources, and exceptions from the data sources propagate to the caller.
 */
package app.profile2

import app.locale.LocaleUtils
import app.profilemodel.CountryItem
import app.profilemodel.ProfileDetails
import app.profilemodel.ProvinceItem
import app.scroll.PreferenceStore
import app.services.AppServices
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * loadProfile reads the user from userDataSource, while the country and province lookups and
 * saving go through resourceDataSource, even though both have the same AppServices type.
 */
class UserProfileRepository(val userDataSource: AppServices,
                            val resourceDataSource: AppServices,
                            val preferences: PreferenceStore) {
    
    suspend fun loadProfile(): Resource<ProfileDetails> {
        val user = withContext(Dispatchers.IO) { userDataSource.fetchUser() }
        val currentLanguage = LocaleUtils.currentLanguage()
        val defaultLanguage = LocaleUtils.defaultLanguage
        val userProfile = ProfileDetails()
        
        userProfile.firstName = user.firstName
        userProfile.lastName = user.lastName
        userProfile.jobTitle = user.jobTitle
        userProfile.birthDate = user.birthDate
        userProfile.username = user.username
        userProfile.email = user.email
        userProfile.phone = user.phone
        userProfile.phoneExt = user.phoneExt
        userProfile.address = user.address
        userProfile.city = user.city
        userProfile.postalCode = user.postalCode
        // avatarUrl stays null when the user has no avatar.
        userProfile.avatarUrl = user.avatar?.url
        
        // The country lookup runs only when an ID is set. A missing country, or one with no name
        // in either language, leaves userProfile.country unset.
        if (user.countryId != null) {
            val country = withContext(Dispatchers.IO) { resourceDataSource.fetchCountry(user) }
            if (country != null) {
                // For example, if the name map lacks the current language but holds the default
                // one, the default-language name is used, and if it holds neither, the result is
                // null.
                val countryName = country.name[currentLanguage] ?: country.name[defaultLanguage]
                
                if (countryName != null) {
                    // A null priority is stored as 0.
                    userProfile.country = CountryItem(country.id, country.priority ?: 0, countryName)
                }
            }
        }
        
        // Both IDs must be set, so a state ID without a country ID yields no province. This lookup
        // does not depend on whether the country lookup above found a name.
        if (user.countryId != null && user.stateId != null) {
            val province = withContext(Dispatchers.IO) { resourceDataSource.fetchProvince(user) }
            if (province != null) {
                val provinceName = (province.name[currentLanguage]) ?: (province.name[defaultLanguage])
                if (provinceName != null) {
                    val userProvince = ProvinceItem()
                    userProvince.id = province.id
                    userProvince.name = provinceName
                    userProfile.province = userProvince
                }
            }
        }
        
        return Resource.createSuccess(userProfile)
    }
    
    /**
     * Builds a new User from the form rather than editing a fetched one, so fields that are not
     * copied here, such as the avatar, are not set on the request.
     */
    suspend fun saveProfile(profile: ProfileDetails): Resource<Boolean> {
        val user = User()
        
        user.firstName = profile.firstName
        user.lastName = profile.lastName
        user.jobTitle = profile.jobTitle
        user.birthDate = profile.birthDate
        user.email = profile.email
        user.username = profile.username
        user.phone = profile.phone
        user.phoneExt = profile.phoneExt
        user.address = profile.address
        user.city = profile.city
        user.postalCode = profile.postalCode
        // Only IDs are sent back, and the localized names held in CountryItem and ProvinceItem are
        // dropped.
        user.countryId = profile.country?.id
        user.stateId = profile.province?.id
        
        val updatedUser = withContext(Dispatchers.IO) { resourceDataSource.saveUser(user) }
        // True when the returned user has the email submitted: the server kept the form.
        val saved = updatedUser.email == profile.email

        // An email mismatch still produces a success Resource, carrying false, so callers must
        // check the data as well as the status.
        return Resource.createSuccess<Boolean>(saved)
        
    }
    
    
}
