/*
 * Builds, encrypts, sends and decodes the secured messages that a token exchanges with the server,
 * for both enrollment and ordinary requests. Each outgoing message wraps the caller's payload with
 * credential fields, a counter and a hash H. The counter is bumped and the token persisted through
 * store() before the message is encrypted with secureMessagingData, which also yields refresh
 * data. The response handler decrypts with that same refresh data, then advances the key version
 * and re-derives Km from the reply. Enrollment first generates fresh Km and R, may solve a
 * proof-of-work challenge, and wraps the request for the server key cached in
 * DYMobile.serverInfos, using either post-quantum encapsulation or P-256 ECIES. Network steps are
 * chained through callbacks on the factory's DYComm.
 */
package com.evderex.mobile.tokens;

import android.util.Pair;

import com.evderex.mobile.DYCoreStatus;
import com.evderex.mobile.DYMobile;
import com.evderex.mobile.DYMobileUtils;
import com.evderex.mobile.DYStatus;
import com.evderex.mobile.communication.DYComm;
import com.evderex.mobile.credentials.DYCredentials;
import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.NativeCrypto;
import com.evderex.mobile.crypto.aesgcm.AESGCM;
import com.evderex.mobile.crypto.dycrypto.DYCrypto;
import com.evderex.mobile.crypto.misc.RingLWEKey;
import com.evderex.mobile.utils.DYLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.security.SecureRandom;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Persisted token state is the secure messaging fields plus whatever getSpecificData contributes;
 * initWithData restores both from one JSON payload.
 */
@Instrumented
public abstract class DYInternalToken extends DYBaseToken
{
	/**
	 * interface for notify that request is prepared
	 */
	public interface DYMessagePreparedListener {
		/**
		 * On failure request and refreshData are null; on success refreshData must be handed back
		 * to handleServerResponse, because the reply can only be decrypted with it.
		 */
		void messageReady(DYStatus status, JSONObject request, byte[] refreshData);
	}
	
	private static final String TAG = "DYInternalToken";
	/**
	 * Shared mutable key state holding Km, R, counter and key version. Enrollment replaces it,
	 * every outgoing message increments its counter, and every decrypted reply rotates its key.
	 */
	public DYSecureMessagingData secureMessagingData = new DYSecureMessagingData();
	
	
	public DYInternalToken(String uid, String userName, String fullname, String tag, Map<String, String> extraInfo, int version, DYTokenFactory tokenFactory) {
		super(uid, userName, fullname, tag, extraInfo, version, tokenFactory);
	}

