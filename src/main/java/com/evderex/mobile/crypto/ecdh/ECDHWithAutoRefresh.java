/*
 * Combines a two-party ECDH exchange with a key refresh. The initiator's request carries a public
 * point P, its partial product P·a and a 32-byte refresh nonce. The responder answers with its
 * partial product P·b, a fresh nonce and, if asked, a proof that the same secret b lies behind
 * key.responsePoint and that product. Both sides use the X coordinate of P·(a + b) as the shared
 * secret and then call key.refresh with the initiator's nonce first. Between request and evaluate
 * this object holds P and the nonce, which convert persists together with proveMode.
 */
package com.evderex.mobile.crypto.ecdh;

import com.evderex.mobile.crypto.Convertable;
import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.NativeCrypto;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

// --------------------------------------------------------------------------------

public class ECDHWithAutoRefresh implements Convertable
{
	/**
	 * Shared ECDHKey whose curve, secret and responsePoint feed every computation here, and whose
	 * refresh runs after each exchange.
	 */
	protected ECDHKey key;
	
	/**
	 * Defaults to true; it is sent in each request and decides whether evaluate checks the
	 * response proof.
	 */
	private boolean proveMode;

	/**
	 * The initiator's refresh nonce, created by request and read by evaluate and evaluateRefresh.
	 */
	private byte[] refresh;
	private NativeCrypto.ECPoint publicKey;

	private SecureRandom random;

	// --------------------------------------------------------------------------------
	
	public ECDHWithAutoRefresh(ECDHKey key)
	{
		this.proveMode = true;

		this.random = new SecureRandom();

		this.key = key;
	}

	// --------------------------------------------------------------------------------

	public boolean getProveMode()
	{
		return proveMode;
	}

	public void setProveMode(boolean proveMode)
	{
		this.proveMode = proveMode;
	}

	public byte[] getRefresh()
	{
		return refresh;
	}

	public void setRefresh(byte[] value)
	{
		this.refresh = value;
	}

	public void setPublicKey(NativeCrypto.ECPoint value)
	{
		this.publicKey = value;
	}

	// --------------------------------------------------------------------------------

	public static void checkPoint(NativeCrypto.ECPoint point) throws ErrorException
	{
		// Peer points off the curve or at infinity are rejected with -5 before they are multiplied
		// by or added to anything secret.
		if(point.isOnCurve() == false)
			throw new ErrorException(-5);

		if(point.isInfinity() == true)
			throw new ErrorException(-5);
	}

	// --------------------------------------------------------------------------------

	public static class Request implements Convertable
	{
		private boolean proveMode;

		private NativeCrypto.ECPoint point;
		/**
		 * The initiator's partial product point·a, which the responder adds to its own point·b.
		 */
		private NativeCrypto.ECPoint sharedPoint;

		private byte[] nonce;

		public static NativeCrypto.ECPoint getPoint(Request me)
		{
			return me.point;
		}

		public static byte[] getNonce(Request me)
		{
			return me.nonce;
		}

		public static NativeCrypto.ECPoint getSharedPoint(Request me)
		{
			return me.sharedPoint;
		}

		public static boolean getProveMode(Request me)
		{
			return me.proveMode;
		}

		public Request()
		{
		}

		public Request(boolean proveMode, NativeCrypto.ECPoint point, NativeCrypto.ECPoint sharedPoint, byte[] nonce)
		{
			this.proveMode = proveMode;
			this.point = point;
			this.sharedPoint = sharedPoint;
			this.nonce = nonce;
		}

		@Override
		public void convert(Converter conv) throws ErrorException
		{
			// Fields are converted in a fixed order after version byte 0, and reader and writer
			// must agree on it.
			int origin = conv.beginStruct();

			conv.convertVersion((byte)0);

			proveMode = conv.convert(proveMode);

			point = NativeCrypto.ECPoint.convertECPoint(conv, point);
			sharedPoint = NativeCrypto.ECPoint.convertECPoint(conv, sharedPoint);

			nonce = conv.convert(nonce);

			conv.endStruct(origin);
		}
	}

