/*
 * Declares the membership HTTP endpoints as Retrofit service methods. Each annotation gives the
 * verb and a path relative to the base URL; @Query values go into the query string, and @Body
 * objects are serialized by the converter the Retrofit instance is built with. Every method
 * returns an RxJava Single of a Retrofit Response, so a non-2xx status arrives as a normal
 * emission carrying an error body, while network or body-conversion failures arrive as onError.
 * When Retrofit builds the implementation, each subscription sends a fresh request. MembershipApi
 * delegates to an instance of this interface, so the two must change together.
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
import com.zenbevex.nucleosnucleo.Model
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * No path starts with a slash, so Retrofit appends each path to the base URL's own path. For
 * example, a base URL ending in /v1/ turns users/me into /v1/users/me, whereas /users/me would
 * drop the /v1 segment.
 */
interface MembershipApiClient {

    @PUT("users/privacy-policy/agree")
    fun agreedUserConsent(): Single<Response<BaseResponse<Model>>>

    /**
     * The email is sent as the email query parameter, percent-encoded by Retrofit. The parameter
     * is non-null, so the key is always present, even for an empty string.
     */
    @GET("users/email/is-exists")
    fun checkEmail(@Query("email") email: String): Single<Response<BaseResponse<CheckPhoneNumberEmailResponse>>>

    /**
     * The query key is phone while the Kotlin parameter is phoneNumber; only the annotation's key
     * reaches the server. The result type is shared with checkEmail.
     */
    @GET("users/phone/is-exists")
    fun checkPhoneNumber(@Query("phone") phoneNumber: String): Single<Response<BaseResponse<CheckPhoneNumberEmailResponse>>>

    @POST("users")
    fun createAccount(@Body createAccountRequest: CreateAccountRequest): Single<Response<BaseResponse<CreateAccountResponse>>>

    /**
     * A DELETE on users/me with no body. A GET on the same path is getUserData, so the verb alone
     * decides between reading and removing.
     */
    @DELETE("users/me")
    fun deleteAccount(): Single<Response<BaseResponse<Any>>>

    @GET("config/loyalty")
    fun getLoyaltyConfig(): Single<Response<BaseResponse<LoyaltyConfigResponse>>>

    @GET("users/loyalty-points/balance")
    fun getPointBalance(): Single<Response<BaseResponse<PointBalanceResponse>>>

    /**
     * The lang value comes straight from the caller; no default is applied here.
     */
    @GET("users/loyalty/redirect")
    fun getPointRedirect(@Query("lang") language: String): Single<Response<BaseResponse<PointRedirectResponse>>>

    @GET("users/me")
    fun getUserData(): Single<Response<BaseResponse<UserDataResponse>>>

    /**
     * loginCheckPhone and loginWithGoogle both POST to users/login, and only the serialized body
     * class differs. Any field that tells the two flows apart must therefore live in the request
     * objects.
     */
    @POST("users/login")
    fun loginCheckPhone(@Body loginPhoneNumberRequest: LoginPhoneNumberRequest): Single<Response<BaseResponse<LoginPhoneNumberResponse>>>

    @POST("users/login")
    fun loginWithGoogle(@Body loginWithGoogleRequest: LoginWithGoogleRequest): Single<Response<BaseResponse<Any>>>

    /**
     * A DELETE with no body or query parameter, so the request itself names nothing to end.
     */
    @DELETE("users/logout")
    fun logout(): Single<Response<EmptyBaseResponse>>

    /**
     * A PUT on users/sessions with the refresh body, which is a separate route from the POST to
     * users/sessions/register below.
     */
    @PUT("users/sessions")
    fun refreshUserSession(@Body refreshSessionRequest: RefreshUserSessionRequest): Single<Response<BaseResponse<RefreshUserSessionResponse>>>

    /**
     * register and registerGoogle share this route and RegisterResponse, and only their body
     * classes differ.
     */
    @POST("users/sessions/register")
    fun register(@Body registerRequest: RegisterRequest): Single<Response<BaseResponse<RegisterResponse>>>

    @POST("users/sessions/register")
    fun registerGoogle(@Body googleRegisterRequest: GoogleRegisterRequest): Single<Response<BaseResponse<RegisterResponse>>>

    @POST("users/otp/request")
    fun requestOtp(@Body requestOtpRequest: RequestOtpRequest): Single<Response<BaseResponse<RequestOtpResponse>>>

    /**
     * A PUT on users/pin, the same prefix that both validate calls POST to under /validate.
     */
    @PUT("users/pin")
    fun resetPassword(@Body resetPasswordRequest: ResetPasswordRequest): Single<Response<EmptyBaseResponse>>

    @PUT("users/profile")
    fun updateProfile(@Body updateProfileRequest: UpdateProfileRequest): Single<Response<BaseResponse<UserResponse>>>

    /**
     * A PATCH with no body or parameter, so the request carries no new status value of its own.
     */
    @PATCH("users/subscription-business-status")
    fun updateUsersBusinessStatus(): Single<Response<BaseResponse<Model>>>

    /**
     * Both validate calls POST to users/pin/validate and return LoginResponse. Only the body class
     * sent differs between them.
     */
    @POST("users/pin/validate")
    fun validateLoginWithGoogle(@Body validateLoginWithGoogleRequest: ValidateLoginWithGoogleRequest): Single<Response<BaseResponse<LoginResponse>>>

    @POST("users/pin/validate")
    fun validateLoginWithPhone(@Body validateLoginPhone: ValidateLoginPhoneRequest): Single<Response<BaseResponse<LoginResponse>>>

    @POST("users/otp/verify")
    fun verifyOtp(@Body verifyOtpRequest: VerifyOtpRequest): Single<Response<BaseResponse<VerifyOtpResponse>>>
}
