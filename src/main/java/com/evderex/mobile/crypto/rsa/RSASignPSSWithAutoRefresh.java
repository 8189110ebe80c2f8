/*
 * Splits RSASSA-PSS signing across two parties like the PKCS#1 variant, but with a jointly made
 * salt. request sends the hash and MGF hash codes, salt length, message, a 32-byte seed and
 * refresh randomness. response draws its own 32-byte value, derives the salt from both,
 * PSS-encodes the message, answers a raw RSA request, refreshes its key and returns its value with
 * the raw answer. evaluate derives the same salt from its saved seed and that value, encodes
 * again, finishes through RSARaw and refreshes its key. The encoded blocks match only if both
 * sides feed genSharedRandom and pssEncode identical inputs.
 */
package com.evderex.mobile.crypto.rsa;

import com.evderex.mobile.crypto.Convertable;
import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.HashUtils;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class RSASignPSSWithAutoRefresh implements Convertable
{
	private RSAKey key;
	private RSARaw rawRsa;

	private SecureRandom random;
	private byte[] message;
	private int hashType;
	private int mgfHashType;
	private int saltLength;
	private byte[] randomSeed;
	private boolean randomFlag;
	private byte[] randomSecret;

	public RSASignPSSWithAutoRefresh(RSAKey key)
	{
		this.random = new SecureRandom();
		this.key = key;
		rawRsa = new RSARaw(key);
	}

	/**
	 * MGF1: writes maskLen bytes at maskPos, each block being the hash of the seed followed by a
	 * 4-byte counter from 0. Full blocks are digested straight into mask; a trailing partial block
	 * goes through the scratch buffer and is cut. With SHA-256 and maskLen 223, six blocks fill
	 * 192 bytes and 31 bytes of the seventh are kept.
	 */
	public static void mgf1(byte[] mask, int maskPos, int maskLen, byte[] seed, int seedPos, int seedLen, MessageDigest sha)
			throws DigestException {
		int pos = 0;
		byte[] bCounter = new byte[4];
		// The 64-byte scratch buffer fits digests up to 512 bits; a longer digest would make
		// digest throw DigestException.
		byte[] hash = new byte[64];
		int hLen = sha.getDigestLength();
		for (int counter = 0; pos < maskLen; counter++) {
			Converter.setBE4(bCounter, 0, counter);
			sha.reset();
			sha.update(seed, seedPos, seedLen);
			sha.update(bCounter);
			int end = pos + hLen;
			if (end <= maskLen)
			{
				sha.digest(mask, maskPos + pos, hLen);
				pos = end;
			}
			else
			{
				sha.digest(hash, 0, hash.length);
				System.arraycopy(hash, 0, mask, maskPos + pos, maskLen - pos);
				pos = maskLen;
			}
		}
	}

	@Override 
	public void convert(Converter converter) throws ErrorException
	{
		int version = converter.beginStruct();
		converter.convertVersion((byte)0);
		hashType = converter.convert(hashType);
		mgfHashType = converter.convert(mgfHashType);
		saltLength = converter.convert(saltLength);
		message = converter.convert(message);
		randomSeed = converter.convert(randomSeed);
		randomFlag = converter.convert(randomFlag);
		randomSecret = converter.convert(randomSecret);
		converter.endStruct(version);
	}

	public byte[] evaluate(Response response) throws ErrorException
	{
		// The salt comes from this side's seed and the responder's value, the same two inputs the
		// responder used in the same order, so both salts are equal.
		byte[] salt = HashUtils.genSharedRandom(randomSeed, response.randomSeed, saltLength);
		byte[] raw = RSASignPSSWithAutoRefresh.pssEncode(message, hashType, mgfHashType, salt, key.getSize());
		rawRsa.request(raw);
		RSARaw.Response rspRaw = new RSARaw.Response(response.rawResponse);
		raw = rawRsa.evaluate(rspRaw);
		key.refresh(randomFlag, randomSecret, response.blindSecret);
		return raw;
	}

	public Request request(byte[] message, String hashName, String mgfHashName, int saltLen) throws ErrorException
	{
		hashType = HashUtils.getHashType(hashName);
		mgfHashType = HashUtils.getHashType(mgfHashName);
		saltLength = saltLen;
		this.message = message;
		randomSeed = new byte[32];
		random.nextBytes(randomSeed);
		randomSecret = new byte[32];
		random.nextBytes(randomSecret);
		randomFlag = random.nextBoolean();
		return new Request(hashType, mgfHashType, saltLen, message, randomSeed, randomFlag, randomSecret);
	}

	/**
	 * rand is returned in the Response so the requester can rebuild the salt; the responder does
	 * not keep it.
	 */
	public Response response(Request request) throws ErrorException
	{
		byte[] rand = new byte[32];
		random.nextBytes(rand);
		byte[] salt = HashUtils.genSharedRandom(request.randomSeed, rand, request.saltLength);
		byte[] raw = RSASignPSSWithAutoRefresh.pssEncode(request.message, request.hashType, request.mgfHashType, salt, key.getSize());
		RSARaw.Request reqRaw = new RSARaw.Request(raw);
		RSARaw.Response rspRaw = rawRsa.response(reqRaw);

		byte[] blindSecret = new byte[32];
		random.nextBytes(blindSecret);
		// The requester's flag is inverted, so the two refresh calls of one exchange get opposite
		// flags with the same secrets.
		key.refresh(!request.randomFlag, request.randomSecret, blindSecret);
		return new Response(rspRaw.value, rand, blindSecret);
	}

	/**
	 * Builds a size-byte block of masked data, H and a 0xbc trailer, where H hashes eight zero
	 * bytes, the message as given and the salt. For size 256, SHA-256 and a 32-byte salt: padLen
	 * is 223, H fills 223 to 254, the mask covers 0 to 222, 0x01 lands at 190, the salt at 191 to
	 * 222 and 0xbc at 255.
	 */
	private static byte[] pssEncode(byte[] message, int hashType, int mgfHashType, byte[] salt, int size) throws ErrorException
	{
		String hashName = HashUtils.getHashName(hashType);
		// An unknown hash type is rejected with error -5 before any digest is created.
		if (hashName == null)
			throw new ErrorException(-5);
		String mgfHashName = HashUtils.getHashName(mgfHashType);
		try
		{
			byte byte0[] = { 0, 0, 0, 0, 0, 0, 0, 0 };
			MessageDigest sha = MessageDigest.getInstance(hashName);
			MessageDigest mgfSha = MessageDigest.getInstance(mgfHashName);

			int hLen = sha.getDigestLength();
			// The block must hold the salt, the hash, the 0x01 marker and the 0xbc trailer.
			if (size < salt.length + hLen + 2)
				throw new ErrorException(-5);

			byte[] raw = new byte[size];
			int pos = 0;
			int padLen = size - hLen - 1;
			int maskedPos = pos + padLen;
			sha.update(byte0);
			sha.update(message);
			sha.update(salt);
			sha.digest(raw, maskedPos, hLen);
			// The padding region is still all zero, so writing the MGF1 mask over it equals
			// masking a zero padding string; the 0x01 and salt are then XORed into place.
			mgf1(raw, pos, padLen, raw, maskedPos, hLen, mgfSha);
			int size1 = pos + size;
			int saltPos = size1 - salt.length - hLen - 2;
			
			// add 0x01 padding before salt and xor it with PS (the padding)
			raw[saltPos++] ^= 1;
			for (int i = 0; i < salt.length; i++)
				raw[saltPos++] ^= salt[i];

			// clear the top bit of the encoded block
			raw[pos] &= 0x7f;
			raw[size1 - 1] = (byte)0xbc;
			return raw;
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new ErrorException(-5);
		}
		catch (DigestException e)
		{
			throw new ErrorException(-5);
		}
	}

	public static class Request implements Convertable
	{
		int hashType;
		int mgfHashType;
		byte[] message;
		int saltLength;
		byte[] randomSeed;
		boolean randomFlag;
		byte[] randomSecret;

		public Request()
		{
		}

		public Request(int hashType, int mgfHashType, int saltLength, byte[] message, byte[] rand, boolean flag, byte[] secret)
		{
			this.hashType = hashType;
			this.mgfHashType = mgfHashType;
			this.message = message;
			this.saltLength = saltLength;
			randomSeed = rand;
			randomFlag = flag;
			randomSecret = secret;
		}

		@Override 
		public void convert(Converter converter) throws ErrorException
		{
			int version = converter.beginStruct();
			converter.convertVersion((byte)0);
			hashType = converter.convert(hashType);
			mgfHashType = converter.convert(mgfHashType);
			saltLength = converter.convert(saltLength);
			message = converter.convert(message);
			randomSeed = converter.convert(randomSeed);
			randomFlag = converter.convert(randomFlag);
			randomSecret = converter.convert(randomSecret);
			converter.endStruct(version);
		}
	}

	public static class Response implements Convertable
	{
		byte[] rawResponse;
		byte[] randomSeed;
		byte[] blindSecret;

		public Response()
		{
		}

		public Response(byte[] rawResponse, byte[] rand, byte[] blindSecret)
		{
			this.rawResponse = rawResponse;
			randomSeed = rand;
			this.blindSecret = blindSecret;
		}

		/**
		 * Fields are read and written in this order, which differs from the constructor's argument
		 * order; both peers must use the same order or the seed and blind secret swap.
		 */
		@Override 
		public void convert(Converter converter) throws ErrorException
		{
			int version = converter.beginStruct();
			converter.convertVersion((byte)0);
			rawResponse = converter.convert(rawResponse);
			blindSecret = converter.convert(blindSecret);
			randomSeed = converter.convert(randomSeed);
			converter.endStruct(version);
		}
	}
}
