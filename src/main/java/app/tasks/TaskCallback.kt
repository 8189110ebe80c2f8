/*
 * Serves as one callback object for Google task and transport APIs, and which interface method is
 * called decides what its three untyped payloads must be. As a critical section it calls into a
 * DefaultScheduler. As a Continuation it decides whether a fetched Remote Config container is
 * passed on. As an OnCompleteListener it branches on caseId to handle a location settings result
 * or report a Remote Config fetch. Payloads are cast unchecked, so a mismatch fails with
 * ClassCastException at call time.
 */
package app.tasks

import android.app.Activity
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.b_2
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.zenronex.jakarta.android.utillities.utils.LocationUtils
import com.zenbevex.utils.RemoteConfigHelper

class TaskCallback internal constructor(private val caseId: Int, private val payloadA: Any, private val payloadB: Any, private val payloadC: Any?) : SynchronizationGuard.CriticalSection<Any?>,Continuation<Any,Any>,OnCompleteListener<Any> {
  override fun execute(): Any? {
    (payloadA as DefaultScheduler).let {
        // The call on d runs before the call on a, and both get the same TransportContext; the
        // section always returns null.
        it.d.s0(payloadB as TransportContext, payloadC as EventInternal)
        it.a.a(payloadB,1)
    }
    return null
  }

    override fun then(task: Task<Any>): Any {
        val remoteConfig = payloadA as FirebaseRemoteConfig
        val fetchConfigTask = payloadB as Task<*>
        val firstConfigTask = payloadC as Task<*>

        // The task argument is ignored; only the two captured tasks decide the result, and a
        // failed or empty fetch resolves to false.
        return if (fetchConfigTask.isSuccessful && fetchConfigTask.result != null) {
            val fetchConfigContainer = fetchConfigTask.result as ConfigContainer
            var currentConfigContainer: ConfigContainer? = null

            if (firstConfigTask.isSuccessful) {
                currentConfigContainer = firstConfigTask.result as ConfigContainer?
            }

            // Equal c values resolve to false without calling e; if the current task failed, its
            // container stays null and the fetched one is always passed on.
            if (currentConfigContainer != null && fetchConfigContainer.c == currentConfigContainer.c) {
                Tasks.forResult(false)
            } else {
                remoteConfig.e.d(fetchConfigContainer).h(remoteConfig.c, b_2(remoteConfig))
            }
        } else {
            Tasks.forResult(false)
        }
    }

    override fun onComplete(task: Task<Any>) {
        // caseId is read only here; any value other than 2 takes the Remote Config branch.
        when (caseId) {
            2 -> {
                val locationTask = payloadA as Task<*>
                val locationUtils = payloadB as LocationUtils
                val activity = payloadC as Activity

                try {
                    // Only a ResolvableApiException is caught; any other ApiException from
                    // getResult leaves this method.
                    locationTask.getResult(ApiException::class.java)
                } catch (e: ResolvableApiException) {
                    val statusCode = e.statusCode
                    when (statusCode) {
                        CommonStatusCodes.RESOLUTION_REQUIRED -> e.c(activity)
                        CommonStatusCodes.SUCCESS -> locationUtils.checkLocationState()
                    }
                }
            }
            else -> {
                val callback = payloadA as (Any?) -> Unit
                val helper = payloadB as RemoteConfigHelper
                val errorCallback = payloadC as (String) -> Unit

                if (task.isSuccessful) {
                    callback(helper.getFetchedConfig())
                } else {
                    // A failure without an exception message falls back to a fixed text.
                    errorCallback(task.exception?.localizedMessage ?: "Unable to fetch remote config")
                }
            }
        }
    }
}
