/*
 * Checks conditions against a held value. A passing verify returns this same instance, and a
 * failing one returns a FailedLazy carrying the value, message, logger and mode.
 */
package app.util

import app.verification.VerifiableLazy

internal class VerifyingLazy<T : Any>(
    override val value: T,
    private val verificationMode: VerificationMode,
    private val logger: Logger,
) : VerifiableLazy<T>() {

    override fun verify(message: String, condition: T.() -> Boolean): VerifiableLazy<T> =
        if (value.condition())
            this
        else
            FailedLazy(value, message, logger, verificationMode)
}
