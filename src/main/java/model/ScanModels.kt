/*
 * Mutable models of a scan result and its listing rows. Properties declared "by this::other" are
 * second names for another property: reading or writing either one touches a single backing value.
 * Every SectionItem subclass passes its own RowType as kind, but kind stays a var, so it can be
 * reassigned after construction.
 */
package model

import androidx.annotation.StringRes

// The scanned employee's result, as the loader builds it and the scan screen reads it: the gate
// groups are the found employees' tab, the compliance groups the matching one.
class ScannedEmployeeModel {
    var firstName: String? = null
    var lastName: String? = null
    var employeeNumber: String? = null
    var photoUrl: String? = null
    var active: Boolean? = null
    var roles: ArrayList<String>? = null
    var dateOfBirth: String? = null
    var compliant: Boolean? = null
    var complianceMessages: List<String>? = null
    var gateGroups: ArrayList<SectionGroup>? = null
    var groups: ArrayList<SectionGroup>? = null
    /**
     * foundEmployees is gateGroups. matchingEmployees and sections are both groups, so setting
     * sections replaces the list that matchingEmployees returns.
     */
    var foundEmployees by this::gateGroups
    var matchingEmployees by this::groups
    var sections by this::groups
}

// The scanning user, as sent with the scan result event.
class EmployeeDetails(
    val id: Int?,
    val businessUnitId: Int?,
    val businessUnitName: String?,
    val accessModeId: Int?,
    val role: EmployeeRole?,
) {
    /**
     * Read-only second names: userId is id and companyId is businessUnitId, both Int?.
     */
    val userId get() = id
    val companyId get() = businessUnitId
}

enum class EmployeeRole { HIRING_CLIENT, CONTRACTOR }

enum class SectionType { GATE_STATUSES, COMPANY, CURRENT_TASKS, TRAINING, CERTIFICATIONS }

// The listing's row kinds; the loader's item kinds follow the adapter's own.
enum class RowType {
    GROUP_SET, LABEL_SECTION, LABEL_ITEM, LABEL_COMPANY_ITEM, LABEL_IMAGE_SOURCE, HIDDEN_LABEL,
    LABEL_IMAGE_SOURCE_ITEM, LABEL_DETAIL_ITEM, LABEL_EXPIRATION_ITEM, LABEL_QUALIFICATION_ITEM,
    LABEL_PLAIN_ITEM, LABEL_PLAIN_RESOURCE, SUB_GROUP_CHILD_FOOTER, GROUP_FOOTER, GROUP_SET_FOOTER,
    GROUP_CHILD_GATE_STATUS, GROUP_CHILD_COMPANY, SUB_GROUP, SUB_GROUP_CHILD_SPECIFIC_QUALIFICATION,
    GROUP_CHILD_TASK, GROUP_CHILD_TRAINING, GROUP_CHILD_CERTIFICATION,
}

open class SectionItem(var kind: RowType? = null) {
    /**
     * itemType reads and writes kind. isFirst and isLast start false and are plain flags here.
     */
    var itemType by this::kind
    var isFirst = false
    var isLast = false
    /**
     * Each item owns its own children list from construction; it is never null, only empty.
     */
    val children = ArrayList<SectionItem>()
}

class SectionGroup {
    val sections = ArrayList<Section>()
    /**
     * groups returns the sections list itself, not a copy.
     */
    val groups get() = sections
}

// A section row; its items are listed while it is selected (expanded).
class Section : SectionItem(RowType.LABEL_SECTION) {
    @StringRes var labelRes: Int? = null
    var titleRes by this::labelRes
    var selected = false
    /**
     * expanded and isExpanded both alias selected. Without the JvmName pair, isExpanded's setter
     * would compile to setExpanded, which expanded's setter already uses, and the JVM signatures
     * would clash.
     */
    var expanded by this::selected
    @get:JvmName("isExpandedSection")
    @set:JvmName("setExpandedSection")
    var isExpanded by this::selected
    var type: SectionType? = null
    var sectionType by this::type
    /**
     * items is a separate list from the inherited children, so adding to one leaves the other
     * unchanged.
     */
    val items = ArrayList<SectionItem>()
}

/**
 * TitleItem's kind is LABEL_IMAGE_SOURCE and ImageItem's is LABEL_IMAGE_SOURCE_ITEM, not
 * LABEL_SECTION or LABEL_ITEM.
 */
class TitleItem(@StringRes var labelRes: Int? = null) : SectionItem(RowType.LABEL_IMAGE_SOURCE)

class ImageItem(var name: String? = null, var source: ImageSource? = null) : SectionItem(RowType.LABEL_IMAGE_SOURCE_ITEM)

class CompanyItem(var name: String? = null, var position: String? = null, var accreditation: Accreditation? = null) :
    SectionItem(RowType.LABEL_COMPANY_ITEM) {
    var overlayHidden = false
}

class IdSectionItem : SectionItem(RowType.LABEL_ITEM) {
    var id: Int? = null
    var title: String? = null
    var path: String? = null
    var overlayHidden = false
    var training: Training? = null
    /**
     * status is typed Any?, so callers must check its type before use.
     */
    var status: Any? = null
    /**
     * subGroups is children under another name; both return the one list.
     */
    val subGroups get() = children
}

class QualificationItem : SectionItem(RowType.LABEL_QUALIFICATION_ITEM) {
    var title: String? = null
    /**
     * name reads and writes title.
     */
    var name by this::title
    var expiration: String? = null
    var qualificationFirm: String? = null
    var overlayHidden = false
    var state: QualificationState? = null
    var status: Any? = null
}

class DetailItem : SectionItem(RowType.LABEL_DETAIL_ITEM) {
    var overlayHidden = false
    var name: String? = null
    var position: String? = null
    var track: String? = null
    var rank: String? = null
    var status: Status? = null
    var score: Int? = null
    var imageKind: ImageKind? = null
}

class ExpirationItem : SectionItem(RowType.LABEL_EXPIRATION_ITEM) {
    var title: String? = null
    var expiration: String? = null
    var trainingFirm: String? = null
    var overlayHidden = false
    var showsTrack = false
    var validation: Validation? = null
}

class PlainItem(@StringRes val textRes: Int) : SectionItem(RowType.LABEL_PLAIN_ITEM)

class ResourceItem(@StringRes val textRes: Int) : SectionItem(RowType.LABEL_PLAIN_RESOURCE)

enum class ImageSource { KAC, SERVICE_CERTIFICIATE, HICAPS1, HICAPS2, PHOTO1, PHOTO2, PHOTO3 }

enum class Accreditation { NATIONALLY, LOCALLY }

enum class Training {
    DEFIBRILLATOR, FIRST_AID, FIRE_FIGHTING, ADOLESCENT, MENTAL, ADULT, MANAGEMENT, INDUCTIONS,
    ENTERPRISE_TRAINING, HYGIENE,
}

enum class QualificationState { VALIDATED, PENDING }

enum class Status { PASSED, FAILED, SUBMITTED }

enum class ImageKind { REMUNERATION, FIRST_AID, DEFIBRILLATOR, SPORTS_SCIENCE }

enum class Validation { VALIDATED, SIGNED }
