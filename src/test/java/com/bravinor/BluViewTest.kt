package com.bravinor

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import com.zenronex.jakarta.android.AppTest
import io.fotoapparat.view.CameraView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class BluViewTest : AppTest() {

    /** A page opens the camera; the shot of the frame the camera hands in goes back to the page. */
    @Test
    fun cameraShotGoesToThePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val view = BluView(activity).apply { setContextParent(activity) }
        activity.setContentView(view)
        view.openCamera("faceEnrollment", "id")
        shadowOf(Looper.getMainLooper()).idle()
        // Set only after openCamera has run on the looper, so the capture takes this 40×30 bitmap.
        view.findViewById<CameraView>(R.id.previewCamera).frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)

        view.findViewById<View>(R.id.capture).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<View>(R.id.save).performClick()

        assertTrue(shadowOf(view.bluWebView).lastEvaluatedJavascript.contains("'onImageCaptured'"))
        // After save the view no longer claims the back press.
        assertTrue(!view.hasHandleBackPress())
    }
}
