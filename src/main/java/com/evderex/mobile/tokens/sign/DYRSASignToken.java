package com.evderex.mobile.tokens.sign;

import android.util.Pair;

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
import com.evderex.mobile.crypto.dycrypto.DYCrypto;
import com.evderex.mobile.crypto.rsa.RSA;
import com.evderex.mobile.crypto.rsa.RSAKey;
import com.evderex.mobile.crypto.rsa.RSAKeyRefresh;
import com.evderex.mobile.crypto.rsa.RSASignPKCS1ProxyWithAutoRefresh;
import com.evderex.mobile.crypto.rsa.RSASignPKCS1WithAutoRefresh;
import com.evderex.mobile.tokens.DYContext;
import com.evderex.mobile.tokens.DYInternalToken;
import com.evderex.mobile.tokens.DYProxyRequest;
import com.evderex.mobile.tokens.DYToken;
import com.evderex.mobile.tokens.DYTokenFactory;
import com.evderex.mobile.tokens.DYUpdateResult;
import com.evderex.mobile.utils.DYLog;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to support RSA token operations
 *
 */
public class DYRSASignToken extends DYInternalToken implements IDYSignToken {

    /**
     * Key material as delivered by the server. d comes from the "d1" response field and is
     * replaced after each successful sign or refresh, while n and e change only on enrollment or
     * when reloaded from stored data. All three must be non-null for isTokenValid and
     * finalizeEnrollmentRequest to report true.
     */
    private byte[] d, n, e;
    /**
     * Token type passed to the base class constructor to identify this kind of token.
     */
    public static final String RSA_TOKEN_TYPE = "dyrsasigntoken";
    /**
     * JSON keys under which getSpecificData writes the hex-encoded fields and initWithSpecificData
     * reads them back. They differ from the enrollment response, where d arrives as "d1".
     */
    static final String D = "d", N = "n", E = "e";

    private static final String TAG = "DYRSASignToken";

    /**
     * Key inside "requestPayload" of a proxy sign request, carrying the hash algorithm name next
     * to the opaque request data.
     */
    public static final String PROXY_HASH_ALG = "hashAlg";

    /**
     * Leaves d, n and e null, so isTokenValid stays false until an enrollment or
     * initWithSpecificData fills them.
     */
    public DYRSASignToken(String uid, String credentialsId, String deviceId, Map<String, String> specificData, int specificVersion, DYTokenFactory tokenFactory) {
        super(uid,credentialsId,deviceId,RSA_TOKEN_TYPE,specificData,specificVersion,tokenFactory);
    }

    /**
     * Enrolls in the background by passing an empty JSON object, the token ID and the capability
     * map to sendEnrollmentRequest for "rsa/enroll". On a zero status it decodes d, n and e from
     * Base64 and persists the token with store(). The listener is told one of these outcomes: null
     * credentials (code 27, reported on the calling thread), a server error as received, a storage
     * failure (code 1), or a JSON or submission error wrapped by constructFailed.
     */
    @Override
    public void enroll(final String tokenId, final DYCredentials credentials, final Map<String, String> capability, final DYTokenFactory.DYEnrollmentListener listener) throws Throwable {
        if(credentials == null){
            listener.enrollmentCompleted(new DYStatus(27, "DYCredentials object cannot be null"));
            return;
        }
        // The request is built and sent on the shared executor, so enroll returns before the
        // server answers.
        service.submit(new Runnable() {
            public void run() {
                try{
                    DYLog.d(TAG, "started enrolling RSA sign token");
                    JSONObject postData = new JSONObject();
                    sendEnrollmentRequest("rsa/enroll", credentials, tokenId, postData, capability, new DYComm.DYResponseListener() {
                        @Override
                        public void completed(DYStatus status, JSONObject json) {
                            try{
                                if(status.getCode() == 0){
                                    // These assignments target the token's own fields, because the
                                    // JSONException parameter named e only shadows the field
                                    // inside the catch block. If a response key is missing,
                                    // getString throws after the earlier fields have already been
                                    // overwritten.
                                    d = DYMobileUtils.Base64ToBytes(json.getString("d1"));
                                    n = DYMobileUtils.Base64ToBytes(json.getString("n"));
                                    e = DYMobileUtils.Base64ToBytes(json.getString("e"));
                                    // store() decides success: a decoded key that cannot be
                                    // persisted is reported as failure code 1, even though the
                                    // fields now hold it.
                                    if(store()){
                                        DYLog.d(TAG, "successfully enrolled RSA token");
                                        listener.enrollmentCompleted(DYCoreStatus.constructSucceed());
                                    }else{
                                        listener.enrollmentCompleted(new DYStatus(1, "failed to store token"));
                                    }
                                }else{
                                    DYLog.e(TAG, "failed to enroll the rsa sign token " + status.getDescription());
                                    listener.enrollmentCompleted(status);
                                }
                            } catch (JSONException e) {
                                DYLog.e(TAG, "JSONException in enroll RSA token", e);
                                listener.enrollmentCompleted(DYCoreStatus.constructFailed(e));
                            }
                        }
                    });
                } catch (Throwable t) {
                    // Catches failures while building or sending the request, so the listener
                    // still hears back when the executor task throws.
                    DYLog.e(TAG, "failed to enroll rsa sign token", t);
                    listener.enrollmentCompleted(DYCoreStatus.constructFailed(t));
                }
            }
        });
    }

