package com.evderex.mobile.crypto;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This class defines various hash functions and utility functions required by crypto classes.
 */
public class HashUtils {

	private static final byte[] oidNone = new byte[] {};
    private static final byte[] oidSha1 = new byte[] {}, oidSha256 = new byte[] {};
    private static final byte[] oidSha384 = new byte[] {}, oidSha512 = new byte[] {};

	/**
	 * Gets the ASN.1 Object Identifier (OID) that corresponds to the given hash algorithm.
	 * @param hashType The hash type value: 0 (no hash), 4 (none), 64 (SHA-1), 672 (SHA-256),
	 * 673 (SHA-384) or 674 (SHA-512).
	 * @return the object identifier bytes, or <code>null</code> for 0.
     * @throws ErrorException when the hash type value is unknown.
	 */
	public static byte[] getHashOID(int hashType) throws ErrorException {
		switch (hashType) {
		case 0:
			return null;
			
		case 4:
			return oidNone;
			
		case 64:
			return oidSha1;
					
		case 672:
			return oidSha256;
		
		case 673:
			return oidSha384;

		case 674:
			return oidSha512;
			
		default:
			throw new ErrorException(ErrorException.BAD_ARG_ERROR);
		}		
	}
	
	/**
	 * Gets an int value associated with hash algorithm.
	 * @param name the hash algorithm name such as "", "SHA-1", "SHA-256", "SHA-384", and "SHA-512".
     * @return the hash type (int).
     * @throws ErrorException when an unknown hash algorithm name is provided.
	 */
	public static int getHashType(String name) throws ErrorException {
		if (name == null || "".equals(name))
			return 0;
		else if ("".equals(name))
			return 4;
		else if ("SHA-1".equals(name))
			return 64;
		else if ("SHA-256".equals(name))
			return 672;
		else if ("SHA-384".equals(name))
			return 673;
		else if ("SHA-512".equals(name))
			return 674;
		throw new ErrorException(ErrorException.BAD_ARG_ERROR);
	}
	
	/**
	 * Gets a string value associated with the hash algorithm.
	 * @param hashType the int value of the hash algorithm.
     * @return the hash algorithm name.
     * @throws ErrorException when the hash type value is unknown.
	 */
	public static String getHashName(int hashType) throws ErrorException {
		switch (hashType) {
		case 0:
			return null;
			
		case 4:
			return "";
			
		case 64:
			return "SHA-1";
					
		case 672:
			return "SHA-256";
		
		case 673:
			return "SHA-384";

		case 674:
			return "SHA-512";
			
		default:
			throw new ErrorException(ErrorException.BAD_ARG_ERROR);
		}		
	}	

	/**
	 * Checks if the hash algorithm exists.
	 * @param name the name of the hash algorithm.
     * @return <code>true</code> if the hash algorithm exists
	 */
	public static boolean isAlgorithmExits(String name) {
		try {
			return getHashType(name) != 0;
		} catch (ErrorException e) {
			return false;
		}
	}

	/**
	 * Generates a shared random.
	 * @param seedData1 first seed data. The given data must be at least 32 bytes long.
	 * @param seedData2 second seed data. The given data must be at least 32 bytes long.
	 * @param retData generated random.
     * @throws ErrorException thrown by invalid param length.
	 */
	public static void genSharedRandom(byte[] seedData1, byte[] seedData2, byte[] retData) throws ErrorException {
		int remain = retData.length;
		int pos = 0;
	
		if (seedData1.length < 32)
			throw new ErrorException(ErrorException.BAD_ARG_ERROR);
		if (seedData2.length < 32)
			throw new ErrorException(ErrorException.BAD_ARG_ERROR);
		
		MessageDigest hashFunc = getSHA256();
		hashFunc.update(seedData1);
		hashFunc.update(seedData2);
		
		byte[] seed = hashFunc.digest();
		byte[] numBuf = new byte[4];
		
		while (pos < remain) {
			int tmpRemain = remain - pos;
			if (tmpRemain >= 32) {																										
				Converter.setBE4(numBuf, 0, pos);
				hashFunc.reset();
				hashFunc.update(seed);
				hashFunc.update(numBuf);
				
				try {
					hashFunc.digest(retData, pos, 32);
				} catch (DigestException e) {
					assert false; // impossible
				}
				pos += 32;
			} else {
				byte[] tmpData = new byte[32];
				Converter.setBE4(numBuf, 0, pos);
				hashFunc.reset();
				hashFunc.update(seed);
				hashFunc.update(numBuf);
				
				hashFunc.digest(tmpData);
				
				System.arraycopy(tmpData, 0, retData, pos, tmpRemain);
				pos = remain;
			}
		}
	}

