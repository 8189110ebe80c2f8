package com.evderex.mobile.communication;

import com.evderex.mobile.DYStatus;

import java.util.Map;

import org.json.JSONObject;

/**
 * Transport used by the client to talk to the server; every reply is delivered asynchronously
 * through a DYResponseListener.
 */
public abstract class DYComm {

	/**
	 * Keys read from the server's JSON replies.
	 */
	public final static String CODE = "code";
	public final static String OK = "success";
	public final static String STATUS = "name";
	public final static String MESSAGE = "message";
	public final static String VALUES = "values";

	
	/**
	 * completed is called exactly once per request; on failure the response is null and the status
	 * carries the reason.
	 */
	public interface DYResponseListener {
		/**
		 * Response received from the server or NULL in case the server reply failed (due to internet connectivity or any other reason).
		 */
		public void completed(DYStatus status, JSONObject response);
	}

	//DYResponseListener will retrieve the response received from server or NULL in case the server reply failed (due to internet connectivity or any other reason).
	public abstract void loadServerInfo(String server, DYResponseListener l);

	//sending request asynchronically to server and when completes, the DYResponseListener will be called.
	/**
	 * Send a request to the server
	 * @param server: operation name
	 * @param version: operation group
	 * @param payload:  json params
	 * @param extraData: extra authorization data for the http headers
	 * @param l: listener
	 */
	public abstract void sendRequest(String server, String version, final JSONObject payload, final Map<String, String> extraData, DYResponseListener l);
}
