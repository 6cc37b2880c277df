package app.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine scope with [AutoCloseable] clean-up when closing.
 * Closing cancels the context's job, if it has one.
 *
 * @property coroutineContext the coroutine context of this scope
 */
class CloseableScope(override val coroutineContext: CoroutineContext): AutoCloseable, CoroutineScope {

    override fun close() {
        // Without a Job in the context this does nothing; cancelling the job also stops its
        // children.
        coroutineContext[Job]?.cancel()
    }

}
