package com.evderex.mobile.tokens;

import com.evderex.mobile.DYStatus;

import org.json.JSONObject;

/**
 * A POJO which is a wrapper to be passed to the server Proxy for token operations
 * (enroll, refresh, delete) or for Authenticator sign operations. The contents of this object are
 * only relevant to the server (mobile backend) Proxy and to this library other than those constants
 * defined by this class
 */
public class DYProxyRequest {

    /**
     * A key for the JSON object serverRequest, which is the payload to be sent to the server in
     * order to do perform actual operations.
     */
    public static final String REQUEST_PAYLOAD = "requestPayload";

    /**
     * A key for the JSON object serverRequest, which is the data to be returned to the mobile app
     * in order to perform the actual operation of the flow. The contents of this data is relevant
     * to this mobile SDK alone.
     */
    public static final String REQUEST_DATA = "requestData";

    /**
     * A key for the JSON object serverRequest, which is the data to be returned to the mobile app
     * from the server in order to continue the flow of calling the server back with other server data.
     */
    public static final String PROXY_PAYLOAD = "proxyPayload";

    private final JSONObject serverRequest;
    private final DYContext context;
    private final DYStatus status;

    /**
     * The status may be null.
     */
    public DYProxyRequest(final JSONObject serverRequest, final DYContext context, DYStatus status) {
        this.serverRequest = serverRequest;
        this.context = context;
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass is never equal to a DYProxyRequest.
        if (o == null || DYProxyRequest.class != o.getClass()) return false;

        DYProxyRequest that = (DYProxyRequest) o;

        // Each field is compared with its own equals, and a null field equals only null. DYContext
        // does not override equals, so two requests match on context only when they share the same
        // DYContext instance.
        if (serverRequest != null ? !serverRequest.equals(that.serverRequest) : that.serverRequest != null)
            return false;
        if (context != null ? !context.equals(that.context) : that.context != null) return false;
        return status != null ? status.equals(that.status) : that.status == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, with a null field contributing 0. For fields hashing to a, b and
        // c the result is (a*31 + b)*31 + c, with int overflow wrapping.
        int result = serverRequest != null ? serverRequest.hashCode() : 0;
        result = 31 * result + (context != null ? context.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        return result;
    }

    /**
     * Holds information about the current step in the flow, to be passed to the server.
     * @return A context (state) object which is used to send back the server the current state of the
     * Token or Authenticator on the mobile.
     */
    public DYContext getContext() {
        return context;
    }

    /**
     *
     * @return A JSONObject which contains the parameters (payload) to be sent to the server in the
     * operation (enroll, refresh, delete or sign). The contents of this object is relevant only to the
     * server side Proxy.
     */
    public JSONObject getServerRequest() {
        return serverRequest;
    }

    /**
     * @return The status for the requests to the Mobile backend, possibly null.
     */
    public DYStatus getStatus() { return status; }

    @Override
    public String toString() {
        // The output includes the full server request payload and the context map.
        return "DYProxyRequest{" +
                "serverRequest=" + serverRequest +
                ", context=" + context +
                ", status=" + status +
                '}';
    }
}