	// --------------------------------------------------------------------------------

	public static class Response implements Convertable
	{
		private NativeCrypto.ECPoint point;
		
		/**
		 * The 32-byte transcript hash used as the challenge; it is empty when the responder's
		 * proveMode is false.
		 */
		private byte[] proof;
		/**
		 * The proof response d + c·b mod order; it is zero or empty when no proof was made or the
		 * proof was stripped.
		 */
		private NativeCrypto.BigNum scalar;

		private byte[] nonce;
		
		public static byte[] getNonce(Response me)
		{
			return me.nonce;
		}

		public static NativeCrypto.ECPoint getPoint(Response me)
		{
			return me.point;
		}

		public static byte[] getProof(Response me)
		{
			return me.proof;
		}
		
		public static NativeCrypto.BigNum getScalar(Response me)
		{
			return me.scalar;
		}

		public Response()
		{
		}

		public Response(NativeCrypto.ECPoint point, byte[] proof, NativeCrypto.BigNum scalar, byte[] nonce)
		{
			this.point = point;
			this.proof = proof;
			this.scalar = scalar;
			this.nonce = nonce;
		}
		
		@Override
		public void convert(Converter conv) throws ErrorException 
		{
			int origin = conv.beginStruct();
			
			conv.convertVersion((byte)0);

			point = NativeCrypto.ECPoint.convertECPoint(conv, point);

			proof = conv.convert(proof);
			scalar = NativeCrypto.BigNum.convertBigNum(conv, scalar);

			nonce = conv.convert(nonce);

			conv.endStruct(origin);
		}
	}

	// --------------------------------------------------------------------------------

	public void convert(Converter conv) throws ErrorException
	{
		int origin = conv.beginStruct();

		conv.convertVersion((byte)0);

		proveMode = conv.convert(proveMode);

		publicKey = NativeCrypto.ECPoint.convertECPoint(conv, publicKey);
		
		refresh = conv.convert(refresh);

		conv.endStruct(origin);
	}

	// --------------------------------------------------------------------------------

	public ECDHKey getKey()
	{
		return key;
	}

	// --------------------------------------------------------------------------------

	public byte[] evaluate(Response response) throws ErrorException
	{
		// A nonce shorter than 32 bytes is rejected with -5 before any point arithmetic.
		if(Response.getNonce(response).length < 32)
			throw new ErrorException(-5);

        // The point is checked even without proof mode, because it is added into the shared point.
        checkPoint(Response.getPoint(response));

		if(proveMode)
		{
			// Confirms that the response point is publicKey·b for the same b as key.responsePoint
			// = G·b. A mismatch throws -4, so nothing is derived or refreshed.
			verifyProof(Response.getProof(response), Response.getScalar(response), key.curve, publicKey, key.responsePoint, Response.getPoint(response), (byte)2);
		}

		// Derive shared key
		byte[] shared = publicKey.mul(key.secret).add(Response.getPoint(response)).getX().toBin(key.curve.byteLength);

		// Refresh key
		key.refresh(false, refresh, Response.getNonce(response));

		// shared is the X coordinate of publicKey·a + publicKey·b written to key.curve.byteLength
		// bytes, the same bytes the responder gets from its sharedPoint plus point·b.
		return shared;
	}

	// --------------------------------------------------------------------------------

	public void evaluateRefresh(Response response) throws ErrorException
	{
		// Checks the proof by default, and the response point is validated only on that path.
		evaluateRefresh(response, true);
	}
	
	// --------------------------------------------------------------------------------

	public void evaluateRefresh(Response response, boolean proveMode) throws ErrorException
	{
		if(Response.getNonce(response).length < 32)
			throw new ErrorException(-5);
		
		// The parameter decides here, not the field. With false, the point, proof and scalar are
		// ignored and only the nonce is used, which matches replies built with proveMode false.
		if(proveMode)
		{
	        checkPoint(Response.getPoint(response));
	
			verifyProof(Response.getProof(response), Response.getScalar(response), key.curve, publicKey, key.responsePoint, Response.getPoint(response), (byte)2);
		}

		// Refresh key
		key.refresh(false, refresh, Response.getNonce(response));
	}
	
