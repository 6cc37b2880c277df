/*
 * Gives the application instance. Calling it before the instance is stored throws
 * IllegalStateException.
 */
package app.prefs

import com.qualavia.em.application.EmApplication

object PreferenceHelper {
    // The application binding: the instance that EmApplication.onCreate stores.
    @JvmStatic
    fun provide(): EmApplication = checkNotNull(EmApplication.instance) { "EmApplication is not created yet" }
}
