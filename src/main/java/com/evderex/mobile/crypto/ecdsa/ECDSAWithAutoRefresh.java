/*
 * Runs one two-party ECDSA signing session over four messages: the client calls request1, the
 * server response1, the client request2, the server response2, and the client finishes with
 * evaluate. Each side uses its own instance, which keeps the session state between calls and can
 * be written out and read back by convert. The client encrypts the inverse of its blinder, and
 * that inverse times its key share, under its Paillier key, then sends a non-interactive proof
 * (buildProof, verifyProof, computeChallenge) that both ciphertexts are consistent with the final
 * nonce point. In Paillier mode both sides also run a commit-and-reveal of random secrets, call
 * refreshShare and switch to a new Paillier key generated by the client; with refresh also set,
 * the client answers a modulus proof built by ECDSAKeyRefresh.
 */
package com.evderex.mobile.crypto.ecdsa;

import com.evderex.mobile.crypto.Convertable;
import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.HashUtils;
import com.evderex.mobile.crypto.NativeCrypto.BigNum;
import com.evderex.mobile.crypto.NativeCrypto.ECCurve;
import com.evderex.mobile.crypto.NativeCrypto.ECKey;
import com.evderex.mobile.crypto.NativeCrypto.ECPoint;
import com.evderex.mobile.crypto.misc.PaillierKey;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

public class ECDSAWithAutoRefresh implements Convertable
{
	/**
	 * Supplies the ring modulus and the two bases used by the proof commitments; neither this nor
	 * ecdsaKey is written by convert, so a restored instance must get both from the constructor.
	 */
	private ECDSAProtoParams protoParams;
	private ECDSAKey ecdsaKey;

	/**
	 * Message hash as an integer: the client sets it in request1, the server takes it from
	 * Request1, and it enters both the final ciphertext and the signature check.
	 */
	private BigNum message = new BigNum();
	/**
	 * Client's secret scalar k; request2 multiplies the server's nonce point by it to get the
	 * shared R.
	 */
	private BigNum blinder = new BigNum();
	/**
	 * Fresh Paillier key made by request1, generated only in Paillier mode; evaluate installs it
	 * as the client's key for the next session.
	 */
	private PaillierKey paillierKey;
	/**
	 * Server's secret scalar; noncePoint is the generator times this value.
	 */
	private BigNum nonce = new BigNum();
	/**
	 * Ciphertexts of kInverse and of kInverse times the client's key share under ecdsaKey's
	 * Paillier key; the client builds them and the server receives them.
	 */
	private BigNum encryptedInverse = new BigNum();
	private BigNum encryptedProduct = new BigNum();
	/**
	 * Client-side witnesses for the proof, so they must survive from request1 until request2.
	 */
	private BigNum kInverse = new BigNum();
	private BigNum scaledInverse = new BigNum();
	private BigNum maskA = new BigNum();
	private BigNum maskB = new BigNum();
	/**
	 * Server's nonce point, kept so verifyProof can check the client's R against it.
	 */
	private ECPoint noncePoint;
	/**
	 * r = R.x mod q; the server computes it in response2 and the client in request2, and evaluate
	 * uses it.
	 */
	private BigNum signatureR = new BigNum();
	private boolean refresh = false;
	private boolean paillierMode = false;
	/**
	 * Client's 32 random bytes sent in Request2 and fed to refreshShare.
	 */
	private byte[] sessionSecret = new byte[0];
	/**
	 * Server's 32-byte secret; only its SHA-256 is sent in response1 and the secret itself in
	 * response2.
	 */
	private byte[] responseSecret = new byte[0];
	/**
	 * Hash received in Response1; evaluate checks the revealed secret against it.
	 */
	private byte[] commitment = new byte[0];
	/**
	 * Value the server expects back as Request2's refresh hash.
	 */
	private byte[] refreshKey = new byte[0];
	private BigNum paillierPublic = new BigNum();

	private SecureRandom random = new SecureRandom();

	/**
	 * Holds the commitments, challenge and responses of the client's proof; buildProof and
	 * verifyProof both go through this convert, so the field order here is the proof's byte
	 * format.
	 */
	public static class ZKECDSA1_pi implements Convertable
	{
		protected BigNum challenge;
		protected BigNum commitment1;
		protected BigNum commitment2;
		protected BigNum encryptedMask1;
		protected BigNum commitment3;
		protected BigNum encryptedMask2;
		protected BigNum commitment4;
		protected BigNum responseScalar1;
		protected BigNum responseCipher1;
		protected BigNum responseScalar2;
		protected BigNum responseScalar3;
		protected BigNum responseScalar4;
		protected BigNum responseCipher2;
		protected BigNum responseScalar5;
		protected ECPoint pointCommit1;
		protected ECPoint pointCommit2;
		protected ECPoint pointCommit3;
		protected ECPoint pointCommit4;

		/**
		 * Private so only the outer class can build or parse a proof.
		 */
		private ZKECDSA1_pi()
		{
		}

