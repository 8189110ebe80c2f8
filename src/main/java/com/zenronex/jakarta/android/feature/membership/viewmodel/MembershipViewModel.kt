/*
 * Exposes the membership operations as observable state for screens: phone and Google login,
 * registration, OTP, password reset, profile, points, loyalty config, consent and account
 * deletion. Each public method builds its request from plain arguments, calls MembershipUseCase
 * once, and writes only to its own result field, so the methods do not depend on one another's
 * order. AccountManager is injected through Koin rather than the constructor, and it supplies the
 * access token for session refresh and the business flag for the status update. Some result fields
 * start at Result.Default and others start empty.
 */
package com.zenronex.jakarta.android.feature.membership.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.feature.asset.domain.model.request.UploadUrlParam
import com.zenronex.jakarta.android.feature.membership.domain.MembershipUseCase
import com.zenronex.jakarta.android.feature.membership.domain.model.request.AvatarParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.LoginPhoneNumberParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.LoginWithGoogleParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.OauthParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.RegisterParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.UpdateProfileParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.UserParam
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
import com.zenronex.jakarta.android.utillities.exception.handleError
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.transformers.schedulerTransformer
import com.zenbevex.nucleosnucleo.presentation.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wraps each MembershipUseCase call in a LiveData of Result, one per operation, so a screen can
 * watch a single flow. Every call goes through the same steps: set Loading, observe on the main
 * thread, then set Success or hand the error to handleError. Subscriptions are added to the shared
 * disposable, so a request still running when it is cleared posts nothing.
 */
