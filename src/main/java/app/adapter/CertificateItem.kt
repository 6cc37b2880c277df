package app.adapter

// A certificate row, under the name the click dispatcher uses.
typealias CertificateItem = app.qualification.CertificateItem
