package com.zenronex.jakarta.android.library.ui.custom.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.android.utillities.ext.dpToPx

/**
 * Spacing of a horizontal list, in dp: spacingDp between two items, edgeDp before the first item
 * and after the last one.
 */
class LinearHorizontalDividerDecoration(
    private val spacingDp: Int,
    private val edgeDp: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Example: 3 items, spacing 8, edge 16. The first item gets 16 on the left, the others 8,
        // and only the last gets a right offset, also 16.
        outRect.left = if (position == 0) edgeDp.dpToPx else spacingDp.dpToPx
        outRect.right = if (position == state.itemCount - 1) edgeDp.dpToPx else 0
    }
}
