/*
 * Returns the toString form of the signature generated for the message.
 */
package com.bravinor.webview

import com.bravinor.BraviNor

internal suspend fun buildSignedMessage(message: String): String {
    val response = BraviNor.generateDigitalSignature(message).toString()
    return response
}
