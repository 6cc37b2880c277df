/*
 * Kind 1 swaps the arguments; any other kind keeps their order.
 */
package ordering

// Orders by the given comparator, reversed when kind is 1.
class ComposedComparator<T>(val comparator: Comparator<T>, val kind: Int) : Comparator<T> {
    override fun compare(a: T, b: T): Int = if (kind == 1) comparator.compare(b, a) else comparator.compare(a, b)
}
