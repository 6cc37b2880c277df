/*
 * Lists the supported languages, each carrying a label written in that language, with EnumEntries
 * access and the shared LanguageMapper.
 */
package com.qualavia.em.data.model.user;

import app.mapping.LanguageMapper;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

@Keep
public enum Language {

    EN("English"),
    FR("Français"),
    ES("Español"),
    IT("Italiano"),
    NL("Nederlands"),
    PT("Português");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    // _01_FIELD_
    private final String label;

    // _02_CONSTRUCTOR_

    Language(String label) {
        this.label = label;
    }

    // _04_BOILER_PLATE_
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * Refers to LanguageMapper.INSTANCE rather than a new mapper; User.mergeProfile calls
     * LanguageMapper.toLanguage to choose a constant.
     */
    public static final LanguageMapper Companion = LanguageMapper.INSTANCE;

}
