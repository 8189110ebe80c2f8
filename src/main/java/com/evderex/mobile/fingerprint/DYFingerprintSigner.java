package com.evderex.mobile.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import com.evderex.mobile.DYCoreStatus;
import com.evderex.mobile.DYStatus;
import com.evderex.mobile.utils.DYLog;

import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.Signature;
import java.security.UnrecoverableKeyException;

/**
 * Runs one fingerprint-gated signing: signData keeps the data and listener, starts authentication,
 * and the callbacks below report the outcome to that listener. Each signData call overwrites
 * listener and dataToSign, so a second call before the first finishes takes over the pending
 * result.
 */
@TargetApi(Build.VERSION_CODES.M)
public class DYFingerprintSigner extends FingerprintManager.AuthenticationCallback {

    private static final String TAG = DYFingerprintSigner.class.getName();

    private final WeakReference<Activity> activityRef;
    private FingerprintManager fingerprintManager;
    private KeyStore keyStore;
    private Signature signature;
    private FingerprintManager.CryptoObject cryptoObject;
    private DYSignedWithFingerprintListener listener;
    private byte[] dataToSign;
    private CancellationSignal cancelSignal;
    private FPDialog dialog;

    public interface DYSignedWithFingerprintListener {

        /**
         * called after the fingerprint sign operation was completed.
         *
         * @param result       the status of the sign operation. a code of 0 means the user authenticated
         *                     and the data was signed, any other code means the operation failed
         * @param signedBytes  the signature value on success, otherwise <code>null</code>
         */
        void completed(DYStatus result, byte[] signedBytes);
    }

