/*
 * Encrypts outgoing payloads with AES-GCM under a session key and decrypts incoming responses,
 * rotating that key after every response that authenticates. setRequest appends a fresh random
 * 32-byte refresh seed to the plaintext and keeps it in refreshSeed. getResponse expects the
 * peer's own 32-byte seed at the end of the decrypted payload, and replaces sessionKey with
 * HashUtils.genSharedRandom over both seeds. A key must be installed with setKey before the first
 * call, and each getResponse relies on the seed left by the most recent setRequest. Request and
 * Response both serialize as a version-0 struct of payload, nonce, tag and extra, in that order.
 */
package com.evderex.mobile.crypto.aesgcm;

import com.evderex.mobile.crypto.Convertable;
import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.HashUtils;

import java.security.SecureRandom;

public class AESGCMWithAutoRefresh
{
	/**
	 * Inbound message. The order of the conversions in convert defines the wire layout and has to
	 * match Request's.
	 */
	public static class Response implements Convertable
	{
		byte[] payload;
		byte[] nonce;
		byte[] tag;
		byte[] extra;

		@Override
		public void convert(Converter conv) throws ErrorException
		{
			// The value returned by beginStruct is handed back to endStruct to close this same
			// struct.
			int len = conv.beginStruct();

			conv.convertVersion((byte)0);
			payload		= conv.convert(payload);
			nonce		= conv.convert(nonce);
			tag			= conv.convert(tag);
			extra		= conv.convert(extra);

			conv.endStruct(len);
		}
	}

	/**
	 * Outbound message built by setRequest. The fields start null so that a default-constructed
	 * instance can be filled by Converter.
	 */
	public static class Request implements Convertable
	{
		byte[] payload = null;
		byte[] nonce = null;
		byte[] tag = null;
		byte[] extra = null;

		public Request() {}

		public Request(byte[] pl, byte[] non, byte[] ta, byte[] ext)
		{
			payload = pl;
			nonce = non;
			tag = ta;
			extra = ext;
		}

		@Override
		public void convert(Converter conv) throws ErrorException
		{
			int len = conv.beginStruct();
			conv.convertVersion((byte)0);

			payload		= conv.convert(payload);
			nonce		= conv.convert(nonce);
			tag			= conv.convert(tag);
			extra		= conv.convert(extra);

			conv.endStruct(len);
		}
	}

	private byte[] refreshSeed;
	private byte[] sessionKey;
	private byte[] authData = null;
	private SecureRandom random = new SecureRandom();
	
	public AESGCMWithAutoRefresh()
	{
	}
	
	/**
	 * Throws -5 when extra is non-empty or the payload is too short to hold a seed, and -4 when
	 * the GCM tag fails. Data is returned and the key rotated only after the tag verifies.
	 * Example: a 100-byte payload yields 68 bytes of data, and its last 32 decrypted bytes become
	 * the received seed.
	 */
	public byte[] getResponse(Response response) throws ErrorException
	{
		if (response.extra.length != 0)
			throw new ErrorException(-5);

		byte[] payload;
		if (response.payload.length < 32)
			throw new ErrorException(-5);

		byte[] newSeedReceived = new byte[32];
		AESGCM aes = new AESGCM(false, sessionKey, response.nonce, authData);

		// Decrypt it piece by piece: payload first, then the trailing 32-byte refresh seed
		payload = new byte[response.payload.length - 32];
		aes.decryptUpdate(response.payload, 0, payload, 0, response.payload.length - 32); 
		aes.decryptUpdate(response.payload, response.payload.length - 32, newSeedReceived, 0, 32);
		if (!aes.decryptFinal(response.tag))
			throw new ErrorException(-4);
	
		// Key refresh
		sessionKey = HashUtils.genSharedRandom(refreshSeed, newSeedReceived, 32);
		return payload;
	}
	
	/**
	 * Each call overwrites refreshSeed, so only the latest request's seed takes part in the next
	 * key refresh. The nonce is 12 random bytes per call.
	 */
	public Request setRequest(byte[] payload) throws ErrorException
	{
		// Generate a nonce
		byte[] nonce = new byte[12];
		random.nextBytes(nonce);

		// Generate our refresh seed
		refreshSeed = new byte[32];
		random.nextBytes(refreshSeed);

		// Create aes
		AESGCM aes = new AESGCM(true, sessionKey, nonce, authData);

		// The ciphertext holds the payload followed by the seed. For example, a 10-byte payload
		// gives 42 bytes with the seed at offset 10, and an empty payload gives just the 32 seed
		// bytes.
		byte[] res = new byte[payload.length + 32];
		int offset = 0;

		// Encrypt payload
		aes.encryptUpdate(payload, 0, res, offset, payload.length);
		offset += payload.length;
		
		// Encrypt the refresh seed
		aes.encryptUpdate(refreshSeed, 0, res, offset, 32);

		// Finalize
		byte[] tag = aes.encryptFinal(12);

		// Create the request
		Request req = new Request(res, nonce, tag, new byte[0]);
		
		return req;
	}

	public byte[] getKey()
	{
		return sessionKey;
	}
	public byte[] getRefresh()
	{
		return refreshSeed;
	}
	public void setAuth(byte[] authData)
	{
		this.authData = authData;
	}
	public void setKey(byte[] mKey)
	{
		this.sessionKey = mKey;
	}
	public void setRefresh(byte[] mRefresh)
	{
		this.refreshSeed = mRefresh;
	}
	
}
