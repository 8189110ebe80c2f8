/*
 * Runs one side of a two-party key generation. request draws a random secret share and stores it
 * with its public point in the shared ECDHKey, then attaches a Schnorr-style proof of knowledge of
 * that share, tagged with step 1. evaluate checks the peer's proof, tagged with step 2, and sets
 * the joint public key to the sum of the two public points. request must run before evaluate on
 * the same key, because evaluate reads key.requestPoint.
 */
package com.evderex.mobile.crypto.ecdh;

import com.evderex.mobile.crypto.Convertable;
import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.HashUtils;
import com.evderex.mobile.crypto.NativeCrypto;

import java.security.MessageDigest;

public class ECDHGenerator
{
	/**
	 * Shared with the caller; request writes secret and requestPoint into it, and evaluate writes
	 * responsePoint and publicKey.
	 */
	protected ECDHKey key;
	
	// --------------------------------------------------------------------------------
	
	public ECDHGenerator(ECDHKey key)
	{
		this.key = key;
	}
	
	// --------------------------------------------------------------------------------
	
	private static NativeCrypto.BigNum hashPoints(NativeCrypto.ECPoint g, NativeCrypto.ECPoint gk, NativeCrypto.ECPoint gr, byte step) 
	{
		// The challenge is SHA-256 over the compressed encodings of the generator, the prover's
		// public point and the commitment point, then the step byte. Prover and verifier must feed
		// the same points in this order, or the challenges differ.
		final MessageDigest h = HashUtils.getSHA256();

		h.update(g.toOctCompressed());
		h.update(gk.toOctCompressed());
		h.update(gr.toOctCompressed());
		// The step byte separates proofs made for different protocol steps, so a proof tagged 1
		// fails where 2 is expected.
		h.update(step);

        // The digest is read as a big number here, without reducing it by the curve order.
        return NativeCrypto.BigNum.fromBin(h.digest());
	}
	
	// --------------------------------------------------------------------------------
	
	public static class Request implements Convertable
	{
		private int curveId;
		
		private NativeCrypto.ECPoint point;

		private NativeCrypto.BigNum scalar;
		private NativeCrypto.BigNum blinded;

		public static NativeCrypto.BigNum getScalar(Request me)
		{
			return me.scalar;
		}

		public static NativeCrypto.BigNum setScalar(Request me, NativeCrypto.BigNum value)
		{
			me.scalar = value;
			return me.scalar; 
		}

		public static int setCurveId(Request me, int value)
		{
			me.curveId = value;
			return me.curveId; 
		}

		public static NativeCrypto.ECPoint setPoint(Request me, NativeCrypto.ECPoint value)
		{
			me.point = value;
			return me.point; 
		}

		public static NativeCrypto.BigNum setBlinded(Request me, NativeCrypto.BigNum value)
		{
			me.blinded = value;
			return me.blinded; 
		}

		public void convert(Converter conv) throws ErrorException 
		{
			// Fields are converted in the same sequence when reading and writing, after version
			// byte 0, so this order is the wire layout the peer must share.
			int origin = conv.beginStruct();

			conv.convertVersion((byte)0);

			curveId = conv.convert(curveId);

			point = NativeCrypto.ECPoint.convertECPoint(conv, point);

			scalar = NativeCrypto.BigNum.convertBigNum(conv, scalar);
			blinded = NativeCrypto.BigNum.convertBigNum(conv, blinded);

			conv.endStruct(origin);
		}
	}

	// --------------------------------------------------------------------------------

	public static class Response implements Convertable
	{
		private NativeCrypto.ECPoint point;
		
		private NativeCrypto.BigNum proof;
		private NativeCrypto.BigNum challenge;

		public static NativeCrypto.ECPoint getPoint(Response me)
		{
			return me.point;
		}

		public static NativeCrypto.BigNum getProof(Response me)
		{
			return me.proof;
		}

		public static NativeCrypto.BigNum getChallenge(Response me)
		{
			return me.challenge;
		}
		