		@Override
		public void convert(Converter ar) throws ErrorException
		{
			int version = ar.beginStruct();
			ar.convertVersion((byte) 0); 
			challenge = BigNum.convertBigNum(ar, challenge);
			commitment1 = BigNum.convertBigNum(ar, commitment1);
			commitment2 = BigNum.convertBigNum(ar, commitment2);
			encryptedMask1 = BigNum.convertBigNum(ar, encryptedMask1);
			commitment3 = BigNum.convertBigNum(ar, commitment3);
			encryptedMask2 = BigNum.convertBigNum(ar, encryptedMask2);
			commitment4 = BigNum.convertBigNum(ar, commitment4);
			responseScalar1 = BigNum.convertBigNum(ar, responseScalar1);
			responseCipher1 = BigNum.convertBigNum(ar, responseCipher1);
			responseScalar2 = BigNum.convertBigNum(ar, responseScalar2);
			responseScalar3 = BigNum.convertBigNum(ar, responseScalar3);
			responseScalar4 = BigNum.convertBigNum(ar, responseScalar4);
			responseCipher2 = BigNum.convertBigNum(ar, responseCipher2);
			responseScalar5 = BigNum.convertBigNum(ar, responseScalar5);
			pointCommit1 = ECPoint.convertECPoint(ar, pointCommit1);
			pointCommit2 = ECPoint.convertECPoint(ar, pointCommit2);
			pointCommit3 = ECPoint.convertECPoint(ar, pointCommit3);
			pointCommit4 = ECPoint.convertECPoint(ar, pointCommit4);
			ar.endStruct(version);
		}
	}

	public static class Request1 implements Convertable
	{
		private BigNum message;
		private BigNum encryptedInverse;
		private BigNum encryptedProduct;
		private boolean refresh;
		private boolean paillier;
		private BigNum paillierModulus;

		/**
		 * Each setter returns the value it stored, so callers can assign and record it in one
		 * expression, as request1 does.
		 */
		public static boolean setRefresh(Request1 req, boolean refresh)
		{
			return req.refresh = refresh;
		}

		public static boolean isRefresh(Request1 req)
		{
			return req.refresh;
		}

		public static boolean setPaillier(Request1 req, boolean paillier)
		{
			return req.paillier = paillier;
		}

		public static boolean isPaillier(Request1 req)
		{
			return req.paillier;
		}

		public static BigNum setMessage(Request1 req, BigNum message)
		{
			return req.message = message;
		}
		
		public static BigNum getMessage(Request1 req)
		{
			return req.message;
		}

		public static BigNum setEncryptedInverse(Request1 req, BigNum encryptedInverse)
		{
			return req.encryptedInverse = encryptedInverse;
		}

		public static BigNum getEncryptedInverse(Request1 req)
		{
			return req.encryptedInverse;
		}

		public static BigNum setEncryptedProduct(Request1 req, BigNum encryptedProduct)
		{
			return req.encryptedProduct = encryptedProduct;
		}

		public static BigNum getEncryptedProduct(Request1 req)
		{
			return req.encryptedProduct;
		}

		public static BigNum setPaillierModulus(Request1 req, BigNum paillierModulus)
		{
			return req.paillierModulus = paillierModulus;
		}

		public static BigNum getPaillierModulus(Request1 req)
		{
			return req.paillierModulus;
		}

		@Override
		public void convert(Converter ar) throws ErrorException
		{
			int version = ar.beginStruct();
			ar.convertVersion((byte) 0); 
			message = BigNum.convertBigNum(ar, message);
			encryptedInverse = BigNum.convertBigNum(ar, encryptedInverse);
			encryptedProduct = BigNum.convertBigNum(ar, encryptedProduct);
			// The two flags must be read before the modulus, since it is present only when the
			// Paillier flag is set.
			refresh = ar.convert(refresh);
			paillier = ar.convert(paillier);
			if (paillier)
				paillierModulus= BigNum.convertBigNum(ar, paillierModulus);
			ar.endStruct(version);
		}
	}

	/**
	 * Server's first reply: the nonce point, the commitment hash in Paillier mode, and the three
	 * 40-element refresh arrays when refresh is set.
	 */
	public static class Response1 implements Convertable
	{
		private ECPoint point;
		private boolean refresh;
		private boolean paillier;
		private byte[] hash;
		private BigNum[] refreshA;
		private BigNum[] refreshB;
		private BigNum[] refreshC;

		public static BigNum[] setRefreshA(Response1 rsp, BigNum[] refreshA)
		{
			return rsp.refreshA = refreshA;
		}

		public static BigNum[] getRefreshA(Response1 rsp)
		{
			return rsp.refreshA;
		}

		public static BigNum[] setRefreshB(Response1 rsp, BigNum[] refreshB)
		{
			return rsp.refreshB = refreshB;
		}

		public static BigNum[] getRefreshB(Response1 rsp)
		{
			return rsp.refreshB;
		}

