package com.zenronex.jakarta.android.feature.help.presentation

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.documentfile.provider.DocumentFile
import com.zenronex.jakarta.android.feature.help.presentation.model.ImageReport
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.visible

/**
 * Handles two kinds of result, chosen by mode: 0 for the report status screen, any other value for
 * an image pick.
 */
internal class ReportResultCallback(
    private val reportActivity: ReportActivity,
    private val mode: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            // Result of the report status screen
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    when (result.data?.getStringExtra("key_status_result")) {
                        "to_home_result" -> {
                            MainActivity.start(reportActivity)
                            reportActivity.finish()
                        }
                    }
                }
            }
            // Result of picking an image to attach to the report
            else -> {
                // Loading is dismissed before the result code is checked, so a cancelled pick also
                // clears it.
                reportActivity.dismissLoading()
                if (result.resultCode == Activity.RESULT_OK) {
                    if (result.data?.dataString?.isNotEmpty() == true) {
                        // Both non-null assertions rest on the dataString check above; a non-empty
                        // dataString implies data is set.
                        val uri = result.data!!.data!!
                        val documentFile = DocumentFile.fromSingleUri(reportActivity, uri)

                        // Prefers the display name from the document provider; when it is null or
                        // empty, falls back to the last path segment of the URI.
                        val name = documentFile?.name.let {
                            if (it.isNullOrEmpty()) {
                                return@let uri.lastPathSegment.orEmpty()
                            } else {
                                return@let it
                            }
                        }
                        reportActivity.imageReportAdapter.items.add(ImageReport(uri, name))
                        reportActivity.imageReportAdapter.notifyItemInserted(reportActivity.imageReportAdapter.items.size - 1)
                        var isValid = true
                        // Every validation is run, not stopped at the first failure, and the
                        // activity then gets exactly one success or failure call.
                        reportActivity.validator.validations.forEachIndexed { _, validation ->
                            if (!validation.isValid()) {
                                isValid = false
                            }
                        }
                        if (isValid) {
                            reportActivity.onValidationSuccess()
                        } else {
                            reportActivity.onValidationFailure()
                        }
                        // The add button hides once three images are attached.
                        if (reportActivity.imageReportAdapter.items.size >= 3) {
                            reportActivity.binding.btnAddImageReport.gone()
                        } else {
                            reportActivity.binding.btnAddImageReport.visible()
                        }
                    }
                }
            }
        }
    }
}
