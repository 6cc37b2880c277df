/*
 * Fetches two paged lists from QualificationApi, qualifications and training certificates, and
 * turns each into a ListState of CertificateItem wrapped in a successful Resource. Both methods
 * run the service call on Dispatchers.IO, then map on the caller's dispatcher. Each entry's fields
 * get the same steps: defaults for missing values, a reformatted expiration date and a mapped
 * status. A single date parser kept in ToastUtils.dateFormat is created on first use and shared by
 * both methods. Exceptions from the service call are not caught here and reach the caller.
 */
package app.repository

import com.qualavia.em.data.model.shared.Resource
import com.qualavia.libraries.network.models.qualification.CertificationNetworkModel
import com.qualavia.libraries.network.models.qualification.TrainingNetworkModel
import app.qualification.CertificateItem
import app.qualification.ListState
import app.qualification.ResourceType
import app.network.QualificationApi
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.ToastUtils

class QualificationRepository(private val api: QualificationApi) {

    /**
     * Nulls in page, size or searchArg are passed to the service unchanged.
     */
    suspend fun loadQualifications(
        page: Int?,
        size: Int?,
        searchArg: Int?
    ): Resource<ListState<CertificateItem>> {
        val model = withContext(Dispatchers.IO) {
            api.dataSource.service.getQualifications(
                page,
                size,
                searchArg
            )
        }
        val info = ListState<CertificateItem>()
        // A missing page or page count becomes 0, so callers always get numbers.
        info.page = model.page ?: 0
        info.totalPages = model.totalPages ?: 0
        // A null list leaves items empty and still returns success.
        model.list?.forEach { qualification ->
            val item = CertificateItem()
            item.id = qualification.trainingId
            item.name = qualification.name ?: ""
            item.firm = qualification.trainingFirm ?: ""

            // Starts empty so an entry with no expiration ends up with an empty string.
            var parsedDate: String? = ""
            if (qualification.expiration != null) {
                parsedDate = qualification.expiration
                // Any failure in parsing or formatting is swallowed, leaving the raw server string
                // as the expiration.
                try {
                    // Shared parser for server dates, created on first use
                    if (ToastUtils.dateFormat == null) {
                        ToastUtils.dateFormat =
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
                                timeZone = TimeZone.getDefault()
                            }
                    }
                    // Parses only the yyyy-MM-dd pattern in the default locale and time zone;
                    // other shapes throw and keep the raw text.
                    var format: DateFormat = ToastUtils.dateFormat!!
                    val date = format.parse(parsedDate)
                    // Re-renders the parsed date in the device locale's medium date style for
                    // display.
                    format = DateFormat.getDateInstance(DateFormat.MEDIUM)
                    date?.let { parsedDate = format.format(it) }
                } catch (pe: Exception) {
                    // Already set to unformatted date
                }
            }
            item.expiration = parsedDate ?: ""
            item.fileUrl = qualification.proofFileUrl

            // Only EXPIRED and VALIDATED map to a ResourceType; any other status, or null, leaves
            // status null.
            item.status = when (qualification.status) {
                CertificationNetworkModel.Status.EXPIRED -> ResourceType.EXPIRED
                CertificationNetworkModel.Status.VALIDATED -> ResourceType.VALIDATED
                else -> null
            }
            info.items.add(item)
        }
        return Resource.success(info)
    }

    /**
     * Same mapping as loadQualifications, but for training certificates, whose file link comes
     * from certificateUrl instead of proofFileUrl.
     */
    suspend fun loadTrainingCertificates(
        page: Int?,
        size: Int?,
        searchArg: Int?
    ): Resource<ListState<CertificateItem>> {
        val model = withContext(Dispatchers.IO) {
            api.dataSource.service.getTrainingCertificates(
                page,
                size,
                searchArg
            )
        }
        val info = ListState<CertificateItem>()
        info.page = model.page ?: 0
        info.totalPages = model.totalPages ?: 0
        model.list?.forEach { training ->
            val item = CertificateItem()
            item.id = training.trainingId
            item.name = training.name ?: ""
            item.firm = training.trainingFirm ?: ""

            var parsedDate: String? = ""
            if (training.expiration != null) {
                parsedDate = training.expiration
                try {
                    // Shared parser for server dates, created on first use
                    if (ToastUtils.dateFormat == null) {
                        ToastUtils.dateFormat =
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
                                timeZone = TimeZone.getDefault()
                            }
                    }
                    var format: DateFormat = ToastUtils.dateFormat!!
                    // Uses the same shared parser that loadQualifications may already have
                    // created.
                    val date = format.parse(parsedDate)
                    format = DateFormat.getDateInstance(DateFormat.MEDIUM)
                    date?.let { parsedDate = format.format(it) }
                } catch (pe: Exception) {
                    // Already set to unformatted date
                }
            }
            item.expiration = parsedDate ?: ""
            item.fileUrl = training.certificateUrl

            // Mirrors the qualification mapping but matches TrainingNetworkModel's own Status
            // values.
            item.status = when (training.status) {
                TrainingNetworkModel.Status.EXPIRED -> ResourceType.EXPIRED
                TrainingNetworkModel.Status.VALIDATED -> ResourceType.VALIDATED
                else -> null
            }
            info.items.add(item)
        }
        return Resource.success(info)
    }
}
