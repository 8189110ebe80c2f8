package com.zenronex.jakarta.android.core.data.lib

import com.zenbevex.nucleo.utils.exception.ApiException
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class SingleApiErrorTest : AppTest() {
    private fun errorOf(status: Int, body: String): ApiException {
        val response = Response.error<BaseResponse<Any>>(status, body.toResponseBody("application/json".toMediaType()))
        // lift runs the app's operator on a Single that holds an error Response. test() collects
        // the one error instead of throwing it.
        return Single.just(response).lift(getSingleApiError()).test().errors().single() as ApiException
    }

    @Test
    fun errorBodyBecomesTheApiError() {
        val error = errorOf(401, """{"success":false,"status":401,"code":"E_AUTH_3","message":"Logged in elsewhere"}""")
        assertEquals("E_AUTH_3", error.getErrorResponse().errorCode)
        assertEquals("Logged in elsewhere", error.getErrorResponse().message)
    }

    @Test
    fun errorBodyThatIsNotJsonKeepsTheHttpStatus() {
        // A body that doesn't parse as JSON still gives an error, and its status code is the HTTP
        // one: 502 here.
        assertEquals(502, errorOf(502, "<html>Bad gateway</html>").getErrorResponse().statusCode)
    }
}
