/*
 * The two outcomes of a scan check: expired or validated.
 */
package app.scan

enum class ValidationStatus { EXPIRED, VALIDATED }
