/*
 * Shows the privacy policy in a web view and returns the user's choice to the calling screen
 * through the activity result. The policy is fetched by language through ContentViewModel, and the
 * approve button appears only after the scroll view reports reaching the bottom. Approving calls
 * MembershipViewModel, and a success result shows a page whose button returns
 * "user_consent_approve". The delete-account button returns "user_consent_delete_account" at once.
 * Both results use the extra "key_user_consent_result".
 */
package com.zenronex.jakarta.android.feature.home.presentation.userconsent

import com.zenronex.jakarta.android.feature.content.domain.model.response.TermsAndCondition
import androidx.viewbinding.ViewBinding
import android.content.Intent
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityUserConsentBinding
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenronex.jakarta.android.library.ui.CustomScrollView
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.enums.TermsAndConditionType
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.utils.extensions.gone
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.nucleo.utils.extensions.showSuccessState
import com.zenbevex.utils.exts.loseIt
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onDebounceClickListener
import com.zenbevex.utils.exts.showIt
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserConsentActivity : MrtJActivity() {
    companion object

    /**
     * This cast only holds because inflateBinding returns an ActivityUserConsentBinding; any other
     * binding would make every access here throw.
     */
    private val consentBinding get() = binding as ActivityUserConsentBinding

    override fun inflateBinding(): ViewBinding =
        ActivityUserConsentBinding.inflate(layoutInflater)

    override fun initViews() {
        setupToolbar(consentBinding.toolbarUserConsent.toolbar, getString(R.string.title_user_consent), true, ContextCompat.getColor(this, R.color.colorPrimary))
        consentBinding.btnApprove.loseIt()
        // The success page stays out of view until approval succeeds.
        consentBinding.msvPage.gone()
    }

    private val contentViewModel: ContentViewModel by viewModel()
    private val membershipViewModel: MembershipViewModel by viewModel()

    /**
     * Chosen once, when the activity object is created: an ENGLISH language gives PRIVACY_EN, and
     * any other value gives PRIVACY_ID.
     */
    private val termsType =
        if (languageManager.language == LocaleType.ENGLISH.type) TermsAndConditionType.PRIVACY_EN
        else TermsAndConditionType.PRIVACY_ID

    override fun initAction() {
        // The approve button stays hidden until the scroll listener fires
        consentBinding.scrollView.setOnScrollListener(object : CustomScrollView.OnScrollListener {
            override fun onScrolledToBottom() {
                consentBinding.btnApprove.showIt()
            }
        })

        // Leaves without calling either view model; the caller handles account deletion from the
        // returned extra.
        consentBinding.btnDeleteAccount.onDebounceClickListener {
            setResult(RESULT_OK, Intent().apply {
                putExtra("key_user_consent_result", "user_consent_delete_account")
            })
            finish()
        }

        // The outcome arrives through the agreedUserConsentResult observer, not through this call.
        consentBinding.btnApprove.onDebounceClickListener {
            membershipViewModel.agreedUserConsent()
        }
    }

    override fun initIntent() {}

    override fun initData() {
        fetchTermsAndConditions()
    }

    override fun initObservers() {
        consentBinding.run {
            // The lambdas handle loading, success and error in that order. On success the policy's
            // content is rendered as an HTML string with no base URL.
            observe(
                contentViewModel.termsAndCondition,
                { msvText.showLoadingState() },
                null,
                { msvText.gone(); webView.loadDataWithBaseURL(null, (it as TermsAndCondition).content, "text/html", "UTF-8", null) },
                { _, msg ->
                    msvText.showMrtJErrorState(getString(R.string.message_error_generic), msg.orEmpty(),  action = getString(R.string.action_try_again) to { fetchTermsAndConditions() })
                }
            )

            observe(
                membershipViewModel.agreedUserConsentResult,
                {
                    showLoading()
                },
                null,
                {
                    // Both the success and error branches hide the loading indicator that
                    // showLoading opened.
                    hideLoading()
                    // The success view swaps in a layout that contains the back-to-main-page
                    // button, so the lookup below relies on that layout having been inflated
                    // first. The page, made gone in initViews, comes over the policy.
                    msvPage.showIt()
                    msvPage.showSuccessState {
                        // The !! throws if the success layout lacks btnBackToMainPage.
                        findViewById<MaterialButton>(R.id.btnBackToMainPage)!!.onDebounceClickListener {
                            setResult(RESULT_OK, Intent().apply {
                                putExtra("key_user_consent_result", "user_consent_approve")
                            })
                            finish()
                        }
                    }
                },
                { _, msg ->
                    hideLoading()
                    // On error the page stays gone and the approve button stays shown, so the user
                    // can try again.
                    showSnackBar(msg.orEmpty(), SnackBarStatus.ERROR, null)
                }
            )
        }
    }

    /**
     * This is the only fetch path, shared by the first load and the error retry.
     */
    private fun fetchTermsAndConditions() {
        contentViewModel.getTermsAndCondition(termsType)
    }
}
