/*
 * Subclasses supply only a layout id. The view gets the container's layout params without being
 * attached, and setupMultiState runs once children can be found.
 */
package com.zenbevex.nucleosnucleo.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Layout-id based base fragment: inflates getLayoutId() and, once the view exists, runs
 * setupMultiState.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Unlike BaseActivity, there is no fallback for 0.
     */
    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMultiState()
    }

    open fun setupMultiState() {}
}
