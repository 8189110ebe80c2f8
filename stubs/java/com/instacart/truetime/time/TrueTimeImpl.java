package com.instacart.truetime.time;

import java.util.Date;

/**
 * Stand-in for TrueTimeImpl of TrueTime (com.instacart.truetime), which no registry serves. The
 * stand-in has no time server to sync with, so now() is the device clock.
 */
public class TrueTimeImpl implements TrueTime {
    @Override
    public Date now() {
        return new Date();
    }
}
