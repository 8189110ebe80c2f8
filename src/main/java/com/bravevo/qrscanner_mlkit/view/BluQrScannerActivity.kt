/*
 * Runs the QR scanner screen. `ScannerLauncher.launch` stores the caller's listener in the
 * companion field and starts this activity with an options bundle, which `onCreate` reads for the
 * title and the gallery and flash button flags. Scanning starts only while the camera permission
 * is held, either straight from `onCreate` or from `onPermissionsGranted` after the request
 * round-trip. The same start step registers the close broadcast receiver once and hands the shared
 * listener to the scanner view. The flags survive recreation through `onSaveInstanceState`, and
 * `onDestroy` stops the scanner and unregisters the receiver.
 */
package com.bravevo.qrscanner_mlkit.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.bravevo.qrscanner.PermissionHelper
import com.bravevo.qrscanner.QrScannerListener
import com.bravevo.qrscanner.QrScannerLogger
import com.zenronex.jakarta.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import dialog.PermissionDialogListener
import qrscan.core.internal.databinding.ActivityBinding
import qrscan.core.internal.options.ExtraKeys
import qrscan.core.internal.receiver.CloseReceiver

@Instrumented
class BluQrScannerActivity : AppCompatActivity(), PermissionHelper, TraceFieldInterface {

