// Stand-in for BluLogType of the blu web SDK (com.bravinor), which the tree does not hold and no
// registry serves, as the blu web view and the host's listeners use it.
package com.bravinor.log

/**
 * Level of a log line the blu SDK or its pages hand to the host's listener.
 */
enum class BluLogType {
    INFO,
    ERROR,
}
