package com.zenronex.jakarta.android.feature.membership.domain

import com.instacart.truetime.time.TrueTime
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.feature.asset.domain.AssetUseCase
import com.zenronex.jakarta.android.feature.asset.domain.model.request.UploadUrlParam
import com.zenronex.jakarta.android.feature.membership.data.MembershipRepository
import com.zenronex.jakarta.android.feature.membership.data.model.request.CreateAccountRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.RefreshUserSessionRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.RequestOtpRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.ResetPasswordRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.SessionRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.VerifyOtpRequest
import com.zenronex.jakarta.android.feature.membership.data.model.response.RefreshUserSessionResponse
import com.zenronex.jakarta.android.feature.membership.domain.mapper.toDomain
import com.zenronex.jakarta.android.feature.membership.domain.mapper.toRequest
import com.zenronex.jakarta.android.feature.membership.domain.model.request.LoginPhoneNumberParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.LoginWithGoogleParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.RegisterParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.UpdateProfileParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.ValidateLoginParam
import com.zenronex.jakarta.android.feature.membership.domain.model.response.Company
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
import com.zenronex.jakarta.android.feature.splash.domain.SplashUseCase
import com.zenronex.jakarta.android.library.model.toDeviceRequest
import com.zenronex.jakarta.android.utillities.enums.OtpType
import com.zenronex.jakarta.android.utillities.utils.createDeviceParam
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.utils.exts.intOrZero
import com.zenbevex.utils.exts.longOrZero
import io.reactivex.Single
import okhttp3.RequestBody.Companion.asRequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File
import kotlin.LazyThreadSafetyMode

