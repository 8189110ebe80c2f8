/*
 * Displays one onboarding page. newInstance stores the item in the fragment's arguments,
 * readArguments reads it back into onboardItem, and initViews fills the image, title and
 * description from its resource IDs.
 */
package com.zenronex.jakarta.android.feature.splash.presentation.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.FragmentOnboardBinding
import com.zenronex.jakarta.android.feature.splash.presentation.model.OnboardItem
import com.zenronex.jakarta.android.utillities.utils.getParcelableCompat
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoFragment

class OnboardFragment : NucleoFragment() {
    /**
     * Stays null if the argument is missing, and then initViews leaves the views as the layout
     * defines them.
     */
    private var onboardItem: OnboardItem? = null

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): ViewBinding {
        // Passes through the container and attach flag that the base class supplies.
        return FragmentOnboardBinding.inflate(layoutInflater, container, attachToRoot)
    }


    override fun readArguments() {
        // The key must match the one used in newInstance, or the item reads as null.
        onboardItem = arguments?.getParcelableCompat("key_onboard", OnboardItem::class.java)
    }

    override fun initAction() {}
    override fun initViews() {
        (binding as FragmentOnboardBinding).run {
            onboardItem?.run {
                imgOnboard.setImageResource(imageResourceId)
                tvTitle.text = getString(titleResourceId)
                tvDescription.text = getString(descriptionResourceId)
            }
        }
    }

    companion object {
        fun newInstance(onboardItem: OnboardItem): OnboardFragment {
            return OnboardFragment().apply {
                arguments = Bundle().apply {
                    // Stored as a Parcelable so the item is kept in the fragment's arguments.
                    putParcelable("key_onboard", onboardItem)
                }
            }
        }
    }
}