		public static BigNum[] setRefreshC(Response1 rsp, BigNum[] refreshC)
		{
			return rsp.refreshC = refreshC;
		}

		public static BigNum[] getRefreshC(Response1 rsp)
		{
			return rsp.refreshC;
		}

		public static ECPoint setPoint(Response1 rsp, ECPoint point)
		{
			return rsp.point = point;
		}

		public static ECPoint getPoint(Response1 rsp)
		{
			return rsp.point;
		}

		public static boolean setRefresh(Response1 rsp, boolean refresh)
		{
			return rsp.refresh = refresh;
		}

		public static boolean setPaillier(Response1 rsp, boolean paillier)
		{
			return rsp.paillier = paillier;
		}

		public static byte[] setHash(Response1 rsp, byte[] hash)
		{
			return rsp.hash = hash;
		}
		
		public static byte[] getHash(Response1 rsp)
		{
			return rsp.hash;
		}

		@Override
		public void convert(Converter ar) throws ErrorException
		{
			int version = ar.beginStruct();
			ar.convertVersion((byte) 0); 
			point = ECPoint.convertECPoint(ar, point);
			refresh = ar.convert(refresh);
			paillier = ar.convert(paillier);
			// Field presence depends on the flags just read; with refresh set the arrays are
			// written even without Paillier mode, and response1 fills them with empty arrays in
			// that case.
			if (paillier)
				hash = ar.convert(hash);
			if (refresh)
				refreshA = BigNum.convertBigNums(ar, refreshA);
			if (refresh)
				refreshB = BigNum.convertBigNums(ar, refreshB);
			if (refresh)
				refreshC = BigNum.convertBigNums(ar, refreshC);
			ar.endStruct(version);
		}
	}

	/**
	 * Client's second message: R, the serialized proof and, in Paillier mode, its nonce bytes and
	 * the modulus-proof hash.
	 */
	public static class Request2 implements Convertable
	{
		private ECPoint point;
		private byte[] proof;
		private boolean refresh;
		private byte[] nonceBytes;
		private byte[] refreshHash;
		private boolean paillierFlag;

		public static boolean setRefresh(Request2 req, boolean refresh)
		{
			return req.refresh = refresh;
		}

		public static boolean isRefresh(Request2 req)
		{
			return req.refresh;
		}

		public static boolean setPaillier(Request2 req, boolean paillier)
		{
			return req.paillierFlag = paillier;
		}

		public static boolean isPaillier(Request2 req)
		{
			return req.paillierFlag;
		}

		public static byte[] setProof(Request2 req, byte[] proof)
		{
			return req.proof = proof;
		}

		public static byte[] setNonceBytes(Request2 req, byte[] nonceBytes)
		{
			return req.nonceBytes = nonceBytes;
		}

		public static byte[] getNonceBytes(Request2 req)
		{
			return req.nonceBytes;
		}

		public static byte[] setRefreshHash(Request2 req, byte[] refreshHash)
		{
			return req.refreshHash = refreshHash;
		}

		public static byte[] getRefreshHash(Request2 req)
		{
			return req.refreshHash;
		}

		public static ECPoint setPoint(Request2 req, ECPoint point)
		{
			return req.point = point;
		}

		public static ECPoint getPoint(Request2 req)
		{
			return req.point;
		}

		public static byte[] getProof(Request2 req)
		{
			return req.proof;
		}

		@Override
		public void convert(Converter ar) throws ErrorException
		{
			int version = ar.beginStruct();
			ar.convertVersion((byte) 0); 
			point = ECPoint.convertECPoint(ar, point);
			proof = ar.convert(proof);
			refresh = ar.convert(refresh);
			paillierFlag = ar.convert(paillierFlag);
			if (paillierFlag)
				nonceBytes = ar.convert(nonceBytes);
			if (paillierFlag)
				refreshHash = ar.convert(refreshHash);
			ar.endStruct(version);
		}
	}

	/**
	 * Server's final reply: the ciphertext of s and, when hasSecret is true, the revealed secret.
	 */
	public static class Response2 implements Convertable
	{
		private BigNum cipherValue;
		private byte[] secret;
		private boolean hasSecret;

		public static BigNum setCipherValue(Response2 rsp, BigNum cipherValue)
		{
			return rsp.cipherValue = cipherValue;
		}

		public static BigNum getCipherValue(Response2 rsp)
		{
			return rsp.cipherValue;
		}

		public static boolean setHasSecret(Response2 rsp, boolean hasSecret)
		{
			return rsp.hasSecret = hasSecret;
		}

		public static byte[] setSecret(Response2 rsp, byte[] secret)
		{
			return rsp.secret = secret;
		}

		public static byte[] getSecret(Response2 rsp)
		{
			return rsp.secret;
		}

		@Override
		public void convert(Converter ar) throws ErrorException
		{
			int version = ar.beginStruct();
			ar.convertVersion((byte) 0); 
			cipherValue = BigNum.convertBigNum(ar, cipherValue);
			hasSecret = ar.convert(hasSecret);
			if (hasSecret)
				secret = ar.convert(secret);
			ar.endStruct(version);
		}
	}

