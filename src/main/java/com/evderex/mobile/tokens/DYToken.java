package com.evderex.mobile.tokens;

import com.evderex.mobile.DYStatus;
import com.evderex.mobile.credentials.DYCredentials;
import com.evderex.mobile.credentials.DYNonBlockingCredentials;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dyadic Token interface
 * Token wraps Authenticator functionalities and adds enroll and delete to servers with user credentials
 */

public interface DYToken {

    int getCredentialsID();

    String getData() throws JSONException;

    String getLabel();

    Map<String, String> getParameters();

    String getTemplate();

    String getTokenEntropy();

    DYTokenFactory getTokenFactory();

    String getTokenType();

    String getUID();

    String getUserName();

    /**
     * Returns false when the token cannot be restored. The base class returns false for null
     * input.
     */
    boolean initWithData(final String d);

    /**
     * In DYBaseToken this is true only when the is_pqc parameter is exactly "TRUE".
     */
    boolean isPqc();

    void setTemplate(String template);

    void setTokenEntropy(String entropy);

    void delete(DYTokenFactory.DYTokenDeleteListener listener);

    /**
     * Blocking enrollment. The result arrives through the listener, and failures may also be
     * thrown.
     */
    void enroll(final String token, final DYCredentials creds, final Map<String, String> params,
                DYTokenFactory.DYEnrollmentListener enrollmentListener) throws Throwable;

    void refresh(DYRefreshListener refreshListener);

    boolean isTokenValid();

    /**
     * Non-blocking enrollment. This call builds the request handed to the server proxy, the update
     * call takes each server response, and the finalize call completes the operation from the
     * resulting context.
     */
    public DYProxyRequest createEnrollmentRequest(
            final DYNonBlockingCredentials creds, final Map<String, String> params);

    public boolean finalizeEnrollmentRequest(final DYContext context);

    public DYUpdateResult updateEnrollmentRequest(final JSONObject serverResponse,
            final DYNonBlockingCredentials creds, final DYContext context);

    /**
     * Delete follows the same create, update and finalize pattern as enrollment, but needs no
     * credentials.
     */
    public DYProxyRequest createDeleteRequest();

    public boolean finalizeDeleteRequest(final DYContext context);

    public DYUpdateResult updateDeleteRequest(
            final JSONObject serverResponse, final DYContext context);

    /**
     * Refresh follows the same create, update and finalize pattern and takes no credentials.
     */
    public DYProxyRequest createRefreshRequest();

    public boolean finalizeRefreshRequest(final DYContext context);

    public DYUpdateResult updateRefreshRequest(
            final JSONObject serverResponse, final DYContext context);

    /**
     * Callback interface for the result of a {@link #refresh} request
     */
    interface DYRefreshListener {

        /**
         * Called when the refresh request has completed
         * @param status An object of type {@link DYStatus} which has the status of the operation
         */
        void completed(DYStatus status);
    }
}
