/*
 * Holds the profession tab's state as LiveData. Several alias getters return the same LiveData
 * objects, so a value posted under one name reaches the observers of every alias. Pages are loaded
 * by coroutines that are given this view model, a page number and a profession id.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.qualification.CertificateItem
import app.repository.QualificationRepository
import app.units.UserRepository
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.Language
import model.ListState
import model.ProfessionState

/**
 * The profession profile tab: the qualifications or training certificates of the chosen business
 * unit, loaded a page at a time.
 */
class ProfessionProfileViewModel(val repository: QualificationRepository, val userRepository: UserRepository) : ViewModel() {
    /**
     * The tab opens on qualifications, with the whole-business-unit state selected.
     */
    val segment = MutableLiveData(ProfessionSegment.QUALIFICATIONS)
    val listState = MutableLiveData<ListState<CertificateItem>>()
    val language = MutableLiveData<Language>()
    val resources = MutableLiveData<Resource<Any?>>()
    val allBusinessUnits = ProfessionState()
    val defaultProfessionState: ProfessionState get() = allBusinessUnits
    val professionState = MutableLiveData(allBusinessUnits)

    // Items per page, from the remote config.
    val profileId: Int = userRepository.dataSource.sessionManager.emAppConfig.pagingParams?.itemsPerPage ?: 20

    /**
     * languageState is language, and loadState and listResource are both resources: each is one
     * stream under several names.
     */
    val languageState: MutableLiveData<Language> get() = language
    val loadState: MutableLiveData<Resource<Any?>> get() = resources
    val listResource: MutableLiveData<Resource<Any?>> get() = resources
    val selectedBusinessUnit: MutableLiveData<ProfessionState> get() = professionState
    val profession: MutableLiveData<ProfessionState> get() = professionState

    suspend fun loadTrainings(page: Int, professionId: Int?) = LoadTrainingsCoroutine(this, page, professionId).run()

    suspend fun loadQualifications(page: Int, professionId: Int?) = LoadQualificationsCoroutine(this, page, professionId).run()
}