	/**
	 * Generates a shared random of the given size.
	 * @param seedData1 first seed data. The given data must be at least 32 bytes long.
	 * @param seedData2 second seed data. The given data must be at least 32 bytes long.
	 * @param size the desired size of the value you want to receive using this function. 
     * @throws ErrorException thrown by invalid param length.
     * @return the shared random bytes.
	 */
	public static byte[] genSharedRandom(byte[] seedData1, byte[] seedData2, int size) throws ErrorException {
		byte[] ret = new byte[size];
		genSharedRandom(seedData1, seedData2, ret);
		return ret;
	}

    /**
     * Gets SHA-256 Message Digest.
     * @return <code>MessageDigest</code> that uses SHA-256 hash scheme
     * @throws AssertionError if SHA-256 algorithm isn't included in the JRE. (Java requires that JRE include SHA-256)
     */
	public static MessageDigest getSHA256() {
		try {
			return MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			assert false; // impossible
		}
        return null;
	}
	
	/**
	 * Sample implementation of SHA-256 hash calculation. <code>calcSHA256(byte[] data)</code> performs the hash function on the given <code>byte[]</code> value.
	 * @param data bytes to be processed using SHA-256 hash function
	 * @return result of hash function
	 */
	public static byte[] calcSHA256(byte[] data) {
		MessageDigest md = getSHA256();
		md.update(data);
		return md.digest();
	}
	
	/**
	 * Updates the given <code>MessageDigest</code> with the <code>BigNum</code> value.
	 * @param md MessageDigest value that will be updated using the <code>BigNum</code> value
	 * @param bn the <code>BigNum</code> value to be used to update <code>MessageDigest</code>
	 */
	public static void sha256Update(MessageDigest md, NativeCrypto.BigNum bn) {
		md.update(bn.toBin());		
	}

	/**
	 * Updates the given <code>MessageDigest</code> with the <code>ECPoint</code> value.
	 * @param md MessageDigest value that will be updated using the <code>ECPoint</code> value.
	 * @param point the <code>ECPoint</code> value to be used to update <code>MessageDigest</code>
	 */
	public static void sha256Update(MessageDigest md, NativeCrypto.ECPoint point) {
		md.update(point.toOctCompressed());
	}

	/**
	 * Performs the SHA-256 hash to the given data (byte array).
	 * @param data the data that is used as input
	 * @param off start position
	 * @param size size to be used
	 * @param digest output hash bytes
	 */
	public static void calcSHA256(byte[] data, int off, int size, byte[] digest) {
		MessageDigest md = getSHA256();
		md.update(data, off, size);
		try {
			md.digest(digest, 0, 32);
		} catch (DigestException e) {
			assert false; // impossible
		}
	}

	/**
	 * Performs the SHA-256 hash to the given data (byte array).
	 * @param data the data that is used as input
	 * @param digest output hash bytes
	 */
	public static void calcSHA256(byte[] data, byte[] digest) {
		calcSHA256(data, 0, data.length, digest);
	}
	
	/**
	 * Performs the SHA-256 hash to the given data (byte array).
	 * @param data array of the data that is used as input; <code>null</code> entries are skipped
     * @return result of SHA-256 hash
	 */
	public static byte[] calcSHA256(byte[]... data) throws Throwable {
		MessageDigest md = getSHA256();
		for (int i=0; i<data.length; i++)
			if (data[i] != null)
				md.update(data[i]);
		return md.digest();
	}	
}
