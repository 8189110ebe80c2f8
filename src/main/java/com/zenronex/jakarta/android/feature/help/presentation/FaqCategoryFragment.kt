package com.zenronex.jakarta.android.feature.help.presentation

import androidx.core.os.bundleOf
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentFaqCategoryBinding
import com.zenronex.jakarta.android.feature.help.presentation.adapter.FaqEndlessAdapter
import com.zenronex.jakarta.android.feature.help.viewmodel.HelpViewModel
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.utils.showEmptyState
import com.zenronex.jakarta.android.utillities.utils.showErrorState
import com.zenbevex.nucleo.presentation.adapter.OnLoadMoreListener
import com.zenbevex.nucleo.utils.extensions.showContentState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoFragment
import com.zenbevex.utils.exts.observeData
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The FAQ list of one category; categoryXid comes from the arguments (see newInstance), so the
 * fragment survives being recreated, and is sent with every FAQ request.
 */
class FaqCategoryFragment : NucleoFragment<FragmentFaqCategoryBinding>(), OnLoadMoreListener {

    private val categoryXid: String by lazy { requireArguments().getString(KEY_CATEGORY_XID).orEmpty() }

    private val viewModel: HelpViewModel by viewModel()

    private val faqAdapter: FaqEndlessAdapter by lazy {
        FaqEndlessAdapter(requireContext(), arrayListOf())
    }
    private val pageSize = 5

    override fun createViewBinding(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        addToParent: Boolean
    ): FragmentFaqCategoryBinding {
        return FragmentFaqCategoryBinding.inflate(layoutInflater, viewGroup, addToParent)
    }

    override fun onLoading() {
        // no-op
    }

    override fun onRetry() {
        // no-op
    }

    override fun onLoaded() {
        // no-op
    }

    override fun onViewReady() {
        faqAdapter.apply {
            setPageSize(pageSize)
            // Page size and max page size are both 5, so each request, first or later, asks for
            // five items.
            setMaxPageSize(pageSize)
            addLoadMoreLoadingView(binding.rvCategoryFaq)
            setInitialLoading()
            setOnLoadMoreListener(this@FaqCategoryFragment)
        }

        loadFaqs()
    }

    override fun setupRecyclerView() {
        binding.rvCategoryFaq.apply {
            adapter = faqAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                LinearVerticalDividerDecoration(12, 16)
            )
        }
    }

    private fun loadFaqs() {
        // Reset here as well as in onViewReady because the retry action calls loadFaqs again and
        // must start from the first page.
        faqAdapter.setInitialLoading()
        observeData(
            viewModel.getFaqs(
                defaultIndex,
                pageSize,
                categoryXid
            ),
            loading = {
                binding.msvCategoryFaq.showLoadingState()
            },
            empty = {
                binding.msvCategoryFaq.showEmptyState(
                    title = getString(R.string.message_faq_empty),
                    subTitle = getString(R.string.message_faq_empty_desc),
                    emptyImageRes = R.drawable.img_marti_faq_empty
                )
            },
            onSuccessUnit = { data ->
                binding.msvCategoryFaq.showContentState()
                faqAdapter.clearAdapter()
                faqAdapter.addData(data)
            },
            error = { throwable, message ->
                binding.msvCategoryFaq.showErrorState(
                    errorTitle = getString(R.string.message_error_generic),
                    errorSubTitle = message.orEmpty(),
                    actionData = getString(R.string.action_try_again) to ::loadFaqs
                )
            }
        )
    }

    /**
     * Shared by both onLoadMore overloads. Unlike loadFaqs it only drives the adapter's footer
     * states and never touches msvCategoryFaq, so a failed or empty next page leaves the loaded
     * items on screen.
     */
    private fun loadMoreFaqs(offset: Int, limit: Int) {
        observeData(
            viewModel.getFaqs(
                offset,
                limit,
                categoryXid
            ),
            loading = {
                faqAdapter.setStartLoadMore()
            },
            empty = {
                faqAdapter.setStopLoadMore()
            },
            onSuccessUnit = { data ->
                faqAdapter.setAdapterDoneLoadMore()
                faqAdapter.addLoadMoreData(data)
            },
            error = { throwable, message ->
                faqAdapter.setLoadMoreIdle()
            }
        )
    }

    override fun onLoadMore(offset: Int, limit: Int) {
        loadMoreFaqs(offset, limit)
    }

    override fun onLoadMore(offset: Int, limit: Int, recyclerView: RecyclerView) {
        loadMoreFaqs(offset, limit)
    }

    companion object {
        /**
         * Offset of the first request; later offsets come from the adapter through onLoadMore.
         */
        const val defaultIndex = 0

        private const val KEY_CATEGORY_XID = "key_category_xid"

        fun newInstance(categoryXid: String) = FaqCategoryFragment().apply {
            arguments = bundleOf(KEY_CATEGORY_XID to categoryXid)
        }
    }
}