	/**
	 * noncePoint starts as a point on the key's curve so it is never null before response1 or
	 * convert replaces it.
	 */
	public ECDSAWithAutoRefresh(ECDSAProtoParams protoParams, ECDSAKey ecdsaKey)
	{
		this.protoParams = protoParams;
		this.ecdsaKey = ecdsaKey;
		noncePoint = new ECPoint(ecdsaKey.publicKey.curve);
	}

	// Client
	public Request1 request1(byte[] hash, boolean refresh, boolean paillier)
	{
		// Client round 1: records the mode flags, draws the blinder, and encrypts its inverse and
		// the scaled inverse.
		Request1 request1 = new Request1();
		this.refresh = Request1.setRefresh(request1, refresh);
		paillierMode = Request1.setPaillier(request1, paillier);

		ECCurve curve = ecdsaKey.publicKey.curve;
		BigNum q = curve.order;

		paillierKey = new PaillierKey();
		if (paillier)
		{
			// Modulus size grows with the curve: for a 256-bit order, 256 times 9 is 2304, which
			// beats the 2048 floor.
			paillierKey.generate(Math.max(2048, q.numBits() * 9));
			Request1.setPaillierModulus(request1, paillierKey.getN());
		}

		BigNum N = ecdsaKey.paillierKey.getN();
		BigNum a = ecdsaKey.keyShare;

		// kInverse is k^-1 mod q, encrypted with randomness maskA drawn below N; scaledInverse is
		// kInverse times the client's key share mod q, encrypted with maskB.
		blinder = curve.rand();
		kInverse = this.blinder.invMod(q);
		maskA = BigNum.randRange(N);
		encryptedInverse = ecdsaKey.paillierKey.encrypt(kInverse, maskA);
		scaledInverse = kInverse.mulMod(a, q);
		maskB = BigNum.randRange(N);
		encryptedProduct = ecdsaKey.paillierKey.encrypt(scaledInverse, maskB);

		message = BigNum.fromBin(hash);

		Request1.setMessage(request1, message);
		Request1.setEncryptedInverse(request1, encryptedInverse);
		Request1.setEncryptedProduct(request1, encryptedProduct);

		return request1;
	}

	/**
	 * Client round 2: in Paillier mode stores the server's commitment and makes its own nonce,
	 * then derives R and r and proves its ciphertexts.
	 */
	public Request2 request2(Response1 response1) throws ErrorException
	{
		Request2 request2 = new Request2();
		Request2.setRefresh(request2, refresh);
		Request2.setPaillier(request2, paillierMode);

		if (paillierMode)
		{
			commitment = Response1.getHash(response1);
			// The setter returns the same array it stored, so filling sessionSecret also fills the
			// bytes sent in the request.
			sessionSecret = Request2.setNonceBytes(request2, new byte[32]);
			random.nextBytes(sessionSecret);
			if (refresh)
			{
				// Each refresh array must have exactly 40 entries before the modulus proof is
				// answered; otherwise ErrorException(-4) is thrown.
				if (Response1.getRefreshA(response1).length != 40)
					throw new ErrorException(-4);
				if (Response1.getRefreshB(response1).length != 40)
					throw new ErrorException(-4);
				if (Response1.getRefreshC(response1).length != 40)
					throw new ErrorException(-4);
				Request2.setRefreshHash(request2, ECDSAKeyRefresh.proveModulus(paillierKey.getN(), paillierKey.getPhiN(), Response1.getRefreshA(response1), Response1.getRefreshB(response1), Response1.getRefreshC(response1)));
			}
		}

		BigNum q = ecdsaKey.publicKey.curve.order;
		// The server's point is checked before use; R = k times that point, and r is its x
		// coordinate mod q.
		validatePoint(Response1.getPoint(response1));
		Request2.setPoint(request2, Response1.getPoint(response1).mul(blinder));
		signatureR = Request2.getPoint(request2).getX().mod(q);
		// Proves that the first ciphertext holds the scalar taking R back to the server's point,
		// and the second holds that scalar times the client's share.
		Request2.setProof(request2, buildProof(Request2.getPoint(request2), Response1.getPoint(response1), ecdsaKey.publicShare, encryptedInverse, encryptedProduct, kInverse, scaledInverse, maskA, maskB));

		return request2;
	}

