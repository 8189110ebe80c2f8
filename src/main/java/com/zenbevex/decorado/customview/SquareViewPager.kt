package com.zenbevex.decorado.customview

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class SquareViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight
        // Height is forced to the width, e.g. 720x500 becomes 720x720; pages were measured before
        // this change.
        if (width != height)
            setMeasuredDimension(width, width)
    }

}
