/*
 * Implements the membership client interface by passing every call, with its arguments unchanged,
 * to the injected apiClient and returning that Single as is. The class adds no retry, caching,
 * threading or mapping of its own. Because it also implements WebApi, it can be supplied wherever
 * that type is expected while exposing the same endpoint methods as MembershipApiClient. Results
 * stay wrapped in Response, so callers must check the HTTP status and body themselves. A failed
 * status is never turned into an error here.
 */
package com.zenronex.jakarta.android.feature.membership.data.remote

import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.core.data.lib.model.EmptyBaseResponse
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
import com.zenronex.jakarta.android.feature.membership.data.model.request.ValidateLoginWithGoogleRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.VerifyOtpRequest
import com.zenronex.jakarta.android.feature.membership.data.model.response.CheckPhoneNumberEmailResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.CreateAccountResponse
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
import com.zenbevex.nucleo.data.WebApi
import com.zenbevex.nucleosnucleo.Model
import io.reactivex.Single
import retrofit2.Response

/**
 * The class holds the interface rather than a concrete client, so any MembershipApiClient,
 * including a fake, can be passed in. Because the class implements that same interface, each new
 * abstract endpoint added there must also be overridden here or this class stops compiling.
 */
class MembershipApi constructor(
    private val apiClient: MembershipApiClient
) : WebApi, MembershipApiClient {
    override fun agreedUserConsent(): Single<Response<BaseResponse<Model>>> {
        return apiClient.agreedUserConsent()
    }

    /**
     * Forwards by named argument, so renaming the interface parameter breaks compilation here
     * instead of silently mixing up values. The email is passed verbatim, with no trimming or
     * format check.
     */
    override fun checkEmail(email: String): Single<Response<BaseResponse<CheckPhoneNumberEmailResponse>>> {
        return apiClient.checkEmail(email = email)
    }

    override fun checkPhoneNumber(phoneNumber: String): Single<Response<BaseResponse<CheckPhoneNumberEmailResponse>>> {
        return apiClient.checkPhoneNumber(phoneNumber = phoneNumber)
    }

    override fun createAccount(createAccountRequest: CreateAccountRequest): Single<Response<BaseResponse<CreateAccountResponse>>> {
        return apiClient.createAccount(createAccountRequest = createAccountRequest)
    }

    /**
     * The payload type is Any, so whatever the body holds reaches callers untyped, and they must
     * cast it or ignore it.
     */
    override fun deleteAccount(): Single<Response<BaseResponse<Any>>> {
        return apiClient.deleteAccount()
    }

    override fun getLoyaltyConfig(): Single<Response<BaseResponse<LoyaltyConfigResponse>>> {
        return apiClient.getLoyaltyConfig()
    }

    override fun getPointBalance(): Single<Response<BaseResponse<PointBalanceResponse>>> {
        return apiClient.getPointBalance()
    }

    /**
     * Unlike the other forwarding calls, language is passed positionally. This only stays correct
     * while getPointRedirect keeps a single String parameter.
     */
    override fun getPointRedirect(language: String): Single<Response<BaseResponse<PointRedirectResponse>>> {
        return apiClient.getPointRedirect(language)
    }

    override fun getUserData(): Single<Response<BaseResponse<UserDataResponse>>> {
        return apiClient.getUserData()
    }

    override fun loginCheckPhone(loginPhoneNumberRequest: LoginPhoneNumberRequest): Single<Response<BaseResponse<LoginPhoneNumberResponse>>> {
        return apiClient.loginCheckPhone(loginPhoneNumberRequest = loginPhoneNumberRequest)
    }

    /**
     * Also typed as Any, so unlike validateLoginWithGoogle, which yields LoginResponse, this call
     * gives callers no typed login data.
     */
    override fun loginWithGoogle(loginWithGoogleRequest: LoginWithGoogleRequest): Single<Response<BaseResponse<Any>>> {
        return apiClient.loginWithGoogle(loginWithGoogleRequest = loginWithGoogleRequest)
    }

    /**
     * EmptyBaseResponse declares no typed payload. resetPassword below has the same return shape.
     */
    override fun logout(): Single<Response<EmptyBaseResponse>> {
        return apiClient.logout()
    }

    /**
     * The parameter name refreshSessionRequest differs from its type name, and the named argument
     * must match the interface's parameter name exactly.
     */
    override fun refreshUserSession(refreshSessionRequest: RefreshUserSessionRequest): Single<Response<BaseResponse<RefreshUserSessionResponse>>> {
        return apiClient.refreshUserSession(refreshSessionRequest = refreshSessionRequest)
    }

    override fun register(registerRequest: RegisterRequest): Single<Response<BaseResponse<RegisterResponse>>> {
        return apiClient.register(registerRequest = registerRequest)
    }

    /**
     * Sends a different request class to the same route as register, and both yield
     * RegisterResponse. Anything that tells the two flows apart must therefore travel inside the
     * serialized body.
     */
    override fun registerGoogle(googleRegisterRequest: GoogleRegisterRequest): Single<Response<BaseResponse<RegisterResponse>>> {
        return apiClient.registerGoogle(googleRegisterRequest = googleRegisterRequest)
    }

    override fun requestOtp(requestOtpRequest: RequestOtpRequest): Single<Response<BaseResponse<RequestOtpResponse>>> {
        return apiClient.requestOtp(requestOtpRequest = requestOtpRequest)
    }

    override fun resetPassword(resetPasswordRequest: ResetPasswordRequest): Single<Response<EmptyBaseResponse>> {
        return apiClient.resetPassword(resetPasswordRequest = resetPasswordRequest)
    }

    override fun updateProfile(updateProfileRequest: UpdateProfileRequest): Single<Response<BaseResponse<UserResponse>>> {
        return apiClient.updateProfile(updateProfileRequest = updateProfileRequest)
    }

    override fun updateUsersBusinessStatus(): Single<Response<BaseResponse<Model>>> {
        return apiClient.updateUsersBusinessStatus()
    }

    override fun validateLoginWithGoogle(validateLoginWithGoogleRequest: ValidateLoginWithGoogleRequest): Single<Response<BaseResponse<LoginResponse>>> {
        return apiClient.validateLoginWithGoogle(validateLoginWithGoogleRequest = validateLoginWithGoogleRequest)
    }

    /**
     * Shares its route and LoginResponse result with validateLoginWithGoogle above; only the body
     * class differs.
     */
    override fun validateLoginWithPhone(validateLoginPhone: ValidateLoginPhoneRequest): Single<Response<BaseResponse<LoginResponse>>> {
        return apiClient.validateLoginWithPhone(validateLoginPhone = validateLoginPhone)
    }

    /**
     * The verification result nests its session inside VerifyOtpResponse.session. Both that object
     * and its token may be null, so callers need to check them before storing anything.
     */
    override fun verifyOtp(verifyOtpRequest: VerifyOtpRequest): Single<Response<BaseResponse<VerifyOtpResponse>>> {
        return apiClient.verifyOtp(verifyOtpRequest = verifyOtpRequest)
    }
}
