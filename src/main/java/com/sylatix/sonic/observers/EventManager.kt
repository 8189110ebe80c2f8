package com.sylatix.sonic.observers

import java.util.HashMap

/**
 * Holds only a nullable listeners map; T is not used by any member.
 */
class EventManager<T> {
    private var listeners: HashMap<*, *>? = null
}
