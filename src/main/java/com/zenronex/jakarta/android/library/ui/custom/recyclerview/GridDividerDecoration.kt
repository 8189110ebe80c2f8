package com.zenronex.jakarta.android.library.ui.custom.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.android.utillities.ext.dpToPx

/**
 * Spacing of a grid of spanCount columns, in dp: horizontalDp between columns and verticalDp
 * between rows; with includeEdge the same space also runs along the grid's outer edges.
 */
class GridDividerDecoration(
    private val spanCount: Int,
    private val horizontalDp: Int,
    private val verticalDp: Int,
    private val includeEdge: Boolean,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        val horizontal = horizontalDp.dpToPx
        val vertical = verticalDp.dpToPx
        if (includeEdge) {
            // Example: 3 columns, 30 px. Columns 0, 1 and 2 get left/right 30/10, 20/20 and 10/30,
            // so each inner gap is 10 + 20 = 30.
            outRect.left = horizontal - column * horizontal / spanCount
            outRect.right = (column + 1) * horizontal / spanCount
            if (position < spanCount) outRect.top = vertical
            outRect.bottom = vertical
        } else {
            // Example: 3 columns, 30 px. Columns 0, 1 and 2 get left/right 0/20, 10/10 and 20/0,
            // so the outer edges stay flush.
            outRect.left = column * horizontal / spanCount
            outRect.right = horizontal - (column + 1) * horizontal / spanCount
            if (position >= spanCount) outRect.top = vertical
        }
    }
}
