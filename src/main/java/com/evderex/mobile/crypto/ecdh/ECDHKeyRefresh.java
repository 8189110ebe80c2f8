/*
 * Exchanges two fresh 32-byte random nonces so that both holders of an ECDHKey refresh it in step.
 * The initiator calls request and keeps its nonce; the responder answers with response and
 * refreshes at once; the initiator finishes with evaluate. key.refresh always receives the
 * initiator's nonce first and the responder's second, with the flag true on the responder side.
 * convert persists the pending nonce, so evaluate can run after this object is saved and restored.
 */
package com.evderex.mobile.crypto.ecdh;

import com.evderex.mobile.crypto.Convertable;
import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;

import java.security.SecureRandom;

public class ECDHKeyRefresh implements Convertable
{
	protected ECDHKey key;

	private SecureRandom random;
	
	/**
	 * Set by request or restored by convert, and passed to key.refresh by evaluate, so it must be
	 * set before evaluate runs.
	 */
	private byte[] refreshNonce;

	public ECDHKeyRefresh(ECDHKey key)
	{
		this.random = new SecureRandom();

		this.key = key;
	}
	
	// --------------------------------------------------------------------------------
	
	public static class Request implements Convertable
	{
		private byte[] data;

		public static byte[] getData(Request me)
		{
			return me.data;
		}

		public Request(byte[] data)
		{
			this.data = data;
		}

		@Override
		public void convert(Converter conv) throws ErrorException
		{
			int origin = conv.beginStruct();

			conv.convertVersion((byte)0);

			data = conv.convert(data);

			conv.endStruct(origin);
		}
	}

	// --------------------------------------------------------------------------------

	public static class Response implements Convertable
	{
		private byte[] data;

		public static byte[] getData(Response me)
		{
			return me.data;
		}

		public Response()
		{
		}

		public Response(byte[] data)
		{
			this.data = data;
		}

		@Override
		public void convert(Converter conv) throws ErrorException
		{
			int origin = conv.beginStruct();

			conv.convertVersion((byte)0);

			data = conv.convert(data);

			conv.endStruct(origin);
			
		}
	}

	// --------------------------------------------------------------------------------

	public void convert(Converter conv) throws ErrorException
	{
		int origin = conv.beginStruct();

		conv.convertVersion((byte)0);

		refreshNonce = conv.convert(refreshNonce);

		conv.endStruct(origin);
	}

	// --------------------------------------------------------------------------------

	public ECDHKey getKey()
	{
		return key;
	}

	// --------------------------------------------------------------------------------

	public void evaluate(Response response) throws ErrorException
	{
		// A peer nonce shorter than 32 bytes is rejected with -5; a longer one is passed on whole.
		if(Response.getData(response).length < 32)
			throw new ErrorException(-5);
		
		// false marks the initiator side; the argument order (own nonce, peer nonce) matches the
		// responder's call with (request data, own nonce).
		key.refresh(false, refreshNonce, Response.getData(response));
	}

	// --------------------------------------------------------------------------------

	public Request request() throws ErrorException
	{
		refreshNonce = new byte[32];
		random.nextBytes(refreshNonce);
		
		return new Request(refreshNonce);
	}

	// --------------------------------------------------------------------------------

	public Response response(Request request) throws ErrorException
	{
		// The same 32-byte minimum applies to the initiator's nonce before the responder refreshes
		// its key.
		if(Request.getData(request).length < 32)
			throw new ErrorException(-5);
		
		byte[] nonce = new byte[32];
		random.nextBytes(nonce);

		key.refresh(true, Request.getData(request), nonce);
		
		return new Response(nonce);
	}

	// --------------------------------------------------------------------------------

} // class
