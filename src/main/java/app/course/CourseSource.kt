package app.course

import app.services.AppServices
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.libraries.network.models.training.ELearningNetworkModel
import model.CourseItem
import model.CourseItemStatus

// The signed-in user's e-learning courses.
class CourseSource(val services: AppServices) {

    suspend fun buildScanItems(): Resource<ArrayList<CourseItem>> {
        val courses = ArrayList<CourseItem>()
        services.api.fetchCourses().forEach {
            val status = when (it.status) {
                ELearningNetworkModel.Status.CREATED -> CourseItemStatus.ENABLED
                ELearningNetworkModel.Status.ONGOING, ELearningNetworkModel.Status.ONGOING_FAILED -> CourseItemStatus.LAUNCHED
                ELearningNetworkModel.Status.SUCCEEDED -> CourseItemStatus.COMPLETED
                ELearningNetworkModel.Status.EXPIRED -> CourseItemStatus.ARCHIVED
                ELearningNetworkModel.Status.FAILED -> CourseItemStatus.MISSING
                null -> null
            }
            courses.add(CourseItem(it.id, it.title ?: "", status, it.thumbnail, null, it.remainingAttempts, it.duration))
        }
        return Resource.createSuccess(courses)
    }
}
