/*
 * Pairs a result value with a load status. The companion builds instances for each status, and
 * responseState turns the status into a ResponseState.
 */
package com.qualavia.em.data.model.shared

import androidx.annotation.Keep

@Keep
data class Resource<out T>(val status: Status, val data: T) {

    @Keep
    enum class Status {
        SUCCESS,
        ERROR,
        LOADING,
        IDLE
    }

    /**
     * Returns null only for IDLE, so callers must handle a null state.
     */
    val responseState: ResponseState?
        get() = when (status) {
            Status.LOADING -> ResponseState.LOADING
            Status.SUCCESS -> ResponseState.SUCCESS
            Status.ERROR -> ResponseState.ERROR
            Status.IDLE -> null
        }

    // The factories of ResourceFactory, typed for Kotlin callers.
    @Suppress("UNCHECKED_CAST")
    companion object {
        fun <T> createSuccess(data: T): Resource<T> = ResourceFactory.createSuccess(data) as Resource<T>
        fun <T> success(data: T): Resource<T> = createSuccess(data)
        /**
         * data is cast to T without a check, so a non-null data must already be a T.
         */
        fun <T> createLoading(data: Any? = null): Resource<T> = Resource(Status.LOADING, data as T)
        fun loading(data: Any? = null): Resource<Nothing?> = createLoading(data)
        fun <T> createIdle(): Resource<T> = ResourceFactory.createIdle() as Resource<T>
        fun <T> createError(data: T): Resource<T> = Resource(Status.ERROR, data)
        /**
         * Passing nothing gives an ERROR resource whose data is null, even when T is non-null.
         */
        fun <T> error(data: T? = null): Resource<T> = createError(data as T)
    }
}
