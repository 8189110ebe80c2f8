/*
 * Fills ReportActivity's form as a rider would. It waits for the screen to fill the station field,
 * types a name and a description, answers the photo picker with a content URI, and ticks the
 * checkbox last. Send must stay disabled until the tick. Pressing it must open StatusPageActivity
 * for a result and leave exactly one new report in HelpEndpoints, whose content holds the typed
 * description.
 */
package com.zenronex.jakarta.android.feature.help

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.feature.help.presentation.ReportActivity
import com.zenronex.jakarta.android.feature.home.waitFor
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.HelpEndpoints

/** The facility report form (its intent; no screen of the app starts it). */
class ReportScreenTest : AppTest() {

    /** Ticking the box last, after the fields and a photo, enables Send, which files the report. */
    @Test
    fun tickingTheBoxLastEnablesSend() {
        val app = RuntimeEnvironment.getApplication()
        val report = AppLauncher.start(Intent(app, ReportActivity::class.java))
        // The screen fills the station field itself, so waiting for it keeps the typed fields from
        // being set before the screen has loaded.
        waitFor { report.findViewById<TextView>(R.id.etStationReport).text.takeIf { it.isNotEmpty() } }
        report.findViewById<TextView>(R.id.etNameReport).text = "Test Rider"
        report.findViewById<TextView>(R.id.etDescriptionReport).text = "The lift is broken"
        report.findViewById<View>(R.id.btnAddImageReport).performClick()
        val photo = Uri.parse("content://picker/lift.jpg")
        // The shadow resolver serves bytes for the URI, so the screen can read the picked photo.
        shadowOf(report.contentResolver).registerInputStream(photo, ByteArrayInputStream("jpeg bytes".toByteArray()))
        // Answers the picker that the add-image button launched with RESULT_OK and the photo URI,
        // as the system would.
        shadowOf(report).receiveResult(shadowOf(report).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        val send = report.findViewById<View>(R.id.btnSendReport)
        assertFalse(send.isEnabled)

        report.findViewById<View>(R.id.cbReport).performClick()
        assertTrue(send.isEnabled)
        // HelpEndpoints.reports is shared between tests, so the size taken before sending lets
        // drop(before).single() pick out this report alone.
        val before = HelpEndpoints.reports.size
        send.performClick()
        assertEquals(StatusPageActivity::class.java.name, waitFor { shadowOf(report).nextStartedActivityForResult }.intent.component?.className)
        assertEquals("The lift is broken", HelpEndpoints.reports.drop(before).single()["content"].asJsonObject["description"].asString)
    }
}
