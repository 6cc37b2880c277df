/*
 * Returns the running application object, and throws a NullPointerException when no instance has
 * been set.
 */
package app.session

import com.qualavia.em.application.EmApplication

// The running app's network session: whether a test user signed in, and the test server's URL.
object UserSession {
    fun current(): EmApplication = EmApplication.instance!!
}
