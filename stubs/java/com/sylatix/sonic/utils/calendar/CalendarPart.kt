// Stand-in for CalendarPart of the Mastercard sonic SDK (com.sylatix.sonic), which the tree holds
// only in part and no registry serves, as the analytics (MixPanelFileHandling) use it.
package com.sylatix.sonic.utils.calendar

/**
 * How often the analytics are synced: once a month or once a quarter.
 */
enum class CalendarPart {
    MONTH,
    QUARTER,
}
