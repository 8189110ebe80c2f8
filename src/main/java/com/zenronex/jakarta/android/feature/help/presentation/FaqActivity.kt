/*
 * Shows FAQ categories as tabs, each backed by a category fragment in a view pager, and switches
 * to a search result list while the toolbar holds text. The base activity's hooks wire everything
 * up: initUI sets up the toolbar, pager, tab mediator and list, initObservers maps the view
 * model's category and search states onto two state views, and initProcess starts the category
 * load. Each toolbar text change replaces a single coroutine job, so a search runs only after
 * typing pauses. Clearing the text cancels any pending search and brings the categories back.
 */
package com.zenronex.jakarta.android.feature.help.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayoutMediator
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityFaqBinding
import com.zenronex.jakarta.android.feature.help.presentation.adapter.FaqAdapter
import com.zenronex.jakarta.android.feature.help.viewmodel.HelpViewModel
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoViewPager2FragmentStateAdapter
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.visible
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class FaqActivity : MrtJActivity() {

    companion object {}

    override fun inflateBinding(): ViewBinding = ActivityFaqBinding.inflate(layoutInflater)

    /**
     * The cast holds because inflateBinding always creates an ActivityFaqBinding.
     */
    private fun requireBinding() = binding as ActivityFaqBinding

    private val viewModel by viewModel<HelpViewModel>()

    /**
     * Starts empty and is filled only when a search succeeds.
     */
    private val faqAdapter by lazy { FaqAdapter(this, arrayListOf()) }

    /**
     * Each pair holds a tab title and its fragment, and this same list instance is handed to the
     * pager adapter.
     */
    private val pagerItems: ArrayList<Pair<String, Fragment>> = arrayListOf()

    private val vPagerAdapter =
        object : NucleoViewPager2FragmentStateAdapter<Pair<String, Fragment>>(
            fragmentActivity = this,
        ) {
            override fun createFragment(position: Int): Fragment {
                // Falls back to a blank Fragment when position has no item, for example position 3
                // when only 3 items exist.
                val second = items.getOrNull(position)?.second
                val fragment = Fragment()
                return second ?: fragment
            }
        }

    /**
     * Starts as a fresh Job so the first cancel call has something to act on. Every keystroke
     * replaces it.
     */
    private var searchJob: Job = Job()

    override fun initIntent() {}

    override fun initObservers() {
        observe(
            viewModel.faqCategories,
            onLoading = {
                requireBinding().msvCategoryFaq.showLoading()
            },
            onEmpty = {
                requireBinding().msvCategoryFaq.showMrtJEmptyState(
                    getString(R.string.message_faq_empty),
                    getString(R.string.message_faq_empty_desc),
                    R.drawable.img_marti_faq_empty,
                )
            },
            onSuccess = { categories ->
                // A retry's success replaces the tabs rather than appending to them.
                pagerItems.clear()
                categories.forEach { category ->
                    pagerItems.add(
                        category.name to FaqCategoryFragment.newInstance(category.xid),
                    )
                }
                vPagerAdapter.submitList(pagerItems)
                requireBinding().run {
                    msvCategoryFaq.showContent()
                    // Keeps every category page alive, so with 4 categories the limit is 4 and
                    // switching tabs never recreates a fragment.
                    vpCategoryFaq.offscreenPageLimit = pagerItems.size
                }
            },
            onError = { _, message ->
                requireBinding().msvCategoryFaq.showMrtJErrorState(
                    getString(R.string.message_error_generic),
                    message ?: "",
                    action = getString(R.string.action_try_again) to { viewModel.loadFaqCategories() },
                )
            },
        )
        observe(
            viewModel.searchResults,
            onLoading = {
                requireBinding().msvSearchFaq.showLoading()
            },
            onEmpty = {
                requireBinding().msvSearchFaq.showMrtJEmptyState(
                    getString(R.string.message_faq_empty_search),
                    getString(R.string.message_faq_empty_search_desc),
                    R.drawable.img_marti_faq_not_found,
                )
            },
            onSuccess = { result ->
                requireBinding().msvSearchFaq.showContent()
                faqAdapter.apply {
                    // Clearing first leaves only the latest query's results in the list.
                    clearItems()
                    addItems(result)
                }
            },
            onError = { _, message ->
                requireBinding().msvSearchFaq.showMrtJErrorState(
                    getString(R.string.message_error_generic),
                    message ?: "",
                    action = getString(R.string.action_try_again) to {
                        // A retry searches for the toolbar's current text, which can differ from
                        // the query that failed.
                        viewModel.searchFaq(requireBinding().toolbarFaq.value)
                    },
                )
            },
        )
    }

    override fun initProcess() {
        viewModel.loadFaqCategories()
    }

    override fun initUI() {
        requireBinding().run {
            toolbarFaq.init(getString(R.string.hint_search), {
                onBackPressedDispatcher.onBackPressed()
            }, {
                if (it.isNotEmpty()) {
                    // Cancelling the previous job debounces input. If "a" and then "ab" arrive
                    // within 1000 ms, the first job dies during its delay and only "ab" is
                    // searched.
                    searchJob.cancel()
                    searchJob = lifecycleScope.launch {
                        // Wait for typing to settle before searching
                        delay(1000)
                        // Views are swapped only after the delay, so a cancelled job never shows
                        // the search view.
                        requireBinding().run {
                            msvSearchFaq.visible()
                            msvCategoryFaq.gone()
                        }
                        viewModel.searchFaq(it)
                    }
                } else {
                    // Without this cancel, a search still waiting on its delay would switch back
                    // to the search view after the text was cleared.
                    searchJob.cancel()
                    msvSearchFaq.gone()
                    msvCategoryFaq.visible()
                }
            })
            with(vpCategoryFaq) {
                adapter = vPagerAdapter
                // Swiping is disabled, so pages change only through the tabs.
                isUserInputEnabled = false
            }
            // Tab titles come from the first element of each adapter item. A position with no item
            // leaves its tab text unset.
            TabLayoutMediator(tabCategoryFaq, vpCategoryFaq, TabConfigurator@{ tab, position ->
                vPagerAdapter.items.getOrNull(position)?.first?.let { text ->
                    tab.text = text
                }
            }).attach()
            with(rvFaq) {
                adapter = faqAdapter
                layoutManager = LinearLayoutManager(this@FaqActivity)
                addItemDecoration(
                    LinearVerticalDividerDecoration(12, 16),
                )
            }
        }
    }
}
