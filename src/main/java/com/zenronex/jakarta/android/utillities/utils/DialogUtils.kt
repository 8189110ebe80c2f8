/*
 * Builds and shows the app's modal UI: a login-ended bottom sheet, a one-button information
 * dialog, a message dialog whose buttons depend on DialogType, and a full-screen pop-up banner
 * carousel. The dialogs are inflated through view binding and drawn on a transparent window
 * background. Most buttons dismiss the dialog before running the caller's callback. The banner
 * dialog shares one AutoSlide object among the adapter's ad callback, the scroll listener and the
 * dismiss listener. restartAutoSlide reads the snapped position and then either launches or
 * cancels the AutoSlide job.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.LayoutDialogBannerBinding
import com.zenronex.jakarta.android.databinding.LayoutInformationDialogBinding
import com.zenronex.jakarta.android.databinding.LayoutMessageDialogBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.home.presentation.home.adapter.PopUpBannerAdapter
import com.zenronex.jakarta.android.library.ui.bottomsheet.GeneralBottomSheetDialogFragment
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.DialogType
import com.zenbevex.nucleo.utils.ContextProvider
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.layoutInflater
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible
import kotlinx.coroutines.launch

/**
 * Starts the banner auto slide from the snapped position when there is something to slide,
 * otherwise stops it.
 */
fun restartAutoSlide(
    snapHelper: LinearSnapHelper,
    binding: LayoutDialogBannerBinding,
    autoSlide: AutoSlide,
    data: List<Banner>,
    isGoogleAdsFailedToLoad: Boolean
) {
    // findSnapView returns null when the layout manager has no child to snap to; currentPos is
    // then null and autoSlide.currentIndex keeps its previous value.
    val snapView = snapHelper.findSnapView(binding.rvPopUpBanner.layoutManager)
    val currentPos = snapView?.let {
        binding.rvPopUpBanner.layoutManager?.getPosition(it)
    }

    // data is the caller's list, not the one with the blank first item. If the ad failed and data
    // has 2 banners this is false; if the ad loaded and data has 1 banner it is true.
    val shouldStartAutoSlide = (isGoogleAdsFailedToLoad && data.size > 2) || (!isGoogleAdsFailedToLoad && data.isNotEmpty())

    // A null job counts as inactive, and this check keeps a second job from being launched while
    // one is still running.
    if (shouldStartAutoSlide && autoSlide.job?.isActive != true) {
        currentPos?.let {
            autoSlide.currentIndex = it
        }
        // autoSlideStart() supplies the suspend block that the new job runs inside
        // autoSlide.scope.
        autoSlide.job = autoSlide.scope.launch(block = autoSlide.autoSlideStart())
        autoSlide.job?.start()
    } else {
        // Only the job stops; the scope stays open so a later idle scroll can start it again.
        if (autoSlide.job?.isActive == true) {
            // The cancelled job stays assigned but is no longer active, so the check above lets a
            // later call launch a fresh one.
            autoSlide.job?.cancel()
        }
    }
}

/**
 * Builds a non-cancelable sheet on every call but shows it only when no fragment with this tag is
 * already in the manager, so repeated calls leave a single sheet on screen.
 */
fun FragmentActivity.showLoginSessionEndedDialog(
    onButtonClicked: () -> Unit,
) {
    val dialogLoginEnd = GeneralBottomSheetDialogFragment(
        iconRes = R.drawable.img_login_session_ended,
        title = getString(R.string.title_account_used_on_another_device),
        description = getString(R.string.message_login_session_ended),
        buttonText = getString(R.string.action_relogin),
        onActionCallback = onButtonClicked,
        cancelable = false
    )

    val fm = supportFragmentManager

    if (fm.findFragmentByTag("LOGIN_ANOTHER_DEVICE_BOTTOM_SHEET") == null) {
        dialogLoginEnd.show(fm, "LOGIN_ANOTHER_DEVICE_BOTTOM_SHEET")
    }
}

/**
 * Shows a non-cancelable dialog with one button. If action is empty, the button keeps the text set
 * in its layout. A click dismisses first and then runs actionCallback, if one was given.
 */
fun Context.showMrtJDialogInformation(
    title: String,
    message: String,
    action: String = "",
    actionCallback: (() -> Unit)? = null
) {
    val dialog = Dialog(this, R.style.ThemeDialog)
    // Window features must be requested before setContentView below, otherwise Android throws.
    dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // Back press and outside touches do not close it, so the button is the only way out.
    dialog.setCancelable(false)

    val binding = LayoutInformationDialogBinding.inflate(layoutInflater)
    dialog.setContentView(binding.root)

    binding.tvTitleDialog.text = title
    binding.tvMessageDialog.text = message

    if (action.isNotEmpty()) {
        binding.btnAction.text = action
    }

    binding.btnAction.onClick {
        dialog.dismiss()
        actionCallback?.invoke()
    }

    dialog.show()
}

