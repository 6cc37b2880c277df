/*
 * Callable wrapper that fetches one unit by unitId from the owner's dataSource.
 */
package app.units

private class LoadUnitPageLambda(val owner: UserRepository, val unitId: Int) {
    suspend operator fun invoke() = owner.dataSource.fetchUnit(unitId)
}
