/*
 * Home view model steps as suspend extensions. They load courses, and they load the user before
 * building the More tab's profile card from the session.
 */
package app.home

import com.qualavia.em.data.model.user.Language
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The coroutine that a change of language on the home screen launches.
class SetLanguageContinuation(val viewModel: HomeViewModel, val language: Language, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.setLanguage(language)
}

suspend fun HomeViewModel.fetchCourses() = LoadELearningListJob(this).invoke()

suspend fun HomeViewModel.loadEnrollmentStatus() = loadProfile()

// The signed-in user as the server has it now, then the More tab's card of that user.
suspend fun HomeViewModel.loadProfile() {
    // This must run before the card is built, because the card reads the session user.
    LoadMainUserJob(this).invoke()
    val user = repository.preferences.sessionManager.user
    // Missing parts become empty text, and names join with a space: a first name Ana with no last
    // name shows as "Ana".
    profileInfo.value = model.ProfileInfo(
        listOfNotNull(user.firstName, user.lastName).joinToString(" "), user.email ?: "", user.phone ?: "",
        user.jobTitle ?: "", user.businessUnit?.name ?: "", 0, "", user.avatar?.url ?: "",
    )
}

// Opens the signed-in user's courses and profile summary again, as after a change of business unit:
// loading the courses loads the user too.
fun HomeViewModel.refresh() = loadCourses()