    /**
     * creates new Fingerprint Signer that will start fingerprint authentication for each key sign operation.
     *
     * @param activityRef
     *          a weak reference to the activity that is used when starting fingerprint authentication
     * @param dialog
     *          the dialog that displays the authentication progress. when <code>null</code>,
     *          {@link DYFPAuthDialogFragment} is used
     */
    public DYFingerprintSigner(final WeakReference<Activity> activityRef, FPDialog dialog) {

        // These lifecycle callbacks only log; they neither cancel authentication nor close the
        // dialog. activityRef.get() is used without a null check, so the activity must still be
        // alive when the signer is built.
        activityRef.get().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                DYLog.d(TAG, "resumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                DYLog.d(TAG, "goingToBackground");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                DYLog.d(TAG, "goingToBackground");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                DYLog.d(TAG, "goingToBackground");
            }

        });
        this.activityRef = activityRef;
        fingerprintManager =
                (FingerprintManager) activityRef.get().getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
        // A CancellationSignal handed to the dialog and passed to authenticate, so the dialog can
        // cancel the running authentication. signData replaces it once it has been canceled.
        cancelSignal = new CancellationSignal();
        // A null dialog falls back to the built-in DYFPAuthDialogFragment.
        if(dialog == null){
            this.dialog = new DYFPAuthDialogFragment();
        }else{
            this.dialog = dialog;
        }

        this.dialog.setCancelSignal(cancelSignal);
    }

    /**
     * called when fingerprint authentication ended with an unrecoverable error, including when
     * the user canceled the operation.
     * @param errMsgId
     *         id of the error that caused this operation to fail
     * @param errString
     *            error description corresponding to the value
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // The dialog is updated before the listener is notified.
        String errDesc;
        dialog.onAuthError(errString);

        // errMsgId values map to status codes: 5 gives 10, 7 gives 12, 9 gives 24, any other id
        // gives 1. The listener always receives null bytes here.
        switch (errMsgId) {
            //user canceled operation while this authentication was in progress
            case 5:
                errDesc = "user aborted fingerprint authentication. original message: " + errString;
                DYLog.d(TAG, errDesc);
                listener.completed(new DYStatus(10, errDesc), null);
                break;

            case 7:
                errDesc = "user was not identified / fingerprint not matched. original message: " + errString;
                DYLog.d(TAG, errDesc);
                listener.completed(new DYStatus(12, errDesc), null);
                break;

            //sensor locked - the user needs to unlock with PIN, pattern or password first
            case 9:
                errDesc = "Fingerprint sensor is locked because of too many failed authentication attempts. original message: "
                        + errString;
                DYLog.d(TAG, errDesc);
                // Only this status carries a suggestion telling the user how to re-enable the
                // sensor.
                listener.completed(new DYStatus(24, errDesc,
                        "Fingerprint authentication is disabled until the user unlocks with strong authentication (PIN/Pattern/Password) "),
                        null);
                break;

            // Unknown ids keep errMsgId in the description so callers can still tell them apart.
            default:
                String defErrDesc = "authentication error " + errString + ". error id: " + errMsgId;
                DYLog.d(TAG, defErrDesc);
                listener.completed(new DYStatus(1, defErrDesc), null);
                break;
        }
    }

    /**
     * called when the user tried to authenticate but the fingerprint did not match. the user can try again.
     */
    @Override
    public void onAuthenticationFailed() {
        // A non-matching finger is not final: the listener is not called and the user can try
        // again.
        DYLog.d(TAG, "Authentication failed");
        dialog.onShowError("Fingerprint not recognized. Try again");
    }

    /**
     * called to show help messages to the user.
     * @param helpMsgId not used
     * @param helpString help string that will be displayed to the user.
     */
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
    {
        // helpMsgId is ignored; only the text reaches the dialog.
        DYLog.d(TAG, "Authentication help: " + helpString);
        dialog.onShowError(helpString);
    }

    /**
     * called once the fingerprint authentication succeeded. signs the data with the authorized signature.
     * @param result the result of the authentication operation, holding the crypto object used for signing
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        DYLog.d(TAG, "fingerprint authentication succeeded");

        // do the actual signing operation using the crypto object from this AuthenticationResult
        try {
            // This is the Signature initialised in signData, returned through the authentication
            // result.
            Signature signature = result.getCryptoObject().getSignature();
            signature.update(dataToSign);
            // SHA256withECDSA produces an ASN.1 DER-encoded signature.
            byte[] encryptedASN1SignedBytes = signature.sign();
            // The listener hears of success before the dialog does.
            listener.completed(DYCoreStatus.constructSucceed(), encryptedASN1SignedBytes);
            dialog.onAuthSuccessful();

        } catch (Exception ex) {
            // Any exception from signing, whatever its cause, is reported as status 14 with a
            // re-enroll suggestion.
            String errDesc = "A new fingerprint was added";
            DYLog.d(TAG, errDesc);
            listener.completed(new DYStatus(14, errDesc, "please re-enroll the token"), null);
            dialog.onAuthError(errDesc);
        }

    }

    /**
     * starts sign operation for the given data. this method starts fingerprint authentication; the signature
     * is calculated once the user authenticates and is delivered to the listener.
     *
     * @param data      the data to sign
     * @param keyName   name of the key to use. that key will be used to sign the data and get the authorization from the user
     * @param listener  the listener to notify when the authentication and sign operations complete
     */
    public void signData(final byte[] data, final String keyName, DYSignedWithFingerprintListener listener) {
        DYLog.d(TAG, "entering sign");

        // Stored in fields because the asynchronous callbacks read these fields, not the
        // parameters.
        this.listener = listener;
        dataToSign = data;

        // Availability failures are reported as status 14, keeping the original description and
        // suggestion.
        DYStatus status = DYFingerprintUtils.fingerprintAvailable(activityRef.get().getApplicationContext());
        if(status.getCode() != 0) {
            DYLog.e(TAG, "fingerprint authentication will not start");
            listener.completed(new DYStatus(14, status.getDescription(), status.getSuggestion()), null);
            return;
        }

        // KeyPermanentlyInvalidatedException and UnrecoverableKeyException must stay ahead of the
        // general Exception catch, or they would be reported as status 1.
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore takes no input stream; null only initialises it.
            keyStore.load(null);
            // keyName must name a private key entry: a missing entry (null) or another entry type
            // fails below and ends in the general branch with status 1.
            KeyStore.Entry key = keyStore.getEntry(keyName, null);

            signature = Signature.getInstance("SHA256withECDSA");
            // initSign must run before the Signature is wrapped in a CryptoObject; an invalidated
            // key surfaces here as KeyPermanentlyInvalidatedException.
            signature.initSign(((KeyStore.PrivateKeyEntry) key).getPrivateKey());
            cryptoObject = new FingerprintManager.CryptoObject(signature);
            if (cancelSignal.isCanceled()) {
                cancelSignal = new CancellationSignal();
                dialog.setCancelSignal(cancelSignal);
            }
            // Flags 0 and a null handler leave callback delivery to the platform default.
            fingerprintManager.authenticate(cryptoObject, cancelSignal, 0, this, null);

            // Shown only after authenticate has been called; a failure to show ends in the
            // IllegalStateException branch with status 10.
            dialog.show(activityRef.get().getFragmentManager(), TAG);

        } catch(KeyPermanentlyInvalidatedException ex) {
            DYLog.e(TAG, "Key permanently invalidated", ex);
            listener.completed(new DYStatus(14, "Key permanently invalidated", "re-enroll token"), null);
            return;
        } catch (UnrecoverableKeyException ex) {
            String errDesc = "UnrecoverableKeyException. " + ex.getMessage();
            DYLog.e(TAG, errDesc, ex);
            listener.completed(new DYStatus(14, errDesc, "re-enroll token"), null);
            return;
        } catch(IllegalStateException ex) {
            /*
                in case showing the dialog fails because the activity is not in the foreground
                or was destroyed
             */
            String errStr = "activity not in foreground. aborting user authentication";
            cancelSignal.cancel();
            this.listener = new DYSignedWithFingerprintListener() {
                @Override
                public void completed(DYStatus result, byte[] signedBytes) {
                }
            };
            listener.completed(new DYStatus(10, errStr), null);
            return;
        } catch(Exception ex) {
            DYLog.e(TAG, "general failure in fingerprint sign operation", ex);
            listener.completed(new DYStatus(1, "general failure in fingerprint sign operation"), null);
            return;
        }

        // Reaching this point only means authentication started; the result arrives later through
        // the callbacks.
        DYLog.d(TAG, "fingerprint authentication successfully started");

        //authentication runs asynchronously; the listener is notified once complete.
    }

}
