/*
 * Lists the possible business unit statuses, with Kotlin EnumEntries access and a
 * BusinessUnitStatusMapper exposed as Companion.
 */
package com.qualavia.em.data.model.user;

import app.mapping.BusinessUnitStatusMapper;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

@Keep
public enum BusinessUnitStatus {

    VALIDATED,
    CONDITIONAL,
    REFUSED,
    EXPIRED,
    INACTIVE,
    ESCALATION,
    UNPAID,
    SUSPENDED,
    PENDING,
    VISITOR;

    /**
     * Built once from values(), so getEntries always returns this same list in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    // _01_COMPANION_
    public static final BusinessUnitStatusMapper Companion = new BusinessUnitStatusMapper();

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
