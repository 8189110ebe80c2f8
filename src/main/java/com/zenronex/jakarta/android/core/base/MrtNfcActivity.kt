/*
 * Base activity that binds the shared NFCMTTUtils singleton to the current screen and runs NFC
 * foreground dispatch for IsoDep and NfcF tags. onPostResume calls initNfc to set the activity,
 * listener, adapter, state receiver, filters and pending intent, and then enables dispatch.
 * onPause disables it. Intents arriving at launch or through onNewIntent go to processIntent.
 * onDestroy unregisters the receiver.
 */
package com.zenronex.jakarta.android.core.base

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.nfc.tech.IsoDep
import android.nfc.tech.NfcF
import android.util.Log
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.utillities.utils.NFCMTTUtils

abstract class MrtNfcActivity<VB : ViewBinding> : MrtJActivity(),
    NFCMTTUtils.MTTListener {

    override fun handleNfcIntent() {
        if (isNfcEnabled() && isNfcSupported()) {
            initNfc()
        }
        // Called whether or not NFC is available, so the launch intent is always handed on.
        NFCMTTUtils.getInstance().processIntent(intent)
    }

    fun initNfc() {
        val nfcMTTUtils = NFCMTTUtils.getInstance()
        nfcMTTUtils.activity = this
        nfcMTTUtils.listener = this
        nfcMTTUtils.adapter = NfcAdapter.getDefaultAdapter(this)
        val filter = IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        nfcMTTUtils.activity.registerReceiver(nfcMTTUtils.receiver, filter)
        try {
            NFCMTTUtils.techLists = arrayOf(
                arrayOf(IsoDep::class.java.name),
                arrayOf(NfcF::class.java.name)
            )
            NFCMTTUtils.intentFilters = arrayOf(
                IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED, "*/*")
            )
        } catch (ex: Exception) {
            Log.e("NFCMTTUtils", ex.message)
        }
        // The flag lives on the singleton, so onNfcInitialized fires only on the first initNfc
        // across all activities using it.
        if (!nfcMTTUtils.initialized) {
            nfcMTTUtils.listener.onNfcInitialized()
            nfcMTTUtils.initialized = true
        }
        // SINGLE_TOP routes discovered tags to onNewIntent of the top instance. The intent is
        // mutable so the system can attach tag extras.
        nfcMTTUtils.pendingIntent =
            PendingIntent.getActivity(
                this,
                0,
                Intent(
                    nfcMTTUtils.activity,
                    javaClass
                ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_MUTABLE
            )
    }

    fun isNfcSupported(): Boolean {
        val nfcManager = getSystemService(NFC_SERVICE) as NfcManager
        return nfcManager.defaultAdapter != null
    }

    /**
     * Returns false when the device has no NFC adapter.
     */
    fun isNfcEnabled() =
        (getSystemService(NFC_SERVICE) as NfcManager).defaultAdapter?.isEnabled
            ?: false

    final override fun onDestroy() {
        super.onDestroy()
        // Unregister failures are swallowed, for example when initNfc never registered the
        // receiver because NFC was off.
        try {
            unregisterReceiver(NFCMTTUtils.getInstance().receiver)
        } catch (ignored: Exception) {
        }
    }

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        NFCMTTUtils.getInstance().processIntent(intent)
    }

    final override fun onPause() {
        super.onPause()
        if (isNfcEnabled() && isNfcSupported()) {
            val nfcMTTUtils = NFCMTTUtils.getInstance()
            nfcMTTUtils.adapter.disableForegroundDispatch(nfcMTTUtils.activity)
        }
    }

    final override fun onPostResume() {
        super.onPostResume()
        // Initialization is repeated on every resume so the singleton points at this activity
        // before dispatch is enabled.
        if (isNfcEnabled() && isNfcSupported()) {
            initNfc()
            val nfcMTTUtils = NFCMTTUtils.getInstance()
            nfcMTTUtils.adapter.enableForegroundDispatch(
                nfcMTTUtils.activity,
                nfcMTTUtils.pendingIntent,
                NFCMTTUtils.intentFilters,
                NFCMTTUtils.techLists
            )
        }
    }
}
