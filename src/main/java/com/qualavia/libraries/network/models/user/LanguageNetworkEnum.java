package com.qualavia.libraries.network.models.user;

import Z5.a_2;

import a5.b_2;

import androidx.annotation.Keep;

import com.google.android.gms.internal.measurement.B1_2;

/**
 * Adding, removing or reordering constants changes ordinals and the order held in $ENTRIES.
 */
@Keep
public enum LanguageNetworkEnum {
    @b_2("en")
    EN,
    @b_2("fr")
    FR,
    @b_2("es")
    ES,
    @b_2("it")
    IT,
    @b_2("nl")
    NL,
    @b_2("pt")
    PT;

    private static final a_2 $ENTRIES;

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    static {
        $ENTRIES = B1_2.d(values());
    }
}
