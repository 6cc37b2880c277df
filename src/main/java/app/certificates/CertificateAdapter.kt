/*
 * Same type as ELearningAdapter; the alias adds no behaviour.
 */
package app.certificates

typealias CertificateAdapter = app.adapter.ELearningAdapter
