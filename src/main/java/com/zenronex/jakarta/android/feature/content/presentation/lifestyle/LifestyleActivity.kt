/*
 * Builds a lifestyle screen with a horizontal banner carousel and a vertical list of lifestyle
 * categories, both fed from ContentViewModel. initProcess asks the view model for categories and
 * banners, and initObservers turns each stream's loading, empty, success and error callbacks into
 * states of the two multi-state views and into adapter contents. Tapping a category requests an
 * SSO token URL, opens the payment driver's recharge page or opens the category's URI in an in-app
 * browser. Payment pages report back through an activity-result launcher handed to the driver in
 * initProcess.
 */
package com.zenronex.jakarta.android.feature.content.presentation.lifestyle

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityLifestyleBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.domain.model.response.openContent
import com.zenronex.jakarta.android.feature.content.presentation.lifestyle.adapter.CarouselLifestyleAdapter
import com.zenronex.jakarta.android.feature.content.presentation.lifestyle.adapter.CategoryLifestyleAdapter
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.payment.driver.BluPaymentDriver
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.enums.SsoPageType
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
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

class LifestyleActivity: MrtJActivity() {

    /**
     * Written just before an SSO token request so the ssoTokenUrl observer can later title the web
     * view with this page's label; while it is null the title falls back to an empty string.
     */
    private var selectedPageType: SsoPageType? = null
    private val viewModel: ContentViewModel by viewModel()
    var pageTitle = String()
    /**
     * Casts the base class's binding to the type returned by inflateBinding, so every view
     * reference below goes through this one cast.
     */
    private val lifestyleBinding get() = binding as ActivityLifestyleBinding
    companion object{
        const val ZERO = 0
    }
    private val driver by inject<BluPaymentDriver>()

    /**
     * Lazy, so the adapter is first built when initUI attaches it or when the banner observer
     * fills it; each banner tap is routed to onBannerItemClick.
     */
    private val carouselAdapter by lazy {
        CarouselLifestyleAdapter(this, arrayListOf(), ::onBannerItemClick)
    }

    private val contentAdapter by lazy {
        // Matches the tapped category by comparing its name with each SsoPageType's pageName, and
        // the first equal branch runs. For example, a category whose name equals SOUL_PARKING's
        // pageName records SOUL_PARKING and requests a token with SOUL_PARKING.value.
        CategoryLifestyleAdapter(this, arrayListOf()) { lifestyle ->
            when (lifestyle.name) {
                SsoPageType.WE_CARE.pageName -> {
                    selectedPageType = SsoPageType.WE_CARE
                    viewModel.getSsoTokenUrl(SsoPageType.WE_CARE.value)
                }
                SsoPageType.JEJAKIN.pageName -> {
                    selectedPageType = SsoPageType.JEJAKIN
                    viewModel.getSsoTokenUrl(SsoPageType.JEJAKIN.value)
                }
                SsoPageType.SOUL_PARKING.pageName -> {
                    selectedPageType = SsoPageType.SOUL_PARKING
                    viewModel.getSsoTokenUrl(SsoPageType.SOUL_PARKING.value)
                }
                SsoPageType.BLU.pageName -> {
                    // This branch skips the SSO flow and leaves selectedPageType as it was,
                    // handing control to the payment driver instead.
                    driver.openRechargePage()
                }
                SsoPageType.IZY.pageName -> {
                    selectedPageType = SsoPageType.IZY
                    viewModel.getSsoTokenUrl(SsoPageType.IZY.value)
                }
                SsoPageType.MAP_CLUB.pageName -> {
                    selectedPageType = SsoPageType.MAP_CLUB
                    viewModel.getSsoTokenUrl(SsoPageType.MAP_CLUB.value)
                }
                else -> {
                    // A name that matches none of the listed page types opens its own options URI
                    // in the in-app browser.
                    this@LifestyleActivity.launchInAppBrowser(lifestyle.options.uri)
                }
            }
        }
    }

    override fun inflateBinding(): ActivityLifestyleBinding {
        return ActivityLifestyleBinding.inflate(layoutInflater)
    }

    override fun initViews() {
    }

    override fun initAction() {
    }

    override fun initObservers() {
        // Category stream: the first lambda shows loading, the second shows the no-data message,
        // and the last shows the error state.
        observe(viewModel.lifestyleCategory, {
            lifestyleBinding.msvAllLifestyle.showLoadingState()
        }, {
            lifestyleBinding.msvAllLifestyle.showEmptyState(getString(R.string.label_message_no_data))
        }, { lifestyles ->
            lifestyleBinding.msvAllLifestyle.showContentState()
            // Clearing before adding makes each emission replace the list rather than append to
            // it.
            with(contentAdapter) {
                clearItems()
                addItems(lifestyles)
            }
        }, { e: Throwable?, msg ->
            lifestyleBinding.msvAllLifestyle.showErrorState()
        })
        // The empty handler is null, so an empty token result triggers no callback and the loading
        // indicator is not hidden by this observer.
        observe(viewModel.ssoTokenUrl,{showLoading()},null,{ sso ->
            hideLoading()
            WebViewActivity.launch(this, sso.url, selectedPageType?.label ?: String())
        }, { _, msg  ->
            hideLoading()
            // A null error message is shown as an empty snackbar.
            showSnackBar(msg ?: String(), SnackBarStatus.ERROR, null)
        })

        observe(viewModel.lifestyleBanners, {
            lifestyleBinding.msvCarouselLifestyle.showLoadingState()
        }, {
            // Unlike the category list, an empty banner result hides the whole carousel rather
            // than showing an empty message.
            lifestyleBinding.msvCarouselLifestyle.gone()
        }, {  banners ->
            lifestyleBinding.msvCarouselLifestyle.showContentState()
            with(carouselAdapter) {
                clearItems()
                addItems(banners)
            }
        }, { t: Throwable?, msg -> lifestyleBinding.msvCarouselLifestyle.showErrorState() })
    }

    override fun initProcess() {
        with(viewModel) {
            getLifestyleCategory()
            getLifestyleBanners()
        }
        // The launcher is already registered at this point because it is a property initializer,
        // so the driver receives a ready launcher.
        driver.attachActivity(this, paymentLauncher)
    }

    override fun initUI() {
        with(lifestyleBinding) {
            // These views are always hidden on this screen; only the carousel and rvContent1 are
            // shown.
            rvContent2.gone()
            viewAds.gone()
        }
        pageTitle = getString(R.string.label_lifestyle)

        with(lifestyleBinding) {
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

        with(lifestyleBinding.rvCarouselLifestyle) {
            adapter = carouselAdapter
            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
            // The count check adds the spacing decoration only once, so running initUI again on
            // the same RecyclerView does not stack gaps.
            if (itemDecorationCount < 1) addItemDecoration(LinearHorizontalDividerDecoration(16, 8))
        }
        with(lifestyleBinding.rvContent1) {
            adapter = contentAdapter
            layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            addItemDecoration(LinearVerticalDividerDecoration(16, 32))
        }

    }

    /**
     * Opening the banner's target is left to the Banner extension; this screen adds no handling of
     * its own.
     */
    private fun onBannerItemClick(banner: Banner) {
        banner.openContent(this)
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts,
     * which the Activity Result API requires. A completed payment page hands its result to the
     * payment driver.
     */
    private val paymentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        // Only a RESULT_OK intent that carries a PaymentWebViewResult under this key reaches the
        // driver; cancelled results or a missing extra are dropped silently.
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.getParcelableExtraCompat("key_webview_callback_result", PaymentWebViewResult::class.java)
                ?.let { result -> driver.handleWebViewResult(result) }
        }
    }

}
