/*
 * Event states, ongoing or ended, carrying no data of their own.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class EventType { ON_GOING, ENDED }