    /**
     * Delegates to doSign; all validation and the server round trip happen there.
     */
    @Override
    public void sign(final byte[] data, final DYCredentials credentials, final HASH_ALGORITHM hashAlg, final DYSignListener listener){
        doSign(data,credentials,hashAlg, listener);
    }

    /**
     * Checks inputs synchronously and reports failures on the caller's thread, so only valid input
     * reaches the executor. Order matters: null credentials are reported before the ID comparison
     * that would otherwise dereference them.
     */
    private void doSign(final byte[] data, final DYCredentials credentials, final HASH_ALGORITHM hashAlg, final DYSignListener listener) {
        if(credentials == null){
            listener.completed(new DYStatus(27,"DYCredentials object cannot be null"),null);
            return;
        }
        // The credentials must carry the ID recorded for this token at creation
        // (getCredentialsID); any other set is rejected with code 27.
        if(credentials.getCredentialId() != getCredentialsID()){
            listener.completed(new DYStatus(27,"the DYCredentials received does not match the DYCredentials that were used to create this token"),null);
            return;
        }
        if(DYMobileUtils.isNullOrSizeZero(data)){
            listener.completed(new DYStatus(2, "data to sign is null or has zero size"), null);
            return;
        }
        // A null hash algorithm gets a generic failure without a description, unlike the
        // unsupported case below, which carries code 2 and the algorithm name.
        if(hashAlg == null){
            listener.completed(DYCoreStatus.constructFailed(), null);
            return;
        }
        // The enum's toString form is the name checked by HashUtils and later passed to
        // RSA.signRSARequest, so both see the same spelling.
        if(!HashUtils.isAlgorithmExits(hashAlg.toString())){
            String err = String.format("Hash algorithm - %s not supported", hashAlg);
            DYLog.e(TAG,err);
            listener.completed(new DYStatus(2,err), null);
            return;
        }
        service.submit(new Runnable() {
            public void run() {
                try {
                    // The latch keeps this executor task alive until the response callback has
                    // run, so one sign completes fully before the task ends.
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    DYLog.d(TAG, "started rsa sign");
                    // The key is rebuilt from the current fields. The same key and sign objects
                    // are captured by the callback, so the state created while building the
                    // request is the state that evaluates the response.
                    final RSAKey key = getRSAKey();
                    byte[] toSend;
                    final RSASignPKCS1WithAutoRefresh sign = new RSASignPKCS1WithAutoRefresh(key);
                    // signRSARequest turns the data, the hash name and the sign state into the
                    // bytes the server needs; they travel Base64-encoded under "request".
                    toSend = RSA.signRSARequest(data, hashAlg.toString(), sign);
                    JSONObject postData = new JSONObject();
                    postData.put("request", DYMobileUtils.BytesToBase64(toSend));
                    sendRequest("rsa/sign", postData, credentials, new DYComm.DYResponseListener() {
                        public void completed(DYStatus status, JSONObject json) {
                            try {
                                if (status.getCode() == 0) {
                                    byte[] response, res;
                                    response = DYMobileUtils.Base64ToBytes(json.getString("response"));
                                    // A null result means the response did not yield a signature;
                                    // the key is then not stored and the listener gets a failure.
                                    res = RSA.signRSAEvaluate(sign, response);
                                    if(res != null){
                                        // Signing changes the key's d, and the signature is handed
                                        // out only after setRSAKey has persisted the new d. If d
                                        // did not change or storage failed, the caller gets code
                                        // 13 and no signature.
                                        if (setRSAKey(key)) {
                                            DYLog.d(TAG, "successfully signed data with RSA token");
                                            listener.completed(DYCoreStatus.constructSucceed(), res);
                                        } else {
                                            listener.completed(new DYStatus(13, ""), null);
                                        }
                                    }else{
                                        listener.completed(DYCoreStatus.constructFailed("Failed to evaluate signature"),null);
                                    }
                                } else {
                                    listener.completed(status, null);
                                }
                            } catch (Throwable t) {
                                DYLog.e(TAG, "exception in rsa sign", t);
                                listener.completed(DYCoreStatus.constructFailed(t), null);
                            }
                            // Counted down after every branch, including the catch, so the await
                            // below returns whatever the outcome.
                            countDownLatch.countDown();
                        }
                    });
                    countDownLatch.await();
                } catch (Throwable e) {
                    // Reports an interrupted wait, or an exception before the send, as a failure.
                    DYLog.e(TAG, "failed to issue sign request",e);
                    listener.completed(DYCoreStatus.constructFailed(e), null);
                }
            }
        });
    }

