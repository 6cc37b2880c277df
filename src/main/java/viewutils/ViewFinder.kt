/*
 * Searches the tree under root but never matches root itself; findChildView casts the match to the
 * caller's type.
 */
package viewutils

import android.view.View
import android.view.ViewGroup

// Finds a view by id below a view, as view bindings do; null when it is missing.
object ViewFinder {
    fun findChildViewById(id: Int, root: View): View? {
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (child.id == id) return child
        }
        // The search descends, child by child, only after no direct child matches. So a direct
        // child wins over a deeper view with the same id in an earlier sibling.
        for (i in 0 until root.childCount) {
            findChildViewById(id, root.getChildAt(i))?.let { return it }
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findChildView(id: Int, root: View): T? = findChildViewById(id, root) as T?
}