	// --------------------------------------------------------------------------------

	public Request request(NativeCrypto.ECPoint publicKey) throws ErrorException
	{
		// Curves are compared by reference, so the point must come from the same curve object as
		// the key.
		if(key.curve != publicKey.curve)
			throw new ErrorException(-5);

        this.publicKey = publicKey;

        // Generate a nonce for refresh of key
        refresh = new byte[32];
        random.nextBytes(refresh);

		// publicKey·a is the initiator's half of the shared point, and the nonce stays in refresh
		// for evaluate.
		return new Request(proveMode, publicKey, publicKey.mul(key.secret), refresh);
	}

	// --------------------------------------------------------------------------------

	public Response response(Request request) throws ErrorException
	{
		// Responder path with no shared-secret output: it validates the point and nonce, always
		// attaches a proof, and refreshes the key.
		if(key.curve != Request.getPoint(request).curve)
			throw new ErrorException(-5);
		
		if(Request.getNonce(request).length < 32)
			throw new ErrorException(-5);
		
		if(key.curve  != Request.getPoint(request).curve)
			throw new ErrorException(-5);

        checkPoint(Request.getPoint(request));

        // Generate a nonce for refresh of key
        byte[] nonce = new byte[32];
        random.nextBytes(nonce);
		
        // point·b with b = key.secret; it is returned as the response point the initiator adds in.
        NativeCrypto.ECPoint sharedPoint = Request.getPoint(request).mul(key.secret);

        // Generate proof of key
		byte[] proof = new byte[32];
		// Step 2 matches the step that the initiator's verifyProof expects.
		NativeCrypto.BigNum scalar = deriveProof(key.curve, Request.getPoint(request), key.responsePoint, sharedPoint, key.secret, (byte)2, proof);

		// Refresh key
		key.refresh(true, Request.getNonce(request), nonce);	
		
		return new Response(sharedPoint, proof, scalar, nonce);
	}

	/**
	 * Builds the challenge as SHA-256 over six compressed points and the step byte. The result is
	 * written into the first 32 bytes of hash, which needs at least that much room.
	 */
	private static void hashTranscript(
		NativeCrypto.ECPoint g,
		NativeCrypto.ECPoint gk,
		NativeCrypto.ECPoint h,
		NativeCrypto.ECPoint hk,
		NativeCrypto.ECPoint gs,
		NativeCrypto.ECPoint hs,
		byte step,
		byte[] hash)
	{
		MessageDigest h0 = null;
		try
		{
			h0 = MessageDigest.getInstance("SHA-256");
		}
		catch(NoSuchAlgorithmException e)
		{
			assert(false);
		}
		
		// Hash each argument
		h0.update(g.toOctCompressed());
		h0.update(gk.toOctCompressed());
		h0.update(h.toOctCompressed());
		h0.update(hk.toOctCompressed());
		h0.update(gs.toOctCompressed());
		h0.update(hs.toOctCompressed());
		h0.update(step);

		// Digest into the output buffer
		try
		{
			h0.digest(hash, 0, 32);
		}
		catch(DigestException e)
		{
			assert(false);
		}
	}
	
	// --------------------------------------------------------------------------------

	public Response response(Request request, byte[] shared) throws ErrorException
	{
		return response(request, shared, true);
	}
	
	// --------------------------------------------------------------------------------

