/*
 * Sends JSON POST requests to a REST server with OkHttp and reports each outcome asynchronously
 * through a DYResponseListener. The constructor stores the base URL and configuration map and
 * builds a client whose connect, write and read timeouts are each one minute; setTimeout replaces
 * that client. sendRequest turns the configuration map into either HTTP headers or URL query
 * parameters, builds the URL, adds authorization headers from extraData and enqueues the call. The
 * listener receives a success status with the parsed JSON object, or an error status with null
 * when the network fails, the HTTP reply is not successful or the body does not parse.
 */
package com.evderex.mobile.communication;

import com.evderex.mobile.DYCoreStatus;
import com.evderex.mobile.DYMobileUtils;
import com.evderex.mobile.DYStatus;
import com.evderex.mobile.utils.DYLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//basic implementation for communication based on OkHttp
@Instrumented
public class DYRestComm extends DYComm {
    //operation return values
    public static final int DY_COMM_STATUS_ERROR = -1;
    public static final int DY_COMM_STATUS_SECURITY_ERROR = -2;
    public static final int DY_COMM_STATUS_INVALID_CREDENTIALS_ERROR = -3;
    public static final int DY_COMM_STATUS_TOKEN_LOCKED_ERROR = -4;
    public static final int DY_COMM_STATUS_MISSING_DATA_ERROR = -5;


    public static final int DY_COMM_STATUS_OK = 0;
    public static final int DY_COMM_STATUS_TOKEN_DISABLED_ERROR = -6;
    public static final int DY_COMM_STATUS_SERVER_KEY_MISMATCH = -7;
    public static final int DY_COMM_STATUS_POW_MISSING = -8;
    public static final int DY_COMM_STATUS_POW_DISABLED = -9;
    public static final int DY_COMM_STATUS_REFRESH_REQUIRED = -10;
    /**
     * Key inside configParams whose value selects PLAIN or BASIC_AUTHENTICATION header handling;
     * the key itself is never sent to the server.
     */
    public static final String USE_HEADERS = "USE_HEADERS";
    public static final String PLAIN = "PLAIN";
    public static final String BASIC_AUTHENTICATION = "BASIC_AUTHENTICATION";


    /**
     * May be null, in which case requests carry neither configuration headers nor query
     * parameters.
     */
    private Map<String, String> configParams;
    
    //communication variables
    final public static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    
    /**
     * setTimeout swaps in a new client, so a new timeout applies only to requests sent after the
     * swap.
     */
    private OkHttpClient httpClient;
    private String baseUrl; //base URL of the server

    private final TimeUnit timeoutUnit = TimeUnit.MINUTES;

    /**
     * Constructor
     * @param baseUrl: URL of the server
     * @param configParams RestOp configuration params that are used when calling the server's rest api: using URL query params or HTTP header params (depending on your server setup)
     */
    public DYRestComm(String baseUrl, Map<String, String> configParams) {
        this.configParams = configParams;
        this.baseUrl = baseUrl;

        httpClient = new OkHttpClient.Builder()
                .connectTimeout(1, timeoutUnit)
                .writeTimeout(1, timeoutUnit)
                .readTimeout(1, timeoutUnit)
                .build();
    }

    /**
     * Set the timeout for opening a connection to the server and the timeouts for writing and reading data on the established connection
     * @param time
     * @param timeUnit
     */
    public void setTimeout(long time, TimeUnit timeUnit) {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(time, timeUnit)
                .writeTimeout(time, timeUnit)
                .readTimeout(time, timeUnit)
                .build();
    }

    @Override
    public void loadServerInfo(String operation, DYResponseListener l){
        // Posts an empty JSON object as operation "info" under the given group, so a group "v1"
        // gives baseUrl + "/api/v1/info".
        sendRequest("info", operation, new JSONObject(), null, l);
    }

