/*
 * Mutable record for one specific qualification attached to a business unit: id, name and a status
 * from a fixed set of lowercase strings, with each field null when its key is absent.
 */
package com.qualavia.libraries.network.models.user;

import kotlin.enums.EnumEntries;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

@Keep
public final class SpecificQualificationNetworkModel {
    private Integer id;
    private String name;
    /**
     * Null both when the key is missing and when the string matches no constant, so the two cases
     * cannot be told apart here.
     */
    private StatusEnum status;

    @Keep
    public enum StatusEnum {
        @SerializedName("refused")
        REFUSED,
        @SerializedName("expired")
        EXPIRED,
        @SerializedName("unanswered")
        UNANSWERED,
        @SerializedName("unassigned")
        UNASSIGNED,
        @SerializedName("pending")
        PENDING,
        @SerializedName("qualified")
        QUALIFIED,
        /**
         * The wire value notapplicable has no separator, unlike the Java name NOT_APPLICABLE, so
         * only the annotation makes it match.
         */
        @SerializedName("notapplicable")
        NOT_APPLICABLE;

        private static final EnumEntries $ENTRIES;

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        static {
            $ENTRIES = EnumEntriesKt.enumEntries(values());
        }
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final StatusEnum getStatus() {
        return this.status;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setStatus(StatusEnum status) {
        this.status = status;
    }
}
