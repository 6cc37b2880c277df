/*
 * Mutable holder for one access mode nested in business unit and session payloads; fields bind to
 * same-named JSON keys, and boxed types leave absent keys as null.
 */
package com.qualavia.libraries.network.models.user;

import androidx.annotation.Keep;

@Keep
public final class AccessModelNetworkModel {
    private Boolean current;
    private Integer id;
    private String name;

    public final Boolean getCurrent() {
        return current;
    }

    public final Integer getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final void setCurrent(Boolean current) {
        this.current = current;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
