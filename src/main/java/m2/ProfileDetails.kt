package m2

typealias ProfileDetails = app.profilemodel.ProfileDetails
