package com.cyvevex.digipass.sdk.utils.utilities;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DefaultBufferedBlockCipher;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.modes.SICBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import com.cyvevex.digipass.sdk.utils.utilities.internal.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * This class exposes methods for SDK utilities which are not based on Digipass records.
 *
 */
public final class UtilitiesSDK {

	/**
	 * Checks the cipher parameters.
	 *
	 * @return 0 if the parameters are valid, an error code otherwise
	 */
	public static int validateParameters(byte algorithm, byte mode, byte[] key, byte[] iv, byte[] data) {
		// The null checks come before the algorithm checks, so a null key or null data is reported
		// even when the algorithm is also invalid.
		if (key == null) {
			return -4203;
		}
		if (data == null) {
			return -4205;
		}
		// The algorithm ids are 1 for DES, 2 for DES3 and 3 for AES.
		if (algorithm != 3 && algorithm != 1 && algorithm != 2) {
			return -4201;
		}
		if (mode != 1 && mode != 2 && mode != 3 && mode != 4) {
			return -4202;
		}

		// At most one error is recorded for each algorithm, in this order: key length, data
		// length, then IV length.
		Integer errorCode = null;
		switch (algorithm) {
			case 3:
				if (key.length != 16 && key.length != 24 && key.length != 32) {
					errorCode = -4204;
				} else if (mode != 3 && mode != 4 && data.length % 16 != 0) {
					errorCode = -4206;
				} else if ((mode == 2 || mode == 4 || mode == 3) && iv != null && iv.length != 16) {
					errorCode = -4207;
				}
				if (errorCode != null) {
					return errorCode;
				}
				break;
			case 2:
				// Only two-key or three-key DES3 keys, of 16 or 24 bytes, are accepted.
				if (key.length != 16 && key.length != 24) {
					errorCode = -4204;
				} else if (mode != 3 && mode != 4 && data.length % 8 != 0) {
					errorCode = -4206;
				} else if ((mode == 2 || mode == 4 || mode == 3) && iv != null && iv.length != 8) {
					errorCode = -4207;
				}
				if (errorCode != null) {
					return errorCode;
				}
				break;
			// This branch is reached only by algorithm 1, because the values were checked above,
			// and it requires an 8-byte DES key.
			default:
				if (key.length != 8) {
					errorCode = -4204;
				} else if (mode != 3 && mode != 4 && data.length % 8 != 0) {
					errorCode = -4206;
				} else if ((mode == 2 || mode == 4 || mode == 3) && iv != null && iv.length != 8) {
					errorCode = -4207;
				}
				if (errorCode != null) {
					return errorCode;
				}
		}

		// Only mode 4 requires an IV; modes 2 and 3 accept a null IV.
		return (mode == 4 && iv == null) ? -4232 : 0;
	}

	/**
	 * Encrypts or decrypts the data. DES3 and AES go through {@link UtilitiesSDKCrypto}, other
	 * algorithms through the block cipher engines.
	 */
	public static byte[] process(
			boolean encryptMode,
			byte algorithm,
			byte mode,
			byte[] key,
			byte[] iv,
			byte[] dataToCipher
	) throws UtilitiesSDKException {
		// Reading the field makes sure UtilitiesSDKCrypto is initialized.
		SecureRandom random = UtilitiesSDKCrypto.secureRandom;

		// DES3 and AES go through UtilitiesSDKCrypto, and any exception from it is reported as
		// -4299.
		if (algorithm == 2 || algorithm == 3) {
			try {
				// A null IV is passed with a length of 0.
				int ivLen = iv != null ? iv.length : 0; 
				return encryptMode ? UtilitiesSDKCrypto.symmetricCipher(
						1,
						algorithm,
						mode,
						key,
						iv,
						ivLen,
						dataToCipher
				)
						: UtilitiesSDKCrypto.symmetricCipher(
								2,
								algorithm,
								mode,
								key,
								iv,
								ivLen,
								dataToCipher
						);
			} catch (Exception e) {
				throw new UtilitiesSDKException(-4299, e);
			}
		} else {
			// Only algorithm 1 (DES) reaches this branch: ECB, CBC, CFB8 or CTR over the engine.
			BlockCipher c = new DESEngine();
			if (mode == 2) {
				c = CBCBlockCipher.newInstance(c);
			} else if (mode == 3) {
				c = CFBBlockCipher.newInstance(c, 8);
			} else if (mode == 4) {
				c = SICBlockCipher.newInstance(c);
			}

			KeyParameter secretKey = new KeyParameter(key);
			byte[] destBytes;
			try {
				CipherParameters cipherParam = (mode != 1 && iv != null)
						? new ParametersWithIV(secretKey, iv) : secretKey;
				destBytes = new byte[dataToCipher.length];
				BufferedBlockCipher cipher = new DefaultBufferedBlockCipher(c);
				cipher.init(encryptMode, cipherParam);
				int resultLen = cipher.processBytes(dataToCipher, 0, dataToCipher.length, destBytes, 0);
				try {
					cipher.doFinal(destBytes, resultLen);
				} catch (Exception e) {
					throw new UtilitiesSDKException(-4299, e);
				}
			} finally {
				// Clears the copy of the key held by the key parameter.
				Util.resetBytesArray(secretKey.getKey());
			}

			return destBytes;

		}
	}