/**
 * typeButtonDialog picks the button set. NEUTRAL shows one long button that only dismisses. SHORT
 * and LONG each show a positive and a negative button of that size. Any button whose text is null
 * or empty is hidden.
 */
fun Context.showMrtJDialogMessage(
    title: String,
    description: String,
    negativeText: String? = null,
    neutralText: String? = null,
    positiveText: String? = null,
    typeButtonDialog: DialogType = DialogType.SHORT,
    negativeButtonListener: (() -> Unit)? = null,
    positiveButtonListener: (() -> Unit)? = null,
    keyListener: (() -> Unit)? = null
) {
    // Colors come from ContextProvider's context rather than the receiver. colorPrimary is read
    // twice, once as the positive background and once as the negative text color.
    val colorPrimary =
        ContextCompat.getColor(ContextProvider.getContext(), R.color.colorPrimary)
    val colorPrimaryLight =
        ContextCompat.getColor(ContextProvider.getContext(), R.color.colorPrimaryLight)
    val whiteTextColor =
        ContextCompat.getColor(ContextProvider.getContext(), R.color.colorWhite)
    val primaryTextColor =
        ContextCompat.getColor(ContextProvider.getContext(), R.color.colorPrimary)

    val dialog = Dialog(this, R.style.ThemeDialog)
    dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.setCancelable(false)

    val binding = LayoutMessageDialogBinding.inflate(layoutInflater)
    dialog.setContentView(binding.root)

    // Set text for title and description
    binding.tvTitleDialog.text = title
    // A title made only of spaces counts as blank and hides the view.
    if (title.isBlank()) {
        binding.tvTitleDialog.gone()
    } else {
        binding.tvTitleDialog.visible()
    }
    binding.tvDescriptionDialog.text = description

    when (typeButtonDialog) {
        DialogType.NEUTRAL -> {
            binding.btnNegativeLong.gone()
            binding.btnPositiveLong.gone()
            binding.btnPositiveShort.gone()
            binding.btnNegativeShort.gone()

            // In this branch positiveText, negativeText and both listeners are ignored.
            if (neutralText.isNullOrEmpty()) {
                binding.btnNeutralLong.gone()
            } else {
                binding.btnNeutralLong.visible()
            }

            // action button dialog
            binding.btnNeutralLong.text = neutralText
            binding.btnNeutralLong.onClick {
                dialog.dismiss()
            }
        }
        DialogType.SHORT -> {
            binding.btnNegativeLong.gone()
            binding.btnPositiveLong.gone()

            // The listener is still attached when the button is hidden, but a gone view cannot be
            // clicked.
            if (positiveText.isNullOrEmpty()) {
                binding.btnPositiveShort.gone()
            } else {
                binding.btnPositiveShort.visible()
            }

            // action positive button dialog
            binding.btnPositiveShort.text = positiveText
            // The positive button gets a primary background with white text, while the negative
            // button uses the reverse pairing: a light primary background with primary text.
            binding.btnPositiveShort.setBackgroundColor(colorPrimary)
            binding.btnPositiveShort.setTextColor(whiteTextColor)
            binding.btnPositiveShort.onClick {
                dialog.dismiss()
                positiveButtonListener?.invoke()
            }

            if (negativeText.isNullOrEmpty()) {
                binding.btnNegativeShort.gone()
            } else {
                binding.btnNegativeShort.visible()
            }

            // action negative button dialog
            binding.btnNegativeShort.text = negativeText
            binding.btnNegativeShort.setBackgroundColor(colorPrimaryLight)
            binding.btnNegativeShort.setTextColor(primaryTextColor)
            binding.btnNegativeShort.onClick {
                dialog.dismiss()
                negativeButtonListener?.invoke()
            }
        }
        // Same rules as SHORT, applied to the Long button views while the Short ones are hidden.
        DialogType.LONG -> {
            binding.btnPositiveShort.gone()
            binding.btnNegativeShort.gone()

            if (positiveText.isNullOrEmpty()) {
                binding.btnPositiveLong.gone()
            } else {
                binding.btnPositiveLong.visible()
            }

            // action positive button dialog
            binding.btnPositiveLong.text = positiveText
            binding.btnPositiveLong.setBackgroundColor(colorPrimary)
            binding.btnPositiveLong.setTextColor(whiteTextColor)
            binding.btnPositiveLong.onClick {
                dialog.dismiss()
                positiveButtonListener?.invoke()
            }

            if (negativeText.isNullOrEmpty()) {
                binding.btnNegativeLong.gone()
            } else {
                binding.btnNegativeLong.visible()
            }

            // action negative button dialog
            binding.btnNegativeLong.text = negativeText
            binding.btnNegativeLong.setBackgroundColor(colorPrimaryLight)
            binding.btnNegativeLong.setTextColor(primaryTextColor)
            binding.btnNegativeLong.onClick {
                dialog.dismiss()
                negativeButtonListener?.invoke()
            }
        }
    }

    // Key events are handed to a DialogKeyListener built from keyListener, which may be null.
    dialog.setOnKeyListener(DialogKeyListener(keyListener))

    dialog.show()
}

