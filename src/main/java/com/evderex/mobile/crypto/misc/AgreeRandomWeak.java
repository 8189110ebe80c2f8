package com.evderex.mobile.crypto.misc;

import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.HashUtils;

import java.security.SecureRandom;

// Agrees on a shared random value between two parties: one side sends random request bytes,
// the other side answers with its own random bytes, and both derive the shared value from them
public class AgreeRandomWeak {
	/**
	 * Null until request() or setState() runs; evaluate() passes it to genSharedRandom as is
	 */
	private byte[] state;	// Random bytes created by request(), used again by evaluate()
	
	private SecureRandom rand = new SecureRandom();

	// Derives the shared random value on the requesting side
	// Input is the response of at least 32 bytes
	// Inputting less than 32 bytes result in an exception
	// The stored state is included in the computation, so the same value
	// can be recomputed later on after restoring the state
	public void evaluate(byte[] response, byte[] nonce) throws ErrorException {
		// Only the length is checked, so a longer response is accepted and a null one throws
		// NullPointerException
		if (response.length < 32)
			throw new ErrorException(-5);	// Invalid parameter
				
		// Derive the shared random bytes
		HashUtils.genSharedRandom(state, response, nonce);
	}
	
	// Creates the request
	// Returns 32 bytes of random data, which are also kept as the state
	public byte[] request() {
		// A fresh array on each call, so an array returned earlier is not overwritten by a later
		// request
		state = new byte[32];
		
		// Generate 32 bytes of random data
		rand.nextBytes(state);
		
		// Send it to the other side
		return state;
	}
	
	// Answers a request and derives the shared random value on the responding side
	// Input is the request of at least 32 bytes, otherwise an exception is thrown
	// Returns 32 bytes of random data
	public byte[] response(byte[] request, byte[] nonce) throws ErrorException {
		// Same check as in evaluate(), so both sides derive from at least 32 request bytes
		if (request.length < 32)
			throw new ErrorException(-5);	// Invalid parameter
		
		byte[] response = new byte[32];
		
		// Generate 32 bytes of random data
		rand.nextBytes(response);
		
		// Derive the shared random bytes
		HashUtils.genSharedRandom(request, response, nonce);
		
		// Send it to the other side
		return response;
	}
	
	// Gets the used state
	public byte[] getState() {
		// Returns the stored array itself, so changes by the caller also change the state
		return state;
	}
	
	// Sets state (necessary to recompute the shared value with evaluate())
	public void setState(byte[] data) {
		this.state = data;
	}	
}
