/*
 * Shows the balance of a card read over NFC, or a placeholder that explains the device's NFC
 * state. It extends MrtNfcActivity, overriding its setup hooks and its card and NFC callbacks.
 * Every NFC state change, permission change, screen start and "scan again" tap goes through
 * updateNfcState, which shows the placeholder. A balance callback switches the screen to the
 * result container. The base class's binding is reached through _binding, which relies on
 * inflateBinding having supplied an ActivityViewBalanceBinding.
 */
package com.zenronex.jakarta.android.feature.nfc.presentation

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtNfcActivity
import com.zenronex.jakarta.android.databinding.ActivityViewBalanceBinding
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogInformation
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.orZero
import com.zenbevex.utils.exts.visible

class ViewBalanceActivity : MrtNfcActivity<ActivityViewBalanceBinding>() {

    override fun initUI() {
        applyStatusBarColor(R.color.colorPrimary)
        _binding.toolbarViewBalance.toolbar.let {
            setupToolbar(it, getString(R.string.label_view_balance), false, getColor(R.color.colorPrimary))
            _binding.toolbarViewBalance.toolbar.setNavigationIconTint(getColor(R.color.colorWhite))
        }
    }

    override fun initAction() {
        // Resets the screen to the placeholder for the current NFC state, which hides any balance
        // already on screen.
        _binding.btnScanAgain.onClick {
            updateNfcState()
        }

        _binding.btnAllowNfc.onClick {
            // Opens the system NFC settings so the user can switch NFC on; onNfcStateChanged then
            // refreshes the placeholder.
            startActivity(Intent(Settings.ACTION_NFC_SETTINGS).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }

    override fun initProcess() {
        // The placeholder is set before the base class's own processing runs.
        updateNfcState()
        super.initProcess()
    }

    override fun showNotMttCardDialog() {
        showMrtJDialogInformation(getString(R.string.title_not_mtt_card),
            getString(R.string.message_not_mtt_card))
    }

    override fun onCardBalanceLoaded(cardBalance: Int?) {
        // Loaded and updated balances go through the same display path.
        showCardBalance(cardBalance.orZero())
    }

    override fun onCardBalanceUpdated(cardBalance: Int?) {
        showCardBalance(cardBalance.orZero())
    }

    fun showCardBalance(cardBalance: Int) {
        // Groups the digits by three, separated with dots
        val formattedBalance = cardBalance.toString().reversed().chunked(3).joinToString(".").reversed()
        // The result container and the placeholder are always toggled as a pair, so only one of
        // them is visible.
        _binding.containerCardDetected.visible()
        _binding.containerCardNotDectected.gone()
        _binding.tvCardBalance.text = getString(R.string.format_card_balance, formattedBalance)
    }

    fun updateNfcState() {
        // The three branches differ only in the image, the texts and whether the allow button
        // shows. A device without NFC support falls to the else branch whatever isNfcEnabled
        // returns.
        when {
            isNfcSupported() && isNfcEnabled() -> {
                _binding.containerCardNotDectected.visible()
                _binding.containerCardDetected.gone()

                _binding.imgCardNotDetected.setImageResource(R.drawable.img_illustration_scan_nfc)
                _binding.tvTitleCardNotDetected.text = getString(R.string.title_scan_mtt)
                _binding.tvMessageCardNotDetected.text = getString(R.string.message_scan_mtt)
                _binding.btnAllowNfc.gone()
            }

            isNfcSupported() && !isNfcEnabled() -> {
                _binding.containerCardNotDectected.visible()
                _binding.containerCardDetected.gone()

                _binding.imgCardNotDetected.setImageResource(R.drawable.img_illustration_nfc_not_active)
                _binding.tvTitleCardNotDetected.text = getString(R.string.title_nfc_permission)
                _binding.tvMessageCardNotDetected.text = getString(R.string.message_nfc_permission)
                // The allow button is visible only in this branch, because only here can the
                // settings screen help.
                _binding.btnAllowNfc.visible()
            }

            else -> {
                _binding.containerCardNotDectected.visible()
                _binding.containerCardDetected.gone()

                _binding.imgCardNotDetected.setImageResource(R.drawable.img_illustration_nfc_not_support)
                _binding.tvTitleCardNotDetected.text = getString(R.string.title_not_support_nfc)
                _binding.tvMessageCardNotDetected.text = getString(R.string.message_not_support_nfc)
                _binding.btnAllowNfc.gone()
            }
        }
    }

    /**
     * An NFC state change redraws the placeholder and replaces any balance that was showing.
     */
    override fun onNfcStateChanged() {
        updateNfcState()
    }

    override fun onNfcPermissionChanged() {
        updateNfcState()
    }

    /**
     * This cast succeeds only because inflateBinding returns an ActivityViewBalanceBinding.
     */
    private val _binding get() = binding as ActivityViewBalanceBinding

    override fun inflateBinding(): ViewBinding = ActivityViewBalanceBinding.inflate(layoutInflater)

    companion object {
        // Opens this screen from any context.
        fun start(context: Context) {
            context.startActivity(Intent(context, ViewBalanceActivity::class.java))
        }
    }
}
