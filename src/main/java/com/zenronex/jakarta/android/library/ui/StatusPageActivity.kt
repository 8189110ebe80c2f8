/*
 * Shows a result screen for a status (icon, title, description and two buttons) and hands a result
 * code back to the screen that started it. Callers build the launch Intent with createIntent, and
 * initData reads those extras into the three properties that initProcess, initUI and the click
 * handlers then use. Each button and the back key set RESULT_OK with the same result extra,
 * holding either the positive or the negative listener code, so the caller tells outcomes apart by
 * that code rather than by the result code. A destination station turns on the thank-you ad, and a
 * Mastercard payment plays the sonic animation before the status content is shown.
 */
package com.zenronex.jakarta.android.library.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityStatusPageBinding
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.library.model.StatusInformation
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.StatusType
import com.zenronex.jakarta.android.utillities.utils.MasterCardSonicUtils
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenronex.jakarta.android.utillities.utils.getSerializableExtraCompat
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible

class StatusPageActivity : MrtJActivity() {

    var paymentMethodType: PaymentMethodType? = null
    var destinationStation: Station? = null

    /**
     * Filled in initData; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var statusInformation: StatusInformation

    companion object {
        private const val KEY_STATUS_INFORMATION = "key_status_information"
        private const val KEY_PAYMENT_METHOD = "key_payment_method"
        private const val KEY_DESTINATION_STATION = "key_destination_station"
        private const val KEY_STATUS_RESULT = "key_status_result"

        fun createIntent(
            context: Context,
            statusInformation: StatusInformation,
            paymentMethodType: PaymentMethodType? = null,
            destinationStation: Station? = null
        ): Intent {
            return Intent(context, StatusPageActivity::class.java).apply {
                putExtra(KEY_STATUS_INFORMATION, statusInformation)
                putExtra(KEY_PAYMENT_METHOD, paymentMethodType as? Parcelable)
                putExtra(KEY_DESTINATION_STATION, destinationStation)
            }
        }
    }

    override fun inflateBinding(): ViewBinding {
        return ActivityStatusPageBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // A missing extra falls back to a default StatusInformation, so the rest of the screen
        // never has to handle null here.
        statusInformation = intent.getSerializableExtraCompat(
            KEY_STATUS_INFORMATION,
            StatusInformation::class.java
        ) ?: StatusInformation()

        // Absent keys leave the property null, which initProcess reads as no Mastercard sonic and
        // no ad.
        paymentMethodType = if (intent.hasExtra(KEY_PAYMENT_METHOD)) {
            intent.getSerializableExtraCompat(KEY_PAYMENT_METHOD, PaymentMethodType::class.java)
        } else {
            null
        }

        destinationStation = if (intent.hasExtra(KEY_DESTINATION_STATION)) {
            intent.getParcelableExtraCompat(KEY_DESTINATION_STATION, Station::class.java)
        } else {
            null
        }
    }

    override fun initAction() {
        (binding as ActivityStatusPageBinding).btnPositive.onClick {
            // Both buttons report RESULT_OK; only the listener code in the extra differs.
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(
                    KEY_STATUS_RESULT,
                    statusInformation.positiveListenerCode
                )
            })
            finish()
        }

        (binding as ActivityStatusPageBinding).btnNegative.onClick {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra(KEY_STATUS_RESULT, statusInformation.negativeListenerCode)
            })
            finish()
        }
    }

    override fun initListeners() = Unit

    override fun initProcess() {
        // Without a destination station there is no name to load an ad for, so the ad view is
        // hidden up front.
        if ((binding as ActivityStatusPageBinding).viewAds.visibility != View.GONE &&
            destinationStation == null
        ) {
            (binding as ActivityStatusPageBinding).viewAds.gone()
        }

        // The station name is passed to the ad view; the first callback hides the ad view and the
        // second sets the status image height to 350, which layout params read as pixels.
        destinationStation?.let {
            (binding as ActivityStatusPageBinding).viewAds.loadThankYouAd(destinationStation?.name.orEmpty(),
                {
                    (binding as ActivityStatusPageBinding).viewAds.gone()
                },
                {
                    (binding as ActivityStatusPageBinding).imgStatus.let { imgStatus ->
                        imgStatus.layoutParams?.let { params ->
                            params.height = 350
                            // Assigning the params back makes the view request a new layout;
                            // changing the height field alone does not.
                            imgStatus.layoutParams = params
                        }
                    }
                }
            )
        }

        // For Mastercard the status container stays hidden while the sonic view plays, and
        // onComplete swaps them back so the status appears only after the animation.
        if (paymentMethodType == PaymentMethodType.MASTERCARD) {
            (binding as ActivityStatusPageBinding).containerStatus.gone()
            (binding as ActivityStatusPageBinding).sonicView.visible()
            MasterCardSonicUtils.playSound(
                context = this,
                sonicView = (binding as ActivityStatusPageBinding).sonicView,
                onComplete = {
                    (binding as ActivityStatusPageBinding).containerStatus.visible()
                    (binding as ActivityStatusPageBinding).sonicView.gone()
                })
        }
    }

    override fun initUI() {
        (binding as ActivityStatusPageBinding).run {
            // Text and icon come straight from statusInformation, so this needs initData to have
            // run first.
            statusInformation.let { info ->
                imgStatus.setImageResource(info.imgIcon)
                tvTitle.text = info.title
                tvLabel.text = info.description
                btnPositive.text = info.positiveButtonText
                btnNegative.text = info.negativeButtonText
            }

            // The primary color is set first and is overwritten just below for ERROR, so the last
            // call decides the bar color.
            setStatusBarColor(R.color.colorPrimary)
            // ERROR uses a white background with black text and leaves only the negative button
            // visible.
            if (statusInformation.statusType == StatusType.ERROR) {
                (binding as ActivityStatusPageBinding).containerStatus.setBackgroundColor(
                    ContextCompat.getColor(
                        this@StatusPageActivity,
                        R.color.colorWhite
                    )
                )
                btnPositive.gone()
                btnNegative.visible()
                tvTitle.setTextColor(
                    ContextCompat.getColor(
                        this@StatusPageActivity,
                        R.color.colorMainBlack
                    )
                )
                tvLabel.setTextColor(
                    ContextCompat.getColor(
                        this@StatusPageActivity,
                        R.color.colorMainBlack
                    )
                )
                setStatusBarColor(R.color.colorWhite)
            }
        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(
                KEY_STATUS_RESULT,
                if (statusInformation.statusType == StatusType.ERROR) {
                    statusInformation.negativeListenerCode
                } else {
                    statusInformation.positiveListenerCode
                }
            )
        })
        // The result has to be set before the default back handling finishes the activity
        super.onBackPressed()
        finish()
    }

    /**
     * Sets the bar color from a color resource and always asks for dark status bar icons through
     * isAppearanceLightStatusBars, whatever color is passed.
     */
    fun setStatusBarColor(@ColorRes colorId: Int) {
        window.statusBarColor = ContextCompat.getColor(
            this,
            colorId
        )
        WindowCompat.getInsetsController(
            window,
            window.decorView
        ).apply {
            isAppearanceLightStatusBars = true
        }
    }
}
