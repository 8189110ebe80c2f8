/*
 * Routes a deep-link string to a handler. Gopay links go to the injected GopayDeeplinkHandler,
 * which turns them into a redirect URL. That URL is then passed to route again. Any other link
 * goes to each injected handler whose canHandle accepts it. For binding links, the deep-link URL
 * is first requested over HTTP, and the redirect is routed later from the OkHttp callback. So
 * route returns before that second pass runs.
 */
package com.zenronex.jakarta.android.utillities.deeplink

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import timber.log.Timber

@Instrumented
object DeeplinkRouter : KoinComponent {

    /**
     * Koin resolves the handler list lazily on first use, under a synchronized lock.
     */
    val handlers by inject<List<DeeplinkHandler>>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val qualifier = named("gopayDeeplink")

    /**
     * The gopay handler is resolved separately under the "gopayDeeplink" qualifier and is checked
     * before the list.
     */
    private val gopayHandler by inject<GopayDeeplinkHandler>(
        qualifier = qualifier,
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    fun route(
        context: Context,
        deepLinkPath: String,
    ): Boolean {
        if (Timber.treeCount > 0) {
            Timber.d("deeplink route $deepLinkPath")
        }
        var handled = false
        if (gopayHandler.canHandle(deepLinkPath)) {
            if (Timber.treeCount > 0) {
                Timber.d("Handle gopay link $deepLinkPath")
            }
            // Binding links are fetched first, and the request outcome becomes the success flag
            // passed to parseRedirectUrl.
            if (deepLinkPath.contains(GopayDeeplinkPath.PAYMENT_BINDING_GOPAY.path)) {
                val client = OkHttpClient()
                val request: Request = Request.Builder().url(deepLinkPath).build()
                OkHttp3Instrumentation.newCall(client, request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        val result = gopayHandler.parseRedirectUrl(deepLinkPath, false)
                        if (Timber.treeCount > 0) {
                            Timber.d("Handle gopay link failure $result")
                        }
                        // This runs on an OkHttp callback thread, and the redirect is routed with
                        // the same context that was passed in.
                        route(context, result)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val result = gopayHandler.parseRedirectUrl(
                            deepLinkPath,
                            response.isSuccessful
                        )
                        if (Timber.treeCount > 0) {
                            Timber.d("Handle gopay link ${if (response.isSuccessful) "success" else "failure"} $result")
                        }
                        route(context, result)
                    }

                })
                // The link is reported as handled at once, even though the request is still
                // pending.
                handled = true
            } else {
                // Purchase links skip the request and are parsed as successful unless their query
                // says otherwise.
                val result = gopayHandler.parseRedirectUrl(deepLinkPath)
                if (Timber.treeCount > 0) {
                    Timber.d("Handle gopay link success $result")
                }
                route(context, result)
                handled = true
            }
        }
        else {
            // Every matching handler is called, and the result is taken from the last one. If two
            // match and the first returns true but the second returns false, route returns false.
            handlers.forEach { handler ->
                if (handler.canHandle(deepLinkPath)) {
                    handled = handler.handle(context, deepLinkPath)
                }
            }
        }
        return handled
    }
}
