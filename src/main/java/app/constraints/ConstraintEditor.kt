/*
 * cloneFrom copies the layout's current child constraints into this set, so they can be edited and
 * applied back.
 */
package app.constraints

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

// A ConstraintSet that starts from a layout's own constraints.
class ConstraintEditor : ConstraintSet() {
    fun cloneFrom(layout: ConstraintLayout) = clone(layout)
}
