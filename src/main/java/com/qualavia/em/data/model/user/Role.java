/*
 * Lists the three user roles, exposing them as Kotlin EnumEntries and a RoleMapper held as
 * Companion.
 */
package com.qualavia.em.data.model.user;

import app.mapping.RoleMapper;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

@Keep
public enum Role {

    TRAINER,
    CONTRACTOR,
    HIRING_CLIENT;

    /**
     * Built once from values(), in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    // _04_BOILER_PLATE_
    public static final RoleMapper Companion = new RoleMapper();

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
