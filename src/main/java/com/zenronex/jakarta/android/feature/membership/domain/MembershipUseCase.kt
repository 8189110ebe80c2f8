/*
 * Declares the membership operations, covering login, OTP, registration, profile, loyalty and
 * session calls, as one interface that callers depend on instead of a concrete class. Every method
 * returns an RxJava Single, so each call delivers exactly one result value or one error to its
 * subscriber.
 */
package com.zenronex.jakarta.android.feature.membership.domain

import com.zenronex.jakarta.android.feature.asset.domain.model.request.UploadUrlParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.LoginPhoneNumberParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.LoginWithGoogleParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.RegisterParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.UpdateProfileParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.ValidateLoginParam
import com.zenronex.jakarta.android.feature.membership.domain.model.response.Login
import com.zenronex.jakarta.android.feature.membership.domain.model.response.LoginPhoneNumber
import com.zenronex.jakarta.android.feature.membership.domain.model.response.LoyaltyConfig
import com.zenronex.jakarta.android.feature.membership.domain.model.response.Point
import com.zenronex.jakarta.android.feature.membership.domain.model.response.RefreshUserSession
import com.zenronex.jakarta.android.feature.membership.domain.model.response.Register
import com.zenronex.jakarta.android.feature.membership.domain.model.response.RequestOtp
import com.zenronex.jakarta.android.feature.membership.domain.model.response.User
import com.zenronex.jakarta.android.feature.membership.domain.model.response.UserData
import com.zenronex.jakarta.android.feature.membership.domain.model.response.VerifyOtp
import com.zenronex.jakarta.android.utillities.enums.OtpType
import io.reactivex.Single

interface MembershipUseCase {
    fun getPoint(): Single<Point>
    fun validateLogin(validateLoginParam: ValidateLoginParam): Single<Login>
    fun getLoyaltyConfig(): Single<LoyaltyConfig>
    fun loginPhoneNumber(loginPhoneNumberParam: LoginPhoneNumberParam): Single<LoginPhoneNumber>
    fun loginWithGoogle(loginWithGoogleParam: LoginWithGoogleParam): Single<Boolean>
    /**
     * Callers that omit forceRefresh pass false; Kotlin lets implementations inherit this default
     * but forbids them from declaring their own.
     */
    fun refreshUserSession(currentAccessToken: String, forceRefresh: Boolean = false): Single<RefreshUserSession>
    fun checkEmail(email: String): Single<Boolean>
    /**
     * Takes an upload parameter next to the profile fields, so a single call carries both parts
     * and yields one User.
     */
    fun updateProfile(uploadUrlParam: UploadUrlParam, updateProfileParam: UpdateProfileParam): Single<User>
    fun checkPhoneNumber(phoneNumber: String): Single<Boolean>
    /**
     * The OtpType value chooses the purpose, and the same String slot carries whatever value that
     * purpose needs.
     */
    fun requestOtp(purpose: OtpType, otpParam: String): Single<RequestOtp>
    fun verifyOtp(requestId: String, otp: String): Single<VerifyOtp>
    fun register(registerParams: RegisterParam): Single<Register>
    fun getUserData(): Single<UserData>
    /**
     * Takes no arguments yet returns the same UserData type as getUserData, so callers can read
     * both results the same way.
     */
    fun updateUsersBusinessStatus(): Single<UserData>
    /**
     * Only a session identifier is passed, and the Single reports the outcome as a Boolean.
     */
    fun createAccount(sessionId: String): Single<Boolean>
    fun agreedUserConsent(): Single<User>
    fun resetPassword(pin: String, token: String): Single<Boolean>
    fun deleteAccount(): Single<Boolean>
    fun logout(): Single<Boolean>
}
