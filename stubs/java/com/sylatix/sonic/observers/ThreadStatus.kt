// Stand-in for ThreadStatus of the Mastercard sonic SDK (com.sylatix.sonic), which the tree holds
// only in part and no registry serves, as the analytics (MixPanelFileHandling, EventManager) use it.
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
