/*
 * Gson model of the result for one scanned employee. It bundles the employee profile with the
 * certifications, trainings, current tasks and gate statuses. Each part is a nested model that
 * Gson fills from the same response, and any list stays null when its key is absent.
 */
package com.qualavia.libraries.network.models.qualification;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class ScannedEmployeeResultNetworkModel {
    private List<CertificationNetworkModel> certifications;
    /**
     * Filled from the "current_tasks" key.
     */
    @SerializedName("current_tasks")
    private List<TaskNetworkModel> currentTasks;
    private EmployeeNetworkModel employee;
    /**
     * Gate statuses come from the "lg_statuses" key.
     */
    @SerializedName("lg_statuses")
    private List<EmployeeGateNetworkModel> linkToGateStatuses;
    /**
     * Bound by field name to the "trainings" key.
     */
    private List<TrainingNetworkModel> trainings;

    public final List<CertificationNetworkModel> getCertifications() {
        return this.certifications;
    }

    public final List<TaskNetworkModel> getCurrentTasks() {
        return this.currentTasks;
    }

    public final EmployeeNetworkModel getEmployee() {
        return this.employee;
    }

    public final List<EmployeeGateNetworkModel> getLinkToGateStatuses() {
        return this.linkToGateStatuses;
    }

    public final List<TrainingNetworkModel> getTrainings() {
        return this.trainings;
    }

    public final void setCertifications(List<CertificationNetworkModel> certifications) {
        this.certifications = certifications;
    }

    public final void setCurrentTasks(List<TaskNetworkModel> currentTasks) {
        this.currentTasks = currentTasks;
    }

    public final void setEmployee(EmployeeNetworkModel employee) {
        this.employee = employee;
    }

    public final void setLinkToGateStatuses(List<EmployeeGateNetworkModel> linkToGateStatuses) {
        this.linkToGateStatuses = linkToGateStatuses;
    }

    public final void setTrainings(List<TrainingNetworkModel> trainings) {
        this.trainings = trainings;
    }
}
