/*
 * Turns the result of an access call into a ScannedEmployeeModel made of display sections and a
 * compliance verdict, and reads a small snapshot of the signed-in user. buildComplianceSummary
 * reads the current user from the session and fetches the scanned employee's data on the IO
 * dispatcher. It then fills up to three section groups, in this order: gates; business units with
 * their qualifications; and tasks, trainings and certifications. Trainings from the user's
 * business-unit check list are merged with the scanned ones, and that merged list, the unit status
 * and the active flag decide compliant and the reason messages. The remaining methods delegate or
 * read session state.
 */
package app.access

import app.employee.CertificationEntry
import app.employee.CertificationStatus
import app.employee.CompanyStatus
import app.employee.ComplianceState
import app.employee.DividerItem
import app.employee.EmployeeDetails
import app.employee.EmployeeRole
import app.employee.GateItem
import app.employee.GateStatus
import app.employee.IdSectionItem
import app.employee.ItemType
import app.employee.MessageItem
import app.employee.QualificationItem
import app.employee.QualificationStatus
import app.employee.ScannedEmployeeModel
import app.employee.Section
import app.employee.SectionGroup
import app.employee.SectionType
import app.employee.SubGroupItem
import app.employee.TaskItem
import app.employee.TaskStatus
import app.employee.TrainingItem
import app.employee.TrainingStatus
import app.scan.ValidationStatus
import app.scroll.PreferenceStore
import app.services.AppServices
import app.util.ToastUtils
import com.qualavia.em.R
import com.qualavia.em.data.local.SessionManager
import com.qualavia.em.data.model.scan.ComplianceTraining
import com.qualavia.em.data.model.scan.EmployeeGate
import com.qualavia.em.data.model.scan.Task
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.em.data.model.user.BusinessUnitStatus
import com.qualavia.em.data.model.user.Role
import com.qualavia.em.data.model.user.SpecificQualification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both session and preferences are used only through their sessionManager, which is cast to
 * SessionManager and throws ClassCastException if it is another type; scope supplies grantAccess
 * for the scan and clear for sign-out.
 */
