/*
 * Builds the home screen's lifestyle section: a row of category tabs, a snapping poster strip
 * holding the first lifestyle of each category, and a horizontal list of the selected category's
 * lifestyles. All wiring and the first data request happen once in initializeViewBinding, because
 * bind does nothing. Menu data arrives through the fragment-scoped observer, is grouped by
 * category on a background dispatcher, then drives tabs, posters and list on Main. Poster snaps
 * and tab clicks keep each other in step through the shared selectedPosition, and isDarkTheme
 * recolors the tabs and label whenever a poster or lifestyle is chosen.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.item

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.ItemGroupieHomeLifestyleBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Lifestyle
import com.zenronex.jakarta.android.feature.content.domain.model.response.LifestyleCategory
import com.zenronex.jakarta.android.feature.content.presentation.lifestyle.LifestyleActivity
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.home.presentation.home.HomeFragment
import com.zenronex.jakarta.android.feature.home.presentation.home.adapter.HomeLifestyleAdapter
import com.zenronex.jakarta.android.feature.home.presentation.home.adapter.HomeLifestyleBannerAdapter
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenbevex.nucleo.utils.extensions.showContentState
import com.zenbevex.nucleo.utils.extensions.showEmptyState
import com.zenbevex.nucleo.utils.extensions.showErrorState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.utils.exts.observeResult
import com.zenbevex.utils.exts.onClick
import com.xwray.groupie.viewbinding.BindableItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeLifestyleGroupieItem(
    val context: FragmentActivity,
    val lifecycleOwner: HomeFragment,
    val accountManager: AccountManager,
    val lifeStyleBannerListener: LifeStyleBannerListener
) : BindableItem<ItemGroupieHomeLifestyleBinding>(), KoinComponent {

    /**
     * Index shared by the tabs, the poster strip and lifestylesByCategory.values; the inner list's
     * click callback writes its pick into the poster at this index.
     */
    private var selectedPosition = defaultPosition
    private val contentViewModel: ContentViewModel by inject()
    private val languageManager: LanguageManager by inject()

    val isDarkTheme = MutableLiveData(false)
    /**
     * Poster data, one lifestyle per category in map order, so poster i lines up with tab i.
     */
    private var lifestyles = mutableListOf<Lifestyle>()

    private lateinit var binding: ItemGroupieHomeLifestyleBinding

    /**
     * Starts empty and is filled by refreshPosters; tapping a poster is passed straight to the
     * listener.
     */
    val bannerAdapter = HomeLifestyleBannerAdapter(context, arrayListOf()) { lifeStyle ->
        lifeStyleBannerListener.onLifeStyleSelected(lifeStyle)
    }
    /**
     * Built with groupBy, which keeps categories in order of first appearance and never creates
     * empty groups.
     */
    private var lifestylesByCategory: Map<LifestyleCategory, List<Lifestyle>> = emptyMap()

    /**
     * Setup lives in initializeViewBinding, so rebinding does not add listeners again or request
     * the menu again.
     */
    override fun bind(viewBinding: ItemGroupieHomeLifestyleBinding, position: Int) {
        // no op
    }

    override fun getLayout(): Int {
        return R.layout.item_groupie_home_lifestyle
    }

    override fun initializeViewBinding(view: View): ItemGroupieHomeLifestyleBinding {
        binding = ItemGroupieHomeLifestyleBinding.bind(view)

        isDarkTheme.observeForever { isDarkTheme ->
            val primary =
                ContextCompat.getColor(context, if (isDarkTheme) R.color.colorWhiteGrey else R.color.colorWhite)
            val secondary =
                ContextCompat.getColor(
                    context,
                    if (isDarkTheme) R.color.colorWhiteAlpha10 else R.color.colorWhiteAlpha30
                )
            val backgroundColor =
                ContextCompat.getColor(context, R.color.colorBlack)
            // Selected tab text is black and unselected tabs use the themed primary color.
            binding.tabLayoutLifestyle.setTabTextColors(primary, backgroundColor)
            binding.tabLayoutLifestyle.setBackgroundColor(secondary)

            binding.tvLabelLifestyle.setTextColor(ContextCompat.getColor(
                context,
                if (isDarkTheme) R.color.colorBlack else R.color.colorWhite)
            )
        }

        with(binding) {
            // Guests are sent to login rather than to the full lifestyle list.
            btnViewAllLifestyle.onClick {
                if (accountManager.isLoggedIn()) {
                    context.startActivity(Intent(context, LifestyleActivity::class.java))
                } else {
                    LoginActivity.start(context)
                }
            }

            rvPoster.adapter = bannerAdapter

            val layoutManager = LinearLayoutManager(rvPoster.context, RecyclerView.HORIZONTAL, false)
            rvPoster.layoutManager = layoutManager
            rvPoster.setHasFixedSize(true)

            // Makes the strip settle on exactly one poster, which the scroll listener then reads
            // back with findSnapView.
            val helper = PagerSnapHelper()
            helper.attachToRecyclerView(rvPoster)
            rvPoster.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // Only a settled strip is handled. For example, swiping to poster 2 selects
                    // tab 2, restores the first-item posters and loads
                    // lifestylesByCategory.values[2] into the inner list.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val snappedView: View? =
                            helper.findSnapView(binding.rvPoster.layoutManager as LinearLayoutManager)
                        snappedView?.let {
                            val snapPosition: Int =
                                (binding.rvPoster.layoutManager as LinearLayoutManager).getPosition(
                                    snappedView
                                )

                            // Set before selecting the tab so onTabSelected sees equal positions
                            // and does not scroll the strip back.
                            selectedPosition = snapPosition
                            binding.tabLayoutLifestyle.getTabAt(snapPosition)?.select()

                            // Any poster swapped in from the inner list is replaced by the first
                            // lifestyle of its category again.
                            refreshPosters()

                            // getOrNull gives an empty list when the snap index has no category.
                            val data: List<Lifestyle> = lifestylesByCategory.values.toList().getOrNull(snapPosition).orEmpty()
                            initHomeStyleAdapter(data.toMutableList())

                            // Theme follows the category's first lifestyle, the one refreshPosters
                            // just placed at this index.
                            isDarkTheme.value = lifestyles[snapPosition].isDarkTheme
                        }
                    }
                }
            })

            tabLayoutLifestyle.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Scroll view to make tab occupy center of it
                    val toScroll = tab.view.left + tab.view.right - binding.scrollViewTab.width
                    val center = toScroll / 2
                    binding.scrollViewTab.smoothScrollTo(center, 0)

                    // Scroll poster list to tab position
                    if (tab.position != selectedPosition) {
                        binding.rvPoster.smoothScrollToPosition(tab.position)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // no op
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // no op
                }

            })

            // Bound to the fragment's lifecycle; each state drives the multi-state view wrapping
            // this section.
            lifecycleOwner.observeResult(
                contentViewModel.lifestyleMenu,
                onLoading = {
                    msvLifestyle.showLoadingState()
                },
                onEmpty = {
                    msvLifestyle.showEmptyState(
                        context.getString(R.string.label_message_no_data)
                    )
                },
                onSuccess = { data ->

                    lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                        @Suppress("UNCHECKED_CAST")
                        processLifestyles(data as List<Lifestyle>)
                    }
                },
                onError = { _, _ ->
                    msvLifestyle.showErrorState { view ->
                        val imgReload: View = view.findViewById(R.id.imgReload)
                        imgReload.onClick {
                            // A retry result comes back through the same observer.
                            contentViewModel.getLifestyleMenu()
                        }
                    }
                }
            )
            // First request, made once per view creation.
            contentViewModel.getLifestyleMenu()
        }
        return binding
    }

    private fun refreshPosters() {
        lifestyles = lifestylesByCategory.values.mapNotNull {
            // Takes the head of each category list, so a category contributes one poster.
            if (it.isNotEmpty()) return@mapNotNull it.first()
            return@mapNotNull null
        }.toMutableList()

        // The strip is cleared before the items are added, so it ends up holding only the new
        // posters.
        bannerAdapter.clearItems()
        bannerAdapter.addItems(lifestyles)
    }

    private fun initHomeStyleAdapter(data: List<Lifestyle>) {
        with(binding) {
            // A new adapter is built for each category switch. Picking a lifestyle replaces the
            // poster at selectedPosition and applies that lifestyle's theme.
            val adapter = HomeLifestyleAdapter(context, data.toMutableList()) { lifestyle ->
                lifestyles[selectedPosition] = lifestyle
                bannerAdapter.items[selectedPosition] = lifestyle
                bannerAdapter.notifyItemChanged(selectedPosition)
                isDarkTheme.value = lifestyle.isDarkTheme
            }
            rvLifestyle.adapter = adapter
            rvLifestyle.layoutManager = LinearLayoutManager(rvLifestyle.context, LinearLayoutManager.HORIZONTAL, false)

            // This method runs on every snap, so the guard keeps the divider from being added more
            // than once.
            if(rvLifestyle.itemDecorationCount == 0) {
                rvLifestyle.addItemDecoration(LinearHorizontalDividerDecoration(8, 0))
            }
        }
    }

    /**
     * This runs on Dispatchers.Default. Tabs are cleared and added together on Main because the
     * TabLayout may only change there.
     */
    private suspend fun processLifestyles(data: List<Lifestyle>) {
        // Example: items in categories A, B, A give tabs A and B, posters [first A, first B], and
        // an inner list of both A items.
        lifestylesByCategory = data.groupBy { it.category }
        withContext(Dispatchers.Main) {
            binding.tabLayoutLifestyle.removeAllTabs()
            // Only the key is destructured; each category yields one tab, in map order.
            for ((category) in lifestylesByCategory) {
                // English locale shows nameEn; any other language shows nameId.
                val categoryName =
                    if (languageManager.language == LocaleType.ENGLISH.type) category.nameEn else category.nameId
                binding.tabLayoutLifestyle.apply {
                    val tab = newTab().apply {
                        text = categoryName
                    }

                    addTab(tab)
                }
            }
        }

        // Posters and the first category's list are built after the tabs exist, and the section is
        // revealed only then.
        withContext(Dispatchers.Main) {
            refreshPosters()

            val data: List<Lifestyle> = lifestylesByCategory.values.firstOrNull().orEmpty()
            initHomeStyleAdapter(data)

            binding.msvLifestyle.showContentState()
        }
    }

    companion object {
        /**
         * The section starts on the first tab and poster.
         */
        private const val defaultPosition = 0
    }
}