	/**
 	 * This method decrypts a buffer of data given an algorithm, a mode and a symmetric key.
 	 *
	 * @param algorithm 1 for DES, 2 for DES3 or 3 for AES
	 * @param mode 1, 2 (CBC), 3 (CFB) or 4 (CTR)
	 * @param key a symmetric encryption key. Must be a valid key for the chosen algorithm. Must not be null.
	 * @param iv a byte array corresponding to the <code>Initialisation Vector</code>. Can be null, except for mode 4.
	 * @param dataToCipher a buffer to be decrypted. Must not be null.
	 * @return a response with a status code and a data buffer if successful.
	 */
	public static UtilitiesSDKCryptoResponse decrypt(byte algorithm, byte mode, byte[] key, byte[] iv, byte[] dataToCipher) {
		// Invalid parameters return their error code before any cipher is created.
		int statusCode = validateParameters(algorithm, mode, key, iv, dataToCipher);
		if (statusCode != 0) {
			return new UtilitiesSDKCryptoResponse(statusCode, null);
		}

		try {
			byte[] cleartext = process(false, algorithm, mode, key, iv, dataToCipher);

			return new UtilitiesSDKCryptoResponse(statusCode, cleartext);
		} catch (UtilitiesSDKException e) {
			// Failures while processing are returned as a status code, not thrown.
			return new UtilitiesSDKCryptoResponse(e.getErrorCode(), null);
		}
	}

	/**
	 * This method derives a key, using PBKDF2 with HMAC-SHA256.
	 *
	 * @param password a password. Must not be null.
	 * @param salt a salt. Must not be null.
	 * @param iterations a number of iterations. Must be greater than 0.
	 * @param derivedLength the length of the derived key, in bytes. Must not be 0.
	 * @return a response with a status code and a data buffer if successful.
	 */
	public static UtilitiesSDKCryptoResponse deriveKeyPbkdf2(byte[] password, byte[] salt, int iterations, int derivedLength) {
		if (password == null) {
			return new UtilitiesSDKCryptoResponse(-4210, null);
		}
		if (salt == null) {
			return new UtilitiesSDKCryptoResponse(-4211, null);
		}
		if (iterations <= 0) {
			return new UtilitiesSDKCryptoResponse(-4212, null);
		}
		if (derivedLength == 0) {
			return new UtilitiesSDKCryptoResponse(-4209, null);
		}
		PBKDF2_HMAC_SHA256 gen = new PBKDF2_HMAC_SHA256();
		// hLen is the HMAC output length for each block.
		int hLen = gen.hLen;
		int dkLen = derivedLength;
		// Rounds up to whole blocks. For example, 40 bytes with 32-byte blocks give 2 blocks.
		int l = (dkLen + hLen - 1) / hLen;
		byte[] b  = new byte[4];
		byte[] dk = new byte[l * hLen];
		for (int i = 1; i <= l; i++) {
			// The block index is appended to the salt as a 4-byte big-endian number.
			b[0] = (byte)(i  >>> 24);
			b[1] = (byte)(i  >>> 16);
			b[2] = (byte)(i  >>> 8);
			b[3] = (byte)i;

			int dkOffset = (i - 1) * hLen;

			byte[] saltAndIndex = new byte[salt.length + 4];
			System.arraycopy(salt, 0, saltAndIndex, 0, salt.length);
			System.arraycopy(b, 0, saltAndIndex, salt.length, 4);
			// The password is the HMAC key and the salt plus index is the message; the returned
			// data is used without checking the status.
			UtilitiesSDKCryptoResponse sdkCryptoResponse1 = computeHmac((byte) 3, saltAndIndex, password);

			gen.state = sdkCryptoResponse1.outputData;
			System.arraycopy(gen.state, 0, dk, dkOffset, gen.state.length);

			// Each further round hashes the previous output and XORs it into the block, for
			// iterations - 1 rounds.
			for (int j = 1; j < iterations; j++) {
				UtilitiesSDKCryptoResponse sdkCryptoRespons = computeHmac((byte) 3, gen.state, password);
				gen.state = sdkCryptoRespons.outputData;

				for (int k = 0; k != gen.state.length; k++) {
					dk[dkOffset + k] ^= gen.state[k];
				}
			}
		}
		// Cuts the rounded-up buffer back to the requested length. A negative derivedLength makes
		// this allocation throw.
		byte[] ret = new byte[dkLen];
		System.arraycopy(dk, 0, ret, 0, dkLen);

		return new UtilitiesSDKCryptoResponse(0, ret);
	}
	