class MembershipViewModel(
    private val membershipUseCase: MembershipUseCase,
    disposable: CompositeDisposable,
) :
    BaseViewModel(disposable), KoinComponent {
    /**
     * Resolved lazily by Koin through inject(), so AccountManager is first looked up when
     * refreshSession or updateUsersBusinessStatus runs, not when the view model is built.
     */
    private val accountManager: AccountManager by inject()
    /**
     * This field has no initial value, unlike most fields here, so an observer gets nothing until
     * loginPhoneNumber is first called. The same holds for refreshSessionResult,
     * createAccountResult, updateProfileResult and agreedUserConsentResult.
     */
    val loginPhoneNumberResult = MutableLiveData<Result<LoginPhoneNumber>>()
    val refreshSessionResult = MutableLiveData<Result<RefreshUserSession>>()
    /**
     * Starting at Result.Default means an observer attached before any check still receives a
     * value at once.
     */
    val checkPhoneNumberResult = MutableLiveData<Result<Boolean>>().apply {
        value = Result.Default()
    }
    val checkEmailResult = MutableLiveData<Result<Boolean>>().apply {
        value = Result.Default()
    }
    val validateLoginResult = MutableLiveData<Result<Login>>().apply {
        value = Result.Default()
    }
    val registerResult = MutableLiveData<Result<Register>>().apply {
        value = Result.Default()
    }
    /**
     * This field starts empty, so a screen that waits for a first value sees Loading as its first
     * emission.
     */
    val createAccountResult = MutableLiveData<Result<Boolean>>()
    val requestOtpResult = MutableLiveData<Result<RequestOtp>>().apply {
        value = Result.Default()
    }
    val verifyOtpResult = MutableLiveData<Result<VerifyOtp>>().apply {
        value = Result.Default()
    }
    val resetPasswordResult = MutableLiveData<Result<Boolean>>().apply {
        value = Result.Default()
    }

    val logoutResult = MutableLiveData<Result<Boolean>>().apply {
        value = Result.Default()
    }

    val loginWithGoogleResult = MutableLiveData<Result<Boolean>>().apply {
        value = Result.Default()
    }
    val pointResult = MutableLiveData<Result<Point>>().apply {
        value = Result.Default()
    }
    val loyaltyConfigResult = MutableLiveData<Result<LoyaltyConfig>>().apply {
        value = Result.Default()
    }
    /**
     * This field starts empty, and both a successful update and agreedUserConsent deliver a User,
     * each to its own field.
     */
    val updateProfileResult = MutableLiveData<Result<User>>()
    val deleteAccountResult = MutableLiveData<Result<Boolean>>().apply {
        value = Result.Default()
    }

    val agreedUserConsentResult = MutableLiveData<Result<User>>()

    /**
     * Success holds a Pair: first is the business flag read before the request, second is the
     * UserData the use case returns.
     */
    val updateUsersBusinessStatusResult =
        MutableLiveData<Result<Pair<Boolean, UserData>>>().apply {
            value = Result.Default()
        }

    fun loginPhoneNumber(phone: String) {
        // Assigning value rather than posting it means this method, like every method here, must
        // be called on the main thread, because LiveData rejects setValue from other threads.
        loginPhoneNumberResult.value = Result.Loading()

        // A second call while a request is still running starts another subscription on the same
        // field. Whichever request finishes last sets the final value.
        membershipUseCase.loginPhoneNumber(
            LoginPhoneNumberParam(
                phone = phone
            )
        )
            .compose(schedulerTransformer())
            .subscribe({ response ->
                loginPhoneNumberResult.value = Result.Success(response)
            }, { throwable ->
                handleError(throwable, loginPhoneNumberResult)
            }).let(disposable::add)
    }

    fun refreshSession() {
        refreshSessionResult.value = Result.Loading()

        // The token is read each time refreshSession runs, so a token stored after construction is
        // the one sent.
        val accessToken = accountManager.accessToken

        membershipUseCase
            .refreshUserSession(accessToken, true)
            .compose(schedulerTransformer())
            .subscribe({
                refreshSessionResult.value = Result.Success(it)
            }, { error ->
                handleError(error, refreshSessionResult)
            }).let(disposable::add)
    }

    fun checkPhoneNumber(phoneNumber: String) {
        checkPhoneNumberResult.value = Result.Loading()

        // The Boolean from the use case is stored as is in Success, and the view model does not
        // interpret it.
        membershipUseCase.checkPhoneNumber(phoneNumber)
            .compose(schedulerTransformer())
            .subscribe({
                checkPhoneNumberResult.value = Result.Success(it)
            }, { error ->
                handleError(error, checkPhoneNumberResult)
            }).let(disposable::add)
    }

    fun checkEmail(email: String) {
        checkEmailResult.value = Result.Loading()

        membershipUseCase.checkEmail(email)
            .compose(schedulerTransformer())
            .subscribe({
                checkEmailResult.value = Result.Success(it)
            }, { error ->
                handleError(error, checkEmailResult)
            }).let(disposable::add)
    }

    /**
     * oauthParam may be null, and it is forwarded to ValidateLoginParam as is.
     */
    fun validateLogin(phone: String, pin: String, oauthParam: OauthParam?) {
        validateLoginResult.value = Result.Loading()

        // Named arguments keep pin and phone, both Strings, from being swapped.
        val params = ValidateLoginParam(pin = pin, phone = phone, oauthParam = oauthParam)

        membershipUseCase.validateLogin(params)
            .compose(schedulerTransformer())
            .subscribe({ response ->
                validateLoginResult.value = Result.Success(response)
            }, { error ->
                handleError(error, validateLoginResult)
            }).let(disposable::add)
    }

    fun register(
        phone: String,
        name: String,
        email: String,
        age: String,
        password: String,
        oauthParam: OauthParam?,
    ) {
        registerResult.value = Result.Loading()
        // The password parameter is sent as pin, the same field validateLogin fills from its pin.
        // Age stays a String all the way through.
        val registerParam = RegisterParam(
            pin = password, oauth = oauthParam, user = UserParam(
                phone = phone, fullName = name, email = email, age = age
            )
        )

        // The Register response is passed through unchanged, and nothing is stored in
        // AccountManager here.
        membershipUseCase.register(registerParam)
            .compose(schedulerTransformer())
            .subscribe({ register ->
                registerResult.value = Result.Success(register)
            }, { error ->
                handleError(error, registerResult)
            }).let(disposable::add)
    }

    fun createAccount(sessionId: String) {
        createAccountResult.value = Result.Loading()

        // sessionId is forwarded untouched, and the view model keeps no session state of its own.
        membershipUseCase.createAccount(sessionId)
            .compose(schedulerTransformer())
            .subscribe({
                createAccountResult.value = Result.Success(it)
            }, { error ->
                handleError(error, createAccountResult)
            }).let(disposable::add)
    }

    fun requestOtp(purpose: OtpType, otpParam: String) {
        requestOtpResult.value = Result.Loading()

        // purpose and otpParam go straight to the use case, and requestOtpResult is shared by
        // every OtpType, so one observer sees results for all purposes.
        membershipUseCase.requestOtp(purpose, otpParam)
            .compose(schedulerTransformer())
            .subscribe({
                requestOtpResult.value = Result.Success(it)
            }, { error ->
                handleError(error, requestOtpResult)
            }).let(disposable::add)
    }

    fun verifyOtp(requestId: String, otp: String) {
        verifyOtpResult.value = Result.Loading()

        // requestId and otp are forwarded as given, and no link to an earlier requestOtp call is
        // checked here.
        membershipUseCase.verifyOtp(requestId, otp)
            .compose(schedulerTransformer())
            .subscribe({
                verifyOtpResult.value = Result.Success(it)
            }, { error ->
                handleError(error, verifyOtpResult)
            }).let(disposable::add)
    }

    fun resetPassword(password: String, token: String) {
        resetPasswordResult.value = Result.Loading()

        // The argument order is password then token, matching the use case call, and both are
        // Strings, so swapping them would still compile.
        membershipUseCase.resetPassword(password, token)
            .compose(schedulerTransformer())
            .subscribe({
                resetPasswordResult.value = Result.Success(it)
            }, { error ->
                handleError(error, resetPasswordResult)
            }).let(disposable::add)
    }

    fun loginWithGoogle(loginWithGoogleParam: LoginWithGoogleParam) {
        loginWithGoogleResult.value = Result.Loading()

        // The caller builds LoginWithGoogleParam, and this method only tracks the request state.
        membershipUseCase.loginWithGoogle(loginWithGoogleParam)
            .compose(schedulerTransformer())
            .subscribe({
                loginWithGoogleResult.value = Result.Success(it)
            }, { error ->
                handleError(error, loginWithGoogleResult)
            }).let(disposable::add)
    }

    fun logout() {
        logoutResult.value = Result.Loading()

        // Nothing local is cleared on logout, so the other result fields keep their last values
        // after logoutResult turns to Success.
        membershipUseCase.logout()
            .compose(schedulerTransformer())
            .subscribe({
                logoutResult.value = Result.Success(it)
            }, { error ->
                handleError(error, logoutResult)
            }).let(disposable::add)
    }

    fun getPoint() {
        pointResult.value = Result.Loading()

        // getPoint and getLoyaltyConfig take no arguments, and each reads whatever the use case
        // resolves for the current account.
        membershipUseCase.getPoint()
            .compose(schedulerTransformer())
            .subscribe({
                pointResult.value = Result.Success(it)
            }, { error ->
                handleError(error, pointResult)
            }).let(disposable::add)
    }

    fun getLoyaltyConfig() {
        loyaltyConfigResult.value = Result.Loading()

        membershipUseCase.getLoyaltyConfig()
            .compose(schedulerTransformer())
            .subscribe({
                loyaltyConfigResult.value = Result.Success(it)
            }, { error ->
                handleError(error, loyaltyConfigResult)
            }).let(disposable::add)
    }

    /**
     * Five arguments go into two separate objects: uploadUrlParam goes to the use case as is, and
     * the rest build UpdateProfileParam.
     */
    fun updateProfile(
        uploadUrlParam: UploadUrlParam,
        fullName: String,
        age: String,
        transportPreference: Int,
        fileName: String
    ) {
        updateProfileResult.value = Result.Loading()

        // Only the file name goes into the profile request, wrapped in AvatarParam, while
        // uploadUrlParam travels alongside it.
        val avatar = AvatarParam(fileName)

        // The arguments are positional in the order fullName, avatar, transportPreference, age.
        // fullName and age are both Strings, so swapping them would compile and send wrong data.
        val updateProfileParam =
            UpdateProfileParam(fullName, avatar, transportPreference, age)
        membershipUseCase.updateProfile(uploadUrlParam, updateProfileParam)
            .compose(schedulerTransformer())
            .subscribe({ user ->
                updateProfileResult.value = Result.Success(user)
            }, { error ->
                handleError(error, updateProfileResult)
            }).let(disposable::add)
    }

    fun deleteAccount() {
        deleteAccountResult.value = Result.Loading()

        // As with logout, no local field is reset here, and only deleteAccountResult changes.
        membershipUseCase.deleteAccount()
            .compose(schedulerTransformer())
            .subscribe({
                deleteAccountResult.value = Result.Success(it)
            }, { error ->
                handleError(error, deleteAccountResult)
            }).let(disposable::add)
    }

    fun agreedUserConsent() {
        agreedUserConsentResult.value = Result.Loading()

        // This call sends no arguments, and the User the use case returns goes into
        // agreedUserConsentResult, not updateProfileResult.
        membershipUseCase.agreedUserConsent()
            .compose(schedulerTransformer())
            .subscribe({
                agreedUserConsentResult.value = Result.Success(it)
            }, { error ->
                handleError(error, agreedUserConsentResult)
            }).let(disposable::add)
    }

    fun updateUsersBusinessStatus() {
        // The business flag is read before the request so the result carries the previous state
        val isBusinessAccount = accountManager.isUserBusinessAccount()
        // Loading is set after the flag is read, but both happen synchronously before the request
        // starts, so the observer's order is unchanged.
        updateUsersBusinessStatusResult.value = Result.Loading()
        membershipUseCase.updateUsersBusinessStatus()
            .compose(schedulerTransformer())
            .subscribe({
                // isBusinessAccount is captured in the lambda, so the Pair keeps the value from
                // the call start. For example, an account that was not business gives Pair(false,
                // userData), whatever the returned UserData holds.
                updateUsersBusinessStatusResult.value = Result.Success(Pair(isBusinessAccount, it))
            }, {
                // On failure no Pair is built, and handleError writes the error state into the
                // same field, so an observer must handle both shapes.
                handleError(it, updateUsersBusinessStatusResult)
            }).let(disposable::add)
    }
}
