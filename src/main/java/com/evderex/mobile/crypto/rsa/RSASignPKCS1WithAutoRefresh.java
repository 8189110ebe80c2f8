/*
 * Splits PKCS#1 v1.5 signing across two parties, each holding an RSAKey and an RSARaw built on it.
 * request records the hash type, message and fresh refresh randomness and sends them. The peer's
 * response pads the same message, answers a raw RSA request, refreshes its key with the inverted
 * flag and a new blind secret, and returns both. evaluate pads again, runs RSARaw request then
 * evaluate against the peer's raw answer, and refreshes its own key. convert saves what request
 * set, so evaluate can follow a save and restore.
 */
package com.evderex.mobile.crypto.rsa;

import com.evderex.mobile.crypto.Convertable;
import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.HashUtils;

import java.security.SecureRandom;
import java.util.Arrays;

public class RSASignPKCS1WithAutoRefresh implements Convertable
{
	private RSAKey key;
	private RSARaw rawRsa;

	private SecureRandom random;
	private int hashType;
	private byte[] message;
	private boolean randomFlag;
	private byte[] randomSecret;

	public RSASignPKCS1WithAutoRefresh(RSAKey key)
	{
		this.random = new SecureRandom();
		this.key = key;
		rawRsa = new RSARaw(key);
	}

	/**
	 * Builds the size-byte block 00 01 FF..FF 00, then the OID, then the message. padLen covers
	 * the 00 01 prefix, the FF run and the 00 separator. For size 256, a 19-byte OID and a 32-byte
	 * message, padLen is 205: FF fills indexes 2 to 203, the zero is at 204, the OID starts at 205
	 * and the message at 224.
	 */
	public static byte[] pad(byte[] message, int hashType, int size)
			throws ErrorException
	{
		byte[] hashOID = HashUtils.getHashOID(hashType);
		// With no OID for the hash type, the message follows the separator directly.
		int oidLen = hashOID == null ? 0 : hashOID.length;
		int padLen = size - (message.length + oidLen);
		// Requiring 11 bytes leaves at least eight FF bytes. A message longer than the block makes
		// padLen negative and is rejected here too.
		if (padLen < 11)
			throw new ErrorException(-5);

		byte raw[] = new byte[size];
		raw[0] = 0;
		raw[1] = 1;
		int pos = 2;
		Arrays.fill(raw, pos, padLen - 1, (byte) 0xff);
		pos = padLen - 1;
		raw[pos++] = 0;
		if (oidLen > 0)
		{
			System.arraycopy(hashOID, 0, raw, pos, oidLen);
			pos += oidLen;
		}

		System.arraycopy(message, 0, raw, pos, message.length);
		return raw;
	}

	@Override
	public void convert(Converter converter) throws ErrorException
	{
		int version = converter.beginStruct();
		converter.convertVersion((byte) 0);
		hashType = converter.convert(hashType);
		message = converter.convert(message);
		randomFlag = converter.convert(randomFlag);
		randomSecret = converter.convert(randomSecret);
		converter.endStruct(version);
	}

	public byte[] evaluate(Response response) throws ErrorException
	{
		// The block is rebuilt from the saved message and hash type rather than stored, so it
		// matches what the peer padded in response.
		byte[] raw = RSASignPKCS1WithAutoRefresh.pad(message, hashType, key.getSize());
		// rawRsa.request is issued with the same block before rawRsa.evaluate; the peer built its
		// matching RSARaw request itself, so the returned request is not sent.
		rawRsa.request(raw);
		RSARaw.Response rspRaw = new RSARaw.Response(response.rawResponse);
		raw = rawRsa.evaluate(rspRaw);
		// Refresh comes after the result, matching the peer, which also refreshed only after
		// producing its raw answer.
		key.refresh(randomFlag, randomSecret, response.blindSecret);
		return raw;
	}

	public Request request(byte[] message, String hashName) throws ErrorException
	{
		hashType = HashUtils.getHashType(hashName);
		this.message = message;
		randomSecret = new byte[32];
		random.nextBytes(randomSecret);
		randomFlag = random.nextBoolean();
		return new Request(hashType, message, randomFlag, randomSecret);
	}

	public Response response(Request request) throws ErrorException
	{
		// The responder pads from the request's own message and hash type with its key size, so
		// both sides derive the same block.
		byte[] raw = RSASignPKCS1WithAutoRefresh.pad(request.message, request.hashType, key.getSize());
		RSARaw.Request reqRaw = new RSARaw.Request(raw);
		RSARaw.Response rspRaw = rawRsa.response(reqRaw);
		
		byte[] blindSecret = new byte[32];
		random.nextBytes(blindSecret);
		// The requester's flag is inverted, so the two refresh calls for one exchange get opposite
		// flags with the same secrets.
		key.refresh(!request.randomFlag, request.randomSecret, blindSecret);
		return new Response(rspRaw.value, blindSecret);
	}

	public static class Request implements Convertable
	{
		int hashType;
		byte[] message;
		boolean randomFlag;
		byte[] randomSecret;

		public Request(int hashType, byte[] message, boolean flag, byte[] secret)
		{
			this.hashType = hashType;
			this.message = message;
			randomFlag = flag;
			randomSecret = secret;
		}

		@Override 
		public void convert(Converter converter) throws ErrorException
		{
			int version = converter.beginStruct();
			converter.convertVersion((byte)0);
			hashType = converter.convert(hashType);
			message = converter.convert(message);
			randomFlag = converter.convert(randomFlag);
			randomSecret = converter.convert(randomSecret);
			converter.endStruct(version);
		}
	}

	public static class Response implements Convertable
	{
		byte[] rawResponse;
		byte[] blindSecret;

		public Response()
		{
		}

		public Response(byte[] rawResponse, byte[] blindSecret)
		{
			this.rawResponse = rawResponse;
			this.blindSecret = blindSecret;
		}

		@Override 
		public void convert(Converter converter) throws ErrorException
		{
			int version = converter.beginStruct();
			converter.convertVersion((byte)0);
			rawResponse = converter.convert(rawResponse);
			blindSecret = converter.convert(blindSecret);
			converter.endStruct(version);
		}
	}
}
