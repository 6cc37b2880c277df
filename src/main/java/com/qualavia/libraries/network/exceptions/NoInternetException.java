/*
 * Checked exception with no fields; @Keep stops code shrinking from removing or renaming it.
 */
package com.qualavia.libraries.network.exceptions;

import androidx.annotation.Keep;

@Keep
public final class NoInternetException extends Exception {
}
