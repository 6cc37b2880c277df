/*
 * Data holders with no logic beyond aliases. Several properties are extra names that read or write
 * another field, so either name sees the same value.
 */
package model

/*
 * The home screen's models: the e-learning courses, the user's profile summary and the pages of
 * the profession profile.
 */

// A course's state: the home lists are cut by the first five (listStatus), the course cards show the others (status).
enum class CourseItemStatus {
    ENABLED,
    LAUNCHED,
    COMPLETED,
    MISSING,
    ARCHIVED,
    NEW,
    PROGRESSING,
    PROGRESSING_EXPIRED,
    SUCCEEDED,
    FAILED,
    IN_PLANNING,
    IN_PLANNING_RESTART
}

// Which of the user's course lists is shown.
enum class EnrollmentStatus {
    /**
     * This enum is also reachable as enrollment.EnrollmentStatus through a typealias.
     */
    ENROLLED,
    COMPLETED,
    ARCHIVED,
    SUCCEEDED,
    EXPIRED
}

// An e-learning course of the signed-in user.
class CourseItem(
    val id: Int?,
    val title: String,
    val status: CourseItemStatus?,
    val imageUrl: String?,
    val deadline: Long?,
    val attemptCount: Int?,
    val detail: String?,
    val startText: String = "",
    val progressText: String = "",
    val resultText: String = "",
    // The list the course is filed in: ENABLED or LAUNCHED (enrolled), COMPLETED, ARCHIVED or MISSING.
    val listStatus: CourseItemStatus? = status
)

// The user's summary for the More tab.
class ProfileInfo(
    val name: String,
    val email: String,
    val phone: String,
    val role: String,
    val department: String,
    val badgeCount: Int,
    val link: String,
    val avatarUrl: String
)

// The signed-in user as the home screen checks it after sign-in.
class MainUserModel(val changePasswordRequired: Boolean, val loading: Boolean?)

// The business unit whose qualifications are listed; id null stands for all of them.
class ProfessionState {
    /**
     * A new state has id null and an empty name; professionId is a read-only second name for id.
     */
    var id: Int? = null
    var name: String = ""
    val professionId: Int? get() = id
}

// The pages of a list loaded so far.
class ListState<T> {
    /**
     * page and totalPages start at 0 and hasMore at true, so a fresh state reports more to load.
     */
    var page: Int = 0
    var totalPages: Int = 0
    var offset: Int = 0
    var hasMore: Boolean = true
    /**
     * entries returns this same list object, so adding through either name changes both.
     */
    val items: MutableList<T> = ArrayList()

    val entries: MutableList<T> get() = items
    /**
     * hasNext reads and writes hasMore; pageCount and currentPage only read totalPages and page.
     */
    var hasNext: Boolean
        get() = hasMore
        set(value) {
            hasMore = value
        }
    val pageCount: Int get() = totalPages
    val currentPage: Int get() = page
}
