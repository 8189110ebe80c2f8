/*
 * Keys and ciphertexts are polynomials held in NTT form, and all arithmetic is done
 * coefficientwise modulo 765953. generate() fills a uniform A, a small secret s and a small error
 * g, and sets B = A*s + g. encapsulate() picks a random 64-byte message and derives every sampled
 * polynomial from its SHA-256 through GenRandom. It places the message's 1024 bits in u = B*r + e
 * and v = A*r + c, and packs u and v into 5120 bytes. decapsulate() computes u - s*v, rounds each
 * coefficient to a bit and rebuilds the message. It then re-encapsulates that message and returns
 * the shared secret only if u and v come out exactly the same.
 */
package com.evderex.mobile.crypto.misc;

import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.HashUtils;
import com.evderex.mobile.crypto.NativeCrypto;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// A Ring LWE based key encapsulation with polynomials of 1024 coefficients modulo 765953
public class RingLWEKey {
	/**
	 * Indexed by a message byte (0..255) to form the low byte of each 16-bit message word in
	 * encapsulateCore; decapsulateCore drops that low byte and recomputes it here when it
	 * re-encapsulates.
	 */
	private static final byte[] sbox = {0, 57, 114, 75, -28, -35, -106, -81, -15, -56, -125, -70, 21, 44, 103, 94, -37,
			-30, -87, -112, 63, 6, 77, 116, 42, 19, 88, 97, -50, -9, -68, -123, -113, -74, -3, -60, 107, 82, 25, 32,
			126, 71, 12, 53, -102, -93, -24, -47, 84, 109, 38, 31, -80, -119, -62, -5, -91, -100, -41, -18, 65, 120, 51,
			10, 39, 30, 85, 108, -61, -6, -79, -120, -42, -17, -92, -99, 50, 11, 64, 121, -4, -59, -114, -73, 24, 33,
			106, 83, 13, 52, 127, 70, -23, -48, -101, -94, -88, -111, -38, -29, 76, 117, 62, 7, 89, 96, 43, 18, -67,
			-124, -49, -10, 115, 74, 1, 56, -105, -82, -27, -36, -126, -69, -16, -55, 102, 95, 20, 45, 78, 119, 60, 5,
			-86, -109, -40, -31, -65, -122, -51, -12, 91, 98, 41, 16, -107, -84, -25, -34, 113, 72, 3, 58, 100, 93, 22,
			47, -128, -71, -14, -53, -63, -8, -77, -118, 37, 28, 87, 110, 48, 9, 66, 123, -44, -19, -90, -97, 26, 35,
			104, 81, -2, -57, -116, -75, -21, -46, -103, -96, 15, 54, 125, 68, 105, 80, 27, 34, -115, -76, -1, -58,
			-104, -95, -22, -45, 124, 69, 14, 55, -78, -117, -64, -7, 86, 111, 36, 29, 67, 122, 49, 8, -89, -98, -43,
			-20, -26, -33, -108, -83, 2, 59, 112, 73, 23, 46, 101, 92, -13, -54, -127, -72, 61, 4, 79, 118, -39, -32,
			-85, -110, -52, -11, -66, -121, 40, 17, 90, 99};

	/**
	 * One shared source for the key-generation seeds and the encapsulation messages.
	 */
	private static SecureRandom rand = new SecureRandom();
	
	/**
	 * Deterministic int stream: the seed is the key used to encrypt counter blocks, so the same
	 * seed always gives the same sequence, and decapsulation relies on this to reproduce u and v.
	 */
	public static final class GenRandom {
		/**
		 * count indexes 4-byte words; both callers draw exactly num1 ints, which is all that
		 * buffer holds.
		 */
		private int count = 0;
		private byte buffer[] = null;

