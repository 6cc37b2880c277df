package enrollment

// Which of the user's course lists is shown.
typealias EnrollmentStatus = model.EnrollmentStatus
