/*
 * Number pad view: it inflates its key layout into itself and maps each key's click to one
 * KeyboardType value, passed to a single callback the caller sets. Clicks that arrive before a
 * callback is set are dropped by the safe call.
 */
package com.zenronex.jakarta.android.library.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zenronex.jakarta.android.databinding.LayoutMrtjKeyboardBinding
import com.zenronex.jakarta.android.utillities.enums.KeyboardType
import com.zenbevex.utils.exts.onClick

class MrtJKeyboard(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {
    /**
     * Holds one callback; each new set replaces the previous one.
     */
    private var keyboardTypedListener: ((type: KeyboardType) -> Unit)? = null

    /**
     * Lazy, but first read in init below, so inflation into this layout happens during
     * construction.
     */
    private val binding by lazy {
        LayoutMrtjKeyboardBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        // Tapping btnOne, for example, delivers KeyboardType.ONE. The triple-zero and delete keys
        // send their own values rather than digits, so the caller decides what they mean.
        binding.btnOne.onClick { keyboardTypedListener?.invoke(KeyboardType.ONE) }
        binding.btnTwo.onClick { keyboardTypedListener?.invoke(KeyboardType.TWO) }
        binding.btnThree.onClick { keyboardTypedListener?.invoke(KeyboardType.THREE) }
        binding.btnFour.onClick { keyboardTypedListener?.invoke(KeyboardType.FOUR) }
        binding.btnFive.onClick { keyboardTypedListener?.invoke(KeyboardType.FIVE) }
        binding.btnSix.onClick { keyboardTypedListener?.invoke(KeyboardType.SIX) }
        binding.btnSeven.onClick { keyboardTypedListener?.invoke(KeyboardType.SEVEN) }
        binding.btnEight.onClick { keyboardTypedListener?.invoke(KeyboardType.EIGHT) }
        binding.btnNine.onClick { keyboardTypedListener?.invoke(KeyboardType.NINE) }
        binding.btnZero.onClick { keyboardTypedListener?.invoke(KeyboardType.ZERO) }
        binding.btnTripleZero.onClick { keyboardTypedListener?.invoke(KeyboardType.TRIPLE_ZERO) }
        binding.btnDelete.onClick { keyboardTypedListener?.invoke(KeyboardType.DELETE) }
    }

    //region public things
    fun setOnKeyboardTyped(onKeyboardTyped: (type: KeyboardType) -> Unit) {
        // The parameter is non-null, so once set the listener can be replaced but not cleared.
        keyboardTypedListener = onKeyboardTyped
    }
    //endregion
}
