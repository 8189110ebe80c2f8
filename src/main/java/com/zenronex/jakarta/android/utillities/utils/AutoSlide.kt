/*
 * Advances a slide index on a timer and reports each new index through onSlideChanged. A caller
 * launches the block from autoSlideStart in scope, on the main dispatcher. job is a public var
 * that the caller may set to the launched Job; nothing here assigns it.
 */
package com.zenronex.jakarta.android.utillities.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class AutoSlide(iterator: Int, private val onSlideChanged: (Int) -> Unit) {

    private val lastIndex = iterator - 1
    var currentIndex = 0
    private val repeat = true
    var job: Job? = null
    val scope = CoroutineScope(Dispatchers.Main)
    private val intervalMillis = 3000L

    /** The slider's body, for scope.launch; it runs until its job is cancelled. */
    fun autoSlideStart(): suspend CoroutineScope.() -> Unit = { runSlides() }

    private suspend fun runSlides() {
        delay(intervalMillis)
        while (true) {
            // With iterator 3, lastIndex is 2, so after each 3 s wait the callback gets 1, then 2,
            // then 0, then 1 again; index 0 is never reported on the first tick.
            currentIndex++
            if (repeat && currentIndex > lastIndex) {
                currentIndex = 0
                onSlideChanged(currentIndex)
            } else if (!repeat && currentIndex > lastIndex) {
                job?.run {
                    if (isActive) cancel()
                }
            } else {
                onSlideChanged(currentIndex)
            }
            delay(intervalMillis)
        }
    }
}
