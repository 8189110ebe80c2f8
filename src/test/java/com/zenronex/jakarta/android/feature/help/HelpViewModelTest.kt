/*
 * Tests HelpViewModel, resolved from Koin. Its calls run against server-side records in
 * HelpEndpoints and AssetEndpoints. Each call posts a Result to a LiveData; awaitResult waits on
 * that value and data unwraps a success into its payload. The report tests also read the server's
 * stored reports and uploads, to check what the view model sent as well as what it shows. The last
 * test drives FaqEndlessAdapter in a real RecyclerView to check the offsets its loading row asks
 * for.
 */
package com.zenronex.jakarta.android.feature.help

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.presentation.adapter.OnLoadMoreListener
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.AppLauncher
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.feature.asset.domain.model.request.UploadUrlParam
import com.zenronex.jakarta.android.feature.help.domain.model.response.CreateReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.Faq
import com.zenronex.jakarta.android.feature.help.domain.model.response.FaqCategory
import com.zenronex.jakarta.android.feature.help.domain.model.response.MasterDataReport
import com.zenronex.jakarta.android.feature.help.presentation.adapter.FaqEndlessAdapter
import com.zenronex.jakarta.android.feature.help.viewmodel.HelpViewModel
import com.zenronex.jakarta.android.feature.station.awaitResult
import com.zenronex.jakarta.android.feature.station.data
import com.zenronex.jakarta.android.library.model.Status
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import stubserver.AssetEndpoints
import stubserver.HelpEndpoints

class HelpViewModelTest : AppTest() {
    /**
     * Runs before every test, so the identity exists before the lazily built view model first
     * touches Koin.
     */
    @Before
    fun setUp() = installDeviceIdentity()

    /**
     * Lazy, so Koin is queried only inside a test, after setUp has run.
     */
    private val viewModel by lazy { GlobalContext.get().get<HelpViewModel>() }

    @Test
    fun faqCategoriesAreTheActiveOnes() {
        viewModel.loadFaqCategories()
        val categories = awaitResult { viewModel.faqCategories.value }.data<List<FaqCategory>>()
        // Both the names and their order are checked.
        assertEquals(listOf("Tickets", "Account", "Facilities"), categories.map { it.name })
    }

    @Test
    fun questionsOfACategoryComePageByPage() {
        // Each getFaqs call returns its own LiveData. Offset 0 with limit 5 asks for the first
        // page, and offset 5 with limit 5 asks for the next.
        val firstPage = viewModel.getFaqs(0, 5, "faqcat-1")
        val secondPage = viewModel.getFaqs(5, 5, "faqcat-1")
        val first = awaitResult { firstPage.value }.data<List<Faq>>()
        val second = awaitResult { secondPage.value }.data<List<Faq>>()
        assertEquals(5, first.size)
        // The second page holds only two questions, faq-6 and faq-7, so the category has seven in
        // all.
        assertEquals(listOf("faq-6", "faq-7"), second.map { it.xid })
    }

    @Test
    fun searchFindsQuestionsByKeyword() {
        viewModel.searchFaq("refund")
        val found = awaitResult { viewModel.searchResults.value }.data<List<Faq>>()
        assertEquals(listOf("Can I refund a ticket?"), found.map { it.question })

        viewModel.searchFaq("lost and found")
        // A search with no match ends as Result.Empty, not a success with an empty list.
        assertTrue(awaitResult { viewModel.searchResults.value } is Result.Empty)
    }

    @Test
    fun reportIsCreatedWithItsUploadedImage() {
        viewModel.loadMasterDataReport()
        val master = awaitResult { viewModel.masterDataReport.value }.data<MasterDataReport>()
        assertEquals(3, master.itemsCategory.size)
        assertEquals(6, master.itemsStation.size)

        val image = UploadUrlParam(9, "jpeg bytes".toByteArray().toRequestBody(), "gate.jpg")
        viewModel.createReport(arrayListOf(image), "Test Rider", master.itemsCategory[0].xid,
            master.itemsStation.first { it.id == 1 }.xid, master.itemsFacility[0].xid, "The lift is broken")
        val report = awaitResult { viewModel.createReport.value }.data<CreateReport>()

        val stored = HelpEndpoints.reports.single { it["xid"].asString == report.xid }
        // The stored report must hold exactly one image entry, found by the xid the view model
        // returned.
        val fileName = stored["content"].asJsonObject["images"].asJsonArray.single().asJsonObject["fileName"].asString
        // Only the end of the stored file name is checked, since it may carry more than the name
        // the caller gave.
        assertTrue(fileName.endsWith("gate.jpg"))
        // The uploaded bytes under that file name must equal the bytes handed to createReport.
        assertArrayEquals("jpeg bytes".toByteArray(), AssetEndpoints.uploads[fileName])
        assertEquals("st-1", report.station.xid)
        assertEquals("The lift is broken", report.content.description)
    }

    @Test
    fun reportOnAnUnknownStationIsRefused() {
        // The report count is taken first, so a refused report can be shown to have stored
        // nothing.
        val before = HelpEndpoints.reports.size
        viewModel.createReport(arrayListOf(), "Test Rider", "repcat-1", "st-99", "fac-1", "Broken")
        assertTrue(awaitResult { viewModel.createReport.value } is Result.Failure)
        assertEquals(before, HelpEndpoints.reports.size)
    }

    /** The FAQ list's loading row, each time it shows, retries the page after the questions shown. */
    @Test
    fun faqLoadingRowRetriesThePageAfterTheQuestionsShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With limit 2 each page is two questions, which sets the expected offsets.
        val adapter = FaqEndlessAdapter(activity, arrayListOf()).apply { limit = 2 }
        val asked = mutableListOf<Int>()
        adapter.onLoadMoreListener = object : OnLoadMoreListener {
            override fun onLoadMore(offset: Int, limit: Int) { asked += offset }
        }
        // A real RecyclerView in the activity's window is needed for the loading row to get a
        // bound view holder.
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        for (page in 1..2) {
            adapter.addItems((1..2).map { Faq("faq-$page-$it", "Question", "Answer", "", "", Status()) })
            // The loading row sits right after the questions, at position items.size.
            adapter.showLoadMoreLoading()
            AppLauncher.idle()
            list.findViewHolderForAdapterPosition(adapter.items.size)!!.itemView.findViewById<View>(R.id.btnRetry).performClick()
            // The row is hidden before the next page is added, so each pass shows one fresh
            // loading row.
            adapter.hideLoadMoreLoading()
            AppLauncher.idle()
        }
        // Offsets are the question counts at each retry: 2 after the first page and 4 after the
        // second.
        assertEquals(listOf(2, 4), asked)
    }
}