	/**
	 * Client final step: checks the revealed secret, decrypts s, verifies the signature under the
	 * joint public key, and only then returns r and s.
	 */
	public byte[] evaluate(Response2 response2) throws ErrorException
	{
		// SHA-256 of the revealed secret must equal the hash received in Response1; this check
		// runs only in Paillier mode.
		if (paillierMode && !Arrays.equals(HashUtils.calcSHA256(Response2.getSecret(response2)), commitment))
			throw new ErrorException(-4);

		BigNum encryptedS = Response2.getCipherValue(response2);
		ECCurve curve = ecdsaKey.publicKey.curve;
		BigNum q = curve.order;
		BigNum N2 = ecdsaKey.paillierKey.getSqrN();

		// Rejects a ciphertext of 1 or less or above N², so decrypt only sees values in that
		// range.
		if (encryptedS.compareTo(1) <= 0 || encryptedS.compareTo(N2) > 0)
			throw new ErrorException(-4);

		// The server adds a mask that is a multiple of q, so reducing the decrypted value mod q
		// removes it and leaves s.
		BigNum s = ecdsaKey.paillierKey.decrypt(encryptedS).mod(q);
		ECKey key = new ECKey();
		key.setPublicKey(curve, ecdsaKey.publicKey);
		// A signature that fails to verify is never returned; the session ends with
		// ErrorException(-4).
		if (!key.verifyECDSA(message.toBin(curve.size), signatureR, s))
			throw new ErrorException(-4);

		// Signature is r followed by s, each padded to the curve size
		int size = curve.size;
		byte[] signature = new byte[size * 2];
		signatureR.toBin(signature, 0, size);
		s.toBin(signature, size, size);

		// The Paillier key is replaced only after this session's ciphertext has been decrypted
		// with the old key; the new private key comes from the modulus and primes generated in
		// request1.
		if (paillierMode)
		{
			ecdsaKey.refreshShare(false, sessionSecret, Response2.getSecret(response2));
			ecdsaKey.paillierKey = new PaillierKey();
			ecdsaKey.paillierKey.createPrv(paillierKey.getN(), paillierKey.getP(), paillierKey.getQ());
		}

		return signature;
	}

	// Server
	public Response2 response2(Request2 request2) throws ErrorException
	{
		Response2 response2 = new Response2();
		// hasSecret follows the request's flag, while the checks below follow this instance's
		// paillierMode, which response1 set.
		Response2.setHasSecret(response2, Request2.isPaillier(request2));

		if (paillierMode)
		{
			// The client nonce must be at least 32 bytes, else ErrorException(-5); the client's
			// modulus-proof hash must equal refreshKey from response1.
			if (Request2.getNonceBytes(request2).length < 32)
				throw new ErrorException(-5);
			if (!Arrays.equals(refreshKey, Request2.getRefreshHash(request2)))
				throw new ErrorException(-4);
		}

		ECCurve curve = ecdsaKey.publicKey.curve;
		validatePoint(Request2.getPoint(request2));

		// The proof is checked against the stored noncePoint and the ciphertexts received in
		// response1, not values carried in this request.
		verifyProof(Request2.getPoint(request2), noncePoint, ecdsaKey.publicShare, encryptedInverse, encryptedProduct, Request2.getProof(request2));

		BigNum q = curve.order;
		BigNum N = ecdsaKey.paillierKey.getN();
		BigNum a = ecdsaKey.keyShare;

		// r of zero cannot form a valid signature, so the session is rejected here.
		signatureR = Request2.getPoint(request2).getX().mod(q);
		if (signatureR.isZero())
			throw new ErrorException(-4);

		BigNum sInverse = nonce.invMod(q);
		// mask is q times a value below q^5, so it is zero mod q and hides the rest of the
		// plaintext from the client.
		BigNum mask = BigNum.randRange(q.pow(5)).mul(q);
		BigNum rs = BigNum.randRange(N);
		BigNum encryptedMask = ecdsaKey.paillierKey.encrypt(mask, rs);
		// The plaintext becomes scaledInverse·r·a·sInverse + mask + kInverse·message·sInverse,
		// where a is the server's share and sInverse is nonce^-1 mod q.
		BigNum encryptedS = ecdsaKey.paillierKey.mulCipher(encryptedProduct, signatureR.mul(a).mul(sInverse));
		encryptedS = ecdsaKey.paillierKey.addCiphers(encryptedS, encryptedMask);
		encryptedS = ecdsaKey.paillierKey.addCiphers(ecdsaKey.paillierKey.mulCipher(encryptedInverse, message.mul(sInverse)), encryptedS);
		Response2.setCipherValue(response2, encryptedS);

		// The secret is revealed and both shares are refreshed only after the ciphertext is built
		// under the old key; the server then keeps just the client's new public modulus.
		if (paillierMode)
		{
			Response2.setSecret(response2, responseSecret);
			ecdsaKey.refreshShare(true, Request2.getNonceBytes(request2), responseSecret);
			ecdsaKey.paillierKey = new PaillierKey();
			ecdsaKey.paillierKey.createPub(paillierPublic);
		}

		return response2;
	}

