package com.example.appsalon

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Equal gaps around and between the cells of a staggered grid. The column comes from the layout's
 * span index (a staggered grid does not place items by position modulo span); a full-span row, such
 * as the loading footer, takes the gap on both sides.
 */
class StaggeredGridSpacingDecoration(
    private val spanCount: Int,
    private val gapPx: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Views without staggered grid params get no offsets.
        val lp = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        // Kept at least 1 to avoid dividing by zero.
        val spans = spanCount.coerceAtLeast(1)
        if (lp.isFullSpan) {
            outRect.set(gapPx, 0, gapPx, gapPx)
            return
        }
        // For example, with 2 spans and a 16 px gap, column 0 gets left 16 and right 8, and column
        // 1 gets left 8 and right 16; both give up 24 px.
        val column = lp.spanIndex.coerceIn(0, spans - 1)
        // Each column gives up the same share of the gaps, so all cells keep the same width.
        outRect.left = gapPx - column * gapPx / spans
        outRect.right = (column + 1) * gapPx / spans
        // The first items fill the first row, one per column, and take the top edge gap.
        outRect.top = if (parent.getChildAdapterPosition(view) in 0 until spans) gapPx else 0
        // Only the first row has a top gap, so each gap between rows comes from the bottom of the
        // row above.
        outRect.bottom = gapPx
    }
}
