/*
 * Exposes membership operations (consent, account checks and creation, login, OTP, profile and
 * loyalty points) by forwarding each call to one MembershipApi endpoint. Each call's response
 * passes through an API-error operator, and all but verifyOtp then reduce the response envelope to
 * a flag or a data object. There is no local storage. The only other state is LanguageManager,
 * read just once per getPointRedirect call. Methods are independent and need no call order.
 */
package com.zenronex.jakarta.android.feature.membership.data

import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.core.data.lib.getSingleApiError
import com.zenronex.jakarta.android.feature.membership.data.model.request.CreateAccountRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.GoogleRegisterRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.LoginPhoneNumberRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.LoginWithGoogleRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.RefreshUserSessionRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.RegisterRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.RequestOtpRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.ResetPasswordRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.UpdateProfileRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.ValidateLoginPhoneRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.ValidateLoginRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.ValidateLoginWithGoogleRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.VerifyOtpRequest
import com.zenronex.jakarta.android.feature.membership.data.model.response.LoginPhoneNumberResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.LoginResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.LoyaltyConfigResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.PointBalanceResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.PointRedirectResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.RefreshUserSessionResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.RegisterResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.RequestOtpResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.UserDataResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.UserResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.VerifyOtpResponse
import com.zenronex.jakarta.android.feature.membership.data.remote.MembershipApi
import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenbevex.nucleo.utils.rx.operators.SingleApiErrorOperator
import io.reactivex.Single

/**
 * Repository implementation backed only by the remote API; the constructor's api is stored as
 * webService and used by every override.
 */
