package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.feature.membership.data.model.response.RefreshSessionResponse
import com.zenronex.jakarta.android.feature.splash.data.model.response.AuthenticateAnonResponse
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionEndpointsTest : AppTest() {
    private val baseUrl = StubServer.start()
    private val gson = Gson()

    private fun call(method: String, path: String, authorization: String?, body: String = ""): Response {
        val request = Request.Builder().url(baseUrl + path)
            .method(method, body.toRequestBody("application/json".toMediaType()))
        authorization?.let { request.header("Authorization", it) }
        return OkHttpClient().newCall(request.build()).execute()
    }

    private fun data(response: Response) =
        gson.fromJson(response.body!!.string(), JsonObject::class.java)["data"].asJsonObject

    @Test
    fun anonymousSessionIsIssuedForTheAppCredentialsOnly() {
        val appCredentials = Credentials.basic(StubServer.APP_ID, StubServer.APP_SECRET)
        val response = call("POST", "users/anon/sessions", appCredentials)
        assertEquals(200, response.code)
        val session = gson.fromJson(data(response), AuthenticateAnonResponse::class.java).session!!
        assertTrue(session.token!!.isNotEmpty())
        assertTrue(session.expiredAt!! > System.currentTimeMillis() / 1000)

        assertEquals(401, call("POST", "users/anon/sessions", null).code)
        val wrong = Credentials.basic(StubServer.APP_ID, "wrong")
        assertEquals(401, call("POST", "users/anon/sessions", wrong).code)
    }

    @Test
    fun refreshSpendsTheRefreshTokenAndIssuesANewPair() {
        val (_, refresh) = StubState.openUserSession("user-1")
        val device = """{"device":{"deviceId":"d-1","notificationToken":"fcm-1"}}"""
        val response = call("PUT", "users/sessions", "Bearer ${refresh.token}", device)
        assertEquals(200, response.code)
        val data = data(response)
        assertEquals("user-1", data["user"].asJsonObject["id"].asString)
        val access = data["accessSession"].asJsonObject["token"].asString
        assertNotNull(StubState.valid(access, "access"))
        val newRefresh = gson.fromJson(data["refreshSession"], RefreshSessionResponse::class.java)
        assertNotEquals(refresh.token, newRefresh.token)
        assertEquals("fcm-1", StubState.devices["user-1"]!!.asJsonObject["notificationToken"].asString)

        assertEquals(401, call("PUT", "users/sessions", "Bearer ${refresh.token}").code)
    }
}
