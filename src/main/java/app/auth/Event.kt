/*
 * The first call to getContentIfNotHandled returns the value; every later call returns null.
 */
package app.auth

// A value that is acted on once, such as a navigation, even when its observer attaches again.
class Event<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
