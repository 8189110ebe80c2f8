package com.zenronex.jakarta.android.feature.membership.domain.mapper

import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.feature.membership.data.model.request.AvatarRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.GoogleRegisterRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.LoginPhoneNumberRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.LoginWithGoogleRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.OauthRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.RegisterRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.UpdateProfileRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.UserRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.ValidateLoginPhoneRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.ValidateLoginRequest
import com.zenronex.jakarta.android.feature.membership.data.model.request.ValidateLoginWithGoogleRequest
import com.zenronex.jakarta.android.feature.membership.data.model.response.AccessSessionResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.CompanyResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.CreateAccountResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.LoginPhoneNumberResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.LoginResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.LoyaltyConfigResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.RefreshSessionResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.RefreshUserSessionResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.RegisterResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.RequestOtpResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.SessionResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.UserDataResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.UserResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.VerifyOtpResponse
import com.zenronex.jakarta.android.feature.membership.domain.model.request.AvatarParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.LoginPhoneNumberParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.LoginWithGoogleParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.OauthParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.RegisterParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.UpdateProfileParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.UserParam
import com.zenronex.jakarta.android.feature.membership.domain.model.request.ValidateLoginParam
import com.zenronex.jakarta.android.feature.membership.domain.model.response.AccessSession
import com.zenronex.jakarta.android.feature.membership.domain.model.response.Company
import com.zenronex.jakarta.android.feature.membership.domain.model.response.CreateAccount
import com.zenronex.jakarta.android.feature.membership.domain.model.response.Login
import com.zenronex.jakarta.android.feature.membership.domain.model.response.LoginPhoneNumber
import com.zenronex.jakarta.android.feature.membership.domain.model.response.LoyaltyConfig
import com.zenronex.jakarta.android.feature.membership.domain.model.response.RefreshSession
import com.zenronex.jakarta.android.feature.membership.domain.model.response.RefreshUserSession
import com.zenronex.jakarta.android.feature.membership.domain.model.response.Register
import com.zenronex.jakarta.android.feature.membership.domain.model.response.RequestOtp
import com.zenronex.jakarta.android.feature.membership.domain.model.response.Session
import com.zenronex.jakarta.android.feature.membership.domain.model.response.User
import com.zenronex.jakarta.android.feature.membership.domain.model.response.UserData
import com.zenronex.jakarta.android.feature.membership.domain.model.response.VerifyOtp
import com.zenronex.jakarta.android.library.model.Image
import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status
import com.zenronex.jakarta.android.library.model.toDeviceRequest
import com.zenronex.jakarta.android.utillities.utils.createDeviceParam
import com.zenbevex.utils.exts.orZero
import com.zenbevex.utils.exts.orZeroLong
import com.zenbevex.utils.exts.toLongOrZero

/**
 * A null phone becomes an empty string.
 */
fun LoginPhoneNumberResponse.toDomain(): LoginPhoneNumber {
    return LoginPhoneNumber(
        phone = phone.orEmpty()
    )
}

/**
 * The same device-building step appears in every login and register request: the token is wrapped
 * by createDeviceParam and the result turned into a request by toDeviceRequest.
 */
fun LoginPhoneNumberParam.toRequest(token: String): LoginPhoneNumberRequest {
    return LoginPhoneNumberRequest(
        phone = phone,
        device = createDeviceParam(token).toDeviceRequest()
    )
}

/**
 * Both sessions here fall back to the generic Session type. The login and refresh mappers instead
 * keep separate AccessSession and RefreshSession types, so a change to one session type does not
 * carry over to the other.
 */
fun CreateAccountResponse.toDomain(): CreateAccount {
    return CreateAccount(
        user = user?.toDomain() ?: User(),
        accessSession = accessSession?.toDomain() ?: Session(),
        refreshSession = refreshSession?.toDomain() ?: Session()
    )
}

/**
 * The device request is built inside each branch, so the token is turned into a device once per
 * call. With an empty phone and a null oauthParam, the result is still a Google request, carrying
 * a default OauthRequest().
 */
