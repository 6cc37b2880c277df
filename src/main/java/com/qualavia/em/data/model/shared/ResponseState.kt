/*
 * Lists the request states and lets any value report one; non-Resource values, including null,
 * give null.
 */
package com.qualavia.em.data.model.shared

// The state of a request as the screens show it; an idle resource has none.
enum class ResponseState {
    LOADING,
    SUCCESS,
    ERROR
}

// The state of any value a screen observes: only a resource has one.
val Any?.responseState: ResponseState? get() = (this as? Resource<*>)?.responseState