		@Override
		public void convert(Converter conv) throws ErrorException {
			int origin = conv.beginStruct();
			
			conv.convertVersion((byte)0);

			point = NativeCrypto.ECPoint.convertECPoint(conv, point);

			proof = NativeCrypto.BigNum.convertBigNum(conv, proof);

			challenge = NativeCrypto.BigNum.convertBigNum(conv, challenge);

			conv.endStruct(origin);
			
		}
	}

	// --------------------------------------------------------------------------------

	public ECDHKey getKey()
	{
		return key;
	}

	// --------------------------------------------------------------------------------

	public Request request() throws ErrorException
	{
		NativeCrypto.ECCurve curve = key.curve;

		// Build the request and remember the share for later evaluation
		Request request = new Request();
		
		Request.setCurveId(request, curve.curveId);

        // Generate a random secret share and its public point
        NativeCrypto.BigNum secret = NativeCrypto.BigNum.randRange(curve.order);

        // The public share is generator·secret, where the secret was drawn by randRange below the
        // curve order.
        NativeCrypto.ECPoint publicKey = curve.generator.mul(secret);

		Request.setPoint(request, publicKey);

        // These are stored before the proof is built, so evaluate can later add requestPoint to
        // the peer's point.
        key.secret = secret;
        key.requestPoint = publicKey;

        writeProof(curve, publicKey, (byte)1, secret, request);

        return request;
	}

    /**
     * Produces the proof (c, s) with c = hash(G, G·k, G·r, step) and s = c·k + r mod order. A
     * verifier recovers G·r as G·s − c·(G·k) without learning k.
     */
    private static void writeProof(NativeCrypto.ECCurve curve, NativeCrypto.ECPoint gk, byte step, NativeCrypto.BigNum key, Request request)
    {
        // Generate blinding factor and compute resulting keys
        NativeCrypto.BigNum rand = NativeCrypto.BigNum.randRange(curve.order);
        NativeCrypto.ECPoint gr = curve.generator.mul(rand);

        // Hash and blind
        Request.setScalar(request, hashPoints(curve.generator, gk, gr, step));
        // Worked example with k=3, r=5 and c=7: s = 7·3+5 = 26 mod order, and G·26 − 7·(G·3) =
        // G·5, which is gr.
        Request.setBlinded(request, Request.getScalar(request).mulMod(key, curve.order).addMod(rand, curve.order));
    }

    /**
     * Rebuilds the commitment as G·response + (−gb)·challenge, which equals the prover's G·r only
     * when response = challenge·k + r for gb = G·k. It accepts only when the rehashed value equals
     * the challenge.
     */
    private static boolean verifyProof(NativeCrypto.ECCurve curve, NativeCrypto.ECPoint gb, byte step, NativeCrypto.BigNum challenge, NativeCrypto.BigNum response)
    {
        // Compute hash in the same manner as the client
        NativeCrypto.ECPoint g = curve.generator;

        // The inversion is applied to a copy, so gb itself stays as passed and can still be stored
        // in the key afterwards.
        NativeCrypto.ECPoint inverted = gb.copy();
        inverted.invert();
        
        return hashPoints(g, gb, g.mul(response).add(inverted.mul(challenge)), step).compareTo(challenge) == 0;
    }
	
	// --------------------------------------------------------------------------------

	public void evaluate(Response response) throws ErrorException
	{
		// The peer's proof must carry step 2, so a step-1 proof, such as an echoed request, hashes
		// differently and fails.
		boolean verified = verifyProof(key.curve, Response.getPoint(response), (byte)2, Response.getChallenge(response), Response.getProof(response));

		// A failed proof throws -4 before the key is touched, so responsePoint and publicKey keep
		// their earlier values.
		if(verified == false)
			throw new ErrorException(-4);

		key.responsePoint = Response.getPoint(response);
		// The joint public key is requestPoint + responsePoint, that is G·(a + b) for the two
		// secret shares a and b.
		key.publicKey = key.requestPoint.add(key.responsePoint);
	}

} // class
