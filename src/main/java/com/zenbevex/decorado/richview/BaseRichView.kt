package com.zenbevex.decorado.richview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class BaseRichView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The layout inflated into this view on construction; each subclass supplies it and reads
     * its child views afterwards, in its own init.
     */
    abstract val layout: Int

    init {
        inflate(context, layout, this)
    }
}
