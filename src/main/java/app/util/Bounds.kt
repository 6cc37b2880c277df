package app.util

/**
 * A class that represents the bounds of a box, defined by its [left], [right], [bottom] and [top]
 * edges.
 */
internal class Bounds private constructor(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
) {
    /**
     * Values are copied out of the Rect, so later changes to the Rect do not affect this instance.
     */
    constructor(bounds: android.graphics.Rect) : this(bounds.left, bounds.top, bounds.right, bounds.bottom)

    /**
     * Returns a platform [android.graphics.Rect] instance.
     */
    fun toRect() = android.graphics.Rect(left, top, right, bottom)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass instance is never equal to a Bounds.
        if (other == null || Bounds::class.java != other.javaClass) return false
        other as Bounds
        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        if (bottom != other.bottom) return false
        return true
    }

    /**
     * Equal bounds give equal hashes, because all four fields feed the 31-multiplier chain.
     */
    override fun hashCode(): Int {
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        return Bounds::class.java.simpleName +
                " { [$left,$top,$right,$bottom] }"
    }
}
