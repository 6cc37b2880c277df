package app.access

/**
 * A coroutine that waits on the repository scope's `awaitUpdates` call.
 */
class CollectFlowCoroutine(private val repository: ComplianceSummaryLoader) {

    suspend operator fun invoke() {
        // Suspends until awaitUpdates returns; invoke always returns Unit, dropping any result.
        repository.scope.awaitUpdates()
    }
}
