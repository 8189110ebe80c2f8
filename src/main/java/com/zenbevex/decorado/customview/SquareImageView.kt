/*
 * An ImageView that forces its measured height to equal its measured width.
 */
package com.zenbevex.decorado.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * **Description:**
 *  A view that resized its height to match its width.
 */
class SquareImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight
        // Only adjusts when the sides differ, e.g. 300x200 is reset to 300x300; a square result is
        // kept as measured.
        if (width != height)
            setMeasuredDimension(width, width)
    }
}