    /**
     * Reconstructs {@link RSAKey} from current token data
     * @return reconstructed key
     * @throws ErrorException
     */
    private RSAKey getRSAKey() throws ErrorException {
        // Converts the stored byte arrays to BigIntegers with DYCrypto's converter and packs them
        // in the order n, e, d. A new RSAKey is made on each call, so changes to it reach the
        // token only through setRSAKey.
        RSAKey key = new RSAKey();
        DYCrypto.BigIntConverter bigIntConverter = new DYCrypto.BigIntConverter();
        BigInteger d = bigIntConverter.convert(this.d);

        key.setKey(bigIntConverter.convert(this.n), bigIntConverter.convert(this.e), d);
        return key;
    }

    /**
     * Updates the key state of current object
     * @param key key to sync
     * @throws ErrorException
     */
    private boolean setRSAKey(RSAKey key) throws ErrorException {
        // Compares byte forms rather than BigIntegers, so equality depends on the converter
        // producing the same encoding as the stored bytes. The result is the factory's store
        // outcome when d changed and false when it did not; every caller in this class reports
        // false as an error. this.d is replaced before storing, so after a storage failure the
        // in-memory d already holds the new value.
        BigInteger pd = key.getD();
        DYCrypto.BigIntConverter bigIntConverter = new DYCrypto.BigIntConverter();
        byte[] d = bigIntConverter.convert(pd);

        if(!Arrays.equals(this.d, d)) {
            this.d = d;
            return tokenFactory.storeToken(this);
        }else{
            System.err.println("Key did not changed");
        }
        return false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject getSpecificData(){
        // Fields that are still null are left out of the JSON rather than written as nulls, so a
        // partly enrolled token serializes with fewer keys. The method returns null only if a put
        // fails with JSONException.
        JSONObject json  = new JSONObject();
        try{

            if(d != null){
                json.put(D, DYMobileUtils.bytesToHex(d));
            }
            if(n != null){
                json.put(N, DYMobileUtils.bytesToHex(n));
            }
            if(e != null){
                json.put(E, DYMobileUtils.bytesToHex(e));
            }

            return json;
        } catch (JSONException ex) {
            DYLog.e(TAG, "error in getSpecificData", ex);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean initWithSpecificData(String specificData) {
        // Only keys present in the JSON overwrite fields; absent ones keep their previous values,
        // and values are hex here, not Base64 as at enrollment. Returns true for any parseable
        // JSON object, even an empty one, and false for null or malformed input; completeness is
        // left to isTokenValid.
        try {
            if(specificData != null) {
                JSONObject json = new JSONObject(specificData);
                if (json.has(D)) {
                    d = DYMobileUtils.hexToBytes(json.getString(D));
                }
                if (json.has(N)) {
                    n = DYMobileUtils.hexToBytes(json.getString(N));
                }
                if (json.has(E)) {
                    e = DYMobileUtils.hexToBytes(json.getString(E));
                }
                return true;
            }
        } catch (JSONException ex) {
            DYLog.e(TAG, "error in getSpecificData", ex);
        }
        return false;
    }

    /**
     * Second half of proxy enrollment: takes the server reply relayed by the caller and the
     * context made by createEnrollmentRequest. handleServerResponse processes the reply with the
     * saved "refresh_data" bytes and the credentials; on success the key fields are decoded and
     * stored as in enroll. The method blocks until the callback has recorded its status and
     * returns that status with a null second value.
     */
    @Override
    public DYUpdateResult updateEnrollmentRequest(JSONObject responseData, DYNonBlockingCredentials credentials, DYContext ctx) {
        DYLog.d(TAG, "updating proxy RSA enroll token");

        // Without "refresh_data" the reply cannot be processed, so a context from another request
        // is rejected before any field is touched.
        if(!ctx.getContext().containsKey("refresh_data")){
            DYLog.d(TAG, "enrollment context does contain refresh data");
            return new DYUpdateResult(DYCoreStatus.constructFailed("enrollment context does contain refresh data"),null);
        }

        // The list carries the callback's single status out of the anonymous class, which cannot
        // assign local variables; the latch makes sure it was added before get(0) reads it.
        final List<DYStatus> result = new LinkedList<>();
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        handleServerResponse(DYCoreStatus.constructSucceed(), responseData, (byte[])ctx.getContext().get("refresh_data"), credentials,new DYComm.DYResponseListener() {
            @Override
            public void completed(DYStatus status, JSONObject json) {
                try {
                    if(status.getCode() == 0){
                        d = DYMobileUtils.Base64ToBytes(json.getString("d1"));
                        n = DYMobileUtils.Base64ToBytes(json.getString("n"));
                        e = DYMobileUtils.Base64ToBytes(json.getString("e"));
                        if(store()){
                            DYLog.d(TAG, "successfully enrolled RSA token with proxy");
                            result.add(DYCoreStatus.constructSucceed());
                        }else{
                            DYLog.e(TAG, "failed to store updated token");
                            result.add(new DYStatus(1, "failed to update token after proxy RSA sign operation"));
                        }
                    }else{
                        DYLog.e(TAG, "failed to proxy enroll the rsa sign token " + status.getDescription());
                        result.add(status);
                    }

                } catch (JSONException e) {
                    DYLog.e(TAG, "JSONException in enroll RSA token", e);
                    result.add(DYCoreStatus.constructFailed(e));
                }finally {
                    // In finally, so the latch opens even if an unchecked exception escapes the
                    // catch.
                    countDownLatch.countDown();
                }
            }
        });

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            DYLog.d(TAG, "InterruptedException",e);
            result.clear();
            result.add(DYCoreStatus.constructFailed(e));
        }
        return new DYUpdateResult(result.get(0),null);
    }

    /**
     * First half of proxy enrollment: builds the message without sending it. makeEnrollmentRequest
     * returns the message JSON and a byte array; the JSON is returned under "requestData" for the
     * caller to deliver, and the bytes stay in the context as "refresh_data" for
     * updateEnrollmentRequest.
     */
    @Override
    public DYProxyRequest createEnrollmentRequest(DYNonBlockingCredentials credentials,Map<String, String> additionalArgs) {
        try {
            if(credentials == null) return new DYProxyRequest(null,null,DYCoreStatus.constructFailed());

            // When the client settings in DYMobile.serverInfos contain "pow_required", both
            // "challenge" and "complexity" must be in additionalArgs, otherwise code 31 is
            // returned and nothing is built. Without those settings the check is skipped.
            JSONObject serverInfo = DYMobile.serverInfos.get("SERVER_INFO_CLIENT_SETTINGS");
            if(serverInfo != null && serverInfo.has("pow_required")){
                if(additionalArgs == null || !additionalArgs.containsKey("challenge") || !additionalArgs.containsKey("complexity")){
                    return new DYProxyRequest(null, null, new DYStatus(31, "please provide PoW challenge and complexity"));
                }
            }

            DYLog.d(TAG, "started enrolling RSA sign token for smart proxy");
            JSONObject json = new JSONObject();

            Pair<JSONObject,byte[]> result = makeEnrollmentRequest(credentials,getTokenFactory().getDeviceID(),json, additionalArgs);
            // A null pair from makeEnrollmentRequest is reported as code 1.
            if (result == null){
                return new DYProxyRequest(null, null, new DYStatus(1, "failed to store new token"));
            }

            Map<String,Object> contextData = new HashMap<>();
            contextData.put("refresh_data", result.second);
            DYContext context = new DYContext(contextData);

            json = new JSONObject();
            json.put("requestData",result.first);
            return new DYProxyRequest(json,context, DYCoreStatus.constructSucceed());
        }catch (Throwable t){
            DYLog.d(TAG,"failed to create enrollment request", t);
            return new DYProxyRequest(null,null, DYCoreStatus.constructFailed(t));
        }
    }

    /**
     * Builds an unsigned proxy delete message with an empty "request" body. prepareRequest hands
     * back the prepared JSON and bytes through a callback that the latch waits for, and only a
     * zero status leaves a result. The bytes go into the context as "refresh_data" for
     * updateDeleteRequest, and the JSON is returned as "requestData".
     */
    @Override
    public DYProxyRequest createDeleteRequest() {
        DYLog.d(TAG, "creating proxy rsa sign token delete request");
        try {
            JSONObject postData = new JSONObject();
            postData.put("request", "");

            // no sign should be used
            DYCredentials credentials = new DYNoCredentials();
            credentials.setNoSign();

            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final List<Pair<JSONObject, byte[]>> result = new LinkedList<>();

            prepareRequest("rsa/proxydelete", postData, new DYNoCredentials(), new DYMessagePreparedListener() {
                @Override
                public void messageReady(DYStatus status, JSONObject jsonObject, byte[] data) {
                    if (status.getCode() == 0) {
                        result.add(new Pair(jsonObject, data));
                    }
                    countDownLatch.countDown();
                }
            });

            countDownLatch.await();
            // An empty list means prepareRequest reported a non-zero status; that status is not
            // passed on, only a generic failure.
            if (result.isEmpty()) {
                return new DYProxyRequest(null, null, DYCoreStatus.constructFailed("failed to create sign request"));
            }

            Pair<JSONObject, byte[]> res = result.get(0);
            if (res == null) {
                return new DYProxyRequest(null, null, new DYStatus(1,
                        "failed to store new token"));
            }
            Map<String, Object> contextData = new HashMap<>();
            contextData.put("refresh_data", res.second);
            DYContext context = new DYContext(contextData);

            JSONObject json2 = new JSONObject();
            json2.put("requestData", res.first);

            DYLog.d(TAG, "successfully created proxy delete request");
            return new DYProxyRequest(json2, context, DYCoreStatus.constructSucceed());
        } catch (Throwable t) {
            DYLog.e(TAG, "Exception in create rsa token delete request", t);
            return new DYProxyRequest(null, null, DYCoreStatus.constructFailed(t));
        }
    }

    /**
     * Processes the relayed delete reply with the saved "refresh_data" and no credentials. On
     * success it only sets "operation_status" in the context; the local token is removed later by
     * finalizeDeleteRequest, which reads that flag.
     */
    @Override
    public DYUpdateResult updateDeleteRequest(JSONObject responseData, DYContext context) {
        DYLog.d(TAG, "updating proxy RSA delete request");
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final List<DYStatus> status = new LinkedList<>();
        try {
            handleServerResponse(DYCoreStatus.constructSucceed(), responseData, (byte[])context.getContext().get("refresh_data"), null, new DYComm.DYResponseListener() {
                @Override
                public void completed(DYStatus dyStatus, JSONObject responseData) {
                    try {
                        if(dyStatus.getCode() == 0) {
                            DYLog.d(TAG, "successfully updated proxy RSA delete request");
                            status.add(DYCoreStatus.constructSucceed());
                            // The flag is written into the caller's context object, so the same
                            // context must reach finalizeDeleteRequest.
                            context.getContext().put("operation_status", true);
                        } else {
                            DYLog.d(TAG, "failed to delete token on server ");
                            status.add(dyStatus);
                        }
                    } catch (Throwable t) {
                        DYLog.e(TAG, "could not finalize smart proxy RSA sign",t);
                        status.add(DYCoreStatus.constructFailed("could not finalize smart proxy RSA sign"));
                    } finally {
                        countDownLatch.countDown();
                    }
                }
            });
            // Waits for the callback, whose status is what get(0) returns below.
            countDownLatch.await();
        } catch (Exception e) {
            DYLog.e(TAG, "InterruptedException in RSA sign updateSignRequest", e);
            status.clear();
            status.add(DYCoreStatus.constructFailed(e));
        }

        return new DYUpdateResult(status.get(0),null);
    }

    /**
     * Starts a proxy key refresh: builds an RSAKeyRefresh over a key rebuilt from the fields,
     * turns it into request bytes, and prepares an unsigned "rsa/proxyrefresh" message. Because
     * the reply is handled in a later call, the refresh object is serialized into the context as
     * "state" next to "refresh_data" for updateRefreshRequest.
     */
    @Override
    public DYProxyRequest createRefreshRequest() {
        try{
            DYLog.d(TAG, "creating proxy rsa refresh request");
            RSAKey key = getRSAKey();
            RSAKeyRefresh refresh = new RSAKeyRefresh(key);
            byte[] toSend = RSA.generateRefreshRequest(refresh);

            JSONObject postData = new JSONObject();
            postData.put("request", DYMobileUtils.BytesToBase64(toSend));

            // no sign should be used
            DYCredentials credentials = new DYNoCredentials();
            credentials.setNoSign();

            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final List<Pair<JSONObject, byte[]>> result = new LinkedList<>();

            prepareRequest("rsa/proxyrefresh", postData, new DYNoCredentials(), new DYMessagePreparedListener() {
                @Override
                public void messageReady(DYStatus status, JSONObject jsonObject, byte[] data) {
                    if (status.getCode() == 0) {
                        result.add(new Pair(jsonObject, data));
                    }
                    countDownLatch.countDown();
                }
            });

            countDownLatch.await();
            if (result.isEmpty()) {
                return new DYProxyRequest(null, null, DYCoreStatus.constructFailed("failed to create sign request"));
            }

            Pair<JSONObject, byte[]> res = result.get(0);
            if (res == null) {
                return new DYProxyRequest(null, null, new DYStatus(1,
                        "failed to store new token"));
            }
            Map<String, Object> contextData = new HashMap<>();
            // Stores the refresh values that produced this request, so the later reply is
            // evaluated against them rather than against a new refresh object.
            contextData.put("state", Converter.convert(refresh));
            contextData.put("refresh_data", res.second);
            DYContext context = new DYContext(contextData);

            JSONObject json2 = new JSONObject();
            json2.put("requestData", res.first);

            DYLog.d(TAG, "successfully created proxy rsa refresh request");
            return new DYProxyRequest(json2, context, DYCoreStatus.constructSucceed());
        }catch(Throwable t){
            DYLog.e(TAG, "Exception in create rsa token delete request", t);
            return new DYProxyRequest(null, null, DYCoreStatus.constructFailed(t));
        }
    }

    /**
     * Completes a proxy refresh. On a zero status the Base64 "response" is decoded, a new
     * RSAKeyRefresh over the current key is loaded with the saved "state", and
     * evaluateRefreshRequest updates the key; setRSAKey then persists the new d. Success sets
     * "operation_status", which finalizeRefreshRequest reads.
     */
    @Override
    public DYUpdateResult updateRefreshRequest(JSONObject responseData, DYContext context) {
        DYLog.d(TAG, "updating RSA proxy refresh request");
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final List<DYStatus> status = new LinkedList<>();
        try {
            handleServerResponse(DYCoreStatus.constructSucceed(), responseData, (byte[])context.getContext().get("refresh_data"), null, new DYComm.DYResponseListener() {
                @Override
                public void completed(DYStatus dyStatus, JSONObject responseData) {
                    try {
                        if(dyStatus.getCode() == 0) {
                            byte[] response = DYMobileUtils.Base64ToBytes(responseData.getString("response"));
                            RSAKey key  = getRSAKey();
                            RSAKeyRefresh refresh = new RSAKeyRefresh(key);
                            // Overwrites the new object's state with the bytes saved by
                            // createRefreshRequest before the response is evaluated.
                            Converter.convert(refresh, (byte[])context.getContext().get("state"));

                            RSA.evaluateRefreshRequest(refresh, response);

                            if (setRSAKey(key)) {
                                DYLog.d(TAG, "successfully updated proxy RSA refresh request");
                                status.add(DYCoreStatus.constructSucceed());
                                context.getContext().put("operation_status", true);
                            } else {
                                DYLog.e(TAG, "failed in refresh: " + dyStatus.getDescription());
                                status.add(new DYStatus(13, "Key sync error"));
                            }
                        } else {
                            DYLog.e(TAG, "failed in rsa proxy refresh refresh: " + dyStatus.getDescription());
                            status.add(dyStatus);
                        }
                    } catch (Throwable t) {
                        DYLog.e(TAG, "could not finalize smart proxy RSA sign",t);
                        status.add(DYCoreStatus.constructFailed("could not finalize smart proxy RSA sign"));
                    } finally {
                        countDownLatch.countDown();
                    }
                }
            });
            countDownLatch.await();
        } catch (Exception e) {
            DYLog.e(TAG, "InterruptedException in RSA sign updateSignRequest", e);
            status.clear();
            status.add(DYCoreStatus.constructFailed(e));
        }

        return new DYUpdateResult(status.get(0),null);
    }

    /**
     * Builds a proxy sign message with the same input checks as doSign, but returns statuses
     * instead of calling a listener and reports an unsupported hash through constructFailed
     * instead of code 2. RSASignPKCS1ProxyWithAutoRefresh holds the state produced while building
     * the request, and that state is serialized into the context as "state" for updateSignRequest.
     */
    @Override
    public DYProxyRequest createSignRequest(byte[] data, DYNonBlockingCredentials credentials,HASH_ALGORITHM hashAlgorithm) {
        DYLog.d(TAG, "creating proxy RSA sign request");

        if(credentials == null){
            return new DYProxyRequest(null, null, new DYStatus(27,"DYCredentials object cannot be null"));
        }
        if(credentials.getCredentialId() != getCredentialsID()){
            return new DYProxyRequest(null, null, new DYStatus(27,"the DYCredentials received does not match the DYCredentials that were used to create this token"));
        }
        if(DYMobileUtils.isNullOrSizeZero(data)){
            return new DYProxyRequest(null, null, new DYStatus(2, "data to sign is null or has zero size"));
        }
        if(hashAlgorithm == null){
            DYLog.e(TAG, "hash alg cannot be null");
            return new DYProxyRequest(null, null, DYCoreStatus.constructFailed());
        }
        if(!HashUtils.isAlgorithmExits(hashAlgorithm.toString())){
            String err = String.format("Hash algorithm - %s not supported", hashAlgorithm);
            DYLog.e(TAG,err);
            return new DYProxyRequest(null, null, DYCoreStatus.constructFailed(err));
        }

        try {
            RSAKey key = getRSAKey();

            RSASignPKCS1ProxyWithAutoRefresh sign = new RSASignPKCS1ProxyWithAutoRefresh(key);
            byte[] toSend = RSA.signRSARProxyRequest(data,hashAlgorithm.toString(),sign);

            JSONObject postData = new JSONObject();
            postData.put("request", DYMobileUtils.BytesToBase64(toSend));

            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final List<Pair<JSONObject, byte[]>> result = new LinkedList<>();

            // Unlike the delete and refresh messages, this one is prepared with the caller's
            // credentials.
            prepareRequest("rsa/proxysign", postData,credentials, new DYMessagePreparedListener() {
                @Override
                public void messageReady(DYStatus status, JSONObject jsonObject, byte[] data) {
                    if (status.getCode() == 0) {
                        result.add(new Pair(jsonObject, data));
                    }
                    countDownLatch.countDown();
                }
            });

            countDownLatch.await();
            if (result.isEmpty()) {
                return new DYProxyRequest(null, null, DYCoreStatus.constructFailed("failed to create sign request"));
            }

            Pair<JSONObject, byte[]> res = result.get(0);
            if (res == null) {
                return new DYProxyRequest(null, null, new DYStatus(1,
                        "failed to store new token"));
            }

            Map<String, Object> contextData = new HashMap<>();
            contextData.put("state", Converter.convert(sign));
            contextData.put("refresh_data", res.second);
            DYContext context = new DYContext(contextData);

            // The returned JSON has two parts: "requestPayload" with the hash algorithm name under
            // PROXY_HASH_ALG, and "requestData" with the prepared message.
            JSONObject json2 = new JSONObject();
            JSONObject payload = new JSONObject();
            payload.put(PROXY_HASH_ALG, hashAlgorithm.toString());
            json2.put("requestPayload", payload);
            json2.put("requestData", res.first);

            DYLog.d(TAG, "successfully created proxy rsa sign request");
            return new DYProxyRequest(json2, context, DYCoreStatus.constructSucceed());
        } catch (Throwable t) {
            DYLog.e(TAG, "failed to generate proxy sign data", t);
            return new DYProxyRequest(null, null, DYCoreStatus.constructFailed(t));
        }
    }

    /**
     * Completes a proxy sign from the relayed reply. Both "state" and "refresh_data" must be in
     * the context, otherwise code 1 is returned without touching the key. On success the state is
     * restored into a new RSASignPKCS1ProxyWithAutoRefresh over the current key, the response is
     * evaluated and the changed d is persisted; the returned DYUpdateResult carries only the
     * status, with null as its second value.
     */
    @Override
    public DYUpdateResult updateSignRequest(JSONObject responseData,DYNonBlockingCredentials credentials, final DYContext context) {
        DYLog.d(TAG, "updating proxy RSA sign request");

        if(!context.getContext().containsKey("state") || !context.getContext().containsKey("refresh_data")){
            DYLog.e(TAG, "DYContext is missing needed data. make sure the correct instance on DYContext is provided");
            return new DYUpdateResult(new DYStatus(1, "DYContext is missing needed data. make sure the correct instance on DYContext is provided"),null);
        }

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final List<DYStatus> status = new LinkedList<>();
        try {
            handleServerResponse(DYCoreStatus.constructSucceed(), responseData, (byte[])context.getContext().get("refresh_data"), credentials, new DYComm.DYResponseListener() {
                @Override
                public void completed(DYStatus dyStatus, JSONObject responseData) {
                    try {
                        if(dyStatus.getCode() == 0) {
                            byte[] response = DYMobileUtils.Base64ToBytes(responseData.getString("response"));
                            RSAKey key  = getRSAKey();
                            RSASignPKCS1ProxyWithAutoRefresh sign = new RSASignPKCS1ProxyWithAutoRefresh(key);
                            Converter.convert(sign, (byte[])context.getContext().get("state"));

                            RSA.signRSAProxyEvaluate(sign, response);

                            if (setRSAKey(key)) {
                                DYLog.d(TAG, "successfully updated proxy RSA sign request");
                                status.add(DYCoreStatus.constructSucceed());
                                // Set only after setRSAKey succeeded, so finalizeSignRequest
                                // returns true only when the new key was stored.
                                context.getContext().put("operation_status", true);
                            } else {
                                DYLog.e(TAG, "failed to update token after proxy RSA sign operation");
                                status.add(new DYStatus(1,"failed to update token after proxy RSA sign operation"));
                            }
                        } else {
                            status.add(dyStatus);
                        }
                    } catch (Throwable t) {
                        DYLog.e(TAG, "could not finalize smart proxy RSA sign",t);
                        status.add(DYCoreStatus.constructFailed("could not finalize smart proxy RSA sign"));
                    } finally {
                        countDownLatch.countDown();
                    }
                }
            });
            countDownLatch.await();
        } catch (Exception e) {
            DYLog.e(TAG, "InterruptedException in RSA sign updateSignRequest", e);
            status.clear();
            status.add(DYCoreStatus.constructFailed(e));
        }

        return new DYUpdateResult(status.get(0),null);
    }

    /**
     * Direct-mode refresh on the executor: builds an RSAKeyRefresh from the current key, sends its
     * request unsigned to "rsa/refresh", and on a zero status evaluates the Base64 "response" into
     * the key. The refreshed d counts only once setRSAKey has stored it; otherwise the listener
     * gets code 13 "Key sync error".
     */
    @Override
    public void refresh(final DYToken.DYRefreshListener listener) {
        service.submit(new Runnable() {
            public void run() {
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                try {
                    DYLog.d(TAG, "started rsa sign token refresh");
                    // key and refresh are final so the callback works on the same objects;
                    // evaluateRefreshRequest changes key, which setRSAKey then reads.
                    final RSAKey key = getRSAKey();
                    final RSAKeyRefresh refresh = new RSAKeyRefresh(key);
                    byte[] toSend = RSA.generateRefreshRequest(refresh);
                    JSONObject json = new JSONObject();
                    json.put("request", DYMobileUtils.BytesToBase64(toSend));

                    // no sign should be used
                    DYCredentials noCred = new DYNoCredentials();
                    noCred.setNoSign();

                    sendRequest("rsa/refresh", json, noCred, new DYComm.DYResponseListener() {
                        public void completed(DYStatus status, JSONObject json) {
                            try {
                                if (status.getCode() == 0) {
                                    byte[] response;
                                    response = DYMobileUtils.Base64ToBytes(json.getString("response"));
                                    RSA.evaluateRefreshRequest(refresh, response);
                                    if (setRSAKey(key)) {
                                        DYLog.d(TAG, "successfully refreshed the RSA token");
                                        listener.completed(DYCoreStatus.constructSucceed());
                                    } else {
                                        DYLog.e(TAG, "failed in refresh: " + status.getDescription());
                                        listener.completed(new DYStatus(13, "Key sync error"));
                                    }
                                } else {
                                    DYLog.e(TAG, "failed in refresh: " + status.getDescription());
                                    listener.completed(status);
                                }
                            } catch (Throwable t) {
                                DYLog.e(TAG, "failed in sign", t);
                                listener.completed(DYCoreStatus.constructFailed(t));
                            }
                            // Outside the try, so the latch is released after any branch and the
                            // executor task can end.
                            countDownLatch.countDown();
                        }
                    });
                    countDownLatch.await();
                } catch (Throwable e) {
                    DYLog.e(TAG, "failed toe refresh rsa sign token", e);
                    listener.completed(DYCoreStatus.constructFailed(e));
                }
            }
        });
    }

    /**
     * Builds a java.security public key from n and e only, through the platform's "RSA"
     * KeyFactory; d is not used. Returns null if conversion or key creation fails with one of the
     * caught exceptions.
     */
    @Override
    public PublicKey getPublicKey() {
        try{
            BigInteger n, e;
            DYCrypto.BigIntConverter bigIntConverter = new DYCrypto.BigIntConverter();
            n = bigIntConverter.convert(this.n);
            e = bigIntConverter.convert(this.e);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKeySpec rsaKeySpec = new RSAPublicKeySpec(n, e);    //n,e
            return keyFactory.generatePublic(rsaKeySpec);
        } catch (NoSuchAlgorithmException | ErrorException | InvalidKeySpecException e) {
            DYLog.e(TAG,"failed to get public key", e);
        }
        return  null;
    }

    /**
     * Enrollment counts as finalized once all three fields are set, which updateEnrollmentRequest
     * does on success; the context is not read.
     */
    @Override
    public  boolean finalizeEnrollmentRequest(DYContext dyContext){
        return (this.d != null && this.n != null && this.e != null);
    }

    @Override
    public IDYSignToken.SignTokenType getSignTokenType(){
        return IDYSignToken.SignTokenType.RSA;
    }

    /**
     * Deletes the local token only when updateDeleteRequest stored "operation_status" as true in
     * this context, and returns deleteTokenLocal's outcome. Any other context yields false and
     * leaves the token in place.
     */
    @Override
    public boolean finalizeDeleteRequest(DYContext context) {
        if(context.getContext().containsKey("operation_status")){
            if((boolean)context.getContext().get("operation_status")){
                return getTokenFactory().deleteTokenLocal(this.getUID());
            }
        }
        return false;
    }

    /**
     * Returns true only when the context carries "operation_status" set to true by
     * updateRefreshRequest.
     */
    @Override
    public boolean finalizeRefreshRequest(DYContext context) {
        if(context.getContext().containsKey("operation_status")){
            if((boolean)context.getContext().get("operation_status")){
                return (boolean)context.getContext().get("operation_status");
            }
        }
        return false;
    }

    /**
     * Returns the flag as stored; since updateSignRequest writes only true, a present flag means
     * the new key state was persisted.
     */
    @Override
    public boolean finalizeSignRequest(DYContext context) {
        if(context.getContext().containsKey("operation_status")){
                return (boolean)context.getContext().get("operation_status");
        }
        return false;
    }

    @Override
    public boolean isTokenValid(){
        // Requires all three key parts as well as the base class checks.
        return  (n != null && d != null && e != null && isBaseTokenValid());
    }

    /**
     * Direct-mode delete: sends an unsigned "rsa/delete" with an empty request on the executor and
     * reports the server's outcome to the listener. A server error is reported as a generic
     * failure message rather than the status received.
     */
    @Override
    public void delete(final DYTokenFactory.DYTokenDeleteListener listener) {
        service.submit(new Runnable() {
            public void run() {
                try{
                    DYLog.d(TAG, "started rsa sign token delete");
                    JSONObject postData = new JSONObject();
                    postData.put("request", "");

                    // no sign should be used
                    DYCredentials credentials = new DYNoCredentials();
                    credentials.setNoSign();

                    sendRequest("rsa/delete", postData, credentials, new DYComm.DYResponseListener() {
                        @Override
                        public void completed(DYStatus status, JSONObject json) {
                            if(status.getCode() == 0){
                                DYLog.d(TAG, "successfully deleted the rsa sign token on the server");
                                listener.tokenDeletionCompleted(DYCoreStatus.constructSucceed());
                            }else{
                                DYLog.e(TAG, "failed to delete token on the server");
                                listener.tokenDeletionCompleted(DYCoreStatus.constructFailed("failed to delete token on the server"));
                            }

                        }
                    });
                } catch (Throwable t) {
                    DYLog.e(TAG, "failed to delete tsa token", t);
                    listener.tokenDeletionCompleted(DYCoreStatus.constructFailed(t));
                }
            }
        });
    }
}
