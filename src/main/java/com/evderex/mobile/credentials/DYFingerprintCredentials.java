package com.evderex.mobile.credentials;

import android.app.Activity;

import com.evderex.mobile.DYCoreStatus;
import com.evderex.mobile.DYMobileUtils;
import com.evderex.mobile.DYStatus;
import com.evderex.mobile.crypto.dycrypto.DYCrypto;
import com.evderex.mobile.fingerprint.DYFingerprintSigner;
import com.evderex.mobile.fingerprint.DYFingerprintUtils;
import com.evderex.mobile.fingerprint.FPDialog;
import com.evderex.mobile.tokens.DYInternalToken;
import com.evderex.mobile.tokens.DYToken;
import com.evderex.mobile.utils.DYLog;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class for sending the fingerprint signature with the request
 */
public class DYFingerprintCredentials extends DYBlockingCredentials {

    /**
     * This value is sent as "credentialsID" during enrollment. The values shown across the
     * credential classes are 0, 2, 4 and 8.
     */
    public static final int CREDENTIAL_ID = 4;

    private static final String TAG = DYFingerprintCredentials.class.getSimpleName();

    @Override
    public int getCredentialId() {

        return CREDENTIAL_ID;
    }

    /**
     * The activity may be collected at any time, so activity.get() can return null.
     */
    private final WeakReference<Activity> activity;
    private final FPDialog fpDialog;

    /**
     * @param activity the activity from which the credentials request was sent
     *                 Activity is necessary for methods that need UI - in this case, it is for prompting the user for putting his finger on the sensor
     *                 Using a weak reference to the activity so that it could be garbage collected
     */
    public DYFingerprintCredentials(Activity activity) {

        this.activity = new WeakReference<>(activity);
        // A null dialog is passed as-is to DYFingerprintSigner.
        this.fpDialog = null;
    }

    public DYFingerprintCredentials(Activity activity, FPDialog fpDialog) {
        this.activity = new WeakReference<>(activity);
        this.fpDialog = fpDialog;
    }

    public WeakReference<Activity> getActivity() {
        return activity;
    }

    public FPDialog getFpDialog() {
        return fpDialog;
    }

    /**
     * this method needs to be called before adding the credentials to the dyToken object
     * it will generate the sign key pair in the tee (trusted execution environment)
     * which will be used for signing the first authentication for current token
     *
     * @param requestData  request data that should be sent for activating the token
     * @param dyToken      current dy token object
     *
     * @return a DYStatus response status object. if credentials are available to use
     */
    @Override
    public DYStatus addCredentialsToEnrollmentRequestData(JSONObject requestData, DYToken dyToken) throws Throwable {

        // check if fingerprint is available then continue
        DYStatus fpStatus = DYFingerprintUtils.fingerprintAvailable(activity.get().getApplicationContext());
        // This must be called while the activity is still alive, because activity.get() is
        // dereferenced directly above. Any non-zero fingerprint status is returned unchanged, and
        // no key pair is generated.
        if (fpStatus.getCode() != 0) {
            DYLog.e(TAG, "failed to create token with fingerprint. " + fpStatus.getCode());
            return fpStatus;
        }

        //generate sign keypair where the private key is bound to user authentication. (i.e Fingerprint will be prompted in order to sign)
        byte[] createSignKeypairResult = DYCrypto.generateSignKeypairInSecureElementWithUserAuth(dyToken.getUID());

        // Unlike createDefaultSignKey, a null key result throws here instead of returning quietly.
        if (createSignKeypairResult == null) {

            DYLog.e(TAG, "failed to create message signing key in TEE");
            throw new Exception("failed to create message signing key in TEE");
        }

        // This method does not go through createDefaultSignKey, so noSign does not stop key
        // generation or "verifyKey" during fingerprint enrollment.
        requestData.put("verifyKey", DYMobileUtils.BytesToBase64(createSignKeypairResult));
        requestData.put("credentialsID", getCredentialId());

        return DYCoreStatus.constructSucceed();
    }


    /**
     * @return null (since no additional credential data needs to be sent)
     */
    @Override
    public String addCredentialsAuthData() {
        return null;
    }

    @Override
    public void addCredentialsToRequestData(JSONObject request) {
        // nothing to be done
    }

    /**
     * this is the method that will be called for every request to be encrypted
     * it will prompt the user for fingerprint authentication
     *
     * @param request  encrypted request
     * @param token per DY mobile token object
     * @param dataStr string that needs to be signed
     * @param completion completion callback that will return the DY mobile token response
     */
    @Override
    public void applyCredentialsOnRequest(JSONObject request, final DYInternalToken token, String dataStr, final CredentialsAppliedListener completion) throws Throwable {

       signRequestWithFingerprint(request, token, dataStr, completion);
    }



    /**
     * sign the request using the fingerprint sensor in order to verify the user identity
     *
     * @param request    encrypted request
     * @param token DY mobile token object
     * @param dataStr string for sign the request operation
     * @param completion listener for data of fingerprint login success/failure
     */
    private void signRequestWithFingerprint(JSONObject request, DYInternalToken token, String dataStr, final CredentialsAppliedListener completion) throws Throwable {

        // With signing disabled, the request completes at once and the user is never prompted.
        if (noSign) {
            completion.complete(DYCoreStatus.constructSucceed(), request);
            return;
        }

        // This uses the same byte layout as defaultSign, but the key is the one bound to user
        // authentication at enrollment.
        byte[] dataToSign = prepareRequestForSigning(dataStr, token, request);
        DYFingerprintSigner fpSigner = new DYFingerprintSigner(activity, fpDialog);
        // Completion is asynchronous. This method returns before the user authenticates, and the
        // result arrives only through the signer callback.
        fpSigner.signData(dataToSign, token.getUID(), new DYFingerprintSigner.DYSignedWithFingerprintListener() {
            @Override
            public void completed(DYStatus fingerprintStatus, byte[] signature) {

                if (fingerprintStatus.getCode() == 0) {

                    DYLog.d(getTag(), "request was successfully signed with fingerprint");
                    String signatureStr = DYMobileUtils.BytesToBase64(signature);

                    try {
                        request.put("signature", signatureStr);
                        // complete with sign request allow
                        completion.complete(DYCoreStatus.constructSucceed(), request);

                    } catch (JSONException e) {

                        DYLog.e(getTag(), "failed to put signature inside the request in dytoken", e);
                        // Status 12 is returned along with the request, which carries no
                        // signature.
                        completion.complete(new DYStatus(12, "failed to put signature inside the request in dytoken"), request);
                    }

                } else {
                    // complete with error code
                    DYLog.e(getTag(), "failed to sign the request with fingerprint");
                    // The signer's failure status is forwarded unchanged, together with the
                    // unsigned request.
                    completion.complete(fingerprintStatus, request);
                }
            }
        });
    }

    /**
     * no need to update any data in this case
     */
    @Override
    public void updateCredentialsDataFromServerResponse(JSONObject data, DYToken dyToken) {
        // nothing to be done
    }

    public static String getTag() {
        return TAG;
    }

}