    /**
     * Only the start step assigns this, so a non-null value means the receiver is registered and
     * `onDestroy` must unregister it.
     */
    var closeReceiver: CloseReceiver? = null
    /**
     * Inflated on first access, which `setContentView` in `onCreate` triggers; it throws if the
     * layout lacks the scanner view, naming the missing ID.
     */
    private val binding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_blu_qr_scanner, null, false)
        val scanner = view.findViewById<QrScannerView>(R.id.bluQScanner)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.bluQScanner)
            )
        ActivityBinding(view as ConstraintLayout, scanner)
    }
    /**
     * The only permission this screen checks or requests; `onShowRationale` also falls back to it.
     */
    val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

    object ScannerLauncher {
        /** Opens the scanner; newActivity = true starts it in a new task (from a non-activity context). */
        fun launch(
            context: Context,
            options: Bundle?,
            qrScannerListener: QrScannerListener,
            newActivity: Boolean?
        ) {
            // The listener is passed through this static field rather than the intent, so it
            // outlives this call and is shared by every instance until it is replaced.
            listener = qrScannerListener
            val message = "Launch QR Scanner with options: $options"
            if (QrScannerLogger.debugEnabled) {
                Log.d("BluQrScannerLog", message)
            }
            Intent(context, BluQrScannerActivity::class.java)
                .apply {
                    // With `CLEAR_TOP`, an existing scanner in the task has the activities above
                    // it closed, rather than a second copy being stacked on top.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // Only an explicit true adds the new-task flag; null behaves like false.
                    if (newActivity == true) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // `onCreate` reads this same key, and a null bundle is allowed.
                    putExtra("EXTRA_BLU_QS_OPTIONS", options)
                }.also(context::startActivity)
        }
    }

    /**
     * These defaults apply only when neither the options nor the saved state supply a value.
     */
    var showGalleryPicker = false
    var showFlash = false

    override fun _nr_setTrace(trace: Trace?) {
        // The trace is not kept; onCreate enters tracing without one
    }

    /**
     * The permissions argument is ignored; the camera permission is always requested, and the
     * answer arrives in `onRequestPermissionsResult`.
     */
    override fun onNeedPermission(permissions: Array<out String>?, requestCode: Int) {
        ActivityCompat.requestPermissions(this, cameraPermissions, requestCode)
    }

    override fun onShowRationale(permissions: Array<out String>?) {
        // A null argument falls back to the camera permission.
        val asked = permissions ?: cameraPermissions
        AlertDialog.Builder(this)
            .setMessage(R.string.bluq_permission_rationale)
            .setNegativeButton(R.string.bluq_cancel, PermissionDialogListener(this, asked))
            .setPositiveButton(R.string.bluq_ok, PermissionDialogListener(this, asked, 0))
            .create()
            .show()
    }

    /**
     * `grantResults` is read in step with `permissions`; for example, CAMERA with DENIED calls
     * only `onPermissionDenied`, while GRANTED calls only `onPermissionsGranted`. An empty result
     * calls neither.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var permitidos = mutableListOf<String>()
        val deniegos = mutableListOf<String>()

        permissions.forEachIndexed { index, s ->
            when (grantResults[index]) {
                PackageManager.PERMISSION_GRANTED -> {
                    permitidos.add(s)
                }
                PackageManager.PERMISSION_DENIED -> {
                    deniegos.add(s)
                }
            }
        }

        // Grants are handled before denials.
        if (permitidos.isNotEmpty()) {
            onPermissionsGranted()
        }

        if (deniegos.isNotEmpty()) {
            onPermissionDenied(deniegos)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so that the scanner view receives the results of activities started through
        // this one.
        binding.scanner.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("BluQrScannerActivity")
        // Tracing is entered before any other onCreate work; a NoSuchFieldError leaves it
        // unentered and onCreate goes on.
        try {
            TraceMachine.enterMethod(null, "BluQrScannerActivity#onCreate", null)
        } catch (e: NoSuchFieldError) {
            // Tracing stays off for this call
        }
        super.onCreate(savedInstanceState)
        // This is null when the activity is started without options, so every read below is
        // null-safe.
        val options = intent.getBundleExtra("EXTRA_BLU_QS_OPTIONS")

        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A null bundle or a missing title key leaves the title empty.
        title = options?.getString(ExtraKeys.PAGE_TITLE.key) ?: ""
        // A fresh start takes the flags from the launch options, and a recreation takes them from
        // saved state. A non-null options bundle without a key yields false, not the field
        // default.
        if (savedInstanceState == null) {
            showGalleryPicker = options?.getBoolean(ExtraKeys.SHOW_GALLERY_PICKER.key)
                ?: showGalleryPicker
            showFlash = options?.getBoolean(ExtraKeys.SHOW_FLASH.key) ?: showFlash
        } else {
            showGalleryPicker =
                savedInstanceState.getBoolean(ExtraKeys.SHOW_GALLERY_PICKER.key, showGalleryPicker)
            showFlash = savedInstanceState.getBoolean(ExtraKeys.SHOW_FLASH.key, showFlash)
        }

        // Applied on every create, including after recreation.
        binding.scanner.setButtonVisibility(showGalleryPicker, showFlash)

        // The listener handed to `initialize` is the companion field, which is null if the
        // activity was started without `launch`.
        val startScanner = {
            // Registered once, for this app's own close broadcast only (Android 14 needs the flag).
            if (closeReceiver == null) {
                closeReceiver = CloseReceiver(this)
                ContextCompat.registerReceiver(
                    this, closeReceiver, IntentFilter("close_blu_qractivity"), ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }
            binding.scanner.apply {
                setContextParent(this@BluQrScannerActivity)
                initialize(listener)
            }
        }

        // Without camera permission the scanner is not initialized here; it starts later from
        // onPermissionsGranted once the grant arrives.
        if (PermissionHelper.hasMissingPermissions(this, cameraPermissions)) {
            PermissionHelper.requestPermissions(this, cameraPermissions, this)
        } else {
            startScanner()
        }
        // Leaves the trace entered at the top of `onCreate`.
        TraceMachine.exitMethod()
    }

    /**
     * The permission is checked again here, so if it is still missing the request repeats instead
     * of the scanner starting.
     */
    override fun onPermissionsGranted() {
        val startScanner = {
            // Registered once, for this app's own close broadcast only (Android 14 needs the flag).
            if (closeReceiver == null) {
                closeReceiver = CloseReceiver(this)
                ContextCompat.registerReceiver(
                    this, closeReceiver, IntentFilter("close_blu_qractivity"), ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }
            binding.scanner.apply {
                setContextParent(this@BluQrScannerActivity)
                initialize(listener)
            }
        }

        if (PermissionHelper.hasMissingPermissions(this, cameraPermissions)) {
            PermissionHelper.requestPermissions(this, cameraPermissions, this)
        } else {
            startScanner()
        }
    }

    /**
     * The list is not read; the listener gets the rationale text, and then the screen closes.
     */
    fun onPermissionDenied(permissions: MutableList<String>) {
        listener?.onPermissionNotGranted(getString(R.string.bluq_permission_rationale))
        finish()
    }

    override fun onDestroy() {
        // The scanner is stopped before `super`, and the receiver is unregistered only if the
        // start step ran.
        binding.scanner.onStop()
        closeReceiver?.let(this::unregisterReceiver)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up acts like back, and `super` is still called and its result returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // The start and stop callbacks report this activity's visibility to the application state
        // monitor.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys match the ones read in the recreation branch of `onCreate`.
        outState.putBoolean(ExtraKeys.SHOW_GALLERY_PICKER.key, showGalleryPicker)
        outState.putBoolean(ExtraKeys.SHOW_FLASH.key, showFlash)
    }

    /**
     * This field is shared by all instances; `launch` sets it, and it keeps its value after the
     * activity finishes.
     */
    companion object {
        @JvmField
        var listener: QrScannerListener? = null
    }

}
