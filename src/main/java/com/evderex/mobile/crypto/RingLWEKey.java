/*
 * Runs a Ring-LWE key encapsulation over polynomials of 1024 coefficients mod 765953, kept in a
 * number-theoretic-transform domain so that products are pointwise. generate samples a, a secret s
 * and an error e, and stores b = a·s + e. encapsulate draws a 64-byte secret and derives all of
 * its noise from that secret's SHA-256 through GenRandom, so the result can be reproduced; it
 * embeds the 1024 message bits as HALF_Q offsets and outputs u, v and a 32-byte hash. decapsulate
 * computes u − s·v, rounds it back to bits, re-encapsulates to check the result, and needs both
 * the private and the public polynomials loaded.
 */
package com.evderex.mobile.crypto;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * Key exchange based on Ring-LWE.
 *
 */

public class RingLWEKey 
{
    /**
     * Coefficient count; it also equals the bit count of the 64-byte message, since 64 × 16-bit
     * words = 1024 bits.
     */
    private static final int N = 1024;
    /**
     * Modulus. It is below 2^20, which is what lets packPolynomial store each coefficient in 20
     * bits.
     */
    private static final int Q = 765953;
    private static final int HALF_Q = 382976;
    /**
     * Byte offset of the second polynomial in packed keys and ciphertexts: 512 pairs × 5 bytes =
     * 2560.
     */
    private static final int OFF_COEF_E = 2560;
    private static final int PRIVATE_KEY_SIZE = 2560;
    private static final int PUBLIC_KEY_SIZE = 5120;
    private static final int CIPHERTEXT_SIZE = 5120;
    private static final int SECRET_SIZE = 64;

    /**
     * Supplies the low byte of each 16-bit message word; the high byte is the secret byte itself.
     */
    private static final byte[] sbox = {0, 57, 114, 75, -28, -35, -106, -81, -15, -56, -125, -70, 21, 44, 103, 94, -37, -30, -87, -112, 63, 6, 77, 116, 42, 19, 88, 97, -50, -9, -68, -123, -113, -74, -3, -60, 107, 82, 25, 32, 126, 71, 12, 53, -102, -93, -24, -47, 84, 109, 38, 31, -80, -119, -62, -5, -91, -100, -41, -18, 65, 120, 51, 10, 39, 30, 85, 108, -61, -6, -79, -120, -42, -17, -92, -99, 50, 11, 64, 121, -4, -59, -114, -73, 24, 33, 106, 83, 13, 52, 127, 70, -23, -48, -101, -94, -88, -111, -38, -29, 76, 117, 62, 7, 89, 96, 43, 18, -67, -124, -49, -10, 115, 74, 1, 56, -105, -82, -27, -36, -126, -69, -16, -55, 102, 95, 20, 45, 78, 119, 60, 5, -86, -109, -40, -31, -65, -122, -51, -12, 91, 98, 41, 16, -107, -84, -25, -34, 113, 72, 3, 58, 100, 93, 22, 47, -128, -71, -14, -53, -63, -8, -77, -118, 37, 28, 87, 110, 48, 9, 66, 123, -44, -19, -90, -97, 26, 35, 104, 81, -2, -57, -116, -75, -21, -46, -103, -96, 15, 54, 125, 68, 105, 80, 27, 34, -115, -76, -1, -58, -104, -95, -22, -45, 124, 69, 14, 55, -78, -117, -64, -7, 86, 111, 36, 29, 67, 122, 49, 8, -89, -98, -43, -20, -26, -33, -108, -83, 2, 59, 112, 73, 23, 46, 101, 92, -13, -54, -127, -72, 61, 4, 79, 118, -39, -32, -85, -110, -52, -11, -66, -121, 40, 17, 90, 99};
    /**
     * Indexed by the 8-bit parity product in decapsulateCore and XORed into the recovered high
     * byte.
     */
    private static final byte[] unmixTable = {0, 0, 0, 0, 0, 0, 0, 64, 0, 0, 0, 0, 0, 0, -128, 32, 0, 0, 0, 0, 0, 12, 0, 0, 0, 1, 0, 0, 0, 0, 65, 0, 0, 0, 0, 64, 0, 64, 64, 64, 0, 1, 24, 0, 0, 0, 0, 64, 0, 1, 2, 0, 0, 0, 0, 64, 1, 1, 0, 1, -126, 1, 0, 20, 0, 0, 0, 0, 0, 0, -128, 0, 0, 0, -128, 3, -128, 0, -128, -128, 0, 0, 2, 0, 48, 66, 0, 0, 0, 0, 0, 16, 0, 0, -128, 0, 0, 0, 2, 0, 4, 0, 0, 64, 0, -64, 0, 36, 0, 0, -128, 0, 2, 8, 2, 2, 0, 0, 2, -127, 0, 1, 2, 0, 0, 0, 40, 0, 0, 0, 0, 10, 0, 0, 0, 32, 0, 0, 0, 32, 0, 32, 32, 32, 0, 0, 0, 0, 0, -112, 6, 0, 0, 0, 0, 16, 0, 0, 0, 32, 0, 0, 0, 0, 4, 0, 0, 64, 96, 18, -124, 0, 0, 0, 0, 32, 0, 8, 0, 0, 0, 0, 33, 0, 0, 1, 0, 0, 0, 0, 0, -120, 0, -96, 0, 68, 4, 0, 0, 0, 9, 0, 0, 16, 0, 0, -128, 32, 0, 8, 0, 16, 0, 0, 72, 0, 0, 16, 16, 16, 0, 5, 0, 16, 4, 8, 17, 0, 4, 4, 4, 0, 0, 0, 0, 0, 4, 0, 0, 0, 8, 8, 2, 8, 4, 8, 0, 0, 0, 8, 0, 16, 80, 34, 0, 0};
    /**
     * Eight 16-bit rows; packParityBits takes the GF(2) dot product of a word with each row.
     */
    private static final short[] mixTable = {(short) 15488, (short) -25024, (short) 20256, (short) 6928, (short) -20216, (short) -7164, (short) -3582, (short) 30977};
    /**
     * Shared by every instance; it feeds the key seeds and the encapsulation secrets.
     */
    private static SecureRandom random;

