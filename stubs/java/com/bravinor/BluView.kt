// Stand-in for BluView of the blu web SDK (com.bravinor), which the tree does not hold and no
// registry serves: the view that hosts the blu pages, written from its callers (the activity_blu
// layout of BluWebviewActivity, ClickDispatcherListener).
package com.bravinor

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Settings
import android.util.AttributeSet
import android.util.Base64
import android.view.WindowManager
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.uri.Downloads
import com.bravinor.camera.BluCameraView
import com.bravinor.util.BluPermissionListener
import com.bravinor.webview.BluInternalWebViewListener
import com.bravinor.webview.BluWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

/**
 * The host view of the blu pages: a BluWebView, and the camera view laid over it while a page takes
 * a document photo. It answers the web view's device hooks (location, camera, gallery, contacts,
 * share, files) through the parent activity; the host forwards its permission and activity results.
 * A camera shot and a picked contact go back to the page as window events, as the QR scan result does.
 */
@Keep
class BluView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), BluInternalWebViewListener {

    val bluWebView = BluWebView(context)
    private var contextParent: Activity? = null
    private var permissionListener: BluPermissionListener? = null
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    private var pendingRequest: PermissionRequest? = null
    private var pendingCamera: Pair<String, String>? = null
    private var cameraView: BluCameraView? = null

