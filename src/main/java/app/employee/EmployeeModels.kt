/*
 * Row models for the scanned-employee sections. The aliases give the loader short names for model
 * types, and the classes add row kinds on top of SectionItem. DividerItem and SubGroupItem pass a
 * fixed RowType to the constructor; the other rows use SectionItem's no-argument constructor and
 * have nullable fields that are filled after creation. The enums list the statuses these rows
 * show.
 */
package app.employee

import androidx.annotation.StringRes
import model.RowType
import model.SectionItem

// The loader's names for the scan models.
typealias ScannedEmployeeModel = model.ScannedEmployeeModel
typealias EmployeeDetails = model.EmployeeDetails
typealias EmployeeRole = model.EmployeeRole
typealias SectionGroup = model.SectionGroup
typealias Section = model.Section
typealias SectionType = model.SectionType
typealias IdSectionItem = model.IdSectionItem
typealias QualificationItem = model.QualificationItem
typealias ItemType = RowType
typealias MessageItem = model.ResourceItem

class DividerItem : SectionItem(RowType.GROUP_FOOTER)

class SubGroupItem : SectionItem(RowType.SUB_GROUP) {
    /**
     * A string resource id for the sub-group title; null until it is set.
     */
    @StringRes var titleRes: Int? = null
    /**
     * Returns the same list as children, not a copy.
     */
    val items get() = children
}

class GateItem : SectionItem() {
    var id: Int? = null
    var statusLabel: String? = null
    var vendorName: String? = null
    var status: GateStatus? = null
}

class TaskItem : SectionItem() {
    var id: Int? = null
    var number: String? = null
    var name: String? = null
    var beginDate: String? = null
    var endDate: String? = null
    var compliancePercentage: Int? = null
    var status: TaskStatus? = null
    var complianceState: ComplianceState? = null
}

class TrainingItem : SectionItem() {
    var label: String? = null
    var details: String? = null
    var code: String? = null
    /**
     * Starts false, so a row is unflagged unless it is set.
     */
    var flagged = false
    var status: TrainingStatus? = null
}

class CertificationEntry : SectionItem() {
    var name: String? = null
    var number: String? = null
    var code: String? = null
    var status: CertificationStatus? = null
}

/**
 * A separate type from EmployeeGate.Status; values do not convert between the two automatically.
 */
enum class GateStatus { GRANTED, BLOCKED }

enum class CompanyStatus { VALIDATED, CONDITIONAL, REFUSED, EXPIRED, INACTIVE, ESCALATION, UNPAID, SUSPENDED, PENDING, VISITOR }

enum class QualificationStatus { QUALIFIED, UNANSWERED, UNASSIGNED, PENDING, REFUSED, EXPIRED, NOT_APPLICABLE }

enum class TaskStatus { DRAFT, PUBLISHED, LOCKED }

enum class ComplianceState { COMPLIANT, NOT_COMPLIANT, EXPIRING_COMPLIANT, EXCEPTION_COMPLIANT }

enum class TrainingStatus { EXPIRED, VALIDATED, MISSING }

enum class CertificationStatus { EXPIRED, VALIDATED }
