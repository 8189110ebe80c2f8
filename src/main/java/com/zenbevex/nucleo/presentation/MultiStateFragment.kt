/*
 * Base fragment built on a shared layout that holds a MultiStateView. onCreateView always inflates
 * that layout. setupMultiState puts the subclass content layout into the msv_content frame, then
 * registers loading, empty and error views on msv_root. Each of these three hooks may return zero
 * or a negative id to fall back to a default layout.
 */
package com.zenbevex.nucleo.presentation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kennyc.view.MultiStateView
import com.zenronex.jakarta.R
import com.zenbevex.nucleosnucleo.presentation.BaseFragment

abstract class MultiStateFragment : BaseFragment() {
    abstract fun getLoadingLayoutId(): Int
    abstract fun getEmptyLayoutId(): Int
    abstract fun getErrorLayoutId(): Int

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.multistate_layout, container, false)
    }

    @SuppressLint("InflateParams")
    final override fun setupMultiState() {
        val layoutId = getLayoutId()
        // Inflated without a parent, so addView gives it the frame's default params, which fill
        // both dimensions.
        val contentLayout = layoutInflater.inflate(layoutId, null)

        // requireView throws IllegalStateException if no view exists yet or it has been destroyed.
        requireView()
            .findViewById<FrameLayout>(R.id.msv_content)
            .addView(contentLayout)

        view!!.apply {
            val loadingLayoutId = getLoadingLayoutId()
            val loadingLayout = when {
                // For example, 0 or -1 selects default_loading_layout; any positive id is used
                // unchanged.
                loadingLayoutId <= 0 -> R.layout.default_loading_layout
                else -> loadingLayoutId
            }
            requireView().findViewById<MultiStateView>(R.id.msv_root)
                .setViewForState(loadingLayout, MultiStateView.ViewState.LOADING)
        }

        view!!.apply {
            val emptyLayoutId = getEmptyLayoutId()
            val emptyLayout = when {
                // For example, returning 0 selects default_error_layout for the EMPTY state.
                emptyLayoutId <= 0 -> R.layout.default_error_layout
                else -> emptyLayoutId
            }

            requireView().findViewById<MultiStateView>(R.id.msv_root)
                .setViewForState(emptyLayout, MultiStateView.ViewState.EMPTY)
        }

        view!!.apply {
            val errorLayoutId = getErrorLayoutId()
            val errorLayout = when {
                errorLayoutId <= 0 -> R.layout.default_error_layout
                else -> errorLayoutId
            }
            requireView().findViewById<MultiStateView>(R.id.msv_root)
                .setViewForState(errorLayout, MultiStateView.ViewState.ERROR)
        }
    }

    final override fun onDestroyView() {
        super.onDestroyView()
    }
}
