/*
 * Two event payloads: a session error, and a new FCM token string.
 */
package com.zenronex.jakarta.android.utillities.event

import com.zenronex.jakarta.android.utillities.exception.SessionException

class SessionEvent {
    data class UserUnauthorized(val error: SessionException)
    data class UpdateFCMTokenEvent(val token: String)
}
