/*
 * Base activity that inflates a layout chosen by the subclass and adds it, filling width and
 * height, into the MultiStateView found by msv_root.
 */
package com.zenbevex.nucleo.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kennyc.view.MultiStateView
import com.zenronex.jakarta.R
import com.zenbevex.nucleosnucleo.presentation.BaseActivity

abstract class MultiStateActivity : BaseActivity() {

    abstract fun getContentLayoutId(): Int

    final override fun getLayoutId(): Int {
        return 0
    }

    override fun setupContent() {
        val contentLayoutId = getContentLayoutId()
        val rootView = findViewById<MultiStateView>(R.id.msv_root)
        // Inflated with no parent, so match-parent params are passed explicitly when it is added.
        val contentLayout = LayoutInflater.from(this).inflate(contentLayoutId, null)

        val contentLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        rootView.addView(contentLayout, contentLayoutParams)
    }
}
