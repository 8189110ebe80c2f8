package com.evderex.mobile.credentials;

import com.evderex.mobile.DYCoreStatus;
import com.evderex.mobile.DYMobileUtils;
import com.evderex.mobile.DYStatus;
import com.evderex.mobile.communication.DYComm;
import com.evderex.mobile.tokens.DYInternalToken;
import com.evderex.mobile.tokens.DYToken;
import com.evderex.mobile.tokens.DYTokenFactory;
import com.evderex.mobile.utils.DYLog;

import org.json.JSONObject;

/**
 * Object for sending PIN credentials
 */
public class DYPinCredentials extends DYNonBlockingCredentials {

	/**
	 * The raw pin is returned by addCredentialsAuthData and is used only to derive the hash sent
	 * on change.
	 */
	private final String pin;
	
	public static final int CREDENTIAL_ID = 2;
	
	private static final String TAG = DYPinCredentials.class.getSimpleName();

	/**
	 * @param pin token pin
	 */
	public DYPinCredentials(String pin) {
		this.pin = pin;
	}
	
	@Override
	public int getCredentialId() {
		
		return CREDENTIAL_ID;
	}
	
	
	/**
	 * build the change auth request data.
	 * Instead of sending the new pin, a value calculated from the new pin,
	 * the current r value and the device ID is sent.
	 */
	private JSONObject buildChangeRequest(DYCredentials credentialsHandler, String deviceID, DYInternalToken token) throws Throwable {

		// The new pin is combined with the token's current r value and the device ID. Only the
		// resulting hash is sent, never the pin itself.
		byte[] pinHash = token.secureMessagingData.calcH(credentialsHandler.addCredentialsAuthData(), token.secureMessagingData.getR(), deviceID); // hash the new pin
		JSONObject data = new JSONObject();
    	data.put("newValue", DYMobileUtils.BytesToBase64(pinHash));
    	
    	return data;
	}
	
	/**
	 * change the current PIN with a new PIN
	 *
	 * @param oldPin old pin object,
	 * @param newPin new pin object
	 * @param dyToken regular dy token operation
	 * @param listener callback for data that indicates the change pin operation
	 */
	public static void changePIN(final DYPinCredentials oldPin, final DYPinCredentials newPin, final DYInternalToken dyToken, final DYTokenFactory.DYChangePinListener listener)
	{
		try
	    {
			// The request is authenticated with oldPin's credentials, while its body carries the
			// hash derived from newPin. newPin is both the receiver and the argument of
			// buildChangeRequest.
			dyToken.sendRequest("changeauth", newPin.buildChangeRequest(newPin, dyToken.getTokenFactory().getDeviceID(), dyToken), oldPin, new DYComm.DYResponseListener(){@Override
			public void completed(DYStatus status, JSONObject data)
			{
				listener.changePasswordCompleted(status);
			}});
	    }
		catch (Throwable e)
		{
			// Exceptions thrown while building or sending become status 1. Errors after sending
			// arrive through the response listener instead.
			DYLog.e(TAG, "exception in change pin", e);
			listener.changePasswordCompleted(new DYStatus(1, "exception in change pin. " + e.getMessage()));
		}
	}

	/**
	 * this method needs to be called before adding the credentials to the dyToken object
	 * it will generate the sign key pair in the tee (trusted execution environment)
	 * which will be used for signing the first authentication for current token
	 *
	 * @param requestData request data that should be sent for activating the token
	 * @param dyToken current dy token object
	 *
	 * @return a DYStatus response status object. if credentials are available to use
	 */
	@Override
	public DYStatus addCredentialsToEnrollmentRequestData(JSONObject requestData, DYToken dyToken) throws Throwable {

		// The pin itself is not added to the enrollment data, only "credentialsID" and, when
		// generated, "verifyKey".
		requestData.put("credentialsID", getCredentialId());
		//generate sign keypair, optionally bound to user authentication
		createDefaultSignKey(requestData, dyToken, enableUserAuthenticationCheck);

		return DYCoreStatus.constructSucceed();
	}

	/**
	 * get additional credentials authentication data
	 *
	 * @return String the pin
	 */
	@Override
	public String addCredentialsAuthData() {
		// Callers get the plain pin, which buildChangeRequest passes to calcH.
		return pin;
	}

	@Override
	public void addCredentialsToRequestData(JSONObject request) {
	}

	/**
	 * @param request  encrypted request
	 * @param token DY mobile token object
	 * @param dataStr string that needs to be signed
	 * @param completion completion callback that will return the DY mobile token response
	 * @throws Throwable throwable exception if something went wrong with signing the data object
	 */
	@Override
	public void applyCredentialsOnRequest(JSONObject request, DYInternalToken token, String dataStr, CredentialsAppliedListener completion) throws Throwable {
		defaultSign(request, token, dataStr, completion);
	}

	/**
	 * update the credentials data from the server response
	 * no need to update any data in this case
	 *
	 * @param data the server response
	 * @param dyToken dy mobile token object
	 */
	@Override
	public void updateCredentialsDataFromServerResponse(JSONObject data, DYToken dyToken) {
	}

}
