/*
 * Shows one category's FAQs as a list that loads more pages as the user scrolls. loadFaqs fetches
 * the first page from offset defaultIndex and switches the msvCategoryFaq state view between
 * loading, empty, error and content. The endless adapter calls back through onLoadMore, and
 * loadMoreFaqs appends each further page, showing its progress and errors inside the list rather
 * than in the state view.
 */
package com.zenronex.jakarta.android.feature.help.presentation

import androidx.core.os.bundleOf
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentFaqCategoryBinding
import com.zenronex.jakarta.android.feature.help.presentation.adapter.FaqEndlessAdapter
import com.zenronex.jakarta.android.feature.help.viewmodel.HelpViewModel
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.presentation.adapter.OnLoadMoreListener
import com.zenbevex.nucleo.utils.extensions.showContentState
import com.zenronex.jakarta.android.utillities.utils.showLoadingState
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoFragment
import com.zenbevex.utils.exts.observeData
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The FAQ list of one category; categoryXid comes from the arguments (see newInstance), so the
 * fragment survives being recreated, and is sent with every FAQ request.
 */
class FaqCategoryFragment : NucleoFragment(), OnLoadMoreListener {

    /**
     * requireArguments throws if the fragment has no arguments, while a bundle missing the key
     * gives an empty string, which is still sent as the category.
     */
    private val categoryXid: String by lazy { requireArguments().getString(KEY_CATEGORY_XID).orEmpty() }

    private val viewModel: HelpViewModel by viewModel()

    /**
     * Lazy because requireContext only works once the fragment is attached; it starts empty and is
     * filled only by loadFaqs and loadMoreFaqs.
     */
    private val faqAdapter: FaqEndlessAdapter by lazy {
        FaqEndlessAdapter(requireContext(), arrayListOf())
    }
    private val pageSize = 5

    /**
     * Casts the base class binding to the type built in inflateBinding, so it is only valid while
     * that view exists.
     */
    private val _binding get() = binding as FragmentFaqCategoryBinding

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        addToParent: Boolean
    ): ViewBinding {
        return FragmentFaqCategoryBinding.inflate(layoutInflater, viewGroup, addToParent)
    }

    override fun initObservers() {
        faqAdapter.apply {
            // Each request, first or later, asks for five items.
            limit = pageSize
            // The scroll listener on the list is what lets the adapter notice the end of the list
            // and call onLoadMoreListener.
            setupScrollListener(_binding.rvCategoryFaq)
            resetLoadMore()
            onLoadMoreListener = this@FaqCategoryFragment
        }

        // The first page is requested as soon as the adapter is wired up.
        loadFaqs()
    }

    override fun initViews() {
        _binding.rvCategoryFaq.apply {
            adapter = faqAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                LinearVerticalDividerDecoration(12, 16)
            )
        }
    }

    private fun loadFaqs() {
        // Resetting here means a retry from the error state restarts paging instead of keeping the
        // old load-more state.
        faqAdapter.resetLoadMore()
        // On success the items are cleared before adding, so a retry replaces the list rather than
        // appending the same first page twice.
        observeData(
            viewModel.getFaqs(
                defaultIndex,
                pageSize,
                categoryXid
            ),
            onLoading = {
                _binding.msvCategoryFaq.showLoadingState()
            },
            onEmpty = {
                _binding.msvCategoryFaq.showMrtJEmptyState(
                    title = getString(R.string.message_faq_empty),
                    message = getString(R.string.message_faq_empty_desc),
                    imageRes = R.drawable.img_marti_faq_empty
                )
            },
            onSuccess = { data ->
                _binding.msvCategoryFaq.showContentState()
                faqAdapter.clearItems()
                faqAdapter.addItems(data)
            },
            onError = { throwable, message ->
                _binding.msvCategoryFaq.showMrtJErrorState(
                    title = getString(R.string.message_error_generic),
                    message = message.orEmpty(),
                    action = getString(R.string.action_try_again) to ::loadFaqs
                )
            }
        )
    }

    /**
     * A later page that comes back empty disables load-more, which ends paging; an error only
     * marks the list's footer and leaves loaded items in place.
     */
    private fun loadMoreFaqs(offset: Int, limit: Int) {
        observeData(
            viewModel.getFaqs(
                offset,
                limit,
                categoryXid
            ),
            onLoading = {
                faqAdapter.showLoadMoreLoading()
            },
            onEmpty = {
                faqAdapter.disableLoadMore()
            },
            onSuccess = { data ->
                faqAdapter.hideLoadMoreLoading()
                faqAdapter.addItems(data)
            },
            onError = { throwable, message ->
                faqAdapter.showLoadMoreError()
            }
        )
    }

    /**
     * Both overloads lead to the same request; the RecyclerView argument of the second is not
     * used.
     */
    override fun onLoadMore(offset: Int, limit: Int) {
        loadMoreFaqs(offset, limit)
    }

    override fun onLoadMore(offset: Int, limit: Int, recyclerView: RecyclerView) {
        loadMoreFaqs(offset, limit)
    }

    companion object {
        /**
         * Offset of the first page, used by loadFaqs.
         */
        const val defaultIndex = 0

        private const val KEY_CATEGORY_XID = "key_category_xid"

        /**
         * Creating the fragment through this method puts categoryXid in the arguments, where the
         * lazy field reads it.
         */
        fun newInstance(categoryXid: String) = FaqCategoryFragment().apply {
            arguments = bundleOf(KEY_CATEGORY_XID to categoryXid)
        }
    }
}