class ComplianceSummaryLoader(val session: AppServices, val preferences: AppServices, val scope: PreferenceStore) {
    /**
     * Every normal return is createSuccess; nothing here catches, so an exception from grantAccess
     * or from a cast reaches the caller instead of becoming a failed Resource.
     */
    suspend fun buildComplianceSummary(
        accessId: String,
        accessCode: String
    ): Resource<ScannedEmployeeModel>
    {
        val currentUser = (session.sessionManager as SessionManager).user
        // A user without a business unit sends an empty location string to grantAccess.
        val userLocation = currentUser.businessUnit?.id?.toString() ?: ""
        val currentAccessMode = currentUser.currentAccessMode

        // The access call runs on Dispatchers.IO so the caller's dispatcher is not blocked;
        // everything after it is built from the returned avatar.
        val avatar = withContext(Dispatchers.IO) {
            scope.grantAccess(accessId, accessCode, userLocation, currentAccessMode)
        }

        val userInfo = avatar.info
        val gates = avatar.gates

        // Missing text fields become empty strings, while active and dateOfBirth stay null, so the
        // later check can tell an unknown active flag from false.
        val employee = ScannedEmployeeModel()
        employee.firstName = userInfo?.firstName ?: ""
        employee.lastName = userInfo?.lastName ?: ""
        employee.employeeNumber = userInfo?.employeeNumber ?: ""
        employee.photoUrl = userInfo?.avatar?.url ?: ""
        employee.active = userInfo?.active
        employee.dateOfBirth = userInfo?.birthDate
        // Roles start as an empty list, so a null role list or roles without names leave it empty
        // rather than null.
        employee.roles = ArrayList<String>()
        val roles = userInfo?.roles
        if (roles != null) {
            for (role in roles) {
                val roleName = role.name
                if (roleName != null) {
                    employee.roles?.add(roleName)
                }
            }
        }
        // A null gate list leaves gateGroups unset, while an empty list still builds the section
        // with an explanatory message, so absence and emptiness render differently.
        if (gates != null) {
            employee.gateGroups = ArrayList<SectionGroup>()
            val gateGroup = SectionGroup()
            val gateSection = Section()
            gateSection.sectionType = SectionType.GATE_STATUSES
            gateSection.titleRes = R.string.label_section_gates_title
            val gateItems = gateSection.items
            if (gates.isEmpty()) {
                gateItems.add(MessageItem(R.string.error_no_gates_found))
            } else {
                var index = 0
                for (employeeGate in gates) {
                    val gateItem = GateItem()
                    gateItem.itemType = ItemType.GROUP_CHILD_GATE_STATUS
                    // isFirst marks only the first child of a section; the same index counter
                    // pattern repeats for units, tasks, trainings and certifications.
                    gateItem.isFirst = index == 0
                    gateItem.id = employeeGate.gateId
                    gateItem.statusLabel = employeeGate.statusLabel
                    gateItem.vendorName = employeeGate.vendorName
                    // Any status other than GRANTED, including null, is shown as BLOCKED.
                    gateItem.status =
                        if (employeeGate.status == EmployeeGate.Status.GRANTED) GateStatus.GRANTED else GateStatus.BLOCKED
                    gateItems.add(gateItem)
                    index++
                }
            }
            // The divider is added after either the message or the gate rows, so it closes the
            // section in both cases.
            gateItems.add(DividerItem())
            gateGroup.sections.add(gateSection)
            // The gate group holds exactly one section, so index 0 is that section and it opens
            // expanded.
            gateGroup.sections[0].expanded = true
            employee.gateGroups?.add(gateGroup)
        }
        employee.groups = ArrayList<SectionGroup>()
        val companyGroup = SectionGroup()
        val businessUnit = userInfo?.businessUnits
        val companySection = Section()
        companySection.sectionType = SectionType.COMPANY
        // The title is singular only for exactly one unit; null, empty or several units use the
        // plural title.
        companySection.titleRes =
            if (businessUnit != null && businessUnit.size == 1) R.string.label_section_entity_title else R.string.label_section_entities_title
        val companyItems = companySection.items
        if (businessUnit != null && businessUnit.isNotEmpty()) {
            var index = 0
            for (entity in businessUnit) {
                val idItem = IdSectionItem()
                idItem.itemType = ItemType.GROUP_CHILD_COMPANY
                idItem.id = entity.id
                idItem.path = entity.resolvedPath
                idItem.isFirst = index == 0
                // Unit statuses not listed here leave the item status null.
                idItem.status = when (entity.status) {
                    BusinessUnitStatus.VALIDATED -> CompanyStatus.VALIDATED
                    BusinessUnitStatus.CONDITIONAL -> CompanyStatus.CONDITIONAL
                    BusinessUnitStatus.REFUSED -> CompanyStatus.REFUSED
                    BusinessUnitStatus.EXPIRED -> CompanyStatus.EXPIRED
                    BusinessUnitStatus.INACTIVE -> CompanyStatus.INACTIVE
                    BusinessUnitStatus.ESCALATION -> CompanyStatus.ESCALATION
                    BusinessUnitStatus.UNPAID -> CompanyStatus.UNPAID
                    BusinessUnitStatus.SUSPENDED -> CompanyStatus.SUSPENDED
                    BusinessUnitStatus.PENDING -> CompanyStatus.PENDING
                    BusinessUnitStatus.VISITOR -> CompanyStatus.VISITOR
                    else -> null
                }
                val qualifications = entity.specificQualifications
                // A unit gets a qualification subgroup only when it has at least one
                // qualification; any qualification status not listed maps to null.
                if (qualifications != null && qualifications.isNotEmpty()) {
                    val subGroup = SubGroupItem()
                    subGroup.titleRes = R.string.label_section_employee_specific_qualifications
                    subGroup.itemType = ItemType.SUB_GROUP
                    for (qualification in qualifications) {
                        val qualificationItem = QualificationItem()
                        qualificationItem.itemType = ItemType.SUB_GROUP_CHILD_SPECIFIC_QUALIFICATION
                        qualificationItem.name = qualification.name
                        qualificationItem.status = when (qualification.status) {
                            SpecificQualification.StatusEnum.QUALIFIED -> QualificationStatus.QUALIFIED
                            SpecificQualification.StatusEnum.UNANSWERED -> QualificationStatus.UNANSWERED
                            SpecificQualification.StatusEnum.UNASSIGNED -> QualificationStatus.UNASSIGNED
                            SpecificQualification.StatusEnum.PENDING -> QualificationStatus.PENDING
                            SpecificQualification.StatusEnum.REFUSED -> QualificationStatus.REFUSED
                            SpecificQualification.StatusEnum.EXPIRED -> QualificationStatus.EXPIRED
                            SpecificQualification.StatusEnum.NOT_APPLICABLE -> QualificationStatus.NOT_APPLICABLE
                            else -> null
                        }
                        subGroup.items.add(qualificationItem)
                    }
                    idItem.subGroups.add(subGroup)
                }
                companyItems.add(idItem)
                index++
            }
        } else {
            // Null and empty unit lists both end up with this single message.
            companyItems.add(MessageItem(R.string.error_no_company_card_or_entity))
        }
        companyGroup.sections.add(companySection)
        companyGroup.sections[0].expanded = true
        employee.groups?.add(companyGroup)
        val forwardGroup = SectionGroup()
        val selfPackage = avatar.tasks
        val forwardSections = forwardGroup.sections
        // As with gates, a null task list omits the section entirely, while an empty one shows a
        // message.
        if (selfPackage != null) {
            val taskSection = Section()
            taskSection.sectionType = SectionType.CURRENT_TASKS
            taskSection.titleRes = R.string.label_section_self_packages_title
            val taskItems = taskSection.items
            if (selfPackage.isEmpty()) {
                taskItems.add(MessageItem(R.string.label_no_self_package))
            } else {
                var index = 0
                for (task in selfPackage) {
                    val taskItem = TaskItem()
                    taskItem.itemType = ItemType.GROUP_CHILD_TASK
                    taskItem.isFirst = index == 0
                    taskItem.id = task.id
                    taskItem.number = task.number
                    taskItem.name = task.name
                    // Dates are formatted only when present; a missing date leaves the item's date
                    // field as it was.
                    if (task.dateBegin != null) {
                        taskItem.beginDate = ToastUtils.formatDateForDisplay(task.dateBegin!!)
                    }
                    if (task.dateEnd != null) {
                        taskItem.endDate = ToastUtils.formatDateForDisplay(task.dateEnd!!)
                    }
                    taskItem.compliancePercentage = task.compliancePercentage
                    taskItem.status =
                        when (task.status) {
                            Task.Status.DRAFT -> TaskStatus.DRAFT
                            Task.Status.PUBLISHED -> TaskStatus.PUBLISHED
                            Task.Status.LOCKED -> TaskStatus.LOCKED
                            else -> null
                        }
                    taskItem.complianceState =
                        when (task.complianceStatus) {
                            Task.ComplianceStatus.COMPLIANT -> ComplianceState.COMPLIANT
                            Task.ComplianceStatus.NOT_COMPLIANT -> ComplianceState.NOT_COMPLIANT
                            Task.ComplianceStatus.EXPIRING_COMPLIANT -> ComplianceState.EXPIRING_COMPLIANT
                            Task.ComplianceStatus.EXCEPTION_COMPLIANT -> ComplianceState.EXCEPTION_COMPLIANT
                            else -> null
                        }
                    taskItems.add(taskItem)
                    index++
                }
            }
            forwardSections.add(taskSection)
        }

        // Trainings required by the compliance check list of the user's business unit
        val businessUnitId =
            currentUser.businessUnit?.id
        // The language picks the check-list training label below and also the localized context
        // used for the reason messages.
        val language =
            currentUser.language
        val complianceCheckList =
            (preferences.sessionManager as SessionManager).getComplianceCheckList()
        val injectedTrainings = ArrayList<ComplianceTraining>()
        // Only the first check-list entry whose businessUnitId equals the user's unit is used;
        // when the user has no unit id, no entry can match and the list stays empty.
        complianceCheckList?.firstOrNull {
            it.businessUnitId != null && it.businessUnitId == businessUnitId
        }?.trainings?.forEach { complianceTraining ->
            val item = ComplianceTraining()
            item.id = complianceTraining.id
            // names is a map of language → label; resolve for the user's language
            item.name = complianceTraining.name?.get(language) ?: ""
            item.selected = true
            injectedTrainings.add(item)
        }

        // Scanned trainings (may be null)
        val scannedTrainings = avatar.trainings

        // Merged training list for display:
        // - Check-list items are the base; flag = true
        // - Scanned items with a matching id replace the check-list item and get flag = true
        // - Scanned-only items are appended unchanged
        // - If no check-list items exist, use scanned as-is
        val displayedTrainings: List<ComplianceTraining>? = if (injectedTrainings.isEmpty()) {
            // With no check-list trainings the scanned list is shown unchanged, possibly null, and
            // its own selected flags drive the verdict below.
            scannedTrainings
        } else {
            // Worked example: check list A, B and scan B, C give [A, scanned B with selected true,
            // C]. A keeps its position and stays selected with no scanned status, and C is
            // appended.
            val merged = ArrayList<ComplianceTraining>(injectedTrainings)
            // Maps id to position. Check-list items with a null id are left out, and for a
            // duplicate id the later position wins, so only that copy can be replaced.
            val idIndex = merged.withIndex()
                .filter { it.value.id != null }
                .associate { (idx, t) -> t.id to idx }
            val scanned = scannedTrainings
            if (scanned != null) {
                for (scannedItem in scanned) {
                    // A scanned item with a null id finds no entry and is appended.
                    val existingIdx = idIndex[scannedItem.id]
                    if (existingIdx != null) {
                        // The flag is set on the scanned object itself, so the same object in
                        // avatar.trainings carries it too.
                        scannedItem.selected = true
                        merged[existingIdx] = scannedItem
                    } else {
                        merged.add(scannedItem)
                    }
                }
            }
            merged
        }

        val trainingSection = Section()
        trainingSection.sectionType = SectionType.TRAINING
        trainingSection.titleRes = R.string.label_section_trainings_title
        val trainingItems = trainingSection.items
        if (displayedTrainings != null && displayedTrainings.isNotEmpty()) {
            var trainingIndex = 0
            for (t in displayedTrainings) {
                val trainingItem = TrainingItem()
                trainingItem.itemType = ItemType.GROUP_CHILD_TRAINING
                trainingItem.label = t.name
                trainingItem.details = t.details
                trainingItem.code = t.code
                trainingItem.isFirst = trainingIndex == 0
                // flagged mirrors selected, which marks check-list trainings and the scanned ones
                // that matched them.
                trainingItem.flagged = t.selected
                trainingItem.status =
                    when (t.status) {
                        ValidationStatus.EXPIRED -> TrainingStatus.EXPIRED
                        ValidationStatus.VALIDATED -> TrainingStatus.VALIDATED
                        else -> TrainingStatus.MISSING
                    }
                trainingItems.add(trainingItem)
                trainingIndex++
            }
        } else {
            trainingItems.add(MessageItem(R.string.label_no_training_found))
        }
        forwardSections.add(trainingSection)
        val packageItems = avatar.certifications
        val certificatesSection = Section()
        certificatesSection.sectionType = SectionType.CERTIFICATIONS
        certificatesSection.titleRes = R.string.label_section_certificates_title
        val certificateItems = certificatesSection.items
        if (packageItems != null && packageItems.isNotEmpty()) {
            var certIndex = 0
            for (c in packageItems) {
                val certEntry = CertificationEntry()
                certEntry.itemType = ItemType.GROUP_CHILD_CERTIFICATION
                certEntry.name = c.name
                certEntry.number = c.number
                certEntry.code = c.code
                certEntry.isFirst = certIndex == 0
                certEntry.status =
                    when (c.status) {
                        ValidationStatus.EXPIRED -> CertificationStatus.EXPIRED
                        ValidationStatus.VALIDATED -> CertificationStatus.VALIDATED
                        else -> null
                    }
                certificateItems.add(certEntry)
                certIndex++
            }
        } else {
            certificateItems.add(MessageItem(R.string.label_no_certification_found))
        }
        forwardSections.add(certificatesSection)
        // Index 0 is the task section when the task list was non-null, and otherwise the training
        // section, so exactly one of them opens expanded.
        forwardSections[0].expanded = true
        employee.groups?.add(forwardGroup)

        // The verdict for the scanner's business unit: each required training missing or expired,
        // the employee's status at that unit, and a banishment from it are the reasons against.
        val text = com.qualavia.em.application.EmApplication.instance!!.let { locale.LocaleUtils.localizedContext(it, language) }
        val reasons = ArrayList<String>()
        // Only selected trainings count, so scanned trainings outside the check list never add a
        // reason. EXPIRED gives the expired text and every other non-validated status, null
        // included, gives the missing text, with [name] replaced by the training name.
        displayedTrainings?.filter { it.selected && it.status != ValidationStatus.VALIDATED }?.forEach {
            val reason = if (it.status == ValidationStatus.EXPIRED) R.string.scan_reason_training_expired else R.string.scan_reason_training_missing
            reasons.add(text.getString(reason).replace("[name]", it.name ?: ""))
        }
        // The verdict uses the scanned employee's entry for the scanner's own unit; if there is no
        // such entry, the status is null.
        val unitStatus = userInfo?.businessUnits?.firstOrNull { it.id == businessUnitId }?.status
        // A null status also fails this test, so an employee unknown to the unit gets a unit
        // reason.
        if (unitStatus != BusinessUnitStatus.VALIDATED) {
            // The label resource is looked up by name, so SUSPENDED looks for status_suspended; a
            // null status skips the lookup and the generic missing label is used.
            val status = unitStatus?.let { text.getString(text.resources.getIdentifier("status_" + it.name.lowercase(), "string", text.packageName)) }
            reasons.add(text.getString(R.string.scan_reason_unit).replace("[unit]", currentUser.businessUnit?.name ?: "").replace("[status]", status ?: text.getString(R.string.status_missing)))
        }
        // Only an explicit false adds the banishment reason; a null active flag adds nothing.
        if (userInfo?.active == false) {
            reasons.add(text.getString(R.string.scan_reason_banished).replace("[unit]", currentUser.businessUnit?.name ?: ""))
        }
        // Compliant means no reason was collected, and the same list becomes the messages shown.
        employee.compliant = reasons.isEmpty()
        employee.complianceMessages = reasons
        return Resource.createSuccess(employee)
    }

