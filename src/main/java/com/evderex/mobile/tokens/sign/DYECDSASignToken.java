/*
 * Implements an ECDSA signing token whose key material, the byte array key, is used together with
 * a server in multi-round exchanges. Enrollment builds a generation request with ECDSA, posts it
 * to ecdsa/enroll, derives key from the reply and stores the token. Signing hashes the data, runs
 * three server rounds (ecdsa/sign1 to sign3), replaces key and returns a DER-encoded signature;
 * refresh runs three rounds (ecdsa/refresh1 to refresh3) and then replaces key. Work is submitted
 * to service and continues in response callbacks, each phase calling the next only on status code
 * 0. signSemaphore is taken by each sign and refresh chain and released where that chain reports
 * its result.
 */
package com.evderex.mobile.tokens.sign;

import com.evderex.mobile.DYCoreStatus;
import com.evderex.mobile.DYMobile;
import com.evderex.mobile.DYMobileUtils;
import com.evderex.mobile.DYStatus;
import com.evderex.mobile.communication.DYComm;
import com.evderex.mobile.credentials.DYCredentials;
import com.evderex.mobile.credentials.DYNoCredentials;
import com.evderex.mobile.credentials.DYNonBlockingCredentials;
import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.HashUtils;
import com.evderex.mobile.crypto.ecdsa.ECDSA;
import com.evderex.mobile.crypto.ecdsa.ECDSAKey;
import com.evderex.mobile.tokens.DYContext;
import com.evderex.mobile.tokens.DYInternalToken;
import com.evderex.mobile.tokens.DYProxyRequest;
import com.evderex.mobile.tokens.DYToken;
import com.evderex.mobile.tokens.DYTokenFactory;
import com.evderex.mobile.tokens.DYUpdateResult;
import com.evderex.mobile.utils.DYLog;

import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds ECDSA sign token key material
 */
public class DYECDSASignToken extends DYInternalToken implements IDYSignToken {
    /**
     * Log tag for every message this class writes, taken from the simple class name.
     */
    private static final String TAG = DYECDSASignToken.class.getSimpleName();


    /** A token parameter,
     * sent to the server as "with_refresh" on enrollment. */
    public static final String DO_REFRESH = "DO_REFRESH";
    /** A token parameter,
     * sent to the server as "with_proofs" on enrollment. */
    public static final String DO_PROOFS = "DO_PROOFS";


    /**
     * Type string handed to the superclass constructor as its fourth argument.
     */
    public static final String ECDSA_TOKEN_TYPE = "dyecdsasigbtoken";
    /**
     * JSON field name under which getSpecificData writes key as hex and initWithSpecificData reads
     * it back.
     */
    static final String KEY = "key";
    static final String ECDSA_PUBLIC_PARAMS = "publicParams";
    
    /**
     * Client-side ECDSA key material: set at enrollment from the server's generation response,
     * replaced after each successful sign and refresh, and null before that, which makes
     * isTokenValid return false.
     */
    private byte[] key;
    /**
     * Server ECDSA public params, read from the server info at enrollment or restored from stored
     * data, and passed into every sign round.
     */
    private byte[] publicParams = null;
    /**
     * One non-fair permit shared by sign and refresh, so only one chain that rewrites key runs at
     * a time; a chain holds it from its start until it reports a result.
     */
    private Semaphore signSemaphore = new Semaphore(1, false);


    public DYECDSASignToken(String tokenId, String type, String name, Map<String, String> tokenSpecificEnrollParams,
                     int securityLevels, DYTokenFactory factory) {
        // The caller's type is passed on separately from ECDSA_TOKEN_TYPE, which is always used
        // for this class.
        super(tokenId, type, name, ECDSA_TOKEN_TYPE, tokenSpecificEnrollParams, securityLevels, factory);
    }


    /** See {@link IDYSignToken#getPublicKey()} */
    @Override
    public PublicKey getPublicKey() {
        // The ECDSAKey is filled from the stored key bytes, and only its public part is handed
        // out.
        final ECDSAKey privateKey = new ECDSAKey();
        try {
            Converter.convert(privateKey, key);
        } catch (ErrorException e) {
            DYLog.e(TAG, "failed to get public key", e);
            // A key that Converter cannot parse yields null instead of an exception.
            return null;
        }

        return privateKey.getPublic();
    }

