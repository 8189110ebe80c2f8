/*
 * Extends the HMAC-SHA1 one-time-password exchange so that each exchange also refreshes the shared
 * key. request() attaches a fresh 32-byte nonce, and response() checks it, answers with its own
 * 32-byte nonce and refreshes the key. evaluate() checks the reply, then refreshes as well. Both
 * sides pass the requester's nonce first and the responder's second, so key.refresh receives the
 * same pair on each side.
 */
package com.evderex.mobile.crypto.hmacsha1;

import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;

import java.security.SecureRandom;

public class HMACSHA1OTPWithAutoRefresh extends HMACSHA1OTP
{
	public static class Request extends HMACSHA1OTP.Request
	{
		byte[] nonce;

		public Request() {}

		public void convert(Converter converter) throws ErrorException
		{
			int state=converter.beginStruct();
			converter.convertVersion((byte)0);
			counter=converter.convert(counter);
			innerState=converter.convert(innerState);
			outerState=converter.convert(outerState);
			nonce=converter.convert(nonce);
			converter.endStruct(state);
		}

		public Request(HMACSHA1OTP.Request request,byte[] nonce)
		{
			super(request.counter,request.innerState,request.outerState);
			this.nonce=nonce;
		}
	}

	public static class Response extends HMACSHA1OTP.Response
	{
		byte[] nonce;

		public Response() {}

		public void convert(Converter converter) throws ErrorException
		{
			int state=converter.beginStruct();
			converter.convertVersion((byte)0);
			innerState=converter.convert(innerState);
			outerState=converter.convert(outerState);
			nonce=converter.convert(nonce);
			converter.endStruct(state);
		}

		public Response(HMACSHA1OTP.Response response,byte[] nonce)
		{
			super(response.innerState,response.outerState);
			this.nonce=nonce;
		}
	}

	/**
	 * The requester's nonce, set by request(); evaluate reads it, so request() must run first on
	 * the same object.
	 */
	byte[] nonce;
	private SecureRandom random;

	public HMACSHA1OTPWithAutoRefresh(HMACSHA1Key key)
	{
		super(key);
		random=new SecureRandom();
	}

	public int evaluate(Response response) throws ErrorException
	{
		if (response.nonce.length<32) throw new ErrorException(-5);
		// The result is computed before the refresh, so it uses the key that was in force when the
		// request was built.
		int result=super.evaluate(response);
		key.refresh(nonce,response.nonce);
		return result;
	}

	public Response response(Request request) throws ErrorException
	{
		if (request.nonce.length<32) throw new ErrorException(-5);
		HMACSHA1OTP.Response response=super.response(request);
		byte[] nonce=new byte[32];
		random.nextBytes(nonce);
		Response resp=new Response(response,nonce);
		// The refresh runs after super.response has used the old key, the same order as in
		// evaluate.
		key.refresh(request.nonce,nonce);
		return resp;
	}

	public Request request() throws ErrorException
	{
		HMACSHA1OTP.Request request=super.request();
		nonce=new byte[32];
		random.nextBytes(nonce);
		return new Request(request,nonce);
	}
}
