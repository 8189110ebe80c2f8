/*
 * Runs a two-party refresh of an RSAKey held on each side. The requester draws a 32-byte secret
 * and a random flag and sends them. The responder refreshes its key with the flag inverted, the
 * same secret and a fresh 32-byte blind secret, which it returns. The requester then refreshes
 * with its saved flag and secret plus that blind secret. Calls must go request, then the peer's
 * response, then evaluate.
 */
package com.evderex.mobile.crypto.rsa;

import com.evderex.mobile.crypto.Convertable;
import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;

import java.security.SecureRandom;

public class RSAKeyRefresh implements Convertable
{
	private RSAKey key;
	private SecureRandom random;
	/**
	 * randomFlag and randomSecret are set by request, read by evaluate, and persisted by convert
	 * so evaluate can run on a restored object.
	 */
	private boolean randomFlag;
	private byte[] randomSecret;

	public RSAKeyRefresh(RSAKey key)
	{
		random = new SecureRandom();
		this.key = key;
	}

	@Override 
	public void convert(Converter converter) throws ErrorException
	{
		int version = converter.beginStruct();
		converter.convertVersion((byte)0);
		randomFlag = converter.convert(randomFlag);
		randomSecret = converter.convert(randomSecret);
		converter.endStruct(version);
	}

	public Request request() throws ErrorException
	{
		randomSecret = new byte[32];
		random.nextBytes(randomSecret);
		randomFlag = random.nextBoolean();
		return new Request(randomFlag, randomSecret);
	}

	public Response response(Request request) throws ErrorException
	{
		byte[] blindSecret = new byte[32];
		random.nextBytes(blindSecret);
		// Inverting the flag means the two refresh calls of one exchange always get opposite flags
		// with the same two secrets.
		key.refresh(!request.flag, request.secret, blindSecret);
		return new Response(blindSecret);
	}

	public void evaluate(Response response) throws ErrorException
	{
		// Relies on the flag and secret kept from request, so request or a convert that restores
		// them must come first.
		key.refresh(randomFlag, randomSecret, response.value);
	}

	public static class Request implements Convertable
	{
		boolean flag;
		byte[] secret;

		public Request(boolean flag, byte[] secret)
		{
			this.flag = flag;
			this.secret = secret;
		}

		@Override 
		public void convert(Converter converter) throws ErrorException
		{
			int version = converter.beginStruct();
			converter.convertVersion((byte)0);
			flag = converter.convert(flag);
			secret = converter.convert(secret);
			converter.endStruct(version);
		}
	}

	public static class Response implements Convertable
	{
		byte[] value;

		public Response()
		{
		}

		public Response(byte[] value)
		{
			this.value = value;
		}

		@Override 
		public void convert(Converter converter) throws ErrorException
		{
			int version = converter.beginStruct();
			converter.convertVersion((byte)0);
			value = converter.convert(value);
			converter.endStruct(version);
		}
	}
}
