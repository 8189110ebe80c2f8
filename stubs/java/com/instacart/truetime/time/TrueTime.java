package com.instacart.truetime.time;

import java.util.Date;

/**
 * Stand-in for TrueTime (com.instacart.truetime), which no registry serves: the time source the app
 * reads instead of the device clock.
 */
public interface TrueTime {
    /** The current time. */
    Date now();
}