/**
 * Shows a cancelable full-screen banner carousel and returns the dialog so the caller can hold or
 * close it. Tapping an item runs action with that banner and then dismisses, the reverse of the
 * other dialogs' order.
 */
fun MainActivity.showPopUpBannerDialog(
    data: List<Banner>,
    action: (Banner) -> Unit
): Dialog {
    val dialog = Dialog(this, R.style.FullDialogTheme)
    // Requested before setContentView below, as Android requires.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setCancelable(true)
    val binding =
        LayoutDialogBannerBinding.inflate(dialog.layoutInflater)
    dialog.setContentView(binding.root)

    // A blank Banner() takes index 0 ahead of the caller's banners, so positions shift by one. For
    // example, 3 banners give 4 items, and AutoSlide is sized 4.
    val mutableData = mutableListOf<Banner>()
    mutableData.add(Banner())
    mutableData.addAll(data)
    // Written by the adapter's ad callback and read by the idle-scroll handler, so later restarts
    // use the latest ad result.
    var isGoogleAdsFailedToLoad = false

    // AutoSlide gets the item count and a lambda that smooth-scrolls to the position it is given.
    val autoSlide = AutoSlide(mutableData.size) {
        binding.rvPopUpBanner.smoothScrollToPosition(it)
    }

    val snapHelper = LinearSnapHelper()
    snapHelper.attachToRecyclerView(binding.rvPopUpBanner)

    val popUpBannerAdapter = PopUpBannerAdapter(
        this,
        mutableData,
        onItemClicked = { action(it); dialog.dismiss() }
    ) { onGoogleAdsFailedToLoad ->
        isGoogleAdsFailedToLoad = onGoogleAdsFailedToLoad
        // Dismisses only when data is empty and the ad failed, since only the blank first item
        // would be left. Otherwise it shows the close button and restarts the slide with the new
        // ad result.
        if (!(data.isEmpty() && onGoogleAdsFailedToLoad)) {
            binding.btnCloseDialog.visible()
            restartAutoSlide(snapHelper, binding, autoSlide, data, onGoogleAdsFailedToLoad)
        } else {
            dialog.dismiss()
        }
    }

    // With banners present, close shows at once; with none, it waits for the ad callback above.
    if (data.isNotEmpty()) {
        binding.btnCloseDialog.visible()
    }

    binding.rvPopUpBanner.apply {
        // The layout is horizontal and not reversed. For the side padding below, a 1080px screen
        // at density 3 gives 1080/2/3 = 180 and 330/3 = 110, so (180 - 110)/2 = 35. The 14 is
        // passed as is.
        layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = popUpBannerAdapter
        // Side padding in dp: half of the screen width minus the 330dp banner, split over both sides
        addItemDecoration(
            LinearHorizontalDividerDecoration(
                14,
                ((resources.displayMetrics.widthPixels / 2 / Resources.getSystem().displayMetrics.density).toInt()
                        - (330 / Resources.getSystem().displayMetrics.density).toInt()) / 2
            )
        )
        // A drag cancels the running slide so the user's scroll takes over. Each return to idle,
        // after a drag or an auto scroll, calls restartAutoSlide if no job is active.
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        if (autoSlide.job?.isActive == true) {
                            autoSlide.job?.cancel()
                        }
                    }

                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (autoSlide.job?.isActive != true) {
                            restartAutoSlide(snapHelper, binding, autoSlide, data, isGoogleAdsFailedToLoad)
                        }
                    }
                }
            }
        })
    }

    binding.btnCloseDialog.onClick { dialog.dismiss() }

    dialog.setOnDismissListener(AutoSlideDismissListener(autoSlide))

    // Starts the carousel at the blank first item.
    binding.rvPopUpBanner.smoothScrollToPosition(0)
    // Unlike the window feature request, the background may be set after the content view.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
    return dialog
}
