package com.zenbevex.utils.exts

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zenbevex.nucleo.data.Result

/*
 * Observers of a LiveData that carries a Result. Each state runs its own callback:
 * Loading -> onLoading, Empty -> onEmpty, Success -> onSuccess(data), Failure ->
 * onError(throwable, message). Default runs nothing. A null callback skips its state. The
 * observer lives as long as the owner's lifecycle, as with LiveData.observe.
 *
 * Success may carry null data; it is handed on as it is, so a non-null T gets a null there.
 */

/** A Result observer running one callback per state. */
@Suppress("UNCHECKED_CAST")
private fun <T> resultObserver(
    onLoading: (() -> Unit)?,
    onEmpty: (() -> Unit)?,
    onSuccess: (T) -> Unit,
    onError: ((Throwable?, String?) -> Unit)?
) = Observer<Result<T>?> { result ->
    when (result) {
        is Result.Loading -> onLoading?.invoke()
        is Result.Empty -> onEmpty?.invoke()
        is Result.Success -> onSuccess(result.data as T)
        is Result.Failure -> onError?.invoke(result.throwable, result.message)
        else -> {}
    }
}

/** Observes [source] with one callback per Result state, for as long as this owner lives. */
fun <T> LifecycleOwner.observe(
    source: LiveData<out Result<T>?>,
    onLoading: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    onSuccess: (T) -> Unit,
    onError: ((Throwable?, String?) -> Unit)? = null
) = source.observe(this, resultObserver(onLoading, onEmpty, onSuccess, onError))

/** Same as [observe]. */
fun <T> LifecycleOwner.observeData(
    liveData: LiveData<out Result<T>?>,
    onLoading: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    onSuccess: (T) -> Unit,
    onError: ((Throwable?, String?) -> Unit)? = null
) = observe(liveData, onLoading, onEmpty, onSuccess, onError)

/** Same as [observe]. */
fun <T> LifecycleOwner.observeResult(
    liveData: LiveData<out Result<T>?>,
    onLoading: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    onSuccess: (T) -> Unit,
    onError: ((Throwable?, String?) -> Unit)? = null
) = observe(liveData, onLoading, onEmpty, onSuccess, onError)

/** Same as [observe]. */
fun <T> LifecycleOwner.observeLiveData(
    liveData: LiveData<out Result<T>?>,
    onLoading: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    onSuccess: (T) -> Unit,
    onError: ((Throwable?, String?) -> Unit)? = null
) = observe(liveData, onLoading, onEmpty, onSuccess, onError)

/** Same as [observe]. */
fun <T> LifecycleOwner.observeBy(
    liveData: LiveData<out Result<T>?>,
    onLoading: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    onSuccess: (T) -> Unit,
    onError: ((Throwable?, String?) -> Unit)? = null
) = observe(liveData, onLoading, onEmpty, onSuccess, onError)

/** Same as [observe]. */
fun <T> LifecycleOwner.collectFlow(
    liveData: LiveData<out Result<T>?>,
    onLoading: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    onSuccess: (T) -> Unit,
    onError: ((Throwable?, String?) -> Unit)? = null
) = observe(liveData, onLoading, onEmpty, onSuccess, onError)

/** Same as [observe]. */
fun <T> LifecycleOwner.withObservers(
    liveData: LiveData<out Result<T>?>,
    onLoading: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    onSuccess: (T) -> Unit,
    onError: ((Throwable?, String?) -> Unit)? = null
) = observe(liveData, onLoading, onEmpty, onSuccess, onError)

/** Same as [observe]. */
fun <T> LifecycleOwner.observeState(
    liveData: LiveData<out Result<T>?>,
    doOnLoading: (() -> Unit)? = null,
    doOnEmpty: (() -> Unit)? = null,
    doOnSuccess: (T) -> Unit,
    doOnError: ((Throwable?, String?) -> Unit)? = null
) = observe(liveData, doOnLoading, doOnEmpty, doOnSuccess, doOnError)

/** Same as [observe]; a failure runs [onFailed]. */
fun <T> LifecycleOwner.attachObserver(
    liveData: LiveData<out Result<T>?>,
    onLoading: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    onSuccess: (T) -> Unit,
    onFailed: ((Throwable?, String?) -> Unit)? = null
) = observe(liveData, onLoading, onEmpty, onSuccess, onFailed)

