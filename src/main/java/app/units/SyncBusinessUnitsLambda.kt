/*
 * Callable wrapper whose call clears the preferences held by a UserRepository.
 */
package app.units

private class SyncBusinessUnitsLambda(val owner: UserRepository) {
    suspend operator fun invoke() = owner.preferences.clear()
}
