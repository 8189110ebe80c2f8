/*
 * Drives the MartiPay QRIS screens end to end under Robolectric for a user signed in fresh before
 * each test. Each test starts a screen, steps through it by clicks, and follows the next screen
 * each one opens. Stub state for sessions, wallets and payments is set up or changed directly, for
 * example to settle a payment. Helpers let the test stand in for the outside world: a camera
 * frame, a gallery image, a web page that finishes loading, and a result handed back from one
 * screen to another.
 */
package com.zenronex.jakarta.android.feature.martipay

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.journeyapps.barcodescanner.camera.CameraInstance
import com.journeyapps.barcodescanner.camera.CameraManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.martipay.domain.model.request.PaymentQrisParam
import com.zenronex.jakarta.android.feature.membership.domain.MembershipUseCase
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.InquiryQris
import com.zenronex.jakarta.android.feature.martipay.presentation.DynamicQrisPaymentActivity
import com.zenronex.jakarta.android.feature.martipay.presentation.HistoryMartipayActivity
import com.zenronex.jakarta.android.feature.martipay.presentation.ScanQrisCameraActivity
import com.zenronex.jakarta.android.feature.martipay.presentation.StaticQrisPaymentActivity
import com.zenronex.jakarta.android.feature.martipay.presentation.TransactionDetailActivity
import com.zenronex.jakarta.android.feature.martipay.presentation.custom.MartipayBannerView
import com.zenronex.jakarta.android.feature.martipay.viewmodel.QrisViewModel
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentWebViewActivity
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import stubserver.MartipayState
import stubserver.PaymentState
import stubserver.StubState

/**
 * Paying a QRIS code through the screens, as a signed-in user with an activated MartiPay wallet:
 * the home banner, the scan screen (its camera is Robolectric's: the test shows it a frame), the
 * payment screens, the payment page's result, the history and a transaction's detail.
 */
class QrisPaymentFlowTest : AppTest() {
    /**
     * A getter, so every use reads the application Robolectric holds for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The nanoTime suffix gives each test instance its own user, so the single() lookup on the
     * shared transactions finds only this test's payment.
     */
    private val user = "user-qris-flow-${System.nanoTime()}"
    /**
     * Unlike staticCode, this code carries a "54" entry of 25000, and the first test expects that
     * amount on the payment screen.
     */
    private val dynamicCode = qris("01" to "12", "26" to "ID1020000001", "54" to "25000", "59" to "Kopi Lebak", "60" to "Jakarta")
    /**
     * This code has no "54" entry, so the second test types its amount on the keypad.
     */
    private val staticCode = qris("01" to "11", "26" to "ID1020000002", "59" to "Toko Roti", "60" to "Jakarta")

    /**
     * Runs before every test, so homeBanner... signs in a second time on top of this.
     */
    @Before
    fun signInWithWallet() {
        signIn(user)
        // Registers a back-facing camera 0, so the scan screen has a camera to open in each test,
        // including the gallery one.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
    }

    /** Signs [userId] in, with an activated MartiPay wallet holding 100,000. */
    private fun signIn(userId: String) {
        installDeviceIdentity()
        // The stub server opens a session for the user and returns access and refresh tokens,
        // which are stored as a login would store them.
        val (access, refresh) = StubState.openUserSession(userId)
        GlobalContext.get().get<AccountManager>().login(access.token, access.expiredAt, refresh.token, refresh.expiredAt)
        // The 11 given here is the one the top-up check at the end expects in its
        // "providers/11/topup" URL.
        PaymentState.bind(userId, 11, 100000.0)
    }

    @Test
    fun aScannedDynamicCodeIsPaidOnTheWalletPageAndEndsOnTheSuccessPage() {
        val scan = AppLauncher.start(Intent(app, ScanQrisCameraActivity::class.java)) as ScanQrisCameraActivity
        showToCamera(scan, dynamicCode)
        val pay = AppLauncher.next(scan) as DynamicQrisPaymentActivity
        // The screen's texts are read only after btnPay turns enabled, so any background work has
        // finished first.
        waitUntil(pay.window.decorView) { pay.findViewById<View>(R.id.btnPay).isEnabled }
        assertTrue(AppLauncher.texts(pay.window.decorView).containsAll(listOf("Kopi Lebak", 25000.0.formatRupiah())))

        pay.findViewById<View>(R.id.btnPay).performClick()
        val page = AppLauncher.next(pay) as PaymentWebViewActivity
        // The page's URL carries the trxId that the wallet state needs in order to settle the
        // payment.
        val pageUrl = shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl
        // The wallet settles the payment; its page then sends the web view to the success path.
        MartipayState.pay(Uri.parse(pageUrl).getQueryParameter("trxId")!!)
        // The page URL is fetched directly, and its JSON gives data.redirectUrl, which is reported
        // to the web view client as if the browser had finished loading it.
        finishPage(page, JSONObject(URL(pageUrl).readText()).getJSONObject("data").getString("redirectUrl"))
        deliverResult(pay, page)

        // Only after the page's result reaches pay does pay open the status page.
        val status = AppLauncher.next(pay) as StatusPageActivity
        assertTrue(AppLauncher.texts(status.window.decorView).contains(status.getString(R.string.status_payment_successful)))
    }

