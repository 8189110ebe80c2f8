/*
 * Holds a modulus that is the product of two 1024-bit primes plus two random values below it,
 * serialized in that order after version byte 0.
 */
package com.evderex.mobile.crypto.ecdsa;

import com.evderex.mobile.crypto.Convertable;
import com.evderex.mobile.crypto.Converter;
import com.evderex.mobile.crypto.ErrorException;
import com.evderex.mobile.crypto.NativeCrypto.BigNum;

public class ECDSAProtoParams implements Convertable
{
	protected BigNum modulus;
	protected BigNum randomOne;
	protected BigNum randomTwo;

	public void convert(Converter converter) throws ErrorException
	{
		int state=converter.beginStruct();
		converter.convertVersion((byte)0);
		modulus=BigNum.convertBigNum(converter,modulus);
		randomOne=BigNum.convertBigNum(converter,randomOne);
		randomTwo=BigNum.convertBigNum(converter,randomTwo);
		converter.endStruct(state);
	}

	public void generate()
	{
		// Two 1024-bit primes give a modulus of 2047 or 2048 bits, and both random values are
		// drawn within that modulus.
		modulus=BigNum.generatePrime(1024,true).mul(BigNum.generatePrime(1024,true));
		randomOne=BigNum.randRange(modulus);
		randomTwo=BigNum.randRange(modulus);
	}
}
