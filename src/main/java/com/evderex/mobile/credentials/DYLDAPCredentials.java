package com.evderex.mobile.credentials;

import com.evderex.mobile.DYCoreStatus;
import com.evderex.mobile.DYStatus;
import com.evderex.mobile.tokens.DYInternalToken;
import com.evderex.mobile.tokens.DYToken;
import com.evderex.mobile.utils.DYLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object for sending username and password credentials
 */
public class DYLDAPCredentials extends DYNonBlockingCredentials {

	/**
	 * Both values are kept as plain strings for the life of the object.
	 */
	private final String username, password;

	public static final int CREDENTIAL_ID = 8;

	private static final String TAG = DYLDAPCredentials.class.getSimpleName();

	/**
	 * @param username token user name
	 * @param password token user password
	 */
	public DYLDAPCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}
	
	@Override
	public int getCredentialId() {
		
		return CREDENTIAL_ID;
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

		requestData.put("credentialsID", getCredentialId());
		JSONObject credentialsData;
		// This merges into an existing "credentialsData" object, so keys set by others are kept,
		// while "username" and "password" overwrite any earlier values.
		if (requestData.has("credentialsData")) {
			credentialsData = requestData.getJSONObject("credentialsData");
		} else {
			credentialsData = new JSONObject();
		}
		credentialsData.put("username", username);
		credentialsData.put("password", password);
		// The put is needed when credentialsData was newly created. For an existing object it
		// stores the same reference again.
		requestData.put("credentialsData", credentialsData);

		//generate sign keypair, optionally bound to user authentication
		createDefaultSignKey(requestData, dyToken, enableUserAuthenticationCheck);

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
		try {
			request.put("username", this.username);
			request.put("password", this.password);
			
		} catch (JSONException e) {
			// A failure is only logged, and the request continues without one or both fields.
			DYLog.e(TAG, "failed to add username and password to dy encrypted request");
		}
	}
	

	/**
	 * @param request  encrypted request
	 * @param token DY mobile token object
	 * @param dataStr string that needs to be signed
	 * @param completion completion callback that will return the DY mobile token response
	 */
	@Override
	public void applyCredentialsOnRequest(JSONObject request, DYInternalToken token, String dataStr, CredentialsAppliedListener completion) throws Throwable {

		// The request is signed with the default key generated at enrollment. The username and
		// password are added separately by addCredentialsToRequestData.
		defaultSign(request, token, dataStr, completion);
	}

	/**
	 * no need to update any data in this case
	 */
	@Override
	public void updateCredentialsDataFromServerResponse(JSONObject data, DYToken dyToken) {

	}

}
