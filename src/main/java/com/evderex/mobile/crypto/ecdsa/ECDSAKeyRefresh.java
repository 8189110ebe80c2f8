/*
 * Runs a two-party, four-message refresh of an ECDSA key share that also replaces the key's
 * Paillier key. The initiator calls request1, request2 and evaluate, and the responder calls
 * response1 and response2, so each message feeds the other side's next call. The initiator
 * generates the new Paillier key and, when a proof is requested, shows that it can extract N-th
 * roots modulo its modulus. The responder commits to a 32-byte secret by its SHA-256 hash and
 * reveals the secret only after the proof digest matches. Both sides then pass the initiator's
 * nonce and the responder's secret to key.refresh, with instance fields holding the state between
 * steps.
 */
package com.evderex.mobile.crypto.ecdsa;

import com.evderex.mobile.crypto.Convertable;
import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.HashUtils;
import com.evderex.mobile.crypto.NativeCrypto.BigNum;
import com.evderex.mobile.crypto.misc.PaillierKey;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 *  This is a supporting class in ECDSA implementation.  
 *  Serves for key share refresh.
 */
public class ECDSAKeyRefresh implements Convertable
{
	/**
	 * First message from the initiator: the new Paillier modulus and whether the responder must
	 * build a proof for it.
	 */
	public static class Request1 implements Convertable
	{
		private boolean withProof;
		private BigNum modulus;

		public static boolean getWithProof(Request1 request) { return request.withProof; }
		public static boolean setWithProof(Request1 request, boolean value) { request.withProof=value; return value; }
		public static BigNum getModulus(Request1 request) { return request.modulus; }
		public static BigNum setModulus(Request1 request, BigNum value) { request.modulus=value; return value; }

		public void convert(Converter converter) throws ErrorException
		{
			// Field order here is the wire order, and reading and writing must follow it, after
			// version byte 0.
			int state=converter.beginStruct();
			converter.convertVersion((byte)0);
			withProof=converter.convert(withProof);
			modulus=BigNum.convertBigNum(converter,modulus);
			converter.endStruct(state);
		}
	}

	public static class Request2 implements Convertable
	{
		private boolean proofRequested;
		private byte[] nonce;
		private byte[] proof;

		public static boolean setProofRequested(Request2 request, boolean value) { request.proofRequested=value; return value; }
		public static byte[] getNonce(Request2 request) { return request.nonce; }
		public static byte[] setNonce(Request2 request, byte[] value) { request.nonce=value; return value; }
		public static byte[] getProof(Request2 request) { return request.proof; }
		public static byte[] setProof(Request2 request, byte[] value) { request.proof=value; return value; }

		public void convert(Converter converter) throws ErrorException
		{
			int state=converter.beginStruct();
			converter.convertVersion((byte)0);
			proofRequested=converter.convert(proofRequested);
			nonce=converter.convert(nonce);
			proof=converter.convert(proof);
			converter.endStruct(state);
		}
	}

	/**
	 * Responder's first message: the SHA-256 commitment to its secret and, when withProof is set,
	 * three arrays of 40 proof values.
	 */
	public static class Response1 implements Convertable
	{
		private boolean withProof;
		private byte[] commitment;
		private BigNum[] commitments;
		private BigNum[] challenges;
		private BigNum[] responses;

		public static boolean setWithProof(Response1 response, boolean value) { response.withProof=value; return value; }
		public static byte[] getCommitment(Response1 response) { return response.commitment; }
		public static byte[] setCommitment(Response1 response, byte[] value) { response.commitment=value; return value; }
		public static BigNum[] getCommitments(Response1 response) { return response.commitments; }
		public static BigNum[] setCommitments(Response1 response, BigNum[] value) { response.commitments=value; return value; }
		public static BigNum[] getChallenges(Response1 response) { return response.challenges; }
		public static BigNum[] setChallenges(Response1 response, BigNum[] value) { response.challenges=value; return value; }
		public static BigNum[] getResponses(Response1 response) { return response.responses; }
		public static BigNum[] setResponses(Response1 response, BigNum[] value) { response.responses=value; return value; }
 
		public void convert(Converter converter) throws ErrorException
		{
			int state=converter.beginStruct();
			converter.convertVersion((byte)0);
			// withProof is converted before the arrays so a reader knows whether they follow; when
			// it is false they are neither written nor read.
			withProof=converter.convert(withProof);
			commitment=converter.convert(commitment);
			if (withProof) commitments=BigNum.convertBigNums(converter,commitments);
			if (withProof) challenges=BigNum.convertBigNums(converter,challenges);
			if (withProof) responses=BigNum.convertBigNums(converter,responses);
			converter.endStruct(state);
		}
	}

