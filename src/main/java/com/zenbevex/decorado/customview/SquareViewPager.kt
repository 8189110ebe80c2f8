package com.zenbevex.decorado.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import androidx.viewpager.widget.ViewPager

class SquareViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight
        // Height is forced to the width, e.g. 720x500 becomes 720x720; pages are measured again
        // at the square size.
        if (width != height) {
            val squareSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            super.onMeasure(squareSpec, squareSpec)
            setMeasuredDimension(width, width)
        }
    }

}
