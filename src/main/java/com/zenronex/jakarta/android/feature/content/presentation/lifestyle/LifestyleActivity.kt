package com.zenronex.jakarta.android.feature.content.presentation.lifestyle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityLifestyleBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.presentation.lifestyle.adapter.CarouselLifestyleAdapter
import com.zenronex.jakarta.android.feature.content.presentation.lifestyle.adapter.CategoryLifestyleAdapter
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.payment.driver.BluPaymentDriver
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.enums.SsoPageType
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenbevex.nucleo.utils.extensions.showContentState
import com.zenbevex.nucleo.utils.extensions.showEmptyState
import com.zenbevex.nucleo.utils.extensions.showErrorState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.launchInAppBrowser
import com.zenbevex.utils.exts.observe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LifestyleActivity: MrtJActivity<ActivityLifestyleBinding>() {

    /**
     * Set just before an SSO token is requested, so the token observer knows which page opened it
     * and can label the web view. The BLU branch never sets it, so it keeps the last SSO page
     * chosen.
     */
    private var selectedPageType: SsoPageType? = null
    private val viewModel: ContentViewModel by viewModel()
    var pageTitle = String()
    companion object{
        const val ZERO = 0
    }
    private val driver by inject<BluPaymentDriver>()

    /**
     * Lazy, so the adapter is built on first use, after the activity exists as its context.
     */
    private val carouselAdapter by lazy {
        CarouselLifestyleAdapter(this, arrayListOf(), ::onBannerItemClick)
    }

    private val contentAdapter by lazy {
        CategoryLifestyleAdapter(this, arrayListOf()) { lifestyle ->
            when (lifestyle.name) {
                SsoPageType.WE_CARE.getPageName() -> {
                    selectedPageType = SsoPageType.WE_CARE
                    viewModel.getSsoTokenUrl(SsoPageType.WE_CARE.getSsoValue())
                }
                SsoPageType.JEJAKIN.getPageName() -> {
                    selectedPageType = SsoPageType.JEJAKIN
                    viewModel.getSsoTokenUrl(SsoPageType.JEJAKIN.getSsoValue())
                }
                SsoPageType.SOUL_PARKING.getPageName() -> {
                    selectedPageType = SsoPageType.SOUL_PARKING
                    viewModel.getSsoTokenUrl(SsoPageType.SOUL_PARKING.getSsoValue())
                }
                SsoPageType.BLU.getPageName() -> {
                    // BLU skips the SSO token request and opens the recharge page through the
                    // payment driver.
                    driver.paymentLauncher.openRechargePage()
                }
                SsoPageType.IZY.getPageName() -> {
                    selectedPageType = SsoPageType.IZY
                    viewModel.getSsoTokenUrl(SsoPageType.IZY.getSsoValue())
                }
                SsoPageType.MAP_CLUB.getPageName() -> {
                    selectedPageType = SsoPageType.MAP_CLUB
                    viewModel.getSsoTokenUrl(SsoPageType.MAP_CLUB.getSsoValue())
                }
                else -> {
                    this@LifestyleActivity.launchInAppBrowser(lifestyle.options.url)
                }
            }
        }
    }

    override fun inflateBinding(): ActivityLifestyleBinding {
        return ActivityLifestyleBinding.inflate(layoutInflater)
    }

    override fun initViews() {
    }

    override fun initActions() {
    }

    override fun initObservers() {
        observe(viewModel.lifestyleCategory, {
            getBinding().msvAllLifestyle.showLoadingState()
        }, {
            getBinding().msvAllLifestyle.showEmptyState(getString(R.string.label_message_no_data))
        }, { lifestyles ->
            getBinding().msvAllLifestyle.showContentState()
            with(contentAdapter) {
                // Clearing before adding replaces the list, so a repeated emission does not append
                // duplicates.
                clearItems()
                addItems(lifestyles)
            }
        }, { e: Throwable, msg ->
            getBinding().msvAllLifestyle.showErrorState()
        })
        // No empty-state handler is passed, so the loading indicator is hidden only on success or
        // error.
        observe(viewModel.ssoTokenUrl,{showLoading()},null,{ sso ->
            hideLoading()
            // With no page type selected the web view gets an empty title instead of failing on
            // null.
            WebViewActivity.launch(this, sso.url, selectedPageType?.getLabel()?: String(), isFromJakartaDomain = true)
        }, { _, msg  ->
            hideLoading()
            // A null error message still shows an error snackbar, with empty text.
            showSnackBar(msg ?: String(), SnackBarStatus.ERROR, null)
        })

        observe(viewModel.lifestyleBanners, {
            getBinding().msvCarouselLifestyle.showLoadingState()
        }, {
            // With no banners the whole carousel is hidden rather than showing an empty-state
            // message.
            getBinding().msvCarouselLifestyle.gone()
        }, {  banners ->
            getBinding().msvCarouselLifestyle.showContentState()
            with(carouselAdapter) {
                clearItems()
                addItems(banners)
            }
        }, { t: Throwable, msg -> getBinding().msvCarouselLifestyle.showErrorState() })
    }

    override fun startPaymentFlow() {
        with(viewModel) {
            // Categories and banners are requested separately, and each feeds its own multi-state
            // view.
            getLifestyleCategory()
            getLifestyleBanners()
        }
        // Passes the launcher registered by this activity, so recharge results come back to the
        // driver through it.
        driver.attachToActivity(activity = this, launcher = paymentLauncher)
    }

    override fun setupViews() {
        with(getBinding()) {
            rvContent2.gone()
            viewAds.gone()
        }
        pageTitle = getString(R.string.label_lifestyle)

        with(getBinding()) {
            with(toolbarLifestyle) {
                this@LifestyleActivity.setupToolbar(
                    this,
                    pageTitle,
                    false,
                    ContextCompat.getColor(this@LifestyleActivity, R.color.colorPrimary)
                )
            }
            tvTitleToolbar.text = pageTitle
        }

        with(getBinding().rvCarouselLifestyle) {
            adapter = carouselAdapter
            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
            // Skipped when a decoration is already attached, so running this setup again does not
            // stack spacing.
            if (itemDecorationCount < 1) addItemDecoration(LinearHorizontalDividerDecoration(
                startEndSpace = 8,
                betweenSpace = 16
            ))
        }
        with(getBinding().rvContent1) {
            adapter = contentAdapter
            layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            addItemDecoration(LinearVerticalDividerDecoration(startEndSpace = 32, betweenSpace = 16))
        }

    }

    private fun onBannerItemClick(banner: Banner) {
        banner.openContent(this)
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts,
     * which the Activity Result API requires. Every result is handed to the payment driver
     * unchanged.
     */
    private val paymentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        driver.paymentLauncher.activityLauncher(it)
    }

}
