/*
 * Shows a bottom-sheet dialog with a title, a description, two buttons and an optional image,
 * built through newInstance. Text, image and color values travel in the arguments Bundle, and
 * readArguments copies them into private fields. initView then applies those fields to the bound
 * views, and initAction wires the buttons. The two click callbacks are kept only in instance
 * fields, so a sheet rebuilt from its arguments alone has null callbacks and its buttons only
 * dismiss it. initView depends on readArguments having run first; otherwise it applies the
 * empty-string and zero defaults below.
 */
package com.zenronex.jakarta.android.library.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentMessageBottomSheetDialogBinding
import com.zenronex.jakarta.android.utillities.utils.loadImage
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.nucleo.utils.ContextProvider
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.isPositive
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.orZero
import com.zenbevex.utils.exts.visible

class MessageBottomSheetDialogFragment :
    NucleoBottomSheetDialogFragment<FragmentMessageBottomSheetDialogBinding>() {

    override val themeResId: Int = R.style.MrtJBottomSheetDialogTheme

    /**
     * Uses the runtime class's simple name, so every instance of this sheet reports the same tag.
     */
    override fun getTagName(): String = this::class.java.simpleName

    /**
     * These defaults stay in effect until readArguments overwrites them from the Bundle.
     */
    private var title: String = ""
    private var description: String = ""
    private var positiveButtonText: String = ""
    private var negativeButtonText: String = ""
    private var imageUrl: String = ""
    /**
     * Color fields hold resolved ARGB ints rather than resource ids; 0 is fully transparent when
     * applied.
     */
    private var positiveButtonColor: Int = 0
    private var negativeButtonColor: Int = 0
    private var positiveButtonTextColor: Int = 0
    private var negativeButtonTextColor: Int = 0

    /**
     * A value of 0 here means no drawable and no explicit size, as checked in initView.
     */
    private var imageRes: Int = 0
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    /**
     * Callbacks live in each sheet, not in the arguments Bundle, so they are not restored with the
     * arguments when the fragment is recreated.
     */
    private var positiveCallback: (() -> Unit)? = null
    private var negativeCallback: (() -> Unit)? = null

    companion object {

        /**
         * Only the positive and negative callbacks are set as fields, and all other values go into
         * the Bundle. Default negative colors are resolved through ContextProvider when this call
         * is made, not when the sheet is shown.
         */
        @JvmStatic
        fun newInstance(
            title: String,
            description: String,
            textPositiveButton: String,
            textNegativeButton: String,
            img: String = "",
            imageRes: Int = 0,
            imageWidth: Int = 0,
            imageHeight: Int = 0,
            positiveCallback: (() -> Unit)?,
            negativeCallback: (() -> Unit)?,
            negativeButtonColor: Int = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorPrimaryLight),
            negativeButtonTextColor: Int = ContextCompat.getColor(ContextProvider.getContext(), R.color.colorPrimary)
        ): MessageBottomSheetDialogFragment {
            return MessageBottomSheetDialogFragment().apply {
                this.positiveCallback = positiveCallback
                this.negativeCallback = negativeCallback
                arguments = Bundle().apply {
                    putString(
                        "key_message_bottom_sheet_title",
                        title
                    )
                    putString(
                        "key_message_bottom_sheet_description",
                        description
                    )
                    putString(
                        "key_message_bottom_sheet_positive_button",
                        textPositiveButton
                    )
                    putString(
                        "key_message_bottom_sheet_negative_button",
                        textNegativeButton
                    )
                    putString(
                        "key_message_bottom_sheet_image",
                        img
                    )
                    putInt(
                        "key_message_bottom_sheet_image_res",
                        imageRes
                    )
                    putInt(
                        "key_message_bottom_sheet_image_width",
                        imageWidth
                    )
                    putInt(
                        "key_message_bottom_sheet_image_height",
                        imageHeight
                    )
                    // The positive button colors take no parameter and are always colorPrimary
                    // background with colorWhite text.
                    putInt(
                        "key_message_bottom_sheet_positive_button_color",
                        ContextCompat.getColor(ContextProvider.getContext(), R.color.colorPrimary)
                    )
                    putInt(
                        "key_message_bottom_sheet_positive_button_text_color",
                        ContextCompat.getColor(ContextProvider.getContext(), R.color.colorWhite)
                    )
                    putInt(
                        "key_message_bottom_sheet_negative_button_color",
                        negativeButtonColor
                    )
                    putInt(
                        "key_message_bottom_sheet_negative_button_text_color",
                        negativeButtonTextColor
                    )
                }
            }
        }
    }

    /**
     * Copies each Bundle entry into its field. If arguments is null, every field keeps its empty
     * or zero default.
     */
    override fun readArguments() {
        arguments?.apply {
            // The two-argument getString returns "" when the key is absent, so the text fields are
            // never null.
            title = getString("key_message_bottom_sheet_title", "")
            description = getString(
                "key_message_bottom_sheet_description",
                ""
            )
            positiveButtonText = getString(
                "key_message_bottom_sheet_positive_button",
                ""
            )
            negativeButtonText = getString(
                "key_message_bottom_sheet_negative_button",
                ""
            )
            imageUrl = getString("key_message_bottom_sheet_image", "")
            // A missing key reads as 0, which initView treats as "no resource" and "no size".
            imageRes = getInt("key_message_bottom_sheet_image_res").orZero()
            imageWidth = getInt("key_message_bottom_sheet_image_width").orZero()
            imageHeight = getInt("key_message_bottom_sheet_image_height").orZero()
            // A missing color key yields 0, which initView applies as a transparent background or
            // text color.
            positiveButtonColor = getInt(
                "key_message_bottom_sheet_positive_button_color",
                0
            ).orZero()
            positiveButtonTextColor = getInt(
                "key_message_bottom_sheet_positive_button_text_color",
                0
            ).orZero()
            negativeButtonColor = getInt(
                "key_message_bottom_sheet_negative_button_color",
                0
            ).orZero()
            negativeButtonTextColor = getInt(
                "key_message_bottom_sheet_negative_button_text_color",
                0
            ).orZero()
        }
    }

    /**
     * Fills texts and colors unconditionally, then decides on the image from imageUrl and
     * imageRes.
     */
    override fun initView() {
        binding?.apply {
            tvTitle.text = title
            tvDescription.text = description
            btnPositive.text = positiveButtonText
            btnNegative.text = negativeButtonText

            btnPositive.setBackgroundColor(positiveButtonColor)
            btnPositive.setTextColor(positiveButtonTextColor)

            btnNegative.setBackgroundColor(negativeButtonColor)
            btnNegative.setTextColor(negativeButtonTextColor)

            // The image is only shown when a URL or a drawable resource was given
            if (imageUrl == "" && imageRes == 0) {
                imgDialog.gone()
            } else {
                imgDialog.visible()
                // When both a URL and a resource are given, both branches run: loadImage is called
                // first with ic_default as its placeholder, then setImageResource.
                if (imageUrl.isNotEmpty()) {
                    imgDialog.loadImage(requireActivity(), imageUrl, R.drawable.ic_default)
                }
                if (imageRes.isPositive()) {
                    imgDialog.setImageResource(imageRes)
                }
                // Size is applied only when both values are positive. For example, width 120 with
                // height 0 leaves the layout's own size unchanged.
                if (imageWidth.isPositive() && imageHeight.isPositive()) {
                    imgDialog.layoutParams?.let {
                        it.width = imageWidth
                        // Reassigning layoutParams, instead of only mutating them, makes the view
                        // request a new layout with the changed width.
                        imgDialog.layoutParams = it
                    }
                    imgDialog.layoutParams?.let {
                        it.height = imageHeight
                        imgDialog.layoutParams = it
                    }
                }
            }
        }


    }

    /**
     * binding is nullable, so no listeners are attached if it is null when this runs.
     */
    override fun initAction() {
        binding?.apply {
            btnPositive.onClick {
                // The callback runs before dismiss, and a null callback is skipped, so the button
                // still closes the sheet.
                positiveCallback?.invoke()
                dismiss()
            }

            btnNegative.onClick {
                negativeCallback?.invoke()
                dismiss()
            }
        }

    }

    /**
     * The attachToRoot parameter is ignored; the binding is always inflated unattached, leaving
     * the parent to add the view.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentMessageBottomSheetDialogBinding {
        return FragmentMessageBottomSheetDialogBinding.inflate(inflater, container, false)
    }
}