    /** See {@link IDYSignToken#sign(byte[], DYCredentials, HASH_ALGORITHM, DYSignListener)} */
    @Override
    public void sign(final byte[] data,
                     final DYCredentials credentials,
                     final HASH_ALGORITHM hashAlgorithm,
                     final DYSignListener listener) {
        // These checks run on the caller's thread, so the listener is called synchronously before
        // any work is queued.
        if (credentials == null) {
            listener.completed(new DYStatus(27, "DYCredentials object cannot be null"), null);
            return;
        }
        // Only the credentials whose id matches getCredentialsID() may sign with this token; any
        // other credentials are rejected with status 27.
        if (credentials.getCredentialId() != getCredentialsID()) {
            listener.completed(new DYStatus(27,
                    "the DYCredentials received does not match the DYCredentials that were used to create this token"), null);
            return;
        }

        // All later steps run on service, so the listener is called from that thread or from a
        // server response callback.
        service.submit(new Runnable() {
            @Override
            public void run() {
                if (credentials == null) {
                    listener.completed(new DYStatus(2, "credentials cannot be null"), null);
                    return;
                }

                // Null or empty data is rejected with status 2 before the semaphore is taken.
                if (DYMobileUtils.isNullOrSizeZero(data)) {
                    listener.completed(new DYStatus(2, "data to sign is null or has zero size"), null);
                    return;
                }

                CountDownLatch cdl = new CountDownLatch(1);

                DYLog.d(TAG, "started ECDSA sign");

                // A null hash algorithm falls back to the string form of
                // HASH_ALGORITHM.DEFAULT_HASH_ALGORITHM, which becomes the MessageDigest name in
                // signPhaseOne.
                String hashAlg;
                if(hashAlgorithm == null)
                    hashAlg = HASH_ALGORITHM.DEFAULT_HASH_ALGORITHM.toString();
                else
                    hashAlg = hashAlgorithm.toString();

                // Returns once the first request is sent; the signature or error reaches the
                // listener later through the phase callbacks.
                signPhaseOne(credentials, data, hashAlg, publicParams, listener);

                cdl.countDown();

                try {
                    cdl.await();    //would release when cdl will be counted down to zero
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** See {@link IDYSignToken#refresh(DYRefreshListener)} */
    @Override
    public void refresh(final DYToken.DYRefreshListener listener) {
        // The permit is acquired on the service thread, so a caller never blocks while a sign or
        // another refresh is still running.
        service.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    signSemaphore.acquire();
                } catch (InterruptedException e) {
                    // On interruption no permit is held, so failure is reported directly instead
                    // of through completeRefresh.
                    listener.completed(DYCoreStatus.constructFailed(e));
                    return;
                }
                // From here the permit belongs to the refresh chain; each phase ends by calling
                // completeRefresh, which releases it.
                refreshPhaseOne(listener);
            }
        });
    }

    /** See {@link DYToken#enroll(String, DYCredentials, Map, DYEnrollmentListener)} */
    @Override
    public void enroll(final String deviceThumb,
                       final DYCredentials credentials,
                       final Map<String, String> enrollParams,
                       final DYTokenFactory.DYEnrollmentListener callback) throws Throwable {
        // Null credentials are reported synchronously with status 27 and nothing is queued.
        if (credentials == null) {
            callback.enrollmentCompleted(new DYStatus(27, "DYCredentials object cannot be null"));
            return;
        }

        service.submit(new Runnable() {
            @Override
            public void run() {
                try{
                    DYLog.d(TAG, "started ecdsa sign token enroll");
                    // The generator returns two arrays: index 0 is the request sent to the server
                    // and index 1 is a step verifier kept locally to evaluate the server's reply.
                    final byte[][] requestWithStepVerifierBytes = ECDSA.generateECDSAGenerationRequest();
                    final byte[] ecdsaGenerationReqBytes = requestWithStepVerifierBytes[0];
                    final byte[] stepVerifierBytes = requestWithStepVerifierBytes[1];

                    JSONObject request = new JSONObject();

                    // Defaults are refresh on and proofs off; a parameter overrides them only when
                    // present, and only a case-insensitive "TRUE" gives true, so "yes" or "1"
                    // gives false. A key present with a null value throws, which the outer catch
                    // reports as failure.
                    boolean doRefresh = true;
                    boolean doProofs = false;
                    if(parameters != null) {
                        if(parameters.containsKey(DO_REFRESH))
                            doRefresh = parameters.get(DO_REFRESH).equalsIgnoreCase("TRUE");
                        if(parameters.containsKey(DO_PROOFS))
                            doProofs = parameters.get(DO_PROOFS).equalsIgnoreCase("TRUE");
                    }

                    request.put("with_refresh", doRefresh);
                    request.put("with_proofs", doProofs);
                    request.put("request", DYMobileUtils.BytesToBase64(ecdsaGenerationReqBytes));

                    // The request body carries the two flags and the Base64 generation request;
                    // the callback runs when the server answers.
                    sendEnrollmentRequest(
                            "ecdsa/enroll",
                            credentials,
                            deviceThumb,
                            request,
                            enrollParams,
                            new DYComm.DYResponseListener() {
                        @Override
                        public void completed(DYStatus status, JSONObject response) {
                            try {
                                // Status code 0 is the only success; any other status is passed to
                                // the callback unchanged.
                                if (status.getCode() == 0) {
                                    //construct the ecdsa sign token
                                    String responseStr = response.getString("response");
                                    byte[] ecdsaGenerationResBytes = DYMobileUtils.Base64ToBytes(responseStr);
                                    // The verifier from this same enrollment and the server's
                                    // decoded reply together yield the client key; neither can
                                    // come from another run.
                                    key = ECDSA.evaluateECDSAGenerationResponse(stepVerifierBytes, ecdsaGenerationResBytes);

                                    //read the server's ecdsa public params
                                    JSONObject serverKeys = DYMobile.serverInfos.get("SERVER_INFO_KEYS");
                                    // The value under "ecdsa" in the server info keys is cast to
                                    // byte[]; any other type throws and is reported as failure by
                                    // the catch below.
                                    publicParams = (byte[]) serverKeys.get("ecdsa");

                                    // Success is reported only if store() returns true; otherwise
                                    // status 1 is reported, while key and publicParams stay set in
                                    // memory.
                                    if(store()) {   // Store the new token
                                        DYLog.d(TAG, "successfully enrolled ecdsa token");
                                        callback.enrollmentCompleted(DYCoreStatus.constructSucceed());
                                    } else {
                                        callback.enrollmentCompleted(new DYStatus(1, "failed to store new ECDSA token"));
                                    }
                                } else {
                                    DYLog.e(TAG, "failed to enroll ecdsa token " + status.getDescription());
                                    callback.enrollmentCompleted(status);
                                }
                            } catch (Throwable t) {
                                // Any exception while handling the reply, such as a missing
                                // "response" field, becomes a failure status for the callback.
                                DYLog.e(TAG, "error in ecdsa token enroll", t);
                                callback.enrollmentCompleted(DYCoreStatus.constructFailed(t));
                            }
                        }
                    });

                } catch (Throwable e) {
                    // Failures before the request is sent are logged and reported to the callback.
                    DYLog.e(TAG, "error in enroll ecdsa deletion", e);
                    callback.enrollmentCompleted(DYCoreStatus.constructFailed(e));
                }
            }
        });
    }

    /** See {@link DYInternalToken#getSpecificData()} */
    @Override
    public JSONObject getSpecificData() {
        // Both fields are written as hex; a null field is left out, so reloading that data leaves
        // the matching field as it was.
        JSONObject specData = new JSONObject();

        try {
            if(key != null)
                specData.put(KEY, DYMobileUtils.bytesToHex(key));

            if(publicParams != null)
                specData.put(ECDSA_PUBLIC_PARAMS, DYMobileUtils.bytesToHex(publicParams));
        } catch (JSONException e) {
            DYLog.e(TAG, "failed to get specific data", e);
            // Null, not a partial object, is returned when a JSON put fails.
            return null;
        }

        return specData;
    }

    /** See {@link DYInternalToken#initWithSpecificData(String)} */
    @Override
    public boolean initWithSpecificData(String specificData) {
        // Null input is rejected; input missing one of the two fields still returns true and
        // leaves that field unchanged.
        if(specificData == null)
            return false;

        try {
            JSONObject jo = new JSONObject(specificData);
            if(jo.has(KEY)){
                key = DYMobileUtils.hexToBytes(jo.getString(KEY));
            }
            if(jo.has(ECDSA_PUBLIC_PARAMS)){
                publicParams = DYMobileUtils.hexToBytes(jo.getString(ECDSA_PUBLIC_PARAMS));
            }
        } catch (JSONException e) {
            // Malformed JSON returns false, though a field already parsed before the error stays
            // assigned.
            DYLog.e(TAG, "failed to get specific data", e);
            return false;
        }
        return true;
    }

    /** See {@link IDYSignToken#getSignTokenType()} */
    @Override
    public SignTokenType getSignTokenType() {
        return SignTokenType.ECDSA;
    }

    /**
     * Runs only after the server accepted phase three, so key is never replaced by a refresh the
     * server rejected.
     */
    private void refreshPhaseFour(byte[] refreshedKeyBytes, final DYToken.DYRefreshListener listener){
        try {
            // The in-memory key is replaced even when store then fails; the listener still
            // receives status 1 in that case.
            key = refreshedKeyBytes;
            if(store()) {
                DYLog.d(TAG, "phase 4 of refresh successful");
                completeRefresh(listener, DYCoreStatus.constructSucceed());
                return;
            }
            completeRefresh(listener, new DYStatus(1, "failed to store refreshed ecdsa token"));
        } catch (Throwable e) {
            DYLog.e(TAG, "error refresh phase four", e);
            completeRefresh(listener, DYCoreStatus.constructFailed(e));
        }
    }

    /**
     * Reads the server's "request" from the phase two reply and combines it with the current key
     * and the candidate key from phase two.
     */
    private void refreshPhaseThree(final byte[] refreshedKeyToBeAccepted,
                                   JSONObject phase2Result,
                                   final DYToken.DYRefreshListener listener){
        try {
            String requestStr = phase2Result.getString("request");
            final byte[] refreshPhaseThreeReqBytes = DYMobileUtils.Base64ToBytes(requestStr);

            final byte[][] resultBytes =
                    ECDSA.refreshECDSAResponse2(
                            key,
                            refreshedKeyToBeAccepted,
                            refreshPhaseThreeReqBytes);

            // Index 0 is the key that becomes active in phase four; index 1 is the response sent
            // to ecdsa/refresh3.
            final byte[] refreshedKey = resultBytes[0];
            byte [] refreshResBytes = resultBytes[1];

            JSONObject request = new JSONObject();
            request.put("response", DYMobileUtils.BytesToBase64(refreshResBytes));

            // Refresh rounds go out with a fresh DYNoCredentials on which setNoSign is called, not
            // with the user's credentials.
            DYCredentials dyCredentials = new DYNoCredentials();
            dyCredentials.setNoSign();

            sendRequest(
                    "ecdsa/refresh3",
                    request,
                    dyCredentials,
                    new DYComm.DYResponseListener() {
                @Override
                public void completed(DYStatus status, JSONObject response) {
                    try {
                        // Only status 0 moves on; since key is assigned only in phase four, a
                        // failure in any earlier phase leaves the current key in place.
                        if(status.getCode() == 0)
                            refreshPhaseFour(refreshedKey, listener);
                        else
                            completeRefresh(listener, status);

                    } catch (Throwable t) {
                        DYLog.e(TAG, "failed in refresh phase 3", t);
                        completeRefresh(listener, DYCoreStatus.constructFailed(t));
                    }
                }
            });
        } catch (Throwable e) {
            DYLog.e(TAG, "error refresh phase three", e);
            completeRefresh(listener, DYCoreStatus.constructFailed(e));
        }
    }

    /**
     * Answers the server's phase one request using the current key and keeps the resulting
     * candidate key for phase three.
     */
    private void refreshPhaseTwo(JSONObject phaseOneResult,
                                 final DYToken.DYRefreshListener listener){
        try {
            String refreshRequestStr = phaseOneResult.getString("request");
            byte[] refreshPhaseTwoReqBytes = DYMobileUtils.Base64ToBytes(refreshRequestStr);

            final byte[][] requestBytes =
                    ECDSA.refreshECDSAResponse1(
                            key,
                            refreshPhaseTwoReqBytes);

            // Index 0 is the candidate key carried into phase three; index 1 is the response sent
            // to ecdsa/refresh2.
            final byte[] ecdsaRefreshKeyBytes = requestBytes[0];
            byte[] requestNoVcomprBytes = requestBytes[1];

            JSONObject requestNoVcompr = new JSONObject();
            requestNoVcompr.put("response", DYMobileUtils.BytesToBase64(requestNoVcomprBytes));

            DYCredentials dyCredentials = new DYNoCredentials();
            dyCredentials.setNoSign();

            sendRequest(
                    "ecdsa/refresh2",
                    requestNoVcompr,
                    dyCredentials,
                    new DYComm.DYResponseListener() {
                @Override
                public void completed(DYStatus status, JSONObject responseJSON) {
                    try {
                        if (status.getCode() == 0) {
                            refreshPhaseThree(ecdsaRefreshKeyBytes, responseJSON, listener);
                        } else {
                            completeRefresh(listener, status);
                        }
                    } catch (Throwable t) {
                        completeRefresh(listener, DYCoreStatus.constructFailed(t));
                    }
                }
            });
        } catch (Throwable e) {
            DYLog.e(TAG, "error refresh phase two", e);
            completeRefresh(listener, DYCoreStatus.constructFailed(e));
        }
    }

    /**
     * Opens the refresh exchange by sending an empty JSON body to ecdsa/refresh1; the server's
     * reply holds the request for phase two.
     */
    private void refreshPhaseOne(final DYToken.DYRefreshListener listener){
        JSONObject requestJSON = new JSONObject();
        try {

            DYCredentials dyCredentials = new DYNoCredentials();
            dyCredentials.setNoSign();

            sendRequest(
                    "ecdsa/refresh1",
                    requestJSON,
                    dyCredentials,
                    new DYComm.DYResponseListener() {
                @Override
                public void completed(DYStatus status, JSONObject responseJSON) {
                    if (status.getCode() == 0) {
                        // refreshPhaseTwo catches its own errors and ends with completeRefresh, so
                        // this callback needs no try block.
                        refreshPhaseTwo(responseJSON, listener);
                    } else {
                        completeRefresh(listener, status);
                    }
                }
            });
        } catch (Throwable e) {
            DYLog.e(TAG, "error refresh phase one", e);
            completeRefresh(listener, DYCoreStatus.constructFailed(e));
        }
    }

    /**
     * Every end of the refresh chain passes through here; releasing before notifying lets a sign
     * or refresh started from the listener get the permit.
     */
    private void completeRefresh(final DYToken.DYRefreshListener listener, DYStatus status) {
        signSemaphore.release();
        listener.completed(status);
    }

    /**
     * Decodes the Base64 "signature" field of the sign3 reply, makes the key from phase three
     * active and returns the signature in DER form.
     */
    private void signPhaseFour(JSONObject phaseThreeResJSON, 
                               DYSignListener dySignListener, 
                               byte[] refreshedKeyBytes){
        try {
            String signatureStr = phaseThreeResJSON.getString("signature");
            byte[] signatureBytes = DYMobileUtils.Base64ToBytes(signatureStr);

            // The in-memory key is replaced before store, so it stays replaced even when store
            // fails and status 1 is reported.
            this.key = refreshedKeyBytes;
            if(store()) {
                DYLog.d(TAG, "finished ecdsa sign");
                dySignListener.completed(DYCoreStatus.constructSucceed(), toDerEncoded(signatureBytes));
                signSemaphore.release();
                return;
            }

            dySignListener.completed(new DYStatus(1, "failed to store token"), null);
            signSemaphore.release();
        } catch (Throwable e) {
            DYLog.e(TAG, "error in sign phase four", e);
            dySignListener.completed(DYCoreStatus.constructFailed(e), null);
            signSemaphore.release();
        }
    }

    /**
     * Answers the server's second request using the public params, the current key and the value
     * from phase two.
     */
    private void signPhaseThree(final DYCredentials credentials,
                                JSONObject phaseTwoResJSON,
                                final byte[] ecdsaPublicParams,
                                final byte[] ecdsaWithAutoRefreshBytes,
                                final DYSignListener dySignListener){
        try {
            String requestStr = phaseTwoResJSON.getString("request");
            byte[] ecdsaSignReq2Bytes = DYMobileUtils.Base64ToBytes(requestStr);

            byte[][] signPhaseThreeResBytes =
                    ECDSA.signECDSAResponse2(
                            ecdsaPublicParams,
                            key,
                            ecdsaWithAutoRefreshBytes,
                            ecdsaSignReq2Bytes);

            // Index 0 is the key that becomes active after a successful sign3 reply; index 1 is
            // the response sent to ecdsa/sign3.
            final byte[] activeKeyBytes = signPhaseThreeResBytes[0];
            byte[] signPhaseThreeResBytes2 = signPhaseThreeResBytes[1];

            JSONObject finalRes = new JSONObject();
            finalRes.put("response", DYMobileUtils.BytesToBase64(signPhaseThreeResBytes2));

            // sign3 uses the same credentials object as sign2, on which setNoSign was already
            // called.
            sendRequest(
                    "ecdsa/sign3",
                    finalRes,
                    credentials,
                    new DYComm.DYResponseListener() {
                @Override
                public void completed(DYStatus status, JSONObject responseJSON) {
                    try {
                        if(status.getCode() == 0) {
                            signPhaseFour(responseJSON, dySignListener, activeKeyBytes);
                        } else {
                            dySignListener.completed(status, null);
                            signSemaphore.release();
                        }
                    } catch (Throwable t) {
                        dySignListener.completed(DYCoreStatus.constructFailed(t), null);
                        signSemaphore.release();
                    }
                }
            });
        } catch (Throwable e) {
            DYLog.e(TAG, "error in sign phase three", e);
            dySignListener.completed(DYCoreStatus.constructFailed(e), null);
            signSemaphore.release();
        }
    }

    /**
     * Answers the server's first request with the public params and the current key.
     */
    private void signPhaseTwo(final DYCredentials credentials,
                              JSONObject challengeJSON,
                              final byte[] ecPublicParams,
                              final DYSignListener dySignListener){
        try {
            String requestStr = challengeJSON.getString("request");
            byte[] ecdsaSignRequestBytes = DYMobileUtils.Base64ToBytes(requestStr);

            byte[][] resultBytes = ECDSA.signECDSAResponse1(ecPublicParams, key, ecdsaSignRequestBytes);
            // Index 0 is carried into phase three; index 1 is sent to ecdsa/sign2.
            final byte[] ecdsaWithAutoRefreshBytes = resultBytes[0];
            byte[] phaseTwoResultBytes = resultBytes[1];

            JSONObject requestNoVcompr = new JSONObject();
            requestNoVcompr.put("response", DYMobileUtils.BytesToBase64(phaseTwoResultBytes));

            // setNoSign is called on the caller's own credentials object, so the change remains on
            // that object after this sign ends.
            credentials.setNoSign();

            sendRequest(
                    "ecdsa/sign2",
                    requestNoVcompr,
                    credentials,
                    new DYComm.DYResponseListener() {
                @Override
                public void completed(DYStatus status, JSONObject responseJSON) {
                    try {
                        if(status.getCode() == 0)
                            signPhaseThree(credentials, responseJSON, ecPublicParams, ecdsaWithAutoRefreshBytes, dySignListener);
                        else {
                            dySignListener.completed(status, null);
                            signSemaphore.release();
                        }
                    } catch (Throwable t) {
                        dySignListener.completed(DYCoreStatus.constructFailed(t), null);
                        signSemaphore.release();
                    }
                }
            });
        } catch (Throwable e) {
            DYLog.e(TAG, "error in sign phase two", e);
            dySignListener.completed(DYCoreStatus.constructFailed(e), null);
            signSemaphore.release();
        }
    }

    /**
     * Hashes the data, cuts the digest to at most 32 bytes and sends it Base64-encoded to
     * ecdsa/sign1 with the user's credentials.
     */
    private void signPhaseOne(final DYCredentials credentials,
                              byte[] data,
                              String hashAlgo,
                              final byte[] ecPublicParams,
                              final DYSignListener dySignListener){
        // A null algorithm is rejected before the permit is taken, so there is nothing to release.
        if(hashAlgo == null) {
            dySignListener.completed(new DYStatus(2, "hash alg cannot be null"), null);
            return;
        }

        try {
            // Blocks the service thread until a running sign or refresh releases the permit.
            signSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            if (!HashUtils.isAlgorithmExits(hashAlgo))
                dySignListener.completed(new DYStatus(2, String.format("Hash algorithm - %s not supported", hashAlgo)), null);

            final byte[] dataDigest;
            MessageDigest digest;
            digest = MessageDigest.getInstance(hashAlgo);
            dataDigest = digest.digest(data);

            if (dataDigest == null) {
                dySignListener.completed(DYCoreStatus.constructFailed("Error creating digest for data"), null);
                return;
            }

            // Digests longer than 32 bytes keep only their first 32: SHA-512's 64 bytes become
            // bytes 0 to 31, SHA-256's 32 pass unchanged, and a shorter digest such as SHA-1's 20
            // bytes is sent as is.
            byte[] data32 = dataDigest.length > 32 ? Arrays.copyOf(dataDigest, 32) : dataDigest;

            JSONObject signData = new JSONObject();
            signData.put("data", DYMobileUtils.BytesToBase64(data32));

            sendRequest(
                    "ecdsa/sign1",
                    signData,
                    credentials,
                    new DYComm.DYResponseListener() {
                @Override
                public void completed(DYStatus status, JSONObject responseJSON) {
                    try {
                        if(status.getCode() == 0)
                            signPhaseTwo(credentials, responseJSON, ecPublicParams, dySignListener);
                        else {
                            // Each failed round ends the chain with a null signature and gives the
                            // permit back.
                            dySignListener.completed(status, null);
                            signSemaphore.release();
                        }
                    } catch (Throwable t) {
                        DYLog.e(TAG, "error in sign phase one", t);
                        dySignListener.completed(DYCoreStatus.constructFailed(t), null);
                        signSemaphore.release();
                    }
                }
            });
        } catch (Throwable e) {
            DYLog.e(TAG, "error in sign phase one", e);
            dySignListener.completed(DYCoreStatus.constructFailed(e), null);
            signSemaphore.release();
        }
    }

    // the signature holds r and s as 32-byte big-endian values; encode them as a DER sequence
    private byte[] toDerEncoded(final byte[] signature) {
        // r is bytes 0 to 31 of the signature; leading zero bytes are skipped, with rp left at the
        // first byte kept and rl counting the bytes that remain. The input must hold at least 64
        // bytes.
        int rl = 32; int rp = 0; while(rl > 0 && signature[rp] == 0) { ++rp; --rl; }
        // s is bytes 32 to 63 and is trimmed the same way, with sp and sl.
        int sl = 32; int sp = 32; while(sl > 0 && signature[sp] == 0) { ++sp; --sl; }

        // DER integers are signed, so a first byte with its high bit set would read as negative;
        // one 0x00 byte is prepended then.
        final int rpad = (signature[rp] & 0x80) == 0 ? 0 : 1;
        final int spad = (signature[sp] & 0x80) == 0 ? 0 : 1;
        // Two header bytes for the SEQUENCE plus two for each INTEGER give the 6. Example: r
        // starting 0x9A gives rl 32 and rpad 1, s starting 0x00 0x41 gives sl 31 and spad 0, so
        // olen is 6+33+31 = 70.
        final int olen = 6+rl+rpad+sl+spad;

        final byte[] bytes = new byte[olen];
        int o = 0;
        // A single length byte suffices because olen is at most 6+33+33 = 72, below 128; in the
        // example above the SEQUENCE length byte is 68.
        bytes[o++] = (byte)0x30; bytes[o++] = (byte)(olen-2);
        bytes[o++] = (byte)0x02; bytes[o++] = (byte)(rl+rpad);
        if (rpad > 0) bytes[o++] = (byte)0;
        while(rl > 0) { bytes[o++] = signature[rp++]; --rl; }
        bytes[o++] = (byte)0x02; bytes[o++] = (byte)(sl+spad);
        if (spad > 0) bytes[o++] = (byte)0;
        while(sl > 0) { bytes[o++] = signature[sp++]; --sl; }
        return bytes;
    }

    // not supported by this token; these return null or false.
    @Override
    public DYUpdateResult updateEnrollmentRequest(JSONObject enrollmentRequest_from_server, DYNonBlockingCredentials credentials, DYContext context) { return null; }
    @Override
    public boolean finalizeEnrollmentRequest(DYContext context) { return false; }
    @Override
    public DYProxyRequest createDeleteRequest() { return null; }
    @Override
    public DYUpdateResult updateDeleteRequest(JSONObject deletionResponse_from_server, DYContext context) {return null; }
    @Override
    public boolean finalizeDeleteRequest(DYContext context) {return false; }
    @Override
    public DYProxyRequest createSignRequest(byte[] data, DYNonBlockingCredentials signer, HASH_ALGORITHM hashAlgorithm) { return null; }
    @Override
    public DYUpdateResult updateSignRequest(JSONObject signingResponse_from_server, DYNonBlockingCredentials signer, DYContext context) { return null; }
    @Override
    public boolean finalizeSignRequest(DYContext context) { return false; }
    @Override
    public DYProxyRequest createRefreshRequest() { return null; }
    @Override
    public DYUpdateResult updateRefreshRequest(JSONObject refreshResponse_from_server, DYContext context) { return null; }
    @Override
    public boolean finalizeRefreshRequest(DYContext context) { return false; }
    @Override
    public DYProxyRequest createEnrollmentRequest(DYNonBlockingCredentials credentials, Map<String, String> enrollParams) { return null; }


    /** See {@link DYToken#isTokenValid()} */
    @Override
    public boolean isTokenValid() {
        // Valid only once key material exists and the inherited base checks pass.
        return key != null && isBaseTokenValid();
    }

    /** See {@link DYToken#delete} */
    @Override
    public void delete(
            final DYTokenFactory.DYTokenDeleteListener listener) {
        // Sends an empty "request" string to ecdsa/delete with no-sign credentials; this method
        // does not clear key or call store.
        service.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("request", "");

                    DYCredentials dyCredentials = new DYNoCredentials();
                    dyCredentials.setNoSign();

                    sendRequest("ecdsa/delete", json, dyCredentials, new DYComm.DYResponseListener() {
                        @Override
                        public void completed(final DYStatus status, final JSONObject response) {
                            if (status.getCode() == 0) {
                                DYLog.d(TAG, "successfully deleted the ecdsa sign token on the server");
                                // A server status other than 0 is replaced by a generic failure
                                // message, so its own description is not passed on.
                                listener.tokenDeletionCompleted(DYCoreStatus.constructSucceed());
                            } else {
                                DYLog.e(TAG, "failed to delete token on the server");
                                listener.tokenDeletionCompleted(DYCoreStatus.constructFailed("failed to delete token on the server"));
                            }
                        }
                    });
                } catch (Throwable t){
                    DYLog.e(TAG, "error refresh phase four", t);
                    // Exceptions while building or sending the request are reported with the same
                    // generic failure message.
                    listener.tokenDeletionCompleted(DYCoreStatus.constructFailed("failed to delete token on the server"));
                }
            }
        });
    }
}
