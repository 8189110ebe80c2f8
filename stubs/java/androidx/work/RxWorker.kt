// Stands in for RxWorker of androidx.work:work-rxjava2, which no registry serves: a Worker whose
// work is the Single that createWork() returns, awaited on the worker's background thread (an error
// fails the work, as RxWorker's does).
package androidx.work

import android.content.Context
import io.reactivex.Single

/**
 * A Worker here; androidx's RxWorker is a ListenableWorker.
 */
abstract class RxWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    abstract fun createWork(): Single<Result>

    override fun doWork(): Result = createWork().blockingGet()
}
