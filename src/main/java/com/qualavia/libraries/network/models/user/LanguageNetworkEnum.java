/*
 * Languages a user profile can carry, each bound to a two-letter lowercase code through
 * SerializedName; a code outside this set is read as null.
 */
package com.qualavia.libraries.network.models.user;

import kotlin.enums.EnumEntries;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

@Keep
public enum LanguageNetworkEnum {
    @SerializedName("en")
    EN,
    @SerializedName("fr")
    FR,
    @SerializedName("es")
    ES,
    @SerializedName("it")
    IT,
    @SerializedName("nl")
    NL,
    @SerializedName("pt")
    PT;

    /**
     * Entries list built once from values() when the class loads.
     */
    private static final EnumEntries $ENTRIES;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
