/*
 * Runs the email lookup on the IO dispatcher and suspends until it finishes.
 */
package app.auth

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun emailLookupLauncher(
    viewModel: AuthViewModel,
    email: String
) {
    withContext(Dispatchers.IO) { emailLookupCoroutine(viewModel, email) }
}
