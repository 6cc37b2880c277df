package com.qualavia.em.data.model.shared

import androidx.annotation.Keep

/**
 * Status and data are independent. Nothing here ties data to SUCCESS.
 */
@Keep
data class Resource<out T>(val status: Status, val data: T) {

    @Keep
    enum class Status {
        SUCCESS,
        ERROR,
        LOADING,
        IDLE
    }

    companion object {
    }
}