fun ValidateLoginParam.toRequest(token: String): ValidateLoginRequest {
    // A filled phone number means a phone login, otherwise the login goes through Google
    return if (phone.isNotEmpty()) ValidateLoginPhoneRequest(
        pin = pin,
        device = createDeviceParam(token).toDeviceRequest(),
        phone = phone
    ) else ValidateLoginWithGoogleRequest(
        pin = pin,
        device = createDeviceParam(token).toDeviceRequest(),
        oauth = oauthParam?.toRequest() ?: OauthRequest()
    )
}

fun LoginResponse.toDomain(): Login {
    return Login(
        accessSession = accessSession?.toDomain() ?: AccessSession(),
        user = user?.toDomain() ?: User(),
        refreshSession = refreshSession?.toDomain() ?: RefreshSession()
    )
}

/**
 * expiredAt goes through orZeroLong, the same helper the other session mappers use, so these
 * mappers give access, refresh and generic sessions the same fallback.
 */
fun AccessSessionResponse.toDomain(): AccessSession {
    return AccessSession(
        expiredAt = expiredAt.orZeroLong(),
        token = token.orEmpty()
    )
}

/**
 * The device request is built once, before the branch, and shared by both subtypes. A null oauth
 * gives a plain RegisterRequest. A non-null oauth gives a GoogleRegisterRequest with the same pin,
 * user and device plus the converted oauth.
 */
fun RegisterParam.toRequest(token: String): RegisterRequest {
    val device = createDeviceParam(token).toDeviceRequest()
    return if (oauth == null) RegisterRequest(
        pin = pin,
        user = user.toRequest(),
        device = device
    ) else GoogleRegisterRequest(
        pin = pin,
        user = user.toRequest(),
        device = device,
        oauth = oauth?.toRequest() ?: OauthRequest()
    )
}

fun RefreshSessionResponse.toDomain(): RefreshSession {
    return RefreshSession(
        expiredAt = expiredAt.orZeroLong(),
        token = token.orEmpty()
    )
}

/**
 * A missing user or company becomes a default User or Company, so the result never holds null for
 * either.
 */
fun UserDataResponse.toDomain(): UserData {
    return UserData(
        user = user?.toDomain() ?: User(),
        company = company?.toDomain() ?: Company()
    )
}

/**
 * The two unlimited flags default to false, so a missing flag reads as limited, with the quota and
 * employee counts falling back through orZero. Logo, status and modifiedBy fall back to default
 * Image, Status and ModifiedBy values from the shared library model package.
 */
fun CompanyResponse.toDomain(): Company {
    return Company(
        xid = xid.orEmpty(),
        name = name.orEmpty(),
        logo = logo?.toDomain() ?: Image(),
        address = address.orEmpty(),
        authEmail = authEmail.orEmpty(),
        contractStart = contractStart.orEmpty(),
        contractEnd = contractEnd.orEmpty(),
        status = status?.toDomain() ?: Status(),
        cpEmail = cpEmail.orEmpty(),
        cpPhone = cpPhone.orEmpty(),
        cpFullName = cpFullName.orEmpty(),
        isTicketUnlimited = isTicketUnlimited ?: false,
        quotaTicket = quotaTicket.orZero(),
        quotaTicketAvailable = quotaTicketAvailable.orZero(),
        quotaTicketClaimed = quotaTicketClaimed.orZero(),
        isEmployeeUnlimited = isEmployeeUnlimited ?: false,
        totalEmployee = totalEmployee.orZero(),
        createdAt = createdAt.orEmpty(),
        updatedAt = updatedAt.orEmpty(),
        modifiedBy = modifiedBy?.toDomain() ?: ModifiedBy(),
        version = version.orEmpty(),
        revision = revision.orZero(),
        contractNumber = contractNumber.orEmpty()
    )
}

/**
 * Fields are copied unchanged. Request mappers apply no defaults, so whatever the param holds is
 * sent as is.
 */
fun UserParam.toRequest(): UserRequest {
    return UserRequest(
        phone = phone,
        fullName = fullName,
        email = email,
        age = age
    )
}