	/**
	 * This method cyphers a buffer of data given an algorithm, a mode and a symmetric key.
	 * <ul>
	 *     <li>For modes 1 and 2, the <code>dataToCipher</code> must be a multiple of the chosen algorithm block size (8 or 16 bytes)</li>
	 * </ul>
	 * @param algorithm 1 for DES, 2 for DES3 or 3 for AES
	 * @param mode 1, 2 (CBC), 3 (CFB) or 4 (CTR)
	 * @param key a symmetric encryption key. Must be a valid key for the chosen algorithm. Must not be null.
	 * @param iv a byte array corresponding to the <code>Initialisation Vector</code>. Can be null, except for mode 4.
	 * @param dataToCipher A data buffer to be encrypted. Must not be null.
	 * @return a response with a status code and a data buffer if successful.
	 */
	public static UtilitiesSDKCryptoResponse encrypt(byte algorithm, byte mode, byte[] key, byte[] iv, byte[] dataToCipher) {

		// Same checks as decrypt, so both directions reject the same inputs.
		int statusCode = validateParameters(algorithm, mode, key, iv, dataToCipher);
		if (statusCode != 0) {
			return new UtilitiesSDKCryptoResponse(statusCode, null);
		}

		try {
			byte[] cleartext = process(true, algorithm, mode, key, iv, dataToCipher);
			// The variable named cleartext holds the encrypted output here.
			return new UtilitiesSDKCryptoResponse(statusCode, cleartext);

		} catch (UtilitiesSDKException e) {
			return new UtilitiesSDKCryptoResponse(e.getErrorCode(), null);
		}
	}

	/**
	 * This method computes a hash of the data: 1 for MD5, 2 for SHA-1, 3 for SHA-256, 4 for the
	 * remaining supported digest.
	 *
	 * @param algorithm an algorithm to use
	 * @param data an array of bytes to hash
	 * @return a response with a status code and a data buffer if successful.
	 */
	public static UtilitiesSDKCryptoResponse hash(byte algorithm, byte[] data) {
		// Reading the field makes sure UtilitiesSDKCrypto is initialized.
		SecureRandom random = UtilitiesSDKCrypto.secureRandom;
		
		// SHA-1 and SHA-256 use the platform MessageDigest, which returns -4299 if the algorithm
		// is unavailable.
		if (algorithm == 2 || algorithm == 3) {

			if (data == null) {
				return new UtilitiesSDKCryptoResponse(-4205, null);
			} else {
				try {
					byte[] digestValue = MessageDigest.getInstance( algorithm == 2 ? "SHA-1" : "SHA-256").digest(data);
					return new UtilitiesSDKCryptoResponse(0, digestValue);
				} catch (NoSuchAlgorithmException e) {
					return new UtilitiesSDKCryptoResponse(-4299, null);
				}
			}
		}

		// Only algorithms 1 and 4 reach this point, because 2 and 3 have already returned.
		if (data == null) {
			return new UtilitiesSDKCryptoResponse(-4205, null);
		} else if (algorithm != 1 &&
				algorithm != 2 &&
				algorithm != 3 &&
				algorithm != 4) {
			return new UtilitiesSDKCryptoResponse(-4201, null);
		}
		// Algorithm 4 is a fourth digest that the renamed BouncyCastle fork names only "f"; it is
		// not identified, so it is answered as unsupported. Algorithm 1 is MD5.
		if (algorithm == 4) {
			return new UtilitiesSDKCryptoResponse(-4201, null);
		}
		Digest digest = new MD5Digest();
		byte[] outData = new byte[digest.getDigestSize()];
		digest.update(data, 0, data.length);
		digest.doFinal(outData, 0);
		return new UtilitiesSDKCryptoResponse(0, outData);

	}

	/**
	 * This method computes HMAC given an algorithm: 2 for HMAC-SHA1, 3 for HMAC-SHA256.
	 *
	 * @param algorithm an algorithm to use
	 * @param macInput   an array of bytes to hash
	 * @param shortKey  a key to use
	 * @return a response with a status code and a data buffer if successful.
	 */
	
	public static UtilitiesSDKCryptoResponse computeHmac(byte algorithm, byte[] macInput, byte[] shortKey) {
		// Reading the field makes sure UtilitiesSDKCrypto is initialized.
		SecureRandom random = UtilitiesSDKCrypto.secureRandom;
		
		// Null checks come before the algorithm check, so null input is reported even for an
		// unsupported algorithm.
		if (macInput == null) {
			return new UtilitiesSDKCryptoResponse(-4205, null);
		}
		if (shortKey == null) {
			return new UtilitiesSDKCryptoResponse(-4203, null);
		}
		if ( algorithm == 2 ||
				algorithm == 3) {

			byte[] rawHmac;
			try {
				// The key length passed is the full key, so the whole key is used.
				rawHmac = algorithm == 2 ? UtilitiesSDKCrypto.hmac("HmacSHA1", shortKey, shortKey.length, macInput) : UtilitiesSDKCrypto.hmac("HmacSHA256", shortKey, shortKey.length, macInput);


			} catch (Exception e) {
				return new UtilitiesSDKCryptoResponse(-4299, null);
			}

			return new UtilitiesSDKCryptoResponse(0, rawHmac);

		} else {
			// Only 2 and 3 are supported here; MD5 and the fourth digest have no HMAC form in this
			// method.
			return new UtilitiesSDKCryptoResponse(-4201, null);
		}
	}
}
