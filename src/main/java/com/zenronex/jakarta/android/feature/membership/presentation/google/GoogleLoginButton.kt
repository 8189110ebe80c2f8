/*
 * Provides a login button view that runs Google sign-in and then trades the Google account for an
 * app login through MembershipViewModel. setup must be called first: it stores the launcher and
 * the three callbacks, starts sign-in on click, and observes the view model's login result. The
 * host passes the sign-in Task to handleSignInTask. That method caches the account data and calls
 * loginWithGoogle, and the observer then reports success or error using the cached data. Failures
 * that happen before the backend call go straight to onError.
 */
package com.zenronex.jakarta.android.feature.membership.presentation.google

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.LayoutGoogleLoginBinding
import com.zenronex.jakarta.android.feature.membership.domain.model.request.LoginWithGoogleParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.OauthParam
import com.zenronex.jakarta.android.feature.membership.presentation.google.model.GoogleSignInAccountData
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.data.model.ApiError
import com.zenbevex.nucleo.utils.exception.ApiException as NucleoApiException
import com.zenbevex.utils.exts.setOnSingleClickListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GoogleLoginButton @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs),
    KoinComponent {

    private val binding = LayoutGoogleLoginBinding.inflate(LayoutInflater.from(context), this)

    private val membershipViewModel: MembershipViewModel by inject()

    private var onSuccess: ((data: GoogleSignInAccountData) -> Unit)? = null

    private var onError: ((error: ApiError, googleData: GoogleSignInAccountData?) -> Unit)? = null

    private var onLoading: (() -> Unit)? = null

    /**
     * Holds an empty placeholder until handleSignInTask stores a real account. The observer
     * reports whatever is held here, so it is always set before loginWithGoogle is called.
     */
    private var googleAccountData: GoogleSignInAccountData = GoogleSignInAccountData("", "", "", "")

    /**
     * Assigned only in setup, before the click listener that reads it is installed.
     */
    internal lateinit var launcher: ActivityResultLauncher<Int>

    fun setup(
        googleAuthResultLauncher: ActivityResultLauncher<Int>,
        onLoading: () -> Unit,
        onSuccess: (data: GoogleSignInAccountData) -> Unit,
        onError: (error: ApiError, googleData: GoogleSignInAccountData?) -> Unit
    ) {
        this.launcher = googleAuthResultLauncher
        this.onError = onError
        this.onSuccess = onSuccess
        this.onLoading = onLoading

        binding.loginButton.setOnSingleClickListener {
            launcher.launch(GOOGLE_RC_SIGN_IN)
            // Loading is signalled as soon as the flow is launched, before any result arrives.
            this.onLoading?.invoke()
        }

        // observeForever has no lifecycle owner, so this observer fires for every later value of
        // loginWithGoogleResult. Result states other than Success and Failure are ignored.
        membershipViewModel.loginWithGoogleResult.observeForever { result ->
            when (result) {
                is Result.Success -> {
                    this.onSuccess?.invoke(
                        googleAccountData
                    )
                }
                is Result.Failure -> {
                    (result.throwable as? NucleoApiException)?.let { e ->
                        val error = e.apiError

                        // The cached Google data goes along with the error only when the error
                        // code equals E_OAUTH_1. Every other API error passes null.
                        this.onError?.invoke(
                            error,
                            if (error.errorCode == "E_OAUTH_1") {
                                googleAccountData
                            } else {
                                null
                            }
                        )
                    } ?: this.onError?.invoke(
                        ApiError(
                            DEFAULT_ERROR_CODE,
                            result.message,
                            result.toString()
                        ),
                        null
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Expects the Task from GoogleApiContract.parseResult. getResult rethrows a failed sign-in as
     * ApiException, which is handled in the catch below.
     */
    fun handleSignInTask(task: Task<GoogleSignInAccount>) {
        try {
            val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)

            if (account != null) {
                // orEmpty turns missing fields into empty strings. For example, an account without
                // an ID token is still sent, with an empty token.
                googleAccountData = GoogleSignInAccountData(
                    email = account.email.orEmpty(),
                    name = account.displayName.orEmpty(),
                    id = account.id.orEmpty(),
                    token = account.idToken.orEmpty(),
                )

                // Only id and token are sent. The outcome arrives later through the observer
                // registered in setup.
                membershipViewModel.loginWithGoogle(
                    LoginWithGoogleParam(
                        OauthParam(
                            googleAccountData.id,
                            googleAccountData.token,
                            AUTH_TYPE_GOOGLE
                        )
                    )
                )
            } else {
                // A task that succeeds but yields no account is reported as E_GOOGLE_1, with no
                // Google data.
                this.onError?.invoke(
                    ApiError(
                        100,
                        context.getString(R.string.error_null_google_sign_in_account),
                        "E_GOOGLE_1"
                    ),
                    null
                )
            }
        } catch (e: ApiException) {
            this.onError?.invoke(
                ApiError(
                    100,
                    when (e.statusCode.toString()) {
                        GOOGLE_CANCELLED_LOGIN_STATUS_CODE ->
                            context.getString(R.string.error_cancel_google_sign_in)
                        GOOGLE_NO_NETWORK_STATUS_CODE ->
                            context.getString(R.string.message_no_internet_connection)
                        else ->
                            context.getString(R.string.error_failed_google_sign_in)
                    },
                    "E_GOOGLE_2"
                ),
                null
            )
        }
    }

    companion object {
        private const val GOOGLE_RC_SIGN_IN = 10200
        /**
         * The status-code constants are strings because they are matched against
         * statusCode.toString().
         */
        private const val GOOGLE_CANCELLED_LOGIN_STATUS_CODE = "12501"
        private const val GOOGLE_NO_NETWORK_STATUS_CODE = "7"
        private const val AUTH_TYPE_GOOGLE = 1
        private const val DEFAULT_ERROR_CODE = 1
    }
}