    /**
     * Ascending table that findBitPosition binary-searches, so the position where a 31-bit value
     * lands becomes a small integer.
     */
    private static final int[] thresholds =
    {
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 8, 49, 271, 1368, 6296, 26378,
      100652, 349989, 1109692, 3210636, 8484172, 20498766, 45343731, 91976621,
      171422777, 294274665, 466707758, 686387682, 940421708, 1207061939,
      1461095965, 1680775889, 1853208982, 1976060870, 2055507026, 2102139916,
      2126984881, 2138999475, 2144273011, 2146373955, 2147133658, 2147382995,
      2147457269, 2147477351, 2147482279, 2147483376, 2147483598, 2147483639,
      2147483646, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 
      2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 
      2147483647
    };

    /**
     * Transform-domain polynomials, all zero until generate or setPubKey/setPrvKey fills them.
     */
    private int[] publicA = new int[N]; 
    private int[] publicB = new int[N]; 
    private int[] privateKey = new int[N];
    static 
    {
      random = new SecureRandom();      
    }
    /**
     * Parity of a & b over 16 bits. For example, 0x0003 & 0x0001 has one set bit, so the result is
     * 1.
     */
    private static byte andParity(short a, short b)
    {
        a &= b;
        byte p = 0;
        for (int i = 0; i < 16; i++)
        {
            p ^= a & 1;
            a >>>= 1;
        }
        return p;
    }

    /**
     * Sign-centred small value lifted into [0, Q), so that the forward transform and the mod
     * arithmetic accept it.
     */
    private static int encodeIndex(int x)
    {
        return reduceMod(findBitPosition(x));
    }
    /**
     * Adds Q − b instead of subtracting, so the sum stays non-negative when b ≤ Q; the long avoids
     * overflow.
     */
    private static int subMod(int a, int b)
    {
        return (int)(((long)a + (Q - b)) % Q);
    }

