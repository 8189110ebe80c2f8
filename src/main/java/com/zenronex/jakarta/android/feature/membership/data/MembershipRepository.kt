/*
 * Declares the membership operations as RxJava Single calls, each emitting exactly one result or
 * one error to its subscriber. They cover sign-in, registration, one-time codes, profile and
 * account changes, and loyalty points. The interface extends BaseRepository and overrides its web
 * and local database services as nullable properties. Results are either plain Boolean outcomes or
 * typed response objects.
 */
package com.zenronex.jakarta.android.feature.membership.data

import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.feature.membership.data.model.request.CreateAccountRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.LoginPhoneNumberRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.LoginWithGoogleRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.RefreshUserSessionRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.RegisterRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.RequestOtpRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.ResetPasswordRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.UpdateProfileRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.ValidateLoginRequest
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
import com.zenbevex.nucleo.data.BaseRepository
import com.zenbevex.nucleo.data.LocalDb
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single

interface MembershipRepository : BaseRepository {
    /**
     * Both overrides are nullable, so an implementation may supply either service or neither, and
     * callers must handle null.
     */
    override val webService: WebApi?
    override val dbService: LocalDb?

    fun logout(): Single<Boolean>

    /**
     * Reports sign-in only as a Boolean, whereas validateLogin emits a full LoginResponse.
     */
    fun loginWithGoogle(loginWithGoogleRequest: LoginWithGoogleRequest): Single<Boolean>

    fun register(registerRequest: RegisterRequest): Single<RegisterResponse>

    fun validateLogin(validateLoginRequest: ValidateLoginRequest): Single<LoginResponse>

    fun requestOtp(requestOtpRequest: RequestOtpRequest): Single<RequestOtpResponse>

    /**
     * The only method here whose result is wrapped in BaseResponse, so subscribers unwrap the
     * VerifyOtpResponse themselves.
     */
    fun verifyOtp(verifyOtpRequest: VerifyOtpRequest): Single<BaseResponse<VerifyOtpResponse>>

    /**
     * Takes the number as a raw String, unlike loginCheckPhone, which sends it inside a
     * LoginPhoneNumberRequest together with device details.
     */
    fun checkPhoneNumber(phoneNumber: String): Single<Boolean>

    fun resetPassword(resetPasswordRequest: ResetPasswordRequest): Single<Boolean>

    fun updateProfile(updateProfileRequest: UpdateProfileRequest): Single<UserResponse>

    fun getUserData(): Single<UserDataResponse>

    fun checkEmail(email: String): Single<Boolean>

    /**
     * No parameter identifies the account, so the implementation must determine which user this
     * acts on.
     */
    fun deleteAccount(): Single<Boolean>

    fun agreedUserConsent(): Single<Boolean>

    fun refreshUserSession(refreshUserSessionRequest: RefreshUserSessionRequest): Single<RefreshUserSessionResponse>

    fun loginCheckPhone(loginPhoneNumberRequest: LoginPhoneNumberRequest): Single<LoginPhoneNumberResponse>

    fun updateUsersBusinessStatus(): Single<Boolean>

    /**
     * Sends only a session id, in contrast with register, whose request carries a pin, user and
     * device.
     */
    fun createAccount(createAccountRequest: CreateAccountRequest): Single<Boolean>

    fun getPointBalance(): Single<PointBalanceResponse>

    fun getPointRedirect(): Single<PointRedirectResponse>

    fun getLoyaltyConfig(): Single<LoyaltyConfigResponse>
}