    @Test
    fun aPickedImageOfAStaticCodeOpensTheAmountEntryThenThePaymentPage() {
        val scan = AppLauncher.start(Intent(app, ScanQrisCameraActivity::class.java)) as ScanQrisCameraActivity
        scan.findViewById<View>(R.id.btnGallery).performClick()
        val picked = Uri.parse("content://media/external/images/1")
        // The image stream is registered before the result arrives, so the screen can open the
        // picked URI when it handles the result.
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(png(staticCode)))
        // Takes the gallery request so the exact intent can be answered with the picked URI.
        val request = shadowOf(scan).nextStartedActivityForResult.intent
        shadowOf(scan).nextStartedActivity // the gallery is not a screen of the app
        shadowOf(scan).receiveResult(request, Activity.RESULT_OK, Intent().setData(picked))
        val pay = AppLauncher.next(scan) as StaticQrisPaymentActivity
        assertTrue(AppLauncher.texts(pay.window.decorView).contains("Toko Roti"))

        // Five, then triple zero, types 5000, the amount the stub transaction must hold below.
        listOf(R.id.btnFive, R.id.btnTripleZero).forEach { pay.findViewById<View>(it).performClick() }
        waitUntil(pay.window.decorView) { pay.findViewById<View>(R.id.btnPay).isEnabled }
        pay.findViewById<View>(R.id.btnPay).performClick()
        assertTrue(AppLauncher.next(pay) is PaymentWebViewActivity)
        // single() fails when the user has no transaction or more than one.
        val trx = MartipayState.transactions.values.single { it.userId == user }
        assertEquals("Toko Roti" to 5000, trx.merchantName to trx.amount)
    }

    @Test
    fun historyListsTodaysPaymentsAndOpensTheirDetail() {
        val viewModel = GlobalContext.get().get<QrisViewModel>()
        // The payment goes through the view model, not the screens, so the history already holds
        // an entry when its screen opens.
        viewModel.inquiryQris(dynamicCode)
        val inquiry = awaitResult { viewModel.inquiryLiveData.value }.data<InquiryQris>()
        // The inquiry's additionalInfo is sent back with the payment, and its trxId identifies the
        // transaction later on.
        viewModel.sendPayment(PaymentQrisParam(dynamicCode, 25000, 0, inquiry.additionalInfo))
        awaitResult { viewModel.paymentLiveData.value }.data<Any>()

        val history = AppLauncher.start(Intent(app, HistoryMartipayActivity::class.java).putExtra("key_is_from_payment", false))
        // The title view exists only once a list row has been drawn, and the row it sits in is
        // clicked through its grandparent.
        waitUntil(history.window.decorView) { history.findViewById<View>(R.id.tvTransactionTitle) != null }
        (history.findViewById<View>(R.id.tvTransactionTitle).parent.parent as View).performClick()
        val detail = AppLauncher.next(history) as TransactionDetailActivity
        waitUntil(detail.window.decorView) { AppLauncher.texts(detail.window.decorView).contains("Kopi Lebak") }
        // A new payment starts out pending, showing its trxId and the pending label.
        assertTrue(AppLauncher.texts(detail.window.decorView).containsAll(listOf(inquiry.additionalInfo.trxId, detail.getString(R.string.label_status_pending))))

        // Refresh is offered while the payment is pending and shows it settled.
        MartipayState.pay(inquiry.additionalInfo.trxId)
        detail.findViewById<View>(R.id.btnRefresh).performClick()
        // Refresh reloads the transaction from the stub, which now reports it as settled.
        waitUntil { AppLauncher.texts(detail.window.decorView).contains(detail.getString(R.string.label_status_success)) }
        // Once the transaction is settled, the refresh button is no longer shown.
        assertFalse(detail.findViewById<View>(R.id.btnRefresh).isShown)
    }

    @Test
    fun homeBannerShowsTheBalanceAndOpensScanHistoryAndTopUp() {
        // The main screen signs out a user the server doesn't know: a registered rider, stored as login stores it.
        signIn("user-1")
        // blockingGet finishes the membership call on the test thread before the main screen
        // starts.
        GlobalContext.get().get<MembershipUseCase>().getUserData().blockingGet()
        val main = AppLauncher.start(Intent(app, MainActivity::class.java))
        val banner = main.findViewById<MartipayBannerView>(R.id.martipayBanner)
        // The balance loads in the background, so its text stays empty until the wallet answers.
        waitUntil(banner) { banner.findViewById<TextView>(R.id.tvBalance).text.isNotEmpty() }
        assertEquals(100000.0.formatRupiah(), banner.findViewById<TextView>(R.id.tvBalance).text.toString())
        // Drains every activity the main screen started on its own, so opened() sees only the one
        // its click launched.
        while (shadowOf(main).nextStartedActivity != null) Unit

        fun opened(button: Int): Intent {
            banner.findViewById<View>(button).performClick()
            // A click may start its activity after background work, hence the wait before taking
            // it.
            waitUntil { shadowOf(main).peekNextStartedActivity() != null }
            return shadowOf(main).nextStartedActivity
        }
        assertEquals(ScanQrisCameraActivity::class.java.name, opened(R.id.btnScanQris).component!!.className)
        assertEquals(HistoryMartipayActivity::class.java.name, opened(R.id.btnHistory).component!!.className)
        val topUp = opened(R.id.btnTopUp)
        assertEquals(WebViewActivity::class.java.name, topUp.component!!.className)
        // The extra's key is not fixed, so any extra whose value ends in the provider's top-up
        // path will pass.
        assertTrue(topUp.extras!!.keySet().any { "${topUp.extras!!.get(it)}".endsWith("providers/11/topup") })
    }

    /** Runs the main looper (and waits for the background work) until [condition] holds. */
    private fun waitUntil(shown: View? = null, condition: () -> Boolean) =
        AppLauncher.waitUntil(shown = { shown?.let(AppLauncher::texts) }, condition = condition)

    /** A PNG of [code]'s QR image, as a gallery holds it. */
    private fun png(code: String): ByteArray {
        // True cells become black pixels and the rest white, on a 300 by 300 RGB image.
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /**
     * Points [scan]'s camera at [code]: once the scanner's preview runs on its texture, the camera
     * gives it preview frames (NV21, the code in the middle) until the screen has read one.
     */
    private fun showToCamera(scan: ScanQrisCameraActivity, code: String) {
        // The compound view wraps the inner barcode view, which owns the preview, the camera
        // instance and the texture.
        val preview = scan.findViewById<CompoundBarcodeView>(R.id.barcodeView).barcodeView
        // This is a function, not a value, because the TextureView child may only be added after
        // the preview starts.
        fun texture() = (0 until preview.childCount).map(preview::getChildAt).filterIsInstance<TextureView>().firstOrNull()
        waitUntil { preview.previewSize != null && (texture()?.width ?: 0) > 0 }
        val texture = texture()!!
        // The test gives the texture a surface and calls its listener itself, the way a real view
        // would when its surface becomes ready.
        val surface = SurfaceTexture(false).also(texture::setSurfaceTexture)
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(surface, texture.width, texture.height)
        waitUntil { preview.isPreviewActive }
        // Reflection reads CameraInstance's private cameraManager field, so renaming that field
        // breaks this helper.
        val manager = CameraInstance::class.java.getDeclaredField("cameraManager")
            .apply { isAccessible = true }.get(preview.cameraInstance) as CameraManager
        val size = manager.naturalPreviewSize
        // For a 640 by 480 preview: side is 480*3/5 = 288, left is (640-288)/2 = 176, and top is
        // (480-288)/2 = 96.
        val side = minOf(size.width, size.height) * 3 / 5
        val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side)
        val (left, top) = (size.width - side) / 2 to (size.height - side) / 2
        // NV21 takes width*height*3/2 bytes, a full-size luma plane followed by interleaved
        // chroma; for 640 by 480 that is 460800 bytes.
        val frame = ByteArray(size.width * size.height * 3 / 2) { i ->
            val (x, y) = i % size.width - left to i / size.width - top
            // Only bytes of the luma plane that fall inside the code's square and on a set module
            // get 16; every other byte, chroma included, gets -21.
            if (i < size.width * size.height && x in 0 until side && y in 0 until side && matrix[x, y]) 16 else -21
        }
        // The frame is offered on every pass while the camera is open, and the wait ends once the
        // screen has stored the code it read.
        waitUntil {
            manager.camera?.let { shadowOf(it).invokePreviewCallback(frame) }
            scan.qrisContent.isNotEmpty()
        }
    }

    /** The web view of [page] finishes loading [url] (its client learns of it as from the browser). */
    private fun finishPage(page: PaymentWebViewActivity, url: String) {
        val webView = page.findViewById<android.webkit.WebView>(R.id.webView)
        // The Robolectric web view never loads pages, so the test tells its client directly that
        // the page has finished.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        AppLauncher.idle()
    }

    /** Hands [started]'s result back to [caller], which started it for a result. */
    private fun deliverResult(caller: Activity, started: Activity) {
        // The caller's pending request is taken so the result answers the request code the caller
        // used.
        val request = shadowOf(caller).nextStartedActivityForResult.intent
        shadowOf(caller).receiveResult(request, shadowOf(started).resultCode, shadowOf(started).resultIntent)
        AppLauncher.idle()
    }
}
