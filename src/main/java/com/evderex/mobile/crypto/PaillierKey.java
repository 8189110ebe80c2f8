package com.evderex.mobile.crypto;

@SuppressWarnings("WeakerAccess")
public class PaillierKey implements Convertable {
    private NativeCrypto.BigNum n = new NativeCrypto.BigNum(), nSquared;
    private NativeCrypto.BigNum p, q;
    private NativeCrypto.BigNum phiN;

    NativeCrypto.BigNum pSquared, qSquared; // p^2, q^2
    NativeCrypto.BigNum qSquaredInv; // (q^2)^(-1) mod p^2
    NativeCrypto.BigNum nModPp, nModQq; // N mod (p^2-p), N mod (q^2-q)
    NativeCrypto.BigNum phiModPp, phiModQq; // PHI_N mod (p^2-p), PHI_N mod (q^2-q)
	private boolean hasPrivate = false;

    // Private key operations use the CRT parameters

    private static NativeCrypto.BigNum crtCombine(
            NativeCrypto.BigNum value,
            NativeCrypto.BigNum divisor,
            NativeCrypto.BigNum p,
            NativeCrypto.BigNum q,
            NativeCrypto.BigNum valModP,
            NativeCrypto.BigNum valModQ,
            NativeCrypto.BigNum qInverseModP) {
        NativeCrypto.BigNum result = value.mod(q).powMod(valModQ, q);
        NativeCrypto.BigNum valToPower1 = value.mod(p).powMod(valModP, p);
        NativeCrypto.BigNum temp = valToPower1.sub(result);
        if (temp.sign() < 0) temp = temp.add(p);
        temp = temp.mul(qInverseModP).mod(p);
        if (temp.sign() < 0) temp = temp.add(p);
        temp = temp.mul(q);
        result = result.add(temp);
        return result;
    }

    @Override
    public void convert(Converter cnv) throws ErrorException {
        int pos = cnv.beginStruct();
        {
            byte version = 0;
            version = cnv.convertVersion(version);
            this.hasPrivate = cnv.convert(hasPrivate);
            this.n = NativeCrypto.BigNum.convertBigNum(cnv, n);
            if (this.hasPrivate) {
                this.p = NativeCrypto.BigNum.convertBigNum(cnv, p);
                this.q = NativeCrypto.BigNum.convertBigNum(cnv, q);
            }
        }
        cnv.endStruct(pos);
        if (!cnv.encoding) {
            if (this.hasPrivate)
                deriveKeys();
            else
                updateNSquared();
        }
    }

    /**
     * <i>Flow:</i>Static Key Creation
     * Creates the Paillier private key and initializes using the newly designated values.
     * A complete private key consists of all of these values.
     * @param mmn is modulus.
     * @param p is the first prime.
     * @param q is the second prime.
     */
    public void createPrv(NativeCrypto.BigNum mmn, NativeCrypto.BigNum p, NativeCrypto.BigNum q) {
        hasPrivate = true;
        this.n = mmn;
		this.p = p;
		this.q = q;
		deriveKeys();
	}

    /**
     * <i>Flow</i>Static Key Creation
     * Creates the Paillier public key with a specific value for n. This newly created key can only be used to encrypt.
     * @param mmn is the modulus.
     */
    public void createPub(NativeCrypto.BigNum mmn) {
        hasPrivate = false;
        this.n = mmn;
		updateNSquared();
	}

    /**
     * <i>Flow</i> Decrypt Only<br>
     * Decrypts the value 'c'. The value must be encrypted using <code>encrypt()</code> with this key.
     * After an operation such as the homomorphic add of two ciphers is applied,
     * the result might not be usable by <code>decrypt()</code> since this <code>decrypt()</code> implementation includes a divide 'n'.
     * @param c is the value to be decrypted.
     * @return the decrypted value.
     */
    public NativeCrypto.BigNum decrypt(NativeCrypto.BigNum c) {
        assert(hasPrivate);
        NativeCrypto.BigNum L;
        if (hasPrivate)
            L = crtCombine(c, nSquared, pSquared, qSquared, phiModPp, phiModQq, qSquaredInv);
        else
            L = c.powMod(phiN, nSquared);
        L = L.sub(1);
		L = L.div(n);
		L = L.mulMod(phiN.invMod(n), n);
		return L;
	};


    /**
     * <i>Flow</i> Encrypt Only<br>
     * This function encrypts 'm' using <code>publicKey</code> and returns the ciphertext value.
     * @param m is the plaintext value.
     * @param r the random for the encryption.
     * @return the encrypted value.
     */
    public NativeCrypto.BigNum encrypt(NativeCrypto.BigNum m, NativeCrypto.BigNum r) {
        NativeCrypto.BigNum A, B, L;

        if (hasPrivate) {
            A = crtCombine(r, nSquared, pSquared, qSquared, nModPp, nModQq, qSquaredInv);
        } else {
            A = r.powMod(n, nSquared);
        }

        // encrypting message m
        B = m.mulMod(n, nSquared);
        B = B.addMod(1, nSquared);

        L = A.mulMod(B, nSquared);
        return L;
    }

    /**
     * <i>Flow:</i>Static Key Generation
     * Generate the Paillier private key and also derive the public key at the same time.
     * @param size is the bit length of the key.
     */
    public void generate(int size) {
        p = NativeCrypto.BigNum.generatePrime(size/2, false);
		q = NativeCrypto.BigNum.generatePrime(size/2, false);
		n = p.mul(q);
		deriveKeys();
		hasPrivate = true;
	}
	
	
	public NativeCrypto.BigNum mulCipher(NativeCrypto.BigNum Cipher, NativeCrypto.BigNum a) {
		NativeCrypto.BigNum S = a.copy();
		NativeCrypto.BigNum T = Cipher.copy();
		NativeCrypto.BigNum L = new NativeCrypto.BigNum(1);

		while (S.sign() > 0) {
			if (S.isOdd())
				L = L.mulMod(T, nSquared);
			
			T = T.mulMod(T, nSquared);
			S = S.rshift(1);			
		}
		return L;
	}
	
	public NativeCrypto.BigNum encrypt(NativeCrypto.BigNum m) {
		NativeCrypto.BigNum r = NativeCrypto.BigNum.randRange(n);
		return encrypt(m, r);
	}

	private void deriveKeys() {
        updateNSquared();
		
		phiN = p.sub(1).mul(q.sub(1));

        pSquared = p.sqr();
		qSquared = q.sqr();
		qSquaredInv = qSquared.invMod(pSquared);

        NativeCrypto.BigNum pp = pSquared.sub(p);
		NativeCrypto.BigNum qq = qSquared.sub(q);

		phiModPp = phiN.mod(pp);
		phiModQq = phiN.mod(qq);

		nModPp = n.mod(pp);
		nModQq = n.mod(qq);
	}

	private void updateNSquared() {
		nSquared = n.sqr();
	}
	
	public NativeCrypto.BigNum addCiphers(NativeCrypto.BigNum Cipher1, NativeCrypto.BigNum Cipher2) {
		return Cipher1.mulMod(Cipher2, nSquared);
	}
	
	public NativeCrypto.BigNum getN() {
		return this.n;
	}

    public NativeCrypto.BigNum getP() {
        return p;
    }

    public NativeCrypto.BigNum getPhiN() {
        return phiN;
    }

	public NativeCrypto.BigNum getQ() {
        return q;
	}
	
	public NativeCrypto.BigNum getSqrN() {
		return nSquared;
	}
}
