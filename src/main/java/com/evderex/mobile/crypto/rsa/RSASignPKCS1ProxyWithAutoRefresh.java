/*
 * Requesting side of a PKCS#1 v1.5 signing exchange in which this side computes the signature
 * itself with its local key. request picks fresh refresh randomness, pads the message, signs the
 * padded block raw and sends the signature with the hash type, message and randomness in one
 * Request. evaluate then refreshes the local key with the blind secret from the peer's Response.
 * Response has only an empty constructor, so its fields come from convert.
 */
package com.evderex.mobile.crypto.rsa;

import com.evderex.mobile.crypto.Convertable;
import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.HashUtils;

import java.math.BigInteger;
import java.security.SecureRandom;

public class RSASignPKCS1ProxyWithAutoRefresh implements Convertable
{
	private RSAKey key;

	private SecureRandom random;
	private boolean randomFlag;
	private byte[] randomSecret;

	public RSASignPKCS1ProxyWithAutoRefresh(RSAKey key)
	{
		this.random = new SecureRandom();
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

	/**
	 * getHashType maps the name to the code pad uses to pick the DigestInfo OID; size is the key
	 * length in bytes and the padded block length.
	 */
	public Request request(byte[] message, String hashName) throws ErrorException
	{
		int hashType = HashUtils.getHashType(hashName);
		// The secret and flag are stored as well as sent, because evaluate must pass the same
		// values to refresh.
		randomSecret = new byte[32];
		random.nextBytes(randomSecret);
		randomFlag = random.nextBoolean();
		int size = key.getSize();
		byte[] blob = RSASignPKCS1WithAutoRefresh.pad(message, hashType, size);
		// Signum 1 reads the block as a non-negative integer even though its leading byte is zero.
		BigInteger bi = new BigInteger(1, blob);
		byte[] signature = RSAKey.toBytes(key.signRaw(bi), size);
		return new Request(hashType, message, signature, randomFlag, randomSecret);
	}

	public void evaluate(Response response) throws ErrorException
	{
		// Call only after request; it uses the flag and secret saved there, and convert can
		// restore them.
		key.refresh(randomFlag, randomSecret, response.blindSecret);
	}

	/**
	 * Carries both the finished signature and the refresh randomness, so one message serves both
	 * purposes.
	 */
	public static class Request implements Convertable
	{
		int hashType;
		byte[] message;
		byte[] signature;
		boolean randomFlag;
		byte[] randomSecret;

		public Request(int hashType, byte[] message, byte[] signature, boolean flag, byte[] secret)
		{
			this.hashType = hashType;
			this.message = message;
			this.signature = signature;
			this.randomFlag = flag;
			this.randomSecret = secret;
		}

		@Override 
		public void convert(Converter converter) throws ErrorException
		{
			int version = converter.beginStruct();
			converter.convertVersion((byte)0);
			hashType = converter.convert(hashType);
			message = converter.convert(message);
			signature = converter.convert(signature);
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
