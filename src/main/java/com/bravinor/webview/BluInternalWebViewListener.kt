/*
 * Callbacks a web view host implements to perform device actions: permissions, gallery and camera
 * picking, contacts, sharing, clipboard, file opening and screenshot blocking.
 */
package com.bravinor.webview

import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import java.io.IOException

interface BluInternalWebViewListener {
    fun checkForLocationPermission()
    fun checkForOtherPermissions(request: PermissionRequest?)
    fun getFileFromGallery(filePathCallback: ValueCallback<Array<Uri>>?)
    fun openContactActivity()
    @Throws(IOException::class)
    fun shareImage(uri: String, fileName: String)
    fun copyTextToClipboard(text: String)
    fun shareText(message: String)
    fun openFile(method: String, url: String, headers: String?, fileName: String)
    fun openCamera(docType: String, lang: String)
    fun preventScreenshot(isPreventingScreenshot: Boolean)
    /**
     * These two methods have empty default bodies, so implementers can skip video calls and status
     * reports.
     */
    fun makeVideoCall(sessionId: String, agent: String) {}
    fun reportLatestStatus(httpStatus: Int, responseBody: String) {}
}
