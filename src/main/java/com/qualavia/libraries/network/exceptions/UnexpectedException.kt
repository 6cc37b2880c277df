/*
 * Wraps any throwable as the cause of a plain exception.
 */
package com.qualavia.libraries.network.exceptions

import androidx.annotation.Keep

@Keep
class UnexpectedException(cause: Throwable) : Exception(cause)
