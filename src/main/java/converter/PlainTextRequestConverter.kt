/*
 * Turns any value into a UTF-8 plain-text request body for Retrofit by sending its string form.
 */
package converter

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter

object PlainTextRequestConverter : Converter<Any, RequestBody> {

    val MEDIA_TYPE: MediaType = "text/plain; charset=UTF-8".toMediaType()

    override fun convert(value: Any?): RequestBody {
        // A null value becomes the four-character text "null" rather than an empty body.
        val str = value.toString()
        return str.toRequestBody(MEDIA_TYPE)
    }
}
