package com.evderex.mobile.crypto.misc;

import com.evderex.mobile.crypto.Convertable;
import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.NativeCrypto.BigNum;

// Paillier homomorphic encryption key
public class PaillierKey implements Convertable {
	private BigNum n = new BigNum(), nSquared, p, q, phiN;	// phiN = (p - 1) * (q - 1)
	
	// Values precomputed from p and q for CRT based exponentiation modulo n^2
	BigNum pSquared, qSquared, qSquaredInvModPSquared, nModP, nModQ, phiModPTotient, phiModQTotient;
	
	private boolean hasPrivateKey = false;

	// Computes x^exp mod n^2 via CRT, with exponents already reduced modulo (p^2 - p) and (q^2 - q)
	private static BigNum crtPowMod(BigNum x, BigNum nSquared, BigNum pSquared, BigNum qSquared,
			BigNum expModP, BigNum expModQ, BigNum qSquaredInvModPSquared) {
		// CRT step: xq = x^expModQ mod q^2, which is combined with the p^2 part below
		BigNum xq = x.mod(qSquared).powMod(expModQ, qSquared);
		BigNum diff = x.mod(pSquared).powMod(expModP, pSquared).sub(xq);
		// The difference can be negative, so p^2 is added before the Garner step h = diff *
		// (q^2)^-1 mod p^2
		BigNum h = (diff.sign() < 0 ? diff.add(pSquared) : diff).mul(qSquaredInvModPSquared).mod(pSquared);
		// The result x = xq + h * q^2 lies in [0, n^2) when h is reduced to [0, p^2)
		return (h.sign() < 0 ? h.add(pSquared) : h).mul(qSquared).add(xq);
	}

	@Override
	public void convert(Converter conv) throws ErrorException {
		// Use predefined structure TLV
		int len = conv.beginStruct();
		
		// Version byte 0 comes before the flag, so any change to the layout needs a new version
		// value
		conv.convertVersion((byte)0);

		// The flag has to be read before the primes, because it decides whether p and q are in the
		// data
		hasPrivateKey = conv.convert(hasPrivateKey);
		
		n = BigNum.convertBigNum(conv, n);
		
		// The primes are only present for a private key
		if (hasPrivateKey) {
			p = BigNum.convertBigNum(conv, p);
			q = BigNum.convertBigNum(conv, q);
		}
		
		conv.endStruct(len);
		
		// Only p, q and n are stored; all CRT values and n^2 are rebuilt after reading
		if (!conv.write) {
			// Recompute the derived values after reading
			if (hasPrivateKey)
				deriveParams();
			else
				computeNSquared();
		}
	}
	
	// Creates private key from private parameters
	public void createPrv(BigNum modulo, BigNum p, BigNum q) {
		this.hasPrivateKey = true;
		this.n = modulo;
		this.p = p;
		this.q = q;
		deriveParams();
	}

	// Creates public key from the public parameter
	public void createPub(BigNum modulo) {
		this.hasPrivateKey = false;
		this.n = modulo;
		computeNSquared();
	}
	
	// Decrypts the ciphertext to the plaintext
	public BigNum decrypt(BigNum ciphertext) {
		assert hasPrivateKey == true;
		
		// The powMod branch is only taken for a public key, where phiN is null, so decrypting
		// needs the private key
		BigNum S = hasPrivateKey ? crtPowMod(ciphertext, nSquared, pSquared, qSquared,
				phiModPTotient, phiModQTotient, qSquaredInvModPSquared) : ciphertext.powMod(phiN, nSquared);
		// S = 1 + k*n mod n^2, so the division by n is exact; for example S = 1 + 3n gives L = 3
		BigNum L = S.sub(1).div(n);	// L(S) = (S - 1) / n
	    // mu = phiN^-1 mod n; this is computed on every call and needs gcd(phiN, n) = 1
	    BigNum muValue = phiN.invMod(n);
	    
		return L.mulMod(muValue, n);
	}
	
    // Encrypts the plaintext with the given random value r
	public BigNum encrypt(BigNum plaintext, BigNum r) {
		// With a private key r^n mod n^2 uses CRT, reducing the exponent modulo p^2 - p and q^2 -
		// q
		BigNum S = hasPrivateKey ? 
				crtPowMod(r, nSquared, pSquared, qSquared, nModP, nModQ, qSquaredInvModPSquared)
						: (r.powMod(n, nSquared));
		// (1 + m*n) stands for g^m with g = n + 1, so c = g^m * r^n mod n^2
		return S.mulMod(plaintext.mulMod(n, nSquared).addMod(1, nSquared), nSquared);
	}
	
	// Generates two primes p and q, and derives n and "phiN"
	public void generate(int bits) {
		// Each prime has bits / 2 bits, so n has about the requested size; p and q are not checked
		// to differ
		p = BigNum.generatePrime(bits / 2, false);
		q = BigNum.generatePrime(bits / 2, false);
		n = p.mul(q);
		deriveParams();
		// The flag is set after deriveParams(), so a failure while deriving leaves the key marked
		// as public
		hasPrivateKey = true;
	}
	
    // Multiplies the encrypted value by k: c^k mod n^2 (square and multiply)
    public BigNum mulCipher(BigNum c, BigNum k) {
        // The loop shifts kTemp, so k is copied and the caller's value stays unchanged
        BigNum kTemp = k.copy();
        BigNum mpzTwo = c.copy(), result = new BigNum(1);

        // When k <= 0 the loop does not run and the result is 1, the encryption of zero with r = 1
        while (kTemp.sign() > 0) {
            if (kTemp.isOdd()) {
                // result = result * mpzTwo mod n^2
            	result = result.mulMod(mpzTwo, nSquared);
            }

            // mpzTwo = mpzTwo * mpzTwo mod n^2
        	mpzTwo = mpzTwo.mulMod(mpzTwo, nSquared);

            // kTemp = kTemp / 2
        	kTemp = kTemp.rshift(1);
        }
        
        return result;
    }		
	
	public BigNum encrypt(BigNum plaintext) {
		// r is drawn by randRange(n); the result is only valid when gcd(r, n) = 1
		return encrypt(plaintext, BigNum.randRange(n));
	}
	
	private void deriveParams() {
		computeNSquared();
		
		phiN = p.sub(1).mul(q.sub(1));
		
		pSquared = p.sqr();
		qSquared = q.sqr();
		// The CRT needs q^2 to be invertible mod p^2, so p and q have to be different primes
		qSquaredInvModPSquared = qSquared.invMod(pSquared);
		
		BigNum pSquaredLessP = pSquared.sub(p);
		BigNum qSquaredLessQ = qSquared.sub(q);
		
		// p^2 - p = phi(p^2), so by Euler's theorem the exponents can be reduced modulo this value
		phiModPTotient = phiN.mod(pSquaredLessP);
		phiModQTotient = phiN.mod(qSquaredLessQ);
		
		nModP = n.mod(pSquaredLessP);
		nModQ = n.mod(qSquaredLessQ);
	}
	
	private void computeNSquared() {
		// Derive parameters from modulo
		nSquared = n.sqr();
	}
	
	// Adds the encrypted values: c1 * c2 (mod n^2)
	public BigNum addCiphers(BigNum cipher1, BigNum cipher2) {
		return cipher1.mulMod(cipher2, nSquared);
	}
	
	public BigNum getN() {
		return n;
	}
	
	public BigNum getP() {
		return p;
	}
	
	public BigNum getPhiN() {
		return phiN;
	}

	public BigNum getQ() {
		return q;
	}

	public BigNum getSqrN() {
		return nSquared;
	}
}
