package com.sylatix.sonic.utils.calendar

/**
 * How often the analytics are synced: once a month or once a quarter.
 */
enum class CalendarPart {
    MONTH,
    QUARTER,
}
