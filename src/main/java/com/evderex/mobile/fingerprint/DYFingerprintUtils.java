package com.evderex.mobile.fingerprint;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.util.Log;

import com.evderex.mobile.DYCoreStatus;
import com.evderex.mobile.DYStatus;

/**
 * Static checks to run before using fingerprint authentication.
 */
public class DYFingerprintUtils {

    public static final String TAG = DYFingerprintUtils.class.getName();

    /**
     * checks if the fingerprint sensor is present and if so if fingerprints are enrolled in the phone.
     * device security MUST be enabled for fingerprints to work
     *
     * @param context the current activity that wants to check fingerprint status
     * @return the status whether fingerprints are available or not. the status code is 0
     *          if fingerprint is available. otherwise details on the error are provided
     *          in order to know why fingerprint authentication will not work
     */
    public static DYStatus fingerprintAvailable(Context context) {

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

        // Checks run in a fixed order and the first failure is returned: no hardware 11, insecure
        // lock screen 22, permission missing 500, no enrolled fingers 23; otherwise success.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            String errDesc = "fingerprint hardware is not available on this device";
            Log.w(TAG, errDesc);
            return new DYStatus(11, errDesc);
        }

        if (!keyguardManager.isKeyguardSecure()) {
            String errDesc = "Lock screen is not enabled. please enable it to use the fingerprint";
            Log.w(TAG, errDesc);
            return new DYStatus(22, errDesc);
        }

        //checkSelfPermission() is available from API 23, as is fingerprint authentication
        if (context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT)!=
                PackageManager.PERMISSION_GRANTED) {
            String errDesc = "Fingerprint authentication permission not granted";
            Log.d(TAG, errDesc);
            return new DYStatus(500, errDesc);
        }

        // Asked only after the permission check, since this platform call requires
        // USE_FINGERPRINT.
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            String errDesc = "user did not enroll any fingers";
            Log.d(TAG, errDesc);
            return new DYStatus(23, errDesc);
        }

        return DYCoreStatus.constructSucceed();
    }

    /**
     * checks if the keyguard is secure in this device
     * @param context the current activity that wants to check
     * @return true if secure and false otherwise
     */
    public static boolean isKeyGuardEnabled(Context context){
        // Same keyguard check as fingerprintAvailable, without the other conditions.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardSecure();
    }

}
