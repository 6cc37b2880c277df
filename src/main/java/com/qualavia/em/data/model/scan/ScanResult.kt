/*
 * Converts a scanned-employee network reply into app models, passing each nullable part through
 * its own constructor. A part the reply lacks stays null rather than empty, so callers must tell
 * an absent list from an empty one. Trainings and certifications both become ComplianceTraining.
 * Its status is looked up by enum name in ValidationStatus, so the two enums must share constant
 * names.
 */
package com.qualavia.em.data.model.scan

import app.scan.ValidationStatus
import com.qualavia.em.data.model.user.Avatar
import com.qualavia.em.data.model.user.BusinessUnit
import com.qualavia.em.data.model.user.Role
import com.qualavia.libraries.network.models.qualification.CertificationNetworkModel
import com.qualavia.libraries.network.models.qualification.ScannedEmployeeResultNetworkModel
import com.qualavia.libraries.network.models.qualification.TrainingNetworkModel

// What the server answers when an employee's code is scanned.
class ScanResult(network: ScannedEmployeeResultNetworkModel) {
    val info = network.employee?.let { EmployeeInfo(it) }
    val gates = network.linkToGateStatuses?.map { EmployeeGate(it) }
    val tasks = network.currentTasks?.map { Task(it) }
    val trainings = network.trainings?.map { ComplianceTraining(it) }
    val certifications = network.certifications?.map { ComplianceTraining(it) }
}

class EmployeeInfo(network: com.qualavia.libraries.network.models.qualification.EmployeeNetworkModel) {
    val firstName: String? = network.firstName
    val lastName: String? = network.lastName
    val birthDate: String? = network.birthDate
    val employeeNumber: String? = network.employeeId
    val avatar: Avatar? = network.avatar?.let { Avatar(it) }
    /**
     * banished is negated: true gives active false, and a null banished stays null.
     */
    val active: Boolean? = network.banished?.not()
    val roles: List<Role>? = null
    val businessUnits: List<BusinessUnit>? = network.businessUnits?.map { BusinessUnit(it) }
}

// A training or certification of the scanned employee, or one required by the compliance check.
class ComplianceTraining() {
    var id: Int? = null
    var name: String? = null
    var number: String? = null
    var code: String? = null
    var details: String? = null
    var selected = false
    var status: ValidationStatus? = null

    constructor(network: TrainingNetworkModel) : this() {
        id = network.trainingId
        name = network.name
        details = network.trainingFirm
        // valueOf throws IllegalArgumentException when ValidationStatus has no constant with the
        // network status's name.
        status = network.status?.let { ValidationStatus.valueOf(it.name) }
    }

    /**
     * Uses the same mapping as the training constructor; number, code and selected keep their
     * defaults.
     */
    constructor(network: CertificationNetworkModel) : this() {
        id = network.trainingId
        name = network.name
        details = network.trainingFirm
        status = network.status?.let { ValidationStatus.valueOf(it.name) }
    }
}
