/*
 * An image view that measures itself to a fixed aspect ratio, read from styled attributes with a
 * default of 16:9.
 */
package com.zenronex.jakarta.android.utillities.customview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zenronex.jakarta.R

class AspectRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): AppCompatImageView(
    context, attrs
) {

    var ratioWidth: Int = 16
    var ratioHeight: Int = 9

    init {
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView)
        // Index 1 holds the width ratio, index 0 the height ratio.
        ratioWidth = a.getInt(1, 16)
        ratioHeight = a.getInt(0, 9)
        a.recycle()

        invalidate()
    }

    /**
     * Only the width spec is used, and the height is derived from it by integer division, so a
     * width of 320 at 16:9 gives 180 and a width of 100 gives 56.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = width * ratioHeight / ratioWidth
        setMeasuredDimension(width, height)
    }

}
