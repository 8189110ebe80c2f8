/*
 * Holds the identity and configuration shared by every token: uid, user name, label, type name,
 * parameter map and credentials id. Subclasses supply the type-specific parts through
 * getSpecificData and initWithSpecificData, which getData and initWithData wrap. The PQC flag is
 * read once from the parameters when the token is built. store hands the token to its current
 * factory to persist. Each instance owns a single-thread executor, so the background tasks it
 * submits run one at a time in submission order.
 */
package com.evderex.mobile.tokens;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public abstract class DYBaseToken implements DYToken {

    protected String template;
    /**
     * Starts as an empty string, so getTokenEntropy returns a non-null value until setTokenEntropy
     * replaces it.
     */
    protected String entropy = "";
    protected String uid;
    protected final String userName;
    protected final String label;
    protected final String tokenName;
    protected final Map<String, String> parameters;
    /**
     * Set only in the constructor and read only through getCredentialsID.
     */
    private final int credentialsId;
    protected DYTokenFactory tokenFactory;
    protected boolean isQqc;

    //Single-thread executor created for background operations performed by each instance
    protected ExecutorService service;

    public DYBaseToken(final String uid, final String userName, final String label, final String tokenName,
                       final Map<String, String> parameters, int credentialsId, DYTokenFactory tokenFactory) {
        this.uid = uid;
        this.userName = userName;
        this.label = label;
        this.tokenName = tokenName;
        this.parameters = parameters;
        this.credentialsId = credentialsId;
        this.tokenFactory = tokenFactory;
        // The flag becomes true only when the key is present and its value is exactly "TRUE",
        // which is case-sensitive; a null map or a missing key leaves the default false.
        if (parameters != null && parameters.containsKey("is_pqc")) {
            isQqc = parameters.get("is_pqc").equals("TRUE");
        }
        this.service = Executors.newSingleThreadExecutor();
    }

    public int getCredentialsID() {
        return credentialsId;
    }

    public String getData() throws JSONException {
        JSONObject data = getSpecificData();
        // Any non-null result from the subclass is serialized through the instrumentation helper
        // rather than JSONObject.toString directly.
        return data instanceof JSONObject ? JSONObjectInstrumentation.toString(data) : data.toString();
    }

    public String getLabel() {
        return label;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public abstract JSONObject getSpecificData();

    public String getTemplate() {
        return template;
    }

    public String getTokenEntropy() {
        return entropy;
    }

    public DYTokenFactory getTokenFactory() {
        return tokenFactory;
    }

    public String getTokenType() {
        return tokenName;
    }

    public String getUID() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public boolean initWithData(String data) {
        // A null input returns false without reaching the subclass, so initWithSpecificData only
        // ever receives non-null data from this path.
        return data != null && initWithSpecificData(data);
    }

    public abstract boolean initWithSpecificData(String data);

    @Override
    public boolean isPqc() {
        return isQqc;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTokenEntropy(String tokenEntropy) {
        this.entropy = tokenEntropy;
    }

    public void setTokenFactory(DYTokenFactory tokenFactory) {
        this.tokenFactory = tokenFactory;
    }

    public boolean store() {
        // Persists through whichever factory was last given by the constructor or setTokenFactory,
        // and returns that factory's result.
        return getTokenFactory().storeToken(this);
    }
}
