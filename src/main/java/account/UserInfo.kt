/*
 * Keeps one login string; firstName delegates to username, so both always read the same value.
 */
package account

// What the forgot-password form knows of the user: the login it starts from, which the form's
// e-mail field changes.
class UserInfo {
    var username: String = ""
    var firstName by this::username
}