    init {
        addView(bluWebView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        bluWebView.setInternalWebViewListener(this)
    }

    fun setWebViewListener(listener: BluWebView.IBluWebViewListener) = bluWebView.setListener(listener)

    fun setContextParent(activity: Activity) {
        contextParent = activity
    }

    fun setPermissionListener(listener: BluPermissionListener) {
        permissionListener = listener
    }

    fun openBluLinkage(
        appId: String, phoneNumber: String, customerId: String, challenge: String, challengeId: String,
        emailAddress: String?, returnUrl: String?, language: String?, bluToken: String?,
    ) = bluWebView.openBluLinkage(
        companyCode = appId, username = phoneNumber, deviceId = customerId, challenge = challenge,
        challengeId = challengeId, email = emailAddress, homepageUrl = returnUrl, lang = language, oauthToken = bluToken,
    )

    fun openBluPayment(
        appId: String, phoneNumber: String, customerId: String, userId: String, invoiceNo: String,
        transactionAmount: String, transactionFeeAmount: String, productInfo: String, language: String?,
        bluToken: String?, returnUrl: String,
    ) = bluWebView.openBluPayment(
        companyCode = appId, username = phoneNumber, deviceId = customerId, virtualAccountNumber = userId,
        partnerReferenceNumber = invoiceNo, amount = transactionAmount, customerAdminFee = transactionFeeAmount,
        billDescription = productInfo, thankYouPageUrl = returnUrl, lang = language, oauthToken = bluToken,
        subCompanyCode = null,
    )

    /** True while the camera is open or the page has history to go back to. */
    fun hasHandleBackPress(): Boolean = cameraView != null || bluWebView.canGoBack()

    fun onBackPressed() {
        if (cameraView != null) closeCamera() else bluWebView.goBack()
    }

    /** Carries on with the hook that asked for the permissions; a denial refuses the page's request. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        when (requestCode) {
            REQUEST_LOCATION -> if (granted) allowLocation() else bluWebView.onGeoLocationDenied()
            REQUEST_OTHER -> pendingRequest?.let { if (granted) bluWebView.onPermissionsRequestedAllowed(it) else it.deny() }
            REQUEST_CAMERA -> pendingCamera?.let { if (granted) post { launchCameraForView(this, it.first, it.second) } }
            else -> return
        }
        pendingRequest = null
        pendingCamera = null
    }

    /** Hands the picked file to the page's chooser (null when cancelled) or the picked contact to the page. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val picked = data?.data.takeIf { resultCode == Activity.RESULT_OK }
        when (requestCode) {
            REQUEST_GALLERY -> {
                fileCallback?.onReceiveValue(picked?.let { arrayOf(it) })
                fileCallback = null
            }
            REQUEST_CONTACT -> picked?.let { sendContact(it) }
        }
    }

    override fun checkForLocationPermission() {
        if (ask(LOCATION, REQUEST_LOCATION)) allowLocation()
    }

    override fun checkForOtherPermissions(request: PermissionRequest?) {
        val permissions = request?.resources.orEmpty().mapNotNull {
            when (it) {
                PermissionRequest.RESOURCE_VIDEO_CAPTURE -> Manifest.permission.CAMERA
                PermissionRequest.RESOURCE_AUDIO_CAPTURE -> Manifest.permission.RECORD_AUDIO
                else -> null
            }
        }
        pendingRequest = request
        if (ask(permissions.toTypedArray(), REQUEST_OTHER)) {
            bluWebView.onPermissionsRequestedAllowed(request)
            pendingRequest = null
        }
    }

    override fun getFileFromGallery(filePathCallback: ValueCallback<Array<Uri>>?) {
        fileCallback?.onReceiveValue(null)
        fileCallback = filePathCallback
        contextParent?.startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_GALLERY)
    }

    override fun openContactActivity() {
        contextParent?.startActivityForResult(
            Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_CONTACT
        )
    }

    /** The image comes as Base64 (a data URL prefix is dropped) and is shared as a cached file. */
    override fun shareImage(uri: String, fileName: String) {
        val file = File(context.cacheDir, fileName)
        file.writeBytes(Base64.decode(uri.substringAfter(","), Base64.DEFAULT))
        val shared = FileProvider.getUriForFile(context, context.packageName + ".bluFileProvider", file)
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, shared)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, null))
    }

    override fun copyTextToClipboard(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("blu", text))
    }

    override fun shareText(message: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message)
        context.startActivity(Intent.createChooser(intent, null))
    }

    /** Downloads the file (headers are a JSON object) into the cache and opens it with a viewer. */
    override fun openFile(method: String, url: String, headers: String?, fileName: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val file = File(context.cacheDir, fileName)
            runCatching {
                withContext(Dispatchers.IO) {
                    Downloads.Downloader.downloadFile(url, file, method, headers?.let { JSONObject(it) })
                }
                val shared = FileProvider.getUriForFile(context, context.packageName + ".bluFileProvider", file)
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, shared).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                )
            }.onFailure { app.uri.BluLogConfig.d("Open file failed: $it") }
        }
    }

    override fun openCamera(docType: String, lang: String) {
        pendingCamera = docType to lang
        if (ask(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)) {
            pendingCamera = null
            launchCameraForView(this, docType, lang)
        }
    }

    override fun preventScreenshot(isPreventingScreenshot: Boolean) {
        contextParent?.runOnUiThread {
            val window = contextParent?.window ?: return@runOnUiThread
            if (isPreventingScreenshot) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            else window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /** True when every permission is held; otherwise the host's listener (or the activity) asks. */
    private fun ask(permissions: Array<String>, requestCode: Int): Boolean {
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) return true
        permissionListener?.onPermissionNeeded(permissions, requestCode)
            ?: contextParent?.requestPermissions(permissions, requestCode)
        return false
    }

    private fun allowLocation() {
        bluWebView.initLocationManager(true)
        bluWebView.onGeoLocationAllowed()
    }

    private fun sendContact(uri: Uri) {
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        context.contentResolver.query(uri, projection, null, null, null)?.use {
            if (!it.moveToFirst()) return
            val detail = JSONObject().put("name", it.getString(0)).put("phoneNumber", it.getString(1))
            sendEvent("onContactSelected", detail)
        }
    }

    private fun sendEvent(name: String, detail: JSONObject) {
        bluWebView.executeJs("var event = new CustomEvent('$name',{ detail: $detail});window.dispatchEvent(event);")
    }

    private fun closeCamera() {
        cameraView?.let { removeView(it) }
        cameraView = null
    }

    companion object {
        private const val REQUEST_LOCATION = 7101
        private const val REQUEST_OTHER = 7102
        private const val REQUEST_CAMERA = 7103
        private const val REQUEST_GALLERY = 7104
        private const val REQUEST_CONTACT = 7105
        private val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        /** Lays the camera over the page for the document type; the shot goes to the page as Base64 JPEG. */
        @JvmStatic
        fun launchCameraForView(view: BluView, docType: String, lang: String) {
            view.closeCamera()
            val camera = BluCameraView(view.context)
            view.addView(camera, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            view.cameraView = camera
            camera.setup(docType, lang, object : BluCameraView.ImageCaptureListener {
                override fun onImageCaptured(encodedImage: String) {
                    view.closeCamera()
                    view.sendEvent("onImageCaptured", JSONObject().put("docType", docType).put("image", encodedImage))
                }
            })
        }

        /** The storage-permission-denied dialog's button: opens the app's settings page. */
        @JvmStatic
        fun onStoragePermissionDeniedClicked(view: BluView, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            view.context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", view.context.packageName, null))
            )
        }
    }
}
