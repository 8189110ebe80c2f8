package com.zenbevex.nucleo.presentation.viewbinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base bottom sheet of the in-house library. The sheet takes its theme from themeResId, inflates
 * its binding in onCreateView and, once the view exists, runs readArguments, initView, initAction,
 * initObserver and initProcess in that order. show(manager) uses getTagName() as the tag.
 */
abstract class NucleoBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    /**
     * The binding returned by inflateBinding; set again each time the view is created.
     */
    lateinit var binding: VB
        /**
         * Set only in onCreateView; reading it before the first view exists throws
         * UninitializedPropertyAccessException.
         */
        private set

    abstract val themeResId: Int

    abstract fun getTagName(): String

    abstract fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): VB

    /**
     * Read when the dialog is created, so themeResId must be ready before onCreateDialog.
     */
    override fun getTheme(): Int = themeResId

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // false: the fragment manager attaches the returned root to the container itself.
        binding = inflateBinding(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read first so that the later steps can use them.
        readArguments()
        initView()
        initAction()
        initObserver()
        initProcess()
    }

    open fun readArguments() {}

    open fun initView() {}

    open fun initAction() {}

    open fun initObserver() {}

    open fun initProcess() {}

    fun show(manager: FragmentManager) {
        show(manager, getTagName())
    }
}
