package com.zenbevex.nucleo.utils.rx.transformers

import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the Single on the io scheduler and delivers its result on the main thread, so the
 * subscriber may set LiveData values directly.
 */
fun <T> singleScheduler(): SingleTransformer<T, T> = SingleTransformer {
    // The upstream work runs on io; only the result and the error move to the main thread.
    it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/** Same as [singleScheduler]. */
fun <T> schedulerTransformers(): SingleTransformer<T, T> = singleScheduler()

/** Same as [singleScheduler]. */
fun <T> schedulerTransformer(): SingleTransformer<T, T> = singleScheduler()

/** Same as [singleScheduler]. */
fun <T> singleTransformer(): SingleTransformer<T, T> = singleScheduler()