    /**
     * The ciphertext holds u at 0 and v at OFF_COEF_E. The result is null when re-encapsulation
     * fails to reproduce them.
     */
    public byte[] decapsulate(byte[] ciphertext)
    {
      int[] publicC = new int[N];
      int[] coefE = new int[N];
      unpackPolynomial(ciphertext, 0, publicC);
      unpackPolynomial(ciphertext, OFF_COEF_E, coefE);

      byte[] sharedSecret = new byte[32];
      if (!decapsulateCore(publicA, publicB, privateKey, publicC, coefE, sharedSecret))
        return null;

      return sharedSecret;
    }

    /**
     * Needs publicA and publicB from generate or setPubKey; the ciphertext layout matches what
     * decapsulate reads.
     */
    public Encapsulated encapsulate()
    {
      int[] plainText = new int[N];
      int[] plainE = new int[N];

      Encapsulated result = new Encapsulated();
      encapsulateRandom(publicA, publicB, plainText, plainE, result.sharedSecret);

      packPolynomial(plainText, result.ciphertext, 0);
      packPolynomial(plainE, result.ciphertext, OFF_COEF_E);

      return result;
    }

    /**
     * Packs s in its transform-domain form, the same form setPrvKey reads back.
     */
    public byte[] getPrvKey()
    {
      byte[] pk = new byte[PRIVATE_KEY_SIZE];

      packPolynomial(privateKey, pk, 0);

      return pk;
    }

    public byte[] getPubKey()
    {
      byte[] pk = new byte[PUBLIC_KEY_SIZE];

      packPolynomial(publicA, pk, 0);
      packPolynomial(publicB, pk, OFF_COEF_E);

      return pk;
    }

    public void setPubKey(byte[] pk)
    {
      unpackPolynomial(pk, 0, publicA);
      unpackPolynomial(pk, OFF_COEF_E, publicB);
    }

    /**
     * Result holder for encapsulate: a 32-byte shared secret and two packed polynomials.
     */
    public static final class Encapsulated
    {
      public byte[] sharedSecret = new byte[32];
      public byte[] ciphertext = new byte[CIPHERTEXT_SIZE];
    }

    // Maps a uniform 31-bit value to a small signed value via the threshold table.
    private static int findBitPosition(int value)
    {
      int low = 0;
      int high = 64;

      while (high - low > 1) 
      {
        int mid = (low + high) / 2;
        if (value > thresholds[mid]) 
          low = mid;
        else
          high = mid;
      }

      // Returns the first index whose threshold is ≥ value, minus 32. For example, 2^30 lands at
      // index 32 and gives 0, and 2147483647 lands at 52 and gives 20.
      return high - (64 / 2);      
    } 

    /**
     * For negative input, adds enough multiples of Q. For example, −3 gives neg = 3, then (0 +
     * 1)·Q − 3 = 765950.
     */
    private static int reduceMod(int value)
    {
      if (value >= 0)
        return value % Q;
      int neg = -value;
      return ((neg / Q + 1) * Q - neg) % Q;
    }

    private static int mulMod(int a, int b)
    {
      return (int)((long) a * b % Q);
    }
    /**
     * Builds the output MSB-first: bit 7 − i holds the parity of input[i] & mask.
     */
    private static byte packParityBits(short[] input, short mask)
    {
      byte r = 0;

      for (int i = 0; i < 8; i++)
        r |= ((andParity(input[i], mask) & 0xFF)) << (8 - 1 - i);

      return r;
    }
    /**
     * Recursive radix-2 pass. Even and odd entries are split into tmp, each half is transformed
     * with omega², and the halves are combined with twiddles 1, omega, omega², …. Deeper levels
     * work from tmp at pos2 + n, so n + n/2 + … < 2n slots are enough.
     */
    private static void inverseNtt(int[] poly, int pos, int n, int omega, int[] tmp, int pos2)
    {
      if (n == 1)
        return;

      for (int i = 0; i < n/2; i++)
        tmp[pos2 + i] = poly[pos + 2 * i];
      for (int i = 0; i < n/2; i++)
        tmp[pos2 + n/2 + i] = poly[pos + 2 * i + 1];

      int step = mulMod(omega, omega);
      inverseNtt(tmp, pos2, n/2, step, tmp, pos2 + n);
      inverseNtt(tmp, pos2 + n/2, n/2, step, tmp, pos2 + n);

      int m = 1;
      for (int i = 0; i < n/2; i++)
      {
        int a1 = mulMod(m, tmp[pos2 + n/2 + i]);
        int a2 = tmp[pos2 + i];

        poly[pos + i] = addMod(a2, a1);
        poly[pos + i + n/2] = subMod(a2, a1);

        m = mulMod(m, omega);
      }
    }

