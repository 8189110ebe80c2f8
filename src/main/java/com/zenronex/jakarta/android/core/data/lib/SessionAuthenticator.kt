/*
 * Turns failed responses for a logged-in user into a SessionEvent.UserUnauthorized posted on the
 * default EventBus, choosing the exception from the request and the error body. OkHttp calls
 * authenticate when a server challenges a request. Returning null means OkHttp never retries, so
 * the failed response goes back to the caller, and recovery is left to whoever listens for the
 * event. Only a PUT to a users/session path, or a 401, produces an event; other failures post
 * nothing.
 */
package com.zenronex.jakarta.android.core.data.lib

import android.annotation.SuppressLint

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonSyntaxException
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.utillities.event.SessionEvent
import com.zenronex.jakarta.android.utillities.exception.SessionException
import com.zenbevex.nucleo.data.libs.UnsuccessfulResponseHandler

import javax.inject.Singleton

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import org.greenrobot.eventbus.EventBus
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Singleton
class SessionAuthenticator : Authenticator, KoinComponent {
    private val accountManager: AccountManager by inject()

    @SuppressLint("CheckResult")
    override fun authenticate(route: Route?, response: Response): Request? {
        if (!response.isSuccessful && accountManager.isLoggedIn()) {
            // A failed PUT to the session path posts the plain unauthorized event whatever its
            // status code.
            if (response.request.url.encodedPath.contains("users/session") && response.request.method == "PUT") {
                EventBus.getDefault().post(SessionEvent.UserUnauthorized(SessionException.UnauthorizedException()))
            } else if (response.code == 401) {
                val body = response.peekBody(Long.MAX_VALUE)
                // An empty 401 body is treated as plain unauthorized without trying to parse it.
                if (body.contentLength() == 0L) {
                    EventBus.getDefault().post(SessionEvent.UserUnauthorized(SessionException.UnauthorizedException()))
                } else try {
                    val errorResponse =
                        UnsuccessfulResponseHandler.parseCustomApiErrorResponse(body, BaseResponse::class.java)
                    if (errorResponse.code == AuthErrorCode.USER_LOGGED_IN_ANOTHER_DEVICE) { // error E_AUTH_3 description user login in another device
                        EventBus.getDefault().post(SessionEvent.UserUnauthorized(SessionException.LoginSessionEndedException()))
                    } else {
                        EventBus.getDefault().post(SessionEvent.UserUnauthorized(SessionException.UnauthorizedException()))
                    }
                } catch (e: JsonSyntaxException) {
                    // Malformed JSON is logged to Crashlytics and still posts an unauthorized
                    // event, so listeners hear of the 401 either way.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    EventBus.getDefault().post(SessionEvent.UserUnauthorized(SessionException.UnauthorizedException()))
                }
            }
        }
        return null
    }
    object AuthErrorCode {
        const val USER_LOGGED_IN_ANOTHER_DEVICE = "E_AUTH_3"
    }
}
