package com.bravinor.log

/**
 * Level of a log line the blu SDK or its pages hand to the host's listener.
 */
enum class BluLogType {
    INFO,
    ERROR,
}
