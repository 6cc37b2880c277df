/*
 * Turns the error payload of a Resource into text for the user and can show that text as a toast.
 * resourceError calls extractResourceErrorMessage, which checks the payload type from top to
 * bottom so that the first matching branch wins. An empty result shows nothing.
 */
package com.qualavia.em.utils

import com.google.gson.JsonParseException
import android.content.Context
import androidx.annotation.Keep
import com.qualavia.em.R
import com.qualavia.em.data.model.shared.Resource
import com.qualavia.libraries.network.exceptions.NetworkException
import com.qualavia.libraries.network.exceptions.NoInternetException
import com.qualavia.libraries.network.exceptions.ResetPasswordException
import errors.MessageException
import java.io.FileNotFoundException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import toast.ToastUtils

@Keep
class ErrorManager {

    fun resourceError(context: Context, resource: Resource<*>, timeOutFactor: Double = 0.2) {
        val errorMsg = extractResourceErrorMessage(context, resource)
        // An empty message, as for a null payload, shows no toast.
        if (errorMsg.isNotEmpty())
            ToastUtils.show(errorMsg, context, -1, timeOutFactor)
    }

    fun extractResourceErrorMessage(context: Context, resource: Resource<*>): String {
        val errorData = resource.data

        // An Int payload is read as a string resource id. Known exception types map to fixed
        // messages or carry their own text, any other Exception gets the default message, and a
        // payload that is not an exception, such as null, gives an empty string.
        return when {
            (errorData is Number && errorData is Int) -> context.getString(errorData.toInt())
            (errorData is NoInternetException) -> context.getString(R.string.exception_no_internet)
            (errorData is JsonParseException) -> context.getString(R.string.exception_default)
            (errorData is ResetPasswordException) -> errorData.error
            (errorData is NetworkException) -> {
                // Error text sent by the server comes first; otherwise the HTTP code picks the
                // message. A 404 whose body could not be parsed shows the not-found text, and a
                // missing code gives the default message.
                errorData.errorBody?.error ?: run {
                    errorData.code?.let {
                        when (it) {
                            408 -> context.getString(R.string.exception_cognito_timeout)
                            404 -> context.getString(R.string.exception_not_found)
                            else -> context.getString(R.string.exception_default)
                        }
                    } ?: context.getString(R.string.exception_default)
                }
            }

            (errorData is FileNotFoundException) ->
                context.getString(R.string.exception_not_found)

            (errorData is SocketTimeoutException) ->
                context.getString(R.string.exception_cognito_timeout)

            (errorData is UnknownHostException) ->
                context.getString(R.string.exception_default)

            (errorData is MessageException) -> {
                errorData.message ?: context.getString(R.string.exception_default)
            }

            (errorData is Exception) -> {
                errorData.printStackTrace()
                context.getString(R.string.exception_default)
            }

            else -> ""
        }
    }
}
