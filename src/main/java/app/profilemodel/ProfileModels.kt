/*
 * Plain mutable holders, so the pickers and the form can edit the same objects in place.
 */
package app.profilemodel

// A country or province as the profile pickers list it: its id and its name in the user's language.
class CountryItem(val id: Int, val priority: Int, val name: String)

class ProvinceItem {
    /**
     * A province that is not yet set has id -1 and an empty name.
     */
    var id: Int = -1
    var name: String = ""
}

// The profile form: what the server keeps of the user, and the form's own lines.
class ProfileDetails {
    var firstName: String? = null
    var lastName: String? = null
    var middleName: String? = null
    var jobTitle: String? = null
    var birthDate: String? = null
    var username: String? = null
    var email: String? = null
    var phone: String? = null
    var phoneExt: String? = null
    var address: String? = null
    var address2: String? = null
    var city: String? = null
    var postalCode: String? = null
    var avatarUrl: String? = null
    var country: CountryItem? = null
    var province: ProvinceItem? = null
    /**
     * These delegated aliases store nothing of their own: birthday is birthDate, photoUrl is
     * avatarUrl and unit is phoneExt.
     */
    var birthday by this::birthDate
    var photoUrl by this::avatarUrl
    var unit by this::phoneExt
}
