/*
 * Gives activities NFC foreground dispatch through the shared NFCMTTUtils singleton, which holds
 * this activity, listener, adapter, receiver and pending intent. initNfc and onPostResume
 * configure it, and onPostResume also starts dispatch. onPause stops dispatch, and onDestroy
 * unregisters the adapter-state receiver. Tag intents from launch or onNewIntent go to the
 * singleton's handleIntent.
 */
package com.zenronex.jakarta.android.base

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.nfc.tech.IsoDep
import android.nfc.tech.NfcF
import android.util.Log
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.utillities.utils.NFCMTTUtils

abstract class MrtNfcActivity<VB : ViewBinding> : MrtJActivity(), NFCMTTUtils.MTTListener {
    override fun initNfc() {
        if (isNfcEnabled() && isNfcSupported()) {
            enableForegroundNfc()
        }
        // This runs even when NFC is off or absent, so the launching intent is always passed on.
        NFCMTTUtils.getInstance().handleIntent(intent)
    }

    fun enableForegroundNfc() {
        val nfcCommon = NFCMTTUtils.getInstance()
        nfcCommon.activity = this
        nfcCommon.listener = this
        nfcCommon.nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        val filter = IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        nfcCommon.activity.registerReceiver(nfcCommon.broadcastReceiver, filter)
        try {
            NFCMTTUtils.techLists = arrayOf<Array<String>>(
                arrayOf(IsoDep::class.java.name),
                arrayOf(NfcF::class.java.name)
            )
            // Dispatch matches tech-discovered intents for tags offering IsoDep or NfcF; any
            // exception while building these is only logged.
            NFCMTTUtils.intentFilters = arrayOf(IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED, "*/*"))
        } catch (e: Exception) {
            Log.e("NFCMTTUtils", e.message.orEmpty())
        }
        // Notify the listener only once per utility instance
        if (!nfcCommon.isInitialized) {
            nfcCommon.listener.onMttReady()
            nfcCommon.isInitialized = true
        }
        // SINGLE_TOP brings a scan back to this running instance through onNewIntent, and
        // FLAG_MUTABLE lets the system add tag extras.
        val _intent = Intent(nfcCommon.activity, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        nfcCommon.pendingIntent = PendingIntent.getActivity(
            this,
            0,
            _intent,
            PendingIntent.FLAG_MUTABLE
        )
    }

    fun isNfcSupported(): Boolean {
        val nfcManager = getSystemService(Context.NFC_SERVICE) as NfcManager
        return nfcManager.defaultAdapter != null
    }

    fun isNfcEnabled(): Boolean {
        val nfcManager = getSystemService(Context.NFC_SERVICE) as NfcManager
        return nfcManager.defaultAdapter?.isEnabled ?: false
    }

    final override fun onDestroy() {
        super.onDestroy()
        try {
            // Unregistering a receiver that is not registered throws, for example when NFC was
            // never enabled, so the exception is swallowed.
            unregisterReceiver(NFCMTTUtils.getInstance().broadcastReceiver)
        } catch (ignored: Exception) {

        }
    }

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        NFCMTTUtils.getInstance().handleIntent(intent)
    }

    final override fun onPause() {
        super.onPause()
        if (isNfcEnabled() && isNfcSupported()) {
            val nfcCommon = NFCMTTUtils.getInstance()
            nfcCommon.nfcAdapter.disableForegroundDispatch(nfcCommon.activity)
        }
    }

    final override fun onPostResume() {
        super.onPostResume()
        if (isNfcEnabled() && isNfcSupported()) {
            // This must run first because it fills the pending intent, filters and tech lists used
            // by the dispatch call below.
            enableForegroundNfc()
            val nfcCommon = NFCMTTUtils.getInstance()
            nfcCommon.nfcAdapter.enableForegroundDispatch(
                nfcCommon.activity,
                nfcCommon.pendingIntent,
                NFCMTTUtils.intentFilters,
                NFCMTTUtils.techLists
            )
        }
    }
}