/**
 * Here oauth is converted directly, with no null fallback, unlike the validate and register
 * mappers, which accept a missing oauth.
 */
fun LoginWithGoogleParam.toRequest(token: String): LoginWithGoogleRequest {
    return LoginWithGoogleRequest(
        device = createDeviceParam(token).toDeviceRequest(),
        oauth = oauth.toRequest()
    )
}

fun OauthParam.toRequest(): OauthRequest {
    return OauthRequest(
        userRefId = userRefId,
        token = token,
        provider = provider
    )
}

/**
 * The nested avatar is converted through AvatarParam.toRequest. The version is passed through as
 * given.
 */
fun UpdateProfileParam.toRequest(): UpdateProfileRequest {
    return UpdateProfileRequest(
        fullName = fullName,
        avatar = avatar.toRequest(),
        version = version,
        age = age
    )
}

/**
 * Only the file name is carried into the request.
 */
fun AvatarParam.toRequest(): AvatarRequest {
    return AvatarRequest(
        fileName = fileName
    )
}

/**
 * Sessions stay as the separate AccessSession and RefreshSession types, matching the login
 * mapping. Each missing part becomes its default.
 */
fun RefreshUserSessionResponse.toDomain(): RefreshUserSession {
    return RefreshUserSession(
        user = user?.toDomain() ?: User(),
        refreshSession = refreshSession?.toDomain() ?: RefreshSession(),
        accessSession = accessSession?.toDomain() ?: AccessSession()
    )
}

/**
 * A null session id becomes an empty string.
 */
fun RegisterResponse.toDomain(): Register {
    return Register(
        sessionId = sessionId.orEmpty()
    )
}

/**
 * nextResendAt goes through toLongOrZero, not the orZeroLong used for session expiry times. The
 * counters and purpose fall back through orZero.
 */
fun RequestOtpResponse.toDomain(): RequestOtp {
    return RequestOtp(
        requestId = requestId.orEmpty(),
        purpose = purpose.orZero(),
        nextResendAt = nextResendAt.toLongOrZero(),
        failAttemptCount = failAttemptCount.orZero(),
        otpCount = otpCount.orZero(),
        otp = otp.orEmpty()
    )
}

/**
 * This is the generic session mapper that the account-creation mapping falls back to. Token and
 * expiredAt use the same fallbacks as the access and refresh mappers.
 */
fun SessionResponse.toDomain(): Session {
    return Session(
        token = token.orEmpty(),
        expiredAt = expiredAt.orZeroLong()
    )
}

/**
 * The domain flag isBusinessAccount is read from the response field isSubscriptionBusiness, so the
 * two names differ on purpose in this mapping. Both boolean flags default to false.
 */
fun UserResponse.toDomain(): User {
    return User(
        id = id.orEmpty(),
        phone = phone.orEmpty(),
        fullName = fullName.orEmpty(),
        subscriptionEmail = subscriptionEmail.orEmpty(),
        email = email.orEmpty(),
        age = age.orEmpty(),
        avatar = avatar?.toDomain() ?: Image(),
        version = version.orZero(),
        hasUserConsented = hasUserConsented ?: false,
        isBusinessAccount = isSubscriptionBusiness ?: false,
    )
}

/**
 * This is the only mapper here that works on the BaseResponse wrapper. It copies success from the
 * wrapper as is and reads token and expiredAt from data.session. A null data or session gives
 * empty strings for both, while success still passes through. expiredAt stays a string here,
 * unlike the session mappers, which produce numbers.
 */
fun BaseResponse<VerifyOtpResponse>.toDomain(): VerifyOtp {
    return VerifyOtp(
        success = success,
        token = data?.session?.token.orEmpty(),
        expiredAt = data?.session?.expiredAt.orEmpty()
    )
}

/**
 * A missing isEnabled reads as disabled, and a missing maintenance URL becomes an empty string.
 */
fun LoyaltyConfigResponse.toDomain(): LoyaltyConfig {
    return LoyaltyConfig(
        isEnabled = isEnabled ?: false,
        maintenanceUrl = maintenanceUrl.orEmpty()
    )
}