	/**
	 * Wraps a request for the server. With no key cached under SERVER_INFO_KEYS, the result
	 * carries only the base64 JSON under "request" and has no "encrypted" flag. Otherwise isPqc()
	 * selects "pqc-key" or "key1", and the result gains "encrypted": true. Any exception,
	 * including a cached key that is not a byte array, makes the method return null.
	 */
	private JSONObject buildEncryptedRequest(JSONObject jsonObj){
		try {
			String reqStr = DYMobileUtils.jsonToBase64(jsonObj);
			JSONObject json = new JSONObject();
			byte[] serverKey = null;

			if(DYMobile.serverInfos.containsKey("SERVER_INFO_KEYS")){
				JSONObject keysInfoFromServer = DYMobile.serverInfos.get("SERVER_INFO_KEYS");
				if(isPqc())
					serverKey = (byte[]) keysInfoFromServer.get("pqc-key");
				else
					serverKey = (byte[]) keysInfoFromServer.get("key1");
			}

			if(serverKey != null)
			{
				byte[] encryptedRequest;
				if(isPqc()){
					RingLWEKey pkey = new RingLWEKey();
					pkey.setPubKey(serverKey);
					RingLWEKey.Encapsulated encapsulated = pkey.encapsulate();
					// The encapsulated shared secret serves as the AES-GCM key with a fresh
					// 12-byte IV. Because GCM adds no padding, the ciphertext buffer is exactly
					// the plaintext length.
					byte[]iv = DYCrypto.generateRandomBytes(12);
					// the cipher text is written into encryptedRequest, the tag is returned
					encryptedRequest = new byte[(jsonObj.toString()).getBytes().length];
					byte[] tag = AESGCM.encryptAesGcm(encapsulated.sharedSecret, jsonObj.toString().getBytes(), iv, encryptedRequest);
					json.put("iv", DYMobileUtils.BytesToBase64(iv));
					json.put("tag", DYMobileUtils.BytesToBase64(tag));
					// keyOut carries the encapsulation ciphertext, from which the server recovers
					// the shared secret; iv and tag are needed to decrypt and authenticate.
					json.put("keyOut", DYMobileUtils.BytesToBase64(encapsulated.ciphertext));
					json.put("pqc", true);
				}
				else {
					// The cached key is parsed as a DER-encoded P-256 point. Only the ECIES output
					// is sent, with no iv, tag or keyOut fields.
					NativeCrypto.ECPoint pubKey = NativeCrypto.ECPoint.fromDer(NativeCrypto.getP256(), serverKey);
					encryptedRequest = AESGCM.ECIESEncrypt(pubKey, null, jsonObj.toString().getBytes());
				}
				json.put("request", DYMobileUtils.BytesToBase64(encryptedRequest));
				json.put("encrypted", true);
			}
			else
				json.put("request", reqStr);

			return json;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Static entry point so anonymous listeners can wrap a request for a given token.
	 */
	public static JSONObject encryptRequestFor(DYInternalToken token, JSONObject request){
		return  token.buildEncryptedRequest(request);
	}

	/**
	 * True only when K exists and both the counter and the key version are non-zero.
	 */
	public boolean isBaseTokenValid() {
		return (secureMessagingData.getK() != null)
				&& (secureMessagingData.getCounter() != 0)
				&& (secureMessagingData.getKeyVersion() != 0);
	}
	
	/**
	 * Stores R in its encoded form from getREnc, which restoreSecureMessagingData reads back with
	 * setREnc. Returns null if any put fails.
	 */
	public JSONObject SecureMessagingDataToJson() {
		
		JSONObject jSecMsgData = new JSONObject();
		try {
			jSecMsgData.put("km", DYMobileUtils.BytesToBase64(secureMessagingData.getKm()));
			jSecMsgData.put("r", DYMobileUtils.BytesToBase64(secureMessagingData.getREnc()));
			jSecMsgData.put("keyVersion", secureMessagingData.getKeyVersion());
			jSecMsgData.put("counter", secureMessagingData.getCounter());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jSecMsgData;
		
	}
	
	/**
	 * Inverse of SecureMessagingDataToJson. Returns false if any of km, r, keyVersion or counter
	 * is missing or has the wrong type, possibly after some fields were already set.
	 */
	private boolean restoreSecureMessagingData(String payload) {
		try {
			JSONObject json = new JSONObject(payload);
			byte[] Km = DYMobileUtils.Base64ToBytes(json.getString("km"));
			byte[] R = DYMobileUtils.Base64ToBytes(json.getString("r"));

			secureMessagingData.setKm(Km);
			secureMessagingData.setREnc(R);
			secureMessagingData.setKeyVersion(json.getInt("keyVersion"));
			secureMessagingData.setCounter(json.getInt("counter"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	@Override
	public String getData() throws JSONException {
		// The secure messaging fields are written first, then the subclass data is copied into the
		// same object, so a single JSON string holds both.
		JSONObject data = SecureMessagingDataToJson();
		DYMobileUtils.copyJson(getSpecificData(), data);
		return !(data instanceof JSONObject) ? data.toString() : JSONObjectInstrumentation.toString(data);
	}
	
	@Override
	public boolean initWithData(String payload) {
		// Evaluation short-circuits, so a null payload or failed subclass restore leaves
		// secureMessagingData untouched.
		return ((payload != null) && initWithSpecificData(payload) && restoreSecureMessagingData(payload));
	}
	/**
	 * prepares the secure messaging data and any extra credentials. Challenge, if requested is calculated and solved
	 * @throws Throwable
	 */
	public Pair<JSONObject, byte[]> makeEnrollmentRequest(DYCredentials credentialsToApply, String macAddress, JSONObject jsonObj, Map<String, String> extraData) throws Throwable
	{
		// Without cached server keys this returns null, whereas sendEnrollmentRequest loads the
		// keys instead.
		if(!DYMobile.serverInfos.containsKey("SERVER_INFO_KEYS"))
			return null;

		EnrollmentRequestCreationResult r = prepareAndEncryptEnrollmentRequest(credentialsToApply, macAddress, jsonObj);

		if(r.enrollmentRequest == null)
			return null;

		if(r.status.getCode() != 0)
			return null;

		JSONObject request = r.enrollmentRequest;
		byte[] refreshData = r.refreshData;

		// calculte PoW challenge if needed
		if(extraData.containsKey("challenge") && extraData.containsKey("complexity"))
		{
			// A PoW challenge runs only when extraData holds both keys. A non-numeric complexity
			// makes parseInt throw out of the method, and solveChallenge fills the 16-byte
			// solution buffer.
			byte[] challenge = DYMobileUtils.Base64ToBytes(extraData.get("challenge"));
			int complexity = Integer.parseInt(extraData.get("complexity"));

			byte[] solution = new byte[16];
			boolean solutionFound = DYMobileUtils.solveChallenge(challenge, solution, complexity);

			if(!solutionFound)
			{
				DYLog.e(TAG, "failed to solve PoW");
				return null;
			}

			request.put("challenge", extraData.get("challenge"));
			request.put("solution", DYMobileUtils.BytesToBase64(solution));
		}

		// The challenge fields are added before wrapping, so they travel inside the encrypted
		// request. A null result from buildEncryptedRequest is still returned inside the Pair.
		JSONObject encRequest = buildEncryptedRequest(request);

		return new Pair<>(encRequest, refreshData);
	}

	/**
	 * On failure enrollmentRequest and refreshData are null and status carries the non-zero code.
	 */
	public class EnrollmentRequestCreationResult {
		public JSONObject enrollmentRequest;
		public byte[] refreshData;
		public DYStatus status;

		public EnrollmentRequestCreationResult(JSONObject pEnrollmentRequest, byte[] pRefreshData, DYStatus pStatus) {
			enrollmentRequest = pEnrollmentRequest;
			refreshData = pRefreshData;
			status = pStatus;
		}
	}

	/**
	 * prepareEnrollmentData resets the key material first, so any jsonObject payload is encrypted
	 * under the new Km and R. The resulting request merges encryptedData, uid and keyVersion, when
	 * present, with enrollmentSecurityData. When jsonObject is null, refreshData stays an empty
	 * array.
	 */
	public EnrollmentRequestCreationResult prepareAndEncryptEnrollmentRequest(final DYCredentials credentialsToApply, String macAddress, JSONObject jsonObject) throws Throwable {
		Pair<JSONObject, DYStatus> jsonAndStatus = prepareEnrollmentData(macAddress, credentialsToApply);

		JSONObject enrollmentSecurityData = jsonAndStatus.first;
		DYStatus retStatus = jsonAndStatus.second;
		if (retStatus.getCode() != 0)
			return new EnrollmentRequestCreationResult(null, null, retStatus);


		JSONObject request = null, encrypedData = null;
		byte[] refreshData = new byte[0];
		if(jsonObject != null)
		{
			encrypedData = new JSONObject();
			byte[] paddedSecuredMessage = buildSecuredMessage(jsonObject, macAddress, credentialsToApply, false);
			// Null means store() failed after the counter was incremented.
			if(paddedSecuredMessage == null)
				return new EnrollmentRequestCreationResult(null, null, new DYStatus(1, "failed to store token to disk"));

			// Returns a pair of ciphertext and the refresh data that the reply will need; the UID
			// bytes are passed as a second input.
			byte[][] encryptedData = secureMessagingData.encryptWithAutoRefresh(paddedSecuredMessage, getUID().getBytes());
			byte[] dataToSend = encryptedData[0];
			refreshData = encryptedData[1];

			encrypedData.put("encryptedData", DYMobileUtils.BytesToBase64(dataToSend));
			encrypedData.put("uid", getUID());
			encrypedData.put("keyVersion", secureMessagingData.getKeyVersion());

		}
		request = new JSONObject();
		if(encrypedData != null)
			DYMobileUtils.copyJson(encrypedData, request);
		request.put("enrollmentSecurityData", enrollmentSecurityData);
		return new EnrollmentRequestCreationResult(request, refreshData, DYCoreStatus.constructSucceed());
	}

	
	public static void solveProofOfWorkFor(DYInternalToken token, JSONObject request, final DYComm.DYResponseListener listener){
		token.solveProofOfWork(request, listener);
	}

	/**
	 * PoW applies only if the client settings contain pow_required; its value is not read. The
	 * challenge is fetched with an empty body and solved locally. The solution is put into the
	 * same request object, which is passed on to the listener.
	 */
	private void solveProofOfWork(final JSONObject request, final DYComm.DYResponseListener listener) {

		if (getTokenFactory().getComm() == null) {
			listener.completed(new DYStatus(4, "DYComm not initialized", "make sure DYMobile.getInstance().init() is called properly"), null);
			return;
		}

		JSONObject clientSettings = DYMobile.serverInfos.get("SERVER_INFO_CLIENT_SETTINGS");
		if (clientSettings == null || !clientSettings.has("pow_required")) {
			// POW not needed or settings are unavailable
			listener.completed(DYCoreStatus.constructSucceed(), request);
			return;
		}

		DYLog.d(TAG, "proof of work is required. fetching PoW details from server");
		getTokenFactory().getComm().sendRequest("challenge", getTokenFactory().getDomain(), new JSONObject(), null, new DYComm.DYResponseListener() {
			@Override
			public void completed(DYStatus statusVal, JSONObject response) {
				if (statusVal.getCode() == 0) {
					try {
						// The body's status code is separate from the transport status checked
						// above: 0 means a challenge was issued and -9 means PoW is disabled.
						int statusCode = response.getJSONObject("status").getInt("code");
						if(statusCode == 0)
						{
							DYLog.d(TAG, "challenge details:" + response.getJSONObject("values").toString());

							byte[] solution = new byte[16];
							boolean solutionFound = DYMobileUtils.solveChallenge(DYMobileUtils.Base64ToBytes(response.getJSONObject("values").getString("challenge")), solution, response.getJSONObject("values").getInt("complexity"));

							if (solutionFound) {
								DYLog.d(TAG, "successfully solved the challenge");
								request.put("challenge", response.getJSONObject("values").getString("challenge"));
								request.put("solution", DYMobileUtils.BytesToBase64(solution));

								listener.completed(DYCoreStatus.constructSucceed(), request);
							}else {
								listener.completed(DYCoreStatus.constructFailed("failed to solve server challenge"), null);
							}
						}else if(statusCode == -9) {
							// The response carries fresh server info, which is verified and
							// cached, and the request goes on without a solution.
							DYLog.w(TAG, "PoW was disabled, updating info and settings cache");
							DYTokenFactory.verifyServerInfoAndClientSettings(response, getTokenFactory().getCertificate());
							listener.completed(DYCoreStatus.constructSucceed(), request);
						}else {
							listener.completed(DYCoreStatus.constructFailed("failed to get challenge from server"), null);
						}
					} catch (JSONException e) {
						DYLog.e(TAG, "JSON exception in solving challenge");
						listener.completed(DYCoreStatus.constructFailed(e), null);
					}
				} else {
					DYLog.e(TAG, "failed to get challenge from server");
					listener.completed(DYCoreStatus.constructFailed(), null);
				}
			}
		});
	}

	public interface ProxyDataReady {
		void dataReady(DYStatus status, JSONObject request, DYContext context, JSONObject newPayload);
	}

	/**
	 * prepares the secure messaging data and applies the credentials on the request
	 * @throws Throwable
	 */
	public void prepareRequest(String action, JSONObject payload, final DYCredentials credentialsToApply, final DYMessagePreparedListener listener ) throws Throwable
	{
		// The device ID takes the macAddress role in the H calculation, unlike enrollment where
		// the caller supplies it.
		byte[] paddedSecuredMessage = buildSecuredMessage(payload, getTokenFactory().getDeviceID(), credentialsToApply, true);

		if(paddedSecuredMessage == null)
		{
			listener.messageReady(new DYStatus(1, "prepareSecuredMessageDataWithPayload failed"), null, null);
			return;
		}

		// refreshData is captured here and handed to the listener so the reply to this exact
		// message can be decrypted.
		byte[][] encryptedData = secureMessagingData.encryptWithAutoRefresh(paddedSecuredMessage, getUID().getBytes());
		byte[] dataToSend = encryptedData[0];
		final byte[] refreshData = encryptedData[1];

		JSONObject jsonObj = new JSONObject();
		//this request is always encrypted
		jsonObj.put("encryptedData", DYMobileUtils.BytesToBase64(dataToSend));
		jsonObj.put("uid", getUID());
		jsonObj.put("keyVersion", secureMessagingData.getKeyVersion());

		// The credentials may change the request and complete asynchronously. On failure the
		// listener gets null request and null refresh data.
		credentialsToApply.applyCredentialsOnRequest(jsonObj, this, action, new DYCredentials.CredentialsAppliedListener() {
			@Override
			public void complete(DYStatus status, JSONObject request) {
				if(status.getCode() == 0)
				{
					listener.messageReady(status, request, refreshData);
				}
				else
				{
					listener.messageReady(status, null, null);
				}
			}
		});

	}

	/**
	 * Produces the JSON bytes of {payload, credential fields, counter, h}. The counter is
	 * incremented and the token stored before the counter is written, so the message always
	 * carries the persisted value. A failed store returns null without building anything.
	 */
	private byte[] buildSecuredMessage(JSONObject payload, String macAddress, DYCredentials credentialsToApply, boolean includePayload) throws Throwable {

		JSONObject payloadWithCredentials = new JSONObject();
		payloadWithCredentials.put("payload", payload);
		
		credentialsToApply.addCredentialsToRequestData(payloadWithCredentials);
		
		secureMessagingData.incrementCounter();
		
		if(!store()) {
			return null;
		}
		
		byte[] R = secureMessagingData.getR();
		// H binds the credential auth data, the current R and the device or MAC identifier.
		byte[] H = secureMessagingData.calcH(credentialsToApply.addCredentialsAuthData(), R, macAddress);
		payloadWithCredentials.put("counter", secureMessagingData.getCounter());
		payloadWithCredentials.put("h", DYMobileUtils.BytesToBase64(H));

		return DYMobileUtils.jsonToBytes(payloadWithCredentials);
	}



	/**
	 * With server keys cached, it runs PoW, wraps, sends and handles the reply. If that reply
	 * yields 28 or 29, meaning handleServerResponse refreshed a cache, the same request is
	 * processed once more and that outcome is passed on. Without cached keys, server info is
	 * loaded first and the flow runs with no retry. The enrollment request is built before either
	 * branch.
	 */
	public void sendEnrollmentRequest(final String action, final DYCredentials credentialsToApply, String macAddress, JSONObject jsonObj, final Map<String, String> extraData, final DYComm.DYResponseListener listener) throws Throwable {

		if (getTokenFactory().getComm() == null) {
			listener.completed(new DYStatus(4, "DYComm not initialized", "make sure DYMobile.getInstance().init() is called properly"), null);
			return;
		}

		EnrollmentRequestCreationResult r = prepareAndEncryptEnrollmentRequest(credentialsToApply, macAddress, jsonObj);

		if(r.status.getCode() != 0) {
			listener.completed(r.status, null);
			return;
		}

		final JSONObject request = r.enrollmentRequest;
		final byte[] refreshData = r.refreshData;

		if(DYMobile.serverInfos.containsKey("SERVER_INFO_KEYS")){
			solveProofOfWorkFor(this, request, new DYComm.DYResponseListener() {
				@Override
				public void completed(DYStatus status, JSONObject solvedRequest) {
					// A failed PoW status is passed to the caller and nothing is sent.
					if (status.getCode() != 0) {
						listener.completed(status, null);
						return;
					}
					JSONObject encRequest = encryptRequestFor(DYInternalToken.this, solvedRequest);
					getTokenFactory().getComm().sendRequest(action, getTokenFactory().getDomain(), encRequest, extraData, new DYComm.DYResponseListener() {
						@Override
						public void completed(DYStatus statusCache, JSONObject responseCache) {
							handleServerResponse(statusCache, responseCache, refreshData, credentialsToApply, new DYComm.DYResponseListener() {
								@Override
								public void completed(DYStatus statusVal, JSONObject response)
								{
									// outdated cache: retry with the original enrollment request
									if(statusVal.getCode() == 28 || statusVal.getCode() == 29){
										// A second 28 or 29 from this retry goes straight to the
										// caller, so there is at most one retry.
										solveProofOfWorkFor(DYInternalToken.this, request, new DYComm.DYResponseListener() {
											@Override
											public void completed(DYStatus status, JSONObject request) {
												JSONObject encRequest = encryptRequestFor(DYInternalToken.this, request);
												DYComm comm = getTokenFactory().getComm();
												comm.sendRequest(action, getTokenFactory().getDomain(), encRequest, extraData, new DYComm.DYResponseListener() {
													@Override
													public void completed(DYStatus status, JSONObject response) {
														handleServerResponse(status, response, refreshData, credentialsToApply, listener);
													}
												});
											}
										});
									}else{
										listener.completed(statusVal, response);
									}
								}
							});
						}
					});
				}
			});
		}
		else {
			// Loads and verifies the server info for the domain so buildEncryptedRequest finds a
			// key.
			DYTokenFactory.loadAndVerifyServerInfoByDomain(getTokenFactory().getComm(), getTokenFactory().getCertificate(), getTokenFactory().getDomain(), new DYTokenFactory.DYLoadInfoListener() {
				@Override
				public void completed(DYStatus status, JSONObject serverInfo, JSONObject clientSettings) {
					if (status.getCode() == 0) {
						solveProofOfWorkFor(DYInternalToken.this, request, new DYComm.DYResponseListener() {
							@Override
							public void completed(DYStatus status, JSONObject request) {
								if (status.getCode() != 0) {
									listener.completed(status, null);
									return;
								}
								JSONObject encRequest = encryptRequestFor(DYInternalToken.this, request);
								DYComm comm = getTokenFactory().getComm();
								comm.sendRequest(action, getTokenFactory().getDomain(), encRequest, extraData, new DYComm.DYResponseListener() {
									@Override
									public void completed(DYStatus status, JSONObject response) {
										handleServerResponse(status, response, refreshData, credentialsToApply, listener);
									}
								});
							}
						});
					} else {
						listener.completed(status, null);
					}
				}
			});
		}
	}

	/**
	 * Chains prepareRequest, the network call with no extra data, and handleServerResponse using
	 * the refreshData from that same preparation. prepareRequest may throw before any callback
	 * fires.
	 */
	public void sendRequest(final String action, final JSONObject payload, final DYCredentials credentialsToApply, final DYComm.DYResponseListener listener) throws Throwable 
	{
		if(getTokenFactory().getComm() == null)
		{
			listener.completed(new DYStatus(4, "DYComm not initialized", "make sure DYMobile.getInstance().init() is called properly"), null);
			return;
		}
		
		prepareRequest(action, payload, credentialsToApply, new DYMessagePreparedListener() {
			@Override
			public void messageReady(DYStatus status, JSONObject request, final byte[] refreshData) {
				if(status.getCode() == 0)
				{
					DYComm comm = getTokenFactory().getComm();
					comm.sendRequest(action, getTokenFactory().getDomain(), request, null, new DYComm.DYResponseListener() {
						
						@Override
						public void completed(DYStatus statusNetwork, final JSONObject response) {
							handleServerResponse(statusNetwork, response, refreshData, credentialsToApply, listener);
						}
					});
				}
				else
				{
					listener.completed(status, null);
				}
				
			}
		});
		
	}
	public static String getLogTag(){
		return TAG;
	}

	/**
	 * Maps the server reply to a local status. A transport failure passes through unchanged, and a
	 * body status counts as an error when its code is non-zero or its message is "error". A
	 * successful payload is decrypted with refreshData and then rotates the key. Only
	 * JSONException (local status 17) and ErrorException (local status 8) are caught here.
	 */
	public void handleServerResponse(DYStatus statusNetwork, final JSONObject response, byte[] refreshData, final DYCredentials credentialsToApply, final DYComm.DYResponseListener listener) {
		try {
			if(statusNetwork.getCode() != 0)
			{
				DYLog.e(getLogTag(), "general server error: " + statusNetwork.getCode() + " description : " + statusNetwork.getDescription());
				listener.completed(statusNetwork, response);
				return;
			}
			
			JSONObject jStatus = response.getJSONObject("status");
			int code = jStatus.getInt("code");
			String message = jStatus.getString("message");
			if(code != 0 || message.equals("error"))
			{
				// Server codes are translated to local ones; for example, -3 becomes 12 "invalid
				// credentials". A code 0 with message "error" lands in the default branch.
				switch (code) {
				case -8:
					//client settings outdated, verify and cache the info carried by the response
					try {
						// After a successful verify, local status 29 is returned together with the
						// response, and sendEnrollmentRequest treats it as a signal to retry.
						DYStatus clientInfoStatus = DYTokenFactory.verifyServerInfoAndClientSettings(response, getTokenFactory().getCertificate());
						if(clientInfoStatus.getCode() == 0){
							listener.completed(new DYStatus(29, "client settings cache is outdated, re enroll token"), response);
						} else {
							listener.completed(clientInfoStatus, null);
						}
					} catch (Exception verifyException) {
						DYLog.e(getLogTag(), "error in server info verify", verifyException);
						listener.completed(new DYStatus(1, "error in server info verify"), null);
					}

					break;
				case -7:
					//server info outdated
					try {
						// A failed verify returns its own status, while an exception during verify
						// is only logged and still yields status 28.
						DYStatus serverInfoStatus = DYTokenFactory.verifyServerInfoAndClientSettings(response, getTokenFactory().getCertificate());
						if(serverInfoStatus.getCode() != 0){
							listener.completed(serverInfoStatus, null);
							return;
						}
					} catch (Exception verifyException) {
						DYLog.e(getLogTag(), "error in server info verify", verifyException);
					}
					listener.completed(new DYStatus(28, "server info cache is outdated, re enroll token"), response);

					break;
				case -6:
					listener.completed(new DYStatus(26, "The token is disabled"), response);
					break;
				case -5:
					listener.completed(new DYStatus(25, "Enroll a new token"), response);
					break;
				case -4:
					//locked
					listener.completed(new DYStatus(16, "the token is locked"), response);
					break;
				case -3:
					listener.completed(new DYStatus(12, "invalid credentials"), response);
					break;
				case -2:
					listener.completed(new DYStatus(17, "security error"), response);
					break;
				default:
					// The whole response text becomes the status description.
					DYLog.e(getLogTag(), "error in response message: " + (response instanceof JSONObject ? JSONObjectInstrumentation.toString(response) : response.toString()));
					listener.completed(new DYStatus(1, response instanceof JSONObject ? JSONObjectInstrumentation.toString(response) : response.toString()), response);
					break;
				}
				return;
			}
			
			
			JSONObject jVals = response.getJSONObject("values");
			
			// A reply without values.payload completes with the network status and a null body;
			// this is expected for deletions.
			if(!jVals.has("payload"))
			{
				DYLog.d(getLogTag(), "arrived response with nothing in no payload, this is ok for delete");
				listener.completed(statusNetwork, null);
				return;
			}
			
			String encryptedData = jVals.getString("payload");
			byte[] dataToDecrypt = DYMobileUtils.Base64ToBytes(encryptedData);
			
			// Decryption must use the pre-rotation key state, so it runs before
			// incrementKeyVersion and initKm.
			byte[][] decryptedData = secureMessagingData.decryptWithAutoRefresh(refreshData, dataToDecrypt, getUID().getBytes());
			
			// Each decrypted reply advances the key version and re-derives Km from the second
			// decrypted part, so the next message uses new keys.
			secureMessagingData.incrementKeyVersion();
			secureMessagingData.initKm(decryptedData[1]);
			
			byte[] payloadToRemove = decryptedData[0];
			// The decrypted bytes are decoded with the platform default charset before JSON
			// parsing.
			final JSONObject payload = new JSONObject(new String(payloadToRemove));

			if(credentialsToApply != null){
				//message update credentials from response
				credentialsToApply.updateCredentialsDataFromServerResponse(payload, this);
			}

			listener.completed(statusNetwork, payload);
			
		} catch (JSONException e) {
			DYLog.e(getLogTag(), "JSONException in handleServerResponse " + response, e);
			listener.completed(new DYStatus(17, e.getMessage()), response);
		} catch (ErrorException e) {
			DYLog.e(getLogTag(), "ErrorException in handleServerResponse " + e.getMessage(), e);
			listener.completed(new DYStatus(8, e.getMessage()), response);
		}
	}


	/**
	 * generates fresh secure messaging keys and builds the enrollment security data
	 * @return
	 */
	private Pair<JSONObject, DYStatus> prepareEnrollmentData(String macAddress, DYCredentials credentialsToApply ) throws Throwable
	{
		SecureRandom srand = new SecureRandom();
		byte[] km = new byte[32];
		byte[] r = new byte[16];
		srand.nextBytes(km);
		srand.nextBytes(r);
		secureMessagingData.init(km, r);
		byte[] h = secureMessagingData.calcH(credentialsToApply.addCredentialsAuthData(), r, macAddress);
		JSONObject jsObj = new JSONObject();
		//include user name in enrollment:
		if(this.userName != null)
			jsObj.put("username", DYMobileUtils.StringToBase64(this.userName));
		else
			jsObj.put("username", "");

		jsObj.put("h", DYMobileUtils.BytesToBase64(h));
		// km travels inside this security data, which buildEncryptedRequest later wraps for the
		// server key.
		jsObj.put("km", DYMobileUtils.BytesToBase64(km));
		
		// A non-zero status here makes prepareAndEncryptEnrollmentRequest stop with no request.
		DYStatus retStatus = credentialsToApply.addCredentialsToEnrollmentRequestData(jsObj, this);
		
		return new Pair<>(jsObj, retStatus);
	}
}