	/**
	 * Server round 1: takes the mode flags from the request, commits to a fresh secret, prepares
	 * refresh data, checks both ciphertexts and picks the nonce.
	 */
	public Response1 response1(Request1 request1) throws ErrorException
	{
		Response1 response1 = new Response1();

		paillierMode = Request1.isPaillier(request1);
		refresh = Request1.isRefresh(request1);
		Response1.setPaillier(response1, paillierMode);
		Response1.setRefresh(response1, refresh);

		if (paillierMode)
		{
			responseSecret = new byte[32];
			random.nextBytes(responseSecret);
			Response1.setHash(response1, HashUtils.calcSHA256(responseSecret));

			// With refresh set, ECDSAKeyRefresh.buildProof fills three 40-slot arrays for the
			// client's new modulus and returns the value kept in refreshKey.
			paillierPublic = Request1.getPaillierModulus(request1);
			if (refresh)
			{
				Response1.setRefreshA(response1, new BigNum[40]);
				Response1.setRefreshB(response1, new BigNum[40]);
				Response1.setRefreshC(response1, new BigNum[40]);
				refreshKey = ECDSAKeyRefresh.buildProof(paillierPublic, Response1.getRefreshA(response1), Response1.getRefreshB(response1), Response1.getRefreshC(response1));
			}
		}
		else
		{
			// Outside Paillier mode the arrays are empty rather than null, so serializing them
			// with refresh set still works.
			Response1.setRefreshA(response1, new BigNum[0]);
			Response1.setRefreshB(response1, new BigNum[0]);
			Response1.setRefreshC(response1, new BigNum[0]);
		}

		ECCurve curve = ecdsaKey.publicKey.curve;
		BigNum q = curve.order;
		ECPoint generator = curve.generator;

		message = Request1.getMessage(request1);
		encryptedInverse = Request1.getEncryptedInverse(request1);
		encryptedProduct = Request1.getEncryptedProduct(request1);

		BigNum N2 = ecdsaKey.paillierKey.getSqrN();

		// Both ciphertexts must lie above 1 and at most N² of the server's Paillier key, else
		// ErrorException(-4).
		if (encryptedInverse.compareTo(1) <= 0 || encryptedInverse.compareTo(N2) > 0)
			throw new ErrorException(-4);

		if (encryptedProduct.compareTo(1) <= 0 || encryptedProduct.compareTo(N2) > 0)
			throw new ErrorException(-4);

		// The nonce point is stored here and sent; response2 later verifies R against it.
		nonce = curve.rand();
		noncePoint = Response1.setPoint(response1, generator.mul(nonce));

		return response1;
	}

	/**
	 * Builds a sigma proof made non-interactive by hashing: random masks give commitments,
	 * computeChallenge hashes them into c, and each response is c times a secret plus its mask.
	 */
	private byte[] buildProof(ECPoint R, ECPoint G, ECPoint A, BigNum encryptedInverse, BigNum encryptedProduct, BigNum kInverse, BigNum scaledInverse, BigNum maskA, BigNum maskB) throws ErrorException
	{
		ECCurve curve = ecdsaKey.publicKey.curve;
		BigNum q = curve.order;
		ECPoint g = curve.generator;
		final BigNum N = ecdsaKey.paillierKey.getN();
		final BigNum e1 = protoParams.modulus;
		final BigNum s = protoParams.randomOne;
		final BigNum t = protoParams.randomTwo;

		ZKECDSA1_pi proof = new ZKECDSA1_pi();
		// alpha and beta cover q³, the commitment randomness covers e1·q or e1·q³, and rho and
		// omega cover N, so the responses do not expose kInverse or scaledInverse.
		BigNum qqq = q.mul(q).mul(q);
		BigNum alpha = BigNum.randRange(qqq);
		BigNum beta = BigNum.randRange(qqq);
		BigNum rho = BigNum.randRange(N);
		BigNum omega = BigNum.randRange(N);
		BigNum e1qqq = e1.mul(qqq);
		BigNum gamma = BigNum.randRange(e1qqq);
		BigNum delta = BigNum.randRange(e1qqq);
		BigNum e1q = e1.mul(q);
		BigNum mu = BigNum.randRange(e1q);
		BigNum tau = BigNum.randRange(e1q);
		BigNum eta = BigNum.randRange(q);
		BigNum ksi = BigNum.randRange(q);
		BigNum N2 = N.sqr();

		// Ring commitments of the form s^x·t^r mod e1 commit to kInverse and scaledInverse;
		// commitment2 and commitment4 commit to the masks alpha and beta.
		proof.commitment1 = s.powMod(kInverse, e1).mulMod(t.powMod(mu, e1), e1);
		proof.pointCommit1 = R.mul(alpha);
		// 1 + alpha·N times rho^N mod N² is a Paillier ciphertext of alpha, since (1+N)^x ≡ 1 +
		// x·N mod N².
		proof.encryptedMask1 = alpha.mulMod(N, N2).addMod(1, N2).mulMod(rho.powMod(N, N2), N2);
		proof.commitment2 = s.powMod(alpha, e1).mulMod(t.powMod(gamma, e1), e1);
		proof.commitment3 = s.powMod(scaledInverse, e1).mulMod(t.powMod(tau, e1), e1);
		proof.pointCommit2 = g.mul(scaledInverse.addMod(eta, q));
		proof.pointCommit3 = g.mul(beta.addMod(ksi, q));
		proof.pointCommit4 = A.mul(alpha).add(g.mul(ksi));
		proof.encryptedMask2 = beta.mulMod(N, N2).addMod(1, N2).mulMod(omega.powMod(N, N2), N2);
		proof.commitment4 = s.powMod(beta, e1).mulMod(t.powMod(delta, e1), e1);
		proof.challenge = computeChallenge(R, G, g, A, encryptedInverse, encryptedProduct, proof.commitment1, proof.pointCommit1, proof.encryptedMask1, proof.commitment2, proof.commitment3, proof.pointCommit2, proof.pointCommit3, proof.pointCommit4, proof.encryptedMask2, proof.commitment4);
		// For example, responseScalar1 = c·kInverse + alpha, so R·responseScalar1 = G·c + R·alpha
		// once R·kInverse equals G.
		proof.responseScalar1 = proof.challenge.mul(kInverse).add(alpha);
		proof.responseCipher1 = maskA.powMod(proof.challenge, N).mulMod(rho, N);
		proof.responseScalar2 = proof.challenge.mul(mu).add(gamma);
		proof.responseScalar3 = proof.challenge.mul(scaledInverse).add(beta);
		proof.responseScalar4 = proof.challenge.mulMod(eta, q).addMod(ksi, q);
		proof.responseCipher2 = maskB.powMod(proof.challenge, N2).mulMod(omega, N2);
		proof.responseScalar5 = proof.challenge.mul(tau).add(delta);

		return Converter.convert(proof);
	}

