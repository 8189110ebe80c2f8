package com.sylatix.sonic.observers

/**
 * State of the analytics file, told to the [EventManager] listeners.
 */
enum class ThreadStatus {
    NOT_INITIALIZED,
    OPERATION_IN_PROGRESS,
    INITIALIZED,
    READY_FOR_SYNC,
}
