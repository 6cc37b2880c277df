/*
 * Resolves api on each read. An ApiHolder gives its apiService; any other target is cast to
 * ApiService, so a null target, as from the no-argument constructor, throws.
 */
package lottie

import app.api.ApiHolder
import service.ApiService

// A data source over the REST service, given directly (kind 1) or in an ApiHolder (kind 12).
class Database(val target: Any?, val kind: Int) {
    constructor() : this(null, 0)

    val api: ApiService
        get() = when (val service = target) {
            is ApiHolder -> service.apiService
            else -> service as ApiService
        }
}
