/*
 * Callable wrapper that clears the hiring-client repository's PreferenceStore.
 */
package app.units

private class ClearHiringClientCacheLambda(val owner: HiringClientRepository) {
    suspend operator fun invoke() = owner.dispatcher.clear()
}
