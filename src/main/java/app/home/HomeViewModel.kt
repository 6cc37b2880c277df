/*
 * Holds the home screen's state as LiveData: course lists split by status, enrollment status,
 * chosen language, loading flags and navigation targets. Construction sets enrollment to ENROLLED,
 * picks the language from the stored user or a default, and starts loading courses. Loads run as
 * coroutines in viewModelScope. distributeCourses fills the three course lists, and currentCourses
 * picks one of them according to enrollmentStatus.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.course.CourseSource
import app.units.UserRepository
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.shared.ResourceFactory
import com.qualavia.em.data.model.user.Language
import com.qualavia.em.data.model.user.NotificationToken
import kotlinx.coroutines.launch
import locale.LocaleUtils
import model.CourseItem
import model.CourseItemStatus
import model.EnrollmentStatus
import model.ProfileInfo
import ordering.ComposedComparator
import session.SessionManager
import sorting.CourseComparator

class HomeViewModel(
    val repository: UserRepository,
    val preferences: CourseSource
) : ViewModel() {
    val resourceState = MutableLiveData<Resource<Any?>>()
    val activeCourses = MutableLiveData<ArrayList<CourseItem>>()
    val completedCourses = MutableLiveData<ArrayList<CourseItem>>()
    val archivedCourses = MutableLiveData<ArrayList<CourseItem>>()
    val enrollmentStatus = MutableLiveData<EnrollmentStatus?>()
    val notificationState = MutableLiveData<Any?>()
    val tokenState = MutableLiveData<NotificationToken?>()
    val languageState = MutableLiveData<Language?>()
    val loading = MutableLiveData<Boolean?>()
    val navigationEvent = MutableLiveData<NavigationTarget?>()
    val profileState = MutableLiveData<Any?>()
    // The signed-in user's card on the More tab.
    val profileInfo = MutableLiveData<ProfileInfo>()
    // The sign-on client and the address it returns to, with which signing out ends the sign-on session.
    var signOutClientId: String = ""
    var signOutRedirectUri: String = ""

    init {
        // Starting at ENROLLED makes currentCourses return the active list before any other status
        // is set.
        enrollmentStatus.value = EnrollmentStatus.ENROLLED
        val session = repository.dataSource.session
        // Throws ClassCastException if the repository's session is not a SessionManager.
        val storedLanguage = (session as SessionManager).user.language
        // A language stored on the user wins; null falls back to the LocaleUtils default.
        languageState.value = storedLanguage ?: LocaleUtils.getDefaultLanguage()
        loading.value = false
        loadCourses()
    }

    /**
     * The loading resource is set synchronously, before the coroutine starts, so observers see
     * loading before any fetch result.
     */
    fun loadCourses() { loadEnrollment(); resourceState.value = ResourceFactory.createLoading(null)
        viewModelScope.launch { fetchCourses() } }

    fun loadEnrollment() { viewModelScope.launch { loadEnrollmentStatus() } }

    /**
     * Maps status to a list: ENROLLED gives active, COMPLETED or SUCCEEDED gives completed, and
     * ARCHIVED or EXPIRED gives archived. A list not yet published, or a null status, yields a new
     * empty list rather than null.
     */
    fun currentCourses(): ArrayList<CourseItem> { return when (enrollmentStatus.value) { EnrollmentStatus.ENROLLED -> activeCourses.value ?: ArrayList(); EnrollmentStatus.COMPLETED, EnrollmentStatus.SUCCEEDED -> completedCourses.value ?: ArrayList(); EnrollmentStatus.ARCHIVED, EnrollmentStatus.EXPIRED -> archivedCourses.value ?: ArrayList(); null -> ArrayList() } }

    val userRepository: UserRepository get() = repository

    // Signs out: with the identity provider and the server, then here; the home screen then opens the login screen.
    fun logout() { viewModelScope.launch { SyncCourseStatusJob(this@HomeViewModel).invoke() } }

    /**
     * Same pattern as loadCourses: loading is published first, then the profile load runs in the
     * coroutine.
     */
    fun refreshProfile() { resourceState.value = ResourceFactory.createLoading(null)
        viewModelScope.launch { loadProfile() } }

    companion object {
        // Splits the courses into active, completed and archived lists, sorts them and publishes them.
        @JvmStatic
        fun distributeCourses(viewModel: HomeViewModel, courses: ArrayList<CourseItem>) { val active = ArrayList<CourseItem>(); val completed = ArrayList<CourseItem>(); val archived = ArrayList<CourseItem>()
            // ENABLED and LAUNCHED go to active, COMPLETED to completed, and MISSING and ARCHIVED
            // to archived. Any other status is left out of all three lists.
            for (course in courses) { when (course.listStatus) { CourseItemStatus.ENABLED, CourseItemStatus.LAUNCHED -> active.add(course); CourseItemStatus.COMPLETED -> completed.add(course); CourseItemStatus.MISSING -> archived.add(course); CourseItemStatus.ARCHIVED -> archived.add(course); else -> {} } }
            // Completed and archived share one comparator. postValue is used, so this may run off
            // the main thread, and observers get each list on the next main-thread pass.
            active.sortWith(CourseComparator(9)); val comparator = ComposedComparator(CourseComparator(10), 1); completed.sortWith(comparator); archived.sortWith(comparator); viewModel.activeCourses.postValue(active); viewModel.completedCourses.postValue(completed); viewModel.archivedCourses.postValue(archived) }
    }
}
