package com.zenronex.jakarta.android.core.data.lib

import android.os.Build

import com.google.gson.Gson
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionBuyRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.request.TicketBuyRequest
import com.zenronex.jakarta.android.utillities.constants.ConfigConstant
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.newrelic.agent.android.instrumentation.Instrumented

import java.io.IOException
import java.util.Base64
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import okio.Buffer

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Adds Authorization to every request and, for Kredivo purchases, a user-agent; the header map is
 * shared across calls.
 */
@Instrumented
class HeaderInterceptor(private val headers: HashMap<String, String>) : Interceptor, KoinComponent {
  private val accountManager: AccountManager by inject()

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = synchronized(headers) {
      mapRequestHeaders(chain, path = chain.request().url.encodedPath)
      mapHeaders(chain)
    }
    return chain.proceed(request)
  }

  /**
   * Branch order matters: the "anon/sessions" check runs first, and every other path falls back to
   * a Bearer access token. The Kredivo user-agent is set again for each purchase request only.
   */
  private fun mapRequestHeaders(chain: Interceptor.Chain, path: String) {
    headers.remove("user-agent")
    when {
      path.contains("anon/sessions") -> {
        val auth = "${ConfigConstant.APP_ID}:${ConfigConstant.APP_SECRET}"
        val encodeAuth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
          Base64.getEncoder().encodeToString(
            auth.toByteArray(Charsets.UTF_8),
          )
        } else {
          // The android.util encoder with DEFAULT appends a newline, so trim keeps the header
          // value on one line.
          android.util.Base64.encodeToString(auth.toByteArray(Charsets.UTF_8), android.util.Base64.DEFAULT).trim()
        }
        headers["Authorization"] = "Basic $encodeAuth"
      }
      path.contains("users/sessions") -> {
        val method = chain.request().method.uppercase(Locale.ROOT)
        // On the user session path, PUT carries the refresh token; other methods send the access
        // token.
        if (method == "PUT") {
          headers["Authorization"] = "Bearer " + accountManager.refreshToken
        } else {
          headers["Authorization"] = "Bearer " + accountManager.accessToken
        }
      }
      else -> {
        headers["Authorization"] = "Bearer " + accountManager.accessToken
      }
    }
    if (path.contains("tickets/buy")) {
      val requestBody = chain.request().body
      val buffer = Buffer()
      // Copies the body into a buffer to read it without consuming the original; with no body the
      // string is empty and Gson returns null, so no user-agent is set.
      requestBody?.writeTo(buffer)
      val requestStr = buffer.readUtf8()
      val request = Gson().fromJson(requestStr, TicketBuyRequest::class.java)
      if (request?.paymentMethod?.id == PaymentMethodType.KREDIVO.id) {
        headers["user-agent"] = constructKredivoUserAgent()
      }
    }
    if (path.contains("subscriptions/buy")) {
      val requestBody = chain.request().body
      val buffer = Buffer()
      requestBody?.writeTo(buffer)
      val requestStr = buffer.readUtf8()
      val request = Gson().fromJson(requestStr, SubscriptionBuyRequest::class.java)
      if (request?.paymentMethod?.id == PaymentMethodType.KREDIVO.id) {
        headers["user-agent"] = constructKredivoUserAgent()
      }
    }
  }

  private fun constructKredivoUserAgent(): String {
    val version = Build.VERSION.RELEASE
    val brand = Build.MANUFACTURER
    val deviceName = Build.MODEL
    // The app name comes from config; the rest is the OS release, manufacturer and model.
    return "${ConfigConstant.KREDIVO_USER_AGENT_NAME}/4100900 (Android;$version;$brand;$deviceName)"
  }

  private fun mapHeaders(chain: Interceptor.Chain): Request {
    val url = chain.request().url.toUrl()
    val urlHost = url.host

    // Requests to the storage host are sent without the Authorization header
    if (urlHost.contains("storage.vendor.example")) {
      // The removal also clears the shared map, so the next request gets a fresh Authorization
      // from mapRequestHeaders.
      headers.remove("Authorization")
    }

    val builder = chain.request().newBuilder()
    for ((key, value) in headers) {
      // header replaces a value already on the request rather than sending it twice.
      builder.header(key, value)
    }
    return builder.build()
  }
}
