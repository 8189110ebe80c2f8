// Stand-in for Utils of the Mastercard sonic SDK (com.sylatix.sonic), which the tree holds only in
// part and no registry serves, as the analytics (MixPanelFileHandling) use it.
package com.sylatix.sonic.utils

import java.util.Calendar

/**
 * Time helpers of the analytics.
 */
object Utils {
    /** Sets the time of [calendar] to midnight of its day. */
    fun clearTimeOfDay(calendar: Calendar) {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
    }

    /** Milliseconds since the epoch (UTC by definition). */
    fun getCurrentTimeUtcMillis(): Long = System.currentTimeMillis()
}
