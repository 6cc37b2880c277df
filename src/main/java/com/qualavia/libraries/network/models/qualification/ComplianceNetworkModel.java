/*
 * Gson model linking a business unit to the trainings it requires. Each Training carries its id
 * and a name translated per language.
 */
package com.qualavia.libraries.network.models.qualification;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.qualavia.libraries.network.models.user.LanguageNetworkEnum;

import java.util.HashMap;
import java.util.List;

@Keep
public final class ComplianceNetworkModel {

    @SerializedName("business_unit_id")
    private Integer businessUnitId;
    /**
     * Each entry is a nested Training object; null when the key is absent.
     */
    private List<Training> trainings;

    @Keep
    public static final class Training {

        @SerializedName("training_id")
        private Integer id;
        /**
         * Each JSON object key is read as a LanguageNetworkEnum constant, with the translated name
         * as its value.
         */
        private HashMap<LanguageNetworkEnum, String> name;

        public final Integer getId() {
            return this.id;
        }

        public final HashMap<LanguageNetworkEnum, String> getName() {
            return this.name;
        }

        public final void setId(Integer id) {
            this.id = id;
        }

        public final void setName(HashMap<LanguageNetworkEnum, String> name) {
            this.name = name;
        }
    }

    public final Integer getBusinessUnitId() {
        return this.businessUnitId;
    }

    public final List<Training> getTrainings() {
        return this.trainings;
    }

    public final void setBusinessUnitId(Integer businessUnitId) {
        this.businessUnitId = businessUnitId;
    }

    public final void setTrainings(List<Training> trainings) {
        this.trainings = trainings;
    }
}
