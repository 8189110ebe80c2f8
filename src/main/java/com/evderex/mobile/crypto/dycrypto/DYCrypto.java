/*
 * Static crypto helpers built mostly around the Android Keystore. They generate an RSA
 * encrypt/decrypt pair, a 256-bit AES-GCM secret key and EC signing pairs, use those keys to
 * encrypt, decrypt and sign, and export EC public keys as uncompressed points. Alongside these sit
 * HMAC-SHA256, XOR secret splitting, random bytes and GUIDs. Every keystore helper loads
 * "AndroidKeyStore" afresh and finds its key by a caller-supplied alias, so a key must first be
 * generated under that alias. Most keystore helpers log failures and return null or false, while
 * signWithAndroidKeyStore and generateSignKeypairInSecureElement let exceptions propagate.
 */
package com.evderex.mobile.crypto.dycrypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Pair;

import com.evderex.mobile.DYMobile;
import com.evderex.mobile.crypto.Convertable;
import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.utils.DYLog;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public final class DYCrypto
{
	private static final String logTag = "DYCrypto";

	/**
	 * Wraps a single BigInteger as a Convertable so that Converter can serialize it on its own.
	 * Each convert overload sets or reads value and then runs Converter in the matching direction,
	 * leaving value holding the last result.
	 */
	public static class BigIntConverter implements Convertable
	{
		private BigInteger value = null;

		@Override
		public void convert(Converter conv) throws ErrorException
		{
			value = conv.convert(value);
		}

		public BigInteger convert(byte[] arr) throws ErrorException
		{
			Converter.convert(this, arr);
			return value;
		}

		public byte[] convert(BigInteger value) throws ErrorException
		{
			this.value = value;
			return Converter.convert(this);
		}
	}
	
	/**
	 * Builds an uncompressed point: byte 4, then X and Y, each left-padded with zeros to mLen
	 * bytes. mLen is the field size rounded up to whole bytes, so a 256-bit field gives (256+7)>>3
	 * = 32 and a 65-byte result.
	 */
	private static byte[] encodePoint(ECPublicKey base)
	{
		ECPoint point = base.getW();
		int mLen = ((base.getParams().getCurve().getField().getFieldSize() + 7) >> 3);
		// BigInteger.toByteArray adds a sign byte of 0 when the top bit is set, so a 32-byte
		// coordinate can arrive as 33 bytes. Stripping that byte keeps the length check from
		// rejecting a valid point.
		byte[] xBytes = stripLeadingZeros(point.getAffineX().toByteArray());
		byte[] yBytes = stripLeadingZeros(point.getAffineY().toByteArray());

		if (xBytes.length > mLen || yBytes.length > mLen)
			throw new RuntimeException("Point coordinates do not match field size");

		byte[] result = new byte[1 + (mLen << 1)];
		result[0] = 4;

		// X is right-aligned inside bytes 1..mLen. For example, a 31-byte X starts at offset 2,
		// and Y is right-aligned against the end of the array.
		System.arraycopy(xBytes, 0, result, 1 + (mLen - xBytes.length), xBytes.length);
		System.arraycopy(yBytes, 0, result, result.length - yBytes.length, yBytes.length);

		return result;
	}

	/**
	 * Splits a secret into two shares of its length: random r1 and aes XOR r1. XORing the two
	 * shares back together gives the input again.
	 */
	public static byte[][] computeSharedXOR(byte[] aes)
	{
		byte[] r1 = generateRandomBytes(aes.length);

		byte[] r2 = xor(aes, r1);

		byte[][] res = new byte[2][];
		res[0] = r1;
		res[1] = r2;
		return res;
	}

	/**
	 * RSA PKCS#1 v1.5 decryption with the private key stored at keyAlias. A missing alias, the
	 * wrong key type or a bad ciphertext all end in the catch and return null.
	 */
	public static byte[] decryptWithKeyPairUsingAndroidKeyStore(String keyAlias, byte[] encrBytes) 
	{
		try 
		{
			KeyStore ks;
			KeyStore.PrivateKeyEntry pke;
			ks = KeyStore.getInstance("AndroidKeyStore");
			ks.load(null);
			pke = (KeyStore.PrivateKeyEntry) ks.getEntry(keyAlias, null);

			Cipher outCipher;
			outCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			outCipher.init(Cipher.DECRYPT_MODE, pke.getPrivateKey());

			byte[] decrypted = outCipher.doFinal(encrBytes);
			DYLog.d(logTag, "successfully decrypted with keypair using TEE");
			return decrypted;
		}
		catch (Exception e)
		{
			DYLog.e(logTag, "failed to decrypt with TEE key pair");
			return null;
		}
	}


	/**
	 * AES-GCM decryption with a 128-bit tag. iv must be the second element returned by
	 * encryptWithPrivateKeyUsingAndroidKeyStore, and encBytes the first, which carries the tag
	 * appended by the cipher. A wrong key, IV or altered data fails the tag check and yields null.
	 */
	public static byte[] decryptWithPrivateKeyUsingAndroidKeyStore(String tokenId, byte [] iv, byte[] encBytes) {
		try {
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			SecretKey secretKey = (SecretKey)keyStore.getKey(tokenId, null);

			final Cipher inCipher = Cipher.getInstance("AES/GCM/NoPadding");
			GCMParameterSpec spec = new GCMParameterSpec(128, iv);
			inCipher.init(Cipher.DECRYPT_MODE, secretKey, spec);
			byte[] decodedBytes = inCipher.doFinal(encBytes);
			DYLog.d(logTag, "successfully decrypted with tee");
			return decodedBytes;
		} catch (Exception e) {
			DYLog.e(logTag, "failed to encrypt with TEE" , e);
			return null;
		}
	}

	/**
	 * Does nothing when the alias is absent. Any keystore error is only logged, so the caller
	 * cannot tell whether the delete happened.
	 */
	public static void deleteTokenSignKey(String tokenId) {
		try {
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			if (keyStore.containsAlias(tokenId)) {
				keyStore.deleteEntry(tokenId);
				DYLog.d(logTag, "deleted AndroidKeystore entry for token " + tokenId);
			}
		} catch (Exception e) {
			DYLog.e(logTag, "failed to remove token sign key" + e.getMessage());
		}

	}

	/**
	 * The timestamp is written as 8 big-endian bytes of epoch milliseconds. CBC with PKCS5 padding
	 * then pads those 8 bytes to a single 16-byte ciphertext block. aes must be a valid AES key
	 * length, or encryptAesCbc returns null.
	 */
	public static final byte[] encryptTime(byte[] aes, Date date)
	{
		long time = date.getTime();
		byte[] ciphertext;
		byte[] timeBytes = ByteBuffer.allocate(8).putLong(time).array();
		ciphertext = encryptAesCbc(aes, new byte[] {0x01, 0x02, 0x3, 0x4, 0x5, 0x6, 0x7, 0x8, 0x9, 0x0, 0x01, 0x2, 0x3, 0x4, 0x5, 0x6},
				timeBytes);
		return ciphertext;
	}

	/**
	 * Encrypts with the public key from the entry's certificate, so only the matching keystore
	 * private key can decrypt. With a 2048-bit key and PKCS#1 v1.5 padding, data can be at most
	 * 245 bytes.
	 */
	public static byte[] encryptWithKeyPairUsingAndroidKeyStore(String keyPairEntry, byte[] data) {
		try {
			KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
			ks.load(null);
			KeyStore.PrivateKeyEntry pke =
					(KeyStore.PrivateKeyEntry)ks.getEntry(keyPairEntry,
							null);

			Cipher inCipher = null;

			inCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			inCipher.init(Cipher.ENCRYPT_MODE, pke.getCertificate().getPublicKey());

			byte[] encrypted = inCipher.doFinal(data);
			DYLog.d(logTag, "successfully encrypted with keypair using TEE");
			return encrypted;
		} catch (Exception e) {
			DYLog.e(logTag, "failed to encrypt with TEE key pair" );
			return null;
		}

	}

	/**
	 * Only a SecureRandom is supplied, so the cipher picks the IV itself, which is then read back
	 * with getIV. The Pair holds the ciphertext plus tag first and the IV second, and both are
	 * needed to decrypt.
	 */
	@SuppressLint("NewApi")
	public static Pair<byte[], byte[]> encryptWithPrivateKeyUsingAndroidKeyStore(String tokenId,byte[] clearTextAESKey) {

		try {
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			SecretKey secretKey = (SecretKey)keyStore.getKey(tokenId, null);

			final Cipher inCipher = Cipher.getInstance("AES/GCM/NoPadding");
			SecureRandom randomSecure = new SecureRandom();
			inCipher.init(Cipher.ENCRYPT_MODE, secretKey, randomSecure);
			byte[] encodedBytes = inCipher.doFinal(clearTextAESKey);
			byte[] iv = inCipher.getIV();
			Pair<byte[], byte[]> abc = new Pair<byte[], byte[]>(encodedBytes, iv);
			return abc;
		} catch (Exception e) {
			DYLog.e(logTag, "failed to encrypt with TEE, retrying" , e);
			return null;
		}


	}

	/**
	 * Creates a 2048-bit RSA pair under the alias, with a self-signed certificate valid from now
	 * until three years ahead. It uses the older KeyPairGeneratorSpec, which needs a Context.
	 */
	@SuppressLint("NewApi")
	public static boolean generateLegacyEncryptDecryptKeyPairWithAndroidKeyStore(String encDecKeypairName,
																		  Context context) {
		try {
			KeyPairGeneratorSpec spec;
			KeyPairGenerator kpg;
			KeyPair keyPair;
			Calendar start = new GregorianCalendar();
			Calendar end = new GregorianCalendar();
			end.add(Calendar.YEAR, 3);

			kpg = KeyPairGenerator.getInstance("RSA","AndroidKeyStore");

			spec = new KeyPairGeneratorSpec.Builder(context)
					.setAlias(encDecKeypairName)
					.setKeySize(2048)
					.setSerialNumber(BigInteger.valueOf(1337))
					.setSubject(new X500Principal("CN=dyadic"))
					.setStartDate(start.getTime())
					.setEndDate(end.getTime())
					.build();
			kpg.initialize(spec);
			keyPair = kpg.generateKeyPair();
			if (keyPair != null) {
				DYLog.d(logTag, "successfully created enc / dec keypair in TEE");
				return true;
			} else {
				DYLog.d(logTag, "failed to create enc / dec keypair in TEE");
				return false;
			}
		} catch (Exception e) {
			DYLog.e(logTag, "failed to generate keypair in TEE",e);
			return false;
		}
	}

	/**
	 * Creates a 256-bit AES key restricted to GCM with no padding, which matches the
	 * "AES/GCM/NoPadding" transformation used by the encrypt and decrypt helpers. The keystore
	 * refuses this key for other modes.
	 */
	@SuppressLint("NewApi")
	public static boolean generatePrivateKeyWithAndroidKeyStore(final String tokenId) {
		try {
			KeyGenerator keyGenerator;
			keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

			keyGenerator.init(new KeyGenParameterSpec.Builder(
							tokenId,
							KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
							.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
							.setKeySize(256)
							.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
							.build());

			SecretKey key = keyGenerator.generateKey();
			if (key != null) {
				DYLog.d(logTag, "successfully created secret key in TEE");
				return true;
			}
			return true;
		} catch (Exception e) {
			DYLog.e(logTag, "failed to create private key in TEE",e);
			return false;
		}
	}


	/**
	 * A fresh SecureRandom is made on each call. A length of 0 gives an empty array, and a
	 * negative length throws.
	 */
	public static byte[] generateRandomBytes(int length)
	{
		SecureRandom rng = new SecureRandom();
		byte[] rv = new byte[length];
		rng.nextBytes(rv);
		return rv;
	}

	/**
	 * Creates a 256-bit EC signing key that uses SHA-256 and returns its public point from
	 * encodePoint, which is 65 bytes. The user-authentication settings are applied only when
	 * setUserAuthDuration is true, and in that case authentication is required exactly when
	 * setSignatureKeyGuard is true.
	 */
	@SuppressLint("NewApi")
	public static byte[] generateSignKeypairInSecureElement(String elementEntry,
			boolean setSignatureKeyGuard, Context context, boolean setUserAuthDuration)
			throws Throwable
	{

		String message = "generating signing keypair in TEE";
		DYLog.d(logTag, message);
		DYLog.d(logTag, setSignatureKeyGuard ? "keygaurd will be mandated" : "keygaurd will not be mandated");
		
		Calendar start = new GregorianCalendar();
		Calendar end = new GregorianCalendar();
		end.add(Calendar.YEAR, 3);

		ECPublicKey publicKey;
		KeyPairGenerator gen = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");

		KeyGenParameterSpec.Builder specBuilder = new KeyGenParameterSpec.Builder(
				elementEntry,
				KeyProperties.PURPOSE_SIGN)
				.setDigests(KeyProperties.DIGEST_SHA256)
				.setKeySize(256);

		if(setUserAuthDuration) {

			// The config value replaces the default only when keyguard is set and the value lies
			// strictly between 0 and the default. For example, 300 becomes 300, while 0 or 5000000
			// leave the default in place.
			int authDuration = 4294900 ; // default and upper bound for the validity duration
			// if authDuration is in config and if keyguard flag is set
			if (setSignatureKeyGuard &&
					DYMobile.getInstance().getDYInitParams().initParams != null &&
					DYMobile.getInstance().getDYInitParams().initParams.containsKey("USER_AUTH_DURATION")) {
				// A USER_AUTH_DURATION that is not an Integer throws ClassCastException, which
				// propagates to the caller.
				int configDuration = (Integer) DYMobile.getInstance().getDYInitParams().initParams.get("USER_AUTH_DURATION");
				if (configDuration > 0 && configDuration < authDuration)
					authDuration = configDuration;
			}


			specBuilder.setUserAuthenticationRequired(setSignatureKeyGuard)
					.setUserAuthenticationValidityDurationSeconds(authDuration);
		}

		gen.initialize(specBuilder.build());
		KeyPair keyPair = gen.generateKeyPair();
		publicKey = (ECPublicKey) keyPair.getPublic();
		DYLog.d(logTag, "successfully created sign keypair in TEE with keyguard protection");

		return encodePoint(publicKey);

	}

	/**
	 * A validity of -1 makes the keystore require user authentication for every single use of the
	 * key. Any failure is logged and returns null.
	 */
	public static byte[] generateSignKeypairInSecureElementWithUserAuth(String elementEntry)
	{
		String message = "generating signing keypair in TEE with fingerprint auth";
		DYLog.d(logTag, message);

		ECPublicKey publicKey;
		try
		{
			KeyPairGenerator gen = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
			gen.initialize(new KeyGenParameterSpec.Builder(
					elementEntry,
					KeyProperties.PURPOSE_SIGN)
					.setDigests(KeyProperties.DIGEST_SHA256)
					.setKeySize(256)
					.setUserAuthenticationRequired(true)
					.setUserAuthenticationValidityDurationSeconds(-1)
					.build());

			KeyPair keyPair = gen.generateKeyPair();
			publicKey = (ECPublicKey) keyPair.getPublic();
		} catch (Exception e)
		{
			message = "failed to generate hw protected keypair for fp auth";
			DYLog.e(logTag, message, e);
			return null;
		}
		return encodePoint(publicKey);
	}

	/**
	 * Re-exports the public point of an existing signing entry. It returns null when the alias is
	 * missing or does not hold an EC key pair.
	 */
	public static byte[] getPublicKeyFromSecureElement(String elementEntry)
	{
		String message = "generating public key from TEE";
		DYLog.d(logTag, message);

		KeyStore.PrivateKeyEntry pkey;
		ECPublicKey publicKey;
		try
		{
			KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
			ks.load(null);
			pkey = (KeyStore.PrivateKeyEntry)ks.getEntry(elementEntry, null);
			publicKey = (ECPublicKey) pkey.getCertificate().getPublicKey();
			encodePoint(publicKey);
		} catch (Exception e)
		{
			message = "failed to get public key from keystore";
			DYLog.e(logTag, message, e);
			return null;
		}

		return encodePoint(publicKey);
	}



	/**
	 * Returns a 32-byte MAC. Unlike the keystore helpers, a failure here is rethrown as a
	 * RuntimeException instead of returning null.
	 */
	public static byte[] hmacSha256(byte[] key, byte[] data)
	{
		try
		{
			Mac mac = Mac.getInstance("HMACSHA256");
			mac.init(new SecretKeySpec(key, "HmacSHA256"));
			return mac.doFinal(data);
		} catch (Exception e)
		{
			DYLog.e(logTag, "failed to perfrom HMAC SHA256",e);
			throw new RuntimeException("e");
		}
	}

	/**
	 * It also returns false when the keystore cannot be loaded, so false does not prove the alias
	 * is absent.
	 */
	public static boolean isEntryExists(String alias) {
		try
		{
			KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
			ks.load(null);
			return ks.containsAlias(alias);
		} catch (Exception e) {
			DYLog.e(logTag, "failed to check if key exists");
			return false;
		}
	}

	/**
	 * Signature hashes input with SHA-256 and returns a DER-encoded ECDSA signature. It returns
	 * null when the alias holds no key. A key bound to user authentication can throw here if the
	 * user has not authenticated.
	 */
	public static byte[] signWithAndroidKeyStore(String keystoreId, byte[] input) throws Throwable
	{
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		keyStore.load(null);
		PrivateKey privateKey = (PrivateKey) keyStore.getKey(keystoreId, null);
		if (privateKey == null) {
			DYLog.w(logTag, "Not an instance of a PrivateKeyEntry");
			return null;
		}
		Signature s = Signature.getInstance("SHA256withECDSA");
		s.initSign(privateKey);
		s.update(input);
		DYLog.d(logTag, "successfully signed with AndroidKeyStore");
		return s.sign();
	}

	/**
	 * The result length follows a. b must be at least as long as a or an
	 * ArrayIndexOutOfBoundsException is thrown, and any extra bytes in b are ignored.
	 */
	public static byte[] xor(byte[] a, byte[] b)
	{
		byte[] res = new byte[a.length];
		int offset = 0;
		for (byte temp : a)
			res[offset] = (byte) (temp ^ b[offset++]);
		return res;
	}

	/**
	 * Drops leading zero bytes but always keeps the final byte, so {0,0} becomes {0} and {0,0x8F}
	 * becomes {0x8F}. An array with no leading zero, or an empty one, is returned as is.
	 */
	private static byte[] stripLeadingZeros(byte[] a)
	{
		int lastZero = -1;
		for (int i = 0; i < a.length - 1; i++)
		{
			if (a[i] == 0)
				lastZero = i;
			else
				break;
		}
		if (lastZero == -1)
			return a;
		byte[] result = new byte[a.length - lastZero - 1];
		System.arraycopy(a, lastZero + 1, result, 0, result.length);
		return result;
	}

	/**
	 * Any failure, such as a bad key or IV length, prints the stack trace and returns null.
	 */
	private static byte[] encryptAesCbc(byte[] key, byte[] iv, byte[] cleartext) {
		try {
			Cipher c = null;
			IvParameterSpec ivps = new IvParameterSpec(iv);
			SecretKeySpec skeySpec = null;
			skeySpec = new SecretKeySpec(key, "AES");
			c = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			c.init(Cipher.ENCRYPT_MODE, skeySpec, ivps);
			return c.doFinal(cleartext);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a random UUID as a 36-character hyphenated string.
	 */
	public static final String generateGUID()
	{
		return UUID.randomUUID().toString();
	}

}
