package com.cyvevex.digipass.sdk.utils.utilities;

import bc.org.bouncycastle.crypto.BlockCipher;
import bc.org.bouncycastle.crypto.BufferedBlockCipher;
import bc.org.bouncycastle.crypto.CipherParameters;
import bc.org.bouncycastle.crypto.digests.MD5Digest;
import bc.org.bouncycastle.crypto.digests.SHA1Digest;
import bc.org.bouncycastle.crypto.digests.SHA256Digest;
import bc.org.bouncycastle.crypto.digests.f;
import bc.org.bouncycastle.crypto.engines.AESEngine;
import bc.org.bouncycastle.crypto.engines.DESEngine;
import bc.org.bouncycastle.crypto.engines.DESedeEngine;
import bc.org.bouncycastle.crypto.modes.CBCBlockCipher;
import bc.org.bouncycastle.crypto.params.KeyParameter;
import bc.org.bouncycastle.crypto.params.ParametersWithIV;

import com.cyvevex.digipass.sdk.utils.utilities.internal.Util;
import com.cyvevex.digipass.sdk.utils.utilities.obfuscated.CfbModeCipher;
import com.cyvevex.digipass.sdk.utils.utilities.obfuscated.CipherKeyHolder;
import com.cyvevex.digipass.sdk.utils.utilities.obfuscated.CipherProvider;
import com.cyvevex.digipass.sdk.utils.utilities.obfuscated.CtrModeCipher;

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
			// Only algorithm 1 reaches this branch, so the DES3 and AES cases below are not used
			// at runtime.
			BlockCipher c;
			switch (algorithm) {
				case 1:
					DESEngine desEngine = new DESEngine();
					c = desEngine;
					desEngine.n = null;
					CipherProvider.provide(new CipherKeyHolder(null));
					break;
				case 2:
					DESedeEngine des3Engine = new DESedeEngine();
					c = des3Engine;
					des3Engine.n = null;
					des3Engine.o = null;
					des3Engine.p = null;
					CipherProvider.provide(new CipherKeyHolder(null));
					break;
				default:
					AESEngine engine = new AESEngine();
					c = engine;
					engine.b = null;
					CipherProvider.provide(new CipherKeyHolder(null));
			}

			// Mode 1 adds no wrapper, so the raw block engine is used block by block.
			if (mode == 2) {
				CBCBlockCipher cbcBlockCipher = new CBCBlockCipher();
				cbcBlockCipher.e = c;
				int blockSize = c.d();
				cbcBlockCipher.d = blockSize;
				cbcBlockCipher.a = new byte[blockSize];
				cbcBlockCipher.b = new byte[blockSize];
				cbcBlockCipher.c = new byte[blockSize];
				c = cbcBlockCipher;
			} else if (mode == 3) {
				CfbModeCipher cfbModeCipher = new CfbModeCipher(c);
				cfbModeCipher.cipher = null;
				// CFB moves 8 bits at a time and needs a block of at least 1 byte.
				if (8 > c.d() * 8) {
					throw new IllegalArgumentException("CFB8 not supported");
				}
				cfbModeCipher.cipher = c;
				// A feedback step of 1 byte lets the data length be any size.
				cfbModeCipher.blockSize = 1;
				cfbModeCipher.iv = new byte[c.d()];
				cfbModeCipher.feedbackBlock = new byte[c.d()];
				cfbModeCipher.outputBlock = new byte[c.d()];
				cfbModeCipher.inputBuffer = new byte[1];
				c = cfbModeCipher;
			} else if (mode == 4) {
				c = new CtrModeCipher(c);
			}

			// Starts as null so that the finally block can reach the key copy.
			KeyParameter secretKey = null;
			byte[] destBytes;
			try {
				secretKey = new KeyParameter();
				secretKey.a = new byte[key.length];
				System.arraycopy(key, 0, secretKey.a, 0, key.length);

				CipherParameters cipherParam;
				// Mode 1 never receives an IV; other modes get one only when it is not null.
				if (mode != 1 && iv != null) {
					ParametersWithIV parametersWithIV = new ParametersWithIV();
					parametersWithIV.a = new byte[iv.length];
					parametersWithIV.b = secretKey;
					System.arraycopy(iv, 0, parametersWithIV.a, 0, iv.length);
					cipherParam = parametersWithIV;
				} else {
					cipherParam = secretKey;
				}

				// The output has the same length as the input, since no padding is added.
				destBytes = new byte[dataToCipher.length];
				BufferedBlockCipher cipher =
						new BufferedBlockCipher(c);
				cipher.c = encryptMode;
				cipher.d();

				// The engine must be initialised after the buffered cipher is reset and before any
				// data is processed.
				c.f(encryptMode, cipherParam);

				int resultLen = cipher.c(dataToCipher, dataToCipher.length, destBytes);
				try {
					// Flushes the remaining bytes after resultLen; an error here is reported as
					// -4299.
					cipher.a(resultLen, destBytes);
				} catch (Exception e) {
					throw new UtilitiesSDKException(-4299, e);
				}
			} finally {
				// Clears the copy of the key held by the key parameter.
				Util.resetBytesArray(secretKey.a);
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

			gen.state = sdkCryptoResponse1.data;
			System.arraycopy(gen.state, 0, dk, dkOffset, gen.state.length);

			// Each further round hashes the previous output and XORs it into the block, for
			// iterations - 1 rounds.
			for (int j = 1; j < iterations; j++) {
				UtilitiesSDKCryptoResponse sdkCryptoRespons = computeHmac((byte) 3, gen.state, password);
				gen.state = sdkCryptoRespons.data;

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
		byte[] outData;
		bc.org.bouncycastle.crypto.digests.a_2 digest;
    switch (algorithm) {
        case 2:
          digest = new SHA1Digest();
          break;
        case 3:
          digest = new SHA256Digest();
          break;
        case 4:
          digest = new f();
          break;
        default:
          digest = new MD5Digest();
    }
		
		// The output size comes from the chosen digest.
		outData = new byte[digest.c()];
		byte[] inBuf = data;
		int inOff = 0;
		// inOff is always 0, so the whole array is hashed.
		int len = inBuf.length - inOff;

    // Feeds the data into the digest: fills the pending word first, then whole words, then the rest.
    int len1 = Math.max(0, len);
		byte[] input = inBuf;
    int inOff1 = inOff;

    // Fills any partly filled 4-byte word first; a new digest starts with an empty word.
    if (digest.b != 0) {
      for (int i = 0; i < len1;) {
        digest.a[digest.b++] = input[inOff1++];

        if (digest.b == 4) {
          digest.b(0, digest.a);
          digest.b = 0;
          break;
        }

        ++i;
      }
    }

    // Leaves fewer than 4 trailing bytes for the byte-by-byte loop that follows.
    int limit = len1 - 3;
    int i2;
    // Starts after any bytes used to complete a pending word, and consumes whole 4-byte words.
    for (i2 = inOff1; i2 < limit; i2 += 4) {
      digest.b(i2, input);
    }

    for (int i3 = i2; i3 < len1; ++i3) {
      digest.a[digest.b++] = input[i3];
    }

    // Records the total byte count, which the final step uses for the length padding.
    digest.c += len1;
		digest.d(outData);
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
