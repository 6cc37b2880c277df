/*
 * Aliases only: these names are the same classes, so no conversion is needed.
 */
package app.model

// The list models under the names the e-learning adapter uses.
typealias CourseItem = model.CourseItem

typealias CourseStatus = model.CourseItemStatus

typealias CertificateItem = app.qualification.CertificateItem

typealias ResourceType = app.qualification.ResourceType