		public GenRandom(byte[] seed, int num1) {
			// Four bytes per int, so 3072 ints need 12288 bytes, or 768 blocks of 16 bytes.
			int byteCount = num1 * 4;		
			int i1;
			byte[] val = new byte[byteCount];
			
			// Each 16-byte block is 8 zero bytes followed by the block index as a big-endian
			// 8-byte value; encrypting these blocks gives a counter-mode keystream.
			for (i1 = 0; i1 < byteCount / 16; i1++) {
				Converter.setBE8(val, 0 + i1 * 16, 0);
				Converter.setBE8(val, 8 + i1 * 16, i1);
			}
			
	    	NativeCrypto.Cipher c = new NativeCrypto.Cipher();
	    	// The native cipher is tried first, chosen by key length; a result of 0 means none
	    	// matched and the JCE path below is used.
	    	long algorithm = NativeCrypto.Cipher.getECBType(seed.length);

	    	int ret = -1;
	    	
	    	if (algorithm != 0)
	    		ret = c.cipherInit(algorithm, seed, null, 1);
	    	
	    	// Padding stays off because val is a whole number of blocks for the 3072-int calls.
	    	if (ret >= 0)
	    		ret = c.setPadding(0);
	    	
	    	if (ret >= 0) {
	    		buffer = new byte[byteCount];
				c.cipherUpdate(buffer, 0, val, 0, byteCount);
	    	}
	    	else {    	
				// Fallback with the same key and input; a 32-byte seed selects AES-256.
				try {
					Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
					aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(seed, "AES"));
					buffer = aes.update(val);
				} catch (Exception e) {
					assert false;
				}
	    	}
		}

