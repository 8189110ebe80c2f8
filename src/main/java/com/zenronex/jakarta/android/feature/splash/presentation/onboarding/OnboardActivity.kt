/*
 * Shows three fixed onboarding pages in a pager that only the Next and Skip buttons can move.
 * initViews fills the adapter with one fragment per item and turns the last page into a start
 * screen. initAction wires the buttons, and Next on the last page saves a preference flag and
 * opens the main activity.
 */
package com.zenronex.jakarta.android.feature.splash.presentation.onboarding

import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityOnboardBinding
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.splash.presentation.model.OnboardItem
import com.zenronex.jakarta.android.library.ui.adapter.ViewPagerAdapter
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class OnboardActivity : MrtJActivity() {

    /**
     * Injected under the "unsecure_preference" qualifier; it is only written here, to mark
     * onboarding as seen.
     */
    private val unsecurePreferenceManager by inject<PreferenceManager>(named("unsecure_preference"))
    private val viewPagerAdapter by lazy { ViewPagerAdapter(supportFragmentManager, lifecycle) }
    /**
     * The page order is fixed, and the hard-coded index 2 used below assumes exactly three
     * entries.
     */
    private val onboardItems = listOf(
        OnboardItem(
            R.drawable.img_mrt_1,
            R.string.title_onboard_1,
            R.string.desc_onboard_1
        ),
        OnboardItem(
            R.drawable.img_mrt_2,
            R.string.title_onboard_2,
            R.string.desc_onboard_2
        ),
        OnboardItem(
            R.drawable.img_mrt_3,
            R.string.title_onboard_3,
            R.string.desc_onboard_3
        )
    )

    override fun inflateBinding(): ViewBinding {
        return ActivityOnboardBinding.inflate(layoutInflater)
    }

    override fun initListeners() {}
    override fun initObservers() {}
    override fun initData() {}

    override fun initViews() {
        onboardItems.forEach {
            viewPagerAdapter.fragments.add(OnboardFragment.newInstance(it))
            // One empty title per fragment keeps the adapter's titles and fragments lists the same
            // length.
            viewPagerAdapter.titles.add("")
        }

        (binding as ActivityOnboardBinding).vpOnboard.run {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Index 2 is the last onboarding page
                    if (position >= 2) {
                        val binding = this@OnboardActivity.binding as ActivityOnboardBinding
                        // Once the last page is reached, Skip is hidden and Next is relabelled.
                        // Nothing restores them, because the buttons only move the pager forward.
                        binding.btnSkip.gone()
                        binding.btnNext.text = getString(R.string.action_ready_start)
                    }
                }
            })
            // With swiping off, page changes come only from the buttons.
            isUserInputEnabled = false
            adapter = viewPagerAdapter
            offscreenPageLimit = onboardItems.size
        }
    }

    override fun initAction() {
        (binding as ActivityOnboardBinding).run {
            btnSkip.onClick {
                // Skip jumps to the last page with animation instead of finishing, so Next must
                // still be pressed to leave.
                vpOnboard.setCurrentItem(2, true)
            }

            btnNext.onClick {
                // From page 2 (the last), Next finishes onboarding; from page 0 or 1 it advances
                // one page, for example from 1 to 2.
                if (vpOnboard.currentItem >= 2) {
                    unsecurePreferenceManager.putBoolean("already_show_onboard", true)
                    MainActivity.start(this@OnboardActivity, true)
                } else {
                    vpOnboard.setCurrentItem(vpOnboard.currentItem + 1, true)
                }
            }
        }
    }

    companion object
}
