package app.access

import com.qualavia.em.data.model.user.AccessMode

/**
 * A coroutine that passes the given values to the preferences' `grant` call,
 * sending the access mode id as text, or an empty string when there is none.
 */
class GrantAccessCoroutine(
    private val repository: ComplianceSummaryLoader,
    private val organization: String,
    private val title: String,
    private val description: String,
    private val accessMode: AccessMode?
) {

    /**
     * A null access mode, or one with a null id, is sent as an empty string, never null.
     */
    suspend operator fun invoke() = repository.preferences.grant(
        organization,
        title,
        description,
        accessMode?.id?.toString() ?: ""
    )
}
