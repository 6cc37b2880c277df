/*
 * Wraps a Retrofit HttpException and keeps its HTTP code and the server error text parsed from the
 * response body.
 */
package com.qualavia.libraries.network.exceptions

import androidx.annotation.Keep
import com.google.gson.Gson
import retrofit2.HttpException

@Keep
class NetworkException(
    httpException: HttpException
) : Exception(httpException) {

    var code: Int? = httpException.code()
    var errorBody: ErrorBody? = null

    init {
        // Reading the body consumes it; a body such as {"error":"x"} gives ErrorBody("x").
        httpException.response()?.errorBody()?.string()?.let {
            try {
                errorBody = Gson().fromJson(it, ErrorBodyType().type)
            } catch (e: Exception) {
                // An unparsable body leaves errorBody null
            }
        }
    }

    @Keep
    data class ErrorBody(
        val error: String?
    )
}
