package app.home

import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.shared.ResourceFactory
import com.qualavia.em.data.model.user.Language
import errors.handleError

/**
 * Saves the language through the repository, then posts success, reloads enrollment and requests
 * navigation to E_LEARNING. Any exception is printed and handed to handleError with resourceState.
 */
suspend fun HomeViewModel.setLanguage(language: Language) {
    try { repository.setLanguage(language); resourceState.postValue(ResourceFactory.createSuccess(null)); loadEnrollment(); navigationEvent.postValue(NavigationTarget.E_LEARNING) }
    catch (e: Exception) { e.printStackTrace(); Resource.handleError(e, resourceState) }
}
