/*
 * Runs AssetViewModel.uploadFile against the stub server and reads the outcome from
 * uploadUrlResult. A good upload must return a file name ending in the given name and a URL with
 * no query string, and AssetEndpoints must hold the exact bytes under that name. An empty file
 * name must fail, and no upload may be recorded.
 */
package com.zenronex.jakarta.android.feature.asset

import android.os.Looper
import com.zenbevex.nucleo.data.Result
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.asset.domain.model.response.UploadUrl
import com.zenronex.jakarta.android.feature.asset.viewmodel.AssetViewModel
import java.time.Duration
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubserver.AssetEndpoints

class AssetViewModelTest : AppTest() {
    @Before
    fun setUp() = installDeviceIdentity()

    /**
     * takeIf turns Result.Default, the value before the job finishes, into null, so waitFor keeps
     * idling in 100 ms steps until a real result arrives.
     */
    private fun awaitUpload(viewModel: AssetViewModel): Result<UploadUrl>? =
        AppLauncher.waitFor(Duration.ofMillis(100)) { viewModel.uploadUrlResult.value.takeIf { it !is Result.Default } }

    @Test
    fun fileIsPutToTheSignedUrlAndItsNameComesBack() {
        val viewModel = GlobalContext.get().get<AssetViewModel>()
        viewModel.uploadFile(9, "report image".toByteArray().toRequestBody(), "broken-gate.jpg")

        val uploaded = (awaitUpload(viewModel) as Result.Success<UploadUrl>).data!!
        assertTrue(uploaded.fileName.endsWith("broken-gate.jpg"))
        // The file is put to a signed URL, but the URL handed back carries no query string.
        assertFalse(uploaded.url.contains("?"))
        assertArrayEquals("report image".toByteArray(), AssetEndpoints.uploads[uploaded.fileName])
    }

    @Test
    fun refusedUploadUrlFailsWithoutUploading() {
        val viewModel = GlobalContext.get().get<AssetViewModel>()
        // AssetEndpoints.uploads is shared between tests, so the count is taken before the call,
        // and the check is that it has not grown.
        val before = AssetEndpoints.uploads.size
        viewModel.uploadFile(9, "x".toByteArray().toRequestBody(), "")

        assertTrue(awaitUpload(viewModel) is Result.Failure)
        assertTrue(AssetEndpoints.uploads.size == before)
    }
}