	public static class Response2 implements Convertable
	{
		private byte[] data;

		public static byte[] getData(Response2 response) { return response.data; }
		public static byte[] setData(Response2 response, byte[] value) { response.data=value; return value; }

		public void convert(Converter converter) throws ErrorException
		{
			int state=converter.beginStruct();
			converter.convertVersion((byte)0);
			data=converter.convert(data);
			converter.endStruct(state);
		}
	}

	/**
	 * Run by the initiator, which knows phiModulus. p = modulus^-1 mod phiModulus undoes raising
	 * to the modulus-th power, so commitments[i]^p gives back each base the prover hashed. For
	 * example, with modulus 15, phiModulus 8 and p 7, base 2 gives commitment 2^15 mod 15 = 8, and
	 * 8^7 mod 15 = 2. The returned SHA-256 over the 40 recovered bases matches buildProof's digest
	 * only if every base comes back.
	 */
	public static byte[] verifyProof(BigNum modulus, BigNum phiModulus, BigNum[] commitments, BigNum[] challenges, BigNum[] responses) throws ErrorException
	{
		MessageDigest mdE=HashUtils.getSHA256();
		BigNum p=modulus.invMod(phiModulus);

		for (int i=0;(i<40);i++)
		{
			// Commitments, responses and the rebuilt value must all be units mod modulus; a shared
			// factor throws -4.
			if (BigNum.gcd(commitments[i],modulus).compareTo(1)!=0) throw new ErrorException(-4);
			if (BigNum.gcd(responses[i],modulus).compareTo(1)!=0) throw new ErrorException(-4);
			// responses^N * commitments^(phi-c) equals mask^N * base^(N*phi), and the base term is
			// 1 for a unit, so this rebuilds the prover's hash input without knowing the mask.
			BigNum hashN=responses[i].powMod(modulus,modulus).mulMod(commitments[i].powMod(phiModulus.subMod(challenges[i],modulus),modulus),modulus);
			if (BigNum.gcd(hashN,modulus).compareTo(1)!=0) throw new ErrorException(-4);
			MessageDigest mdO=HashUtils.getSHA256();
			HashUtils.sha256Update(mdO,modulus);
			HashUtils.sha256Update(mdO,commitments[i]);
			HashUtils.sha256Update(mdO,hashN);
			BigNum o=BigNum.fromBin(mdO.digest(),0,8);
			if (o.compareTo(challenges[i])!=0) throw new ErrorException(-4);
			HashUtils.sha256Update(mdE,commitments[i].powMod(p,modulus));
		}

		return mdE.digest();
	}

	private boolean withProof=false;
	private byte[] nonce=new byte[0];
	private byte[] secret=new byte[0];
	private byte[] commitment=new byte[0];
	private byte[] proofDigest=new byte[0];
	private BigNum modulus=new BigNum();
	private PaillierKey paillierKey;
	private SecureRandom random=new SecureRandom();
	private ECDSAKey key;

	public ECDSAKeyRefresh(ECDSAKey key)
	{
		this.key=key;
	}
 
	/**
	 * Run by the responder, which knows only modulus. Each of the 40 rounds publishes base^N for a
	 * random base and binds it with a mask commitment, a hash-derived challenge and the response
	 * mask*base^c. The arrays are filled in place and must hold 40 entries.
	 */
	public static byte[] buildProof(BigNum modulus, BigNum[] commitments, BigNum[] challenges, BigNum[] responses)
	{
		MessageDigest mdE=HashUtils.getSHA256();

		for (int i=0;(i<40);i++)
		{
			BigNum thing=BigNum.randRange(modulus);
			commitments[i]=thing.powMod(modulus,modulus);
			// Only the base enters the returned digest, so the other side can reproduce it only by
			// taking N-th roots of the commitments.
			HashUtils.sha256Update(mdE,thing);
			BigNum mask=BigNum.randRange(modulus);
			BigNum hashN=mask.powMod(modulus,modulus);
			MessageDigest mdO=HashUtils.getSHA256();
			HashUtils.sha256Update(mdO,modulus);
			HashUtils.sha256Update(mdO,commitments[i]);
			HashUtils.sha256Update(mdO,hashN);
			challenges[i]=BigNum.fromBin(mdO.digest(),0,8);
			responses[i]=mask.mulMod(thing.powMod(challenges[i],modulus),modulus);
		}

		return mdE.digest();
	}

