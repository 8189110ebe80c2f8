package com.evderex.mobile.crypto;

import java.security.SecureRandom;

/**
This class is used to generate random(s) that can be used as secret(s) by two peers. This class can only be used when the user has at least 32 bytes (256 bits) of entropy.
*/
public class AgreeRandomWeak {
	private SecureRandom random = new SecureRandom();
	private byte[] state;
	
	/**
	Traditional evaluate for the client side. <code>state</code> needs to be set before this function call.
	@param  evalData A byte array that needs to be generated using <code>response()</code>.
	@param  retData On return, retData contains the random created by the process.
	@throws ErrorException if <code>evalData</code> contains less then 32 bytes.
	*/
	public void evaluate(byte[] evalData, byte[] retData) throws ErrorException {
		if (evalData.length < 32)
			throw new ErrorException(ErrorException.BAD_ARG_ERROR);
		HashUtils.genSharedRandom(state, evalData, retData);
	}
	
	/**
	Traditional request for the client side. After <code>request()</code> returns, <code>state</code> is set using the return value.
	@return 32 bytes (256 bits) of random.
	*/
	public byte[] request() {
		state = new byte[32];
		random.nextBytes(state);
		return state;
	}
	
	/**
	Traditional response for the server side.
	@param  evalReq is a byte array containing at least 32 bytes that are necessary to create the client and server.
	@param  commonData This byte array is set to contain a common piece of data that needs to be used by the client and the server.
    @return 32 bytes (256 bits) of random. If either the client or the serve uses this random as secret, they both generate the same random.
	@throws ErrorException if <code>evalReq</code> contains less then 32 bytes.
	*/
	public byte[] response(byte[] evalReq, byte[] commonData) throws ErrorException {
		if (evalReq.length < 32)
			throw new ErrorException(ErrorException.BAD_ARG_ERROR);

		byte[] rand = new byte[32];
		random.nextBytes(rand);
		HashUtils.genSharedRandom(evalReq, rand, commonData);
		return rand;
	}

    /**
     * Gets the current state value created by <code>request()</code>.
     * @return the current state value
     */
	public byte[] getState() {
		return state;
	}

    /**
     * Sets the state value.
     * @param state the state value to be used by <code>evaluate()</code>.
     */
	public void setState(byte[] state) {
		this.state = state;
	}
}
