package com.zenronex.jakarta.android.utillities.utils

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.NfcF
import java.io.IOException

/**
 * One shared reader of MTT cards (FeliCa, NFC-F) for the NFC screens. MrtNfcActivity hands it the
 * foreground activity, its listener and adapter; handleIntent reads the balance of a card that
 * was tapped and tells the listener, or asks it to show the not-an-MTT-card dialog.
 */
class NFCMTTUtils private constructor() {

    /** What the reading screen hears. */
    interface MTTListener {
        /** The first screen that set the reader up is ready to read cards. */
        fun onMttReady() {}
        fun showNotMttCardDialog()
        fun onCardBalanceLoaded(cardBalance: Int?)
        fun onCardBalanceUpdated(cardBalance: Int?)
        /** NFC was switched on or off. */
        fun onNfcStateChanged()
        fun onNfcPermissionChanged()
    }

    /**
     * These are lateinit: handleIntent and the receiver throw until listener, and activity before
     * use, are assigned.
     */
    lateinit var activity: Activity
    lateinit var listener: MTTListener
    lateinit var nfcAdapter: NfcAdapter
    var pendingIntent: PendingIntent? = null
    var isInitialized = false

    /** Tells the listener when NFC is switched on or off while a reading screen is up. */
    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == NfcAdapter.ACTION_ADAPTER_STATE_CHANGED) listener.onNfcStateChanged()
        }
    }

    /**
     * Reads a tapped card: an NFC-F card's balance goes to onCardBalanceLoaded (null when the card
     * does not answer the read), any other card gets the not-an-MTT-card dialog. Intents without
     * a tag are ignored.
     */
    @Suppress("DEPRECATION")
    fun handleIntent(intent: Intent?) {
        val tag: Tag = intent?.getParcelableExtra(NfcAdapter.EXTRA_TAG) ?: return
        // NfcF.get returns null for a tag without NFC-F, which is treated as not an MTT card.
        val nfcF = NfcF.get(tag)
        if (nfcF == null) {
            listener.showNotMttCardDialog()
            return
        }
        listener.onCardBalanceLoaded(readBalance(nfcF))
    }

    /**
     * Sends a FeliCa Read Without Encryption of block 0 of the balance service; the balance is
     * the little-endian value at bytes 11 and 12 of the block.
     */
    private fun readBalance(nfcF: NfcF): Int? = try {
        nfcF.connect()
        val idm = nfcF.tag.id
        val command = byteArrayOf(0, 0x06) + idm + byteArrayOf(1, BALANCE_SERVICE[0], BALANCE_SERVICE[1], 1, 0x80.toByte(), 0)
        // The placeholder first byte becomes the whole frame length. Example: an 8-byte IDm gives
        // 2 + 8 + 6 = 16.
        command[0] = command.size.toByte()
        val response = nfcF.transceive(command)
        // Length, response code, IDm (8), status flags (2), block count, then the 16-byte block.
        if (response.size < 29 || response[10] != 0.toByte()) null
        else (response[13 + 11].toInt() and 0xFF) or ((response[13 + 12].toInt() and 0xFF) shl 8)
    } catch (e: IOException) {
        null
    } finally {
        // Runs after success or failure. An error from close is dropped, so it never replaces the
        // result.
        try { nfcF.close() } catch (ignored: IOException) {}
    }

    companion object {
        private val BALANCE_SERVICE = byteArrayOf(0x8B.toByte(), 0x00)

        /**
         * The lazy default is synchronized, so every caller gets the same instance.
         */
        private val shared by lazy { NFCMTTUtils() }

        var techLists: Array<Array<String>> = emptyArray()
        var intentFilters: Array<IntentFilter> = emptyArray()

        fun getInstance(): NFCMTTUtils = shared
    }
}
