/*
 * Holds one shared Gson instance, created once on first access of the object.
 */
package com.zenbevex.nucleo.data.libs

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object UnsuccessfulResponseHandler {
    val gson: Gson = Gson()
}
