/*
 * A LinearLayout that, when inflated from XML with attributes, reads its styleable key and value
 * text, colors and sizes in setAttributes, with both sizes defaulting to the text_size_12sp
 * dimension. Callers reach the two text slots through nullable getters, and set text or color by
 * resource through the setters. The color setters resolve a ColorStateList from the given resource
 * id.
 */
package com.zenbevex.decorado.customview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import com.zenronex.jakarta.R

class HorizontalKeyValueTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // The key and value text views are never created, so both stay null
    private var keyTextView: AppCompatTextView? = null
    private var valueTextView: AppCompatTextView? = null

    init {
        // Skipped when the view is built from code with no AttributeSet, so no styled attributes
        // are read then.
        attrs?.let { setAttributes(it) }
    }

    fun getKeyTextView() = keyTextView
    fun getValueTextView() = valueTextView

    fun setKeyText(text: String) {
    }

    fun setValueText(text: String) {
    }

    // The color is resolved but not applied, as there is no text view to apply it to
    fun setKeyTextColor(@ColorRes textColorResId: Int) {
        // resources.getColor throws Resources.NotFoundException for an id that does not exist.
        ColorStateList.valueOf(resources.getColor(textColorResId))
    }

    fun setValueTextColor(@ColorRes textColorResId: Int) {
        ColorStateList.valueOf(resources.getColor(textColorResId))
    }

    // Attributes are read but not applied
    private fun setAttributes(attrs: AttributeSet) {
        // The TypedArray is recycled in finally, so it goes back to the pool even if a read
        // throws; no read may follow recycle.
        context.obtainStyledAttributes(attrs, R.styleable.HorizontalKeyValueTextView).apply {
            try {
                getString(R.styleable.HorizontalKeyValueTextView_textKey)
                getString(R.styleable.HorizontalKeyValueTextView_textValue)
                getColorStateList(R.styleable.HorizontalKeyValueTextView_textKeyColor)
                getColorStateList(R.styleable.HorizontalKeyValueTextView_textValueColor)
                getDimension(
                    R.styleable.HorizontalKeyValueTextView_textKeySize,
                    this@HorizontalKeyValueTextView.resources.getDimension(R.dimen.text_size_12sp)
                )
                getDimension(
                    R.styleable.HorizontalKeyValueTextView_textValueSize,
                    this@HorizontalKeyValueTextView.resources.getDimension(R.dimen.text_size_12sp)
                )
            } finally {
                recycle()
            }
        }
    }
}
