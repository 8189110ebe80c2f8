/*
 * Robolectric tests of two blu views. The first drives BluView's camera flow through open, capture
 * and save, and checks the page's web view was handed JavaScript naming 'onImageCaptured'. The
 * second checks that BluPartialView's balance load carries the oauth token in the URL. It also
 * checks that the web view client leaves that page to the web view and overrides a link on another
 * host.
 */
package com.bravinor

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import com.bravinor.webview.BluPartialWebView
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import io.fotoapparat.view.CameraView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class BluViewTest : AppTest() {

    /** A page opens the camera; the shot of the frame the camera hands in goes back to the page. */
    @Test
    fun cameraShotGoesToThePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The camera permission is granted on the shadow application before the camera opens, so
        // the flow does not stop at a permission request.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val view = BluView(activity).apply { setContextParent(activity) }
        activity.setContentView(view)
        view.openCamera("faceEnrollment", "id")
        // openCamera posts work to the main looper; idling runs it so the preview and its buttons
        // exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // A 40 by 30 bitmap set as the preview's frame gives capture an image to take with no
        // camera hardware.
        view.findViewById<CameraView>(R.id.previewCamera).frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)

        view.findViewById<View>(R.id.capture).performClick()
        // The capture click's posted work must run before save is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<View>(R.id.save).performClick()

        assertTrue(shadowOf(view.bluWebView).lastEvaluatedJavascript.contains("'onImageCaptured'"))
        // After saving, hasHandleBackPress reports false.
        assertTrue(!view.hasHandleBackPress())
    }

    /** The balance view loads the balance page with the caller's token, and its pages stay on the blu host. */
    @Test
    fun balanceViewLoadsTheBalancePageWithTheTokenOnTheBluHost() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = BluPartialView(activity)
        view.showBluBalance("MRT", "081234567890", "device-1", oauthToken = "token-1")
        val webView = view.findViewById<BluPartialWebView>(R.id.bluPartialWebView)
        // The load may come after showBluBalance returns, so the last loaded URL is awaited rather
        // than read at once.
        val page = AppLauncher.waitFor { shadowOf(webView).lastLoadedUrl }
        // The page URL is the failure message, so a missing token shows what was loaded.
        assertTrue(page, "oauthToken=token-1" in page)

        val client = shadowOf(webView).webViewClient
        @Suppress("DEPRECATION")
        assertFalse(client.shouldOverrideUrlLoading(webView, page))
        @Suppress("DEPRECATION")
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/balance"))
    }
}
