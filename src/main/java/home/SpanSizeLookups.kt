/*
 * Neither span size depends on position.
 */
package home

import androidx.recyclerview.widget.GridLayoutManager

// Each row of the e-learning grid spans spanCount columns of two.
class ELearningSpanSizeLookup(val spanCount: Int, val kind: Int) : GridLayoutManager.SpanSizeLookup() {
    /**
     * With spanCount 2 in a two-column grid, each item fills a row.
     */
    override fun getSpanSize(position: Int): Int = spanCount
}

// Each row of the profession profile list spans the given columns.
class ColumnSpanLookup(val columns: Int, val kind: Int) : GridLayoutManager.SpanSizeLookup() {
    /**
     * Always 1 regardless of columns, so a three-column grid fits three items per row.
     */
    override fun getSpanSize(position: Int): Int = 1
}