		/**
		 * Clears the sign bit, so results lie in 0..2^31-1, the range covered by the sampler's
		 * cumulative table.
		 */
		public int nextInt() {
			return 0x7FFFFFFF & Converter.getBE4(buffer, count++ * 4);
		}
	}
	
	private static final int modulo = 765953;
	private static final int halfModulo = 382976;	// (modulo - 1) / 2
	// Cumulative table used by the error sampler
	private static final int[] nttRootTable = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 8, 49, 271, 1368, 6296, 26378, 100652, 349989, 1109692, 3210636, 8484172, 20498766, 45343731, 91976621, 171422777, 294274665, 466707758, 686387682, 940421708, 1207061939, 1461095965, 1680775889, 1853208982, 1976060870, 2055507026, 2102139916, 2126984881, 2138999475, 2144273011, 2146373955, 2147133658, 2147382995, 2147457269, 2147477351, 2147482279, 2147483376, 2147483598, 2147483639, 2147483646, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647};
	/**
	 * Eight masks for packByte in decapsulateCore: bit 7-k of the resulting index is the parity of
	 * the recovered word ANDed with entry k.
	 */
	private static final short[] packedShortTable = {15488, -25024, 20256, 6928, -20216, -7164, -3582, 30977};
	/**
	 * Indexed by that packByte result; the selected byte is XORed into the recovered high byte.
	 */
	private static final byte[] bitMaskTable = {0, 0, 0, 0, 0, 0, 0, 64, 0, 0, 0, 0, 0, 0, -128, 32, 0, 0, 0, 0, 0, 12, 0, 0, 0, 1,
			0, 0, 0, 0, 65, 0, 0, 0, 0, 64, 0, 64, 64, 64, 0, 1, 24, 0, 0, 0, 0, 64, 0, 1, 2, 0, 0, 0, 0, 64, 1, 1, 0,
			1, -126, 1, 0, 20, 0, 0, 0, 0, 0, 0, -128, 0, 0, 0, -128, 3, -128, 0, -128, -128, 0, 0, 2, 0, 48, 66, 0, 0,
			0, 0, 0, 16, 0, 0, -128, 0, 0, 0, 2, 0, 4, 0, 0, 64, 0, -64, 0, 36, 0, 0, -128, 0, 2, 8, 2, 2, 0, 0, 2,
			-127, 0, 1, 2, 0, 0, 0, 40, 0, 0, 0, 0, 10, 0, 0, 0, 32, 0, 0, 0, 32, 0, 32, 32, 32, 0, 0, 0, 0, 0, -112, 6,
			0, 0, 0, 0, 16, 0, 0, 0, 32, 0, 0, 0, 0, 4, 0, 0, 64, 96, 18, -124, 0, 0, 0, 0, 32, 0, 8, 0, 0, 0, 0, 33, 0,
			0, 1, 0, 0, 0, 0, 0, -120, 0, -96, 0, 68, 4, 0, 0, 0, 9, 0, 0, 16, 0, 0, -128, 32, 0, 8, 0, 16, 0, 0, 72, 0,
			0, 16, 16, 16, 0, 5, 0, 16, 4, 8, 17, 0, 4, 4, 4, 0, 0, 0, 0, 0, 4, 0, 0, 0, 8, 8, 2, 8, 4, 8, 0, 0, 0, 8,
			0, 16, 80, 34, 0, 0};
	private static final int inverseOfN = 765205;	// (1/1024) mod modulo = 765205
	/**
	 * Both public polynomials stay in NTT form; getPubKey and setPubKey move them as packed bytes
	 * without converting them.
	 */
	private int[] pubA = new int[1024];	// Uniformly random polynomial
	private int[] pubB = new int[1024];	// pubA * secret + error
	
	// Private key
	private int[] secret = new int[1024];

	/**
	 * Returns the parity of the bits set in both inputs, 0 or 1; for example 0b1011 & 0b0110 =
	 * 0b0010 gives 1.
	 */
	private static byte squeezeShortHW(short x1, short x2) {
		x1 &= x2;
		byte sum = 0;	// Parity computation
		
		for (int idx = 0; idx < 16; idx++) {
			sum ^= x1 & 1;
			x1 >>>= 1;
		}
		
		return sum;
	}
	
	// Samples a small error value and reduces it modulo q
	private static int bitLengthModQ(int x) {
		// calcLog2 yields a value in -31..20, and negatives wrap to modulo + value, so -2 becomes
		// 765951.
		return normalizeModQ(calcLog2(x));
	} 

	/**
	 * Widened to long because two residues below 765953 can multiply to about 5.9e11, past the int
	 * range.
	 */
	private static int mulModQ(int x1, int x2) {
		return (int)(((long)x1 * x2) % modulo);
	}
	
	/**
	 * Adding modulo - x2 keeps the sum non-negative for x2 <= modulo; subModQ(3, 5) = (3 + 765948)
	 * % 765953 = 765951.
	 */
	private static int subModQ(int x1, int x2) {
		return (int)(((long)x1 + (modulo - x2)) % modulo);
	} 
	
	private static int addModQ(int x1, int x2) {
		return (int)(((long)x1 + x2) % modulo);
	} 
	
	/**
	 * Builds a byte from its most significant bit down, where bit 7-k is the parity of coeffs[k] &
	 * n1; only coeffs[0..7] are read.
	 */
	private static byte packByte(short[] coeffs, short n1) {
		byte ret = 0;
		
		for (int byteBit = 0; byteBit < 8; byteBit++)
			ret |= squeezeShortHW(coeffs[byteBit], n1) << (7 - byteBit);
		
		return ret;	
	}
	
	/**
	 * Recursive radix-2 transform: even and odd coefficients are copied into u, each half is
	 * transformed in place with w^2, and the halves are recombined into x1. Each level takes its
	 * own scratch from off2 + stride, so the total need stays below 2 * stride, which is why
	 * callers allocate 2048.
	 */
	private static void nttSplitInverse(int[] x1, int off1, int stride, int w, int[] u, int off2) {
		if (stride == 1)
			return;

		int halfDivStride = stride / 2;
		
		// Split: even coefficients to the first half of u, odd coefficients to the second half
		for (int i = 0; i < halfDivStride; i++)
			u[off2 + i] = x1[off1 + 2 * i];
		
		for (int i = 0; i < halfDivStride; i++)
			u[off2 + halfDivStride + i] = x1[off1 + 2 * i + 1];
		
		// W = W^2
		int wSquare = mulModQ(w, w);
		
		// Intt(U, W^2), Intt(U, W^2)
		nttSplitInverse(u, off2, halfDivStride, wSquare, u, off2 + stride);
		// Reusing the same scratch is fine because the first call has already written its result
		// back into u.
		nttSplitInverse(u, off2 + halfDivStride, halfDivStride, wSquare, u, off2 + stride);

		// Combine the halves with powers of W
		int wTemp = 1, u0, u1;
		
		for (int i = 0; i < halfDivStride; i++) {
			u1 = mulModQ(wTemp, u[off2 + halfDivStride + i]);
			u0 = u[off2 + i];
			// Butterfly: x1[i] = u0 + W^i * u1, x1[i + n/2] = u0 - W^i * u1
			
			x1[off1 + i] = addModQ(u0, u1);
			x1[off1 + i + halfDivStride] = subModQ(u0, u1);
			
			// wTemp runs through w^0, w^1, ..., w^(stride/2 - 1).
			wTemp = mulModQ(wTemp, w);
		}
	}
	
	/**
	 * Same recursion and scratch layout as nttSplitInverse; only the factors in the combine step
	 * differ.
	 */
	private static void nttSplit(int[] x1, int off1, int stride, int w, int[] u, int off2) {
		if (stride == 1)
			return;

		int halfDivStride = stride / 2;
		
		// Split: even coefficients to the first half of u, odd coefficients to the second half
		for (int i = 0; i < halfDivStride; i++)
			u[off2 + i] = x1[off1 + 2 * i];
		
		for (int i = 0; i < halfDivStride; i++)
			u[off2 + halfDivStride + i] = x1[off1 + 2 * i + 1];
		
		// W = W^2
		int wSquare = mulModQ(w, w);
		
		// Ntt(U, W^2), Ntt(U, W^2)
		nttSplit(u, off2, halfDivStride, wSquare, u, off2 + stride);
		nttSplit(u, off2 + halfDivStride, halfDivStride, wSquare, u, off2 + stride);

		// Combine the halves with the odd powers of W
		for (int i = 0; i < halfDivStride; i++) {
			int wTemp = mulModQ(w, u[off2 + halfDivStride + i]);
			int u0 = u[off2 + i];
			
			// Butterfly: x1[i] = u0 + W^(2i+1) * u1, x1[i + n/2] = u0 - W^(2i+1) * u1
			x1[off1 + i] = addModQ(u0, wTemp);
			x1[off1 + i + halfDivStride] = subModQ(u0, wTemp);
			// Advancing by w^2 turns the factor sequence w, w^3, w^5, ...; the parameter w is
			// reused because its starting value is no longer needed.
			w = mulModQ(w, wSquare);
		}
	}
	
	/**
	 * Transforms x1 in place; a null x2 gets a freshly allocated scratch of 2048 ints.
	 */
	private static void inverseNtt(int[] x1, int[] x2) {
		int stride = 1024;
		
		if (x2 == null)
			x2 = new int[2 * stride];
		
		nttSplitInverse(x1, 0, stride, 371310, x2, 0);
		
		// Scale by 1/1024 and by successive powers of the twist factor
		int ntt_phi_pow = inverseOfN;

		// Coefficient i is multiplied by inverseOfN * 91303^i, so coefficient 0 gets only the
		// 1/1024 factor.
		for (int i1 = 0; i1 < 1024; i1++) {
			x1[i1] = mulModQ(x1[i1], ntt_phi_pow);
			ntt_phi_pow = mulModQ(ntt_phi_pow, 91303);
		}
	}
	
	/**
	 * Overwrites pubA, pubB and secret, so any previously loaded or generated key is lost.
	 */
	public void generate() {
		sampleKeyPair(pubA, pubB, secret);
	}
	
	/**
	 * Transforms x1 in place and, unlike inverseNtt, applies no scaling afterwards.
	 */
	private static void forwardNtt(int[] x1, int[] x2) {
		int stride = 1024;
		
		if (x2 == null)
			x2 = new int[2 * stride];
		
		nttSplit(x1, 0, stride, 416403, x2, 0);
	}
	
	// Ciphertext (two packed polynomials) and the derived shared secret
	public static final class Encapsulated {
		/**
		 * u is packed at offset 0 and v at offset 2560.
		 */
		public byte ciphertext[] = new byte[5120];
		public byte sharedSecret[] = new byte[32];
	}
	
    /** Generate public and private key */
	private static void sampleKeyPair(int[] pubA, int[] pubB,
			int[] secret) {
		// A fresh 32-byte seed is drawn for each key pair and used only to key GenRandom.
		byte[] message = new byte[32];
		rand.nextBytes(message);
				
		// 3072 ints: 1024 for pubA, then 1024 interleaved pairs for g and secret.
		GenRandom nbm = new GenRandom(message, 3072);
		
		int i, idx;
		
		// nextInt is never negative, so the remainder lands in [0, modulo).
		for (i = 0; i < 1024; i++)
			pubA[i] = nbm.nextInt() % modulo;
		
		int[] g = new int[1024];

		for (i = 0; i < 1024; i++) {
			g[i] = bitLengthModQ(nbm.nextInt());
			secret[i] = bitLengthModQ(nbm.nextInt());
		}
		
		int[] scratch = new int[2048];
		
		// Each array is transformed in place, so the stored key is in NTT form and B = A*s + g is
		// formed coefficientwise.
		forwardNtt(pubA, scratch);
		forwardNtt(secret, scratch);
		forwardNtt(g, scratch);
		
		for (idx = 0; idx < 1024; idx++)
			pubB[idx] = addModQ(mulModQ(pubA[idx], secret[idx]), g[idx]);
	}
		
	/**
	 * Bit i lives in word i/16, counted from the most significant bit; i = 17 is bit 14 of word 1.
	 */
	private static void setBit16(short[] tmpvec1, int i) {
		int pos = i / 16;
		int bit = 15 - (i % 16);
		
		tmpvec1[pos] = (short)(tmpvec1[pos] | (1 << bit));
	}
	
	private static boolean getBit16(short[] tmpvec1, int i) {
		int pos = i / 16;
		int bit = 15 - (i % 16);
		
		return (tmpvec1[pos] & (1 << bit)) != 0;
	}
	
	// Derives the ciphertext polynomials u, v and the shared secret deterministically from a 64-byte message
	private static void encapsulateCore(byte[] message,
			int[] pubA, int[] pubB, int[] u, int[] v, byte[] output) {
		// All randomness comes from the hash of the whole 64-byte message, so the same message
		// always gives the same r, c, e and therefore the same u and v.
		byte[] tempbytes = HashUtils.calcSHA256(message);
		
		GenRandom nbm = new GenRandom(tempbytes, 3072);
		int i, idx;

		short testmsg[] = new short[64];
		
		for (i = 0; i < 64; i++) {
			// The high byte is message[i] and the low byte is its sbox entry; 64 words carry 1024
			// bits, one per coefficient.
			testmsg[i] = ((short)((sbox[message[i] & 0xFF] & 0xFF) | (message[i] << 8)));
		}

		int r[] = new int[1024];
		int c[] = new int[1024];
		int e[] = new int[1024];

		// Three draws per index, 3072 in total, which is exactly what GenRandom was sized for.
		for (i = 0; i < 1024; i++) {
			r[i] = bitLengthModQ(nbm.nextInt());
			c[i] = bitLengthModQ(nbm.nextInt());
			e[i] = bitLengthModQ(nbm.nextInt());
		}

		int[] scratch = new int[2048];
		
		forwardNtt(r, scratch);
		forwardNtt(c, scratch);
		
		// Encode each message bit as an offset of (modulo - 1) / 2
		for (i = 0; i < 1024; i++) {
			// The offsets are added before e is transformed, so each bit is placed on a
			// coefficient rather than on a transformed value.
			if (getBit16(testmsg, i)) {
				e[i] = addModQ(e[i], halfModulo);
			}
		}

		forwardNtt(e, scratch);

		// u = B*r + e and v = A*r + c, computed coefficientwise on the transformed arrays.
		for (idx = 0; idx < 1024; idx++)
			u[idx] = addModQ(mulModQ(pubB[idx], r[idx]), e[idx]);

		for (idx = 0; idx < 1024; idx++) {
			v[idx] = addModQ(mulModQ(pubA[idx], r[idx]), c[idx]);
		}
		
		// The shared secret is SHA-256 of the first 32 bytes of the message
		HashUtils.calcSHA256(message, 0, 32, output);
	}
		
	private static void encapsulateWithRandom(int[] pubA, int[] pubB,
			int[] u, int[] v, byte[] output) {
		// The 64 random bytes serve as the message, and its first 32 bytes determine the shared
		// secret.
		byte[] seed = new byte[64];
		rand.nextBytes(seed);
		
		encapsulateCore(seed, pubA, pubB, u, v, output);
	}
	
	private static boolean decapsulateCore(int[] pubA,
			int[] pubB, int[] privF, int[] u, int[] v, byte[] output) {
		int[] scratch = new int[2048];
		
		int i;
		
		int[] tmpvec1 = new int[1024];

		// Since B = A*s + g, u - s*v works out to g*r + e - s*c coefficientwise, which leaves the
		// message offsets plus small terms.
		for (i = 0; i < 1024; i++)
			tmpvec1[i] = subModQ(u[i], mulModQ(privF[i], v[i]));

		// Convert the result back to the coefficient domain
		inverseNtt(tmpvec1, scratch);

		short[] testmsg = new short[64];
		
		Arrays.fill(testmsg, (short)0);
		
		int centered;
		
		for (i = 0; i < 1024; i++) {
			// Maps values above halfModulo to negatives, so 765000 becomes -953.
			// round(2*centered/modulo) is nonzero roughly when |centered| > modulo/4: 200000 gives
			// 0.52 and sets the bit, while 150000 gives 0.39 and -953 gives 0, leaving it clear.
			centered = (tmpvec1[i] > halfModulo) ? (tmpvec1[i] - modulo) : tmpvec1[i];

			// Do the rounding
			boolean haveError = Math.round((double)(2 * centered) / modulo) != 0;

			// Values near (modulo - 1) / 2 decode to a set bit in the testmsg bitmask
			if (haveError) {
				setBit16(testmsg, i);
			}
		}

		byte[] msg1 = new byte[64];

		// Only the high byte of each recovered word is kept, after an XOR with the bitMaskTable
		// byte selected by packByte's parities.
		for (i = 0; i < 64; i++) {
			short tmp = testmsg[i];
			byte tmp1 = packByte(packedShortTable, tmp);
			byte tmp2 = (byte)(tmp >>> 8);
			tmp2 ^= bitMaskTable[tmp1 & 0xFF];

			msg1[i] = tmp2;
		}

		// Now re-compute the original encapsulated value
		int[] recu = new int[1024];
		int[] recv = new int[1024];

		byte[] tmp = new byte[32];
		
		// Re-encapsulates the recovered message; the secret written to tmp is not used.
		encapsulateCore(msg1, pubA, pubB, recu, recv, tmp);
		
		int diff = 0;
		
		// Mismatches are ORed over every coefficient and tested once, so the loop always runs its
		// full length.
		for (i = 0; i < 1024; i++)
			diff |= (recu[i] ^ u[i]) | (recv[i] ^ v[i]);
		
		if (diff != 0)
			return false;
		  	
		// This is the same hash encapsulateCore produces, so both sides end up with identical 32
		// bytes.
		HashUtils.calcSHA256(msg1, 0, 32, output);
		return true;
	}	
	
	/**
	 * Expects 5120 bytes in encapsulate's layout and returns null if re-encapsulation does not
	 * reproduce u and v.
	 */
	public byte[] decapsulate(byte[] data) {
		int[] u = new int[1024];
		int[] v = new int[1024];
		unpackPolynomial(data, 0, u);
		unpackPolynomial(data, 512 * 5, v);
		
    	byte[] pin_hash = new byte[32];
		
		if (!decapsulateCore(pubA, pubB, secret, u, v, pin_hash))
			return null;
		
		return pin_hash;
	}
	
	/**
	 * Uses whatever pubA and pubB hold, so generate() or setPubKey() must run first.
	 */
	public Encapsulated encapsulate() {
		int[] u = new int[1024];
		int[] v = new int[1024];
		
		Encapsulated enc = new Encapsulated();
		encapsulateWithRandom(pubA, pubB, u, v, enc.sharedSecret);

		packPolynomial(u, enc.ciphertext, 0);
		packPolynomial(v, enc.ciphertext, 512 * 5);
		
		return enc;
	}
	
	// Gets private key
	public byte[] getPrvKey() {
		// The secret is packed in its NTT form, 2560 bytes.
		byte[] data = new byte[512 * 5];
		packPolynomial(secret, data, 0);
		return data;
	}
		
	// Helpers for pub key
	public byte[] getPubKey() {
		// A is packed first and B at offset 2560, the layout setPubKey reads.
		byte[] data = new byte[512 * 5 * 2];
		packPolynomial(pubA, data, 0);
		packPolynomial(pubB, data, 512 * 5);
		return data;
	}
	
	public void setPubKey(byte[] data) {
		unpackPolynomial(data, 0, pubA);
		unpackPolynomial(data, 512 * 5, pubB);
	}
	
	// Helpers for prv key
	public void setPrvKey(byte[] data) {
		unpackPolynomial(data, 0, secret);
	}	
	  
	// Binary search in the cumulative table; returns a small signed value around zero
	private static int calcLog2(int value) {
		// Ends with h1 as the smallest index >= 1 whose entry is >= value. For value
		// 1,000,000,000: entry 31 = 940,421,708 < value <= entry 32 = 1,207,061,939, so h1 = 32
		// and the result is 0. Results span -31..20.
		int l1 = 0;
		int h1 = 64;
		
		while ((h1 - l1) > 1) {
			int m = (l1 + h1) / 2;
			if (value > nttRootTable[m])
				l1 = m;	
			else
				h1 = m;
		}
		
		return h1 - 32;
	}
	
	/**
	 * For negative input, -3 gives x = 3, then (0 + 1) * 765953 - 3 = 765950.
	 */
	private static int normalizeModQ(final int x1) {
		if (x1 >= 0)
			return x1 % modulo;
		
		int x = -x1;
		return ((x / modulo + 1) * modulo - x) % modulo;
	} 

	/**
	 * Each pair takes 5 bytes: the low 16 bits of each coefficient in little-endian order, then a
	 * byte holding bits 16-19 of the first coefficient in its low nibble and of the second in its
	 * high nibble. Coefficients below 765953 fit in 20 bits, so 765952 = 0xBB000 packs as 0x00,
	 * 0xB0 and 0xB in the low nibble.
	 */
	private static void packPolynomial(int[] coeffs, byte[] output, int offset) {
		int num2, i1;
		int tmp0, tmp1;

		for (num2 = 0, i1 = 0; num2 < 512; num2++, i1 += 2) {
			tmp0 = coeffs[i1];
			tmp1 = coeffs[i1 + 1];
			output[offset++] = (byte) tmp0;
			output[offset++] = (byte) (tmp0 >>> 8);
			output[offset++] = (byte) tmp1;
			output[offset++] = (byte) (tmp1 >>> 8);
			output[offset++] = (byte) ((tmp0 >>> 16) | 
					((tmp1 >>> 12) & 0xF0));
		}
	}

	// Unpack a polynomial vector with 1024 coefficients from a byte array
	// Warning: Does not apply modular reduction on the coefficients
	private static void unpackPolynomial(byte[] source, int offset, int[] coeffs) {
		int num2, i1;

		// i1 is recomputed from num2 on every pass; the initial value set in the loop header is
		// never used.
		for (num2 = 0, i1 = 0; num2 < 512; num2++) {
			i1 = num2 << 1;
			
			byte b0 = source[offset++];
			byte b1 = source[offset++];
			byte b2 = source[offset++];
			byte b3 = source[offset++];
			byte b4 = source[offset++];
			
			// Reverses packPolynomial: the low nibble of b4 becomes bits 16-19 of the first
			// coefficient and the high nibble becomes bits 16-19 of the second.
			coeffs[i1++] = (b0 & 0xFF) | ((b1 & 0xFF) << 8) | ((b4 & 0x0F) << 16);
			coeffs[i1] = ((b2 & 0xFF) | ((b3 & 0xFF) << 8) | ((b4 & 0xF0) << 12));
		}
	}		
}
