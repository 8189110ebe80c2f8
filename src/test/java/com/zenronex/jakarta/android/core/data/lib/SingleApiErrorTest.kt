/*
 * Tests how replies become results. Error responses lifted through getSingleApiError must become
 * ApiException values, and successful replies whose data is null must reach data stores and
 * interactors as empty values instead of failing. errorOf builds a Retrofit error response, runs
 * it through the operator and returns the one error the TestObserver caught. The empty-data test
 * wraps each Koin-provided client with Kotlin delegation. Only the call under test is overridden,
 * so every other call still goes to the Koin instance.
 */
package com.zenronex.jakarta.android.core.data.lib

import com.zenbevex.nucleo.utils.exception.ApiException
import com.zenronex.jakarta.android.AppTest
import com.zenronex.jakarta.android.core.data.account.installDeviceIdentity
import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.feature.help.data.HelpDataStore
import com.zenronex.jakarta.android.feature.help.data.model.request.CreateReportRequest
import com.zenronex.jakarta.android.feature.help.data.model.response.CreateReportResponse
import com.zenronex.jakarta.android.feature.help.data.remote.HelpApi
import com.zenronex.jakarta.android.feature.help.data.remote.HelpApiClient
import com.zenronex.jakarta.android.feature.martipay.data.MartipayDataStore
import com.zenronex.jakarta.android.feature.martipay.data.model.response.HistoryTransactionResponse
import com.zenronex.jakarta.android.feature.martipay.data.remote.MartipayApi
import com.zenronex.jakarta.android.feature.martipay.data.remote.MartipayApiClient
import com.zenronex.jakarta.android.feature.splash.data.SplashDataStore
import com.zenronex.jakarta.android.feature.splash.data.model.response.AuthenticateAnonResponse
import com.zenronex.jakarta.android.feature.splash.data.remote.SplashApi
import com.zenronex.jakarta.android.feature.splash.data.remote.SplashApiClient
import com.zenronex.jakarta.android.feature.splash.domain.SplashInteractor
import com.zenronex.jakarta.android.feature.subscription.data.SubscriptionRepository
import com.zenronex.jakarta.android.feature.subscription.domain.SubscriptionInteractor
import com.zenronex.jakarta.android.feature.ticket.data.model.response.PendingResponse
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import retrofit2.Response
import stubserver.StubServer

class SingleApiErrorTest : AppTest() {
    private fun errorOf(status: Int, body: String): ApiException {
        // The body is typed application/json, so the operator reads it as it would a real server's
        // error reply.
        val response = Response.error<BaseResponse<Any>>(status, body.toResponseBody("application/json".toMediaType()))
        // single() fails the test if the operator emits no error or more than one; the cast fails
        // if the error is not an ApiException.
        return Single.just(response).lift(getSingleApiError()).test().errors().single() as ApiException
    }

    @Test
    fun errorBodyBecomesTheApiError() {
        // The body's "code" field surfaces as errorCode and "message" as message, taken from the
        // JSON, not from the HTTP status line.
        val error = errorOf(401, """{"success":false,"status":401,"code":"E_AUTH_3","message":"Logged in elsewhere"}""")
        assertEquals("E_AUTH_3", error.getErrorResponse().errorCode)
        assertEquals("Logged in elsewhere", error.getErrorResponse().message)
    }

    @Test
    fun errorBodyThatIsNotJsonKeepsTheHttpStatus() {
        // An HTML body cannot be parsed, so the error response falls back to the HTTP status, here
        // 502.
        assertEquals(502, errorOf(502, "<html>Bad gateway</html>").getErrorResponse().statusCode)
    }

    /** A successful reply whose data is absent. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> noData() = Single.just(Response.success(BaseResponse<T?>(null, "OK", true, null) as BaseResponse<T>))

    /** A reply without data reaches the callers as an empty value: a Single cannot carry null. */
    @Test
    fun repliesWithoutDataGiveEmptyValues() {
        // The device identity is installed before any Koin object is fetched.
        installDeviceIdentity()
        val koin = GlobalContext.get()
        val splash = SplashDataStore(SplashApi(object : SplashApiClient by koin.get<SplashApi>() {
            override fun authenticateAnonSession() = noData<AuthenticateAnonResponse>()
        }))
        // The anonymous session comes back with an empty token string, not a null or an error.
        assertEquals("", SplashInteractor(splash, koin.get()).authenticateAnonymously().blockingGet().session.token)

        val subscriptions = object : SubscriptionRepository by koin.get() {
            override fun getPendingSubscriptionCount() = Single.just(PendingResponse(null))
        }
        // A pending reply with null data gives a count of 0.
        assertEquals(0, SubscriptionInteractor(subscriptions).getPendingSubscriptionCount().blockingGet())

        val martipay = MartipayDataStore(MartipayApi(object : MartipayApiClient by koin.get<MartipayApi>() {
            override fun getListHistoryTransaction(fromDateTime: String, toDateTime: String) = noData<HistoryTransactionResponse>()
        }))
        // History with no data becomes an empty list.
        assertEquals(emptyList<Any>(), martipay.getListHistoryTransaction("2026-12-01", "2026-12-18").blockingGet())

        val help = HelpDataStore(HelpApi(object : HelpApiClient by koin.get<HelpApi>() {
            override fun createReport(createReport: CreateReportRequest) = noData<CreateReportResponse>()
        }))
        // The request is parsed from "{}", so none of its fields are set; the expected reply is
        // CreateReportResponse built with its defaults.
        assertEquals(CreateReportResponse(), help.createReport(StubServer.gson.fromJson("{}", CreateReportRequest::class.java)).blockingGet())
    }
}
