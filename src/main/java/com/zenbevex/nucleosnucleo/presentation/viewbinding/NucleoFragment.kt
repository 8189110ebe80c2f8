package com.zenbevex.nucleosnucleo.presentation.viewbinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Base fragment of the in-house library. onCreateView inflates the binding; onViewCreated reads the
 * arguments and then runs the view, action and observer hooks. Every hook but inflateBinding is a
 * no-op.
 */
abstract class NucleoFragment : Fragment() {

    /**
     * The binding returned by inflateBinding; set again each time the view is created.
     */
    lateinit var binding: ViewBinding
        /**
         * Readable only after onCreateView; it keeps the last view's binding after that view is
         * gone.
         */
        private set

    /** The host activity when it is a NucleoActivity, else null. */
    val nucleoActivity: NucleoActivity?
        get() = activity as? NucleoActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false here; the fragment manager attaches the root to container.
        binding = inflateBinding(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every new view, so arguments are read again after the view is recreated.
        readArguments()
        initViews()
        initAction()
        initObservers()
    }

    abstract fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): ViewBinding

    open fun readArguments() {}

    open fun initViews() {}

    open fun initAction() {}

    open fun initObservers() {}

    /** Hides the host activity's loading dialog. */
    fun hideLoading() {
        // Does nothing when detached or hosted by another activity type.
        nucleoActivity?.hideLoading()
    }
}
