package com.zenbevex.decorado.richview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class BaseRichView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Each subclass must supply this value; the base adds nothing beyond FrameLayout.
     */
    abstract fun getLayout(): Int
}
