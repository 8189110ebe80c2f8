package com.sylatix.sonic.observers

import java.util.HashMap

/**
 * Holds one list of listeners per event key given at construction.
 */
class EventManager<T>(vararg keys: String) {
    val listeners: HashMap<String, MutableList<EventListener<T>>> = HashMap()

    init {
        keys.forEach { listeners[it] = ArrayList() }
    }
}
