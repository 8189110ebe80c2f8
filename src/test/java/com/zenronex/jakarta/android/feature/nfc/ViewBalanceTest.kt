package com.zenronex.jakarta.android.feature.nfc

import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.INfcTag
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.TransceiveResult
import android.nfc.tech.TagTechnology
import android.os.Bundle
import android.widget.TextView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.nfc.presentation.ViewBalanceActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The reader with a card on it, as the NFC service answers for a tag: it answers a
 * FeliCa Read Without Encryption (code 0x06, one service, one block) from the card's [blocks],
 * keyed by service code and block number; a block the card does not hold gets an error status.
 */
private class CardOnReader(val idm: ByteArray, val blocks: Map<Pair<Int, Int>, ByteArray>) : INfcTag.Default() {
    /**
     * Answering true keeps Tag from treating this tag as stale and refusing the exchange.
     */
    override fun isTagUpToDate(cookie: Long) = true
    override fun transceive(nativeHandle: Int, data: ByteArray, raw: Boolean): TransceiveResult {
        // length, 0x06, IDm (8), service count (1), service code (little-endian), block count, block element (0x80, number)
        val service = (data[11].toInt() and 0xFF) or ((data[12].toInt() and 0xFF) shl 8)
        // Byte 15 is the block number after the 0x80 element byte; only one block is read per
        // request.
        val block = blocks[service to (data[15].toInt() and 0xFF)]
        val answer = byteArrayOf(0, 0x07) + idm +
            (if (block == null) byteArrayOf(1, 0xA6.toByte()) else byteArrayOf(0, 0, 1) + block)
        // The length byte counts the whole answer, itself included: 2 + 8 + 3 + 16 = 29 for a
        // 16-byte block.
        answer[0] = answer.size.toByte()
        return TransceiveResult(TransceiveResult.RESULT_SUCCESS, answer)
    }
}

/** View Balance: a card tapped on the reader while the screen is up, as foreground dispatch delivers it. */
class ViewBalanceTest : AppTest() {
    private val idm = byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8)

    /**
     * The tag the reader found. Robolectric's connect() only flags the tag technology as connected,
     * so the tag is handed over connected, as the NFC service leaves it after connect.
     */
    private fun tag(technology: Int, blocks: Map<Pair<Int, Int>, ByteArray> = emptyMap()) =
        Tag(idm, intArrayOf(technology), arrayOf(Bundle()), 0, 0L, CardOnReader(idm, blocks))
            .also { it.setConnectedTechnology(technology) }

    /** Opens the screen with NFC on, taps [tag] on the reader and returns the screen. */
    private fun tap(tag: Tag): ViewBalanceActivity {
        installDeviceIdentity()
        val app = RuntimeEnvironment.getApplication()
        // Set before setup, so the screen finds NFC present and switched on when it starts.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val adapter = NfcAdapter.getDefaultAdapter(app)
        shadowOf(adapter).setEnabled(true)
        val screen = Robolectric.buildActivity(ViewBalanceActivity::class.java).setup()
        // Before any tag the screen shows its waiting state.
        assertEquals("Tap your card", screen.get().findViewById<TextView>(R.id.tvTitleCardNotDetected).text.toString())
        // The system fills the screen's foreground-dispatch intent with the tag it found.
        val dispatch = shadowOf(shadowOf(adapter).intent).savedIntent
        // Adds the tech-discovered action and the tag to the intent the screen registered for
        // foreground dispatch.
        screen.newIntent(Intent(dispatch).setAction(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag))
        AppLauncher.idle()
        return screen.get()
    }

    private fun ViewBalanceActivity.balance() = findViewById<TextView>(R.id.tvCardBalance).text.toString()

    @Test
    fun transitCardShowsItsBalance() {
        // Balance 52000 (0xCB20), little-endian at bytes 11 and 12 of block 0 of service 0x008B.
        val block = ByteArray(16).also { it[11] = 0x20; it[12] = 0xCB.toByte() }
        // Shown with a dot as the thousands separator: 52000 becomes Rp52.000.
        assertEquals("Rp52.000", tap(tag(TagTechnology.NFC_F, mapOf((0x008B to 0) to block))).balance())
    }

    @Test
    fun cardThatIsNotATransitCardGetsTheNotSupportedDialog() {
        // An ISO-DEP tag is not FeliCa, so the screen answers with a dialog instead of a balance.
        tap(tag(TagTechnology.ISO_DEP))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(true, dialog?.isShowing)
        assertEquals(true, AppLauncher.texts(dialog!!.window!!.decorView).contains("This card is not a transit card."))
    }

    /** A FeliCa card without the balance block fails the read; the screen shows a zero balance. */
    @Test
    fun failedReadShowsZero() {
        assertEquals("Rp0", tap(tag(TagTechnology.NFC_F)).balance())
    }
}
