/*
 * Defers one of nine actions behind a single Runnable: construction only stores a case number and
 * three untyped arguments, and run later casts those arguments to what its branch expects and
 * forwards them to query interceptor calls, a worker update, a camera launch, a task chain, a
 * config consumer, a sound controller or certificate observers. Casting happens on whichever
 * thread runs the object, so a wrong argument type shows up as ClassCastException only then.
 */
package androidx.room

import android.os.Handler
import android.os.Looper
import androidx.work.WorkRequest
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import androidx.work.impl.utils.futures.SettableFuture
import com.bravinor.BluView
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.sylatix.sonic.controller.SonicSoundController
import com.braladex.android.sslpinning.CertStore
import com.braladex.android.sslpinning.UpdateObserver
import com.braladex.android.sslpinning.UpdateResult
import com.braladex.android.sslpinning.UpdateType
import com.braladex.android.sslpinning.ValidationObserver
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.regex.Pattern
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

/**
 * Each case number must be paired with b, c and d of exactly the types its branch casts them to.
 */
class d_2(val a: Int, val b: Any?, val c: Any?, val d: Any?) :
    Runnable {
    override fun run() {
        when (a) {
            0 -> QueryInterceptorDatabase.j(
                b as QueryInterceptorDatabase, c as String, d as Array<Any?>
            )

            1 -> QueryInterceptorDatabase.a(
                b as QueryInterceptorDatabase, c as String, d as List<*>
            )

            2 -> {
                WorkerUpdater.b(
                    b as SettableFuture<*>,
                    c as WorkManagerImpl,
                    d as WorkRequest
                )
            }
            3 -> {
                BluView.launchCameraForView(b as BluView, c as String, d as String)
            }
            4 -> {
                val callable = b as Callable<*>
                val executor = c as Executor
                val source = d as TaskCompletionSource<*>
                val executorService: ExecutorService = Utils.a
                // The callable runs on the current thread and must return a Task, whose h is
                // called with executor and an e_2 built from source; any Exception from the call,
                // the cast or that chaining is handed to source.a instead of leaving run.
                try {
                    (callable.call() as Task<Any?>)
                        .h(executor, com.google.firebase.crashlytics.internal.common.e_2(1, source))
                } catch (e: Exception) {
                    source.a(e)
                }
            }
            5 -> {
                val consumer = b as BiConsumer<String, ConfigContainer>
                val key = c as String
                val container = d as ConfigContainer
                val pattern: Pattern = ConfigGetParameterHandler.e
                consumer.a(key, container)
            }
            6 -> {
                val controller = b as SonicSoundController
                val error = c as Function0<*>
                val completion = d as Function0<*>
                // play is attempted only when controller.e is false and controller.b is true;
                // every other combination just calls error and posts nothing.
                if (!controller.e) {
                    if (controller.b) {
                        try {
                            // e is set before play and cleared again only if play throws, which
                            // also calls error; either way, completion and the controller are then
                            // posted to the main looper to run after controller.f milliseconds.
                            controller.e = true
                            controller.a.play(controller.c, 1.0f, 1.0f, 1, 0, 1.0f)
                        } catch (e: Exception) {
                            controller.e = false
                            error.invoke()
                        }
                        Handler(Looper.getMainLooper())
                            .postDelayed(androidx.biometric.c_2(19, completion, controller), controller.f)
                    } else {
                        error.invoke()
                    }
                } else {
                    error.invoke()
                }
            }
            7 -> {
                // The name is read from c and the observer from d, so callers place them in that
                // order even though the callback receives the observer first.
                val observerCallback = b as Function2<ValidationObserver, String, *>
                val observer = d as ValidationObserver
                val commonName = c as String
                val certStoreCompanion: CertStore.Companion = CertStore.i
                observerCallback.invoke(observer, commonName)
            }
            else -> {
                // Any case number outside 0 to 7, negative ones included, lands here and passes
                // the update type and result to updateObserver.b.
                val updateObserver = b as UpdateObserver
                val updateType = c as UpdateType
                val result = d as UpdateResult
                val certStoreCompanion: CertStore.Companion = CertStore.i
                updateObserver.b(updateType, result)
            }
        }
    }

}
