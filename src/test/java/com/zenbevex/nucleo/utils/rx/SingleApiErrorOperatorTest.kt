package com.zenbevex.nucleo.utils.rx

import com.zenbevex.nucleo.utils.exception.ApiException
import com.zenbevex.nucleo.utils.rx.operators.SingleApiErrorOperator
import com.zenronex.jakarta.android.AppTest
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class SingleApiErrorOperatorTest : AppTest() {
    private fun errorOf(status: Int, body: String): ApiException {
        val response = Response.error<String>(status, body.toResponseBody("application/json".toMediaType()))
        return Single.just(response).lift(SingleApiErrorOperator()).test().errors().single() as ApiException
    }

    @Test
    fun errorBodyIsParsedIntoTheApiError() {
        val error = errorOf(400, """{"status":400,"code":"E_ACC_1","message":"Account has a balance"}""")
        assertEquals("E_ACC_1", error.apiError.errorCode)
        assertEquals("Account has a balance", error.getErrorResponse().message)
    }

    @Test
    fun bodyThatIsNotJsonGivesTheHttpStatus() {
        assertEquals(503, errorOf(503, "Service Unavailable").apiError.statusCode)
    }

    @Test
    fun successfulReplyGivesItsBody() {
        Single.just(Response.success("ok")).lift(SingleApiErrorOperator()).test().assertValue("ok")
    }
}