	/**
	 * Recomputes the challenge from the sent commitments and checks each verification equation;
	 * any mismatch throws ErrorException(-4).
	 */
	private void verifyProof(ECPoint R, ECPoint G, ECPoint A, BigNum encryptedInverse, BigNum encryptedProduct, byte[] data) throws ErrorException
	{
		ECCurve curve = ecdsaKey.publicKey.curve;
		BigNum q = curve.order;
		ECPoint g = curve.generator;
		final BigNum N = ecdsaKey.paillierKey.getN();
		final BigNum e1 = protoParams.modulus;
		final BigNum s = protoParams.randomOne;
		final BigNum t = protoParams.randomTwo;

		ZKECDSA1_pi proof = new ZKECDSA1_pi();
		Converter.convert(proof, data);
		BigNum expectedChallenge = computeChallenge(R, G, g, A, encryptedInverse, encryptedProduct, proof.commitment1, proof.pointCommit1, proof.encryptedMask1, proof.commitment2, proof.commitment3, proof.pointCommit2, proof.pointCommit3, proof.pointCommit4, proof.encryptedMask2, proof.commitment4);
		// A challenge that differs from the hash of the sent values means the commitments were not
		// fixed before c.
		if (expectedChallenge.compareTo(proof.challenge) != 0)
			throw new ErrorException(-4);
		final BigNum N2 = N.sqr();
		final BigNum qqq = q.mul(q).mul(q);

		// responseScalar1 and responseScalar3 must stay below q³, the range of their masks.
		if (proof.responseScalar1.compareTo(qqq) >= 0)
			throw new ErrorException(-4);

		if (proof.responseScalar3.compareTo(qqq) >= 0)
			throw new ErrorException(-4);

		// R·z1 = G·c + pointCommit1 ties the first ciphertext's value to the discrete log of G
		// relative to R.
		if (!R.mul(proof.responseScalar1).equ(G.mul(proof.challenge).add(proof.pointCommit1)))
			throw new ErrorException(-4);

		// The Paillier relation (1+N)^z1·responseCipher1^N = encryptedInverse^c·encryptedMask1 mod
		// N² shows the first ciphertext holds the value behind z1.
		if (!proof.responseScalar1.mulMod(N, N2).addMod(1, N2).mulMod(proof.responseCipher1.powMod(N, N2), N2).subMod(encryptedInverse.powMod(proof.challenge, N2).mulMod(proof.encryptedMask1, N2), N2).isZero())
			throw new ErrorException(-4);

		// The ring commitment check s^z1·t^z2 = commitment1^c·commitment2 mod e1 binds z1 to
		// commitment1.
		if (!s.powMod(proof.responseScalar1, e1).mulMod(t.powMod(proof.responseScalar2, e1), e1).subMod(proof.commitment1.powMod(proof.challenge, e1).mulMod(proof.commitment2, e1), e1).isZero())
			throw new ErrorException(-4);

		// g·(z3 + z4) = pointCommit2·c + pointCommit3 holds when pointCommit2 is g times
		// scaledInverse + eta.
		if (!g.mul(proof.responseScalar3.add(proof.responseScalar4)).equ(proof.pointCommit2.mul(proof.challenge).add(proof.pointCommit3)))
			throw new ErrorException(-4);

		// A·z1 + g·z4 = pointCommit2·c + pointCommit4 holds when A = g·a and scaledInverse =
		// kInverse·a mod q.
		if (!A.mul(proof.responseScalar1).add(g.mul(proof.responseScalar4)).equ(proof.pointCommit2.mul(proof.challenge).add(proof.pointCommit4)))
			throw new ErrorException(-4);

		// The same Paillier relation for the second ciphertext, using z3 and responseCipher2.
		if (!proof.responseScalar3.mulMod(N, N2).addMod(1, N2).mulMod(proof.responseCipher2.powMod(N, N2), N2).subMod(encryptedProduct.powMod(proof.challenge, N2).mulMod(proof.encryptedMask2, N2), N2).isZero())
			throw new ErrorException(-4);

		if (!s.powMod(proof.responseScalar3, e1).mulMod(t.powMod(proof.responseScalar5, e1), e1).subMod(proof.commitment3.powMod(proof.challenge, e1).mulMod(proof.commitment4, e1), e1).isZero())
			throw new ErrorException(-4);
	}

