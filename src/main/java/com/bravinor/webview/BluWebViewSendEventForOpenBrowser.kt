/*
 * Runs the given script in the webview unchanged.
 */
package com.bravinor.webview

internal fun sendEventForOpenBrowser(webview: BluWebView, script: String){
    webview.executeJs(script)
}
