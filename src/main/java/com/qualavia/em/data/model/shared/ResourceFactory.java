/*
 * Static helpers that build a Resource for each status, pairing Resource.Status with its payload:
 * error data, a loading RequestType, success data, or nothing for idle.
 */
package com.qualavia.em.data.model.shared;

import app.businessunit.RequestType;

import java.io.Serializable;

public final class ResourceFactory {

    public static Resource createError(Serializable data) {
        return new Resource<>(Resource.Status.ERROR, data);
    }

    public static Resource createIdle() {
        return new Resource<>(Resource.Status.IDLE, null);
    }

    public static Resource createLoading(RequestType requestType) {
        return new Resource<>(Resource.Status.LOADING, requestType);
    }

    /**
     * Gives the same result as createLoading under a shorter name.
     */
    public static Resource loading(RequestType requestType) {
        return createLoading(requestType);
    }

    public static Resource createSuccess(Object data) {
        return new Resource<>(Resource.Status.SUCCESS, data);
    }
}