class MembershipInteractor(
    private val repository: MembershipRepository,
    private val preferenceManager: PreferenceManager,
    private val accountManager: AccountManager,
    private val assetUseCase: AssetUseCase,
    private val splashUseCase: SplashUseCase
) : MembershipUseCase, KoinComponent {

    /**
     * Resolved from Koin on first access rather than through the constructor; the synchronized
     * lazy mode means concurrent first reads from refreshUserSession resolve it only once.
     */
    private val trueTime: TrueTime by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Consent is recorded first, then getUserData refetches the profile, which also stores user
     * and company, so the returned User is the server's state after the change.
     */
    override fun agreedUserConsent(): Single<User> {
        return repository.agreedUserConsent()
            .flatMap { getUserData() }
            .map { it.user }
    }

    override fun checkEmail(email: String): Single<Boolean> {
        return repository.checkEmail(email)
    }

    override fun checkPhoneNumber(phoneNumber: String): Single<Boolean> {
        return repository.checkPhoneNumber(phoneNumber)
    }

    override fun createAccount(sessionId: String): Single<Boolean> {
        return repository.createAccount(CreateAccountRequest(sessionId = sessionId))
    }

    /**
     * The account manager's logout runs only when deletion succeeds; on error the local session
     * data is kept.
     */
    override fun deleteAccount(): Single<Boolean> {
        return repository.deleteAccount().doOnSuccess {
            accountManager.logout()
        }
    }

    /**
     * The URL is written before mapping, and a null maintenanceUrl is stored as an empty string;
     * on any error the key is removed so an earlier URL does not remain.
     */
    override fun getLoyaltyConfig(): Single<LoyaltyConfig> {
        return repository.getLoyaltyConfig()
            .doOnSuccess {
                preferenceManager.putString(
                    LOYALTY_MAINTENANCE_URL,
                    it.maintenanceUrl.orEmpty()
                )
            }
            .doOnError {
                preferenceManager.remove(LOYALTY_MAINTENANCE_URL)
            }
            .map { it.toDomain() }
    }

    /**
     * Balance is fetched first, then the redirect. The redirect key is cleared between the two
     * calls, and doOnError clears it again if either call fails, so it only holds a URL from a
     * fully successful run. A null amount becomes 0 via intOrZero and a null URL becomes "".
     */
    override fun getPoint(): Single<Point> {
        return repository.getPointBalance()
            .flatMap { balance ->
                preferenceManager.remove(POINT_REDIRECT_URL)
                repository.getPointRedirect().map {
                    Pair(balance, it)
                }
            }
            .doOnSuccess {
                preferenceManager.putString(
                    POINT_REDIRECT_URL,
                    it.second.url.orEmpty()
                )
            }
            .doOnError {
                preferenceManager.remove(POINT_REDIRECT_URL)
            }
            .map {
                Point(it.first.amount.intOrZero(), it.second.url.orEmpty())
            }
    }

    /**
     * Storing happens inside map, so user and company are saved only after a response arrives and
     * converts. Every caller of this method, including consent, business status and login
     * validation, gets that storing too.
     */
    override fun getUserData(): Single<UserData> {
        return repository.getUserData()
            .map {
                val userData = it.toDomain()
                storeUserData(userData.user)
                storeCompanyData(userData.company)
                return@map userData
            }
    }

    override fun loginPhoneNumber(loginPhoneNumberParam: LoginPhoneNumberParam): Single<LoginPhoneNumber> {
        // The token is read when this method is called, not when the returned Single is
        // subscribed.
        val fcmToken = accountManager.FCMToken

        return repository.loginCheckPhone(
            loginPhoneNumberParam.toRequest(
                fcmToken
            )
        ).map { it.toDomain() }
    }

    override fun loginWithGoogle(loginWithGoogleParam: LoginWithGoogleParam): Single<Boolean> {
        val fcmToken = accountManager.FCMToken

        return repository.loginWithGoogle(
            loginWithGoogleParam.toRequest(
                fcmToken
            )
        )
    }

    /**
     * If the server logout fails, nothing local is cleared and anonymous authentication is not
     * attempted. On success the local account is cleared, then an anonymous session is requested.
     * The result is true only when that session carries a non-empty token.
     */
    override fun logout(): Single<Boolean> {
        return repository.logout()
            .doOnSuccess {
                accountManager.setupNewRelicAttributes()
                accountManager.logout()
            }
            .flatMap {
                splashUseCase.authenticateAnonymously()
            }
            .map {
                it.session.token.isNotEmpty()
            }
    }

    /**
     * The lock covers reading the clock and the stored expiration and choosing a branch; the
     * refresh request itself runs later, when the returned Single is subscribed, outside the lock.
     */
    override fun refreshUserSession(
        currentAccessToken: String,
        forceRefresh: Boolean
    ): Single<RefreshUserSession> = synchronized(this) {
        // trueTime.now() is read as epoch milliseconds here; dividing by 1000 gives seconds, the
        // same unit as the stored access token expiration. For example, 1700000000123 ms becomes
        // 1700000000, and an expiration of 1700000060 leaves 60 seconds.
        val currentTime = (trueTime.now().time / 1000)
        val accessTokenExpiration = accountManager.accessTokenExpiration
        // A positive or zero difference means the token has not expired yet. For example, an
        // expiration of 1700000060 at a current time of 1700000060 gives 0 and still counts as
        // valid.
        val compareResult = (accessTokenExpiration - currentTime)

        // With a valid token and no force, an empty RefreshUserSession is returned without any
        // network call. An expired token or forceRefresh always goes to the repository.
        if (compareResult >= 0 && !forceRefresh) {
            return@synchronized Single.just(RefreshUserSession())
        } else {
            val fcmToken = accountManager.FCMToken
            return@synchronized repository.refreshUserSession(
                RefreshUserSessionRequest(
                    deviceRequest = createDeviceParam(
                        fcmToken
                    ).toDeviceRequest()
                )
            )
                .map {
                    // New tokens are written to the account manager before the caller receives the
                    // mapped result.
                    storeRefreshSessionData(it)
                    return@map it.toDomain()
                }
        }
    }

    override fun register(registerParams: RegisterParam): Single<Register> {
        return repository.register(registerParams.toRequest(accountManager.FCMToken))
            .map { it.toDomain() }
    }

    override fun requestOtp(purpose: OtpType, otpParam: String): Single<RequestOtp> {
        // REGISTER callers pass the registration session id, RESET_PIN callers the phone number;
        // the other field is left out.
        val request = when (purpose) {
            OtpType.REGISTER -> RequestOtpRequest(purpose = OtpType.REGISTER.purpose, sessionId = otpParam)
            OtpType.RESET_PIN -> RequestOtpRequest(purpose = OtpType.RESET_PIN.purpose, phone = otpParam)
        }
        return repository.requestOtp(request).map {
            it.toDomain()
        }
    }

    /**
     * The token is sent wrapped in a session object alongside the new pin.
     */
    override fun resetPassword(pin: String, token: String): Single<Boolean> {
        return repository.resetPassword(ResetPasswordRequest(pin = pin, session = SessionRequest(token = token)))
    }

    override fun updateProfile(uploadUrlParam: UploadUrlParam, updateProfileParam: UpdateProfileParam): Single<User> {
        // An empty dataName means no new avatar, so the profile is updated directly. Otherwise the
        // file is uploaded first, and the file name it returns replaces the avatar's fileName
        // before the update. A null assetType is sent as 0.
        return (if (uploadUrlParam.dataName == "") {
            repository.updateProfile(updateProfileParam.toRequest())
        } else {
            assetUseCase.uploadFile(
                uploadUrlParam.assetType.intOrZero(),
                uploadUrlParam.requestBody ?: File("").asRequestBody(),
                uploadUrlParam.dataName.orEmpty()
            ).flatMap {
                repository.updateProfile(updateProfileParam.copy(avatar = updateProfileParam.avatar.copy(fileName = it.fileName)).toRequest())
            }
        })
            .map {
                // Whichever branch ran, the updated user is stored before it is returned.
                val user = it.toDomain()
                storeUserData(user)
                return@map user
            }
    }

    /**
     * After the status update, user data is refetched, which stores the fresh user and company.
     */
    override fun updateUsersBusinessStatus(): Single<UserData> {
        return repository.updateUsersBusinessStatus()
            .flatMap {
                getUserData().map { it }
            }
    }

    /**
     * The tokens from validation are stored before any follow-up request is made. A non-business
     * user then has their business status updated, which refetches user data; a business user only
     * gets the refetch. In both cases the Login from validation is returned, not the refetched
     * data, and a failure in the follow-up fails the whole login.
     */
    override fun validateLogin(validateLoginParam: ValidateLoginParam): Single<Login> {
        return repository.validateLogin(validateLoginParam.toRequest(accountManager.FCMToken))
            .doOnSuccess {
                accountManager.setupNewRelicAttributes()
            }
            .flatMap {
                val loginData = it.toDomain()
                storeLoginData(loginData)
                if (!loginData.user.isBusinessAccount) {
                    updateUsersBusinessStatus().map { loginData }
                } else {
                    getUserData().map { loginData }
                }
            }
    }

    override fun verifyOtp(requestId: String, otp: String): Single<VerifyOtp> {
        return repository.verifyOtp(VerifyOtpRequest(requestId = requestId, otp = otp))
            .map { it.toDomain() }
    }

    /**
     * Null sessions store an empty token and an expiration of 0 via longOrZero, and the access
     * token, or an empty string, is returned.
     */
    private fun storeRefreshSessionData(data: RefreshUserSessionResponse): String {
        accountManager.login(
            data.accessSession?.token ?: "",
            data.accessSession?.expiredAt.longOrZero(),
            data.refreshSession?.token ?: "",
            data.refreshSession?.expiredAt.longOrZero()
        )
        return data.accessSession?.token ?: ""
    }

    /**
     * Unlike the refresh response, the Login model's sessions are non-null, so the values are
     * passed through as they are.
     */
    private fun storeLoginData(data: Login) {
        accountManager.login(
            accessToken = data.accessSession.token,
            accessTokenExpiration = data.accessSession.expiredAt,
            refreshToken = data.refreshSession.token,
            refreshTokenExpiration = data.refreshSession.expiredAt
        )
    }

    private fun storeUserData(data: User) {
        accountManager.storeUser(data)
    }

    private fun storeCompanyData(data: Company) {
        accountManager.storeCompany(data)
    }

    /**
     * Keys for the two URLs cached in preferences by getLoyaltyConfig and getPoint.
     */
    private companion object {
        const val LOYALTY_MAINTENANCE_URL = "loyalty_maintenance_url"
        const val POINT_REDIRECT_URL = "point_redirect_url"
    }
}