	public Response response(Request request, byte[] shared, boolean proveMode) throws ErrorException
	{
		// shared must have room for key.curve.byteLength bytes, which receive the X coordinate.
		if(key.curve != Request.getPoint(request).curve)
			throw new ErrorException(-5);
		
		if(Request.getNonce(request).length < 32)
			throw new ErrorException(-5);
		
		if(key.curve  != Request.getPoint(request).curve)
			throw new ErrorException(-5);
		
        checkPoint(Request.getPoint(request));
        // The initiator's partial product is checked too, because it is added directly into the
        // shared point.
        checkPoint(Request.getSharedPoint(request));

		// The initiator's request chooses whether a proof is made for this response.
		boolean requestProveMode = Request.getProveMode(request);
		
        // Generate a nonce for refresh of key
        byte[] nonce = new byte[32];
        random.nextBytes(nonce);
		
        NativeCrypto.ECPoint sharedPoint = Request.getPoint(request).mul(key.secret);

		// Generate proof of key
		byte[] proof = new byte[32];
		NativeCrypto.BigNum scalar;
		// Without a request for proof, the scalar is a fresh BigNum and proof stays zero-filled.
		if(requestProveMode)
		{
			scalar = deriveProof(key.curve, Request.getPoint(request), key.responsePoint, sharedPoint, key.secret, (byte)2, proof);
		}
		else
		{
			scalar = new NativeCrypto.BigNum();
		}

		// Derive shared key
		Request.getSharedPoint(request).add(sharedPoint).getX().toBin(shared, key.curve.byteLength);

		// Refresh key
		key.refresh(true, Request.getNonce(request), nonce);
		
		// The local proveMode strips point, proof and scalar after the secret and refresh are
		// done, so the reply is useful only to evaluateRefresh with proveMode false.
		if(!proveMode)
		{
			proof = new byte[0];
			scalar = new NativeCrypto.BigNum(0);
			sharedPoint = null;
		}
		
		return new Response(sharedPoint, proof, scalar, nonce);
	}

	/**
	 * Proves equal discrete logs. With a random d it commits G·d and g·d, computes c = hash(G, g,
	 * h, hk, G·d, g·d, step), and returns s = d + c·k mod order, while proof receives c.
	 */
	private static NativeCrypto.BigNum deriveProof(
		NativeCrypto.ECCurve curve,
		NativeCrypto.ECPoint g,
		NativeCrypto.ECPoint h,
		NativeCrypto.ECPoint hk,
		NativeCrypto.BigNum k,
		byte step,
		byte[] proof)
	{
		NativeCrypto.ECPoint generator = curve.generator;

		// d = [0,order)
		NativeCrypto.BigNum blind = NativeCrypto.BigNum.randRange(curve.order);

		// Compute generator^d and g^d
		NativeCrypto.ECPoint gs = generator.mul(blind);
		NativeCrypto.ECPoint hs = g.mul(blind);
		
		hashTranscript(generator, g, h, hk, gs, hs, step, proof);
		
		// Blind k by the challenge
		return blind.addMod(NativeCrypto.BigNum.fromBin(proof).mulMod(k, curve.order), curve.order);
	}
	
	/**
	 * Rebuilds G·s − h·c and g·s − hk·c, which equal G·d and g·d when h = G·k and hk = g·k, so the
	 * rehashed transcript must equal proof or -4 is thrown. Worked example with k=3, d=5, c=7: s =
	 * 26, and G·26 − 7·(G·3) = G·5.
	 */
	public static void verifyProof(
		byte[] proof,
		NativeCrypto.BigNum scalar,
		NativeCrypto.ECCurve curve,
		NativeCrypto.ECPoint g,
		NativeCrypto.ECPoint h,
		NativeCrypto.ECPoint hk,
		byte step) throws ErrorException
	{
		// Generate the response challenge
		NativeCrypto.BigNum challenge = NativeCrypto.BigNum.fromBin(proof);
		
		NativeCrypto.ECPoint gs = curve.generator.mul(scalar).sub(h.mul(challenge));
		NativeCrypto.ECPoint hs = g.mul(scalar).sub(hk.mul(challenge));

		byte[] hash = new byte[32];
		hashTranscript(curve.generator, g, h, hk, gs, hs, step, hash);
		
		if(Arrays.equals(hash, proof) == false)
			throw new ErrorException(-4);
	}

	// --------------------------------------------------------------------------------

} // class