    private static int addMod(int a, int b)
    {
      return (int) (((long) a + b) % Q);
    }
    /**
     * Same split and recursion as inverseNtt, but the twiddles start at omega and step by omega²,
     * so they are odd powers.
     */
    private static void forwardNtt(int[] poly, int pos, int n, int omega, int[] tmp, int pos2)
    {
      if (n == 1)
        return;

      for (int i = 0; i < n/2; i++)
        tmp[pos2 + i] = poly[pos + 2 * i];
      for (int i = 0; i < n/2; i++)
        tmp[pos2 + n/2 + i] = poly[pos + 2 * i + 1];

      int step = mulMod(omega, omega);
      forwardNtt(tmp, pos2, n/2, step, tmp, pos2 + n);
      forwardNtt(tmp, pos2 + n/2, n/2, step, tmp, pos2 + n);

      // Twiddle factors are the odd powers of omega.
      int m = omega;
      for (int i = 0; i < n/2; i++)
      {
        int a1 = mulMod(m, tmp[pos2 + n/2 + i]);
        int a2 = tmp[pos2 + i];

        poly[pos + i] = addMod(a2, a1);
        poly[pos + i + n/2] = subMod(a2, a1);

        m = mulMod(m, step);
      }
    }
    /**
     * After the recursive pass, coefficient i is multiplied by 765205 · 91303^i mod Q.
     */
    private static void inverseTransform(int[] poly, int[] tmp)
    {
      // Both transforms need a scratch array of 2N; callers pass one so that it is reused across
      // calls.
      if (tmp == null)
        tmp = new int[2 * N];
      inverseNtt(poly, 0, N, 371310, tmp, 0);

      int m = 765205;
      for (int i = 0; i < N; i++)
      {
        poly[i] = mulMod(poly[i], m);
        m = mulMod(m, 91303);
      }
    }
    private static void forwardTransform(int[] poly, int[] tmp)
    {
      if (tmp == null)
        tmp = new int[2 * N];

      forwardNtt(poly, 0, N, 416403, tmp, 0);
    }
    /**
     * A fresh 32-byte seed drives 3N stream values: N for a, then 2N alternating between the error
     * temp and s. This uses up exactly what GenRandom prepared.
     */
    private static void sampleKeyPolynomials(int[] a, int[] b, int[] s)
    {
      byte[] seed = new byte[32];
      random.nextBytes(seed);
      GenRandom rnd = new GenRandom(seed, 3 * N);

      // nextValue is non-negative, so % Q yields [0, Q).
      for (int i = 0; i < N; i++)
        a[i] = rnd.nextValue() % Q;
      
      int[] temp = new int[N];
      for (int i = 0; i < N; i++)
      {
        temp[i] = encodeIndex(rnd.nextValue());
        s[i] = encodeIndex(rnd.nextValue());
      }

      int[] tmp = new int[2 * N];
      forwardTransform(a, tmp);
      forwardTransform(s, tmp);
      forwardTransform(temp, tmp);

      // Pointwise in the transform domain, so b = a·s + e as polynomials.
      for (int i = 0; i < N; i++)
        b[i] = addMod(mulMod(a[i], s[i]), temp[i]);
    }
    /**
     * Bits are numbered MSB-first within each word. For example, pos 17 sets bit 14 of array[1].
     */
    private static void setBit(short[] array, int pos)
    {
      int i = pos / 16;
      int j = pos % 16;

      array[i] |= 1 << 15 - j;
    }
    private static boolean getBit(short[] array, int pos)
    {
      int i = pos / 16;
      int j = pos % 16;

      return (array[i] & 1 << 15 - j) != 0;
    }
    /**
     * Every random polynomial comes from GenRandom keyed by SHA-256(secret). decapsulateCore
     * relies on this: the same secret must give the same u and v bit for bit.
     */
    private static void encapsulateWith(byte[] secret, int[] a, int[] b, int[] u, int[] v, byte[] sharedSecret)
    {
      byte[] hash = HashUtils.calcSHA256(secret);
      GenRandom rnd = new GenRandom(hash, 3 * N);

      short[] coef = new short[SECRET_SIZE];
      // 64 words × 16 bits give one message bit per coefficient.
      for (int i = 0; i < SECRET_SIZE; i++)
        coef[i] = (short) ((secret[i] << 8) | (sbox[0xFF & secret[i]] & 0xFF));

      int[] a1 = new int[N];
      int[] e1 = new int[N];
      int[] e2 = new int[N];

      for (int i = 0; i < N; i++)
      {
        a1[i] = encodeIndex(rnd.nextValue());
        e1[i] = encodeIndex(rnd.nextValue());
        e2[i] = encodeIndex(rnd.nextValue());
      }

      int[] temp = new int[2 * N];
      forwardTransform(a1, temp);
      forwardTransform(e1, temp);

      // A set bit shifts coefficient i by HALF_Q before the transform, so decoding later sees a
      // value near ±Q/2 instead of near 0.
      for (int i = 0; i < N; i++)
      {
        if (getBit(coef, i))
          e2[i] = addMod(e2[i], HALF_Q);
      }

      forwardTransform(e2, temp);

      for (int i = 0; i < N; i++)
      {
        // u = b·a1 + e2 + message, which is written to the ciphertext at offset 0.
        u[i] = addMod(mulMod(b[i], a1[i]), e2[i]);
      }

      for (int i = 0; i < N; i++)
      {
        // v = a·a1 + e1. Then u − s·v = e·a1 + e2 − s·e1 + message, which leaves only small noise
        // around the message.
        v[i] = addMod(mulMod(a[i], a1[i]), e1[i]);
      }

      // The same derivation is used in decapsulateCore, so both sides hash the same secret
      // identically.
      HashUtils.calcSHA256(secret, 0, 32, sharedSecret);
    }
    private static void encapsulateRandom(int[] a, int[] b, int[] u, int[] v, byte[] sharedSecret)
    {
        byte[] secret = new byte[SECRET_SIZE];
      random.nextBytes(secret);

      encapsulateWith(secret, a, b, u, v, sharedSecret);
    }
    private static boolean decapsulateCore(int[] a, int[] b, int[] s, int[] u, int[] v, byte[] sharedSecret)
    {
      int[] temp = new int[2 * N];
      int[] omega = new int[N];
      // u − s·v pointwise; inverting it gives the noisy message polynomial.
      for (int i = 0; i < N; i++)
        omega[i] = subMod(u[i], mulMod(s[i], v[i]));

      inverseTransform(omega, temp);

      short[] msg = new short[SECRET_SIZE];
      Arrays.fill(msg, (short) 0);
      for (int i = 0; i < N; i++)
      {
        int g = omega[i];
        // Centres g into (−Q/2, Q/2] so that its magnitude measures the distance from 0.
        if (g > (Q >> 1)) g = g - Q;
        // round(2g/Q) is nonzero once |g| exceeds about Q/4. For example, 191488 gives 0.49999… →
        // 0, and HALF_Q gives ≈1.
        long minus = Math.round((double) 2 * g / Q);
        if (minus != 0) setBit(msg, i);
      }

      byte[] secret = new byte[SECRET_SIZE];
      for (int i = 0; i < SECRET_SIZE; i++)
      {
        // The parity product of the word with mixTable selects the unmixTable byte that turns the
        // high byte back into a secret byte.
        int m = packParityBits(mixTable, msg[i]);
        secret[i] = (byte) ((byte)(msg[i] >>> 8) ^ unmixTable[0xFF & m]);
      }

      // Outputs of the re-encapsulation run, compared against the received u and v.
      int[] motu = new int[N];
      int[] moue = new int[N];

      // Re-encapsulate the recovered secret and check it reproduces the ciphertext.
      encapsulateWith(secret, a, b, motu, moue, new byte[32]);

      // ORs together every XOR difference, so t is 0 only if all 2N coefficients match.
      int t = 0;
      for (int i = 0; i < N; i++)
        t |= motu[i] ^ u[i] | moue[i] ^ v[i];

      if (t != 0) return false;

      HashUtils.calcSHA256(secret, 0, 32, sharedSecret);

      return true;
    }

