package com.zenbevex.decorado.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * **Description:**
 *  A view that resizes its height to match its width by overriding the onMeasure() method.
 */
class RatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val viewWidth = measuredWidth
        val viewHeight = measuredHeight
        // The measured height is replaced by the measured width, e.g. 300x120 becomes 300x300,
        // even past the parent's height limit.
        setMeasuredDimension(viewWidth, viewWidth)
    }
}