	public Request1 request1(boolean withProof)
	{
		Request1 request=new Request1();

		this.withProof=Request1.setWithProof(request,withProof);
		BigNum modulus=key.publicKey.curve.order;
		paillierKey=new PaillierKey();
		// A 256-bit order gives max(2048, 2304) = 2304 bits, while orders up to 227 bits get 2048.
		paillierKey.generate(Math.max(2048,modulus.numBits()*9));
		Request1.setModulus(request,paillierKey.getN());
		
		return request;
	}

	/**
	 * Must follow request1 on the same object, because verifyProof reads paillierKey's modulus and
	 * phi.
	 */
	public Request2 request2(Response1 response) throws ErrorException
	{
		Request2 request=new Request2();

		Request2.setProofRequested(request,withProof);
		commitment=Response1.getCommitment(response);
		nonce=Request2.setNonce(request,new byte[32]);
		random.nextBytes(nonce);

		if (withProof)
		{
			// verifyProof indexes entries 0 to 39 without checking lengths itself, so this method
			// checks them first.
			if (Response1.getCommitments(response).length!=40) throw new ErrorException(-4);
			if (Response1.getChallenges(response).length!=40) throw new ErrorException(-4);
			if (Response1.getResponses(response).length!=40) throw new ErrorException(-4);

			Request2.setProof(request,verifyProof(paillierKey.getN(),paillierKey.getPhiN(),Response1.getCommitments(response),Response1.getChallenges(response),Response1.getResponses(response)));
		}

		return request;
	}

	/**
	 * The commitment binds the responder to its secret before it sees the initiator's nonce, and
	 * the stored modulus is used again in response2.
	 */
	public Response1 response1(Request1 request) throws ErrorException
	{
		Response1 response=new Response1();

		this.withProof=Response1.setWithProof(response,Request1.getWithProof(request));
		secret=new byte[32];
		random.nextBytes(secret);
		Response1.setCommitment(response,HashUtils.calcSHA256(secret));
		modulus=Request1.getModulus(request);	

		if (withProof)
		{
			Response1.setCommitments(response,new BigNum[40]);
			Response1.setChallenges(response,new BigNum[40]);
			Response1.setResponses(response,new BigNum[40]);
			proofDigest=buildProof(modulus,Response1.getCommitments(response),Response1.getChallenges(response),Response1.getResponses(response));
		}

		return response;
	}

	/**
	 * The secret is released only after two checks: the nonce must be at least 32 bytes (-5) and
	 * the proof must equal proofDigest (-4). The responder's key then gets only a public Paillier
	 * key on the initiator's modulus.
	 */
	public Response2 response2(Request2 request) throws ErrorException
	{
		Response2 response=new Response2();

		if (Request2.getNonce(request).length<32) throw new ErrorException(-5);
		if (Arrays.equals(proofDigest,Request2.getProof(request))==false) throw new ErrorException(-4);
		Response2.setData(response,secret);
		key.refresh(true,Request2.getNonce(request),secret);
	    key.paillierKey=new PaillierKey();
		key.paillierKey.createPub(modulus);
		return response;
	}

	/**
	 * Checks the opened data against the commitment stored in request2, then refreshes with false
	 * and installs the private Paillier key from request1.
	 */
	public void evaluate(Response2 response) throws ErrorException
	{
		if (Arrays.equals(HashUtils.calcSHA256(Response2.getData(response)),commitment)==false) throw new ErrorException(-4);
		key.refresh(false,nonce,Response2.getData(response));
		key.paillierKey=new PaillierKey();
		key.paillierKey.createPrv(paillierKey.getN(),paillierKey.getP(),paillierKey.getQ());
	}

	/**
	 * Serializes the fields that carry state from one step to the next; random and key are not
	 * included.
	 */
	public void convert(Converter converter) throws ErrorException
	{
		int state=converter.beginStruct();
		converter.convertVersion((byte)0);
		withProof=converter.convert(withProof);
		nonce=converter.convert(nonce);
		secret=converter.convert(secret);
		commitment=converter.convert(commitment);

		// Creates an object for the reader to fill when none was generated yet, as on the
		// responder side.
		if (paillierKey==null) paillierKey=new PaillierKey();
		paillierKey.convert(converter);

		proofDigest=converter.convert(proofDigest);
		modulus=BigNum.convertBigNum(converter,modulus);
		converter.endStruct(state);
	}

	public ECDSAKey getKey() { return key; }
}