    // Packs two coefficients of up to 20 bits into 5 bytes.
    private static void packPolynomial(int[] poly, byte[] output, int pos)
    {
      // Five bytes per pair: the low 16 bits of a, the low 16 bits of b, then bits 16–19 of a in
      // the low nibble and of b in the high nibble.
      for (int i = 0; i < N/2; i ++)
      {
        int a = poly[2 * i];
        int b = poly[2 * i + 1];

        output[pos++] = (byte)(a       );
        output[pos++] = (byte)(a >>> 8 );
        output[pos++] = (byte)(b       );
        output[pos++] = (byte)(b >>> 8 );
        // For example, a = 765952 (0xBB000) writes 0x00, 0xB0, and 0xB in the last byte's low
        // nibble.
        output[pos++] = (byte)((a >>>16 ) | ((b >>>(8+4)) & 0x0F0));
      }
    }

    /**
     * Inverse of packPolynomial; the nibble masks rebuild the 20-bit values.
     */
    private static void unpackPolynomial(byte[] input, int pos, int[] output)
    {
      for (int i = 0; i < N/2; i ++)
      {
        int a = input[pos++] & 0xFF;
        int b = input[pos++] & 0xFF;
        int c = input[pos++] & 0xFF;
        int d = input[pos++] & 0xFF;
        int e = input[pos++] & 0xFF;

        output[2 * i    ] = a | (b << 8) | ((e & 0x0F) << 16);
        output[2 * i + 1] = c | (d << 8) | ((e & 0x0F0) << 12);
      }
    }
    
