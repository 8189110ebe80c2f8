package com.evderex.mobile.credentials;

import android.annotation.SuppressLint;

import com.evderex.mobile.DYCoreStatus;
import com.evderex.mobile.DYMobileUtils;
import com.evderex.mobile.DYStatus;
import com.evderex.mobile.crypto.dycrypto.DYCrypto;
import com.evderex.mobile.fingerprint.DYFingerprintUtils;
import com.evderex.mobile.tokens.DYInternalToken;
import com.evderex.mobile.tokens.DYToken;
import com.evderex.mobile.utils.DYLog;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * Classes that are extending this class will be used for transferring credentials data to the tokens service
 * In addition, a key-pair is created per token and used for signing the data that is sent to the tokens service
 */
public abstract class DYCredentials {

	/**
	 * get the credential id that is uniquely defined.
	 *
	 * @return int 
	 */
	public abstract int getCredentialId();

	/**
	 * apply the credentials on the request payload after the data was encrypted
	 *
	 * @param request secure messaging data
	 * @param token dy internal token object
	 * @param dataStr string for sign the request operation
	 * @param listener callback that receives the result
	 */
	public abstract void applyCredentialsOnRequest(JSONObject request, final DYInternalToken token, String dataStr, final CredentialsAppliedListener listener) throws Throwable;

	/**
	 * get additional credentials authentication data
	 */
	public abstract String addCredentialsAuthData();

	/**
	 * add the credentials to the request data
	 *
	 * @param request secure messaging data
	 */
	public abstract void addCredentialsToRequestData(JSONObject request);

	/**
	 * update the credentials from server response. if the server sends any credentials data
	 *
	 * @param data the server response
	 * @param dyToken dy mobile token object
	 */
	public abstract void updateCredentialsDataFromServerResponse(JSONObject data, DYToken dyToken);

	/**
	 * add the credential data to the request data, using JSON object, while enrolling
	 *
	 * @param requestData enrollment request data
	 * @param token dy mobile token object
	 *
	 * @return dystatus a DYStatus response status object. if credentials was added successfully.
	 */
	public abstract DYStatus addCredentialsToEnrollmentRequestData(JSONObject requestData, DYToken token) throws Throwable;


	/**
	 * disable request signing. 
	 */
	boolean noSign = false;
	/**
	 * This is one-way, since nothing resets noSign. Once it is set, createDefaultSignKey does
	 * nothing and defaultSign completes with success but no signature.
	 */
	public void setNoSign() {
		noSign = true;
	}

	private static final String TAG = DYCredentials.class.getSimpleName();

	/**
	 * create a sign key in tee and store it
	 *
	 * @param requestData requested data for creating the default sign key
	 * @param token dy mobile token object
	 * @param userAuth enable user auth for the sign key
	 */
	public void createDefaultSignKey(JSONObject requestData, DYToken token, boolean userAuth) throws Throwable {

		// With signing disabled, no key pair is generated and no "verifyKey" is added to the
		// enrollment data.
		if(noSign) return;

		// The key is stored under the token UID, and defaultSign later looks it up by that same
		// UID.
		byte[] createSignKeypairResult = DYCrypto.generateSignKeypairInSecureElement(token.getUID(), DYFingerprintUtils.isKeyGuardEnabled(token.getTokenFactory().getContext()), token.getTokenFactory().getContext(), userAuth);
		// A null result is only logged. No exception is thrown, and requestData goes on without
		// "verifyKey".
		if (createSignKeypairResult == null) {
			DYLog.e(TAG, "failed to create message signing key in TEE");
			return;
		}

		requestData.put("verifyKey", DYMobileUtils.BytesToBase64(createSignKeypairResult));
	}

	/**
	 * sign the request  using android keystore. Available for Android M+ OS
	 *
	 * @param request request object with the data to be signed
	 * @param token dy mobile token object
	 * @param encryptedData encrypted data
	 * @param credentialsAppliedListener credentials applied listener
	 */
	@SuppressLint("NewApi")
	public void defaultSign(JSONObject request, DYInternalToken token, String encryptedData, CredentialsAppliedListener credentialsAppliedListener) throws Throwable {

		try {

			byte[] signature = null;
			if (!noSign) {

				// Subclasses pass their dataStr here as encryptedData, so the signed bytes begin
				// with that string.
				byte[] dataToSign = prepareRequestForSigning(encryptedData, token, request);
				signature = DYCrypto.signWithAndroidKeyStore(token.getUID(), dataToSign);
				// The listener gets status 14 together with the request, which is still unsigned.
				if (signature == null) { // signing fails when the screen lock was disabled
					credentialsAppliedListener.complete(new DYStatus(14, "failed to sign the request. this might happen because screen lock was disabled"), request);
					return;
				}
				String signatureStr = DYMobileUtils.BytesToBase64(signature);

				request.put("signature", signatureStr);

			} else {
				DYLog.d(TAG, "this request will not be signed");
			}

			// Success is reported both when a signature was added and when signing is disabled.
			credentialsAppliedListener.complete(DYCoreStatus.constructSucceed(), request);

		} catch (Throwable e) {
			// Any failure, including a missing "encryptedData" field, completes with status 32.
			// The listener then gets null data instead of the request.
			DYLog.e(TAG, e.getMessage(), e);
			credentialsAppliedListener.complete(new DYStatus(32, e.getMessage()), null);
		}
	}

	/**
	 * prepare the request for signing before to be sent to the server
	 * the bytes to be signed are data string || token UID || key version || encrypted data
	 *
	 * @param data_str data string
	 * @param token dytoken object
	 * @param request_data_encrypted request encrypted data
	 */
	public byte[] prepareRequestForSigning(String data_str, DYInternalToken token, JSONObject request_data_encrypted) throws Throwable
	{
		try
		{
			// The fields have no length prefixes. For example, data "ab" and UID "t1" with
			// keyVersion 1 give 61 62 74 31 00 00 00 01, followed by the decoded encryptedData
			// bytes. ByteBuffer writes the int big-endian.
			return DYMobileUtils.concatByteArrays(data_str.getBytes("UTF-8"), token.getUID().getBytes("UTF-8"), ByteBuffer.allocate(4).putInt(token.secureMessagingData.keyVersion).array(), DYMobileUtils.Base64ToBytes(request_data_encrypted.getString("encryptedData")));
		}
		catch (UnsupportedEncodingException e){
			e.printStackTrace();
			DYLog.d(TAG, "failed to encode calculateSignature" + e.getMessage());
			return null;
		}
	}

	/**
	 * callback of the signed request
	 */
	public interface CredentialsAppliedListener
	{
		/**
		 * @param status complete credential status
		 * @param data signed data
		 * */
		void complete(DYStatus status, JSONObject data);
	}
}
