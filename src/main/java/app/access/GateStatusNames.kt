package app.access

import com.qualavia.em.data.model.scan.EmployeeGate

// A gate that lets the employee through.
val EmployeeGate.Status.Companion.GRANTED get() = EmployeeGate.Status.VALIDATED