    /**
     * Fills all three polynomials, which getPubKey and getPrvKey can then export.
     */
    public void generate()
    {
      sampleKeyPolynomials(publicA, publicB, privateKey);
    }
    
    /**
     * decapsulate also reads publicA and publicB, so setPubKey has to be called as well.
     */
    public void setPrvKey(byte[] pk)
    {
      unpackPolynomial(pk, 0, privateKey);
    }    

    // Deterministic stream of 31-bit values from AES in counter mode.
    public static final class GenRandom
    {
        private int counter = 0;
        private byte[] stream = null;
        private static final boolean assertionsDisabled = true;

        /**
         * Prepares 4·counts bytes up front. Each 16-byte block holds 0 in its first eight bytes
         * and its block index j in the last eight, and the AES-ECB encryption of these blocks
         * under key gives a counter-mode keystream.
         */
        public GenRandom(byte key[], int counts)
        {
            byte[] data = new byte[4 * counts];
            for (int j = 0; j < data.length / 16; j++)
            {
                Converter.setBE8(data, 16 * j + 0, 0);
                Converter.setBE8(data, 16 * j + 8, j);
            }

            try
            {
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher.init(1, new SecretKeySpec(key, "AES"));
                stream = cipher.update(data);
            } catch (Exception e)
            {
                if (!assertionsDisabled) {
                    throw new AssertionError();
                }
            }
        }

        public int nextValue()
        {
            int i = counter++;
            // Reads the i-th 4-byte word and clears the sign bit, giving 0 … 2^31 − 1. More calls
            // than counts would read past the stream.
            return Converter.getBE4(stream, 4 * i) & 0x7fffffff;
        }
    }
}