    /**
     * Send a request to the server(asynchronously) and when the request completes, the DYResponseListener will be called.
     * @param operation: operation name
     * @param endpoint: operation group (may be null)
     * @param payload: json params
     * @param extraData: extra authorization data for the http headers
     * @param l: listener
     */
    @Override
    public void sendRequest(String operation, String endpoint, final JSONObject payload, final Map<String, String> extraData, final DYResponseListener l) {
        Headers headers = null;

        //build URL
        String urlParams = "";

        // When USE_HEADERS is present the map becomes headers and no query string is added;
        // otherwise the whole map becomes the query string.
        if (configParams != null) {
            if (configParams.containsKey(USE_HEADERS)) {
                if (configParams.get(USE_HEADERS).equals(PLAIN)) {
                    Headers.Builder headersBuilder = new Headers.Builder();
                    // Every entry except USE_HEADERS becomes a header with the same name and
                    // value.
                    for (String key : configParams.keySet()) {
                        if (key.equals(USE_HEADERS)) //internal. should not be sent to server
                            continue;
                        headersBuilder.add(key, configParams.get(key));
                    }
                    headers = headersBuilder.build();
                } else if (configParams.get(USE_HEADERS).equals(BASIC_AUTHENTICATION)) {
                    // If either credential is missing, only a warning is logged and the request
                    // goes out without configuration headers.
                    if (configParams.containsKey("client_id") == false || configParams.containsKey("client_secret") == false)
                        DYLog.w("DYRestComm", "when using " + USE_HEADERS + " with " + BASIC_AUTHENTICATION + ", url params must contain keys with names 'client_id' and 'client_secret'");
                    else {
                        // For example, client_id "a" and client_secret "b" give "a:b", which is
                        // Base64-encoded after "Basic ", using the platform default charset from
                        // getBytes().
                        String credentials = configParams.get("client_id") + ":" + configParams.get("client_secret");
                        credentials = "Basic " + DYMobileUtils.BytesToBase64(credentials.getBytes());

                        Headers.Builder headersBuilder = new Headers.Builder();
                        headersBuilder.add("Authorization", credentials);
                        headers = headersBuilder.build();
                    }
                } else {
                    DYLog.w("DYRestComm", "when using " + USE_HEADERS + ", possible values can only be:" + PLAIN + " or " + BASIC_AUTHENTICATION);
                }
            } else {
                try {
                    // A parse failure leaves urlParams empty, and the request is still sent.
                    urlParams = DYMobileUtils.parseUrlParams(configParams);
                } catch (Exception ex) {
                    DYLog.w("DYRestComm", "failed to parse URL params", ex);
                }
            }
        }

        // With endpoint null and operation "rsa/sign" this gives baseUrl + "/api/rsa/sign" +
        // urlParams; with endpoint "x" it gives baseUrl + "/api/x/rsa/sign" + urlParams.
        String requestUrl = baseUrl + "/api/" + (endpoint != null ? (endpoint + "/") : "") + operation + urlParams;

        //build connection
        RequestBody requestBody = RequestBody.create(JSON, (payload instanceof JSONObject) ? JSONObjectInstrumentation.toString(payload) : payload.toString());
        Request.Builder builder =
                new Request.Builder()
                        .url(requestUrl)
                        .post(requestBody);

        // builder.headers replaces every header on the builder, so it must run before the
        // addHeader calls below or their Authorization and scope headers would be discarded.
        if(headers != null)
            builder.headers(headers);

        // Add authorization headers from extra data if given
        if (extraData != null) {
            // activation_code wins when both keys are present; addHeader appends, so a
            // BASIC_AUTHENTICATION header from the configuration stays alongside this
            // Authorization header.
            if (extraData.containsKey("activation_code")) {
                String activationCode = extraData.get("activation_code");
                builder.addHeader("Authorization", "Bearer " + activationCode);
                builder.addHeader("scope", operation);
            } else if (extraData.containsKey("Authorization")) {
                String authorization = extraData.get("Authorization");
                // Only the "Basic " prefix is added here, so the caller supplies the already
                // encoded credential part.
                builder.addHeader("Authorization", "Basic " + authorization);
            }
        }

        final Request request = OkHttp3Instrumentation.build(builder);

        final String postLogStr = "received response on operation from server: " + operation;

        DYLog.d("DYRestComm", "sending " + operation + " to server");
        // enqueue returns at once; the callbacks below run later on an OkHttp worker thread, not
        // on the caller's thread.
        OkHttp3Instrumentation.newCall(httpClient, request).enqueue(new Callback() {
            
            @Override
            public void onFailure(Call call, IOException e) {
                String errMsg = operation + " failed to reach the server " + e.getMessage();
                DYLog.e("DYRestComm", errMsg, e);
                // Connection failures and timeouts reach the listener with status code 4 and a
                // null response.
                l.completed(new DYStatus(4, errMsg), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                DYLog.d("DYRestComm", postLogStr);
                // A non-2xx HTTP reply gives status code 1 and a null response without reading the
                // body.
                if (response.isSuccessful() == false) {
                    //the request failed server side
                    DYLog.e("DYRestComm", "request failed on server: " + response.message() + " code: " + response.code());
                    l.completed(new DYStatus(1, postLogStr), null);
                    return;
                }
                // The body can be read only once, so it is kept in a string before parsing.
                String responseBody = response.body().string();

                try {
                    // The reply must be a single JSON object; an array, plain text or an empty
                    // body throws JSONException and yields status code 17 with the parser's
                    // message.
                    JSONObject jReply = new JSONObject(responseBody);
                    l.completed(DYCoreStatus.constructSucceed(), jReply);
                } catch (JSONException e) {
                    DYLog.e("DYRestComm", "JSONException in reading a response from the server", e);
                    l.completed(new DYStatus(17, e.getMessage()), null);
                }
            }
        });
    }
}
