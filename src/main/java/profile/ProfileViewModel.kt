/*
 * Gives this package the short name for app.profile.ProfileViewModel.
 */
package profile

typealias ProfileViewModel = app.profile.ProfileViewModel