	/**
	 * Hashes all public inputs and commitments with SHA-256 in a fixed order, which buildProof and
	 * verifyProof must share.
	 */
	private static BigNum computeChallenge(ECPoint R, ECPoint G, ECPoint g, ECPoint A, BigNum encryptedInverse, BigNum encryptedProduct, BigNum commitment1, ECPoint pointCommit1, BigNum encryptedMask1, BigNum commitment2, BigNum commitment3, ECPoint pointCommit2, ECPoint pointCommit3, ECPoint pointCommit4, BigNum encryptedMask2, BigNum commitment4)
	{
		MessageDigest sha256 = HashUtils.getSHA256();
		HashUtils.sha256Update(sha256, R);
		HashUtils.sha256Update(sha256, G);
		HashUtils.sha256Update(sha256, g);
		HashUtils.sha256Update(sha256, A);
		HashUtils.sha256Update(sha256, encryptedInverse);
		HashUtils.sha256Update(sha256, encryptedProduct);
		HashUtils.sha256Update(sha256, commitment1);
		HashUtils.sha256Update(sha256, pointCommit1);
		HashUtils.sha256Update(sha256, encryptedMask1);
		HashUtils.sha256Update(sha256, commitment2);
		HashUtils.sha256Update(sha256, commitment3);
		HashUtils.sha256Update(sha256, pointCommit2);
		HashUtils.sha256Update(sha256, pointCommit3);
		HashUtils.sha256Update(sha256, pointCommit4);
		HashUtils.sha256Update(sha256, encryptedMask2);
		HashUtils.sha256Update(sha256, commitment4);

		// Reads the challenge from the first 10 bytes of the digest, giving at most 80 bits.
		return BigNum.fromBin(sha256.digest(), 0, 10);
	}

	/**
	 * Rejects points off the curve and the point at infinity with ErrorException(-5).
	 */
	public static void validatePoint(ECPoint A) throws ErrorException
	{
		if (!A.isOnCurve())
			throw new ErrorException(-5);
		if (A.isInfinity())
			throw new ErrorException(-5);
	}

	/**
	 * Saves or restores the session state between rounds; flags come before the fields that depend
	 * on them.
	 */
	@Override
	public void convert(Converter ar) throws ErrorException
	{
		int version = ar.beginStruct();
		ar.convertVersion((byte) 0); 
		message = BigNum.convertBigNum(ar, message);
		blinder = BigNum.convertBigNum(ar, blinder);
		nonce = BigNum.convertBigNum(ar, nonce);
		encryptedInverse = BigNum.convertBigNum(ar, encryptedInverse);
		encryptedProduct = BigNum.convertBigNum(ar, encryptedProduct);
		kInverse = BigNum.convertBigNum(ar, kInverse);
		scaledInverse = BigNum.convertBigNum(ar, scaledInverse);
		maskA = BigNum.convertBigNum(ar, maskA);
		maskB = BigNum.convertBigNum(ar, maskB);
		noncePoint = ECPoint.convertECPoint(ar, noncePoint);
		signatureR = BigNum.convertBigNum(ar, signatureR);
		refresh = ar.convert(refresh);
		paillierMode = ar.convert(paillierMode);
		sessionSecret = ar.convert(sessionSecret);
		responseSecret = ar.convert(responseSecret);
		commitment = ar.convert(commitment);

		// Creates the key object first so paillierKey.convert has an instance to read into.
		if (paillierKey == null)
			paillierKey = new PaillierKey();
		if (paillierMode)
			paillierKey.convert(ar);
		if (paillierMode)
			refreshKey = ar.convert(refreshKey);
		if (paillierMode)
			paillierPublic = BigNum.convertBigNum(ar, paillierPublic);
		ar.endStruct(version);
	}

	/**
	 * After a Paillier-mode evaluate or response2, the returned key holds the refreshed share and
	 * the new Paillier key.
	 */
	public ECDSAKey getKey()
	{
		return ecdsaKey;
	}
}
