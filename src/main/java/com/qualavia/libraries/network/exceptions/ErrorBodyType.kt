/*
 * Captures the ErrorBody type so Gson can deserialize it.
 */
package com.qualavia.libraries.network.exceptions

import com.google.gson.reflect.TypeToken

class ErrorBodyType : TypeToken<NetworkException.ErrorBody>()
