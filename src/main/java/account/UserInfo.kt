package account

// What the forgot-password form knows of the user: the login it starts from.
class UserInfo {
    var username: String = ""
    var firstName: String = ""
}
