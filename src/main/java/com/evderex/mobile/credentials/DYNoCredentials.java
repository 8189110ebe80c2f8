package com.evderex.mobile.credentials;

import com.evderex.mobile.DYCoreStatus;
import com.evderex.mobile.DYStatus;
import com.evderex.mobile.tokens.DYInternalToken;
import com.evderex.mobile.tokens.DYToken;

import org.json.JSONObject;

/**
 * Object with no credentials
 */
public class DYNoCredentials extends DYNonBlockingCredentials {

	/**
	 * An id of 0 still enrolls a default sign key, and requests are still signed.
	 */
	public static final int CREDENTIAL_ID = 0;
	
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

		// Only "credentialsID" is added here, plus "verifyKey" when a key is generated.
		requestData.put("credentialsID", getCredentialId());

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

	}

	/**
	 * @param request  encrypted request
	 * @param token DY mobile token object
	 * @param dataStr string that needs to be signed
	 * @param completion completion callback that will return the DY mobile token response
	 */
	@Override
	public void applyCredentialsOnRequest(JSONObject request, DYInternalToken token, String dataStr, CredentialsAppliedListener completion) throws Throwable {

	// Even with no credentials, every request is signed with the default key unless noSign is set.
	defaultSign(request, token, dataStr, completion);
	}

	/**
	 * no need to update any data in this case
	 */
	@Override
	public void updateCredentialsDataFromServerResponse(JSONObject data, DYToken dyToken) {

	}

}