    /**
     * Reads the signed-in user on the IO dispatcher and copies its id, unit id and name, access
     * mode id and mapped role into EmployeeDetails.
     */
    suspend fun loadUserSnapshot(): EmployeeDetails {
        val user = withContext(Dispatchers.IO) {
            (session.sessionManager as SessionManager).user
        }
        val userId = user.id
        val businessUnit = user.businessUnit
        val businessUnitId = businessUnit?.id
        val businessUnitName = businessUnit?.name
        val currentAccessMode = user.currentAccessMode
        val accessModeId = currentAccessMode?.id
        val role = currentAccessMode?.role
        // Only HIRING_CLIENT and CONTRACTOR map to an employee role; any other role, or a missing
        // access mode, gives null.
        val employeeRole = when (role) {
            Role.HIRING_CLIENT -> EmployeeRole.HIRING_CLIENT
            Role.CONTRACTOR -> EmployeeRole.CONTRACTOR
            else -> null
        }
        return EmployeeDetails(
            id = userId,
            businessUnitId = businessUnitId,
            businessUnitName = businessUnitName,
            accessModeId = accessModeId,
            role = employeeRole
        )
    }

    /**
     * Passes its two arguments straight through as accessId and accessCode, in that order.
     */
    suspend fun fetchScannedEmployee(userId: String, employeeId: String) = buildComplianceSummary(userId, employeeId)

    /**
     * Gives the same result as loadUserSnapshot and adds nothing to it.
     */
    suspend fun loadEmployeeDetails() = loadUserSnapshot()

    // Forgets the signed-in user here, after the server answered 401.
    suspend fun clearSession() = scope.clear()
}
