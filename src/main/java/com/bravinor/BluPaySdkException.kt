/*
 * Exception subclass that carries only a message string, with no cause.
 */
package com.bravinor

class BluPaySdkException(message: String) : Exception(message)