class MembershipDatastore(
    api: MembershipApi,
    private val languageManager: LanguageManager
) : MembershipRepository {

    override val webService: MembershipApi = api

    /**
     * Typed Nothing? so the only value it can hold is null: this repository has no database
     * source.
     */
    override val dbService: Nothing? = null

    /**
     * Result is the envelope's success field, read after the error operator has run.
     */
    override fun agreedUserConsent(): Single<Boolean> {
        return webService.agreedUserConsent()
            .lift(getSingleApiError())
            .map { it.success }
    }

    /**
     * Emits the isExists flag from the response data, taken from the optional data field.
     */
    override fun checkEmail(email: String): Single<Boolean> {
        return webService.checkEmail(email)
            .lift(getSingleApiError())
            .map { it.data?.isExists }
    }

    override fun checkPhoneNumber(phoneNumber: String): Single<Boolean> {
        return webService.checkPhoneNumber(phoneNumber)
            .lift(getSingleApiError())
            .map { it.data?.isExists }
    }

    /**
     * Success is decided by exact, case-sensitive text: a message of "Success" gives true, while
     * "success" or "OK" give false.
     */
    override fun createAccount(createAccountRequest: CreateAccountRequest): Single<Boolean> {
        return webService.createAccount(createAccountRequest)
            .lift(getSingleApiError())
            .map { it.message == "Success" }
    }

    override fun deleteAccount(): Single<Boolean> {
        return webService.deleteAccount()
            .lift(getSingleApiError())
            .map { it.success }
    }

    /**
     * Applies SingleApiErrorOperator directly rather than through getSingleApiError(), as
     * refreshUserSession does too.
     */
    override fun getLoyaltyConfig(): Single<LoyaltyConfigResponse> {
        return webService.getLoyaltyConfig()
            .lift(SingleApiErrorOperator())
            .map { it.data }
    }

    override fun getPointBalance(): Single<PointBalanceResponse> {
        return webService.getPointBalance()
            .lift(getSingleApiError())
            .map { it.data }
    }

    override fun getPointRedirect(): Single<PointRedirectResponse> {
        // The "in" language code is sent as "id"
        val currentLanguage: String = languageManager.language.run {
            // For example, "in" becomes "id", while "en" or any other code is sent unchanged.
            return@run if (this == "in") {
                "id"
            } else {
                this
            }
        }
        return webService.getPointRedirect(currentLanguage)
            .lift(getSingleApiError())
            .map { it.data }
    }

    /**
     * A missing data field becomes a default UserDataResponse, so subscribers get an object rather
     * than null.
     */
    override fun getUserData(): Single<UserDataResponse> {
        return webService.getUserData()
            .lift(getSingleApiError())
            .map { it.data ?: UserDataResponse() }
    }

    /**
     * Same fallback as getUserData: absent data yields a default LoginPhoneNumberResponse.
     */
    override fun loginCheckPhone(
        loginPhoneNumberRequest: LoginPhoneNumberRequest
    ): Single<LoginPhoneNumberResponse> {
        return webService.loginCheckPhone(
            loginPhoneNumberRequest
        )
            .lift(getSingleApiError())
            .map { it.data ?: LoginPhoneNumberResponse() }
    }

    /**
     * The body is ignored: any response that passes the error operator emits true, so failure
     * shows only as a stream error.
     */
    override fun loginWithGoogle(loginWithGoogleRequest: LoginWithGoogleRequest): Single<Boolean> {
        return webService.loginWithGoogle(loginWithGoogleRequest)
            .lift(getSingleApiError())
            .map { true }
    }

    /**
     * A null success field is read as false, so a logout is reported only when the server says
     * success is true.
     */
    override fun logout(): Single<Boolean> {
        return webService.logout()
            .lift(getSingleApiError())
            .map { it.success ?: false }
    }

    override fun refreshUserSession(refreshUserSessionRequest: RefreshUserSessionRequest): Single<RefreshUserSessionResponse> {
        return webService.refreshUserSession(refreshUserSessionRequest)
            .lift(SingleApiErrorOperator())
            .map { it.data }
    }

    /**
     * Picks the endpoint by the request's runtime type: a GoogleRegisterRequest goes to
     * registerGoogle and any other RegisterRequest goes to register. The lift and map that follow
     * apply to whichever Single the if-expression returns.
     */
    override fun register(registerRequest: RegisterRequest): Single<RegisterResponse> {
        return if (registerRequest is GoogleRegisterRequest) {
            webService.registerGoogle(registerRequest)
        } else {
            webService.register(registerRequest)
        }
            .lift(getSingleApiError())
            .map { it.data }
    }

    override fun requestOtp(requestOtpRequest: RequestOtpRequest): Single<RequestOtpResponse> {
        return webService.requestOtp(requestOtpRequest)
            .lift(getSingleApiError())
            .map { it.data }
    }

    /**
     * Same null-to-false rule as logout.
     */
    override fun resetPassword(resetPasswordRequest: ResetPasswordRequest): Single<Boolean> {
        return webService.resetPassword(resetPasswordRequest)
            .lift(getSingleApiError())
            .map { it.success ?: false }
    }

    /**
     * Absent data yields a default UserResponse instead of null.
     */
    override fun updateProfile(updateProfileRequest: UpdateProfileRequest): Single<UserResponse> {
        return webService.updateProfile(updateProfileRequest)
            .lift(getSingleApiError())
            .map { it.data ?: UserResponse() }
    }

    /**
     * Like loginWithGoogle, emits true for any response that clears the error operator.
     */
    override fun updateUsersBusinessStatus(): Single<Boolean> {
        return webService.updateUsersBusinessStatus()
            .lift(getSingleApiError())
            .map { true }
    }

    override fun validateLogin(validateLoginRequest: ValidateLoginRequest): Single<LoginResponse> {
        // A ValidateLoginPhoneRequest uses the phone endpoint. Every other request is cast to
        // ValidateLoginWithGoogleRequest, so a third subtype throws ClassCastException when this
        // method is called, before any Single is returned.
        return if (validateLoginRequest is ValidateLoginPhoneRequest) {
            webService.validateLoginWithPhone(validateLoginRequest)
        } else {
            webService.validateLoginWithGoogle(
                validateLoginRequest as ValidateLoginWithGoogleRequest
            )
        }
            .lift(getSingleApiError())
            .map { it.data }
    }

    /**
     * Unlike the other methods, the whole BaseResponse envelope is returned unmapped, leaving
     * callers to read its data and message themselves.
     */
    override fun verifyOtp(verifyOtpRequest: VerifyOtpRequest): Single<BaseResponse<VerifyOtpResponse>> {
        return webService.verifyOtp(verifyOtpRequest)
            .lift(getSingleApiError())
    }
}