/** Same as [observe]; success runs [onResultSuccess] and a failure [onRequestError]. */
fun <T> LifecycleOwner.handleResultLiveData(
    liveData: LiveData<out Result<T>?>,
    onLoading: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    onResultSuccess: (T) -> Unit,
    onRequestError: ((Throwable?, String?) -> Unit)? = null
) = observe(liveData, onLoading, onEmpty, onResultSuccess, onRequestError)

/**
 * Same as [observe] without an empty state: Loading runs [onStart] and then [onLoading], a
 * failure runs [onFailed].
 */
fun <T> LifecycleOwner.observeResponse(
    liveData: LiveData<out Result<T>?>,
    onStart: (() -> Unit)? = null,
    onLoading: (() -> Unit)? = null,
    onSuccess: (T) -> Unit,
    onFailed: ((Throwable?, String?) -> Unit)? = null
) = observe(liveData, { onStart?.invoke(); onLoading?.invoke() }, null, onSuccess, onFailed)

/**
 * Same as [observe], with data arriving in [onAvailable], but the observer is removed after
 * the first Success, Empty or Failure; Loading and Default keep it attached.
 */
fun <T> LifecycleOwner.observeOnce(
    liveData: LiveData<out Result<T>?>,
    onLoading: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    onAvailable: (T) -> Unit,
    onError: ((Throwable?, String?) -> Unit)? = null
) {
    // The shared state dispatch, with onAvailable in the onSuccess place. A Success with null data
    // still reaches it as it is, even for a non-null T.
    val states = resultObserver(onLoading, onEmpty, onAvailable, onError)
    // An object, not a lambda, because the observer has to pass itself to removeObserver. If
    // liveData already holds a value, that value arrives as soon as the owner is started. A stored
    // Success therefore fires the callback and detaches at once, before any new request answers.
    liveData.observe(this, object : Observer<Result<T>?> {
        // value is nullable because the LiveData may hold null; resultObserver runs nothing for
        // null, as for Default.
        override fun onChanged(value: Result<T>?) {
            // State callbacks run first and the terminal check second, so the last state is
            // handled before the observer detaches.
            states.onChanged(value)
            // Loading and Default keep it attached, and so does a null value, which matches none
            // of these. If the owner is destroyed before a terminal state, the lifecycle removes
            // the observer instead, and no callback runs.
            if (value is Result.Success || value is Result.Empty || value is Result.Failure) {
                // LiveData allows removal from inside onChanged. Only this observer goes; others
                // on the same LiveData stay. A later Success needs a new observeOnce call to be
                // seen.
                liveData.removeObserver(this)
            }
        }
    })
}

/** Same as [observe], for code that holds the [owner] rather than being it. */
fun <T> observeNonNull(
    owner: LifecycleOwner,
    liveData: LiveData<out Result<T>?>,
    onLoading: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    onSuccess: (T) -> Unit,
    onError: ((Throwable?, String?) -> Unit)? = null
) = owner.observe(liveData, onLoading, onEmpty, onSuccess, onError)

/** Same as [observeNonNull]. */
fun <T> observeStatusFor(
    owner: LifecycleOwner,
    liveData: LiveData<out Result<T>?>,
    onLoading: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    onSuccess: (T) -> Unit,
    onError: ((Throwable?, String?) -> Unit)? = null
) = owner.observe(liveData, onLoading, onEmpty, onSuccess, onError)

/** Same as [observeNonNull]. */
fun <T> observeWithState(
    owner: LifecycleOwner,
    liveData: LiveData<out Result<T>?>,
    onLoading: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    onSuccess: (T) -> Unit,
    onError: ((Throwable?, String?) -> Unit)? = null
) = owner.observe(liveData, onLoading, onEmpty, onSuccess, onError)

/** Same as [observeNonNull]. */
fun <T> monitorResponse(
    owner: LifecycleOwner,
    liveData: LiveData<out Result<T>?>,
    onLoading: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null,
    onSuccess: (T) -> Unit,
    onError: ((Throwable?, String?) -> Unit)? = null
) = owner.observe(liveData, onLoading, onEmpty, onSuccess, onError)
