/*
 * Builds the course list from the API. Each network course becomes a CourseItem whose list and
 * card statuses come from statusesOf, and whose texts come from localized date templates. Dates
 * arrive as yyyy-MM-dd strings; parseDate turns them into milliseconds for the item's expiration
 * and for the formatted texts. The list is returned as a success Resource; a failure of
 * fetchCourses propagates to the caller.
 */
package app.course

import app.services.AppServices
import com.qualavia.em.R
import com.qualavia.em.application.EmApplication
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.libraries.network.models.training.ELearningNetworkModel
import locale.LocaleUtils
import model.CourseItem
import model.CourseItemStatus
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

// The signed-in user's e-learning courses.
class CourseSource(val services: AppServices) {

    suspend fun buildScanItems(): Resource<ArrayList<CourseItem>> {
        val language = services.sessionManager.user.language
        // The context is localized to the user's language. With no application instance it is
        // null, and every date text becomes "".
        val context = EmApplication.instance?.let { LocaleUtils.localizedContext(it, language) }
        val courses = ArrayList<CourseItem>()
        services.api.fetchCourses().forEach {
            val (listStatus, status) = statusesOf(it.status)
            // Parses the value and puts it into the template: the "[date]" marker is replaced by
            // the medium date format for the user's language. An absent or malformed value gives
            // "".
            val date = { template: Int, value: String? ->
                parseDate(value)?.let { millis -> context?.getString(template)?.replace("[date]", DateFormat.getDateInstance(DateFormat.MEDIUM, LocaleUtils.localeFor(language?.name)).format(millis)) } ?: ""
            }
            // If expiredOn is missing, the expired text falls back to the expiration date.
            courses.add(
                CourseItem(
                    it.id, it.title ?: "", status, it.thumbnail, parseDate(it.expirationDate), it.remainingAttempts, it.duration,
                    startText = date(R.string.course_expires_on, it.expirationDate),
                    progressText = date(R.string.course_expired_on, it.expiredOn ?: it.expirationDate),
                    resultText = date(R.string.course_completed_on, it.completionDate),
                    listStatus = listStatus,
                )
            )
        }
        return Resource.createSuccess(courses)
    }

    companion object {
        /**
         * The server's status gives both the list a course is filed in (enrolled: created and
         * ongoing; succeeded; expired: expired and failed) and the status its card shows.
         */
        fun statusesOf(status: ELearningNetworkModel.Status?): Pair<CourseItemStatus?, CourseItemStatus?> = when (status) {
            ELearningNetworkModel.Status.CREATED -> CourseItemStatus.ENABLED to CourseItemStatus.NEW
            // ONGOING_FAILED is filed and shown like ONGOING.
            ELearningNetworkModel.Status.ONGOING, ELearningNetworkModel.Status.ONGOING_FAILED -> CourseItemStatus.LAUNCHED to CourseItemStatus.PROGRESSING
            ELearningNetworkModel.Status.SUCCEEDED -> CourseItemStatus.COMPLETED to CourseItemStatus.SUCCEEDED
            ELearningNetworkModel.Status.EXPIRED -> CourseItemStatus.ARCHIVED to CourseItemStatus.PROGRESSING_EXPIRED
            ELearningNetworkModel.Status.FAILED -> CourseItemStatus.MISSING to CourseItemStatus.FAILED
            // A course with no status gets neither a list status nor a card status.
            null -> null to null
        }

        // A server date (yyyy-MM-dd) in milliseconds; null when absent or malformed.
        fun parseDate(value: String?): Long? =
            value?.let { runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(it)?.time }.getOrNull() }
    }
}
