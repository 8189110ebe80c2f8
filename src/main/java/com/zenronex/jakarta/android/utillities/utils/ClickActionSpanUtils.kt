/*
 * A clickable text span that runs the given action when tapped and draws its text with an optional
 * underline and color.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.zenbevex.utils.exts.isNotNull

class ClickActionSpanUtils(
    @ColorRes private val textColor: Int?,
    private val underlined: Boolean,
    private val context: Context,
    private val action: () -> Unit
) : ClickableSpan() {

    override fun onClick(view: View) {
        view.cancelPendingInputEvents()
        action.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.apply {
            isUnderlineText = underlined
            // A null textColor keeps the color set by the base updateDrawState; otherwise the
            // resource is resolved through context on every draw.
            if (textColor.isNotNull()) {
                color = ContextCompat.getColor(context, textColor!!)
            }
        }
    }
}
