/*
 * Callable wrapper that clears the business-unit repository's PreferenceStore.
 */
package app.units

private class ClearBusinessUnitCacheLambda(val owner: BusinessUnitRepository) {
    suspend operator fun invoke() = owner.dispatcher.clear()
}
