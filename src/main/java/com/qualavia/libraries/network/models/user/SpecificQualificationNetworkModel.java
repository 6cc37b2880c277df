package com.qualavia.libraries.network.models.user;

import Z5.a_2;

import a5.b_2;

import androidx.annotation.Keep;

import com.google.android.gms.internal.measurement.B1_2;

@Keep
public final class SpecificQualificationNetworkModel {
    private Integer id;
    private String name;
    private StatusEnum status;

    /**
     * A distinct type from the business unit status enum, even though both declare PENDING,
     * REFUSED and EXPIRED.
     */
    @Keep
    public enum StatusEnum {
        @b_2("refused")
        REFUSED,
        @b_2("expired")
        EXPIRED,
        @b_2("unanswered")
        UNANSWERED,
        @b_2("unassigned")
        UNASSIGNED,
        @b_2("pending")
        PENDING,
        @b_2("qualified")
        QUALIFIED,
        @b_2("notapplicable")
        NOT_APPLICABLE;

        private static final a_2 $ENTRIES;

        public static a_2 getEntries() {
            return $ENTRIES;
        }

        static {
            // Filled once at class load from values(), so it follows declaration order.
            $ENTRIES = B1_2.d(values());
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
