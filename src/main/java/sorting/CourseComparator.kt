/*
 * kind picks the sort key, and every kind except 9 sorts by title.
 */
package sorting

import model.CourseItem

// Orders courses by deadline, the nearest first (kind 9), or by title (kind 10).
class CourseComparator(val kind: Int) : Comparator<CourseItem> {
    override fun compare(a: CourseItem, b: CourseItem): Int = when (kind) {
        // A missing deadline counts as Long.MAX_VALUE, so deadlines 5, null and 3 sort as 3, 5,
        // null.
        9 -> compareValues(a.deadline ?: Long.MAX_VALUE, b.deadline ?: Long.MAX_VALUE)
        else -> a.title.compareTo(b.title, ignoreCase = true)
    }
}
